/*
 * Translates between game outcomes seen from player one's and player two's side and the
 * colour-based states of Game.GameStateInfo. Each constant reports its board state for a given
 * player-one colour, answers whether the game has started, finished or been drawn and who won,
 * gives the mirrored outcome for the other player, and loads display text from resources. The
 * companion function turns a board state back into a constant. The same player-one colour must be
 * used in both directions, because a colour-specific state means the opposite player when the
 * colours are swapped.
 */
package com.selrivio.chess.model

import app.chess.board.Game
import android.content.Context
import app.resources.StringRes
import com.selrivio.inappmarket.R

/**
 * Every constant overrides all the abstract members, while playerOneWon and playerTwoWon stay
 * false unless a constant overrides one of them.
 */
enum class GameResult {
    NONE {
        // NONE and IN_PROCESS both report ALIVE for either colour and differ only in isStarted.
        // Since gameResult returns the current value for ALIVE, neither constant is ever produced
        // from a board state; it can only be carried over.
        override fun gameState(playerOneColor: PlayerColor) = Game.GameStateInfo.ALIVE
        override fun isStarted(): Boolean = false
        override fun isFinished(): Boolean = false
        override fun isDraw(): Boolean = false
        // Constants whose meaning does not depend on the viewpoint return themselves here, because
        // both players see the same outcome.
        override fun onlineOpponentResult() = this
        override fun resultText(context: Context, moveCount: Int) = ""
    },
    IN_PROCESS {
        override fun gameState(playerOneColor: PlayerColor) = Game.GameStateInfo.ALIVE
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = false
        override fun isDraw(): Boolean = false
        override fun onlineOpponentResult() = this
        override fun resultText(context: Context, moveCount: Int) = ""
    },
    DRAW_REP {
        // The draw constants ignore playerOneColor, since each draw state is colour-neutral.
        override fun gameState(playerOneColor: PlayerColor) = Game.GameStateInfo.DRAW_REP
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = true
        override fun onlineOpponentResult() = this
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(StringRes.drawRepetition)
    },
    DRAW_50 {
        override fun gameState(playerOneColor: PlayerColor) = Game.GameStateInfo.DRAW_50
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = true
        override fun onlineOpponentResult() = this
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(StringRes.drawFiftyMoves)
    },
    DRAW_NO_MATE {
        override fun gameState(playerOneColor: PlayerColor) = Game.GameStateInfo.DRAW_NO_MATE
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = true
        override fun onlineOpponentResult() = this
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(StringRes.drawNoMate)
    },
    DRAW_AGREE {
        override fun gameState(playerOneColor: PlayerColor) = Game.GameStateInfo.DRAW_AGREE
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = true
        override fun onlineOpponentResult() = this
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(StringRes.drawAgreed)
    },
    PLAYER_ONE_STALEMATE {
        override fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo {
            // Player one's colour picks the stalemate state: for example, PLAYER_ONE_STALEMATE
            // with player one as BLACK yields BLACK_STALEMATE, and gameResult maps BLACK_STALEMATE
            // with BLACK back to PLAYER_ONE_STALEMATE.
            return if (playerOneColor == PlayerColor.WHITE) Game.GameStateInfo.WHITE_STALEMATE
            else Game.GameStateInfo.BLACK_STALEMATE
        }

        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        // Stalemate counts as a draw and sets neither won flag.
        override fun isDraw(): Boolean = true
        // The stalemate, resign and mate pairs point at each other, so applying
        // onlineOpponentResult twice returns the starting constant.
        override fun onlineOpponentResult() = PLAYER_TWO_STALEMATE
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(StringRes.stalemate)

    },
    PLAYER_TWO_STALEMATE {
        override fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo {
            return if (playerOneColor == PlayerColor.WHITE) Game.GameStateInfo.BLACK_STALEMATE
            else Game.GameStateInfo.WHITE_STALEMATE
        }

        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = true
        override fun onlineOpponentResult() = PLAYER_ONE_STALEMATE
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(StringRes.stalemate)

    },
    PLAYER_ONE_RESIGN {
        override fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo {
            // With player one as WHITE this gives RESIGN_WHITE. With player one as BLACK it gives
            // RESIGN_BLACK, which gameResult maps back to PLAYER_ONE_RESIGN for the same colour.
            return if (playerOneColor == PlayerColor.WHITE) Game.GameStateInfo.RESIGN_WHITE
            else Game.GameStateInfo.RESIGN_BLACK
        }

        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = false
        // A resignation marks the other side as the winner: here playerTwoWon, and playerOneWon
        // for PLAYER_TWO_RESIGN.
        override fun playerTwoWon(): Boolean = true
        override fun onlineOpponentResult() = PLAYER_TWO_RESIGN
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(R.string.sdk_you_left)
    },
    PLAYER_TWO_RESIGN {
        override fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo {
            return if (playerOneColor == PlayerColor.WHITE) Game.GameStateInfo.RESIGN_BLACK
            else Game.GameStateInfo.RESIGN_WHITE
        }

        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = false
        override fun playerOneWon(): Boolean = true
        override fun onlineOpponentResult() = PLAYER_ONE_RESIGN
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(StringRes.opponentResigned)
    },
    CONNECTION_LOST {
        override fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo {
            // This reports the same board state as PLAYER_ONE_RESIGN. So gameResult on that state
            // returns PLAYER_ONE_RESIGN, not CONNECTION_LOST. Neither won flag is set.
            return if (playerOneColor == PlayerColor.WHITE) Game.GameStateInfo.RESIGN_WHITE
            else Game.GameStateInfo.RESIGN_BLACK
        }

        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = false
        // Both players get CONNECTION_LOST, as it is returned unchanged.
        override fun onlineOpponentResult() = this
        override fun resultText(context: Context, moveCount: Int) = context.resources.getString(R.string.sdk_connection_lost)
    },
    PLAYER_ONE_MATE {
        override fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo {
            return if (playerOneColor == PlayerColor.WHITE) Game.GameStateInfo.WHITE_MATE
            else Game.GameStateInfo.BLACK_MATE
        }

        // Only the mate constants, PLAYER_ONE_MAX_MOVES_REACHED and PLAYER_TWO_RESIGN set a won
        // flag, together with PLAYER_ONE_RESIGN for player two.
        override fun playerOneWon(): Boolean = true
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = false
        override fun onlineOpponentResult() = PLAYER_TWO_MATE
        override fun resultText(context: Context, moveCount: Int): String {
            // Values 1, 3 and 6 use an alternate result text
            return if (moveCount == 1 || moveCount == 3 || moveCount == 6)
                // The check is on exact values only. For example, moveCount 3 picks the alternate
                // string, while 4, 0 or a negative count falls through to the standard one.
                context.resources.getString(StringRes.playerOneMateAlternate)
            else
                context.resources.getString(StringRes.playerOneMate)
        }
    },
    PLAYER_TWO_MATE {
        override fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo {
            // This mirrors PLAYER_ONE_MATE. With player one as WHITE it reports BLACK_MATE, and
            // gameResult maps BLACK_MATE with WHITE back to PLAYER_TWO_MATE.
            return if (playerOneColor == PlayerColor.WHITE) Game.GameStateInfo.BLACK_MATE
            else Game.GameStateInfo.WHITE_MATE
        }

        override fun playerTwoWon(): Boolean = true
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = false
        override fun onlineOpponentResult() = PLAYER_ONE_MATE
        override fun resultText(context: Context, moveCount: Int): String {
            // Values 1, 3 and 6 use an alternate result text
            return if (moveCount == 1 || moveCount == 3 || moveCount == 6)
                context.resources.getString(StringRes.playerTwoMateAlternate)
            else
                context.resources.getString(StringRes.playerTwoMate)
        }
    },
    PLAYER_ONE_MAX_MOVES_REACHED {
        override fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo {
            // This returns the same board state as PLAYER_TWO_MATE for both colours, so gameResult
            // on that state yields PLAYER_TWO_MATE, not this constant.
            return if (playerOneColor == PlayerColor.WHITE) Game.GameStateInfo.BLACK_MATE
            else Game.GameStateInfo.WHITE_MATE
        }

        override fun playerTwoWon(): Boolean = true
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun isDraw(): Boolean = false
        override fun onlineOpponentResult() = PLAYER_ONE_MATE
        override fun resultText(context: Context, moveCount: Int): String {
            // Values 1, 3 and 6 use an alternate result text
            return if (moveCount == 1 || moveCount == 3 || moveCount == 6)
                // It uses the same player-two mate strings and the same exact-value check on
                // moveCount as PLAYER_TWO_MATE.
                context.resources.getString(StringRes.playerTwoMateAlternate)
            else
                context.resources.getString(StringRes.playerTwoMate)
        }
    };

