/*
 * Keeps one controller per ad format (banner, interstitial, rect banner, rewarded, native and
 * app-open) behind a single current AdManager instance. The companion starts Mobile Ads
 * initialisation once, and only when consent allows ad requests. When that finishes, it asks the
 * current instance to load its app-open, banner, rewarded and gameplay interstitial ads on the
 * main thread. createInstance and resumeAds hand the interstitial, rewarded, native and app-open
 * controllers from the previous instance to the next, so those survive screen changes, while
 * banner and rect banner stay with their own instance. Load calls reuse controllers that are
 * loaded or loading, and log an analytics event in place of a load while the SDK is not yet
 * initialised.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import appopen.AdEventListener
import appopen.AppOpenAdController
import banner.BannerAdController
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import app.log.AppExecutors
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.NativeAdView
import app.ads2.AdCloseListener
import app.ads2.InterstitialAdController
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.monetization.StoreFacade
import nativead.NativeAdAssets
import nativead.NativeAdController
import app.prefs.PreferenceStorage
import rectbanner.RectBannerAdController
import rewardedads.RewardedAdHandler
import rewardedads.RewardedAdListener

/**
 * Built only through createInstance, so every new manager passes through the controller handover
 * there.
 */
class AdManager private constructor() {
    /**
     * Per instance: neither createInstance nor resumeAds copies it, so each screen's manager
     * builds its own banner.
     */
    private var bannerAd: BannerAdController? = null

    private var interstitialAd: InterstitialAdController? = null

    /**
     * Per instance like bannerAd; replaced only when missing or no longer active.
     */
    private var rectBannerAd: RectBannerAdController? = null

    // Rewarded ad, and the listener each new load reports to.
    private var rewardAd: RewardedAdHandler? = null
    /**
     * Kept even while rewardAd is null, so the next RewardedAdHandler.create in loadRewardAd
     * receives it.
     */
    private var rewardListener: RewardedAdListener? = null

    private var nativeAd: NativeAdController? = null

    private var appOpenAd: AppOpenAdController? = null

    companion object {
        /**
         * The most recently created or resumed manager; null until createInstance first runs, so
         * every getInstance caller must handle null.
         */
        private var instance: AdManager? = null

        /**
         * Set once by onInitialized and never reset; the load methods check it before creating
         * controllers.
         */
        private var initialized = false
        /**
         * getAndSet(true) lets only one initializeAds call start initialisation; it is never
         * cleared, so later calls return false.
         */
        private val initializing = AtomicBoolean(false)

        fun getInstance(): AdManager? = instance

        /**
         * Adaptive sizing needs both the remote flag and the caller's request, e.g. adaptive=true
         * with the flag off gives the fixed banner_ad_height dimension.
         */
        fun getBannerHeight(
            activity: Activity, containerView: ViewGroup, adaptive: Boolean
        ): Int {
            return BannerAdHelper.getBannerHeight(
                activity,
                containerView,
                RemoteConfigHelper.canShowAdaptiveBannerAd() && adaptive
            )
        }

        /**
         * Copies the four shared controllers from the previous instance; bannerAd and rectBannerAd
         * start null, and the new manager becomes the current one.
         */
        fun createInstance(): AdManager {
            val manager = AdManager()
            getInstance()?.let {
                manager.interstitialAd = it.interstitialAd
                manager.rewardAd = it.rewardAd
                manager.nativeAd = it.nativeAd
                manager.appOpenAd = it.appOpenAd
            }
            instance = manager
            return manager
        }

        /**
         * Returns true only for the call that actually queues initialisation; it returns false
         * when consent does not allow requests or a start already happened.
         */
        fun initializeAds(): Boolean {
            if (ConsentManager.getInstance(SelriVioApplication.getInstance())
                    .canRequestAds() && !initializing.getAndSet(true)
            ) {
                AppExecutors.threadPoolExecutor.execute {
                    initializeMobileAds()
                }
                return true
            }
            return false
        }

        private fun initializeMobileAds() {
            // Initialize the Google Mobile Ads SDK on a background thread.
            MobileAds.initialize(SelriVioApplication.getInstance()) { onInitialized(it) }
        }

        /**
         * The status is ignored. Loads run in the order app-open, banner, rewarded, interstitial.
         * bannerAd?.load() only acts if loadBanner created a controller before initialisation
         * finished. The interstitial is loaded only when the stored PREF_GAME_PLAY_COUNT passes
         * the modulo check in loadInterstitialOnGameplay.
         */
        private fun onInitialized(status: InitializationStatus) {
            initialized = true
            val scope = CoroutineScope(Dispatchers.Main + Job())
            scope.launch {
                getInstance()?.loadAppOpen()
                getInstance()?.bannerAd?.load()
                getInstance()?.loadRewardAd(SelriVioApplication.getInstance())
                getInstance()?.loadInterstitialOnGameplay(
                    SelriVioApplication.getInstance(),
                    PreferenceStorage.getLong(
                        SelriVioApplication.getInstance(),
                        "PREF_GAME_PLAY_COUNT"
                    )
                )
            }

        }
    }

