/*
 * Turns each incoming Firebase message into a local broadcast under the shared push action. The
 * broadcast carries the notification body and the type and item id from the message's data map,
 * for in-process receivers.
 */
package com.galrara.app.firebaseServices;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galrara.app.config.Config;

public class VfFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        handleNotification(remoteMessage);
    }

    private void handleNotification(RemoteMessage notificationData) {

            Intent pushNotification = new Intent(Config.STR_PUSH);
            // getNotification() is null for data-only messages, which are broadcast with no message.
            pushNotification.putExtra("message", notificationData.getNotification() == null ? null : notificationData.getNotification().getBody());
            // The data key "type" travels as the extra "itemType"; absent data keys become null
            // extras.
            pushNotification.putExtra("itemType", notificationData.getData().get("type"));
            pushNotification.putExtra("itemId", notificationData.getData().get("itemId"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
