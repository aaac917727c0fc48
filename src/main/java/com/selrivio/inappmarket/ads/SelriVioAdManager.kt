/*
 * Tracks one banner, interstitial, native and reward ad holder per manager and routes load, show
 * and lifecycle calls to them. Its companion decides whether ads may load, based on the remove-ads
 * purchase, remote config and consent. Each getInstance call builds a new manager that inherits
 * the interstitial, reward and native holders from the previous one and becomes the shared
 * mAdManager. onResume does the same hand-off in reverse, so a screen's manager picks up ads
 * loaded through another. Banner holders are never carried over, and the companion checks read
 * GameStoreManager, so it must be initialized first.
 */
package com.selrivio.inappmarket.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.elo.GameStoreManager
import com.selrivio.inappmarket.ads.banner.SelriVioBannerAd
import com.selrivio.inappmarket.ads.interstitial.SelriVioInterstitialAd
import com.selrivio.inappmarket.ads.interstitial.SelriVioInterstitialAdListener
import com.selrivio.inappmarket.ads.nativeads.SelriVioNativeAd
import com.selrivio.inappmarket.ads.nativeads.SelriVioNativeAdViewHolder
import com.selrivio.inappmarket.ads.reward.SelriVioRewardAd
import com.selrivio.inappmarket.ads.reward.SelriVioRewardAdListener
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.concurrent.atomic.AtomicBoolean

class SelriVioAdManager private constructor() {

    private var selriVioBannerAd: SelriVioBannerAd? = null
    private var selriVioInterstitialAd: SelriVioInterstitialAd? = null
    private var selriVioNativeAd: SelriVioNativeAd? = null
    private var selriVioRewardAd: SelriVioRewardAd? = null

    /**
     * Dropped while this manager has no interstitial holder, that is before loadInterstitialAd ran
     * here or on a manager it inherited from.
     */
    fun addInterstitialListener(listener: SelriVioInterstitialAdListener) {
        selriVioInterstitialAd?.addListener(listener)
    }

    fun addRewardAdListener(listener: SelriVioRewardAdListener) {
        selriVioRewardAd?.addListener(listener)
    }

    internal fun getAdmobConsentManager(): AdmobConsentManager = Companion.getAdmobConsentManager()

    /**
     * Each status property reads false when its holder is null.
     */
    val isInterstitialLoaded: Boolean
        get() = selriVioInterstitialAd?.isLoaded() ?: false

    val isInterstitialLoading: Boolean
        get() = selriVioInterstitialAd?.isLoading() ?: false

    val isNativeAdLoaded: Boolean
        get() = selriVioNativeAd?.isLoaded() ?: false

    val isNativeAdLoading: Boolean
        get() = selriVioNativeAd?.isLoading() ?: false

    val isRewardLoaded: Boolean
        get() = selriVioRewardAd?.isLoaded() ?: false

    val isRewardLoading: Boolean
        get() = selriVioRewardAd?.isLoading() ?: false

    /**
     * Replaces any earlier banner holder without calling onDestroy on it, and banners have no
     * loaded/loading guard.
     */
    fun loadBannerAd(activity: Activity, adContainer: ViewGroup): Unit {
        selriVioBannerAd = SelriVioBannerAd.Companion.createBannerAd(activity, adContainer)
    }

    fun loadInterstitialAd(context: Context) {
        // Skips creation while an ad is loaded or loading, so a repeated call does not discard a
        // ready or pending ad.
        if (!isInterstitialLoaded && !isInterstitialLoading) {
            selriVioInterstitialAd = SelriVioInterstitialAd.Companion.createInterstitialAd(context)
        }
    }

    fun loadNativeAd(): Unit {
        if (!isNativeAdLoaded && !isNativeAdLoading) {
            selriVioNativeAd = SelriVioNativeAd()
        }
    }

    fun loadRewardAd(context: Context) {
        // Unlike the other types, an existing reward holder is reused through reloadAd rather than
        // replaced, so the same object and any listeners it holds survive reloads.
        if (!isRewardLoaded && !isRewardLoading) {
            if (selriVioRewardAd == null) {
                selriVioRewardAd = SelriVioRewardAd.Companion.createRewardAd(context)
            } else {
                selriVioRewardAd?.reloadAd(context)
            }
        }
    }

