/*
 * Answers in-app market questions for the game client by joining the product and transaction
 * stores with the client's inventory callback and remote config. The gem balance is never stored:
 * it is rebuilt from the active transactions each time, and the inventory builders turn that
 * balance into watch-ad counts and progress text. Other members hide products on older Android
 * versions, run one-time setup such as inserting encrypted default products and a guarded balance
 * cleanup, and read or write small preference values. All state lives in the DAOs and preferences;
 * the object itself holds no fields.
 */
package com.selrivio.inappmarket.data.service

import com.google.gson.Gson
import android.content.Context
import android.os.Build
import app.elo.GameStoreManager
import com.selrivio.inappmarket.data.entity.DefaultIAMProductData
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductStatus
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.data.remote.IAMFirebaseRemoteDB
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMDateUtils
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.inappmarket.utils.SecurityUtils
import com.selrivio.inappmarket.utils.ceilDiv
import com.selrivio.sdk.entity.Client
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.math.abs

internal object IAMHelperService {


    @Synchronized
    fun getAvailableGems(): Long {
        // Reads the active transactions once and hands them to the overload below, so the balance
        // comes from a single snapshot.
        val activeTransactionList = IAMTransactionDao.getAllActiveTransactions()
        return getAvailableGems(activeTransactionList)
    }

    @Synchronized
    fun getAvailableGems(activeTransactionList: List<IAMTransaction>): Long {
        // Every PURCHASE adds its quantity and every other transaction type subtracts it. For
        // example, purchases of 100 and 50 plus a redeem of 30 give 120. An empty list gives 0,
        // and the result can go negative.
        var gemsBalance = 0L
        for (transaction in activeTransactionList) {
            if (transaction.transactionType() == IAMTransactionType.PURCHASE) {
                gemsBalance += transaction.quantity
            } else {
                gemsBalance -= transaction.quantity
            }
        }
        return gemsBalance
    }

    fun dailyRewardClaimCount(productIds: List<String>): Int {
        var count = 0
        // Sums the recurringHoldingId field of each matching transaction rather than counting
        // rows, so the result depends on the values stored in that field.
        val transactions = IAMTransactionDao.getTransactionListByProductIds(productIds)
        for (t in transactions) {
            count += t.recurringHoldingId
        }
        return count
    }

    fun watchAdProduct(): IAMProduct? {
        // Takes the first validated GEMS product priced in WATCH_AD. The inventory builders below
        // divide by its quantity plus extraQuantity to turn the gem balance into an ad count.
        return IAMProductDao.getValidatedProductsByProductTypeAndCurrency(
            IAMProductType.GEMS,
            IAMCurrency.WATCH_AD
        )
            .firstOrNull()
    }

    fun hintProduct(): IAMProduct? {
        return IAMProductDao.getValidatedProductsByProductType(IAMProductType.HINT).firstOrNull()
    }

    fun rewardProduct(rewardType: IAMRewardType): IAMProduct? {
        return IAMProductDao.getValidatedRewardProductByProductTypeAndCurrency(
            IAMProductType.GEMS,
            IAMCurrency.REWARDS,
            rewardType
        )
            .firstOrNull()
    }

