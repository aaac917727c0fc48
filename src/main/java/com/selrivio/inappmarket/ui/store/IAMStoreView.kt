/*
 * Full-screen in-app store that lists gem packs, a remove-ads offer and client-specific inventory
 * items as stacked sections, with a tab bar kept in step with them. showInAppMarketView inflates
 * and attaches the view. onCreateView stores the caller's activity, callback and source, then
 * posts populateProducts, which rebuilds every section, tab and lookup map from current product
 * data. Tapping a tab scrolls smoothly to its section through selectTab. A scroll listener
 * highlights the tab of the section under 65% of the viewport without scrolling. Purchases,
 * redeems and product popups share the storePopupView container and the loader overlay, and late
 * purchase and query results are dropped once isViewActive reports the view detached.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.elo.GameStoreManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.service.IAMGoogleService
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamProductTabViewBinding
import com.selrivio.inappmarket.databinding.IamStoreInventoryViewBinding
import com.selrivio.inappmarket.databinding.IamStoreRemoveAdsViewBinding
import com.selrivio.inappmarket.databinding.IamStoreViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkActionPopupView
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.inappmarket.ui.store.adapter.InventoryGemProductAdapter
import com.selrivio.inappmarket.ui.store.adapter.InventoryProductAdapter
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils

/**
 * Must come from the iam_store_view layout and have onCreateView called before any other public
 * method, because the binding, activity and source are lateinit and only set there.
 */
class IAMStoreView(context: Context, attrs: AttributeSet?) : IAMView(context, attrs) {

    /**
     * Tab to open on the first build. onCreateView replaces it with the caller's choice, and it is
     * only used when the previously selected tab no longer exists.
     */
    private var defaultProduct = IAMProductType.GEMS
    /**
     * Remote image folder, chosen once per view from the device resolution. It is passed to the
     * gem adapter and to the remove-ads image loader.
     */
    private val imageRemoteFolder =
        IAMConstants.iamProductImageFolderPath(IAMUIUtils.deviceResolution(context))

