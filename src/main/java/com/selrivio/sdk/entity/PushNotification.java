/*
 * Mutable holder for one notification. SDKFirebaseMessagingService fills it with Gson from the
 * push data, and Gson by default matches JSON keys to these field names. Renaming a field
 * therefore stops the matching key from being read, and a missing key leaves that field at its
 * default.
 */
package com.selrivio.sdk.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification to show: texts, channel (SDKNotificationChannel id), priority, the path naming
 * its icons and deeplink, and extras handed to the opened screen.
 */
public class PushNotification {
    private int notificationId;
    private int channelId;
    private String title;
    private String body;
    private String summary;
    private int priority;
    private String path;
    private String primaryCTA;
    /**
     * Starts as an empty map, so getExtras is not null on a fresh instance or when the payload has
     * no extras key. An explicit JSON null, or setExtras(null), replaces it with null.
     */
    private Map<String, Object> extras = new HashMap<>();

    public PushNotification() {
    }

    public int getNotificationId() { return notificationId; }
    public void setNotificationId(int notificationId) { this.notificationId = notificationId; }
    public int getChannelId() { return channelId; }
    public void setChannelId(int channelId) { this.channelId = channelId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getPrimaryCTA() { return primaryCTA; }
    public void setPrimaryCTA(String primaryCTA) { this.primaryCTA = primaryCTA; }
    public Map<String, Object> getExtras() { return extras; }
    public void setExtras(Map<String, Object> extras) { this.extras = extras; }
}
