/*
 * Builds and posts a single inbox-style notification from a PushNotification. The client and its
 * callback supply the deep-link task stack, icons and channel names. Extras are copied into a
 * Bundle and turned into a PendingIntent. On Android O and later the matching channel and its
 * group are registered before the builder's result is posted. Any exception along the way is
 * logged and the notification is skipped.
 */
package com.selrivio.sdk.notification;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.elo.GameStoreManager;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.PushNotification;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

public class NotificationUtils {

    /**
     * Serves both as the PendingIntent request code and as the notification id, so each new
     * notification replaces the one already shown.
     */
    public static int NOTIFICATION_REQUEST_CODE = 999;

    public static void createInboxNotification(Context context, PushNotification pushNotification) {
        try {
            Client client = GameStoreManager.getInstance().getClient();
            // prepare the deep link
            Bundle extras = new Bundle();
            // Only String, Integer, Long, Double and Float values are copied, and values of any
            // other type are left out of the deep-link extras.
            if (pushNotification.getExtras() != null) {
                for (String key : pushNotification.getExtras().keySet()) {
                    Object value = pushNotification.getExtras().get(key);
                    if (value instanceof String) {
                        extras.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        extras.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        extras.putLong(key, (Long) value);
                    } else if (value instanceof Double) {
                        extras.putDouble(key, (Double) value);
                    } else if (value instanceof Float) {
                        extras.putFloat(key, (Float) value);
                    }
                }
            }

            // The client callback decides which activities a tap opens, using the notification and
            // the copied extras.
            TaskStackBuilder taskStackBuilder = GameStoreManager.getInstance().
                    getClientCallback().parseDeeplink(pushNotification, extras);

            // With the fixed request code, FLAG_UPDATE_CURRENT makes each new notification refresh
            // the extras of the existing PendingIntent. FLAG_IMMUTABLE keeps the intent from being
            // altered by whoever fires it.
            PendingIntent contentIntent =
                    taskStackBuilder.getPendingIntent(NOTIFICATION_REQUEST_CODE,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            // Maps the numeric channel id to an enum constant. An unknown id yields null, which
            // throws once the channel is used on Android O and later and ends in the catch below.
            SDKNotificationChannel channel = SDKNotificationChannel.valueOf(pushNotification.getChannelId());

            // Channels exist only from API 26, where a notification must name one. The group and
            // channel are registered on every call, with the group created before the channel that
            // refers to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        client.notificationChannelId(channel),
                        client.notificationChannelName(channel),
                        NotificationManager.IMPORTANCE_HIGH );

                mChannel.setDescription(client.notificationChannelDescription(channel));
                mChannel.setGroup(client.notificationGroupId(channel.notificationGroup()));

                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(
                        client.notificationGroupId(channel.notificationGroup()),
                        client.notificationGroupName(channel.notificationGroup())));

                notificationManager.createNotificationChannel(mChannel);
            }

            // The expanded inbox view repeats the title and body and shows the summary beneath
            // them.
            NotificationCompat.InboxStyle inboxStyle =
                    new NotificationCompat.InboxStyle()
                            .setBigContentTitle(pushNotification.getTitle())
                            .addLine(pushNotification.getBody())
                            .setSummaryText(pushNotification.getSummary());

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                    client.notificationChannelId(channel))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            GameStoreManager.getInstance().getClientCallback()
                                    .notificationIconId(pushNotification.getPath())))
                    .setColor(context.getResources().getColor(R.color.light_grey))
                    .setContentTitle(pushNotification.getTitle())
                    .setContentText(pushNotification.getBody())
                    .setSubText(pushNotification.getSummary())
                    .setAutoCancel(true)
                    .setPriority(pushNotification.getPriority())
                    .setSound(defaultSoundUri)
                    .setStyle(inboxStyle)
                    .setContentIntent(contentIntent);

            // Android refuses to post a notification without a small icon, so this call is
            // required.
            notificationBuilder.setSmallIcon(GameStoreManager.getInstance().
                    getClientCallback().notificationSmallIconId(pushNotification.getPath()));

            // The action button reuses the tap intent and so opens the same deep link. It appears
            // only when a primary CTA label is present.
            if(!SDKUiUtils.isEmpty(pushNotification.getPrimaryCTA())) {
                notificationBuilder.addAction(R.drawable.icn_play_notification,
                        pushNotification.getPrimaryCTA(), contentIntent);
            }
            notificationManager.notify(NOTIFICATION_REQUEST_CODE, notificationBuilder.build());

        } catch (Exception e) {
            // Failures are logged rather than rethrown, so callers cannot tell whether a
            // notification was shown.
            SDKLoggingHelper.logException(NotificationUtils.class.getSimpleName(), e);
        }
    }

}
