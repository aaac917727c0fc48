/*
 * Holds at most one loaded app-open ad and at most one load in flight, and shows the held ad on
 * request. After a shown ad is dismissed, it is dropped and a fresh load starts, so the next show
 * can find one ready.
 */
package appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.selrivio.inappmarket.R

/** The app-open ad: loaded once, shown when the app comes to the front. */
class AppOpenAdController {
    private var ad: AppOpenAd? = null
    private var isLoading = false

    fun load(context: Context) {
        // Skips when an ad is already held or a request is pending, so repeated calls make only
        // one request.
        if (ad != null || isLoading) return
        isLoading = true
        AppOpenAd.load(context, context.getString(R.string.app_open_ad_id), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(loaded: AppOpenAd) {
                    isLoading = false
                    ad = loaded
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoading = false
                    ad = null
                }
            })
    }

    fun show(activity: Activity) {
        showWithListener(activity, null)
    }

    /** Shows a loaded ad; with none, tells the listener it is still loading or that there is none. */
    fun showWithListener(activity: Activity, listener: AdEventListener?) {
        val loaded = ad
        if (loaded == null) {
            // The listener learns whether to wait (a load is pending) or to carry on with no ad
            // (nothing is loaded and nothing is loading).
            if (isLoading) listener?.onAdPending() else listener?.onAdComplete()
            return
        }
        loaded.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                ad = null
                listener?.onAdDismissed()
                // The application context is used for the reload so the request does not keep the
                // dismissed Activity.
                load(activity.applicationContext)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                ad = null
                listener?.onAdComplete()
            }
        }
        loaded.show(activity)
    }
}
