/*
 * Loads and shows a single AdMob app-open ad, treating it as usable for up to four hours and
 * reloading after it is dismissed or fails to show. Construction registers activity lifecycle
 * callbacks that track the most recently started activity, then starts the first load at once.
 * loadAd, the load callback and the full-screen callback share mAppOpenAd, loadTime, isLoadingAd
 * and isShowingAd, which together decide whether a new load or show may begin. A failed load is
 * retried once over the instance's lifetime. Load, failure, show and close events go to
 * IAMGoogleAnalytics.
 */
package com.selrivio.inappmarket.ads.appopen

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.elo.GameStoreManager
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AdmobSelriVioAppOpenAd(application: Application) : SelriVioAppOpenAd {
    /** The current {@link AppOpenAd}.  */
    private var mAppOpenAd: AppOpenAd? = null
    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.  */
    private var loadTime: Long = 0
    /** Keep track of the current Activity.  */
    private var currentActivity: Activity? = null
    /** Boolean variable to keep track if app open ad is being shown  */
    private var isShowingAd = false
    private var isLoadingAd = false
    /**
     * Allows one automatic retry after the first load failure. It is cleared by that failure and
     * never set again.
     */
    private var shouldRetry = true

    init{
        shouldRetry = true

        application.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                }

                override fun onActivityStarted(activity: Activity) {
                    // Held while an ad is on screen, so activities started during the ad do not
                    // replace the host activity.
                    if (!isShowingAd) currentActivity = activity
                }

                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    savedInstanceState: Bundle
                ) {
                }

                override fun onActivityDestroyed(activity: Activity) {

                }
            })
        loadAd(application)
    }
    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // Example: an ad loaded 3 hours ago gives 10,800,000 ms, which is under 4 × 3,600,000 =
        // 14,400,000, so the result is true. At 5 hours it is false.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /**
     * An ad older than four hours counts as not loaded, so loadAd fetches a replacement over it.
     */
    override val isLoaded: Boolean
        get() = (mAppOpenAd != null && wasLoadTimeLessThanNHoursAgo(4))

    override val isLoading: Boolean
        get() = isLoadingAd

    override fun loadAd(context: Context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoaded || isLoading) return
        // Set before the asynchronous load, so overlapping calls return at the guard above.
        isLoadingAd = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            context,
            GameStoreManager.getInstance().clientCallback.admobAdUnitId(AdType.APP_OPEN),
            request,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    isLoadingAd = false
                    mAppOpenAd = appOpenAd
                    loadTime = Date().time
                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_AppOpenAdLoaded",
                        "AM_AppOpenAdLoaded",
                        "AM_AppOpenAdLoaded",
                        "AM_AppOpenAdLoaded"
                    )
                }

                // Only this instance's first failure triggers a retry. shouldRetry is cleared
                // right after the retry is requested, and the retry's callback arrives later, so
                // it sees false.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mAppOpenAd = null
                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_AppOpenAdLoadFailed",
                        "AM_AppOpenAdLoadFailed",
                        "AM_AppOpenAdLoadFailed",
                        "AM_AppOpenAdLoadFailed"
                    )
                    // Cleared before retrying, or the loadAd guard would see a load in progress
                    // and skip the retry.
                    isLoadingAd = false
                    if (shouldRetry) {
                        IAMGoogleAnalytics
                            .sendCustomEvent(
                                "AM_AppOpenAdLoadFailed_Retry",
                                "AM_AppOpenAdLoadFailed_Retry",
                                "AM_AppOpenAdLoadFailed_Retry",
                                "AM_AppOpenAdLoadFailed_Retry"
                            )
                        loadAd(context)
                    }
                    shouldRetry = false
                }
            })
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    override fun showAdIfAvailable(context: Context, listener: SelriVioAppOpenAdListener) {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (isShowingAd) return else if (!isLoaded) {
            // With no fresh ad cached, a show request only starts a load. The caller gets no ad
            // and no onAdClosed for this request.
            loadAd(context)
            return
        } else if (currentActivity == null || !listener.canShowAdOnCurrentActivity(currentActivity!!)) return
        // Captures this call's listener and context. Both dismissal and show failure clear the ad,
        // release isShowingAd, notify the listener and start the next load.
        mAppOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Set the reference to null so isLoaded returns false.
                IAMGoogleAnalytics.sendEvent("AM_AppOpenAdLoadClosed", "AM_AppOpenAdLoadClosed", "AM_AppOpenAdLoadClosed")
                mAppOpenAd = null
                isShowingAd = false
                listener.onAdClosed()
                loadAd(context)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "AM_AppOpenAdFailedToShow", "AM_AppOpenAdFailedToShow",
                    "AM_AppOpenAdFailedToShow", "AM_AppOpenAdFailedToShow_" + adError.code
                )
                mAppOpenAd = null
                isShowingAd = false
                listener.onAdClosed()
                loadAd(context)
            }

            override fun onAdShowedFullScreenContent() {
                IAMGoogleAnalytics.sendEvent("AM_AppOpenAdLoadOpened", "AM_AppOpenAdLoadOpened", "AM_AppOpenAdLoadOpened")
            }
        }
        // Set before show, so a second showAdIfAvailable during the hand-off returns at the first
        // check.
        isShowingAd = true
        if (mAppOpenAd != null) mAppOpenAd!!.show(currentActivity ?: return)
    }

}
