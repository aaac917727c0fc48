/*
 * Defines the banner contract and a factory that uses SelriVioAdManager to decide whether a banner
 * is created at all.
 */
package com.selrivio.inappmarket.ads.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.selrivio.inappmarket.ads.Ad
import com.selrivio.inappmarket.ads.SelriVioAdManager

interface SelriVioBannerAd : Ad {
    fun onDestroy()
    fun onPause()
    fun onResume()

    companion object {
        // When banners are disallowed, the container is hidden with GONE and null is returned, so
        // callers must handle null.
        fun createBannerAd(activity: Activity, containerView: ViewGroup): SelriVioBannerAd? {
            return if (SelriVioAdManager.canLoadBannerAds()) {
                AdmobSelriVioBannerAd(activity, containerView)
            } else {
                containerView.visibility = View.GONE
                null
            }
        }
    }
}
