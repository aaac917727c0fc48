/*
 * Routes an in-app purchase request by its product's currency to one of three paths: a rewarded
 * ad, store billing through the Google service, or a locally recorded recurring transaction. Each
 * path ends in onPurchaseRequestFinished or onPurchaseRequestFailed. Those two handlers act only
 * while the request's requestState allows it, so late or repeated callbacks from the ad or billing
 * flows are dropped. When they act, they log an analytics event, set the final state and then, on
 * ioScope, notify the caller and refresh store data. Reward claims are checked and recorded
 * through IAMPrefDao keys, while addGemsOnAppMigration records a separate one-time, capped
 * migration grant.
 */
package com.selrivio.inappmarket.data.service

import android.app.Activity
import app.elo.GameStoreManager
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMGemsPurchaseRequest
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMPurchaseRequestCallback
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.entity.PurchaseRequestState
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMDateUtils
import java.util.UUID
import kotlinx.coroutines.launch

object IAMGemsPurchaseService {
    /**
     * Read once, when this object is first accessed; later changes to GameStoreManager's
     * googleService are not seen here.
     */
    private val iamGoogleService = GameStoreManager.requireInstance().googleService
    /**
     * Dispatches on currency. REWARDS with DAILY_WATCH_AD_2X_REWARD shows an ad and then grants.
     * Other REWARDS products grant directly. WATCH_AD shows an ad. REAL_MONEY goes to billing. Any
     * other currency fails with UNSUPPORTED_CURRENCY. The ad and billing paths use callback!!, so
     * callback must be non-null there or a NullPointerException is thrown.
     */
    internal fun initiatePurchase(
        purchaseRequest: IAMGemsPurchaseRequest,
        callback: IAMPurchaseRequestCallback?
    ) {
        // Must be set before dispatch, because both terminal handlers ignore a request that is not
        // IN_PROCESS (or REWARD_EARNED for the finish handler).
        purchaseRequest.requestState = PurchaseRequestState.IN_PROCESS
        if (purchaseRequest.product.currency() == IAMCurrency.REWARDS) {
            if (purchaseRequest.product.rewardType() == IAMRewardType.DAILY_WATCH_AD_2X_REWARD) {
                // The 2X daily reward is refused before any ad is shown when the daily reward is
                // already reported as claimed, so the user never watches an ad that cannot pay
                // out.
                if (IAMHelperService.isDailyRewardClaimed()) {
                    onPurchaseRequestFailed(
                        purchaseRequest,
                        IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED,
                        callback
                    )
                } else {
                    initiateWatchAdRequest(purchaseRequest, callback!!)
                }
            } else {
                // DAILY_REWARD and LOGIN_REWARD are checked for a prior claim inside the grant
                // method itself.
                initiateSingleTransactionRecurringPurchaseRequest(purchaseRequest, callback)
            }
        } else if (purchaseRequest.product.currency() == IAMCurrency.WATCH_AD) {
            initiateWatchAdRequest(purchaseRequest, callback!!)
        } else if (purchaseRequest.product.currency() == IAMCurrency.REAL_MONEY) {
            initiateRealMoneyProductPurchaseRequest(purchaseRequest, callback!!)
        } else {
            onPurchaseRequestFailed(
                purchaseRequest,
                IAMTransactionRequestError.UNSUPPORTED_CURRENCY,
                callback
            )
        }
    }

