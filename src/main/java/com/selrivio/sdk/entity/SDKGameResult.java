/*
 * Game outcome; LeaderBoardData.consume counts each one into its win, loss or draw tally.
 */
package com.selrivio.sdk.entity;

public enum SDKGameResult {
    WIN, LOSE, DRAW
}
