/*
 * Redeems store products paid for with gems by writing a local transaction marked for up-sync,
 * then reports the outcome to the caller's callback. initiateRedeem stores the request and
 * callback in the object's fields and routes by whether the product type is a recurring-holding
 * product for its currency. Recurring products add to one active transaction per order id, and
 * other products get one new transaction if the product has none yet. Both paths end in
 * onRedeemRequestFinished or onRedeemRequestFailed, which send an analytics event, clear the
 * stored state and call the callback on ioScope when the request id matches, and launch a
 * store-data refresh in every case.
 */
package com.selrivio.inappmarket.data.service

import app.elo.GameStoreManager
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMGemsRedeemRequest
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRedeemRequestCallback
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import kotlinx.coroutines.launch
import java.util.UUID

internal object IAMGemsRedeemService {
    /**
     * The one request in progress, or null between requests; the private methods read it with !!,
     * so they may only run after initiateRedeem has set it.
     */
    private var currentRedeemRequest: IAMGemsRedeemRequest? = null
    /**
     * Taken and set to null before it is invoked, so each request's callback fires at most once.
     */
    private var currentRedeemRequestCallback: IAMRedeemRequestCallback? = null

    /**
     * Recurring path: repeated redeems of the same product add to one running transaction instead
     * of creating a row each time.
     */
    private fun initiateSingleTransactionRecurringRedeemRequest(requestId: String) {

        // The order id is computed from product id and price alone, so repeat redeems of the same
        // product at the same price reach the same active-transaction lookup.
        val orderId = IAMHelperService.recurringTransactionOrderId(currentRedeemRequest!!.product.productId, currentRedeemRequest!!.product.price)

        // A short balance here is reported as WALLET_UPDATE_ERROR, not the INSUFFICIENT_BALANCE
        // used by the one-time path.
        if(IAMHelperService.getAvailableGems() >= currentRedeemRequest!!.product.price) {
            var iamTransaction = IAMTransactionDao.getActiveTransactionByOrderId(orderId)
            if(iamTransaction == null) {
                // First redeem for this order: the transaction id equals the order id, the holding
                // counter starts at 1, and the quantity is one price.
                iamTransaction = IAMTransaction(
                    transactionId = orderId,
                    productId = currentRedeemRequest!!.product.productId,
                    orderId = orderId,
                    quantity = currentRedeemRequest!!.product.price,
                    isRecurringHoldingTransaction = true,
                    recurringHoldingId = 1,
                    transactionType = IAMTransactionType.REDEEM,
                    state = IAMTransactionState.ACKNOWLEDGED,
                    clientTimestamp = GameStoreManager.requireInstance().serverTime,
                    clientAppWebStoreUrl = GameStoreManager.requireInstance().clientCallback.appVersion()
                )
            } else {
                // Later redeems raise the counter and quantity together; with a price of 5, the
                // third redeem takes the holding id from 2 to 3 and the quantity from 10 to 15.
                iamTransaction.recurringHoldingId += 1
                iamTransaction.quantity += currentRedeemRequest!!.product.price
            }

            // Set on both new and updated rows so that the changed row is included in the next
            // up-sync.
            iamTransaction.upSyncPending = true

            // A false result from insertTransaction becomes UNKNOWN_ERROR.
            if(IAMTransactionDao.insertTransaction(iamTransaction, null)) {
                onRedeemRequestFinished(requestId)
            } else {
                onRedeemRequestFailed(requestId, IAMTransactionRequestError.UNKNOWN_ERROR)
            }
        } else {
            onRedeemRequestFailed(requestId, IAMTransactionRequestError.WALLET_UPDATE_ERROR)
        }
    }

    /**
     * One-time path: each product can be redeemed only once, checked before the balance.
     */
    private fun initiateGemsCurrencyProductPurchaseRequest(requestId: String) {
        // An existing one-time transaction yields PRODUCT_ALREADY_PURCHASED even when the balance
        // would be enough.
        if(IAMTransactionDao.getOneTimeTransactionByProductId(currentRedeemRequest!!.product.productId) == null) {
            if (IAMHelperService.getAvailableGems() >= currentRedeemRequest!!.product.price) {
                // Ids take the form "p_<product type id>_<random UUID>" and serve as both
                // transaction and order id, so every purchase gets a distinct row.
                val transactionId = "p_${currentRedeemRequest!!.product.productType().id()}_${UUID.randomUUID()}"
                val transaction = IAMTransaction(
                    transactionId = transactionId,
                    productId = currentRedeemRequest!!.product.productId,
                    orderId = transactionId,
                    quantity = currentRedeemRequest!!.product.price,
                    isRecurringHoldingTransaction = false,
                    recurringHoldingId = 0,
                    transactionType = IAMTransactionType.REDEEM,
                    state = IAMTransactionState.ACKNOWLEDGED,
                    clientTimestamp = GameStoreManager.requireInstance().serverTime,
                    clientAppWebStoreUrl = GameStoreManager.requireInstance().clientCallback.appVersion()
                )
                transaction.upSyncPending = true
                if(IAMTransactionDao.insertTransaction(transaction, null)) {
                    onRedeemRequestFinished(requestId)

                    // Only this path starts a transaction sync straight after a successful insert;
                    // the recurring path leaves its row with the pending flag set.
                    GameStoreManager.requireInstance().syncTransactions(false)
                } else {
                    onRedeemRequestFailed(requestId, IAMTransactionRequestError.UNKNOWN_ERROR)
                }
            } else {
                onRedeemRequestFailed(requestId, IAMTransactionRequestError.INSUFFICIENT_BALANCE)
            }
        } else {
            onRedeemRequestFailed(requestId, IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED)
        }
    }

