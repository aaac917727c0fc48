package com.selrivio.sdk.entity;

import com.google.firebase.database.ServerValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A room where two players meet before a game: quick-match rooms, friends' invitations and shared
 * rooms. firstTurn is -1 until the owner decides it, then 1 (owner first) or 2 (joiner first).
 */
public class MatchRoom {
    private String roomId;
    private String gameId;
    private int gameVariant;
    private Integer opponentGameVariant;
    private PlayerInfo ownerPlayerInfo;
    private PlayerInfo joinerPlayerInfo;
    private PlayerInfo toBeJoiner;
    private List<PlayerInfo> requesters;
    private int firstTurn = -1;
    /** ServerValue.TIMESTAMP when written, the server's time in milliseconds when read. */
    private Object creationTime;

    public MatchRoom() {
    }

    public MatchRoom(PlayerInfo ownerPlayerInfo, String roomId, String gameId, int gameVariant,
                     Integer opponentGameVariant) {
        this.ownerPlayerInfo = ownerPlayerInfo;
        this.roomId = roomId;
        this.gameId = gameId;
        this.gameVariant = gameVariant;
        this.opponentGameVariant = opponentGameVariant;
        this.creationTime = ServerValue.TIMESTAMP;
    }

    public String getRoomId() { return roomId; }
    public String getGameId() { return gameId; }
    public int getGameVariant() { return gameVariant; }

    /** The variant the other player plays; the room's own variant unless it was given. */
    public int getOpponentGameVariant() {
        return opponentGameVariant != null ? opponentGameVariant : gameVariant;
    }

    public PlayerInfo getOwnerPlayerInfo() { return ownerPlayerInfo; }
    public void setOwnerPlayerInfo(PlayerInfo ownerPlayerInfo) { this.ownerPlayerInfo = ownerPlayerInfo; }
    public PlayerInfo getJoinerPlayerInfo() { return joinerPlayerInfo; }
    public void setJoinerPlayerInfo(PlayerInfo joinerPlayerInfo) { this.joinerPlayerInfo = joinerPlayerInfo; }
    public PlayerInfo getToBeJoiner() { return toBeJoiner; }
    public void setToBeJoiner(PlayerInfo toBeJoiner) { this.toBeJoiner = toBeJoiner; }
    public List<PlayerInfo> getRequesters() { return requesters; }

    public void addRequester(PlayerInfo requester) {
        if (requesters == null) {
            requesters = new ArrayList<>();
        }
        if (!requesters.contains(requester)) {
            requesters.add(requester);
        }
    }

    public int getFirstTurn() { return firstTurn; }

    /** Sets who moves first; -1 tosses between the owner (1) and the joiner (2). */
    public void decideTurn(int turn) {
        firstTurn = turn == -1 ? 1 + new Random().nextInt(2) : turn;
    }

    public long getCreationTimeLong() {
        return creationTime instanceof Number ? ((Number) creationTime).longValue() : 0;
    }
}
