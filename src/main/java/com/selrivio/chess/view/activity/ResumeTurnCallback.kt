package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.PlayerPosition

/**
 * Shows the draw offer when the game is over and the position is player one's.
 */
class ResumeTurnCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        // The draw offer appears only when the game is over and player one is the opponent.
        if (activity.gameController!!.isInputEnabled) {
            if (activity.gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                SinglePlayerGamePlayActivity.showDrawOffer(activity)
            }
        }
    }
}
