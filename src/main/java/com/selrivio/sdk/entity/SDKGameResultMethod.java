/*
 * Lists the ways a game can end, and maps an incoming draw-request phrase to the matching kind of
 * draw.
 */
package com.selrivio.sdk.entity;

/**
 * How a game ended.
 */
public enum SDKGameResultMethod {
    NORMAL, DRAW_AGREE, CONNECTION_ERROR, PLAYER_LEFT, OPPONENT_LEFT, DRAW_MAX_MOVES_WITHOUT_SUCCESS,
    DRAW_THREEFOLD_REPETITION, CHESS_DRAW_NO_MATE, CHESS_PLAYER_ONE_STALEMATE, CHESS_PLAYER_TWO_STALEMATE;

    /** The draw an opponent's draw request phrase asks for. */
    public static SDKGameResultMethod drawMethod(String phrase) {
        // Matching is exact and case-sensitive, so any other phrase, including null, falls back to
        // DRAW_AGREE.
        if ("Asking for without result moves Draw!?".equals(phrase)) {
            return DRAW_MAX_MOVES_WITHOUT_SUCCESS;
        }
        if ("Asking for Threefold repetition Draw!?".equals(phrase)) {
            return DRAW_THREEFOLD_REPETITION;
        }
        return DRAW_AGREE;
    }
}
