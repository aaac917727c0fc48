package com.selrivio.sdk.entity;

/**
 * A friend in the player's friends list (Firestore).
 */
public class Friend {
    private String id;
    private String playerName;
    private String playerImg;
    private String avatarId;
    private long lastModificationTime;

    public String getId() { return id; }
}
