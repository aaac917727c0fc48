/*
 * Pairs an optional move with the game result reported alongside it.
 */
package com.selrivio.chess.model

import app.chess.board.Move

class OnlineGameData(val move: Move?, val gameResult: GameResult)
