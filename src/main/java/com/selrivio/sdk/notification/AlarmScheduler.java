/*
 * Runs a self-renewing chain of alarms. setOneTimeAlarm asks SDKRemoteConfigHelper for the
 * notification after an id and arms an alarm a day ahead. When it fires, Receiver shows that
 * notification and calls setOneTimeAlarm again with its id. The chain ends once no next
 * notification comes back.
 */
package com.selrivio.sdk.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrivio.sdk.entity.PushNotification;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;

/**
 * Schedules the game's in-app notifications one at a time, a day apart, in the configured order.
 */
public class AlarmScheduler {
    private static final String EXTRA_NOTIFICATION_ID = "notification_id";
    private static final long DELAY = 24 * 60 * 60 * 1000L;

    /** Schedules the notification that follows currentId (-1: the first one). */
    public static void setOneTimeAlarm(Context context, int currentId) {
        PushNotification next = SDKRemoteConfigHelper.nextNotificationToSchedule(currentId);
        if (next == null) {
            return;
        }
        Intent intent = new Intent(context, Receiver.class).putExtra(EXTRA_NOTIFICATION_ID, next.getNotificationId());
        // Request code 0 and the same target make every call yield an equal PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the new id, and set replaces any alarm already waiting, so
        // at most one is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; the broadcast arrives once it is awake.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + DELAY, pendingIntent);
    }

    /** Shows the due notification and schedules the next. */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
            PushNotification notification = SDKRemoteConfigHelper.inAppNotification(id);
            if (notification != null) {
                NotificationUtils.createInboxNotification(context, notification);
            }
            // Runs even when id found no notification, so the chain moves past it.
            setOneTimeAlarm(context, id);
        }
    }
}
