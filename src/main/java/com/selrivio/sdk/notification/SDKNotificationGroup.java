package com.selrivio.sdk.notification;

/**
 * Notification channel groups (see SDKNotificationChannel.notificationGroup()).
 */
public enum SDKNotificationGroup {
    DEFAULT
}