    /**
     * Failure handler, called from both redeem paths and from initiateRedeem for unsupported
     * currencies.
     */
    private fun onRedeemRequestFailed(requestId: String, error: IAMTransactionRequestError) {
        // A stale or unknown request id skips the analytics and the callback, but the refresh
        // below still runs.
        if(requestId == currentRedeemRequest?.requestId) {

            // Hint and undo products get their own events; any other product is reported only if
            // priced in gems, so other failures send no event.
            if (currentRedeemRequest!!.product.productType() == IAMProductType.HINT) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_Hint_Purchase_${error.errorLabel()}",
                    "IAM_Hint",
                    "IAM_Hint_Purchase_${error.errorLabel()}",
                    "IAM_Hint_Purchase_${error.errorLabel()}_${currentRedeemRequest!!.source}"
                )
            } else if(currentRedeemRequest!!.product.productType() == IAMProductType.UNDO) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_Undo_Purchase_${error.errorLabel()}",
                    "IAM_Undo",
                    "IAM_Undo_Purchase_${error.errorLabel()}",
                    "IAM_Undo_Purchase_${error.errorLabel()}_${currentRedeemRequest!!.source}"
                )
            } else if (currentRedeemRequest!!.product.currency() == IAMCurrency.GEMS) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_InventoryProduct_PurchaseFailed",
                    "IAM_InventoryProduct",
                    "IAM_InventoryProduct_Purchase_${error.errorLabel()}_${currentRedeemRequest!!.product.productId}",
                    "IAM_InventoryProduct_Purchase_${error.errorLabel()}_${currentRedeemRequest!!.source}"
                )

            }

            // Cleared before the callback is launched so that a new initiateRedeem call from
            // inside the callback is not wiped out afterwards.
            currentRedeemRequest = null

            // Copied to a local so the coroutine calls this request's callback even if the field
            // is replaced before it runs.
            val callback = currentRedeemRequestCallback
            currentRedeemRequestCallback = null
            GameStoreManager.requireInstance().ioScope.launch {
                callback?.onRedeemRequestFailed(error)
            }
        }


        // Runs whether or not the id matched, reloading store data after every attempt.
        GameStoreManager.requireInstance().ioScope.launch {
            GameStoreManager.requireInstance().refreshStoreData(DataRefreshType.POST_PRODUCT_PURCHASE)
        }
    }

    /**
     * Success handler; the same id match, clearing order and unconditional refresh as the failure
     * handler.
     */
    private fun onRedeemRequestFinished(requestId: String) {
        if(requestId == currentRedeemRequest?.requestId) {
            if(currentRedeemRequest!!.product.productType() == IAMProductType.HINT) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_Hint_Purchase",
                    "IAM_Hint",
                    "IAM_Hint_Purchase",
                    "IAM_Hint_Purchase_${currentRedeemRequest!!.source}"
                )
            } else if(currentRedeemRequest!!.product.productType() == IAMProductType.UNDO) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_Undo_Purchase",
                    "IAM_Undo",
                    "IAM_Undo_Purchase",
                    "IAM_Undo_Purchase_${currentRedeemRequest!!.source}"
                )
            } else if (currentRedeemRequest!!.product.currency() == IAMCurrency.GEMS) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_InventoryProduct_Purchase_finished",
                    "IAM_InventoryProduct",
                    "IAM_InventoryProduct_Purchase_finished_${currentRedeemRequest!!.product.productId}",
                    "IAM_InventoryProduct_Purchase_finished_${currentRedeemRequest!!.source}"
                )
            } else {
                IAMGoogleAnalytics.sendCustomEvent("IAM_Gems_Purchase_finished", "IAM_Gems", "IAM_Gems_Purchase_finished_${currentRedeemRequest!!.product.productId}", "IAM_Gems_Purchase_finished_${currentRedeemRequest!!.source}")
            }

            currentRedeemRequest = null

            val callback = currentRedeemRequestCallback
            currentRedeemRequestCallback = null
            GameStoreManager.requireInstance().ioScope.launch {
                callback?.onRedeemRequestFinished()
            }
        }

        GameStoreManager.requireInstance().ioScope.launch {
            GameStoreManager.requireInstance().refreshStoreData(DataRefreshType.POST_PRODUCT_PURCHASE)
        }
    }

    /**
     * Entry point; the request and callback are stored before dispatch because every later step
     * reads them from the fields.
     */
    internal fun initiateRedeem(redeemRequest: IAMGemsRedeemRequest, currentRedeemRequestCallback: IAMRedeemRequestCallback?) {
        currentRedeemRequest = redeemRequest
        this.currentRedeemRequestCallback = currentRedeemRequestCallback

        // Both branches accept only GEMS; any other currency fails at once with
        // UNSUPPORTED_CURRENCY and writes no transaction.
        if(redeemRequest.product.productType().isRecurringHoldingProduct(redeemRequest.product.currency())) {
            if (redeemRequest.product.currency() == IAMCurrency.GEMS) {
                initiateSingleTransactionRecurringRedeemRequest(redeemRequest.requestId)
            } else {
                onRedeemRequestFailed(redeemRequest.requestId, IAMTransactionRequestError.UNSUPPORTED_CURRENCY)
            }
        } else {
            if (redeemRequest.product.currency() == IAMCurrency.GEMS) {
                initiateGemsCurrencyProductPurchaseRequest(redeemRequest.requestId)
            } else {
                onRedeemRequestFailed(redeemRequest.requestId, IAMTransactionRequestError.UNSUPPORTED_CURRENCY)
            }
        }
    }
}
