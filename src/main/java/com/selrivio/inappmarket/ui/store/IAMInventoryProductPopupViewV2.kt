/*
 * Shows one inventory product as a popup in which the user can pay with gems or by watching ads,
 * plus a separate watch-ad sub-popup that can be opened right away. The companion factory inflates
 * the layout into a container, replacing its children, and calls onCreateView. onCreateView binds
 * the views, applies the theme and wires click handlers that send analytics events and call
 * initiateRedeem, all sharing one redeem callback. After a successful redeem, reloadView and
 * onDataRefreshed re-read the product from IAMHelperService by id and redraw the buttons or close
 * the popup. The lateinit fields are only set in onCreateView, so every override here assumes it
 * has already run.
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
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamInventoryProductPopupViewV2Binding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils

/**
 * Open, layout-inflated popup whose lifecycle hooks (back press, reload, data refresh, loader)
 * come from IAMView; the root element of its layout must be this class, because the factory casts
 * the inflated view to it.
 */
internal open class IAMInventoryProductPopupViewV2 : IAMView {
    /**
     * Replaced by fresh copies from IAMHelperService in reloadView, onDataRefreshed and
     * onRedeemSuccess; populatePurchaseDetails reads this field, so assign it before redrawing.
     */
    private lateinit var userProduct: IAMUserProduct
    /**
     * Caller-supplied origin tag, appended to analytics actions and labels and passed on to redeem
     * requests and follow-up views.
     */
    private lateinit var source: String
    /**
     * Bound to this view itself in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inventoryProductViewBinding: IamInventoryProductPopupViewV2Binding


    /**
     * Two-argument constructor that LayoutInflater uses when it builds this view from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onBackPressed() {
        val action = "IAM_InventoryProduct_PopupClose_${userProduct.productId}"
        val label = "IAM_InventoryProduct_PopupClose_$source"
        IAMGoogleAnalytics.sendCustomEvent(
            "IAM_InventoryProduct_PopupClose",
            "IAM_InventoryProduct",
            action,
            label,
        )
        // While an ad is being watched, back cancels only that request and hides the loader,
        // leaving the popup open. While any other redeem is IN_PROCESS, back is ignored so the
        // popup cannot close mid-transaction. Otherwise it closes.
        if (redeemRequestState == RedeemRequestState.WATCH_AD_IN_PROCESS) {
            cancelCurrentRequest()
            hideLoaderView()
        } else if (redeemRequestState != RedeemRequestState.IN_PROCESS) {
            onCloseView(SCREEN_NAME)
        }
    }

    /**
     * Active only while the root is attached; a later removeAllViews on the container detaches it
     * and makes this false.
     */
    override fun isViewActive(): Boolean {
        return inventoryProductViewBinding.root.parent != null
    }

    /**
     * A null lookup leaves the view untouched; a purchased product closes the popup, and an
     * unpurchased one redraws the buttons.
     */
    override fun reloadView() {
        val inventoryProduct =
            IAMHelperService.getClientSupportedInventoryProductByProductId(userProduct.productId)

        if (inventoryProduct != null) {
            if (inventoryProduct.isPurchased) {
                onCloseView(SCREEN_NAME)
            } else {
                userProduct = inventoryProduct
                populatePurchaseDetails()
            }
        }
    }

    /**
     * Unlike reloadView, this never closes the popup: a purchased product is shown through the
     * purchased badge in populatePurchaseDetails.
     */
    override fun onDataRefreshed() {
        val inventoryProduct =
            IAMHelperService.getClientSupportedInventoryProductByProductId(userProduct.productId)

        if (inventoryProduct != null) {
            userProduct = inventoryProduct
            populatePurchaseDetails()
        }
    }

    /**
     * INVISIBLE keeps the loader's layout space; the progress animation is stopped with it so it
     * does not keep running while hidden.
     */
    override fun hideLoaderView() {
        inventoryProductViewBinding.inventoryPopupLoaderView.clLoaderView.visibility =
            INVISIBLE
        inventoryProductViewBinding.inventoryPopupLoaderView.pbLoaderView.stopAnimation()
    }

    override fun showLoaderView() {
        inventoryProductViewBinding.inventoryPopupLoaderView.clLoaderView.visibility =
            VISIBLE
        inventoryProductViewBinding.inventoryPopupLoaderView.pbLoaderView.startAnimation()
    }

