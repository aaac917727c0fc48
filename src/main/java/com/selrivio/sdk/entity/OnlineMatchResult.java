/*
 * Record of one online game's outcome from this player's side: the opponent's identity, both
 * in-game scores, the result and how it was reached, the points won, and the match time. Fields
 * are set only through Builder, which writes straight into one instance. build returns that same
 * instance, so builder calls made after build still change the result.
 */
package com.selrivio.sdk.entity;

/**
 * The result of one finished online game as kept on the device and listed on the match results
 * screen.
 */
public class OnlineMatchResult {
    private String opponentPlayerId;
    private String opponentImg;
    private String opponentAvatarId;
    private int playerScore;
    private int opponentScore;
    private SDKGameResult gameResult;
    private SDKGameResultMethod gameResultMethod;
    private int pointsWon;
    private long opponentTotalScore;
    private int gameVariant;
    private long matchTime;

    public String getOpponentPlayerId() { return opponentPlayerId; }
    public String getOpponentImg() { return opponentImg; }
    public String getOpponentAvatarId() { return opponentAvatarId; }
    public int getPlayerScore() { return playerScore; }
    public int getOpponentScore() { return opponentScore; }
    public SDKGameResult getGameResult() { return gameResult; }
    public SDKGameResultMethod getGameResultMethod() { return gameResultMethod; }
    public int getPointsWon() { return pointsWon; }
    public long getOpponentTotalScore() { return opponentTotalScore; }
    public int getGameVariant() { return gameVariant; }
    public long getMatchTime() { return matchTime; }

    public static class Builder {
        /**
         * The builder owns one result made up front, and unset fields keep Java defaults: 0 for
         * numbers and null for strings and enums. For example, a result built without gameResult
         * returns null from getGameResult.
         */
        private final OnlineMatchResult result = new OnlineMatchResult();

        public Builder opponentPlayerId(String opponentPlayerId) { result.opponentPlayerId = opponentPlayerId; return this; }
        public Builder opponentImg(String opponentImg) { result.opponentImg = opponentImg; return this; }
        public Builder opponentAvatarId(String opponentAvatarId) { result.opponentAvatarId = opponentAvatarId; return this; }
        public Builder playerScore(int playerScore) { result.playerScore = playerScore; return this; }
        public Builder opponentScore(int opponentScore) { result.opponentScore = opponentScore; return this; }
        public Builder gameResult(SDKGameResult gameResult) { result.gameResult = gameResult; return this; }
        public Builder gameResultMethod(SDKGameResultMethod method) { result.gameResultMethod = method; return this; }
        public Builder pointsWon(int pointsWon) { result.pointsWon = pointsWon; return this; }
        public Builder opponentTotalScore(long opponentTotalScore) { result.opponentTotalScore = opponentTotalScore; return this; }
        public Builder gameVariant(int gameVariant) { result.gameVariant = gameVariant; return this; }
        public Builder matchTime(long matchTime) { result.matchTime = matchTime; return this; }

        /**
         * Nothing is checked here, so any mix of fields is accepted as given, such as a WIN with a
         * lower playerScore than opponentScore.
         */
        public OnlineMatchResult build() {
            return result;
        }
    }
}
