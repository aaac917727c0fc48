/*
 * Short-named mirror of PlayerInfo for compressed game rooms. buildPlayerInfo maps pn to
 * playerName, iu to imgUri, ai to avatarId, sc to score, wc, lc and dc to the three tallies, and
 * sv to sdkVersion. Only the field names change; the values are the same.
 */
package com.selrivio.sdk.entity;

/**
 * PlayerInfo under short names, as sent inside compressed game rooms.
 */
public class PlayerInfoLite {
    private String uid;
    private String pn;
    private String iu;
    private String ai;
    private long sc;
    private int wc;
    private int lc;
    private int dc;
    private long elo;
    private long gElo;
    private int sv;

    public PlayerInfoLite() {
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getPn() { return pn; }
    public void setPn(String pn) { this.pn = pn; }
    public String getIu() { return iu; }
    public void setIu(String iu) { this.iu = iu; }
    public String getAi() { return ai; }
    public void setAi(String ai) { this.ai = ai; }
    public long getSc() { return sc; }
    public void setSc(long sc) { this.sc = sc; }
    public int getWc() { return wc; }
    public void setWc(int wc) { this.wc = wc; }
    public int getLc() { return lc; }
    public void setLc(int lc) { this.lc = lc; }
    public int getDc() { return dc; }
    public void setDc(int dc) { this.dc = dc; }
    public long getElo() { return elo; }
    public void setElo(long elo) { this.elo = elo; }
    public long getgElo() { return gElo; }
    public void setgElo(long gElo) { this.gElo = gElo; }
    public int getSv() { return sv; }
    public void setSv(int sv) { this.sv = sv; }

    /**
     * Each builder call sets one field, so the order of the chain does not matter. playerType and
     * fcmToken have no source here and stay 0 and null.
     */
    public PlayerInfo buildPlayerInfo() {
        return new PlayerInfo.Builder().uid(uid).playerName(pn).imgUri(iu).avatarId(ai).score(sc)
                .wCnt(wc).lCnt(lc).dCnt(dc).elo(elo).gElo(gElo).sdkVersion(sv).build();
    }
}
