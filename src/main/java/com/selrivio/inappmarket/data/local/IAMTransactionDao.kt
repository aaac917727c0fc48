/*
 * Reads and writes iam_transaction rows through the shared IAMSDKDatabase instance. Every read
 * goes through query, which wraps a WHERE clause, sorts by transaction_time and turns each row
 * into an IAMTransaction with buildTransaction. Writes go through contentValues and replace any
 * row they collide with. The is_upsync_pending flag separates local changes still waiting to be
 * sent from other rows, and lastModificationTimeForDownSync takes its time only from the latter.
 */
package com.selrivio.inappmarket.data.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.utils.IAMLoggingHelper

/**
 * The iam_transaction table. "Active" transactions are the granted ones (IAMTransactionState.ACTIVE_STATES):
 * they make the gems balance and the owned items.
 */
object IAMTransactionDao {

    private const val TABLE_IAM_TRANSACTION = "iam_transaction"
    private const val ORDER_ID = "order_id"
    private const val PRODUCT_ID = "product_id"
    private const val TOKEN = "token"
    private const val IS_RECURRING = "is_recurring"
    private const val TYPE = "type"
    private const val QUANTITY = "quantity"
    private const val STATE = "state"
    private const val TRANSACTION_TIME = "transaction_time"
    private const val LAST_MODIFICATION_TIME = "last_modification_time"
    private const val RECURRING_ITEM_ID = "recurring_item_id"
    private const val IS_UPSYNC_PENDING = "is_upsync_pending"
    private const val SDK_VERSION = "sdk_version"
    private const val APP_VERSION = "app_version"

    /**
     * Rebuilt on each access from ACTIVE_STATES: ids 3, 4, 5 and 6 give the text "3,4,5,6". It is
     * pasted straight into the SQL rather than bound, which is possible because the values are
     * enum integers and not caller input.
     */
    private val activeStates: String
        get() = IAMTransactionState.ACTIVE_STATES.joinToString(",") { it.id().toString() }

    /** A row with the same token is replaced. Returns false when the write fails. */
    fun insertTransaction(transaction: IAMTransaction, db: SQLiteDatabase? = null): Boolean {
        return try {
            // A caller can pass an open database, for example one already inside its own
            // transaction. Otherwise the shared writable database is used.
            val database = db ?: IAMSDKDatabase.getInstance().writableDatabase
            // insertWithOnConflict returns the new row id, or -1 on failure, and that is mapped to
            // the Boolean result.
            database.insertWithOnConflict(
                TABLE_IAM_TRANSACTION, null, contentValues(transaction), SQLiteDatabase.CONFLICT_REPLACE
            ) != -1L
        } catch (e: Exception) {
            // Any exception, including a failure to open the database, is logged and reported as
            // false instead of being thrown.
            IAMLoggingHelper.logException(IAMTransactionDao::class.java.simpleName, e)
            false
        }
    }