    /**
     * Set only in onCreateView, so reading either earlier throws
     * UninitializedPropertyAccessException. source is appended to analytics labels and purchase
     * origins.
     */
    private lateinit var  activity: Activity
    private lateinit var  source : String
    lateinit var storeViewBinding: IamStoreViewBinding
    private val inflater = LayoutInflater.from(context)
    /**
     * Stops a second scroll listener from being created, since populateProducts runs again on
     * every reload.
     */
    private var isScrollListenerAttached = false
    /**
     * Kept so the same listener can be re-added and removed as the view is attached and detached.
     * It stays null until the first successful populateProducts.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Re-registers the scroll listener on attach because onDetachedFromWindow removes it. Before
     * the first build this does nothing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scrollChangedListener?.let { viewTreeObserver.addOnScrollChangedListener(it) }
    }

    /**
     * Removes the listener before detaching, so the view tree observer stops calling into a view
     * that has left the window.
     */
    override fun onDetachedFromWindow() {
        scrollChangedListener?.let { viewTreeObserver.removeOnScrollChangedListener(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Tab currently highlighted. It is UNKNOWN_PRODUCT until the first selectTab, which is why
     * selectTab skips resetting the old tab for that value.
     */
    private var selectedProductTab = IAMProductType.UNKNOWN_PRODUCT

    /**
     * These three structures are rebuilt on every populateProducts. They hold the order tabs were
     * added (also the vertical order of their sections), the tab binding per type and the section
     * binding per type. Remove-ads has no entry in any of them.
     */
    private var productTabOrdering = arrayListOf<IAMProductType>()
    private var productTabs = hashMapOf<IAMProductType, IamProductTabViewBinding>()
    private var productStores = hashMapOf<IAMProductType, IamStoreInventoryViewBinding>()

    /**
     * Inflates one tab with zero width and weight 1, so all tabs share the bar equally. The tab
     * starts in the disabled look and is recorded in both productTabs and productTabOrdering. A
     * tap selects its type with smooth scrolling.
     */
    private fun addInventoryProductTabView(product: IAMProductType) {
        val productTabItem = IamProductTabViewBinding.inflate(inflater)
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        params.setMargins(
            resources.getDimensionPixelSize(R.dimen.padding_3), 0,
            resources.getDimensionPixelSize(R.dimen.padding_3), 0
        )

        storeViewBinding.tlProductTabs.addView(productTabItem.root, params)

        productTabItem.tvProductTab.text = product.storeHeading(context)
        productTabItem.tvProductTab.typeface = theme.fontTypeface
        productTabItem.tvProductTab.background = resources.getDrawable(product.productTabDisabled())

        productTabs[product] = productTabItem
        productTabOrdering.add(product)

        productTabItem.tvProductTab.setOnClickListener {
            selectTab(product, true)
        }
    }

    /**
     * Runs after a redeem succeeds. The popup container is made visible only when the item maps to
     * a client-supported inventory product that now counts as purchased and the success popup
     * agrees to show; that popup's close callback clears and hides the container again. The store
     * reloads in every case, so balances and item states refresh.
     */
    fun onRedeemSuccess(popupContainerView: ViewGroup, purchaseProduct: IAMUserProduct) {
        val inventoryProduct =
            IAMHelperService.getClientSupportedInventoryProductByProductId(purchaseProduct.productId)
        if (inventoryProduct != null &&
            inventoryProduct.isPurchased() &&
            IAMInventoryProductPurchaseSuccessViewV2.checkAndShowInventoryProductPurchaseSuccessPopupView(
                inventoryProduct, context, popupContainerView, object : IAMStoreViewCallback {
                    override fun iamClose() {
                        storeViewBinding.storePopupView.removeAllViews()
                        storeViewBinding.storePopupView.visibility = View.GONE
                    }

                    override fun iamLoadRewardAd() {
                        // Do nothing
                    }

                    override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
                        // Do nothing
                    }

                    override fun notPermanentUser(product: IAMProduct) {
                        // Do nothing
                    }

                    override fun handleNoNetwork() {
                        showNetworkActionPopupView()
                    }

                }, source
            )
        ) {
            storeViewBinding.storePopupView.visibility = View.VISIBLE
        }

        reloadView()
    }

    /**
     * Builds the gem tab and section. REWARDS-currency products are dropped, and the rest are
     * ordered by currency sorting order, then by price. For example, two packs of the same
     * currency priced 20 and 50 appear with the 20 pack first. Items show three per row.
     */
    private fun populateGemsProductView(products: List<IAMProduct>) {
        addInventoryProductTabView(IAMProductType.GEMS)

        val sortedProducts =
            products.filter { iamProduct -> iamProduct.currency() != IAMCurrency.REWARDS }
                .sortedWith(compareBy({ it.currency().sortingOrder() }, { it.price }))
        val productStoreItem = IamStoreInventoryViewBinding.inflate(inflater)

        storeViewBinding.llStoreInventory.addView(productStoreItem.root)

        productStoreItem.tvInventoryHeading.background =
            resources.getDrawable(IAMProductType.GEMS.productHeaderBG())

        productStores[IAMProductType.GEMS] = productStoreItem

        productStoreItem.tvInventoryHeading.typeface = theme.fontTypeface
        productStoreItem.tvInventoryHeading.text = IAMProductType.GEMS.storeHeading(context)

        productStoreItem.rvInventoryItems.layoutManager = GridLayoutManager(context, 3)
        productStoreItem.rvInventoryItems.setHasFixedSize(true)
        productStoreItem.rvInventoryItems.adapter =
            InventoryGemProductAdapter(theme, sortedProducts, imageRemoteFolder, context, object : InventoryGemProductAdapter.PurchaseClickCallback {
                override fun purchase(product: IAMProduct) {
                    // Checks run in order. No network shows the retry popup. A real-money buy by a
                    // user who is not a regular player goes to the caller's notPermanentUser. Only
                    // otherwise is the loader shown and the purchase started.
                    if (!NetworkManager.isConnected()) {
                        showNetworkActionPopupView()
                    } else if (product.currency() == IAMCurrency.REAL_MONEY && !GameStoreManager.getInstance().isRegularPlayer()) {
                        callback.notPermanentUser(product)
                    } else {
                        showLoaderView()
                        // Watch-ad products log their own click event; other gem packs log an
                        // action that carries the product id.
                        if (product.currency() == IAMCurrency.WATCH_AD) {
                            IAMGoogleAnalytics.sendCustomEvent("IAM_StoreWatchAd_Click", "IAM_StoreWatchAd", "IAM_Click", "IAM_StoreWatchAd_Click_$source")
                        } else {
                            val eventAction = "IAM_Gems_PurchaseClick_${product.productId}"
                            IAMGoogleAnalytics.sendCustomEvent("IAM_Gems_PurchaseClick", "IAM_Gems", eventAction, "IAM_Gems_PurchaseClick_$source")
                        }
                        // The purchase origin gets a store_ prefix, so it differs from the plain
                        // source used in the analytics labels.
                        initiatePurchase(product, "store_$source", object : IAMPurchaseRequestViewCallback {
                            override fun onPurchaseSuccess() {
                                // Results can arrive after the store has closed, so UI work is
                                // skipped once the view has left the hierarchy.
                                // PRODUCT_ALREADY_PURCHASED replays the gem animation just as
                                // success does.
                                if (isViewActive()) {
                                    hideLoaderView()
                                    animateGems()
                                }
                            }

                            override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                                if (isViewActive()) {
                                    hideLoaderView()

                                    if (error == IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED) {
                                        animateGems()
                                    }
                                }
                            }
                        })
                    }
                }
            })
    }

    /**
     * Builds a tab and a three-column section for one client-specific inventory type from the
     * given user products. The popup callbacks capture the adapter, so closing a popup can refresh
     * this section from the active products of this type.
     */
    private fun populateInventoryProductView(
        inventoryProductType: IAMProductType,
        inventoryProducts: List<IAMUserProduct>
    ) {
        addInventoryProductTabView(inventoryProductType)

        val productStoreItem = IamStoreInventoryViewBinding.inflate(inflater)
        storeViewBinding.llStoreInventory.addView(productStoreItem.root)

        productStoreItem.tvInventoryHeading.background =
            resources.getDrawable(inventoryProductType.productHeaderBG())

        productStores[inventoryProductType] = productStoreItem

        productStoreItem.tvInventoryHeading.typeface = theme.fontTypeface
        productStoreItem.tvInventoryHeading.text = inventoryProductType.storeHeading(context)

        productStoreItem.rvInventoryItems.layoutManager = GridLayoutManager(context, 3)
        productStoreItem.rvInventoryItems.setHasFixedSize(true)

        val inventoryProductAdapter =
            InventoryProductAdapter(theme, inventoryProducts, context)

        inventoryProductAdapter.setCallback(object :
            InventoryProductAdapter.PurchaseClickCallback {
            override fun productDetail(product: IAMUserProduct) {
                // Close clears the shared popup container, refreshes this section's items and
                // replays the gem animation with false. Reward-ad and non-permanent-user requests
                // are forwarded to the caller's callback.
                val storeViewCallback = object : IAMStoreViewCallback {
                    override fun iamClose() {
                        storeViewBinding.storePopupView.removeAllViews()
                        storeViewBinding.storePopupView.visibility = View.GONE
                        inventoryProductAdapter.updateUserProductList(GameStoreManager.getInstance().getActiveProducts(inventoryProductType))
                        animateGems(false)
                    }

                    override fun iamLoadRewardAd() {
                        callback.iamLoadRewardAd()
                    }

                    override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
                        callback.iamShowRewardAd(rewardAdCallback)
                    }

                    override fun notPermanentUser(product: IAMProduct) {
                        callback.notPermanentUser(product)
                    }

                    override fun handleNoNetwork() {
                        showNetworkActionPopupView()
                    }
                }

                // Boards open the V2 full-screen popup only when the client enables it; every
                // other case uses the regular popup. Both receive the same container and callback,
                // and context is cast to Activity.
                if (GameStoreManager.getInstance().client.showFullScreenProductPopup() && (product.productType == IAMProductType.BOARD)) {
                    IAMInventoryProductPopupViewV2.checkAndShowInventoryProductPopupView(
                        product, context as Activity, storeViewBinding.storePopupView, storeViewCallback, "store", false
                    )
                } else {
                    IAMInventoryProductPopupView.checkAndShowInventoryProductPopupView(
                        product, context as Activity, storeViewBinding.storePopupView, storeViewCallback, "store", false)
                }

                // The container is shown after whichever popup call ran.
                storeViewBinding.storePopupView.visibility = View.VISIBLE
            }

            override fun purchase(
                product: IAMUserProduct,
                currency: IAMCurrency
            ) {
                // The click is logged before the network check, so offline taps are counted too.
                // The category embeds the currency id; for example, a currency with id 2 gives
                // IAM_StoreInventoryItem_c2.
                val eventCategory = "IAM_StoreInventoryItem_c${currency.id()}"
                val eventAction = "IAM_StoreInventoryItem_Click_${product.productId}"
                IAMGoogleAnalytics.sendCustomEvent("IAM_StoreInventoryItem_Click", eventCategory, eventAction, "IAM_StoreInventoryItem_Click_$source")

                if (!NetworkManager.isConnected()) {
                    showNetworkActionPopupView()
                } else if (product.product.price <= availableGems) {
                    val storeViewCallback = object : IAMStoreViewCallback {
                        override fun iamClose() {
                            storeViewBinding.storePopupView.removeAllViews()
                            storeViewBinding.storePopupView.visibility = View.GONE
                            inventoryProductAdapter.updateUserProductList(GameStoreManager.getInstance().getActiveProducts(inventoryProductType))
                            animateGems(false)
                        }

                        override fun iamLoadRewardAd() {
                            callback.iamLoadRewardAd()
                        }

                        override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
                            callback.iamShowRewardAd(rewardAdCallback)
                        }

                        override fun notPermanentUser(product: IAMProduct) {
                            callback.notPermanentUser(product)
                        }

                        override fun handleNoNetwork() {
                            showNetworkActionPopupView()
                        }
                    }

                    if (GameStoreManager.getInstance().client.showFullScreenProductPopup() && (product.productType == IAMProductType.BOARD)) {
                        IAMInventoryProductPopupViewV2.checkAndShowInventoryProductPopupView(
                            product,
                            context as Activity,
                            storeViewBinding.storePopupView,
                            storeViewCallback, "store", false
                        )
                    } else {
                        IAMInventoryProductPopupView.checkAndShowInventoryProductPopupView(
                            product,
                            context as Activity,
                            storeViewBinding.storePopupView,
                            storeViewCallback, "store", false
                        )
                    }

                    storeViewBinding.storePopupView.visibility = View.VISIBLE
                } else {
                    showLoaderView()
                    // Redeem success goes through onRedeemSuccess, which may show the success
                    // popup and always reloads. An INSUFFICIENT_GEMS failure jumps to the gem
                    // section with smooth scrolling; other failures do nothing here.
                    initiateRedeem(
                        product.product,
                        currency,
                        "store",
                        object : IAMRedeemRequestViewCallback {
                            override fun onRedeemSuccess() {
                                this@IAMStoreView.onRedeemSuccess(storeViewBinding.storePopupView, product)
                            }

                            override fun onRedeemFailure(error: IAMTransactionRequestError) {
                                if (error == IAMTransactionRequestError.INSUFFICIENT_GEMS) {
                                    selectTab(IAMProductType.GEMS, true)
                                }
                            }
                        })
                }
            }
        })