    /**
     * When an interstitial is already loaded or loading, only its tag changes. Otherwise the
     * controller is replaced by a new one from createManager, or, before initialisation, left as
     * is and the miss is logged.
     */
    private fun loadInterstitial(context: Context, screenName: String) {
        if (StoreFacade.isDataLoaded()) {
            return
        }
        if (!isInterstitialLoaded() && !isInterstitialLoading()) {
            if (!initialized) {
                Analytics.logEvent(
                    "Interstitial_ASNotInitialised",
                    "Interstitial_ASNotInitialised",
                    "Interstitial_ASNotInitialised",
                    "Interstitial_ASNotInitialised"
                )
            } else {
                interstitialAd = InterstitialAdController.createManager(context)
                interstitialAd?.setTag(screenName)
            }
        } else {
            interstitialAd?.setTag(screenName)
        }
    }

    fun loadInterstitial(context: Context) {
        loadInterstitial(context, "")
    }

    fun preloadNativeAd() {
        loadNativeAd("")
    }

    /**
     * Unlike the other loaders, it checks neither StoreFacade nor initialisation; the tag is
     * applied to whichever controller is current.
     */
    fun loadNativeAd(tag: String) {
        if (!isNativeLoaded() && !isNativeLoading()) {
            nativeAd = NativeAdController()
        }
        nativeAd?.setTag(tag)
    }

    /**
     * A new controller is built only when none exists or isActive is false; before initialisation
     * nothing is built and the miss is logged.
     */
    fun loadRectBanner(activity: Activity, containerView: ViewGroup) {
        if (StoreFacade.isDataLoaded()) {
            return
        }
        if (rectBannerAd == null || !rectBannerAd!!.isActive) {
            if (!initialized) {
                Analytics.logEvent(
                    "RectBanner_ASNotInitialisedDelay",
                    "RectBanner_ASNotInitialisedDelay",
                    "RectBanner_ASNotInitialisedDelay",
                    "RectBanner_ASNotInitialisedDelay"
                )
            } else {
                rectBannerAd = RectBannerAdController.create(activity, containerView)
            }
        }
    }


    /**
     * Hands over the current rewardListener, so a listener set earlier through setRewardListener
     * is attached to the new handler.
     */
    fun loadRewardAd(context: Context) {
        if (!isRewardLoaded() && !isRewardLoading()) {
            if (!initialized) {
                Analytics.logEvent(
                    "Reward_ASNotInitialised",
                    "Reward_ASNotInitialised",
                    "Reward_ASNotInitialised",
                    "Reward_ASNotInitialised"
                )
                return
            }
            rewardAd = RewardedAdHandler.create(context, rewardListener)
        }
    }

    /**
     * Native is kept by default because later instances inherit it; the other shared controllers
     * are never destroyed here.
     */
    fun destroyAds(destroyNativeAds: Boolean = false) {
        bannerAd?.onDestroy()
        rectBannerAd?.onDestroy()
        if (destroyNativeAds) {
            nativeAd?.destroy()
        }
    }

    fun pauseAds() {
        bannerAd?.onPause()
        rectBannerAd?.onPause()
    }

    /**
     * Adopts each shared controller from the current instance only when that one is non-null, then
     * makes this manager current. For example, a screen returning after another screen's
     * createInstance picks up the interstitial loaded there.
     */
    fun resumeAds() {
        bannerAd?.onResume()
        rectBannerAd?.onResume()
        getInstance()?.nativeAd?.let {
            nativeAd = it
        }
        getInstance()?.interstitialAd?.let {
            interstitialAd = it
        }
        getInstance()?.rewardAd?.let {
            rewardAd = it
        }
        getInstance()?.appOpenAd?.let {
            appOpenAd = it
        }
        instance = this
    }