    //callback can't be null at this point
    private fun initiateWatchAdRequest(
        request: IAMGemsPurchaseRequest,
        callback: IAMPurchaseRequestCallback
    ) {
        // The caller owns loading and showing the ad; this object only reacts to the ad's
        // lifecycle events.
        callback.showRewardAd(object : IAMRewardAdRequestCallback {
            override fun onRewardAdClosed() {
                // For a WATCH_AD product that earned its reward first, the state is REWARD_EARNED
                // here, so this call logs the collected and closed events and sets FINISHED.
                onPurchaseRequestFinished(request, callback)
            }

            // Ad failures take effect only while the request is still IN_PROCESS; once a reward
            // has been earned they are ignored by onPurchaseRequestFailed.
            override fun onRewardedAdFailedToLoad() {
                onPurchaseRequestFailed(
                    request,
                    IAMTransactionRequestError.REWARD_AD_FAILED_TO_LOAD,
                    callback
                )
            }

            override fun onRewardedAdFailedToShow() {
                onPurchaseRequestFailed(
                    request,
                    IAMTransactionRequestError.REWARD_AD_FAILED_TO_SHOW,
                    callback
                )
            }

            override fun onUserEarnedReward() {
                // FINISHED is accepted so that a reward reported after the ad closed is still
                // granted. Moving to REWARD_EARNED means a repeated onUserEarnedReward call cannot
                // grant twice.
                if (request.requestState == PurchaseRequestState.IN_PROCESS
                    || request.requestState == PurchaseRequestState.FINISHED
                ) {
                    request.requestState = PurchaseRequestState.REWARD_EARNED
                    initiateSingleTransactionRecurringPurchaseRequest(request, callback)
                }

            }

            // The returned flag tells the ad code whether the request is still wanted, meaning it
            // is IN_PROCESS and the caller reports it active.
            override fun onRewardedAdLoaded(isLoaded: Boolean): Boolean {
                val isActiveRequest = isActiveRequest(request, callback)
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_WatchAd_Loaded",
                    "IAM_WatchAd",
                    "IAM_WatchAd_Loaded",
                    "IAM_WatchAd_Loaded_" + request.source
                )
                return isActiveRequest
            }

            override fun rewardVideoLoading() {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_WatchAd_Loading",
                    "IAM_WatchAd", "IAM_WatchAd_Loading",
                    "IAM_WatchAd_Loading_" + request.source
                )
            }

            override fun rewardVideoLoadRequested() {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_WatchAd_Requested", "IAM_WatchAd", "IAM_WatchAd_Requested",
                    "IAM_WatchAd_Requested_" + request.source
                )
            }

        })
    }

    //callback can't be null when tracking real money products
    private fun initiateRealMoneyProductPurchaseRequest(
        request: IAMGemsPurchaseRequest,
        callback: IAMPurchaseRequestCallback
    ) {
        // Store billing is driven by the Google service. Its callbacks are wired back into the
        // shared active check and terminal handlers, so real-money results follow the same state
        // rules as ads.
        iamGoogleService.processProductPurchaseRequest(
            request.product.productId,
            object : IAMGoogleService.ProductPurchaseRequestCallback {
                override fun isPurchaseRequestActive(): Boolean {
                    return isActiveRequest(request, callback)
                }

                override fun purchaseRequestFailed(error: IAMTransactionRequestError) {
                    onPurchaseRequestFailed(request, error, callback)
                }

                override fun purchaseRequestFinished() {
                    onPurchaseRequestFinished(request, callback)
                }

                override fun requestingActivity(): Activity {
                    // Forwards the caller's Activity to the Google service.
                    return callback.requestingActivity()
                }
            })
    }

    /**
     * Records a grant as a local transaction. Same product and total quantity map to one order id,
     * so repeats update a single active row instead of adding rows. Example: quantity 10 and
     * extraQuantity 5 give 15. A new row starts at 15 with recurringHoldingId 1. An existing row
     * at 30 with holding 2 becomes 45 with holding 3.
     */
    private fun initiateSingleTransactionRecurringPurchaseRequest(
        request: IAMGemsPurchaseRequest,
        callback: IAMPurchaseRequestCallback?
    ) {
        if (request.product.currency() == IAMCurrency.REWARDS) {
            if (request.product.rewardType() == IAMRewardType.DAILY_REWARD) {
                // DAILY_REWARD is refused while the daily reward reads as claimed. The claim date
                // is written below only after a successful insert.
                if (IAMHelperService.isDailyRewardClaimed()) {
                    onPurchaseRequestFailed(
                        request,
                        IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED,
                        callback
                    )
                    return
                }
            } else if (request.product.rewardType() == IAMRewardType.LOGIN_REWARD) {
                // The login reward is gated by a pref flag that is set only after its grant is
                // stored, so it can be claimed once while that flag stays true.
                if (IAMPrefDao.getBooleanValue(
                        GameStoreManager.requireInstance().context,
                        "login_reward_claimed"
                    )
                ) {
                    onPurchaseRequestFailed(
                        request,
                        IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED,
                        callback
                    )
                    return
                }
            }
        }
        val quantity = request.product.quantity + request.product.extraQuantity
        val transactionId =
            IAMHelperService.recurringTransactionOrderId(request.product.productId, quantity)
        var transaction = IAMTransactionDao.getActiveTransactionByOrderId(transactionId)
        if (transaction == null) {
            // First grant for this order id: the order id is also used as the transaction id, with
            // the combined quantity and the current server time.
            transaction = IAMTransaction(
                transactionId,
                request.product.productId,
                transactionId,
                quantity,
                true,
                1,
                IAMTransactionType.PURCHASE,
                IAMTransactionState.ACKNOWLEDGED,
                GameStoreManager.requireInstance().serverTime,
                0L,
                78,
                GameStoreManager.requireInstance().clientCallback.appVersion()
            )
        } else {
            transaction.recurringHoldingId = transaction.recurringHoldingId + 1
            transaction.quantity = transaction.quantity + quantity
        }
        // Marked for upload whether the row is new or updated, since either way its quantity
        // changed.
        transaction.upSyncPending = true
        // On a false result no pref flag is written, so the reward stays claimable, and the
        // request fails with UNKNOWN_ERROR.
        val result = IAMTransactionDao.insertTransaction(transaction, null)
        if (result) {
            if ((request.product.currency() == IAMCurrency.REWARDS)) {
                if (request.product.rewardType() == IAMRewardType.DAILY_REWARD ||
                    (request.product.rewardType() == IAMRewardType.DAILY_WATCH_AD_2X_REWARD)
                ) {
                    // Both daily variants share one claim date, so collecting either one marks the
                    // daily reward as used.
                    IAMPrefDao.saveLongVal(
                        GameStoreManager.requireInstance().context,
                        "daily_reward_claim_date",
                        IAMDateUtils.currentDate().timeInMillis
                    )
                } else if (request.product.rewardType() == IAMRewardType.LOGIN_REWARD) {
                    IAMPrefDao.saveBooleanValue(
                        GameStoreManager.requireInstance().context,
                        "login_reward_claimed",
                        true
                    )
                }
            }
            // A WATCH_AD request is finished by onRewardAdClosed instead, so finishing it here too
            // would end it before the ad closes.
            if (request.product.currency() != IAMCurrency.WATCH_AD) {
                onPurchaseRequestFinished(request, callback)
            }
        } else {
            onPurchaseRequestFailed(request, IAMTransactionRequestError.UNKNOWN_ERROR, callback)
        }

    }

    private fun isActiveRequest(
        request: IAMGemsPurchaseRequest,
        callback: IAMPurchaseRequestCallback?
    ): Boolean {
        // A null callback makes the safe call yield null, which is not true, so the request counts
        // as inactive.
        return if (request.requestState == PurchaseRequestState.IN_PROCESS
            && callback?.isActiveRequest() == true
        ) {
            true
        } else {
            false
        }
    }

    private fun onPurchaseRequestFailed(
        request: IAMGemsPurchaseRequest,
        error: IAMTransactionRequestError,
        callback: IAMPurchaseRequestCallback?
    ) {
        // Acts only from IN_PROCESS, so a failure after a finish, an earlier failure or an earned
        // reward is dropped. The event is chosen by currency first, then by product type. A
        // product matching none of the branches logs nothing but still fails.
        if (request.requestState == PurchaseRequestState.IN_PROCESS) {
            if (request.product.currency() == IAMCurrency.WATCH_AD) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_WatchAdFailed",
                    "IAM_WatchAd", "IAM_WatchAd_" + error.errorLabel(),
                    "IAM_WatchAd_" + error.errorLabel() + "_" + request.source
                )
            } else if (request.product.currency() == IAMCurrency.REWARDS) {
                if (request.product.rewardType() == IAMRewardType.DAILY_REWARD) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IAM_DailyRewardsPurchaseFailed", "IAM_DailyRewards",
                        "IAM_DailyRewards_" + error.errorLabel(),
                        "IAM_DailyRewards_" + error.errorLabel() + "_" + request.source
                    )
                } else if (request.product.rewardType() == IAMRewardType.DAILY_WATCH_AD_2X_REWARD) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IAM_DailyRewardsPurchaseFailed", "IAM_DailyRewards",
                        "IAM_DailyRewards_" + error.errorLabel(),
                        "IAM_DailyRewards_2X_" + error.errorLabel() + "_" + request.source
                    )
                } else if (request.product.rewardType() == IAMRewardType.LOGIN_REWARD) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IAM_LoginRewardsPurchaseFailed", "IAM_LoginRewards",
                        "IAM_LoginRewards_" + error.errorLabel(),
                        "IAM_LoginRewards_" + error.errorLabel() + "_" + request.source
                    )
                }

            } else if (request.product.productType() == IAMProductType.REMOVE_ADS_PRODUCT) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_RemoveAds_PurchaseFailed",
                    "IAM_RemoveAds", "IAM_RemoveAds_Purchase_" + error.errorLabel(),
                    "IAM_RemoveAds_Purchase_" + error.errorLabel() + "_" + request.source
                )
            } else if (request.product.productType() == IAMProductType.GEMS) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_Gems_PurchaseFailed",
                    "IAM_Gems",
                    "IAM_Gems_Purchase_" + error.errorLabel() + "_" + request.product.productId,
                    "IAM_Gems_Purchase_" + error.errorLabel() + "_" + request.source
                )
            }
            // Set before the coroutines launch so that any callback arriving after this point sees
            // FAILED and is ignored.
            request.requestState = PurchaseRequestState.FAILED
            // The caller notification and the store refresh run in separate coroutines on ioScope,
            // so their relative order is not fixed, and neither runs on the calling thread.
            GameStoreManager.requireInstance().ioScope.launch {
                callback?.onPurchaseRequestFailed(error)
            }
            //refresh store after that
            GameStoreManager.requireInstance().ioScope.launch {
                GameStoreManager.requireInstance().refreshStoreData(DataRefreshType.POST_PRODUCT_PURCHASE)
            }
        }
    }

    private fun onPurchaseRequestFinished(
        request: IAMGemsPurchaseRequest,
        callback: IAMPurchaseRequestCallback?
    ) {
        // REWARD_EARNED is accepted because ad grants move the request there before finishing.
        // FINISHED and FAILED are not accepted, so a second finish is ignored.
        if (request.requestState == PurchaseRequestState.IN_PROCESS
            || request.requestState == PurchaseRequestState.REWARD_EARNED
        ) {
            if (request.product.currency() == IAMCurrency.WATCH_AD) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_WatchAd_Collected",
                    "IAM_WatchAd", "IAM_WatchAd_Collected",
                    "IAM_WatchAd_Collected_" + request.source
                )
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_WatchAd_Closed",
                    "IAM_WatchAd", "IAM_WatchAd_Closed",
                    "IAM_WatchAd_Closed_" + request.source
                )
            } else if (request.product.currency() == IAMCurrency.REWARDS) {
                if (request.product.rewardType() == IAMRewardType.DAILY_REWARD) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IAM_DailyRewards_Collected", "IAM_DailyRewards",
                        "IAM_DailyRewards_Collected",
                        "IAM_DailyRewards_Collected_" + request.source
                    )
                } else if (request.product.rewardType() == IAMRewardType.DAILY_WATCH_AD_2X_REWARD) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IAM_DailyRewards_Collected_2X", "IAM_DailyRewards",
                        "IAM_DailyRewards_Collected_2X",
                        "IAM_DailyRewards_Collected_2X_" + request.source
                    )
                } else if (request.product.rewardType() == IAMRewardType.LOGIN_REWARD) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IAM_LoginRewards_Collected", "IAM_LoginRewards",
                        "IAM_LoginRewards_Collected",
                        "IAM_LoginRewards_Collected_" + request.source
                    )
                }
            } else if (request.product.productType() == IAMProductType.REMOVE_ADS_PRODUCT) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_RemoveAds_Purchase_finished",
                    "IAM_RemoveAds", "IAM_RemoveAds_Purchase_finished",
                    "IAM_RemoveAds_Purchase_finished_" + request.source
                )
            } else {
                // Any product that is not WATCH_AD, REWARDS or REMOVE_ADS_PRODUCT is logged as a
                // gems purchase, with its productId in the label.
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_Gems_Purchase_finished",
                    "IAM_Gems",
                    "IAM_Gems_Purchase_finished_" + request.product.productId,
                    "IAM_Gems_Purchase_finished_" + request.source
                )
            }
            // Set before the coroutines launch so that repeated close or finish callbacks see
            // FINISHED.
            request.requestState = PurchaseRequestState.FINISHED
            GameStoreManager.requireInstance().ioScope.launch {
                callback?.onPurchaseRequestFinished()
            }
            //refresh store after that
            GameStoreManager.requireInstance().ioScope.launch {
                GameStoreManager.requireInstance().refreshStoreData(DataRefreshType.POST_PRODUCT_PURCHASE)
            }
        }
    }

    /**
     * Fixed product id that lets the migration grant be found again as a one-time transaction.
     */
    const val APP_MIGRATION_PRODUCT_ID = "app_migration"
    /**
     * Returns true on every path; a failed insert is reported only by the flag staying unset. The
     * analytics event is sent on every call, before any check, even when nothing is migrated.
     */
    internal fun addGemsOnAppMigration(gems: Long): Boolean {
        IAMGoogleAnalytics.sendCustomEvent(
            "IAM_GemsOnMigration_Done", "IAM_GemsOnMigration",
            "IAM_Gems",
            "IAM_GemsOnMigration_Done_" + gems
        )
        // Zero or negative input marks migration done without writing a transaction, so it is
        // never attempted again.
        if (gems <= 0) {
            IAMPrefDao.saveBooleanValue(
                GameStoreManager.requireInstance().context,
                "old_currency_migration_done",
                true
            )
            return true
        }
        // The flag makes the grant a one-time action. If a later call arrives after success, only
        // the analytics event is sent.
        if (!IAMPrefDao.getBooleanValue(
                GameStoreManager.requireInstance().context,
                "old_currency_migration_done"
            )
        ) {
            // Caps the grant at 50: an input of 120 gives 50, and an input of 30 gives 30.
            val migratedGems = if (gems > 50L) {
                50L
            } else {
                gems
            }
            var success = true
            val transaction =
                IAMTransactionDao.getOneTimeTransactionByProductId(APP_MIGRATION_PRODUCT_ID)
            // An existing migration row means the grant was already stored, so only the flag is
            // written. This covers a row that was saved while the flag was not.
            if (transaction == null) {
                // A random UUID makes each created order id distinct, so duplicates are prevented
                // by the lookup above, not by the id.
                val orderId = "p" + "_" + "migration" + "_" + UUID.randomUUID().toString()
                // Declares a new local that shadows the looked-up transaction inside this block.
                val transaction = IAMTransaction(
                    orderId,
                    APP_MIGRATION_PRODUCT_ID,
                    orderId,
                    migratedGems,
                    false,
                    0,
                    IAMTransactionType.PURCHASE,
                    IAMTransactionState.ACKNOWLEDGED,
                    GameStoreManager.requireInstance().serverTime,
                    0L,
                    78,
                    GameStoreManager.requireInstance().clientCallback.appVersion()
                )
                transaction.upSyncPending = true
                success = IAMTransactionDao.insertTransaction(transaction, null)
            }
            // When the insert fails the flag stays unset, so the next call tries the migration
            // again.
            if (success) {
                IAMPrefDao.saveBooleanValue(
                    GameStoreManager.requireInstance().context,
                    "old_currency_migration_done",
                    true
                )
            }
        }
        return true
    }
}