    /**
     * By default the native holder is left alive, since other managers can still reach it through
     * the mAdManager hand-off.
     */
    fun onDestroy(destroyNativeAd: Boolean = false): Unit {
        selriVioBannerAd?.onDestroy()
        if (destroyNativeAd) selriVioNativeAd?.onDestroy()
    }

    fun onPause(): Unit {
        selriVioBannerAd?.onPause()
    }

    fun onResume(): Unit {
        selriVioBannerAd?.onResume()
        // Copies the shared manager's non-null holders into this one, then makes this manager the
        // shared one, so a screen returning to the foreground sees ads loaded while another screen
        // was active.
        val adManager = mAdManager
        if (adManager?.selriVioNativeAd != null) {
            selriVioNativeAd = adManager.selriVioNativeAd
        }
        if (adManager?.selriVioInterstitialAd != null) {
            selriVioInterstitialAd = adManager.selriVioInterstitialAd
        }
        if (adManager?.selriVioRewardAd != null) {
            selriVioRewardAd = adManager.selriVioRewardAd
        }
        mAdManager = this
    }

    fun showInterstitial(activity: Activity) {
        selriVioInterstitialAd?.showInterstitial(activity)
    }

    fun showNativeAdView(adView: NativeAdView, viewHolder: SelriVioNativeAdViewHolder) {
        selriVioNativeAd?.showNativeAdView(adView, viewHolder)
    }

    fun showRewardAd(activity: Activity) {
        selriVioRewardAd?.show(activity)
    }

    companion object {
        /**
         * Makes MobileAds.initialize run at most once per process, even with force.
         */
        private val isAdmobInitializeCalled = AtomicBoolean(false)
        /**
         * Most recently created or resumed manager, the source of inherited holders.
         */
        private var mAdManager: SelriVioAdManager? = null

        /**
         * Needs GameStoreManager to be initialized; otherwise it throws.
         */
        private fun getAdmobConsentManager(): AdmobConsentManager =
            AdmobConsentManager.getInstance(GameStoreManager.getInstance().context)

        /**
         * App-open ads need the remote-config switch, no remove-ads purchase and consent.
         */
        fun canLoadAppOpenAds(): Boolean =
            IAMRemoteConfigHelper.canShowAppOpenAd()
                && !GameStoreManager.getInstance().hasRemoveAds()
                && canRequestAdsFromAdmob()

        fun canLoadBannerAds(): Boolean =
            !GameStoreManager.getInstance().hasRemoveAds() && canRequestAdsFromAdmob()

        fun canLoadInterstitialAds(): Boolean =
            !GameStoreManager.getInstance().hasRemoveAds() && canRequestAdsFromAdmob()

        /**
         * Needs consent only, so reward ads stay available after a remove-ads purchase.
         */
        fun canLoadRewardAds(): Boolean = canRequestAdsFromAdmob()

        private fun canRequestAdsFromAdmob(): Boolean = getAdmobConsentManager().canRequestAds

        /**
         * Returns a fresh manager on every call, copying interstitial, reward and native holders
         * (not the banner) from the previous one. Example: if one screen loaded an interstitial
         * and a second screen calls this, the new manager's isInterstitialLoaded is already true.
         */
        internal fun getInstance(): SelriVioAdManager {
            val adManager = SelriVioAdManager()
            if (mAdManager != null) {
                adManager.selriVioInterstitialAd = mAdManager?.selriVioInterstitialAd
                adManager.selriVioRewardAd = mAdManager?.selriVioRewardAd
                adManager.selriVioNativeAd = mAdManager?.selriVioNativeAd
            }
            mAdManager = adManager
            return mAdManager!!
        }

        /**
         * Returns true only on the call that starts initialization. force skips the consent check
         * but not the once-only guard, so a forced call after an earlier one returns false.
         */
        fun initAdMob(force: Boolean = false): Boolean {
            if ((force || canRequestAdsFromAdmob()) && !isAdmobInitializeCalled.getAndSet(true)) {
                MobileAds.initialize(GameStoreManager.getInstance().context) { }
                return true
            }
            return false
        }
    }
}
