/*
 * Models one online game record for the Firebase Realtime Database, mapped through its getters and
 * setters. A move set with its sender clears acknowledged until the peer sets it again. Chat and
 * quitting each pair a value with the id of the player who set it. creationDate starts as the
 * server timestamp placeholder and is read back as a number.
 */
package com.selrivio.sdk.entity;

import com.google.firebase.database.ServerValue;

/**
 * One online game as older peers store it under games/<gameId>: the players, the last move with
 * its sender and ack, the last chat message, and whether the game is still on.
 */
public class GameRoom {
    private PlayerInfo ownerPlayerInfo;
    private PlayerInfo joinerPlayerInfo;
    private String moveBody;
    private String senderId;
    private boolean acknowledged;
    private String chatMessage;
    private String chatSenderId;
    /**
     * A new room starts active; setActive(false, id) ends it and records who quit.
     */
    private boolean active = true;
    private String quitterId;
    /**
     * ServerValue.TIMESTAMP is a placeholder that the server replaces with its own time when the
     * record is written; once the room is read back, the field holds a Number.
     */
    private Object creationDate = ServerValue.TIMESTAMP;

    public GameRoom() {
    }

    public GameRoom(PlayerInfo ownerPlayerInfo, PlayerInfo joinerPlayerInfo) {
        this.ownerPlayerInfo = ownerPlayerInfo;
        this.joinerPlayerInfo = joinerPlayerInfo;
    }

    public PlayerInfo getOwnerPlayerInfo() { return ownerPlayerInfo; }
    public void setOwnerPlayerInfo(PlayerInfo ownerPlayerInfo) { this.ownerPlayerInfo = ownerPlayerInfo; }
    public PlayerInfo getJoinerPlayerInfo() { return joinerPlayerInfo; }
    public void setJoinerPlayerInfo(PlayerInfo joinerPlayerInfo) { this.joinerPlayerInfo = joinerPlayerInfo; }
    public String getMoveBody() { return moveBody; }
    public String getSenderId() { return senderId; }

    /**
     * This form changes only the body; the sender and the ack are left as they were.
     */
    public void setMoveBody(String moveBody) {
        this.moveBody = moveBody;
    }

    /** A new move from senderId, not yet acknowledged. */
    public void setMoveBody(String senderId, String moveBody) {
        // Clearing acknowledged marks the new move as not yet confirmed by the other player.
        this.senderId = senderId;
        this.moveBody = moveBody;
        this.acknowledged = false;
    }

    public boolean isAcknowledged() { return acknowledged; }
    public void setAcknowledged(boolean acknowledged) { this.acknowledged = acknowledged; }
    public String getChatMessage() { return chatMessage; }
    public String getChatSenderId() { return chatSenderId; }

    public void setChatMessage(String chatSenderId, String chatMessage) {
        this.chatSenderId = chatSenderId;
        this.chatMessage = chatMessage;
    }

    public boolean isActive() { return active; }
    public String getQuitterId() { return quitterId; }

    public void setActive(boolean active, String quitterId) {
        this.active = active;
        this.quitterId = quitterId;
    }

    /**
     * Returns 0 while the field still holds the placeholder, for example on a room built locally
     * and not yet read back.
     */
    public long getCreationDateLong() {
        return creationDate instanceof Number ? ((Number) creationDate).longValue() : 0;
    }
}
