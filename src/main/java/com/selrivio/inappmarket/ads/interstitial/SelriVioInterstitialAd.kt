/*
 * Defines the interstitial contract and a factory that creates the AdMob implementation only when
 * SelriVioAdManager allows interstitial ads.
 */
package com.selrivio.inappmarket.ads.interstitial

import android.app.Activity
import android.content.Context
import com.selrivio.inappmarket.ads.Ad
import com.selrivio.inappmarket.ads.SelriVioAdManager

interface SelriVioInterstitialAd : Ad {
    fun addListener(listener: SelriVioInterstitialAdListener)
    fun isLoaded(): Boolean
    fun isLoading(): Boolean
    fun onDestroy()
    fun onPause()
    fun onResume()
    fun showInterstitial(activity: Activity)

    companion object {
        // Returns null when interstitials are disallowed; otherwise the load begins as soon as the
        // instance is built.
        fun createInterstitialAd(context: Context): SelriVioInterstitialAd? {
            return if (SelriVioAdManager.canLoadInterstitialAds()) {
                AdmobSelriVioInterstitialAd(context)
            } else {
                null
            }
        }
    }
}
