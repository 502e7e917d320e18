/*
 * Robolectric tests of push messages. Firebase messages, with or without a notification body, and
 * OneSignal notifications reach the running home screen, which posts a single system notification
 * that opens SplashActivity. One test checks that the home screen listens again after resuming and
 * stops after it is destroyed. Another checks that a tapped OneSignal push with a type opens its
 * item. OneSignal's handlers are reached by reflection on the builder returned by
 * OneSignal.getCurrentOrNewInitBuilder, then called with payloads built here.
 */
package com.galrara.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.galrara.app.firebaseServices.VfFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends StandInTestBase {

    /** The notification the home screen shows, checked to open the launcher when tapped. */
    private String shown() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        return shadowOf(notification).getContentText().toString();
    }

    /**
     * Reads a private handler field from OneSignal's init builder, where the app's registered
     * handlers are kept.
     */
    private Object handler(String name) throws Exception {
        Field field = OneSignal.Builder.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(OneSignal.getCurrentOrNewInitBuilder());
    }

    /**
     * Builds a bare OneSignal notification with a body and the given JSON as additional data. The
     * JSON must parse, or the JSONObject constructor throws JSONException.
     */
    private OSNotification notification(String body, String data) throws Exception {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.body = body;
        notification.payload.additionalData = new JSONObject(data);
        return notification;
    }

    @Test
    public void firebaseMessageBecomesNotification() throws Exception {
        start();
        Bundle message = new Bundle();
        // With gcm.n.e set, the bundle is a notification message whose body is the
        // gcm.notification.body value. type and itemId are the data the app reads.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.body", "حلقة جديدة");
        message.putString("type", "serie");
        message.putString("itemId", "300");
        Robolectric.buildService(VfFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage(message));
        assertEquals("حلقة جديدة", shown());
    }

    /**
     * Sends a Firebase message for serie 300. A null body leaves out the notification keys, which
     * makes it a data-only message.
     */
    private void firebase(String body) {
        Bundle message = new Bundle();
        if (body != null) {
            message.putString("gcm.n.e", "1");
            message.putString("gcm.notification.body", body);
        }
        message.putString("type", "serie");
        message.putString("itemId", "300");
        Robolectric.buildService(VfFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage(message));
    }

    @Test
    public void dataOnlyFirebaseMessageStillReachesTheHomeScreen() throws Exception {
        start();
        firebase(null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Even without a body, one notification is posted.
        waitFor(() -> shadowOf(manager).size() == 1);
    }

    @Test
    public void homeScreenListensAgainOnResumeAndNotAfterItIsGone() throws Exception {
        // A fresh broadcast manager, without the receivers of the home screens that earlier tests left running.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Home is started with the intent that SplashActivity launched, as happens in the app.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, started(splash)).setup();
        // After pausing and resuming, the home screen must still receive messages.
        home.pause().resume();
        firebase("حلقة جديدة");
        assertEquals("حلقة جديدة", shown());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so that the count after destroy starts from zero.
        manager.cancelAll();
        home.pause().stop().destroy();
        firebase("حلقة أخرى");
        // Runs pending main-thread work so any broadcast would be delivered before the count is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void oneSignalPushBecomesNotification() throws Exception {
        start();
        ((OneSignal.NotificationReceivedHandler) handler("mNotificationReceivedHandler"))
                .notificationReceived(notification("فيلم جديد", "{\"type\": \"movie\", \"itemId\": \"101\"}"));
        assertEquals("فيلم جديد", shown());
    }

    @Test
    public void tappedOneSignalPushOpensTheItem() throws Exception {
        // Without a type, the open handler starts nothing.
        open("{\"itemId\": \"101\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        open("{\"type\": \"movie\", \"itemId\": \"101\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is replayed into SplashActivity, which opens the detail for movie 101
        // marked as coming from splash.
        Activity detail = next(Robolectric.buildActivity(SplashActivity.class, opened).setup().get());
        assertEquals("splash", detail.getIntent().getStringExtra("where"));
        assertEquals("Cairo Nights", ((TextView) detail.findViewById(R.id.txt_movie_name)).getText().toString());
    }

    private void open(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification("فيلم جديد", data);
        result.action = new OSNotificationAction();
        ((OneSignal.NotificationOpenedHandler) handler("mNotificationOpenedHandler")).notificationOpened(result);
    }
}
