/*
 * Shows a remove-ads purchase popup inside a host container, with a loader overlay while product
 * data or a purchase is pending. The companion entry point decides whether to show it, inflates
 * the layout, replaces the container's children and calls onCreateView. onCreateView binds the
 * views, applies theme assets and hands the product to loadProductDetails. With no product yet,
 * loadProductDetails asks the Google service to query products and re-enters itself with the
 * result, or closes when none exists. Purchase callbacks close or reset the popup only while it is
 * still attached to a parent.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMRemoveAdsSecondaryActionViewCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.service.IAMGoogleService
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamRemoveAdsPopupViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils
import app.elo.GameStoreManager

/**
 * Remove Ads Popup view
 */
class IAMRemoveAdsPopupView constructor(
    context: Context, attrs: AttributeSet?
) : IAMView(context, attrs) {
    /**
     * Assigned in onCreateView, and the loader methods and isViewActive read it, so calling them
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var removeAdsViewBinding: IamRemoveAdsPopupViewBinding
    /**
     * Suffix appended to most analytics labels so events can be split by where the popup was
     * opened from.
     */
    private lateinit var source: String
    /**
     * One of the companion codes; within this class only ADMOB_CONSENT_FALLBACK changes the
     * popup's content.
     */
    private var callingSource = INAPP_CTA_CLICK

    override fun onDataRefreshed() {

    }

    override fun reloadView() {
    }

    override fun hideLoaderView() {
        // isInvisible sets INVISIBLE rather than GONE, so the overlay keeps its layout space; the
        // progress animation is stopped as well.
        removeAdsViewBinding.removeAdsPopupLoaderView.clLoaderView.isInvisible = true
        removeAdsViewBinding.removeAdsPopupLoaderView.pbLoaderView.stopAnimation()
    }

    /**
     * Show the loader view while preparing popup
     */
    override fun showLoaderView() {
        removeAdsViewBinding.removeAdsPopupLoaderView.clLoaderView.isVisible = true
        removeAdsViewBinding.removeAdsPopupLoaderView.pbLoaderView.startAnimation()
    }

    /**
     * Returns true while the popup is attached to a parent view
     */
    internal override fun isViewActive(): Boolean {
        // A popup removed from its container has no parent, so the asynchronous callbacks below
        // check this before touching views.
        return removeAdsViewBinding.root.parent != null
    }

    /**
     * Call back when activity on back pressed
     */
    override fun onBackPressed() {
        // Back presses are ignored while purchaseRequestState is IN_PROCESS, so the popup cannot
        // be dismissed in the middle of a transaction.
        if (purchaseRequestState != PurchaseRequestState.IN_PROCESS) {
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_RemoveAds_PopupClose",
                "IAM_RemoveAds",
                "IAM_PopupClose",
                "IAM_RemoveAds_PopupClose"
            )
            onCloseView(SCREEN_NAME)
        }
    }

    /**
     * Called when popup is created
     *
     * @param callback store view callback
     */
    internal fun onCreateView(
        callback: IAMStoreViewCallback,
        product: IAMProduct?,
        callingSource: Int,
        source: String
    ) {
        super.onCreateView(SCREEN_NAME)
        this.callback = callback
        this.source = source
        this.callingSource = callingSource
        // The inflated layout's root is this view, so binding to this works, and it must happen
        // before any theme or listener setup below.
        removeAdsViewBinding = IamRemoveAdsPopupViewBinding.bind(this)
        removeAdsViewBinding.ivRemoveAdsClose.setImageDrawable(
            resources.getDrawable(
                theme.btnStoreClose
            )
        )
        removeAdsViewBinding.removeAdsPopupLoaderView.ivLoaderView.setImageDrawable(
            resources.getDrawable(theme.loaderIcon)
        )
        // An empty listener consumes taps on the popup body so they do not fall through to views
        // beneath it.
        removeAdsViewBinding.clRemoveAdsRoot.setOnClickListener { }
        loadHeaderView(removeAdsViewBinding.storeHeaderView)
        removeAdsViewBinding.tvRemoveAdsTitle.typeface = theme.fontTypeface
        removeAdsViewBinding.tvRemoveAdsSecondaryMessage.typeface = theme.fontTypeface
        removeAdsViewBinding.tvGemsQuantity.typeface = theme.fontTypeface
        removeAdsViewBinding.tvRemoveAdsCTA.typeface = theme.fontTypeface
        removeAdsViewBinding.tvSecondaryActionCTA.typeface = theme.fontTypeface
        // Consumes taps on the loader overlay, which keeps the popup's buttons unreachable while
        // loading or purchasing.
        removeAdsViewBinding.removeAdsPopupLoaderView.clLoaderView.setOnClickListener { }
        removeAdsViewBinding.ivRemoveAdsClose.setOnClickListener {
            onCloseView(SCREEN_NAME)
            // Unlike the back-press event, this label carries the source suffix.
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_RemoveAds_PopupClose",
                "IAM_RemoveAds",
                "IAM_PopupClose",
                "IAM_RemoveAds_PopupClose_" + source
            )
        }
        // A null product is allowed here; loadProductDetails then shows the loader and fetches
        // product data.
        loadProductDetails(product)
        attachGemsCollectAnimView(removeAdsViewBinding.root)
    }

    /**
     * Load the product view with product details
     *
     * @param product product details
     */
    private fun loadProductDetails(product: IAMProduct?) {
        if (product != null) {
            hideLoaderView()
            removeAdsViewBinding.ivRemoveAds.isVisible = true
            removeAdsViewBinding.tvRemoveAdsTitle.isVisible = true
            removeAdsViewBinding.tvRemoveAdsCTA.isVisible = true
            // The consent fallback uses fixed string resources instead of the product's title and
            // price, hides the gems row and adds a secondary consent button.
            if (callingSource == ADMOB_CONSENT_FALLBACK) {
                removeAdsViewBinding.tvSecondaryActionCTA.isVisible = true
                removeAdsViewBinding.tvRemoveAdsSecondaryMessage.isVisible = true
                removeAdsViewBinding.llExtraGems.isVisible = false
                removeAdsViewBinding.tvRemoveAdsTitle.text =
                    resources.getString(R.string.alert)
                removeAdsViewBinding.tvRemoveAdsSecondaryMessage.text =
                    resources.getString(R.string.give_ad_consent_message)
                removeAdsViewBinding.tvRemoveAdsCTA.text =
                    resources.getString(R.string.remove_ads)
                removeAdsViewBinding.tvSecondaryActionCTA.text =
                    resources.getString(R.string.give_ad_consent)
                removeAdsViewBinding.tvSecondaryActionCTA.setOnClickListener {
                    (callback as? IAMRemoveAdsSecondaryActionViewCallback)?.also {
                        GameStoreManager.getInstance()
                            .unregisterRefreshCallback("IAM_IAMRemoveAdsPopupView")
                        (callback as IAMRemoveAdsSecondaryActionViewCallback).onSecondaryCTAClick()
                    } ?: kotlin.run {
                        onCloseView(SCREEN_NAME)
                    }
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IAM_RemoveAds_SecondaryActionClick",
                        "IAM_RemoveAds",
                        "IAM_PopupClose",
                        "IAM_RemoveAds_SecondaryActionClick_" + source
                    )
                }
            } else {
                removeAdsViewBinding.tvSecondaryActionCTA.isVisible = false
                removeAdsViewBinding.tvRemoveAdsSecondaryMessage.isVisible = false
                removeAdsViewBinding.tvRemoveAdsTitle.text = product.title
                removeAdsViewBinding.tvRemoveAdsCTA.text = product.formattedPrice
                // For example, quantity 100 and extraQuantity 50 give "+" plus the formatted 150
                // plus the free string; a sum of zero or less hides the row.
                if ((product.quantity + product.extraQuantity) > 0) {
                    removeAdsViewBinding.llExtraGems.isVisible = true
                    removeAdsViewBinding.tvGemsQuantity.text =
                        "+" + IAMUIUtils.getFormattedNumber(product.quantity + product.extraQuantity) + " ${resources.getString(
                            R.string.free
                        )}"
                } else {
                    removeAdsViewBinding.llExtraGems.isVisible = false
                }
            }
            // Known drawable ids use a bundled resource; otherwise the image is loaded from a
            // folder chosen by the device resolution.
            if (!IAMProductImageDrawable.isUnknown(product.imageDrawable)) {
                removeAdsViewBinding.ivRemoveAds.setImageDrawable(
                    resources.getDrawable(IAMProductImageDrawable.drawableId(product.imageDrawable))
                )
            } else {
                IAMImageUtils.loadIAPProductImage(
                    context,
                    removeAdsViewBinding.ivRemoveAds,
                    product,
                    IAMConstants.iamProductImageFolderPath(IAMUIUtils.deviceResolution(context))
                )
            }
            // The listener captures this product, so a later reload with another product installs
            // a new listener that replaces it.
            removeAdsViewBinding.tvRemoveAdsCTA.setOnClickListener {
                // The loader stays up until the purchase callback hides it on failure or closes
                // the popup on success.
                showLoaderView()
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_RemoveAdsPopup_Click",
                    "IAM_RemoveAds",
                    "IAM_Click",
                    "IAM_RemoveAdsPopup_Click_" + source
                )
                initiatePurchase(product,
                    "remove_ads_popup",
                    object : IAMPurchaseRequestViewCallback {
                        override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                            if (isViewActive()) {
                                hideLoaderView()
                                // An already-owned product leaves nothing to sell, so the popup
                                // closes; any other error keeps it open for a retry.
                                if (error == IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED) {
                                    onCloseView(SCREEN_NAME)
                                }
                            }
                        }

                        override fun onPurchaseSuccess() {
                            if (isViewActive()) {
                                onCloseView(SCREEN_NAME)
                            }
                        }
                    })
            }
        } else {
            // The loader remains visible until the product query reports back.
            showLoaderView()
            GameStoreManager.getInstance().googleService.requestToQueryProductDetails(object :
                IAMGoogleService.ProductQueryRequestCallback {
                override fun onProductQueryFinished() {
                    // If the popup was closed while the query ran, the result is ignored.
                    if (isViewActive()) {
                        val removeAdsProduct = IAMHelperService.removeAdsProduct()
                        if (removeAdsProduct != null) {
                            // The product passed here is non-null, so this call takes the first
                            // branch and does not query again.
                            loadProductDetails(removeAdsProduct)
                        } else {
                            onCloseView(SCREEN_NAME)
                        }
                    }
                }
            })
        }
    }

    companion object {
        const val SCREEN_NAME = "IAMRemoveAdsPopupView"
        /**
         * Calling-source codes: APP_OPEN_POPUP only affects whether the popup is shown, and
         * ADMOB_CONSENT_FALLBACK changes its content.
         */
        const val INAPP_CTA_CLICK = 1
        const val APP_OPEN_POPUP = 2
        const val ADMOB_CONSENT_FALLBACK = 3


        /**
         * Returns true only when the popup was attached and set up; false leaves rootView
         * untouched.
         */
        fun checkAndShowRemoveAdsPopupView(
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            callingSource: Int,
            source: String
        ): Boolean {
            if (!IAMHelperService.isRemoveAdsPurchased()) {
                val product = IAMHelperService.removeAdsProduct()
                // The popup is skipped only for an app-open call with no product known. For
                // example, source 2 with a null product returns false, while source 1 with a null
                // product shows the popup with the loader.
                if (!((callingSource == APP_OPEN_POPUP) && (product == null))) {
                    val mView =
                        LayoutInflater.from(activity)
                            .inflate(R.layout.iam_remove_ads_popup_view, rootView, false)
                    rootView.removeAllViews()
                    rootView.addView(mView)
                    (mView as IAMRemoveAdsPopupView).onCreateView(
                        callback,
                        product,
                        callingSource,
                        source
                    )
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IAM_RemoveAds_PopupShown",
                        "IAM_RemoveAds",
                        "IAM_PopupShown",
                        "IAM_RemoveAds_PopupShown_" + source
                    )
                    // Screen tracking is sent only on the path that actually shows the popup.
                    IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
                    return true
                }
            }
            return false
        }
    }
}
