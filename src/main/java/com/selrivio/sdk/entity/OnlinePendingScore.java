package com.selrivio.sdk.entity;

/**
 * A score of one online game waiting to be added to a leaderboard on the server, with the week,
 * month and year it counts for.
 */
public class OnlinePendingScore {
    private final String leaderboardId;
    private final long score;
    private final SDKGameResult gameResult;
    private final int week;
    private final int month;
    private final int year;
    private final long time;

    public OnlinePendingScore(String leaderboardId, long score, SDKGameResult gameResult, int week,
                              int month, int year, long time) {
        this.leaderboardId = leaderboardId;
        this.score = score;
        this.gameResult = gameResult;
        this.week = week;
        this.month = month;
        this.year = year;
        this.time = time;
    }

    public String getLeaderboardId() { return leaderboardId; }
    public long getScore() { return score; }
    public SDKGameResult getGameResult() { return gameResult; }
    public int getWeek() { return week; }
    public int getMonth() { return month; }
    public int getYear() { return year; }
    public long getTime() { return time; }
}
