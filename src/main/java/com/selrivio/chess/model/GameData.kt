/*
 * Immutable record of a game's start position, history, player color, result, level and bot Elo.
 */
package com.selrivio.chess.model

class GameData(
    val initialFan: String?, val posHistStr: List<String>,
    val playerOneColor: PlayerColor, val gameResult: GameResult,
    val difficultyLevel: Level, val botElo: Long
)
