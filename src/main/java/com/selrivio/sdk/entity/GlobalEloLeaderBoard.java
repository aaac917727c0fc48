package com.selrivio.sdk.entity;

/**
 * The rating against the computer, kept like the Elo board (also before sign-in).
 */
public class GlobalEloLeaderBoard extends EloLeaderBoard {
    public static class Builder extends EloBuilder<GlobalEloLeaderBoard, Builder> {
        public Builder() {
            super(new GlobalEloLeaderBoard());
        }
    }
}
