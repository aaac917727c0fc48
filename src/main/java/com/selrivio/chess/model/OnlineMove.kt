/*
 * Flattens a move and a result into mutable integer fields. A no-argument constructor leaves every
 * field at its default.
 */
package com.selrivio.chess.model

import app.chess.board.Move

class OnlineMove {
    var from: Int = 0
    var to: Int = 0
    var promoteTo: Int = 0
    var gameResult: GameResult = GameResult.IN_PROCESS
    var score: Int = 0

    constructor()

    constructor(move: Move?, gameResult: GameResult) {
        this.gameResult = GameResult.IN_PROCESS
        // With a null move, from, to, promoteTo and score stay 0 and only gameResult is set.
        move?.also {
            from = it.from
            to = it.to
            promoteTo = it.promotion
            score = it.score
        }
        this.gameResult = gameResult
    }
}
