package com.selrivio.sdk.utils;

import com.selrivio.sdk.entity.SDKGameResult;

/**
 * Elo rating arithmetic.
 */
public class ELOUtils {
    /**
     * The rating after one game against an opponent of the given rating. New players (fewer than
     * 30 games) move by K = 40, players who have reached 2400 by K = 10, others by K = 20.
     */
    public static long calculateUpdatedELO(long score, long highScore, int matchCount, SDKGameResult result,
                                           long opponentElo) {
        int k = matchCount < 30 ? 40 : (highScore >= 2400 ? 10 : 20);
        double expected = 1.0 / (1.0 + Math.pow(10, (opponentElo - score) / 400.0));
        double actual = result == SDKGameResult.WIN ? 1.0 : (result == SDKGameResult.DRAW ? 0.5 : 0.0);
        return Math.round(score + k * (actual - expected));
    }

    /** The mean of two ratings weighted by their games. */
    public static long averageElo(int count1, long elo1, int count2, long elo2) {
        if (count1 + count2 == 0) {
            return (elo1 + elo2) / 2;
        }
        return Math.round((count1 * (double) elo1 + count2 * (double) elo2) / (count1 + count2));
    }
}
