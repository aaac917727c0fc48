/*
 * Shows a popup that offers a reward-ad product, replacing everything in a host container. The
 * companion entry point inflates the layout only when the helper service has a watch-ad product.
 * It attaches the view and calls onCreateView, then asks the callback to load the reward ad and
 * logs analytics. onCreateView binds the views, styles them from the inherited theme, and wires
 * the CTA to start a purchase through the base class, with a loader overlay shown while the
 * request runs. Purchase results close the popup only while it is still attached, and back press
 * cancels a request in flight instead of closing.
 */
package com.selrivio.inappmarket.ui.store

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamWatchAdPopupViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils

internal class IAMWatchAdPopupView(context : Context, attrs : AttributeSet?) : IAMView(context, attrs) {

    companion object{
        const val SCREEN_NAME = "IAMWatchAdPopupView"

        /**
         * Returns false and leaves rootView untouched when there is no watch-ad product. Otherwise
         * it removes every existing child of rootView, adds the popup and returns true. The
         * inflated layout root must be an IAMWatchAdPopupView or the cast throws.
         */
        fun checkAndShowWatchAdPopupView(
            context: Context,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String) : Boolean{

            // This check has to run before inflation because the view's constructor reads the same
            // product with !!, which would throw on null.
            if (IAMHelperService.watchAdProduct() == null) return false
            val view = LayoutInflater.from(context).inflate(
                R.layout.iam_watch_ad_popup_view, rootView, false)
            rootView.removeAllViews()
            rootView.addView(view)
            (view as IAMWatchAdPopupView).onCreateView(callback, source)
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAd_PopupShown",
                "IAM_WatchAd", "IAM_PopupShown", "IAM_WatchAd_PopupShown_${source}")
            callback.iamLoadRewardAd()
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            return true
        }
    }

    private lateinit var source : String
    /**
     * Resolved while the layout is inflated. It throws if the helper service has no watch-ad
     * product, which checkAndShowWatchAdPopupView rules out beforehand.
     */
    private val watchAdProduct: IAMProduct = IAMHelperService.watchAdProduct()!!
    private lateinit var watchAdViewBinding: IamWatchAdPopupViewBinding

    /**
     * Must run before any member that uses watchAdViewBinding or source, since both are lateinit
     * and are first set here; the companion calls it right after adding the view.
     */
    internal fun onCreateView(callback: IAMStoreViewCallback, source : String){
        super.onCreateView(SCREEN_NAME)
        this.callback = callback
        this.source = source
        watchAdViewBinding = IamWatchAdPopupViewBinding.bind(this)

        /**********************************ROOT VIEW COMPONENTS********************************/
        watchAdViewBinding.ivWatchAdClose.setImageDrawable(resources.getDrawable(theme.btnStoreClose))

        // The empty listener makes the root consume taps, so they do not fall through to views
        // beneath the popup.
        watchAdViewBinding.clWatchAdRoot.setOnClickListener {  }
        /**********************************ROOT VIEW COMPONENTS********************************/

        /**********************************Loader View COMPONENTS********************************/

        watchAdViewBinding.watchAdPopupLoaderView.ivLoaderView.setImageDrawable(
            resources.getDrawable(theme.loaderIcon))

        // The overlay starts hidden; showLoaderView reveals it only once a purchase request
        // begins.
        hideLoaderView()
        /**********************************Loader View COMPONENTS********************************/

        watchAdViewBinding.tvWatchAd.setTypeface(theme.fontTypeface)
        watchAdViewBinding.tvGemsQuantity.setTypeface(theme.fontTypeface)
        watchAdViewBinding.tvWatchAdCTA.setTypeface(theme.fontTypeface)

        /*********************************HEADER VIEW COMPONENTS***********************************/
        val headerView = watchAdViewBinding.storeHeaderView
        loadHeaderView(headerView)
        /*********************************HEADER VIEW COMPONENTS***********************************/

        val tvGemsQuantity = watchAdViewBinding.tvGemsQuantity
        // Displays base plus bonus amount; for example, quantity 50 with extraQuantity 10 shows
        // the formatted form of 60.
        tvGemsQuantity.text = IAMUIUtils.getFormattedNumber(watchAdProduct.quantity
                    + watchAdProduct.extraQuantity)

        // Products with a known bundled drawable use that resource directly; otherwise the image
        // is loaded into ivWatchAd from a folder path chosen by the device resolution.
        if(!IAMProductImageDrawable.isUnknown(watchAdProduct.imageDrawable)){
            watchAdViewBinding.ivWatchAd.setImageDrawable(resources.getDrawable(IAMProductImageDrawable.drawableId(
                watchAdProduct.imageDrawable)))
        } else {
            IAMImageUtils.loadIAPProductImage(context, watchAdViewBinding.ivWatchAd, watchAdProduct,
                IAMConstants.iamProductImageFolderPath(
                    IAMUIUtils.deviceResolution(context)
                ))
        }
        watchAdViewBinding.tvWatchAdCTA.setOnClickListener {
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdPopup_Click",
                "IAM_WatchAd", "IAM_Click", "IAM_WatchAdPopup_Click_${source}")
            // When offline, only the callback is told; no loader is shown and no request starts.
            if(!NetworkManager.isConnected()){
                callback.handleNoNetwork()
            } else {
                showLoaderView()
                initiatePurchase(watchAdProduct,source, object : IAMPurchaseRequestViewCallback{
                    override fun onPurchaseSuccess() {
                        // Results can arrive after the popup was detached, so closing is skipped
                        // unless the view is still attached.
                        if(isViewActive()){
                            onCloseView(SCREEN_NAME)
                        }
                    }

                    override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                        if(isViewActive()){
                            when(error){
                                // An already-purchased product closes the popup just as success
                                // does; any other error leaves it open.
                                IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED -> onCloseView(SCREEN_NAME)
                                else -> {

                                }
                            }
                        }
                    }

                })
            }
        }

        watchAdViewBinding.ivWatchAdClose.setOnClickListener {
            onCloseView(SCREEN_NAME)
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdPopup_PopupClose",
                "IAM_WatchAdPopup", "IAM_PopupClose", "IAM_WatchAdPopup_PopupClose_${source}")
        }

        // Swallows taps on the overlay so the CTA and close button underneath cannot be pressed
        // while a request runs.
        watchAdViewBinding.watchAdPopupLoaderView.clLoaderView.setOnClickListener {  }
        attachGemsCollectAnimView(watchAdViewBinding.root)
    }

    override fun onDataRefreshed() {

    }

    override fun showLoaderView() {
        watchAdViewBinding.watchAdPopupLoaderView.clLoaderView.visibility = View.VISIBLE
        watchAdViewBinding.watchAdPopupLoaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        watchAdViewBinding.watchAdPopupLoaderView.clLoaderView.visibility = View.INVISIBLE
        watchAdViewBinding.watchAdPopupLoaderView.pbLoaderView.stopAnimation()
    }

    override fun reloadView(){

    }

    override fun isViewActive(): Boolean {
        // The view counts as active only while its root still has a parent; once it is removed
        // from its container, purchase callbacks stop acting on it.
        return watchAdViewBinding.root.parent != null
    }

    override fun onBackPressed() {
        // While a request is IN_PROCESS, back cancels it and hides the loader but keeps the popup
        // open. A later back press closes the popup once the state is no longer IN_PROCESS.
        if(purchaseRequestState == PurchaseRequestState.IN_PROCESS){
            cancelCurrentRequest()
            hideLoaderView()
        } else {
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAd_PopupClose",
                "IAM_WatchAd", "IAM_PopupClose", "IAM_WatchAd_PopupClose_${source}")
            onCloseView(SCREEN_NAME)
        }
    }
}
