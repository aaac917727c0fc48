/*
 * Account record for the current player, projected through buildPlayer into the PlayerInfo used in
 * rooms. Instances come from the no-arg constructor and setters, or from Builder. Builder fills
 * one object in place and returns it from build. Builder has no playerImg or avatarId methods, so
 * those two fields are set through their setters after build.
 */
package com.selrivio.sdk.entity;

/**
 * The signed-in player as kept in prefs (JSON) and in Firestore's players table. playerType: 0
 * Google, 1 old guest, 2 guest, 3 Facebook.
 */
public class User {
    private String uid;
    private String gid;
    private String playerName;
    private String userName;
    private String emailId;
    private String userImageUrl;
    private String playerImg;
    private String avatarId;
    private String searchKey;
    private String fcmToken;
    private int playerType;
    private int sdkVersion;
    private int appVersion;

    public User() {
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getEmailId() { return emailId; }
    public void setEmailId(String emailId) { this.emailId = emailId; }
    public String getUserImageUrl() { return userImageUrl; }
    public void setUserImageUrl(String userImageUrl) { this.userImageUrl = userImageUrl; }
    public String getPlayerImg() { return playerImg; }
    public void setPlayerImg(String playerImg) { this.playerImg = playerImg; }
    public String getAvatarId() { return avatarId; }
    public void setAvatarId(String avatarId) { this.avatarId = avatarId; }
    public String getSearchKey() { return searchKey; }
    public void setSearchKey(String searchKey) { this.searchKey = searchKey; }
    public String getFcmToken() { return fcmToken; }
    public void setFcmToken(String fcmToken) { this.fcmToken = fcmToken; }
    public int getPlayerType() { return playerType; }
    public void setPlayerType(int playerType) { this.playerType = playerType; }
    public int getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(int sdkVersion) { this.sdkVersion = sdkVersion; }
    public int getAppVersion() { return appVersion; }
    public void setAppVersion(int appVersion) { this.appVersion = appVersion; }

    /** The player as shown to others; scores are not known here. */
    public PlayerInfo buildPlayer() {
        // imgUri comes from playerImg, not userImageUrl, so a user with only userImageUrl set
        // yields a PlayerInfo whose imgUri is null. elo and gElo stay 0, and gid, userName,
        // emailId, searchKey and appVersion are not carried over.
        return new PlayerInfo.Builder().uid(uid).playerName(playerName).imgUri(playerImg).avatarId(avatarId)
                .playerType(playerType).fcmToken(fcmToken).sdkVersion(sdkVersion).build();
    }

    public static class Builder {
        /**
         * Each method writes straight into the one User held here; for example, playerType(2)
         * marks a guest under the codes in the class comment.
         */
        private final User user = new User();

        public Builder uid(String uid) { user.uid = uid; return this; }
        public Builder gid(String gid) { user.gid = gid; return this; }
        public Builder playerName(String playerName) { user.playerName = playerName; return this; }
        public Builder userName(String userName) { user.userName = userName; return this; }
        public Builder emailId(String emailId) { user.emailId = emailId; return this; }
        public Builder userImageUrl(String userImageUrl) { user.userImageUrl = userImageUrl; return this; }
        public Builder searchKey(String searchKey) { user.searchKey = searchKey; return this; }
        public Builder fcmToken(String fcmToken) { user.fcmToken = fcmToken; return this; }
        public Builder playerType(int playerType) { user.playerType = playerType; return this; }
        public Builder sdkVersion(int sdkVersion) { user.sdkVersion = sdkVersion; return this; }
        public Builder appVersion(int appVersion) { user.appVersion = appVersion; return this; }

        /**
         * Returns the same instance every time, so two build calls on one builder give one shared
         * User.
         */
        public User build() {
            return user;
        }
    }
}
