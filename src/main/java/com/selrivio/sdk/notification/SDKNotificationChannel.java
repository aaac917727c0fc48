/*
 * Enumerates notification channels, each with a numeric id and a group. Channels are looked up by
 * id through a map built once when the enum loads.
 */
package com.selrivio.sdk.notification;

import java.util.HashMap;
import java.util.Map;

public enum SDKNotificationChannel {
    DEFAULT(1) {
        @Override
        public SDKNotificationGroup notificationGroup() {
            return SDKNotificationGroup.DEFAULT;
        }
    },
    ONLINE_INVITE(2){
        @Override
        public SDKNotificationGroup notificationGroup() {
            return SDKNotificationGroup.DEFAULT;
        }
    }
    ;

    private static final Map<Integer, SDKNotificationChannel> channels = new HashMap<Integer, SDKNotificationChannel>();

    static {
        // Duplicate ids fail class initialization instead of silently overwriting a map entry.
        for (SDKNotificationChannel channel : SDKNotificationChannel.values()) {
            if (channels.get(channel.id()) != null) {
                throw new RuntimeException("Duplicate id: " + channel.id());
            }
            channels.put(channel.id(), channel);
        }
    }

    private final int id;

    public int id() {
        return id;
    }

    SDKNotificationChannel(int id) {
        this.id = id;
    }

    public abstract SDKNotificationGroup notificationGroup();

    /**
     * Returns null for an id that matches no channel.
     */
    public static SDKNotificationChannel valueOf(int id) {
        return channels.get(id);
    }


}