    /**
     * The container is hidden when StoreFacade.isDataLoaded() is true. Before initialisation the
     * controller is still created, unloaded, so onInitialized can load it later.
     */
    fun loadBanner(activity: Activity, adContainer: ViewGroup) {
        if (StoreFacade.isDataLoaded()) {
            adContainer.visibility = View.GONE
            return
        }
        if (bannerAd == null || !bannerAd!!.isActive) {
            bannerAd = BannerAdController.create(activity, adContainer)
            if (!initialized) {
                Analytics.logEvent(
                    "Banner_ASNotInitialisedDelay",
                    "Banner_ASNotInitialisedDelay",
                    "Banner_ASNotInitialisedDelay",
                    "Banner_ASNotInitialisedDelay"
                )
            } else {
                bannerAd?.load()
            }
        }
    }

    fun cancelRectBanner() {
        rectBannerAd?.cancel()
    }

    fun showAppOpenAd(activity: Activity) {
        appOpenAd?.show(activity)
    }

    /**
     * With no app-open controller, for example after loadAppOpen cleared it, the listener
     * completes at once so the caller's flow still continues.
     */
    fun showAppOpenAdOrCallback(activity: Activity, listener: AdEventListener) {
        if (appOpenAd != null) {
            appOpenAd?.showWithListener(activity, listener)
        } else {
            listener.onAdComplete()
        }
    }

    fun showInterstitialAd(activity: Activity) {
        interstitialAd?.show(activity)
    }

    fun populateNativeAd(adView: NativeAdView, viewHolder: NativeAdAssets) {
        nativeAd?.populate(adView, viewHolder)
    }

    fun showRewardAd(activity: Activity) {
        rewardAd?.show(activity)
    }

    fun setInterstitialListener(listener: AdCloseListener) {
        interstitialAd?.setListener(listener)
    }

    /**
     * Stored for future rewarded loads and also attached to the current handler.
     */
    fun setRewardListener(listener: RewardedAdListener) {
        rewardListener = listener
        rewardAd?.setListener(listener)
    }

    fun loadInterstitialOnGameplay(context: Context, count: Long) {
        loadInterstitialOnGameplay(context, count, "")
    }

    /**
     * Loads only on multiples of the remote cutoff, e.g. cutoff 3 gives loads at counts 0, 3, 6,
     * and none at 4.
     */
    private fun loadInterstitialOnGameplay(context: Context, count: Long, placementName: String) {
        if (RemoteConfigHelper.canShowAdOnStartGame() &&
            count % RemoteConfigHelper.startGameAdCutoffCount == 0L
        ) {
            loadInterstitial(context, placementName)
        }
    }

    /**
     * Uses the same modulo test as the gameplay load, plus a loaded interstitial. It returns true
     * only when it attached the listener and called show, and false when nothing was shown.
     */
    fun showInterstitialIfDue(
        activity: Activity, count: Long, listener: AdCloseListener
    ): Boolean {
        var isAdded = false
        if (RemoteConfigHelper.canShowAdOnStartGame() &&
            count % RemoteConfigHelper.startGameAdCutoffCount == 0L &&
            isInterstitialLoaded()
        ) {
            setInterstitialListener(listener)
            showInterstitialAd(activity)
            isAdded = true
        }
        return isAdded
    }

    /**
     * A null controller counts as neither loaded nor loading in all six checks.
     */
    fun isInterstitialLoaded(): Boolean {
        return interstitialAd?.isLoaded() == true
    }

    fun isInterstitialLoading(): Boolean {
        return interstitialAd?.isLoading() == true
    }

    fun isNativeLoaded(): Boolean {
        return nativeAd?.isLoaded == true
    }

    fun isNativeLoading(): Boolean {
        return nativeAd?.isLoading == true
    }

    fun isRewardLoaded(): Boolean {
        return rewardAd?.isLoaded() == true
    }

    fun isRewardLoading(): Boolean {
        return rewardAd?.isLoading() == true
    }

    /**
     * StoreFacade.isDataLoaded() drops the controller, and a remote disable returns but keeps any
     * existing one. Before initialisation the miss is only logged and the load still runs; an
     * existing controller is reused for the load.
     */
    fun loadAppOpen() {
        if (StoreFacade.isDataLoaded()) {
            appOpenAd = null
            return
        }
        if (!RemoteConfigHelper.canShowAppOpenAd()) {
            Analytics.logEvent(
                "AM_AppOpenAdDisabled", "AM_AppOpenAdDisabled", "AM_AppOpenAdDisabled",
                "AM_AppOpenAdDisabled"
            )
            return
        }

        if (!initialized) {
            Analytics.logEvent(
                "AppOpen_ASNotInitialised",
                "AppOpen_ASNotInitialised",
                "AppOpen_ASNotInitialised",
                "AppOpen_ASNotInitialised"
            )
        }
        if (appOpenAd == null) {
            appOpenAd = AppOpenAdController()
        }
        appOpenAd?.load(SelriVioApplication.getInstance())
    }

}
