package com.selrivio.sdk.firebase.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.selrivio.sdk.entity.PushNotification;
import com.selrivio.sdk.notification.NotificationUtils;

import app.elo.GameStoreManager;

/**
 * Receives the push messages. The SDK's own name an SDK notification channel ("channelId") and
 * become inbox notifications; every other one goes to the app's client callback as JSON.
 */
public class SDKFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String data = new Gson().toJson(remoteMessage.getData());
        if (remoteMessage.getData().containsKey("channelId")) {
            NotificationUtils.createInboxNotification(this, new Gson().fromJson(data, PushNotification.class));
        } else {
            GameStoreManager.getInstance().getClientCallback()
                    .handleFirebasePushNotification(remoteMessage.getFrom(), data);
        }
    }

    @Override
    public void onNewToken(String token) {
        FcmHelper.refreshFCMToken(this);
    }
}