    /**
     * Sets the fields, theme images, fonts, texts and click handlers, then may open the watch-ad
     * sub-popup or start a gem redeem at once depending on currency. The userProduct, source and
     * callback parameters shadow the fields inside the lambdas below.
     */
    internal fun onCreateView(
        callback: IAMStoreViewCallback,
        userProduct: IAMUserProduct,
        currency: IAMCurrency?,
        source: String,
        containerView: ViewGroup,
        canRedirectToStore: Boolean,
    ) {
        // Base setup for this screen name runs before any field here is assigned.
        super.onCreateView(SCREEN_NAME)

        this.userProduct = userProduct
        // The reward ad is requested as soon as the popup is created, and only when the product
        // can be paid for with ads.
        if (userProduct.isWatchAdCurrencyAvailable) {
            callback.iamLoadRewardAd()
        }
        // Stored on the base class; onRedeemSuccess hands this field to the purchase-success
        // popup.
        this.callback = callback
        this.source = source
        // The inflated root is this view, so binding to this gives access to its children; every
        // binding access below depends on this line.
        inventoryProductViewBinding = IamInventoryProductPopupViewV2Binding.bind(this)

        inventoryProductViewBinding.ivInventoryProductClose.setImageDrawable(
            resources.getDrawable(theme.btnStoreClose)
        )

        inventoryProductViewBinding.inventoryPopupLoaderView.ivLoaderView.setImageDrawable(
            resources.getDrawable(theme.loaderIcon)
        )

        // Consume clicks so they don't reach the views underneath the popup
        inventoryProductViewBinding.clInventoryProductRoot.setOnClickListener { }

        loadHeaderView(inventoryProductViewBinding.storeHeaderView)

        // The loader starts hidden; the click handlers show it just before each redeem.
        hideLoaderView()

        inventoryProductViewBinding.tvInventoryProduct.typeface = theme.fontTypeface
        inventoryProductViewBinding.tvWatchAd.typeface = theme.fontTypeface
        inventoryProductViewBinding.tvGemsCurrency.typeface = theme.fontTypeface
        inventoryProductViewBinding.tvInventoryProductPurchased.typeface = theme.fontTypeface
        inventoryProductViewBinding.tvWatchAdEarnGems.typeface = theme.fontTypeface
        inventoryProductViewBinding.tvWatchAdGemsQuantity.typeface = theme.fontTypeface
        inventoryProductViewBinding.tvWatchAdCTA.typeface = theme.fontTypeface
        inventoryProductViewBinding.tvWatchAdMessage.typeface = theme.fontTypeface

        inventoryProductViewBinding.ivInventoryProduct.setImageDrawable(
            context.resources.getDrawable(userProduct.productImage)
        )
        inventoryProductViewBinding.llWatchAd.background =
            context.resources.getDrawable(
                R.drawable.btn_dark_red
            )
        inventoryProductViewBinding.llGemsCurrency.background =
            context.resources.getDrawable(
                R.drawable.btn_dark_red
            )

        inventoryProductViewBinding.tvWatchAd.text =
            userProduct.watchAdFormattedPrice.toString()
        inventoryProductViewBinding.tvGemsCurrency.text =
            userProduct.gemsFormattedPrice.toString()
        inventoryProductViewBinding.tvInventoryProduct.text = userProduct.productTitle

        // Decides from isPurchased which buttons and which watch-ad count text are visible.
        populatePurchaseDetails()

        // Alias for the popup, because inside the anonymous IAMCallback objects `this` is the
        // callback.
        val v = this

        inventoryProductViewBinding.ivInventoryProductClose.setOnClickListener {
            IAMUIUtils.animClick(
                v.inventoryProductViewBinding.ivInventoryProductClose,
                context,
                object : IAMCallback {
                    override fun call() {
                        // Unlike onBackPressed, this event puts source in the action and productId
                        // in the label.
                        IAMGoogleAnalytics.sendCustomEvent(
                            "IAM_InventoryProduct_PopupClose",
                            "IAM_InventoryProduct",
                            "IAM_InventoryProduct_PopupClose_$source",
                            "IAM_InventoryProduct_PopupClose_${userProduct.productId}"
                        )
                        v.onCloseView(SCREEN_NAME)
                    }
                }
            )
        }

        // Closing the sub-popup only returns to the main product popup; the view stays open.
        inventoryProductViewBinding.ivWatchAdPopupClose.setOnClickListener {
            IAMUIUtils.animClick(
                v.inventoryProductViewBinding.ivWatchAdPopupClose,
                context,
                object : IAMCallback {
                    override fun call() {
                        v.hideWatchAdView()
                    }
                }
            )
        }

        // Shared by the gem button, the watch-ad button, the sub-popup CTA and the automatic gem
        // redeem below.
        val redeemCallback: IAMRedeemRequestViewCallback = object : IAMRedeemRequestViewCallback {
            override fun onRedeemSuccess() {
                this@IAMInventoryProductPopupViewV2.onRedeemSuccess(containerView)
            }

            override fun onRedeemFailure(error: IAMTransactionRequestError) {
                // Only an INSUFFICIENT_GEMS failure with redirect allowed opens the market on the
                // GEMS tab; other failures get no handling here. The cast requires the view's
                // context to be an Activity.
                if (error === IAMTransactionRequestError.INSUFFICIENT_GEMS && canRedirectToStore) {
                    IAMStoreView.showInAppMarketView(
                        context as Activity,
                        containerView,
                        callback,
                        IAMProductType.GEMS,
                        source
                    )
                }
            }
        }

        inventoryProductViewBinding.llGemsCurrency.setOnClickListener {
            IAMUIUtils.animClick(
                v.inventoryProductViewBinding.llGemsCurrency,
                context,
                object : IAMCallback {
                    override fun call() {
                        // userProduct here is the onCreateView parameter, so this check uses the
                        // product as first passed in, not any later refreshed copy in the field.
                        if (!userProduct.isPurchased) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_InventoryProduct_PurchaseClick",
                                "IAM_InventoryProduct",
                                "IAM_InventoryProduct_PurchaseClick_$source",
                                "IAM_InventoryProduct_PurchaseClick_${userProduct.productId}"
                            )

                            // When offline, no loader is shown and no request is sent; the store
                            // callback handles the no-network case.
                            if (!NetworkManager.isConnected()) {
                                callback.handleNoNetwork()
                            } else {
                                // The loader comes up first; its empty click listener absorbs taps
                                // so a second redeem cannot start meanwhile.
                                v.showLoaderView()
                                // The gem path pays in the product's own currency as reported by
                                // currency().
                                v.initiateRedeem(
                                    userProduct.product,
                                    userProduct.product.currency(),
                                    source,
                                    redeemCallback
                                )
                            }
                        }
                    }
                }
            )
        }
        inventoryProductViewBinding.llWatchAd.setOnClickListener {
            IAMUIUtils.animClick(
                v.inventoryProductViewBinding.llWatchAd,
                context,
                object : IAMCallback {
                    override fun call() {
                        if (!userProduct.isPurchased) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_InventoryProduct_WatchAdClick",
                                "IAM_InventoryProduct",
                                "IAM_InventoryProduct_WatchAdClick_$source",
                                "IAM_InventoryProduct_WatchAdClick_${userProduct.productId}"
                            )

                            if (!NetworkManager.isConnected()) {
                                callback.handleNoNetwork()
                            } else {
                                v.showLoaderView()
                                // Same flow as the gem button, except that the ad currency is
                                // requested regardless of the product's own currency.
                                v.initiateRedeem(
                                    userProduct.product,
                                    IAMCurrency.WATCH_AD,
                                    source,
                                    redeemCallback
                                )
                            }
                        }
                    }
                }
            )
        }

        // Block clicks while the loader is shown
        inventoryProductViewBinding.inventoryPopupLoaderView.clLoaderView.setOnClickListener { }

        attachGemsCollectAnimView(inventoryProductViewBinding.root)
        // Resets to the main popup with the sub-popup gone; the auto-open branch below reverses
        // this when it applies.
        hideWatchAdView()

        // Automatic actions run only for an unpurchased product when the caller passed a currency;
        // a null currency just shows the popup.
        if (!userProduct.isPurchased && currency != null) {
            if (currency == IAMCurrency.WATCH_AD && userProduct.isWatchAdCurrencyAvailable) {
                // The watch-ad product describes the gem reward shown in the sub-popup; if it is
                // null, nothing is opened.
                val product = IAMHelperService.watchAdProduct()
                if (product != null) {
                    showWatchAdView()
                    inventoryProductViewBinding.ivWatchAdPopupClose.setImageDrawable(
                        resources.getDrawable(theme.btnStoreClose)
                    )
                    inventoryProductViewBinding.clInventoryProductPopup.visibility =
                        INVISIBLE
                    inventoryProductViewBinding.clWatchAdPopup.visibility = VISIBLE
                    inventoryProductViewBinding.clWatchAdPopup.background =
                        resources.getDrawable(product.productType().productPopupBG())
                    // Shows base plus bonus, e.g. quantity 50 and extraQuantity 10 display as the
                    // formatted number 60.
                    inventoryProductViewBinding.tvWatchAdGemsQuantity.text =
                        IAMUIUtils.getFormattedNumber(product.quantity + product.extraQuantity)
                    // The product price comes first, e.g. a price of 5 gives "5 " followed by the
                    // watch_ad_message string.
                    inventoryProductViewBinding.tvWatchAdMessage.text = userProduct.product.price
                        .toString() + " " + resources.getString(R.string.watch_ad_message)

                    // A known drawable enum uses a bundled resource; an unknown one is loaded into
                    // the image view from a folder chosen by device resolution.
                    if (!IAMProductImageDrawable.isUnknown(product.imageDrawable)) {
                        inventoryProductViewBinding.ivWatchAdGems.setImageDrawable(
                            resources.getDrawable(
                                IAMProductImageDrawable.drawableId(product.imageDrawable)
                            )
                        )
                    } else {
                            IAMImageUtils.loadIAPProductImage(
                                context,
                                inventoryProductViewBinding.ivWatchAdGems,
                                product,
                                IAMConstants.iamProductImageFolderPath(IAMUIUtils.deviceResolution(context)))
                    }

                    // The CTA closes the sub-popup first, then follows the same offline check and
                    // WATCH_AD redeem as the watch-ad button.
                    inventoryProductViewBinding.tvWatchAdCTA.setOnClickListener {
                        v.hideWatchAdView()

                        IAMGoogleAnalytics.sendCustomEvent(
                            "IAM_InventoryProduct_WatchAdAppClick",
                            "IAM_InventoryProduct",
                            "IAM_InventoryProduct_WatchAdAppClick_$source",
                            "IAM_InventoryProduct_WatchAdAppClick_${userProduct.productId}"
                        )

                        if (!NetworkManager.isConnected()) {
                            callback.handleNoNetwork()
                        } else {
                            v.showLoaderView()
                            v.initiateRedeem(
                                userProduct.product,
                                IAMCurrency.WATCH_AD,
                                source,
                                redeemCallback
                            )
                        }
                    }
                }

            } else if (currency == IAMCurrency.GEMS && availableGems < userProduct.product.price) {

                // Reached with GEMS currency only when availableGems is below the product price;
                // the redeem starts without a tap and without the network check used by the
                // buttons.
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_InventoryProduct_PurchaseAppClick",
                    "IAM_InventoryProduct",
                    "IAM_InventoryProduct_PurchaseAppClick_$source",
                    "IAM_InventoryProduct_PurchaseAppClick_${userProduct.productId}"
                )

                showLoaderView()
                initiateRedeem(
                    userProduct.product,
                    userProduct.product.currency(),
                    source,
                    redeemCallback
                )
            }
        }
    }

    /**
     * GONE removes the sub-popup and its close button from layout, while the main popup is made
     * visible again.
     */
    private fun hideWatchAdView() {
        inventoryProductViewBinding.ivWatchAdPopupClose.visibility = GONE
        inventoryProductViewBinding.clWatchAdPopup.visibility = GONE

        inventoryProductViewBinding.clInventoryProductPopup.visibility = VISIBLE
    }

    /**
     * The main popup becomes INVISIBLE rather than GONE, so it keeps its space under the
     * sub-popup.
     */
    private fun showWatchAdView() {
        inventoryProductViewBinding.ivWatchAdPopupClose.visibility = VISIBLE
        inventoryProductViewBinding.clWatchAdPopup.visibility = VISIBLE
        inventoryProductViewBinding.clInventoryProductPopup.visibility = INVISIBLE
    }

    /**
     * Purchased products hide all buy controls with INVISIBLE, keeping their space, and show the
     * purchased badge. Unpurchased ones always show the gem button and hide the badge.
     */
    private fun populatePurchaseDetails() {
        if (userProduct.isPurchased) {
            inventoryProductViewBinding.llWatchAd.visibility = INVISIBLE
            inventoryProductViewBinding.tvWatchAdMessage2.visibility = INVISIBLE
            inventoryProductViewBinding.llGemsCurrency.visibility = INVISIBLE
            inventoryProductViewBinding.llInventoryProductPurchased.visibility = VISIBLE
        } else {
            if (userProduct.isWatchAdCurrencyAvailable) {
                // With watchAdRequired 3, the text reads prefix, then 3, then suffix, separated by
                // single spaces.
                val watchAdMessagePrefix = resources.getString(R.string.watch_ad_message_prefix)
                val watchAdMessageSuffix = resources.getString(R.string.watch_ad_message_suffix)
                inventoryProductViewBinding.tvWatchAdMessage2.text =
                    "$watchAdMessagePrefix ${userProduct.watchAdRequired} $watchAdMessageSuffix"
                inventoryProductViewBinding.llWatchAd.visibility = VISIBLE
                inventoryProductViewBinding.tvWatchAdMessage2.visibility = VISIBLE
            } else {
                // GONE collapses the ad button and its message when ads are not offered for this
                // product.
                inventoryProductViewBinding.llWatchAd.visibility = GONE
                inventoryProductViewBinding.tvWatchAdMessage2.visibility = GONE
            }
            inventoryProductViewBinding.llGemsCurrency.visibility = VISIBLE
            inventoryProductViewBinding.llInventoryProductPurchased.visibility = INVISIBLE
        }
    }

    /**
     * Re-reads the product instead of trusting the redeem result; a null lookup changes nothing.
     */
    private fun onRedeemSuccess(containerView: ViewGroup) {
        val inventoryProduct =
            IAMHelperService.getClientSupportedInventoryProductByProductId(userProduct.productId)

        if (inventoryProduct != null) {
            if (inventoryProduct.isPurchased) {
                // The helper reports whether it showed a success popup; if it did not, this popup
                // closes itself.
                val showPurchaseSuccess =
                    IAMInventoryProductPurchaseSuccessViewV2.checkAndShowInventoryProductPurchaseSuccessPopupView(
                        inventoryProduct,
                        context,
                        containerView,
                        callback,
                        source
                    )
                if (!showPurchaseSuccess) {
                    onCloseView(SCREEN_NAME)
                }
            } else {
                // Still unpurchased after a successful redeem: the refreshed copy replaces the
                // field, and the buttons and watch-ad count text are redrawn.
                userProduct = inventoryProduct

                populatePurchaseDetails()
            }
        }
    }

    companion object {
        /**
         * Passed to the base onCreateView and onCloseView and sent as the analytics screen name.
         */
        const val SCREEN_NAME = "IAMInventoryProductPopupViewV2"

        /**
         * Replaces whatever the container holds with this popup. The optional currency can trigger
         * the automatic actions in onCreateView, and layout lets a caller swap in another layout
         * whose root is this class.
         */
        fun checkAndShowInventoryProductPopupView(
            userProduct: IAMUserProduct,
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String,
            canRedirectToStore: Boolean = true,
            currency: IAMCurrency? = null,
            layout: Int = R.layout.iam_inventory_product_popup_view_v2
        ): Boolean {
            // The container is passed only for layout params; attachToRoot is false so the view
            // can be added after clearing.
            val inventoryProductPopupView = LayoutInflater.from(activity).inflate(
                layout,
                rootView,
                false
            )
            // Any view already in the container, such as an earlier popup, is removed;
            // onCreateView then runs on the attached view.
            rootView.removeAllViews()
            rootView.addView(inventoryProductPopupView)

            (inventoryProductPopupView as IAMInventoryProductPopupViewV2).onCreateView(
                callback,
                userProduct,
                currency,
                source,
                rootView,
                canRedirectToStore
            )
            val action = "IAM_InventoryProduct_PopupShown_${userProduct.productId}"
            // A null currency leaves a trailing underscore, e.g. source "shop" gives
            // "IAM_InventoryProduct_PopupShown_shop_".
            val label =
                "IAM_InventoryProduct_PopupShown_${source}_${currency?.description() ?: ""}"

            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_InventoryProduct_PopupShown",
                "IAM_InventoryProduct",
                action,
                label
            )
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            // Every path that gets here returns true; errors in inflation or the cast throw before
            // this line.
            return true
        }
    }
}
