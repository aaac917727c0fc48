/*
 * Syncs the in-app store's product list and the user's transactions with two Firebase callable
 * functions, sending and reading JSON strings through Gson. Product down-sync waits until a
 * preference flag shows default products were inserted, and it skips the network call while the
 * last successful sync is under two days old. Transaction sync uses a stored start time as a
 * two-minute lock, sends pending local transactions, stores the ones returned and refreshes store
 * data when any arrived.
 */
package com.selrivio.inappmarket.data.remote

import app.elo.GameStoreManager
import com.selrivio.inappmarket.data.entity.IAMProductSyncRequest
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionSyncRequest
import com.selrivio.inappmarket.data.entity.IAMTransactionSyncResponse
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMProductSyncResponse
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.utils.IAMDateUtils
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.launch
import com.google.gson.Gson
import java.util.Calendar
import kotlin.math.abs

object IAMFirebaseRemoteDB {

    private const val PRODUCT_SYNC_URL = "getProducts"
    private const val PURCHASE_SYNC_URL = "updateTransactions"

    fun downSyncProductList(callback: IAMRequestCallback) {

        if (!IAMPrefDao.getBooleanValue(
                GameStoreManager.requireInstance().context,
                IAMPrefDao.defaultIAMProductsInsertedKey())
        ) {
            callback.onFailure() //Waiting for default product insertion
            return
        }

        val downSyncTime = IAMPrefDao.getLongValue(
            GameStoreManager.requireInstance().context,
            "iam_product_last_down_sync_time"
        )
        // 172800000 ms is 2 × 24 × 3600 × 1000, two days. A sync time saved inside that window
        // counts as fresh, so success is reported without calling the server.
        if (downSyncTime > (Calendar.getInstance().timeInMillis - 172800000)) { // 2 days
            callback.onSuccess()
            return
        }
        // The server only needs to send products changed after this time.
        val lastModificationTime = IAMProductDao.lastModificationTime()
        FirebaseFunctions.getInstance()
            .getHttpsCallable(PRODUCT_SYNC_URL)
            .call(
                Gson().toJson(
                    IAMProductSyncRequest(
                        lastModificationTime,
                        78,
                        GameStoreManager.requireInstance().client.id()
                    )
                )
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Parsing, the database insert, saving the sync time and the callback all run
                    // in a coroutine on the main scope, not in the Firebase listener itself.
                    GameStoreManager.requireInstance().mainScope.launch {
                        val json = task.result.data as String
                        val syncResult = Gson()
                            .fromJson(
                                json,
                                IAMProductSyncResponse::class.java
                            )

                        // A null parse result and isSuccess false both report failure. The sync
                        // time stays unchanged, so the next call tries the server again.
                        if (syncResult?.isSuccess == true) {

                            IAMProductDao.insertAll(syncResult.productList)
                            IAMPrefDao.saveLongVal(
                                GameStoreManager.requireInstance().context,
                                "iam_product_last_down_sync_time",
                                Calendar.getInstance().timeInMillis
                            )
                            callback.onSuccess()
                        } else {
                            callback.onFailure()
                        }
                    }
                } else {
                    callback.onFailure()
                }
            }
    }

    /**
     * abs means a lock time in the future also expires once the gap passes 120 seconds. For
     * example, a lock at 1,000,000 ms with now at 1,125,000 ms gives 125 s, so it has expired.
     */
    private fun isLastSyncLockingTimeExpired(lastSyncLockingTime: Long): Boolean {
        val seconds = abs(
            IAMDateUtils.currentTimeInMillis() - lastSyncLockingTime
        ) / 1000
        return seconds > 120L
    }

    @Synchronized
    internal fun syncUserTransactionList(userId: String) {

        if (GameStoreManager.requireInstance().client.transactionSyncEnabled().not()) {
            return
        }

        // Lock validation
        val lastSyncLockingTime = IAMPrefDao.getLongValue(
            GameStoreManager.requireInstance().context,
            "purchase_down_sync_start_time"
        )
        // Returns with no callback or log if a sync started within the last 120 seconds.
        if (isLastSyncLockingTimeExpired(lastSyncLockingTime).not()) return

        // Lock
        IAMPrefDao.saveLongVal(
            GameStoreManager.requireInstance().context,
            "purchase_down_sync_start_time",
            IAMDateUtils.currentTimeInMillis()
        )

        // A single request pushes pending local changes and asks for server changes since
        // lastModificationTime.
        val list = IAMTransactionDao.getUpSyncPendingTransactionList()
        val lastModificationTime = IAMTransactionDao.lastModificationTimeForDownSync()

        FirebaseFunctions.getInstance()
            .getHttpsCallable(PURCHASE_SYNC_URL)
            .call(Gson().toJson(IAMTransactionSyncRequest(userId, list, lastModificationTime))
            ).addOnCompleteListener { task ->

                if (task.isSuccessful) {
                    val json = task.result.data as String

                    val response: IAMTransactionSyncResponse? = Gson().fromJson(
                        json,
                        IAMTransactionSyncResponse::class.java
                    )

                    // Returned transactions are stored whenever the response succeeds, but a
                    // refresh is started only when the list is not empty.
                    if (response != null && response.isSuccess) {

                        // Insert all transactions
                        IAMTransactionDao.insertAllTransactions(response.transactionList)

                        // Refresh store data if any new transactions
                        if (response.transactionList.isNotEmpty()) {
                            // The refresh runs on the IO scope so it does not block the Firebase
                            // completion listener.
                            GameStoreManager.requireInstance().ioScope.launch {
                                GameStoreManager.requireInstance()
                                    .refreshStoreData(DataRefreshType.TRANSACTION_SYNC)
                            }
                        }

                    } else {
                        // "Unknown error" is used when the response did not parse or has no
                        // errorMessage.
                        IAMLoggingHelper.logException(
                            IAMFirebaseRemoteDB::class.java.simpleName,
                            Exception(response?.errorMessage ?: "Unknown error")
                        )
                    }
                } else {
                    // A failed call is only logged. The lock timestamp stays in place, so a retry
                    // must wait 120 seconds.
                    IAMLoggingHelper.logException(
                        IAMFirebaseRemoteDB::class.java.simpleName,
                        task.exception
                    )
                }
            }
    }

}