    /**
     * The result depends on which colour player one holds, and only the viewpoint-specific
     * constants use the parameter.
     */
    abstract fun gameState(playerOneColor: PlayerColor): Game.GameStateInfo

    abstract fun isStarted(): Boolean
    abstract fun isFinished(): Boolean
    abstract fun isDraw(): Boolean
    /**
     * For the viewpoint-specific pairs this swaps player one and player two. Every other constant
     * returns itself, except PLAYER_ONE_MAX_MOVES_REACHED, which returns PLAYER_ONE_MATE.
     */
    abstract fun onlineOpponentResult(): GameResult
    abstract fun resultText(context: Context, moveCount: Int): String

    /**
     * These defaults keep draw and unfinished results from reporting a winner, so only constants
     * that override them report one.
     */
    open fun playerOneWon(): Boolean = false
    open fun playerTwoWon(): Boolean = false

    companion object {
        /**
         * This is the inverse of gameState for the draw, stalemate, resign and mate constants. For
         * example, WHITE_MATE with player one as BLACK gives PLAYER_TWO_MATE, whose gameState for
         * BLACK is WHITE_MATE again.
         */
        fun gameResult(
            gameState: Game.GameStateInfo,
            current: GameResult,
            playerOneColor: PlayerColor
        ): GameResult {
            // ALIVE and any state not listed here return current unchanged, so an ongoing game
            // keeps NONE or IN_PROCESS.
            return when (gameState) {
                Game.GameStateInfo.ALIVE -> current
                Game.GameStateInfo.DRAW_REP -> DRAW_REP
                Game.GameStateInfo.DRAW_50 -> DRAW_50
                Game.GameStateInfo.DRAW_NO_MATE -> DRAW_NO_MATE
                Game.GameStateInfo.DRAW_AGREE -> DRAW_AGREE
                Game.GameStateInfo.WHITE_STALEMATE -> {
                    // For a colour-specific state, the state's colour is compared with player
                    // one's colour: a match gives the player-one constant and a mismatch gives the
                    // player-two constant.
                    if (playerOneColor == PlayerColor.WHITE) PLAYER_ONE_STALEMATE
                    else PLAYER_TWO_STALEMATE
                }
                Game.GameStateInfo.BLACK_STALEMATE -> {
                    if (playerOneColor == PlayerColor.WHITE) PLAYER_TWO_STALEMATE
                    else PLAYER_ONE_STALEMATE
                }
                // A resign state becomes a resign constant for whichever player holds the named
                // colour. For example, RESIGN_WHITE with player one as BLACK gives
                // PLAYER_TWO_RESIGN.
                Game.GameStateInfo.RESIGN_WHITE -> {
                    if (playerOneColor == PlayerColor.WHITE) PLAYER_ONE_RESIGN
                    else PLAYER_TWO_RESIGN
                }
                Game.GameStateInfo.RESIGN_BLACK -> {
                    if (playerOneColor == PlayerColor.WHITE) PLAYER_TWO_RESIGN
                    else PLAYER_ONE_RESIGN
                }
                Game.GameStateInfo.WHITE_MATE -> {
                    if (playerOneColor == PlayerColor.WHITE) PLAYER_ONE_MATE
                    else PLAYER_TWO_MATE
                }
                // BLACK_MATE with player one as WHITE gives PLAYER_TWO_MATE. With player one as
                // BLACK it gives PLAYER_ONE_MATE.
                Game.GameStateInfo.BLACK_MATE -> {
                    if (playerOneColor == PlayerColor.WHITE) PLAYER_TWO_MATE
                    else PLAYER_ONE_MATE
                }
                else -> current
            }
        }
    }
}