    /** All rows in one database transaction; a failure rolls them all back. */
    fun insertAllTransactions(transactionList: List<IAMTransaction>, db: SQLiteDatabase? = null): Boolean {
        // The database is obtained outside the try here, so a failure to open it reaches the
        // caller as an exception.
        val database = db ?: IAMSDKDatabase.getInstance().writableDatabase
        // Every insert up to endTransaction belongs to one SQLite transaction. If the caller's
        // database is already in a transaction, this one nests inside it.
        database.beginTransaction()
        try {
            // An empty list inserts nothing and still commits and returns true.
            for (transaction in transactionList) {
                if (database.insertWithOnConflict(
                        TABLE_IAM_TRANSACTION, null, contentValues(transaction), SQLiteDatabase.CONFLICT_REPLACE
                    ) == -1L
                ) {
                    // Returning here skips setTransactionSuccessful, so endTransaction in the
                    // finally block rolls back the rows this call had already inserted.
                    return false
                }
            }
            // This only marks the work for commit. The commit itself happens in endTransaction.
            database.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMTransactionDao::class.java.simpleName, e)
            return false
        } finally {
            // Runs on every exit path and commits only if setTransactionSuccessful was reached.
            database.endTransaction()
        }
    }

    fun getActiveTransactionByOrderId(orderId: String): IAMTransaction? {
        // Rows come back ordered by transaction_time, so if several active rows share this order
        // id, the oldest one is returned.
        return query("$ORDER_ID = ? AND $STATE IN ($activeStates)", arrayOf(orderId)).firstOrNull()
    }

    fun getActiveTransactionByProductId(productId: String, stateIds: List<Int>): IAMTransaction? {
        // Builds one placeholder per state id, and the ids are bound as strings after the product
        // id. For example, stateIds [4, 6] gives "state IN (?,?)" with args [productId, "4", "6"].
        // The caller chooses the states, so any state can be matched.
        val states = stateIds.joinToString(",") { "?" }
        return query(
            "$PRODUCT_ID = ? AND $STATE IN ($states)",
            arrayOf(productId) + stateIds.map { it.toString() }
        ).firstOrNull()
    }

    fun getAllActiveTransactions(): List<IAMTransaction> {
        // No arguments are needed because the active ids are already inlined in the selection.
        return query("$STATE IN ($activeStates)", arrayOf())
    }

    /** A granted transaction of a one-time (not recurring) purchase of the product. */
    fun getOneTimeTransactionByProductId(productId: String): IAMTransaction? {
        // is_recurring = 0 leaves out recurring holding rows, which contentValues stores as 1.
        return query("$PRODUCT_ID = ? AND $IS_RECURRING = 0 AND $STATE IN ($activeStates)", arrayOf(productId))
            .firstOrNull()
    }

    fun getTransactionListByProductIds(productIds: List<String>): List<IAMTransaction> {
        // An empty list returns at once without running a query.
        if (productIds.isEmpty()) {
            return listOf()
        }
        val ids = productIds.joinToString(",") { "?" }
        // Each product id gets its own placeholder; two ids give "product_id IN (?,?)".
        return query("$PRODUCT_ID IN ($ids) AND $STATE IN ($activeStates)", productIds.toTypedArray())
    }

    fun getTransactionListByTransactionToken(tokens: List<String>): List<IAMTransaction> {
        if (tokens.isEmpty()) {
            return listOf()
        }
        val ids = tokens.joinToString(",") { "?" }
        // There is no state filter: rows in any state with a matching token are returned, oldest
        // first.
        return query("$TOKEN IN ($ids)", tokens.toTypedArray())
    }

    fun getTransactionListOfState(state: IAMTransactionState): List<IAMTransaction> {
        // Matches exactly one state id, whether or not it counts as active.
        return query("$STATE = ?", arrayOf(state.id().toString()))
    }

    fun getUpSyncPendingTransactionList(): List<IAMTransaction> {
        // contentValues stores the flag as 1 or 0, so only flagged rows match.
        return query("$IS_UPSYNC_PENDING = 1", arrayOf())
    }

    fun isTransactionUpSyncRequired(): Boolean {
        // Builds the whole pending list only to test whether it is non-empty.
        return getUpSyncPendingTransactionList().isNotEmpty()
    }

    /** The newest modification time of the transactions the server has sent. */
    fun lastModificationTimeForDownSync(): Long {
        var mod = 0L
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        // Takes MAX only over rows not waiting for up-sync, so local edits not yet sent cannot
        // move this time forward. An aggregate query returns one row even when no row matches.
        val cursor = db.rawQuery(
            "SELECT MAX($LAST_MODIFICATION_TIME) FROM $TABLE_IAM_TRANSACTION WHERE $IS_UPSYNC_PENDING = 0",
            null
        )
        try {
            // mod stays 0 when no row is read or reading fails, and 0 is what the caller receives
            // in that case.
            if (cursor.moveToFirst()) {
                mod = cursor.getLong(0)
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMTransactionDao::class.java.simpleName, e)
        } finally {
            // The cursor is closed on every path, including after a logged exception.
            cursor.close()
        }
        return mod
    }

    /**
     * This is a getter, not a stored list. Each access runs a new query and returns a fresh
     * mutable list, so editing that list does not change the table.
     */
    val acknowledgePendingTransactions: MutableList<IAMTransaction>
        get() = getTransactionListOfState(IAMTransactionState.ACKNOWLEDGE_IN_PROCESS).toMutableList()

    /**
     * Works the same way for rows in CONSUME_IN_PROCESS.
     */
    val consumePendingTransactions: MutableList<IAMTransaction>
        get() = getTransactionListOfState(IAMTransactionState.CONSUME_IN_PROCESS).toMutableList()

    private fun query(selection: String, args: Array<String>): List<IAMTransaction> {
        val list = mutableListOf<IAMTransaction>()
        // Every read uses the readable database of the shared instance.
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        // The selection is inserted into the SQL text as given, and only its ? placeholders are
        // filled from args, in order.
        val cursor = db.rawQuery(
            "SELECT * FROM $TABLE_IAM_TRANSACTION WHERE $selection ORDER BY $TRANSACTION_TIME",
            args
        )
        try {
            // A read error ends the loop. The rows built before it are still returned after the
            // exception is logged.
            while (cursor.moveToNext()) {
                list.add(buildTransaction(cursor))
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMTransactionDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return list
    }

    private fun contentValues(transaction: IAMTransaction): ContentValues {
        val values = ContentValues()
        // orderId may be null and is stored as null.
        values.put(ORDER_ID, transaction.orderId)
        values.put(PRODUCT_ID, transaction.productId)
        values.put(TOKEN, transaction.token)
        values.put(IS_RECURRING, if (transaction.isRecurringHolding) 1 else 0)
        // Type and state are written through the enum accessors. A stored type id with no constant
        // is therefore written back as PURCHASE (1), and an unknown state id as UNSPECIFIED_STATE
        // (0).
        values.put(TYPE, transaction.transactionType().id())
        values.put(QUANTITY, transaction.quantity)
        values.put(STATE, transaction.transactionState().id())
        values.put(TRANSACTION_TIME, transaction.transactionTime)
        values.put(LAST_MODIFICATION_TIME, transaction.lastModificationTime)
        values.put(RECURRING_ITEM_ID, transaction.recurringHoldingId)
        // The up-sync flag is part of the row, so every insert or replace sets it to whatever the
        // object carries.
        values.put(IS_UPSYNC_PENDING, if (transaction.upSyncPending) 1 else 0)
        values.put(SDK_VERSION, transaction.sdkVersion)
        values.put(APP_VERSION, transaction.appVersion)
        return values
    }

    /**
     * getColumnIndexOrThrow throws if a column is absent, and query catches and logs that like any
     * other read error.
     */
    private fun buildTransaction(cursor: Cursor): IAMTransaction {
        // Uses the raw-int constructor so type and state ids stay exactly as stored, even ids with
        // no enum constant.
        val transaction = IAMTransaction(
            cursor.getString(cursor.getColumnIndexOrThrow(ORDER_ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(PRODUCT_ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(TOKEN)),
            cursor.getLong(cursor.getColumnIndexOrThrow(QUANTITY)),
            cursor.getInt(cursor.getColumnIndexOrThrow(IS_RECURRING)) == 1,
            cursor.getInt(cursor.getColumnIndexOrThrow(RECURRING_ITEM_ID)),
            cursor.getInt(cursor.getColumnIndexOrThrow(TYPE)),
            cursor.getInt(cursor.getColumnIndexOrThrow(STATE)),
            cursor.getLong(cursor.getColumnIndexOrThrow(TRANSACTION_TIME)),
            cursor.getLong(cursor.getColumnIndexOrThrow(LAST_MODIFICATION_TIME)),
            cursor.getInt(cursor.getColumnIndexOrThrow(SDK_VERSION)),
            cursor.getInt(cursor.getColumnIndexOrThrow(APP_VERSION))
        )
        // Set after construction because no constructor takes the up-sync flag.
        transaction.upSyncPending = cursor.getInt(cursor.getColumnIndexOrThrow(IS_UPSYNC_PENDING)) == 1
        return transaction
    }
}
