/*
 * Shows a popup that offers one inventory product, which the user can redeem with the product's
 * own currency or by watching ads. The companion function inflates the layout into a root view in
 * place of its children, then calls onCreateView, which binds the views, fills in text and prices,
 * and wires the close, currency and watch-ad buttons. Each redeem path shows the loader and calls
 * initiateRedeem. On success it looks the product up again through IAMHelperService to either open
 * the purchase success popup or refresh the prices. onCreateView must run before any other member
 * here, because it sets the lateinit fields they read.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCallback
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamInventoryProductMarketingPopupViewV2Binding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.utils.IAMUIUtils

/**
 * The lateinit fields below are set only in onCreateView, so calling loader, back-press or reload
 * methods on an instance that was inflated but never set up throws
 * UninitializedPropertyAccessException.
 */
open class IAMInventoryProductMarketingPopupViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : IAMView(context, attrs) {
    /**
     * Replaced with a freshly looked-up copy in onRedeemSuccess, reloadView and onDataRefreshed,
     * so the button handlers always read the latest purchase and price state.
     */
    private lateinit var userProduct: IAMUserProduct
    private lateinit var inventoryProductViewBinding: IamInventoryProductMarketingPopupViewV2Binding
    private lateinit var source: String

    companion object {
        const val SCREEN_NAME = "IAMInventoryProductMarketingPopupView"
        /**
         * Returns true on every path shown. The root of the given layout must be this class,
         * otherwise the cast before onCreateView throws ClassCastException.
         */
        fun checkAndShowInventoryProductPopupView(
            userProduct: IAMUserProduct,
            message: String,
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String,
            layout: Int = R.layout.iam_inventory_product_marketing_popup_view_v2
        ): Boolean {
            // Inflated with attachToRoot set to false so that rootView can be cleared before the
            // view is added by hand.
            val view = LayoutInflater.from(activity).inflate(
                layout, rootView, false
            )
            // Drops whatever rootView showed before, so the popup is its only child.
            rootView.removeAllViews()
            rootView.addView(view)
            (view as IAMInventoryProductMarketingPopupViewV2).onCreateView(
                rootView,
                callback, userProduct, message,
                source
            )
            // The shown event carries the product id and the source in separate labels, matching
            // the close and click events below.
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_InvPMarketing_PopupShown",
                "IAM_InvPMarketing",
                "IAM_InvPMarketing_PopupShown_${userProduct.productId}",
                "IAM_InvPMarketing_PopupShown_$source"
            )
            IAMGoogleAnalytics.sendTracker("IAM_InvPMarketingPopupView")
            return true
        }
    }

    internal fun onCreateView(
        containerView: ViewGroup,
        callback: IAMStoreViewCallback,
        userProduct: IAMUserProduct,
        message: String,
        source: String
    ) {
        super.onCreateView(SCREEN_NAME)
        this.userProduct = userProduct
        // The reward ad is preloaded only when the watch-ad option will be offered, because
        // populatePurchaseDetails hides that button otherwise.
        if (userProduct.isWatchAdCurrencyAvailable) {
            callback.iamLoadRewardAd()
        }
        // Sets the inherited callback, which the close, purchase success and no-network paths use
        // later.
        this.callback = callback
        this.source = source
        // The binding must exist before hideLoaderView and populatePurchaseDetails run below,
        // since both read it.
        inventoryProductViewBinding = IamInventoryProductMarketingPopupViewV2Binding.bind(this)
        (inventoryProductViewBinding.ivInventoryProductClose).setImageDrawable(
            resources.getDrawable(theme.btnStoreClose)
        )
        (inventoryProductViewBinding.inventoryPopupLoaderView.ivLoaderView).setImageDrawable(
            resources.getDrawable(theme.loaderIcon)
        )

        // An empty listener makes the root clickable, so taps on the popup are consumed and do not
        // reach views underneath it.
        inventoryProductViewBinding.clInventoryProductRoot.setOnClickListener { }

        val storeHeaderViewBinding = inventoryProductViewBinding.storeHeaderView
        loadHeaderView(storeHeaderViewBinding)
        // The popup opens with the loader hidden; it is shown only once a redeem request starts.
        hideLoaderView()
        inventoryProductViewBinding.tvInventoryProduct.setTypeface(theme.fontTypeface)
        inventoryProductViewBinding.tvInventoryProductDescription.setTypeface(theme.fontTypeface)
        inventoryProductViewBinding.tvWatchAd.setTypeface(theme.fontTypeface)
        inventoryProductViewBinding.tvGemsCurrency.setTypeface(theme.fontTypeface)
        inventoryProductViewBinding.tvWatchAdMessage.setTypeface(theme.fontTypeface)

        inventoryProductViewBinding.ivInventoryProduct.setImageDrawable(
            context.resources.getDrawable(userProduct.productImage)
        )
        inventoryProductViewBinding.llWatchAd.background =
            context.resources.getDrawable(R.drawable.btn_dark_red)
        inventoryProductViewBinding.llGemsCurrency.background =
            context.resources.getDrawable(R.drawable.btn_dark_red)
        inventoryProductViewBinding.tvInventoryProduct.text = userProduct.productTitle
        inventoryProductViewBinding.tvInventoryProductDescription.text = message

        // If the product is already purchased, this closes the popup before any button listener
        // below is attached.
        populatePurchaseDetails()

        inventoryProductViewBinding.ivInventoryProductClose.setOnClickListener {
            IAMUIUtils.animClick(
                inventoryProductViewBinding.ivInventoryProductClose,
                context,
                object : IAMCallback {
                    override fun call() {
                        IAMGoogleAnalytics.sendCustomEvent(
                            "IAM_InvPMarketing_PopupClose",
                            "IAM_InvPMarketing",
                            "IAM_InvPMarketing_PopupClose_${userProduct.productId}",
                            "IAM_InvPMarketing_PopupClose_$source"
                        )
                        onCloseView(SCREEN_NAME)
                    }
                }
            )

        }

        inventoryProductViewBinding.llGemsCurrency.setOnClickListener {
            IAMUIUtils.animClick(inventoryProductViewBinding.llGemsCurrency, context,
                object : IAMCallback {
                    override fun call() {
                        // Taps on a product that is already purchased do nothing, and no click
                        // event is sent.
                        if (!userProduct.isPurchased) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_InvPMarketing_PClick",
                                "IAM_InvPMarketing",
                                "IAM_InvPMarketing_PClick_$source",
                                "IAM_InvPMarketing_PClick_${userProduct.productId}"
                            )
                            if (!NetworkManager.isConnected()) {
                                callback.handleNoNetwork()
                            } else {
                                showLoaderView()
                                // Pays in the product's own currency. The loader shown just before
                                // is not hidden in the success path of this class.
                                initiateRedeem(userProduct.product, userProduct.product.currency(), source,
                                    object : IAMRedeemRequestViewCallback {
                                        override fun onRedeemSuccess() {
                                            this@IAMInventoryProductMarketingPopupViewV2.onRedeemSuccess(
                                                containerView
                                            )
                                        }

                                        override fun onRedeemFailure(error: IAMTransactionRequestError) {
                                            // Only a gem shortfall is handled: it replaces the
                                            // popup in containerView with the gems store. Other
                                            // errors get no handling here.
                                            if (error == IAMTransactionRequestError.INSUFFICIENT_GEMS) {
                                                IAMStoreView.showInAppMarketView(
                                                    context as Activity,
                                                    containerView,
                                                    callback,
                                                    IAMProductType.GEMS,
                                                    source
                                                )
                                            }
                                        }
                                    })
                            }
                        }
                    }
                })

        }

        inventoryProductViewBinding.llWatchAd.setOnClickListener {
            IAMUIUtils.animClick(inventoryProductViewBinding.llWatchAd, context,
                object : IAMCallback {
                    override fun call() {
                        if (!userProduct.isPurchased) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_InvPMarketing_WAdClick",
                                "IAM_InvPMarketing",
                                "IAM_InvPMarketing_WAdClick_$source",
                                "IAM_InvPMarketing_WAdClick_${userProduct.productId}"
                            )
                            if (!NetworkManager.isConnected()) {
                                callback.handleNoNetwork()
                            } else {
                                showLoaderView()
                                // Always uses WATCH_AD, whatever currency the product itself uses.
                                initiateRedeem(userProduct.product, IAMCurrency.WATCH_AD, source,
                                    object : IAMRedeemRequestViewCallback {
                                        override fun onRedeemSuccess() {
                                            this@IAMInventoryProductMarketingPopupViewV2.onRedeemSuccess(
                                                containerView
                                            )
                                        }

                                        // Watch-ad failures are left to the base view; nothing is
                                        // done here.
                                        override fun onRedeemFailure(error: IAMTransactionRequestError) {
                                        }
                                    })
                            }
                        }
                    }
                })
        }

        //This is dummy event listener
        inventoryProductViewBinding.inventoryPopupLoaderView.clLoaderView.setOnClickListener { }
        attachGemsCollectAnimView(inventoryProductViewBinding.root)
    }

    override fun showLoaderView() {
        // Making the loader visible also puts its clickable overlay over the buttons while a
        // request runs.
        inventoryProductViewBinding.inventoryPopupLoaderView.clLoaderView.visibility = VISIBLE
        inventoryProductViewBinding.inventoryPopupLoaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        // INVISIBLE keeps the loader's layout space, unlike the GONE used for the watch-ad row.
        inventoryProductViewBinding.inventoryPopupLoaderView.clLoaderView.visibility = INVISIBLE
        inventoryProductViewBinding.inventoryPopupLoaderView.pbLoaderView.stopAnimation()
    }

    internal override fun isViewActive(): Boolean {
        // True while the root is attached to a parent; once the view is removed from its container
        // it reports inactive.
        return inventoryProductViewBinding.root.parent != null
    }

    override fun onBackPressed() {
        IAMGoogleAnalytics.sendCustomEvent(
            "IAM_InvPMarketing_PopupClose",
            "IAM_InvPMarketing",
            "IAM_InvPMarketing_PopupClose_${userProduct.productId}",
            "IAM_InvPMarketing_PopupClose_$source"
        )
        // The close event above is sent in every state. A back press during an ad cancels the
        // request and keeps the popup open, a back press during any other in-process redeem is
        // ignored, and in every other state the popup closes.
        if (redeemRequestState == IAMView.RedeemRequestState.WATCH_AD_IN_PROCESS) {
            cancelCurrentRequest()
            hideLoaderView()
        } else if (redeemRequestState != IAMView.RedeemRequestState.IN_PROCESS) {
            onCloseView(SCREEN_NAME)
        }
    }

    /**
     * Example: after a watch-ad redeem that still leaves more ads to watch, isPurchased stays
     * false, so only the prices and the ad count refresh. Once the product is bought, the success
     * popup takes over, and this popup closes only if that call returns false. A null lookup
     * changes nothing.
     */
    fun onRedeemSuccess(containerView: ViewGroup) {
        val userProductCurr = IAMHelperService.getClientSupportedInventoryProductByProductId(
            userProduct.productId
        )
        if (userProductCurr != null) {
            if (userProductCurr.isPurchased) {
                if (!IAMInventoryProductPurchaseSuccessViewV2.checkAndShowInventoryProductPurchaseSuccessPopupView(
                        userProductCurr, context, containerView, callback, source
                    )
                ) {
                    onCloseView(SCREEN_NAME)
                }
            } else {
                userProduct = userProductCurr
                populatePurchaseDetails()
            }
        }
    }

    /**
     * Unlike onDataRefreshed, this closes a purchased product directly and sends no close
     * analytics event.
     */
    override fun reloadView() {
        val userProductCurr = IAMHelperService.getClientSupportedInventoryProductByProductId(
            userProduct.productId
        )
        if (userProductCurr != null) {
            if (userProductCurr.isPurchased) {
                onCloseView(SCREEN_NAME)
            } else {
                userProduct = userProductCurr
                populatePurchaseDetails()
            }
        }
    }

    /**
     * Purchased products are still routed through populatePurchaseDetails, which sends the close
     * event and closes the view.
     */
    override fun onDataRefreshed() {
        val userProductCurr = IAMHelperService.getClientSupportedInventoryProductByProductId(
            userProduct.productId
        )
        if (userProductCurr != null) {
            userProduct = userProductCurr
            populatePurchaseDetails()
        }
    }

    private fun populatePurchaseDetails() {
        // Both prices are written before the purchased check, so they are refreshed even when the
        // popup is about to close.
        inventoryProductViewBinding.tvWatchAd.text = userProduct.watchAdFormattedPrice.toString()
        inventoryProductViewBinding.tvGemsCurrency.text = userProduct.gemsFormattedPrice.toString()
        if (userProduct.isPurchased) {
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_InvPMarketing_PopupClose",
                "IAM_InvPMarketing",
                "IAM_InvPMarketing_PopupClose_${userProduct.productId}",
                "IAM_InvPMarketing_PopupClose_$source"
            )
            onCloseView(SCREEN_NAME)
        } else {
            if (userProduct.isWatchAdCurrencyAvailable) {
                // Built as prefix, required ad count, suffix, joined by single spaces; for
                // example, watchAdRequired 3 gives "<prefix> 3 <suffix>".
                inventoryProductViewBinding.tvWatchAdMessage.text =
                    "${resources.getString(R.string.watch_ad_message_prefix)} ${userProduct.watchAdRequired} ${
                        resources.getString(
                            R.string.watch_ad_message_suffix
                        )
                    }"
                inventoryProductViewBinding.llWatchAd.visibility = VISIBLE
                inventoryProductViewBinding.tvWatchAdMessage.visibility = VISIBLE
            } else {
                // GONE removes the watch-ad button and its message from the layout entirely when
                // no ad option exists.
                inventoryProductViewBinding.llWatchAd.visibility = GONE
                inventoryProductViewBinding.tvWatchAdMessage.visibility = GONE
            }
        }
    }
}
