/*
 * Mutable game state holder, filled field by field after the empty constructor or partly from a
 * GameData.
 */
package com.selrivio.chess.model

import com.selrivio.sdk.entity.PlayerInfo

class GameLogging {
    var posHistStr: List<String>? = null
    var playerOneColor: PlayerColor? = null
    var currentMove: OnlineMove? = null
    var ownInfo: PlayerInfo? = null
    var opponentInfo: PlayerInfo? = null
    var viewState: List<String>? = null
    var reviewState = false
    var isBotStarted = false
    var gameMode = 0

    constructor()

    /**
     * Copies only the position history and player color; the result, level and bot Elo are
     * dropped.
     */
    constructor(gameData: GameData, gameMode: Int) : this() {
        this.posHistStr = gameData.posHistStr
        this.playerOneColor = gameData.playerOneColor
        this.gameMode = gameMode
    }
}
