package com.selrivio.sdk.entity;

/**
 * The rating board: current rating (score), highest rating and number of rated matches.
 */
public class EloLeaderBoard extends LeaderBoardRecord {
    private long hScore;
    private int mCount;

    public long gethScore() { return hScore; }
    public void sethScore(long hScore) { this.hScore = hScore; }
    public int getmCount() { return mCount; }
    public void setmCount(int mCount) { this.mCount = mCount; }

    /** A queued result carries the rating change. */
    @Override
    public void consume(OnlinePendingScore pendingScore) {
        consume(pendingScore.getScore());
    }

    /** Applies one match's rating change. */
    public void consume(long eloChange) {
        setScore(getScore() + eloChange);
        mCount++;
        hScore = Math.max(hScore, getScore());
    }

    /** Takes over another record of the same board (a guest's) with its matches. */
    public void merge(EloLeaderBoard other) {
        setScore(other.getScore());
        hScore = Math.max(hScore, other.hScore);
        mCount += other.mCount;
    }

    @SuppressWarnings("unchecked")
    public abstract static class EloBuilder<T extends EloLeaderBoard, B extends EloBuilder<T, B>>
            extends RecordBuilder<T, B> {
        protected EloBuilder(T board) {
            super(board);
        }

        public B hScore(long hScore) { board.sethScore(hScore); return (B) this; }
        public B mCount(int mCount) { board.setmCount(mCount); return (B) this; }
    }

    public static class Builder extends EloBuilder<EloLeaderBoard, Builder> {
        public Builder() {
            super(new EloLeaderBoard());
        }
    }
}
