/*
 * Display snapshot of one record plus its rank. The constructor copies each field once, so later
 * changes to the record's score or name do not show in the row. The caller supplies the rank, and
 * nothing here checks it against the score.
 */
package com.selrivio.sdk.entity;

/**
 * One ranked line of a leaderboard as shown.
 */
public class LeaderBoardRow {
    private final String uId;
    private final String pName;
    private final long score;
    private final int rank;
    private final String avatarId;
    private final String img;

    public LeaderBoardRow(LeaderBoardRecord record, int rank) {
        this.uId = record.getuId();
        this.pName = record.getpName();
        this.score = record.getScore();
        this.rank = rank;
        this.avatarId = record.getAvatarId();
        this.img = record.getImg();
    }

    public String getuId() { return uId; }
    public String getpName() { return pName; }
    public long getScore() { return score; }
    public int getRank() { return rank; }
    public String getAvatarId() { return avatarId; }
    public String getImg() { return img; }
}
