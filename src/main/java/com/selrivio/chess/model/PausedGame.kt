/*
 * Wraps saved game data together with its id and mode.
 */
package com.selrivio.chess.model

class PausedGame(
    val gameId: String, val gameMode: Int,
    val gameData: GameData
) {

    companion object {

        /**
         * Mode 1 with LEVEL_3 gives "single_player__level3". Mode 2 shares one id across all
         * levels, and any other mode gives an empty string.
         */
        fun gameId(gameMode: Int, difficultyLevel: Level): String {
            return  when(gameMode) {
                1 -> "single_player_${difficultyLevel.key()}"
                2 -> "multi_player"
                else -> ""
            }
        }
    }
}
