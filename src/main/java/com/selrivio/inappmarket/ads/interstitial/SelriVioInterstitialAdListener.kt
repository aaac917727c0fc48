/*
 * Lets a caller act once an interstitial ad has been closed.
 */
package com.selrivio.inappmarket.ads.interstitial

interface SelriVioInterstitialAdListener {
    fun onAdClosed()
}
