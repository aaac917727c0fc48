package com.selrivio.inappmarket.ads.reward

import android.app.Activity
import android.content.Context
import com.selrivio.inappmarket.ads.Ad
import com.selrivio.inappmarket.ads.SelriVioAdManager

interface SelriVioRewardAd : Ad {
    fun show(activity: Activity)
    fun addListener(listener: SelriVioRewardAdListener)
    fun reloadAd(context: Context)
    fun errorMessage(): String
    fun isLoaded(): Boolean
    fun isLoading(): Boolean
    fun onPause()
    fun onResume()
    fun onDestroy()

    companion object {
        /**
         * Get Reward Ad object.
         * @param context context
         * @return instance of SelriVioRewardAd, or null if reward ads can't be loaded
         */
        fun createRewardAd(context: Context): SelriVioRewardAd? {
            // Returns null when reward ads are not allowed; otherwise the returned ad has already
            // started loading, so check isLoaded() or wait for the listener.
            return if (SelriVioAdManager.canLoadRewardAds()) {
                AdmobSelriVioRewardAd(context)
            } else null
        }
    }
}
