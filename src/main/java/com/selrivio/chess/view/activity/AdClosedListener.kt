/*
 * Once an ad is closed, the dashboard starts its multiplayer flow.
 */
package com.selrivio.chess.view.activity

import app.ads2.AdCloseListener

class AdClosedListener(
    private val activity: DashboardActivity
) : AdCloseListener {
    override fun onAdClosed() {
        activity.launchMultiPlayer()
    }
}
