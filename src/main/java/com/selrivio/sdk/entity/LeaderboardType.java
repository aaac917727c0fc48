/*
 * Maps each leaderboard tab to its numeric id and to a string resource for its title; valueOf(int)
 * turns a stored id back into its tab.
 */
package com.selrivio.sdk.entity;

import android.content.Context;

import com.selrivio.inappmarket.R;

/**
 * The leaderboard tabs; the ids are those of the "leaderboard_tabs" setting and the intent extra.
 */
public enum LeaderboardType {
    LIFETIME_LEADERBOARD(1, R.string.leaderboard_lifetime),
    MONTHLY_LEADERBOARD(2, R.string.leaderboard_monthly),
    WEEKLY_LEADERBOARD(3, R.string.leaderboard_weekly),
    ELO_LEADERBOARD(4, R.string.leaderboard_elo);

    private final int id;
    private final int nameRes;

    LeaderboardType(int id, int nameRes) {
        this.id = id;
        this.nameRes = nameRes;
    }

    public int id() {
        return id;
    }

    public String tabName(Context context) {
        return context.getString(nameRes);
    }

    /**
     * Scans the four values in order, and an unknown id such as 0 or 5 returns null, so callers
     * must handle that case. This overloads the enum's generated valueOf(String).
     */
    public static LeaderboardType valueOf(int id) {
        for (LeaderboardType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
