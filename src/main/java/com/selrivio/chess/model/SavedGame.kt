/*
 * Holds one stored game's id, title, mode, data, save time and optional, changeable opponent.
 */
package com.selrivio.chess.model

import com.selrivio.sdk.entity.PlayerInfo

class SavedGame(val gameId: Int, val gameTitle: String, val gameMode: Int, val gameData: GameData,
                val savedTime: Long, var opponentInfo: PlayerInfo? = null)