        productStoreItem.rvInventoryItems.adapter = inventoryProductAdapter
    }

    /**
     * Rebuilds the whole store from the given gem products. The list is used when it is non-empty
     * and holds at least one real-money product, or on API level 23 and below whenever it is
     * non-empty. Otherwise the loader stays up and product details are queried again. The method
     * then retries with fresh validated gem products, or closes the store if none come back.
     */
    private fun populateProducts(productList: List<IAMProduct>) {
        if (productList.isNotEmpty() && (productList.any { product -> product.currency() == IAMCurrency.REAL_MONEY } || Build.VERSION.SDK_INT <= 23)) {
            hideLoaderView()

            // The scroll position is saved before the sections are removed and restored at the
            // end, so a reload keeps the user in place.
            val scrollY = storeViewBinding.svStoreView.scrollY

            storeViewBinding.llStoreInventory.removeAllViews()
            storeViewBinding.tlProductTabs.removeAllViews()

            // The scroll listener reads these fields on each call, so replacing them is enough for
            // it to see the rebuilt sections.
            productTabOrdering = arrayListOf()
            productTabs = hashMapOf()
            productStores = hashMapOf()

            // Section and tab order follows the client's supported type list. Types handled by the
            // else branch get no section.
            val inventoryProducts = GameStoreManager.getInstance().client.supportedInventoryProductsTypes()

            for (inventoryProduct in inventoryProducts) {
                when {
                    inventoryProduct == IAMProductType.REMOVE_ADS_PRODUCT -> {
                        // Skips remove-ads when no such product exists. populateRemoveAdsView also
                        // adds nothing once ads are already removed, and neither case creates a
                        // tab.
                        val product = IAMHelperService.removeAdsProduct() ?: continue
                        populateRemoveAdsView(product)
                    }
                    inventoryProduct == IAMProductType.GEMS -> {
                        populateGemsProductView(productList)
                    }
                    // A client-specific type gets a section only when the user has active or
                    // purchased items of that type.
                    inventoryProduct.isClientSpecificProduct() -> {
                        val supportedProduct = IAMHelperService.getClientSupportedActiveOrPurchasedInventoryProducts(inventoryProduct)
                        if (supportedProduct.isNotEmpty()) {
                            populateInventoryProductView(inventoryProduct, supportedProduct)
                        }
                    }
                    else -> {
                        //Skip this product
                    }
                }
            }

            // The bottom spacer goes on the last tabbed section. At least one tabbed section must
            // have been added, since last() throws on an empty list and the map lookup uses !!.
            productStores[productTabOrdering.last()]!!.inventoryBottomSpaceView.visibility =
                View.VISIBLE

            // Keeps the previous tab after a reload, falling back to the default. Posting defers
            // the selection until after this method returns. When the previous tab still exists,
            // selectTab sees the type unchanged and only repaints the newly inflated tab and the
            // highlighter.
            if (productTabs.containsKey(selectedProductTab)) {
                storeViewBinding.tlProductTabs.post {
                    selectTab(selectedProductTab, true)
                }
            } else if (productTabOrdering.contains(defaultProduct)) {
                storeViewBinding.tlProductTabs.post {
                    selectTab(defaultProduct, true)
                }
            }

            // With one tab or none the bar is hidden, since there is nothing to switch between.
            if (productTabOrdering.size <= 1) {
                storeViewBinding.tlProductTabs.visibility = View.GONE
            } else {
                storeViewBinding.tlProductTabs.visibility = View.VISIBLE
            }

            if (!isScrollListenerAttached) {
                // Picks the last section, in tab order, whose top is at or above 65% of the
                // visible height. For example, scrollY 400 and height 1000 give a midpoint of
                // 1050, so with sections at y 0, 900 and 1600 the one at 900 becomes active.
                // Selection here passes false, so it never scrolls against the user.
                val listener = ViewTreeObserver.OnScrollChangedListener {
                    var activeProduct = productTabOrdering[0]
                    val midPoint = storeViewBinding.svStoreView.scrollY + (storeViewBinding.svStoreView.height * 0.65)

                    productTabOrdering.forEach { productType ->
                        val store = productStores[productType]!!
                        if (store.root.y <= midPoint) {
                            activeProduct = productType
                        }
                    }

                    selectTab(activeProduct, false)
                }
                scrollChangedListener = listener
                // Added at once only if already attached; otherwise onAttachedToWindow adds it
                // later.
                if (isAttachedToWindow) viewTreeObserver.addOnScrollChangedListener(listener)

                isScrollListenerAttached = true
            }

            storeViewBinding.svStoreView.scrollY = scrollY
        } else {
            // The loader stays up while product details are queried. The result is ignored if the
            // store was closed in the meantime.
            showLoaderView()
            GameStoreManager.getInstance().googleService.requestToQueryProductDetails(object : IAMGoogleService.ProductQueryRequestCallback {
                override fun onProductQueryFinished() {
                    if (isViewActive()) {
                        // If no validated gem products exist after the query, the store closes
                        // instead of retrying again.
                        val gemsProducts = IAMHelperService.getValidatedActiveProducts(IAMProductType.GEMS)
                        if (gemsProducts.isNotEmpty()) {
                            populateProducts(gemsProducts)
                        } else {
                            onCloseView(SCREEN_NAME)
                        }
                    }
                }
            })
        }
    }

    /**
     * Adds the remove-ads card only while that product is not yet purchased. The card has no tab
     * and no productStores entry, so tab selection and the scroll listener never target it.
     */
    private fun populateRemoveAdsView(product: IAMProduct) {
        if (!IAMHelperService.isRemoveAdsPurchased()) {
            // The card's gem bonus is quantity plus extraQuantity; for example, 100 and 20 show
            // +120. A total of 0 hides both the number and the gem icon.
            val gemsQuantity = product.quantity + product.extraQuantity
            val productStoreItem = IamStoreRemoveAdsViewBinding.inflate(inflater)
            storeViewBinding.llStoreInventory.addView(productStoreItem.root)

            productStoreItem.tvRemoveAdsTitle.typeface = theme.fontTypeface
            productStoreItem.tvGemsQuantity.typeface = theme.fontTypeface
            productStoreItem.tvRemoveAdsPrice.typeface = theme.fontTypeface

            productStoreItem.tvRemoveAdsTitle.text = product.title

            if (gemsQuantity > 0L) {
                productStoreItem.tvGemsQuantity.visibility = View.VISIBLE
                productStoreItem.ivGems.visibility = View.VISIBLE
                productStoreItem.tvGemsQuantity.text =
                    "+${IAMUIUtils.getFormattedNumber(gemsQuantity)}"
            } else {
                productStoreItem.tvGemsQuantity.visibility = View.GONE
                productStoreItem.ivGems.visibility = View.GONE
            }

            productStoreItem.tvRemoveAdsPrice.text = product.formattedPrice

            // A known bundled drawable is used first; an unknown one falls back to loading the
            // product image from imageRemoteFolder.
            if (!IAMProductImageDrawable.isUnknown(product.imageDrawable)) {
                productStoreItem.ivRemoveAds
                    .setImageDrawable(
                        resources.getDrawable(
                            IAMProductImageDrawable.drawableId(
                                product.imageDrawable
                            )
                        )
                    )
            } else {
                IAMImageUtils.loadIAPProductImage(
                    context,
                    productStoreItem.ivRemoveAds,
                    product,
                    imageRemoteFolder
                )
            }

            // Uses the same offline check and purchase result handling as the gem packs, but
            // without the regular-player check.
            productStoreItem.clRemoveAds.setOnClickListener {
                IAMGoogleAnalytics.sendCustomEvent("IAM_RemoveAds_PurchaseClick", "IAM_RemoveAds", "IAM_Click", "IAM_RemoveAds_PurchaseClick_$source")

                if (!NetworkManager.isConnected()) {
                    showNetworkActionPopupView()
                } else {
                    showLoaderView()
                    initiatePurchase(product, "store_$source", object : IAMPurchaseRequestViewCallback {
                        override fun onPurchaseSuccess() {
                            if (isViewActive()) {
                                hideLoaderView()
                                animateGems()
                            }
                        }

                        override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                            if (isViewActive()) {
                                hideLoaderView()

                                if (error == IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED) {
                                    animateGems()
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Highlights a section's tab and, when needToScrollSmooth is true, scrolls toward it. The
     * scroll and the reset of the old tab happen only when the type changes. The new tab's
     * background and the highlighter are always re-applied, which repaints tabs recreated by
     * populateProducts. The type must already have a tab, because productTabs is read with !!.
     */
    fun selectTab(type: IAMProductType, needToScrollSmooth: Boolean) {
        if (selectedProductTab != type) {
            if (needToScrollSmooth) {
                // GEMS scrolls using the scroll view's own x for both coordinates. Other types
                // scroll to the top y of their section, which must exist in productStores.
                if (type == IAMProductType.GEMS) {
                    storeViewBinding.svStoreView.smoothScrollTo(storeViewBinding.svStoreView.x.toInt(), storeViewBinding.svStoreView.x.toInt())
                } else {
                    val store = productStores[type]!!
                    storeViewBinding.svStoreView.smoothScrollTo(storeViewBinding.svStoreView.x.toInt(), store.root.y.toInt())
                }
            }

            // The old tab is looked up with ?. because its type may have no tab after a rebuild.
            if (selectedProductTab != IAMProductType.UNKNOWN_PRODUCT) {
                productTabs[selectedProductTab]?.tvProductTab?.background =
                    resources.getDrawable(selectedProductTab.productTabDisabled())
            }

            selectedProductTab = type
        }

        productTabs[selectedProductTab]!!.tvProductTab.background =
            resources.getDrawable(type.productTabBG())
        storeViewBinding.tabHighlighter.background =
            resources.getDrawable(type.productTabHighlighter())
    }

    /**
     * Replaces any popup in the shared container with the no-network popup and darkens the
     * container behind it. Closing restores a transparent background, empties the container and
     * hides it. activity must already be set by onCreateView.
     */
    fun showNetworkActionPopupView() {
        storeViewBinding.storePopupView.removeAllViews()
        storeViewBinding.storePopupView.setBackgroundColor(resources.getColor(R.color.transparent_dark))

        NoNetworkActionPopupView.showNoNetworkActionPopupView(
            storeViewBinding.storePopupView,
            activity,
            NoNetworkPopupView.NetworkRequiredActionType.STORE_VIEW,
            object : NoNetworkPopupView.NoNetworkPopupCallback {
                override fun onClose() {
                    storeViewBinding.storePopupView.setBackgroundColor(
                        resources.getColor(
                            android.R.color.transparent
                        )
                    )
                    storeViewBinding.storePopupView.removeAllViews()
                    storeViewBinding.storePopupView.visibility = View.GONE
                }
            })
    }

    /**
     * INVISIBLE keeps the overlay's space in the layout while it stops drawing, and the progress
     * animation is stopped too.
     */
    override fun hideLoaderView() {
        storeViewBinding.storeLoaderView.clLoaderView.visibility = View.INVISIBLE
        storeViewBinding.storeLoaderView.pbLoaderView.stopAnimation()
    }

    /**
     * The view counts as active while the binding root still has a parent. Purchase and
     * product-query callbacks check this before touching the UI.
     */
    override fun isViewActive(): Boolean {
        return storeViewBinding.root.parent != null
    }

    override fun onBackPressed() {
        // Back goes first to an open popup, then cancels a pending watch-ad
        // redeem or watch-ad purchase. The store closes only when no purchase or redeem is in
        // process.
        if ((storeViewBinding.storePopupView.visibility == View.VISIBLE) && (storeViewBinding.storePopupView.childCount != 0) && (storeViewBinding.storePopupView.getChildAt(
                0
            ) is IAMBackHandleView)
        ) {
            (storeViewBinding.storePopupView.getChildAt(0) as IAMBackHandleView).onBackPressed()
        } else if (redeemRequestState == RedeemRequestState.WATCH_AD_IN_PROCESS) {
            // Only a watch-ad redeem or a watch-ad purchase can be abandoned with back. Other
            // purchases or redeems in progress keep the store open.
            cancelCurrentRequest()
            hideLoaderView()
        } else if ((purchaseRequestState == PurchaseRequestState.IN_PROCESS) && (requestedProduct?.currency() == IAMCurrency.WATCH_AD)) {
            cancelCurrentRequest()
            hideLoaderView()
        } else if ((purchaseRequestState != PurchaseRequestState.IN_PROCESS) && (redeemRequestState != RedeemRequestState.IN_PROCESS)) {
            onCloseView(SCREEN_NAME)
        }
    }

    /**
     * Must run once, right after inflation. The loader shows immediately, and products are built
     * in a post so that work runs after the current main-thread pass. The gem animation and the
     * collect-animation view are set up after that first build.
     */
    internal fun onCreateView(
        activity : Activity,
        callback: IAMStoreViewCallback,
        defaultProduct: IAMProductType,
        source : String,
        purchaseProduct : IAMProduct? = null)
    {
        super.onCreateView(SCREEN_NAME)

        this.activity = activity
        this.callback = callback
        this.source = source
        this.defaultProduct = defaultProduct

        // bind(this) works because this view is itself the root of iam_store_view.
        storeViewBinding = IamStoreViewBinding.bind(this)
        showLoaderView()

        storeViewBinding.tvStoreHeading.typeface = theme.fontTypeface!!
        storeViewBinding.ivStoreClose.setImageDrawable(resources.getDrawable(theme.btnStoreClose))

        loadHeaderView(storeViewBinding.storeHeaderView)

        storeViewBinding.ivStoreClose.setOnClickListener {
            IAMGoogleAnalytics.sendCustomEvent("IAMStoreView_Close", "IAMStoreView_Close", "Close", "IAMStoreView")
            onCloseView(SCREEN_NAME)
        }

        // Consume taps so views below the loader cannot be clicked
        storeViewBinding.storeLoaderView.clLoaderView.setOnClickListener { }

        storeViewBinding.storeLoaderView.ivLoaderView
            .setImageDrawable(resources.getDrawable(theme.loaderIcon))

        storeViewBinding.root.post {
            populateProducts(IAMHelperService.getValidatedActiveProducts(IAMProductType.GEMS))
            animateGems()

            attachGemsCollectAnimView(storeViewBinding.root)

            // A GEMS product passed by the caller is bought as soon as the store is built; other
            // product types are ignored here. No click event is logged on this path.
            if (purchaseProduct != null && purchaseProduct.productType() == IAMProductType.GEMS) {
                if (!NetworkManager.isConnected()) {
                    showNetworkActionPopupView()
                } else {
                    initiatePurchase(purchaseProduct, "store_$source", object : IAMPurchaseRequestViewCallback {
                        override fun onPurchaseSuccess() {
                            if (isViewActive()) {
                                hideLoaderView()
                                animateGems()
                            }
                        }

                        override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                            if (isViewActive()) {
                                hideLoaderView()

                                if (error == IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED) {
                                    animateGems()
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * On refreshed data the gem animation replays with false and the sections are rebuilt.
     */
    override fun onDataRefreshed() {
        animateGems(false)
        reloadView()
    }

    /**
     * Rebuilds only when validated gem products exist. Unlike the first build, an empty list
     * leaves the current sections in place and starts no query.
     */
    override fun reloadView() {
        val products = IAMHelperService.getValidatedActiveProducts(IAMProductType.GEMS)
        if (products.isNotEmpty()) {
            populateProducts(products)
        }
    }

    override fun showLoaderView() {
        storeViewBinding.storeLoaderView.clLoaderView.visibility = View.VISIBLE
        storeViewBinding.storeLoaderView.pbLoaderView.startAnimation()
    }

    companion object {
        const val SCREEN_NAME = "IAMStoreView"

        /**
         * Shows the store inside rootView, replacing whatever rootView held. The inflated root
         * must be an IAMStoreView or the cast fails. After onCreateView the caller is asked to
         * load a reward ad, and the shown event and screen tracker are logged with the source.
         */
        fun showInAppMarketView(
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            defaultProduct: IAMProductType,
            source: String,
            purchaseProduct: IAMProduct? = null
        ) {
            val storeView = LayoutInflater.from(activity).inflate(R.layout.iam_store_view, rootView, false)

            rootView.removeAllViews()
            rootView.addView(storeView)

            (storeView as IAMStoreView).onCreateView(activity, callback, defaultProduct, source, purchaseProduct)
            callback.iamLoadRewardAd()

            IAMGoogleAnalytics.sendCustomEvent("IAM_StoreView_Shown", SCREEN_NAME, "IAM_PopupShown", "IAM_StoreView_Shown_$source")
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
        }
    }
}
