/*
 * Entry for a past online opponent: uid, name, picture and time. The no-arg constructor leaves
 * every field null or 0, and there are no setters. PlayerInfo.buildRecentPlayerInfo fills one with
 * the current time.
 */
package com.selrivio.sdk.entity;

/**
 * An opponent met online, kept in the recent players table.
 */
public class RecentPlayerInfo {
    private String uid;
    private String playerName;
    private String imgUri;
    private String avatarId;
    private long time;

    public RecentPlayerInfo() {
    }

    public RecentPlayerInfo(String uid, String playerName, String imgUri, String avatarId, long time) {
        this.uid = uid;
        this.playerName = playerName;
        this.imgUri = imgUri;
        this.avatarId = avatarId;
        this.time = time;
    }

    public String getUid() { return uid; }
    public String getPlayerName() { return playerName; }
    public String getImgUri() { return imgUri; }
    public String getAvatarId() { return avatarId; }
    public long getTime() { return time; }
}