    fun removeAdsProduct(): IAMProduct? {
        // On API level 23 (M) and below, remove-ads is never offered.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return null
        }
        return IAMProductDao.getValidatedProductsByProductType(IAMProductType.REMOVE_ADS_PRODUCT)
            .firstOrNull()
    }

    fun undoProduct(): IAMProduct? {
        return IAMProductDao.getValidatedProductsByProductType(IAMProductType.UNDO).firstOrNull()
    }

    fun getValidatedActiveProducts(productType: IAMProductType): List<IAMProduct> {
        var productList = IAMProductDao.getValidatedActiveProducts(productType)
        // On API 23 and below, products priced in REAL_MONEY are dropped and every other currency
        // is kept.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            productList =
                productList.filter { it.currency() != IAMCurrency.REAL_MONEY }
        }
        return productList
    }

    fun getActiveRealMoneyIAMProductIds(): List<String> {
        return IAMProductDao.getActiveProductIdsByCurrency(IAMCurrency.REAL_MONEY)
    }

    fun getClientSupportedFreeInventoryProducts(productType: IAMProductType): List<IAMUserProduct> {
        return this.getClientSupportedActiveOrPurchasedInventoryProducts(productType)
            .filter { it.product.currency() == IAMCurrency.FREE }
    }

    fun getClientSupportedActiveOrPurchasedInventoryProducts(productType: IAMProductType): List<IAMUserProduct> {
        // The client decides which items it can display, and only product ids it returns are
        // considered. Products come back ordered by sortingOrder, with ties broken by ascending
        // price.
        val supportedItems =
            GameStoreManager.requireInstance().clientCallback.supportedInventoryItemList(productType)
        val supportedProductIdList = supportedItems.associateBy { it.productId() }.keys.toList()
        val activeTransactionList = IAMTransactionDao.getAllActiveTransactions()
        val products =
            IAMProductDao.getAllProducts(supportedProductIdList)
                .sortedWith(compareBy<IAMProduct> { it.sortingOrder }.thenBy { it.price })
        val availableGems = getAvailableGems(activeTransactionList)
        val adProduct = watchAdProduct()
        val firstPaidItemPurchased: Boolean
        val adCount: Long
        // Without a watch-ad product, adCount stays 0 and firstPaidItemPurchased stays false for
        // every item.
        if (adProduct != null) {
            // A first paid item is any PURCHASE that is not a recurring holding; its presence lets
            // showAd be false once an item is fully covered by gems.
            val firstPaidItem = activeTransactionList.firstOrNull {
                it.transactionType() == IAMTransactionType.PURCHASE && !it.isRecurringHolding
            }
            firstPaidItemPurchased = firstPaidItem != null
            val adGems = adProduct.quantity + adProduct.extraQuantity
            // Whole ads' worth of gems already held. For example, an ad product of 5 plus 5 extra
            // gives 10 gems per ad, and a balance of 35 gives adCount 3.
            adCount = availableGems.floorDiv(adGems)
        } else {
            firstPaidItemPurchased = false
            adCount = 0L
        }
        val maxAdsToShow = IAMRemoteConfigHelper.inventoryWatchAdCutOff()
        val inventoryProductList = mutableListOf<IAMUserProduct>()
        // Keyed by productId, so several transactions for one product collapse to one entry; the
        // map is only used to test whether a product has any active transaction.
        val iapTransactionMap = activeTransactionList.associateBy { it.productId }
        for (productItem in products) {
            // Only products priced in GEMS or FREE become inventory entries.
            if (productItem.currency() != IAMCurrency.GEMS && productItem.currency() != IAMCurrency.FREE) {
                continue
            }
            val isProductPurchased = iapTransactionMap.containsKey(productItem.productId)
            val invItem = supportedItems.associateBy { it.productId() }[productItem.productId]
            // A product is skipped when the client has no inventory item for it, or when it is not
            // ACTIVE and was never bought; bought products stay visible after they are
            // deactivated.
            if (invItem == null || (productItem.status() != IAMProductStatus.ACTIVE && !isProductPurchased)) {
                continue
            }
            val watchAdCountForPurchase = if (adProduct != null) {
                // Number of ads whose gems cover the price, rounded up. For example, a price of 45
                // at 10 gems per ad needs 5 ads.
                ceilDiv(productItem.price, adProduct.quantity + adProduct.extraQuantity)
            } else {
                // With no watch-ad product, the ad count is Long.MAX_VALUE, so the cutoff test for
                // showAd can never pass.
                Long.MAX_VALUE
            }
            // Ads still missing, never below zero. With 5 needed and adCount 3 this gives 2.
            val watchAdShowCount = maxOf(watchAdCountForPurchase - adCount, 0L)
            val productId = productItem.productId
            val assetName = invItem.productTitle()
            val assetImageUrl = invItem.productImage()
            val isPurchased = isProductPurchased || productItem.currency() == IAMCurrency.FREE
            // Shows the ad path only when the needed ad count is under the remote cutoff, and
            // either ads are still missing or no paid item was ever bought.
            val showAd = watchAdCountForPurchase < maxAdsToShow &&
                    (watchAdShowCount != 0L || !firstPaidItemPurchased)
            // Progress is capped at the needed count. Holding 7 ads' worth for a 5-ad item reads
            // "5/5"; holding 3 reads "3/5".
            val progress = if (adCount > watchAdCountForPurchase)
                "$watchAdCountForPurchase/$watchAdCountForPurchase"
            else
                "$adCount/$watchAdCountForPurchase"
            val currencyFormat = productItem.formattedPrice
            inventoryProductList.add(
                IAMUserProduct(
                    productItem, productId, assetName, assetImageUrl, productType, isPurchased,
                    showAd, watchAdShowCount.toInt(), progress, currencyFormat
                )
            )
        }
        return inventoryProductList
    }

    fun getClientSupportedInventoryProductByProductId(productId: String): IAMUserProduct? {
        // Returns null when the product is unknown or the client has no inventory item for it.
        val product = IAMProductDao.getProductById(productId) ?: return null
        val invItem =
            GameStoreManager.requireInstance().clientCallback.inventoryItem(
                productId,
                product.productType()
            ) ?: return null
        // Counts as owned when it is an ACTIVE FREE product, or when a one-time transaction exists
        // for the id.
        val isProductPurchased = (product.currency() == IAMCurrency.FREE &&
                product.status() == IAMProductStatus.ACTIVE)
                || IAMTransactionDao.getOneTimeTransactionByProductId(productId) != null
        if (isProductPurchased) {
            // Owned items carry no ad state: showAd false, zero ads left, and empty progress text.
            return IAMUserProduct(
                product,
                product.productId,
                invItem.productTitle(),
                invItem.productImage(),
                product.productType(),
                true,
                false,
                0,
                "",
                product.formattedPrice
            )
        } else {
            // An unowned product is only returned while it is ACTIVE.
            if (product.status() != IAMProductStatus.ACTIVE) {
                return null
            }
            // Repeats the watch-ad arithmetic of the list builder above for this one product; the
            // worked numbers there apply here unchanged.
            val activeTransactionList = IAMTransactionDao.getAllActiveTransactions()
            val availableGems = getAvailableGems(activeTransactionList)
            val adProduct = watchAdProduct()
            val firstPaidItemPurchased: Boolean
            val adCount: Long
            if (adProduct != null) {
                val firstPaidItem = activeTransactionList.firstOrNull {
                    it.transactionType() == IAMTransactionType.PURCHASE && !it.isRecurringHolding
                }
                firstPaidItemPurchased = firstPaidItem != null
                val adGems = adProduct.quantity + adProduct.extraQuantity
                adCount = availableGems.floorDiv(adGems)
            } else {
                firstPaidItemPurchased = false
                adCount = 0L
            }
            val maxAdsToShow = IAMRemoteConfigHelper.inventoryWatchAdCutOff()
            val watchAdCountForPurchase = if (adProduct != null) {
                ceilDiv(product.price, (adProduct.quantity + adProduct.extraQuantity))
            } else {
                Long.MAX_VALUE
            }
            val watchAdShowCount = maxOf(watchAdCountForPurchase - adCount, 0L)
            val productIdValue = product.productId
            val assetName = invItem.productTitle()
            val assetImageUrl = invItem.productImage()
            val productType = product.productType()
            val isPurchased = false
            val showAd = (watchAdCountForPurchase < maxAdsToShow &&
                    (watchAdShowCount != 0L || !firstPaidItemPurchased))
            val progress = if (adCount > watchAdCountForPurchase)
                "$watchAdCountForPurchase/$watchAdCountForPurchase"
            else
                "$adCount/$watchAdCountForPurchase"
            val currencyFormat = product.formattedPrice
            return IAMUserProduct(
                product, productIdValue, assetName,
                assetImageUrl, productType, isPurchased, showAd,
                watchAdShowCount.toInt(),
                progress, currencyFormat
            )
        }
    }

    fun getClientSupportedInventoryProductPurchaseMap(productType: IAMProductType): Map<String, IAMTransaction> {
        val productIdList =
            GameStoreManager.requireInstance().clientCallback.supportedInventoryItemList(productType)
                .map { it.productId() }
        val transactions = IAMTransactionDao.getTransactionListByProductIds(productIdList)
        // If a product has several transactions, only the last one in the list is kept for that
        // id.
        return transactions.associateBy { it.productId }
    }

    internal fun syncIAMTransactionList(
        userId: String, hasCorruptedLocalData: Boolean
    ) {
        // Remote sync runs only when local data is flagged as corrupted or the DAO reports pending
        // up-sync work.
        if (!hasCorruptedLocalData && !IAMTransactionDao.isTransactionUpSyncRequired()) {
            return
        }
        IAMFirebaseRemoteDB.syncUserTransactionList(userId)
    }

    fun downSyncIAMProductList(callback: IAMRequestCallback) {
        IAMFirebaseRemoteDB.downSyncProductList(callback)
    }

    fun insertDefaultIamProductList(
        context: Context,
        encryptedJson: String,
        retryCount: Int = 0
    ) {
        // Insertion happens at most once: after the flag is set, later calls return at once.
        if (IAMPrefDao.getBooleanValue(
                context,
                IAMPrefDao.defaultIAMProductsInsertedKey()
            )
        ) {
            return
        }
        try {
            // An empty string skips decryption and insertion but still sets the flag, so no
            // default products are ever inserted.
            if (encryptedJson.isNotEmpty()) {
                val json = SecurityUtils.decrypt(encryptedJson)
                val defaultProductData = Gson().fromJson(json, DefaultIAMProductData::class.java)
                IAMProductDao.insertAll(defaultProductData.buildIamProductList())
            }
            // The flag is set only after the insert succeeds, so a failure reaches the retry below
            // instead.
            IAMPrefDao.saveBooleanValue(context, IAMPrefDao.defaultIAMProductsInsertedKey(), true)
            return
        } catch (e: IllegalBlockSizeException) {
            IAMLoggingHelper.logException(
                IAMHelperService::class.java.simpleName,
                e
            )
        } catch (e: IllegalArgumentException) {
            IAMLoggingHelper.logException(
                IAMHelperService::class.java.simpleName,
                e
            )
        } catch (e: BadPaddingException) {
            IAMLoggingHelper.logException(
                IAMHelperService::class.java.simpleName,
                e
            )
        } catch (e: InvalidKeyException) {
            IAMLoggingHelper.logException(
                IAMHelperService::class.java.simpleName,
                e
            )
        } catch (e: NoSuchAlgorithmException) {
            IAMLoggingHelper.logException(
                IAMHelperService::class.java.simpleName,
                e
            )
        } catch (e: NoSuchPaddingException) {
            IAMLoggingHelper.logException(
                IAMHelperService::class.java.simpleName,
                e
            )
        } catch (e: Exception) {
            IAMLoggingHelper.logException(
                IAMHelperService::class.java.simpleName,
                e
            )
        } catch (ne: OutOfMemoryError) {
            IAMLoggingHelper.logException(
                IAMHelperService::class.java.simpleName,
                Exception(ne.message)
            )
        }
        // Retries recurse with retryCount 1, 2 and 3, which allows four attempts in all. After the
        // last one the flag is set anyway, so a payload that keeps failing is not tried again on
        // later calls.
        if (retryCount <= 2) {
            insertDefaultIamProductList(context, encryptedJson, retryCount + 1)
        } else {
            IAMPrefDao.saveBooleanValue(context, IAMPrefDao.defaultIAMProductsInsertedKey(), true)
        }
    }

    fun isRemoveAdsPurchased(): Boolean {
        // Counts as bought only while a "remove_ads" transaction is ACKNOWLEDGED or its
        // acknowledgement is in process.
        val transaction = IAMTransactionDao.getActiveTransactionByProductId(
            "remove_ads",
            listOf(
                IAMTransactionState.ACKNOWLEDGED.id(),
                IAMTransactionState.ACKNOWLEDGE_IN_PROCESS.id()
            )
        )
        return transaction != null
    }

    fun isDailyRewardClaimed(): Boolean {
        val lastClaimTimeInMillis = IAMPrefDao.getLongValue(
            GameStoreManager.requireInstance().context,
            "daily_reward_claim_date"
        )
        val daysSinceLastClaim = IAMDateUtils.daysBetween(
            lastClaimTimeInMillis,
            IAMDateUtils.currentDate().timeInMillis
        )
        // A day difference of zero or less means the stored claim time falls on the current day or
        // later, so the reward counts as claimed.
        return daysSinceLastClaim <= 0L
    }

    internal fun getClientSupportedInventoryProductPurchaseCount(): Int {
        val productIdList = mutableListOf<String>()
        productIdList.addAll(GameStoreManager.requireInstance().clientCallback
            .supportedInventoryItemList(IAMProductType.PIECE).map { it.productId() })
        productIdList.addAll(GameStoreManager.requireInstance().clientCallback
            .supportedInventoryItemList(IAMProductType.BOARD).map { it.productId() })
        productIdList.addAll(GameStoreManager.requireInstance().clientCallback
            .supportedInventoryItemList(IAMProductType.AVATARS).map { it.productId() })
        // Counts transaction rows across PIECE, BOARD and AVATARS items, so a product with two
        // transactions counts twice.
        val transactions = IAMTransactionDao.getTransactionListByProductIds(productIdList)
        return transactions.size
    }

    fun iapFullscreenSpotShowTime(context: Context): Long {
        return IAMPrefDao.getLongValue(
            context,
            "iap_fullscreen_spot_show_time"
        )
    }

    fun markIAPFullscreenSpotShown(context: Context) {
        IAMPrefDao.saveLongVal(
            context,
            "iap_fullscreen_spot_show_time", IAMDateUtils.currentTimeInMillis()
        )
    }

    /**
     * The id is deterministic. For example, product "gems10" with count 3 gives "p_gems10_q_3_d_"
     * plus the device id, so repeating the same product, count and device gives the same id.
     */
    fun recurringTransactionOrderId(productId: String, itemCount: Long): String {
        return "p_$productId" +
                "_q_$itemCount" +
                "_d_${GameStoreManager.requireInstance().getDeviceId()}"
    }

    fun runCleanupTask() {
        // A stored flag guards the cleanup so that it completes only once.
        val iapCleanupDoneIn25January = IAMPrefDao.getBooleanValue(
            GameStoreManager.requireInstance().context,
            "iap_cleanup_jan_25_done"
        )
        if (iapCleanupDoneIn25January) {
            return
        }
        //Bad Data Cleanup related part
        val activeTransactionList = IAMTransactionDao.getAllActiveTransactions()
        // The flag is set inside this branch only, so with no active transactions the cleanup runs
        // again on the next call.
        if (activeTransactionList.isNotEmpty()) {
            var availableGems = getAvailableGems(activeTransactionList)
            val newTransactionList: MutableList<IAMTransaction> = mutableListOf()
            // cap app migration purchases at 100 gems
            val version = GameStoreManager.requireInstance().clientCallback.appVersion()
            for (transaction in activeTransactionList) {
                if (transaction.transactionType() == IAMTransactionType.PURCHASE
                    && transaction.productId == "app_migration" && transaction.quantity > 100
                ) {
                    // The running balance drops by the trimmed amount. For example, a migration
                    // purchase of 250 becomes 100 and the balance falls by 150; the changed row is
                    // marked for up-sync.
                    val quantityToBeRemoved = transaction.quantity - 100
                    transaction.quantity = 100L
                    transaction.upSyncPending = true
                    transaction.appVersion = version
                    availableGems -= quantityToBeRemoved
                    newTransactionList.add(transaction)
                }
            }
            // handle if negative balance
            if (availableGems < 0L) {
                // A negative balance gets a PURCHASE correction of its magnitude plus 2. For
                // example, -30 adds 32 and leaves a balance of 2.
                val correctionId = "p_correction_${UUID.randomUUID()}"
                val offsetTransaction = IAMTransaction(
                    correctionId, "app_correction",
                    correctionId, abs(availableGems) + 2,
                    false, 0, IAMTransactionType.PURCHASE, IAMTransactionState.ACKNOWLEDGED,
                    GameStoreManager.requireInstance().serverTime, 0L,
                    78,
                    GameStoreManager.requireInstance().clientCallback.appVersion()
                )
                offsetTransaction.upSyncPending = true
                newTransactionList.add(offsetTransaction)
            } else {
                // For the SIXTEEN_BEAD client, a balance above 50 gets a REDEEM correction for the
                // excess. For example, 80 redeems 30, leaving 50.
                if (GameStoreManager.requireInstance().client == Client.SIXTEEN_BEAD && availableGems > 50L) {
                    val correctionId = "p_correction_${UUID.randomUUID()}"
                    val offsetTransaction = IAMTransaction(
                        correctionId, "app_correction",
                        correctionId, abs(availableGems) - 50,
                        false, 0, IAMTransactionType.REDEEM, IAMTransactionState.ACKNOWLEDGED,
                        GameStoreManager.requireInstance().serverTime, 0L,
                        78,
                        GameStoreManager.requireInstance().clientCallback.appVersion()
                    )
                    offsetTransaction.upSyncPending = true
                    newTransactionList.add(offsetTransaction)
                }
            }
            // The DAO writes the trimmed migration rows and any correction together, then syncs is
            // called with true; the flag is written last, so if either step throws, the cleanup
            // runs again.
            IAMTransactionDao.insertAllTransactions(newTransactionList)
            GameStoreManager.requireInstance().syncTransactions(true)
            IAMPrefDao.saveBooleanValue(
                GameStoreManager.requireInstance().context,
                "iap_cleanup_jan_25_done", true
            )
        }
    }

}
