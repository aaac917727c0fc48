/*
 * Abstract base for one player's leaderboard row: identity and display fields, a score and two
 * sync flags, while each subclass decides in consume how one pending score changes it.
 * RecordBuilder fills a single instance in place through its setters, and build returns that same
 * instance. Setter calls made on the builder after build still change the object already returned.
 */
package com.selrivio.sdk.entity;

/**
 * What every leaderboard row of one player holds (Firestore document and local row alike).
 */
public abstract class LeaderBoardRecord {
    private String id;
    private String uId;
    private String pName;
    private String img;
    private String avatarId;
    private long score;
    /**
     * Both flags start false, and no builder method sets either of them, so they change only
     * through the setters below.
     */
    private boolean upSyncPending;
    private boolean guestRecordToMigrate;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getuId() { return uId; }
    public void setuId(String uId) { this.uId = uId; }
    public String getpName() { return pName; }
    public void setpName(String pName) { this.pName = pName; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getAvatarId() { return avatarId; }
    public void setAvatarId(String avatarId) { this.avatarId = avatarId; }
    public long getScore() { return score; }
    public void setScore(long score) { this.score = score; }
    public boolean upSyncPending() { return upSyncPending; }
    public void setUpSyncPending(boolean upSyncPending) { this.upSyncPending = upSyncPending; }
    public boolean isGuestRecordToMigrate() { return guestRecordToMigrate; }
    public void setGuestRecordToMigrate(boolean guestRecordToMigrate) { this.guestRecordToMigrate = guestRecordToMigrate; }

    public abstract void consume(OnlinePendingScore pendingScore);

    /**
     * The self-typed B keeps chained calls on the subclass builder type, so
     * MonthlyLeaderBoard.Builder can call score(5) and then month(0) without a cast.
     */
    @SuppressWarnings("unchecked")
    public abstract static class RecordBuilder<T extends LeaderBoardRecord, B extends RecordBuilder<T, B>> {
        protected final T board;

        protected RecordBuilder(T board) {
            this.board = board;
        }

        public B id(String id) { board.setId(id); return (B) this; }
        public B uId(String uId) { board.setuId(uId); return (B) this; }
        public B pName(String pName) { board.setpName(pName); return (B) this; }
        public B img(String img) { board.setImg(img); return (B) this; }
        public B avatarId(String avatarId) { board.setAvatarId(avatarId); return (B) this; }
        public B score(long score) { board.setScore(score); return (B) this; }

        public T build() {
            return board;
        }
    }
}
