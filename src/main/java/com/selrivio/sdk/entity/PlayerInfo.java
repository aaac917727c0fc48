/*
 * Player snapshot carried in rooms and saved games: identity, display fields, lifetime tallies and
 * two ratings. Equality and hashing use only uid, so two infos that differ in name or score still
 * match; this is what lets MatchRoom.addRequester skip a repeat requester. buildPlayerInfoLite
 * converts the snapshot to the short-named form, and buildRecentPlayerInfo turns it into a
 * recent-players entry stamped with the current time.
 */
package com.selrivio.sdk.entity;

import java.util.Objects;

/**
 * A player as seen in rooms and saved games: name, picture, scores. Two infos of one uid are the
 * same player.
 */
public class PlayerInfo {
    private String uid;
    private String playerName;
    private String imgUri;
    private String avatarId;
    private long score;
    private int winCount;
    private int drawCount;
    private int lostCount;
    private long elo;
    private long gElo;
    private int playerType;
    private String fcmToken;
    private int sdkVersion;

    public PlayerInfo() {
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public String getImgUri() { return imgUri; }
    public void setImgUri(String imgUri) { this.imgUri = imgUri; }
    public String getAvatarId() { return avatarId; }
    public void setAvatarId(String avatarId) { this.avatarId = avatarId; }
    public long getScore() { return score; }
    public void setScore(long score) { this.score = score; }
    public int getWinCount() { return winCount; }
    public void setWinCount(int winCount) { this.winCount = winCount; }
    public int getDrawCount() { return drawCount; }
    public void setDrawCount(int drawCount) { this.drawCount = drawCount; }
    public int getLostCount() { return lostCount; }
    public void setLostCount(int lostCount) { this.lostCount = lostCount; }
    public long getElo() { return elo; }
    public void setElo(long elo) { this.elo = elo; }
    public long getgElo() { return gElo; }
    public void setgElo(long gElo) { this.gElo = gElo; }
    public int getPlayerType() { return playerType; }
    public void setPlayerType(int playerType) { this.playerType = playerType; }
    public String getFcmToken() { return fcmToken; }
    public void setFcmToken(String fcmToken) { this.fcmToken = fcmToken; }
    public int getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(int sdkVersion) { this.sdkVersion = sdkVersion; }

    /**
     * Copies every field except playerType and fcmToken, which PlayerInfoLite has no place for. A
     * round trip through the lite form and buildPlayerInfo therefore comes back with playerType 0
     * and fcmToken null.
     */
    public PlayerInfoLite buildPlayerInfoLite() {
        PlayerInfoLite lite = new PlayerInfoLite();
        lite.setUid(uid);
        lite.setPn(playerName);
        lite.setIu(imgUri);
        lite.setAi(avatarId);
        lite.setSc(score);
        lite.setWc(winCount);
        lite.setDc(drawCount);
        lite.setLc(lostCount);
        lite.setElo(elo);
        lite.setgElo(gElo);
        lite.setSv(sdkVersion);
        return lite;
    }

    public RecentPlayerInfo buildRecentPlayerInfo() {
        // The stamp is taken when this method runs, not when the game was played, so two calls a
        // moment apart give two different times.
        return new RecentPlayerInfo(uid, playerName, imgUri, avatarId, System.currentTimeMillis());
    }

    @Override
    public boolean equals(Object o) {
        // Two infos whose uid is null are equal, since Objects.equals(null, null) is true;
        // hashCode agrees by giving 0 for a null uid.
        return this == o || (o instanceof PlayerInfo && Objects.equals(uid, ((PlayerInfo) o).uid));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }

    public static class Builder {
        /**
         * Fills one instance in place, and build returns it. The builder methods wCnt, dCnt and
         * lCnt set winCount, drawCount and lostCount, which differs from the getter names. elo and
         * gElo are stored as given, with no rating math here.
         */
        private final PlayerInfo info = new PlayerInfo();

        public Builder uid(String uid) { info.uid = uid; return this; }
        public Builder playerName(String playerName) { info.playerName = playerName; return this; }
        public Builder imgUri(String imgUri) { info.imgUri = imgUri; return this; }
        public Builder avatarId(String avatarId) { info.avatarId = avatarId; return this; }
        public Builder score(long score) { info.score = score; return this; }
        public Builder wCnt(int winCount) { info.winCount = winCount; return this; }
        public Builder dCnt(int drawCount) { info.drawCount = drawCount; return this; }
        public Builder lCnt(int lostCount) { info.lostCount = lostCount; return this; }
        public Builder elo(long elo) { info.elo = elo; return this; }
        public Builder gElo(long gElo) { info.gElo = gElo; return this; }
        public Builder playerType(int playerType) { info.playerType = playerType; return this; }
        public Builder fcmToken(String fcmToken) { info.fcmToken = fcmToken; return this; }
        public Builder sdkVersion(int sdkVersion) { info.sdkVersion = sdkVersion; return this; }

        public PlayerInfo build() {
            return info;
        }
    }
}
