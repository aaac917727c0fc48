/*
 * Wraps the Play Billing client for one-time (INAPP) products. It connects, loads product details,
 * runs the purchase flow, checks each purchase's signature, and records the purchases as
 * transactions through IAMTransactionDao, then acknowledges or consumes them. Two small state
 * machines, one for a purchase request and one for a product-query request, each move forward one
 * step per call of checkAndProcessPurchaseRequest or checkAndProcessProductQueryRequest. The
 * billing listener callbacks below call those methods again after each asynchronous result. The
 * shared fields hold the state and results of those steps: the client, the cached ProductDetails,
 * the query-in-flight flag, and the current request's id, callback and state. The connection is
 * started from init; onBillingSetupFinished then queries details and purchases and drains the
 * pending acknowledge and consume lists.
 */
package com.selrivio.inappmarket.data.service

import android.app.Activity
import android.content.Context
import app.elo.GameStoreManager
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.inappmarket.utils.IAMSecurityUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.DEVELOPER_ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_NOT_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.NETWORK_ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The instance passes itself as the listener for purchase updates, connection state, product
 * details and purchase queries, so every billing result comes back into one of the overrides at
 * the bottom.
 */
class IAMGoogleService(private val applicationContext: Context) : PurchasesUpdatedListener,
    BillingClientStateListener, ProductDetailsResponseListener,
    PurchasesResponseListener {
    /**
     * Declared as var because reconnectWithBillingClient swaps in a new instance when the current
     * one is CLOSED.
     */
    private var billingClient: BillingClient
    /**
     * Maps a product id to its Play ProductDetails. It is filled only in onProductDetailsResponse,
     * and the purchase flow reads it to build BillingFlowParams. The key is nullable so that the
     * nullable requestedProductId can be looked up directly.
     */
    private var mProductDetailMap = hashMapOf<String?, ProductDetails>()
    /**
     * True while a details download or query is in flight. The state machines check it so that
     * they do not start a second query. It is cleared by onProductDetailsResponse, by exhausted
     * retries, by a disconnect, by closeProductQueryRequest and by onDestroy.
     */
    private var isProductQueryInProcess = false
    private var productPurchaseRequestState = ProductPurchaseRequestState.NONE
    private var productQueryRequestState = ProductQueryRequestState.NONE
    /**
     * These two fields and productPurchaseRequestState describe the single current purchase
     * request. They are set by processProductPurchaseRequest and nulled by
     * closeProductPurchaseRequest.
     */
    private var productPurchaseRequestCallback: ProductPurchaseRequestCallback? = null
    private var productQueryRequestCallback: ProductQueryRequestCallback? = null
    private var requestedProductId: String? = null

    /**
     * Contract for whoever asks for a purchase. isPurchaseRequestActive is polled at every step,
     * and false aborts the request without either result call. requestingActivity hosts the
     * billing flow. These methods are called from the ioScope coroutine, not posted to the main
     * scope.
     */
    interface ProductPurchaseRequestCallback {
        fun isPurchaseRequestActive(): Boolean
        fun requestingActivity(): Activity
        fun purchaseRequestFailed(error: IAMTransactionRequestError)
        fun purchaseRequestFinished()
    }

    /**
     * onProductQueryFinished carries no success flag; it is posted to mainScope both when the
     * details step ends and when connecting fails.
     */
    interface ProductQueryRequestCallback {
        fun onProductQueryFinished()
    }

    /**
     * Normal path: NONE, then CONNECTING_WITH_BILLING_CLIENT, then GETTING_PRODUCT_DETAILS, then
     * PRODUCT_QUERY_REQUEST_FINISHED. FINISHED lasts until requestToQueryProductDetails resets the
     * state to NONE.
     */
    enum class ProductQueryRequestState {
        NONE, CONNECTING_WITH_BILLING_CLIENT, GETTING_PRODUCT_DETAILS,
        PRODUCT_QUERY_REQUEST_FINISHED
    }

    /**
     * Normal path: NONE, CONNECTING_WITH_BILLING_CLIENT, GETTING_PRODUCT_DETAILS,
     * PURCHASE_REQUEST_STARTED, PURCHASE_REQUEST_FINISHED. Every failure or abort jumps straight
     * to FINISHED through closeProductPurchaseRequest.
     */
    enum class ProductPurchaseRequestState {
        NONE, CONNECTING_WITH_BILLING_CLIENT, GETTING_PRODUCT_DETAILS,
        PURCHASE_REQUEST_STARTED, PURCHASE_REQUEST_FINISHED
    }

    companion object {
        private const val TAG = "IAPService"
    }

    /**
     * Turns a billing response code into the app's error enum. Codes not listed here become
     * GOOGLE_BILLING_UNKNOWN_ERROR. OK maps to GOOGLE_BILLING_RESULT_OK, which the STARTED step
     * treats the same as no error.
     */
    private fun purchaseError(billingResult: BillingResult): IAMTransactionRequestError {
        return when (billingResult.responseCode) {
            OK -> IAMTransactionRequestError.GOOGLE_BILLING_RESULT_OK
            NETWORK_ERROR -> IAMTransactionRequestError.GOOGLE_BILLING_NETWORK_ERROR
            ERROR -> IAMTransactionRequestError.GOOGLE_BILLING_COMMON_ERROR
            SERVICE_UNAVAILABLE -> IAMTransactionRequestError.GOOGLE_BILLING_SERVICE_UNAVAILABLE
            ITEM_UNAVAILABLE -> IAMTransactionRequestError.GOOGLE_BILLING_ITEM_UNAVAILABLE
            DEVELOPER_ERROR -> IAMTransactionRequestError.GOOGLE_BILLING_DEVELOPER_ERROR
            BILLING_UNAVAILABLE -> IAMTransactionRequestError.GOOGLE_BILLING_BILLING_UNAVAILABLE
            SERVICE_DISCONNECTED -> IAMTransactionRequestError.GOOGLE_BILLING_SERVICE_DISCONNECTED
            FEATURE_NOT_SUPPORTED -> IAMTransactionRequestError.GOOGLE_BILLING_FEATURE_NOT_SUPPORTED
            USER_CANCELED -> IAMTransactionRequestError.GOOGLE_BILLING_USER_CANCELED
            ITEM_ALREADY_OWNED -> IAMTransactionRequestError.GOOGLE_BILLING_ITEM_ALREADY_OWNED
            ITEM_NOT_OWNED -> IAMTransactionRequestError.GOOGLE_BILLING_ITEM_NOT_OWNED
            else -> IAMTransactionRequestError.GOOGLE_BILLING_UNKNOWN_ERROR
        }
    }

    /**
     * Used only by validatePurchases. An ITEM_ALREADY_OWNED reply to an acknowledge or consume
     * counts as done there.
     */
    private fun canFailGracefully(billingResult: BillingResult): Boolean {
        return when (billingResult.responseCode) {
            ITEM_ALREADY_OWNED -> true
            else -> false
        }
    }

    /**
     * Used only to choose the log text in onProductDetailsResponse; both branches there log an
     * exception.
     */
    private fun isTerribleFailure(billingResult: BillingResult): Boolean {
        return when (billingResult.responseCode) {
            ITEM_UNAVAILABLE, FEATURE_NOT_SUPPORTED, ITEM_NOT_OWNED, USER_CANCELED -> true
            else -> false
        }
    }

    private fun isRecoverableError(billingResult: BillingResult): Boolean {
        return when (billingResult.responseCode) {
            ERROR, SERVICE_DISCONNECTED -> true
            else -> false
        }
    }

    private fun isNonrecoverableError(billingResult: BillingResult): Boolean {
        return when (billingResult.responseCode) {
            SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, DEVELOPER_ERROR -> true
            else -> false
        }
    }

    /**
     * Only OK counts as success; every other code, ITEM_ALREADY_OWNED included, is false here.
     */
    private fun isSuccess(billingResult: BillingResult): Boolean {
        return billingResult.responseCode == OK
    }

    /**
     * Runs one step of the query request on ioScope, picked by productQueryRequestState. With the
     * client ready, a fresh request goes from NONE to CONNECTING, calls itself, moves to
     * GETTING_PRODUCT_DETAILS and starts the query. The call from onProductDetailsResponse then
     * notifies the listener and closes. Without a ready client, the step reconnects and waits for
     * onBillingSetupFinished or onBillingServiceDisconnected to call this again.
     */
    private fun checkAndProcessProductQueryRequest() {
        GameStoreManager.requireInstance().ioScope.launch {
            if (productQueryRequestState == ProductQueryRequestState.NONE) {
                productQueryRequestState = ProductQueryRequestState.CONNECTING_WITH_BILLING_CLIENT
                // The state is already CONNECTING at this point, so the recursive call goes
                // straight to the readiness check in the next branch.
                if (billingClient.isReady) {
                    // Request check and process ProductQuery again
                    checkAndProcessProductQueryRequest()
                } else {
                    // Connect with BillingClient
                    reconnectWithBillingClient()
                }
            } else if (productQueryRequestState == ProductQueryRequestState.CONNECTING_WITH_BILLING_CLIENT) {
                // Any trigger that finds the client still not ready in this state ends the
                // request. The listener hears onProductQueryFinished with nothing to tell it that
                // the connection failed.
                if (billingClient.isReady) {
                    // Connected with BillingClient - query the product details
                    productQueryRequestState = ProductQueryRequestState.GETTING_PRODUCT_DETAILS
                    // When a query is already in flight, none is started here. Its
                    // onProductDetailsResponse calls back into this method, finds
                    // GETTING_PRODUCT_DETAILS and finishes the request.
                    if (!isProductQueryInProcess) {
                        // Code to start querying for product details
                        queryOneTimeProductDetails()
                    }
                } else {
                    // Connection failed with BillingClient - finish the request (the screens
                    // hear of it on the main thread)
                    productQueryRequestCallback?.let { GameStoreManager.requireInstance().mainScope.launch { it.onProductQueryFinished() } }

                    // Cleanup variable and finish request
                    closeProductQueryRequest()
                }
            } else if (productQueryRequestState == ProductQueryRequestState.GETTING_PRODUCT_DETAILS) {
                // Product Query Request has finished
                productQueryRequestCallback?.let { GameStoreManager.requireInstance().mainScope.launch { it.onProductQueryFinished() } }

                // Cleanup variable and finish request
                closeProductQueryRequest()
            } else {
                // Cleanup variable and finish request. In case with any action not matching with productQueryRequestState
                closeProductQueryRequest()
            }
        }
    }

    /**
     * Runs one step of the purchase request on ioScope. The optional error is read only in the
     * PURCHASE_REQUEST_STARTED step, where onPurchasesUpdated passes the mapped failure code.
     */
    private fun checkAndProcessPurchaseRequest(iamPurchaseRequestError: IAMTransactionRequestError? = null) {
        GameStoreManager.requireInstance().ioScope.launch {
            // After closeProductPurchaseRequest the callback and id are null. Every later trigger
            // from the billing callbacks therefore stops here and only repeats the cleanup.
            if (productPurchaseRequestCallback == null || !productPurchaseRequestCallback!!.isPurchaseRequestActive() || requestedProductId == null) {
                // Request has aborted - early exiting
                closeProductPurchaseRequest()
                return@launch
            }
            // A new request goes to CONNECTING first. When the client is ready, the recursive call
            // at once handles the CONNECTING branch below.
            if (productPurchaseRequestState == ProductPurchaseRequestState.NONE) {
                productPurchaseRequestState = ProductPurchaseRequestState.CONNECTING_WITH_BILLING_CLIENT
                if (billingClient.isReady) {
                    // Request check and process Purchase again
                    checkAndProcessPurchaseRequest()
                } else {
                    // Connect with BillingClient
                    reconnectWithBillingClient()
                }
            } else if (productPurchaseRequestState == ProductPurchaseRequestState.CONNECTING_WITH_BILLING_CLIENT) {
                // Not ready here means a setup or disconnect callback brought the request back
                // without a working connection, so it fails with
                // FAILED_TO_CONNECT_WITH_BILLING_CLIENT.
                if (billingClient.isReady) {
                    // Connected with BillingClient - perform the purchase
                    productPurchaseRequestState = ProductPurchaseRequestState.GETTING_PRODUCT_DETAILS
                    // With cached details for the id, the query is skipped and the next step
                    // launches the flow. Otherwise the details query runs, unless one is already
                    // in flight, and its callbacks call this method again.
                    if (mProductDetailMap.containsKey(requestedProductId)) {
                        // we have product details -> launch purchase flow
                        checkAndProcessPurchaseRequest()
                    } else if (!isProductQueryInProcess) {
                        // if product details not found -> initiate product detail query and process purchase after the callback
                        queryOneTimeProductDetails()
                    }
                } else {
                    // Connection failed with BillingClient - set the request error
                    val requestError = IAMTransactionRequestError.FAILED_TO_CONNECT_WITH_BILLING_CLIENT
                    IAMLoggingHelper.logException(TAG,"onPurchaseRequestStartFailed: ${requestError.errorLabel()}")
                    productPurchaseRequestCallback?.purchaseRequestFailed(requestError)

                    // Cleanup variable and finish request
                    closeProductPurchaseRequest() // to free up active callbacks from reference
                }
            } else if (productPurchaseRequestState == ProductPurchaseRequestState.GETTING_PRODUCT_DETAILS) {
                // The state is set to STARTED before the flow is launched. The later
                // onPurchasesUpdated result, or the call from processPurchases, then lands in the
                // STARTED branch.
                productPurchaseRequestState = ProductPurchaseRequestState.PURCHASE_REQUEST_STARTED
                if (mProductDetailMap.containsKey(requestedProductId)) {
                    val builder = BillingFlowParams.newBuilder()
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                            .setProductDetails(mProductDetailMap[requestedProductId]!!).build()
                    )
                    val billingFlowParams = builder.setProductDetailsParamsList(productDetailsParamsList).build()
                    // The result only says whether the flow could be shown. The purchase outcome
                    // arrives later through onPurchasesUpdated.
                    val billingResult = billingClient.launchBillingFlow(productPurchaseRequestCallback!!.requestingActivity(), billingFlowParams)
                    IAMLoggingHelper.log(TAG,"launchBillingFlow: BillingResponse ${billingResult.responseCode} ${billingResult.debugMessage}")
                    if (!isSuccess(billingResult)) {
                        val requestError = purchaseError(billingResult) // check error to see which part failed
                        IAMLoggingHelper.logException(TAG,"onPurchaseRequestStartFailed: ${requestError.errorLabel()}")
                        productPurchaseRequestCallback?.purchaseRequestFailed(requestError)

                        // Cleanup variable and finish request
                        closeProductPurchaseRequest() // to free up active callbacks from reference
                    }
                } else {
                    // The id is still not in the map after the details step, so the request fails
                    // as PRODUCT_NOT_AVAILABLE.
                    val requestError = IAMTransactionRequestError.PRODUCT_NOT_AVAILABLE
                    IAMLoggingHelper.logException(TAG,"onPurchasesRequestFailed: ${requestError.errorLabel()}")
                    productPurchaseRequestCallback?.purchaseRequestFailed(requestError)

                    // Cleanup variable and finish request
                    closeProductPurchaseRequest() // to free up active callbacks from reference
                }
            } else if (productPurchaseRequestState == ProductPurchaseRequestState.PURCHASE_REQUEST_STARTED) {
                // Product Purchase Request has finished
                if (iamPurchaseRequestError != null && iamPurchaseRequestError != IAMTransactionRequestError.GOOGLE_BILLING_RESULT_OK) {
                    // A null error or GOOGLE_BILLING_RESULT_OK reports finished. For example,
                    // USER_CANCELED from onPurchasesUpdated arrives as
                    // GOOGLE_BILLING_USER_CANCELED and is reported through purchaseRequestFailed.
                    IAMLoggingHelper.logException(TAG,"onPurchasesRequestFailed: ${iamPurchaseRequestError.errorLabel()}")
                    productPurchaseRequestCallback?.purchaseRequestFailed(iamPurchaseRequestError)
                } else {
                    // Product purchase was success
                    productPurchaseRequestCallback?.purchaseRequestFinished()
                }

                // Cleanup variable and finish request
                closeProductPurchaseRequest()
            } else {
                // Cleanup variable and finish request. In case with any action not matching with productPurchaseRequestState
                closeProductPurchaseRequest()
            }
        }
    }

    /**
     * Drops the activity-bearing callback and the id, and leaves the state in
     * PURCHASE_REQUEST_FINISHED until the next processProductPurchaseRequest. It does not touch
     * isProductQueryInProcess.
     */
    private fun closeProductPurchaseRequest() {
        requestedProductId = null
        productPurchaseRequestCallback = null

        // CHANGE state to PURCHASE_REQUEST_FINISHED
        productPurchaseRequestState = ProductPurchaseRequestState.PURCHASE_REQUEST_FINISHED
    }

    /**
     * Unlike the purchase close, this also clears isProductQueryInProcess.
     */
    private fun closeProductQueryRequest() {
        productQueryRequestCallback = null
        isProductQueryInProcess = false
        productQueryRequestState = ProductQueryRequestState.PRODUCT_QUERY_REQUEST_FINISHED
    }

    /**
     * Builds the client with this instance as purchases listener and with pending purchases
     * enabled. The connection starts on its own IO coroutine after 1000 ms. onBillingSetupFinished
     * ignores the result if GameStoreManager is not initialized by then.
     */
    init {
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(this).enablePendingPurchases().build()
        mProductDetailMap = hashMapOf()
        productPurchaseRequestState = ProductPurchaseRequestState.NONE
        productQueryRequestState = ProductQueryRequestState.NONE
        CoroutineScope(Job() + Dispatchers.IO).launch {
            delay(1000)
            IAMLoggingHelper.log(TAG,"BillingClient: Start connection...")
            billingClient.startConnection(this@IAMGoogleService)
        }
    }

    /**
     * Runs on mainScope. It loads the stored transactions matching the purchase tokens and the
     * local products matching each purchase's first product id. For each purchase whose signature
     * verifies, it builds a transaction, merges the stored copy into it and picks its state. It
     * queues the transaction for saving only when upSyncPending is set. Afterwards it saves the
     * queue, drains the pending acknowledge and consume lists, advances the purchase request and
     * refreshes the store.
     */
    private fun processPurchases(purchases: MutableList<Purchase>) {
        IAMLoggingHelper.log(TAG,"processPurchases: ${purchases.size} purchase(s)")
        GameStoreManager.requireInstance().mainScope.launch {
            val uid = GameStoreManager.requireInstance().uid
            val currentIAMTransactionMap = IAMTransactionDao.getTransactionListByTransactionToken(purchases.map {it.purchaseToken}).associateBy { it.token }
            // Only products[0] of each purchase is looked at, here and when building the
            // transaction.
            val availableIAMProductMap = IAMProductDao.getProductListByIds(purchases.map { it.products[0] }).associateBy { it.productId }
            val iamTransactionList = arrayListOf<IAMTransaction>()
            purchases.forEach { purchase ->
                IAMLoggingHelper.log(TAG,"processPurchases: ${purchase.purchaseToken}")
                // A purchase whose signature fails is only logged. It is neither stored nor
                // acknowledged.
                val isRealPurchaseVerified = IAMSecurityUtils.verifyPurchase(purchase.originalJson, purchase.signature)
                if (isRealPurchaseVerified) {
                    val currentIAMTransaction =
                        currentIAMTransactionMap[purchase.purchaseToken]
                    // isAcknowledged wins over purchaseState. An acknowledged PURCHASED purchase
                    // becomes ACKNOWLEDGED, and a state that is neither PURCHASED nor PENDING
                    // becomes UNSPECIFIED_STATE.
                    val newTransactionState = when {
                        purchase.isAcknowledged -> IAMTransactionState.ACKNOWLEDGED
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED -> IAMTransactionState.PURCHASED
                        purchase.purchaseState == Purchase.PurchaseState.PENDING -> IAMTransactionState.PENDING
                        else -> IAMTransactionState.UNSPECIFIED_STATE
                    }
                    val newIAMTransaction = IAMTransaction(
                        orderId = purchase.orderId,
                        productId = purchase.products[0],
                        token = purchase.purchaseToken,
                        purchaseTime = purchase.purchaseTime,
                        type = IAMTransactionType.PURCHASE,
                        transactionState = newTransactionState,
                        appVersion = GameStoreManager.requireInstance().clientCallback.appVersion()
                    )
                    val product = availableIAMProductMap[newIAMTransaction.productId]

                    // Keeps quantity and lastModificationTime from the stored row, falls back to
                    // its orderId when Play gives none, and marks the row for up-sync if it was
                    // already pending or if the state changed.
                    if (currentIAMTransaction != null) {
                        newIAMTransaction.quantity = currentIAMTransaction.quantity
                        newIAMTransaction.lastModificationTime = currentIAMTransaction.lastModificationTime
                        if (newIAMTransaction.orderId.isNullOrEmpty()) {newIAMTransaction.orderId = currentIAMTransaction.orderId}
                        newIAMTransaction.upSyncPending = currentIAMTransaction.upSyncPending || (newIAMTransaction.transactionState() != currentIAMTransaction.transactionState())

                        // A purchase Play reports as PURCHASED must not undo local progress. An
                        // in-process stored state is kept. Stored ACKNOWLEDGED becomes
                        // ACKNOWLEDGE_IN_PROCESS and stored CONSUMED becomes CONSUME_IN_PROCESS.
                        // For example, stored CONSUMED plus a PURCHASED reply gives
                        // CONSUME_IN_PROCESS, so the PURCHASED branch below is skipped and only
                        // the quantity fill can apply.
                        if (newIAMTransaction.transactionState() != currentIAMTransaction.transactionState() && newIAMTransaction.transactionState() == IAMTransactionState.PURCHASED) {
                            if (currentIAMTransaction.transactionState().purchaseValidationInProcess()) {
                                newIAMTransaction.transactionState(currentIAMTransaction.transactionState()) // no need to perform any update for the transaction
                            } else if (currentIAMTransaction.transactionState() == IAMTransactionState.ACKNOWLEDGED) {
                                newIAMTransaction.transactionState(IAMTransactionState.ACKNOWLEDGE_IN_PROCESS)
                            } else if (currentIAMTransaction.transactionState() == IAMTransactionState.CONSUMED) {
                                newIAMTransaction.transactionState(IAMTransactionState.CONSUME_IN_PROCESS)
                            }
                        }
                    } else {
                        // A token seen for the first time is always marked for up-sync, so it is
                        // always saved.
                        newIAMTransaction.upSyncPending = true
                    }

                    // Without a local product the transaction stays PURCHASED;
                    // onProductDetailsResponse later promotes such rows. A PURCHASED transaction
                    // gets quantity plus extraQuantity, for example 100 + 20 = 120. It then goes
                    // to ACKNOWLEDGE_IN_PROCESS for one-time products or CONSUME_IN_PROCESS for
                    // others.
                    if (product != null) {
                        if (newIAMTransaction.transactionState() == IAMTransactionState.PURCHASED) {
                            newIAMTransaction.quantity = product.quantity + product.extraQuantity
                            if (product.isOneTimeProduct){
                                newIAMTransaction.transactionState(IAMTransactionState.ACKNOWLEDGE_IN_PROCESS)
                            } else {
                                newIAMTransaction.transactionState(IAMTransactionState.CONSUME_IN_PROCESS)
                            }
                        } else if (newIAMTransaction.upSyncPending && product.productType() != IAMProductType.REMOVE_ADS_PRODUCT && newIAMTransaction.quantity <= 0) {
                            newIAMTransaction.quantity = product.quantity + product.extraQuantity
                        }
                    }
                    // Unchanged rows are left as stored and not rewritten.
                    if (newIAMTransaction.upSyncPending) {
                        iamTransactionList.add(newIAMTransaction)
                    }
                } else {
                    val errorMessage = "Invalid signature. Check to make sure your public key is correct."
                    IAMLoggingHelper.logException(TAG, errorMessage)
                }
            }
            IAMTransactionDao.insertAllTransactions(iamTransactionList, null)
            // validate purchases to acknowledge and consume ( if any) pending transactions
            validatePurchases(IAMTransactionDao.acknowledgePendingTransactions, IAMTransactionDao.consumePendingTransactions)
            // check and process purchase request
            checkAndProcessPurchaseRequest()
            GameStoreManager.requireInstance().refreshStoreData(DataRefreshType.BILLING_PURCHASE_UPDATE)
            IAMGoogleAnalytics.setRemoveAdsProperty(GameStoreManager.requireInstance().hasRemoveAds())
        }
    }

    /**
     * Starts a connection only when the client is neither ready nor already connecting. The
     * outcome arrives at onBillingSetupFinished or onBillingServiceDisconnected, which advance
     * both requests.
     */
    private fun reconnectWithBillingClient() {
        if (!billingClient.isReady && billingClient.connectionState != BillingClient.ConnectionState.CONNECTING) {
            if (billingClient.connectionState == BillingClient.ConnectionState.CLOSED) {
                // A closed BillingClient can't be reused, so create a new instance
                billingClient = BillingClient.newBuilder(applicationContext).setListener(this).enablePendingPurchases().build()
            }
            billingClient.startConnection(this@IAMGoogleService)
        }
    }

    /**
     * First down-syncs the product list through IAMHelperService. On success it asks Play for
     * INAPP details of the active real-money ids, with this instance as the listener. With the
     * default retryCount of 2, a failing down-sync is tried at most 3 times: 2, then 1, then 0
     * clears the flag.
     */
    private fun queryOneTimeProductDetails(retryCount: Int = 2) {
        isProductQueryInProcess = true
        IAMLoggingHelper.log(TAG,"queryOneTimeProductDetails")
        IAMHelperService.downSyncIAMProductList(object : IAMRequestCallback {
            override fun onSuccess() {
                val builder = QueryProductDetailsParams.newBuilder()
                val availableOneTimeProductIds = IAMHelperService.getActiveRealMoneyIAMProductIds()
                val productList = arrayListOf<QueryProductDetailsParams.Product>()
                availableOneTimeProductIds.forEach { oneTimeProductId ->
                    productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(oneTimeProductId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                }
                // With no ids no details query is sent, so onProductDetailsResponse is not reached
                // from this call.
                if(productList.isNotEmpty()){
                    builder.setProductList(productList)
                    billingClient.queryProductDetailsAsync(builder.build(), this@IAMGoogleService)
                }

                checkAndProcessPurchaseRequest()
            }

            override fun onFailure() {
                if (retryCount > 0) {
                    // Re-trigger to download the product list and product details
                    val remainingRetryCount = retryCount - 1
                    queryOneTimeProductDetails(remainingRetryCount)
                } else {
                    // Retry count exhausted - setting the product query in process flag to false
                    isProductQueryInProcess = false
                }
                // Both requests are advanced after every failed attempt, including ones followed
                // by a retry.
                checkAndProcessPurchaseRequest()
                checkAndProcessProductQueryRequest()
            }
        })
    }

    /**
     * Handles one transaction per call: first from the acknowledge list, then from the consume
     * list. Each success saves the new state and calls this method again with the same lists. Only
     * a call that finds both lists empty starts syncTransactions(false). Example: one acknowledge
     * and two consumes with all successes makes four calls: A, B, C, then the sync. A failure
     * stops the chain, so no sync runs for it.
     */
    internal fun validatePurchases(acknowledgePendingTransactions : MutableList<IAMTransaction>, consumePendingTransactions : MutableList<IAMTransaction>) {
        if (acknowledgePendingTransactions.isNotEmpty()) {
            // The item is removed before the asynchronous call, so a failed item is not tried
            // again by this chain.
            val transactionToProcess = acknowledgePendingTransactions.removeAt(0)
            GameStoreManager.requireInstance().mainScope.launch {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(transactionToProcess.token).build()

                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult: BillingResult ->
                    when {
                        // ITEM_ALREADY_OWNED also counts as success, so the row is still moved to
                        // ACKNOWLEDGED.
                        isSuccess(billingResult) || canFailGracefully(billingResult) -> {
                            IAMLoggingHelper.log(TAG,"Acknowledge success - token: ${transactionToProcess.token}")
                            transactionToProcess.transactionState(IAMTransactionState.ACKNOWLEDGED)
                            // Marked for up-sync so the syncTransactions call at the end of the
                            // chain includes it.
                            transactionToProcess.upSyncPending = true
                            IAMTransactionDao.insertTransaction(transactionToProcess)
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_RemoveAds_Purchase_acknowledged",
                                "IAM_RemoveAds",
                                "IAM_RemoveAds_Purchase_acknowledged",
                                "IAM_RemoveAds_Purchase_acknowledged_${transactionToProcess.productId}")
                            /* Have successfully acknowledged the purchase and can provide the product to
                             * the user.
                             */
                            validatePurchases(acknowledgePendingTransactions,consumePendingTransactions)
                        }
                        else -> {
                            // On failure the row keeps its in-process state, and the remaining
                            // list items are not processed by this chain.
                            val requestError = purchaseError(billingResult) // check error to see which part failed
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_RemoveAds_Purchase_AcknowledgeFailed",
                                "IAM_RemoveAds",
                                "IAM_RemoveAds_Purchase_AcknowledgeFailed_" + requestError.errorLabel(),
                                "IAM_RemoveAds_Purchase_AcknowledgeFailed_" + requestError.errorLabel() + "_${transactionToProcess.productId}")
                            IAMLoggingHelper.logException(TAG,"Failed to acknowledge for token ${transactionToProcess.token} - ${requestError.errorLabel()}")
                        }
                    }
                }
            }
        } else if (consumePendingTransactions.isNotEmpty()) {
            // Unlike the acknowledge branch, the consume call is made directly rather than inside
            // a mainScope launch.
            val transactionToProcess = consumePendingTransactions.removeAt(0)
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(transactionToProcess.token).build()

            billingClient.consumeAsync(consumeParams) { billingResult: BillingResult, _ ->
                when {
                    isSuccess(billingResult) || canFailGracefully(billingResult) -> {
                        IAMLoggingHelper.log(TAG,"Consume success - token: ${transactionToProcess.token}")
                        // As with acknowledge, ITEM_ALREADY_OWNED reaches this success branch and
                        // the row becomes CONSUMED.
                        transactionToProcess.transactionState(IAMTransactionState.CONSUMED)
                        transactionToProcess.upSyncPending = true
                        IAMTransactionDao.insertTransaction(transactionToProcess)
                        IAMGoogleAnalytics.sendCustomEvent(
                            "IAM_Gems_Purchase_Consumed",
                            "IAM_Gems",
                            "IAM_Gems_Purchase_Consumed",
                            "IAM_Gems_Purchase_Consumed_${transactionToProcess.productId}")

                        /* We have successfully consumed the purchase and can update the server and handle */
                        validatePurchases(acknowledgePendingTransactions,consumePendingTransactions)
                    }
                    else -> {
                        val requestError = purchaseError(billingResult) // check error to see which part failed
                        IAMLoggingHelper.logException(TAG,"Failed to consume for token ${transactionToProcess.token} - ${requestError.errorLabel()}")
                        IAMGoogleAnalytics.sendCustomEvent(
                            "IAM_Gems_Purchase_ConsumeFailed",
                            "IAM_Gems",
                            "IAM_Gems_Purchase_ConsumeFailed_" + requestError.errorLabel(),
                            "IAM_Gems_Purchase_ConsumeFailed_" + requestError.errorLabel() + "_${transactionToProcess.productId}")
                    }
                }
            }
        }else{
            // No pending transactions - upSync the pending transactions
            GameStoreManager.requireInstance().syncTransactions(false)
        }
    }

    // Update purchase status
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>,
    ) {
        // Only an OK result reaches processPurchases; any other code is just logged.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // process result purchases
            processPurchases(purchasesList)
        } else {
            val requestError = purchaseError(billingResult) // check error to see which part failed
            IAMLoggingHelper.logException(TAG,"onQueryPurchasesResponseFailed: ${requestError.errorLabel()}")
        }
    }

    // Update product details
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        // On success with a non-empty list, this updates the local products, rebuilds the details
        // map and promotes stored PURCHASED transactions. In every branch it then clears the query
        // flag, advances both requests and refreshes the store.
        val debugMessage = billingResult.debugMessage
        val result: String
        if (isSuccess(billingResult)) {
            // An empty list leaves the local products and the previous details map as they were.
            if (productDetailsList.isEmpty()) {
                result = "processProductDetails: Found null ProductDetails. Check to see if the products you requested are correctly published in the Google Play Console."
                IAMLoggingHelper.logException(TAG,result)
            } else {
                val remoteProductMap = IAMProductDao.getAllProducts().associateBy { it.productId }
                remoteProductMap.forEach {
                    // Non-real-money products count as validated at once. Real-money ones stay
                    // unvalidated unless matched in the loop below. For example, a real-money id
                    // missing from the response is saved with isValidated = false.
                    it.value.isValidated = it.value.currency() != IAMCurrency.REAL_MONEY
                }
                // The map is replaced, so ids missing from this response lose their cached details
                // and a purchase of them fails as PRODUCT_NOT_AVAILABLE.
                mProductDetailMap = hashMapOf()
                for (productDetails in productDetailsList) {
                    when (productDetails.productType) {
                        // Only INAPP details are used; other product types are skipped.
                        BillingClient.ProductType.INAPP -> {
                            val remoteProduct = remoteProductMap[productDetails.productId]
                            remoteProduct?.apply {
                                isValidated = true
                                title = productDetails.name
                                description = productDetails.description
                                formattedPrice = productDetails.oneTimePurchaseOfferDetails!!.formattedPrice
                                // priceAmountMicros is in millionths of the currency unit, so
                                // 1990000 means 1.99.
                                price = productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros
                                mProductDetailMap[productId] = productDetails
                            }
                        }
                    }
                }

                // Sync with remote product list
                val remoteProductListAfterVerification = remoteProductMap.values.toList()
                IAMProductDao.insertAll(remoteProductListAfterVerification)
                // Picks up rows that processPurchases left in PURCHASED because the product was
                // not known locally at the time.
                val purchasedTransactions = IAMTransactionDao.getTransactionListOfState(IAMTransactionState.PURCHASED)
                purchasedTransactions.forEach { transaction ->
                    val product = remoteProductMap[transaction.productId]
                    if (product != null && product.currency() == IAMCurrency.REAL_MONEY && transaction.transactionState() == IAMTransactionState.PURCHASED) {
                        // Same rule as in processPurchases: quantity plus extraQuantity, then the
                        // in-process state chosen by isOneTimeProduct.
                        transaction.quantity = product.quantity + product.extraQuantity
                        if (product.isOneTimeProduct){
                            transaction.transactionState(IAMTransactionState.ACKNOWLEDGE_IN_PROCESS)
                        }else {
                            transaction.transactionState(IAMTransactionState.CONSUME_IN_PROCESS)
                        }
                    }
                }

                // Every PURCHASED row is written back, including those whose product was not a
                // known real-money one and so were left unchanged.
                IAMTransactionDao.insertAllTransactions(purchasedTransactions, null)
            }
        } else if (isTerribleFailure(billingResult)) {
            result = """onProductDetailsResponse - Unexpected error: ${billingResult.responseCode} $debugMessage"""
            IAMLoggingHelper.logException(TAG, result)
        } else {
            result = """onProductDetailsResponse: ${billingResult.responseCode} $debugMessage"""
            IAMLoggingHelper.logException(TAG, result)
        }
        // Cleared in every branch, so a failed query does not block the next one.
        isProductQueryInProcess = false

        // Continue with pending requests if any
        checkAndProcessPurchaseRequest()
        // A product query in GETTING_PRODUCT_DETAILS finishes here and notifies its listener.
        checkAndProcessProductQueryRequest()
        // refresh store data after product list has updated
        GameStoreManager.requireInstance().refreshStoreData(DataRefreshType.BILLING_PURCHASE_UPDATE)
    }

    // Update purchase status for the newly completed purchase / to acknowledge / consume pending transactions
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Reports the result of the flow launched in checkAndProcessPurchaseRequest, and also
        // purchases made outside it.
        IAMLoggingHelper.log(TAG,"onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (BillingResponseCode.OK == billingResult.responseCode) {
            // An OK result with purchases goes to processPurchases, which advances the request
            // itself. OK with a null list advances it with no error, which reports finished.
            purchases?.apply {
                processPurchases(this)
            } ?: run { checkAndProcessPurchaseRequest() }
        } else {
            // Non-OK codes finish a STARTED request as failed with the mapped error.
            checkAndProcessPurchaseRequest(purchaseError(billingResult))
        }
    }

    /**
     * A request still in CONNECTING finds the client not ready and ends: the purchase fails and
     * the query listener is told it finished.
     */
    override fun onBillingServiceDisconnected() {
        IAMLoggingHelper.log(TAG,"onBillingServiceDisconnected")
        isProductQueryInProcess = false // Reset the product query flag
        checkAndProcessPurchaseRequest()
        checkAndProcessProductQueryRequest()
    }

    /**
     * Does nothing until GameStoreManager is initialized. On OK it loads details, queries owned
     * INAPP purchases into onQueryPurchasesResponse and drains the stored pending lists. In every
     * initialized case both requests are advanced, and a non-OK setup ends any request waiting in
     * CONNECTING.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (GameStoreManager.isInitialized()) {
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            IAMLoggingHelper.log(TAG,"onBillingSetupFinished: $responseCode $debugMessage")
            if (responseCode == BillingResponseCode.OK) {
                queryOneTimeProductDetails()
                // query purchases async for validating any pending transactions
                val queryPurchaseParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                billingClient.queryPurchasesAsync(queryPurchaseParams, this)
                // validate purchases to acknowledge and consume pending transactions
                validatePurchases(IAMTransactionDao.acknowledgePendingTransactions, IAMTransactionDao.consumePendingTransactions)
            } else {
                IAMLoggingHelper.logException(TAG,Exception("onBillingSetupFinished: $responseCode $debugMessage"))
            }
            checkAndProcessPurchaseRequest()
            checkAndProcessProductQueryRequest()
        }
    }

    /**
     * Entry point for a purchase. A new call replaces the stored id and callback and restarts the
     * state machine from NONE.
     */
    fun processProductPurchaseRequest(productId: String, callback: ProductPurchaseRequestCallback) {
        requestedProductId = productId
        productPurchaseRequestCallback = callback
        productPurchaseRequestState = ProductPurchaseRequestState.NONE
        checkAndProcessPurchaseRequest()
    }

    /**
     * Entry point for a details refresh. A new call replaces the stored listener and restarts from
     * NONE.
     */
    fun requestToQueryProductDetails(callback: ProductQueryRequestCallback) {
        productQueryRequestCallback = callback
        productQueryRequestState = ProductQueryRequestState.NONE
        checkAndProcessProductQueryRequest()
    }

    /**
     * Ends the connection only if the client is ready. A client ended here becomes CLOSED, so a
     * later request makes reconnectWithBillingClient build a new instance.
     */
    fun onDestroy() {
        IAMLoggingHelper.log(TAG,"ON_DESTROY")
        if(billingClient.isReady) {
            IAMLoggingHelper.log(TAG,"BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once. so close the billing client connection
            billingClient.endConnection()
        }
        isProductQueryInProcess = false // Reset the product query flag
    }
}
