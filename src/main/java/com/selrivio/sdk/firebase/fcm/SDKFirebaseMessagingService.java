package com.selrivio.sdk.firebase.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selrivio.sdk.entity.PushNotification;
import com.selrivio.sdk.notification.NotificationUtils;

import java.util.Map;

import app.elo.GameStoreManager;

/**
 * Receives the push messages. The SDK's own name an SDK notification channel ("channelId") and
 * become inbox notifications; every other one goes to the app's client callback as JSON. A data
 * value that holds a JSON object (such as extras) goes in as that object, every other as a string.
 */
public class SDKFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            JsonElement value = new JsonPrimitive(entry.getValue());
            if (entry.getValue().startsWith("{")) {
                try {
                    value = JsonParser.parseString(entry.getValue());
                } catch (JsonParseException notAnObject) {
                    // stays a string
                }
            }
            json.add(entry.getKey(), value);
        }
        String data = json.toString();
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
