package com.selrivio.sdk.entity;

/**
 * One online game as stored under games/<gameId>, gzip-compressed JSON with short names: owner
 * (opi) and joiner (jpi) info, move body (mb) with sender (si) and ack, chat message (cm) with its
 * sender (csi), active flag (act) with the quitter (qui), and the server creation time (ct).
 */
public class GameRoomV3 {
    private PlayerInfo opi;
    private PlayerInfo jpi;
    private String mb;
    private String si;
    private boolean ack;
    private String cm;
    private String csi;
    private boolean act = true;
    private String qui;
    private long ct;

    public GameRoomV3() {
    }

    public GameRoomV3(PlayerInfo opi, PlayerInfo jpi) {
        this.opi = opi;
        this.jpi = jpi;
    }

    public PlayerInfo getOpi() { return opi; }
    public void setOpi(PlayerInfo opi) { this.opi = opi; }
    public PlayerInfo getJpi() { return jpi; }
    public void setJpi(PlayerInfo jpi) { this.jpi = jpi; }
    public String getMb() { return mb; }
    public String getSi() { return si; }

    public void setMb(String mb) {
        this.mb = mb;
    }

    /** A new move from si, not yet acknowledged. */
    public void setMb(String si, String mb) {
        this.si = si;
        this.mb = mb;
        this.ack = false;
    }

    public boolean isAck() { return ack; }
    public void setAck(boolean ack) { this.ack = ack; }
    public String getCm() { return cm; }
    public String getCsi() { return csi; }

    public void setCm(String csi, String cm) {
        this.csi = csi;
        this.cm = cm;
    }

    public boolean isAct() { return act; }
    public String getQui() { return qui; }

    public void setAct(boolean act, String qui) {
        this.act = act;
        this.qui = qui;
    }

    public long getCt() { return ct; }
    public void setCt(long ct) { this.ct = ct; }
}
