package app.ads2

/** Told when an interstitial closes, or fails to show, so the screen goes on. */
interface AdCloseListener {
    fun onAdClosed()
}
