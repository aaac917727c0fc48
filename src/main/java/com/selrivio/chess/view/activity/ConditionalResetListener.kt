/*
 * Restarts the game only while isWaitingForStart is true; clearing the flag first makes any later
 * call do nothing.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class ConditionalResetListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        if (activity.isWaitingForStart) {
            activity.isWaitingForStart = false
            activity.dismissPopup()
            activity.restartGame()
        }
    }
}
