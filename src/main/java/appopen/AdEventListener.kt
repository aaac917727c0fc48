package appopen

/** How an app-open ad reports back: shown and closed, still loading, loaded, dismissed. */
interface AdEventListener {
    fun onAdComplete() {}
    fun onAdPending()
    fun onAdLoaded()
    fun onAdDismissed()
}
