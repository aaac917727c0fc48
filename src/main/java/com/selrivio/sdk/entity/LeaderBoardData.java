/*
 * Holds the lifetime leaderboard record, which keeps a running score and tallies of wins, losses
 * and draws. consume folds in one pending online score, and merge folds in a whole record of the
 * same board. CountBuilder adds the three tally setters to the shared record builder, so the
 * monthly and weekly boards reuse it.
 */
package com.selrivio.sdk.entity;

/**
 * The lifetime board: total score and the count of won, lost and drawn games.
 */
public class LeaderBoardData extends LeaderBoardRecord {
    private int wCnt;
    private int lCnt;
    private int dCnt;

    public int getwCnt() { return wCnt; }
    public void setwCnt(int wCnt) { this.wCnt = wCnt; }
    public int getlCnt() { return lCnt; }
    public void setlCnt(int lCnt) { this.lCnt = lCnt; }
    public int getdCnt() { return dCnt; }
    public void setdCnt(int dCnt) { this.dCnt = dCnt; }

    /** Adds one game's score and counts its result. */
    @Override
    public void consume(OnlinePendingScore pendingScore) {
        setScore(getScore() + pendingScore.getScore());
        // The score is added before the result is checked, so a null result changes only the
        // score; for example, a WIN worth 12 on a score of 100 gives 112 and adds one to wCnt.
        if (pendingScore.getGameResult() == SDKGameResult.WIN) {
            wCnt++;
        } else if (pendingScore.getGameResult() == SDKGameResult.LOSE) {
            lCnt++;
        } else if (pendingScore.getGameResult() == SDKGameResult.DRAW) {
            dCnt++;
        }
    }

    /** Adds another record of the same board (a guest's) into this one. */
    public void merge(LeaderBoardData other) {
        setScore(getScore() + other.getScore());
        wCnt += other.wCnt;
        lCnt += other.lCnt;
        dCnt += other.dCnt;
    }

    /**
     * The unchecked casts to B hold only while each concrete builder names itself as B, as Builder
     * below does with CountBuilder<LeaderBoardData, Builder>.
     */
    @SuppressWarnings("unchecked")
    public abstract static class CountBuilder<T extends LeaderBoardData, B extends CountBuilder<T, B>>
            extends RecordBuilder<T, B> {
        protected CountBuilder(T board) {
            super(board);
        }

        public B wCnt(int wCnt) { board.setwCnt(wCnt); return (B) this; }
        public B lCnt(int lCnt) { board.setlCnt(lCnt); return (B) this; }
        public B dCnt(int dCnt) { board.setdCnt(dCnt); return (B) this; }
    }

    public static class Builder extends CountBuilder<LeaderBoardData, Builder> {
        public Builder() {
            super(new LeaderBoardData());
        }
    }
}
