package com.galrara.app.onesignal;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.galrara.app.config.Config;
import com.galrara.app.exohelper.ExoPlayerApplication;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Hands a received OneSignal push on as the local broadcast Config.STR_PUSH, as the FCM service does.
 */
public class VFNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Intent pushNotification = new Intent(Config.STR_PUSH);
        pushNotification.putExtra("message", notification.payload.body);
        JSONObject data = notification.payload.additionalData;
        if (data != null) {
            pushNotification.putExtra("itemType", data.optString("type", null));
            pushNotification.putExtra("itemId", data.optString("itemId", null));
        }
        LocalBroadcastManager.getInstance(ExoPlayerApplication.getInstance()).sendBroadcast(pushNotification);
    }
}
