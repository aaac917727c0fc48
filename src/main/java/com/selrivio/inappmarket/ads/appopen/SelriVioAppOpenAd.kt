/*
 * Describes an app-open ad and hands out one lazily created AdMob-backed instance behind a
 * double-checked lock. While canLoadAppOpenAds is false it returns null, even if an instance
 * already exists, but the stored instance is kept.
 */
package com.selrivio.inappmarket.ads.appopen

import android.app.Application
import android.content.Context
import com.selrivio.inappmarket.ads.Ad
import com.selrivio.inappmarket.ads.SelriVioAdManager

interface SelriVioAppOpenAd: Ad {
    companion object {
        private var mInstance: SelriVioAppOpenAd? = null

        internal fun getAppOpenAdInstance(application: Application): SelriVioAppOpenAd? {
            return if (SelriVioAdManager.canLoadAppOpenAds()) {
                mInstance ?: run {
                    synchronized(this) {
                        mInstance ?: run {
                            mInstance = AdmobSelriVioAppOpenAd(application)
                            return@run mInstance
                        }
                    }
                }
            } else null
        }
    }

    val isLoaded: Boolean
    val isLoading: Boolean
    fun loadAd(context: Context)
    fun showAdIfAvailable(context: Context, listener: SelriVioAppOpenAdListener)
}
