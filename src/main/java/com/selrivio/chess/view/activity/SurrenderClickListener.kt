package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.PlayerPosition
import analytics.Analytics

class SurrenderClickListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        // Acts only when getCurrentPlayer(false) returns PLAYER_ONE; any other position ignores
        // the tap without logging.
        if (activity.gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            Analytics.logEvent(
                "SurrenderClicked",
                "Surrender",
                "SurrenderClicked",
                "SurrenderClicked"
            )
            activity.showDrawOfferPopup()
        }
    }
}
