/*
 * Reads and writes the SDK's product catalogue in one SQLite table, reached through the shared
 * IAMSDKDatabase instance. Writes go through insertAll, which upserts rows keyed on product_id
 * inside one transaction. Every product query turns result rows into IAMProduct objects with
 * buildProduct, so the column constants, the CREATE statement and buildProduct must change
 * together. Queries share one pattern: run the SQL, walk the cursor, log any exception and close
 * the cursor in finally, then return whatever was collected. Most list queries filter on active
 * status, the validated flag and minimum_sdk_version, and sort by sorting_order and then quantity.
 */
package com.selrivio.inappmarket.data.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductStatus
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.utils.IAMLoggingHelper

object IAMProductDao {

    const val TABLE_IAM_PRODUCT = "iam_product_v2"
    private const val PRODUCT_AUTO_ID = "product_auto_id"
    private const val PRODUCT_ID = "product_id"
    private const val TITLE = "title"
    private const val DESCRIPTION = "description"
    private const val IMAGE_KEY = "image_key"
    private const val IMAGE_URL = "image_url"
    private const val IMAGE_DRAWABLE = "image_drawable"
    private const val QUANTITY = "quantity"
    private const val EXTRA_QUANTITY = "extra_quantity"
    private const val FORMATTED_PRICE = "formatted_price"
    private const val PRICE = "price"
    private const val CURRENCY = "currency"
    private const val LAST_MODIFICATION_TIME = "last_modification_time"
    private const val PRODUCT_TYPE = "product_type"
    const val REWARD_TYPE = "reward_type"
    private const val PRODUCT_STATUS = "product_status"
    private const val IS_ONE_TIME_PRODUCT = "is_one_time_product"
    private const val MINIMUM_SDK_VERSION = "minimum_sdk_version"
    private const val IS_VALIDATED = "is_validated"
    private const val SORTING_ORDER = "sorting_order"

    /**
     * Schema for the product table. With UNIQUE ... ON CONFLICT REPLACE, inserting a row whose
     * product_id already exists deletes the old row and inserts the new one, giving it a fresh
     * product_auto_id. Booleans are stored as INTEGER 1/0 and enums as their id() integers.
     */
    const val CREATE_TABLE_PRODUCT = "CREATE TABLE " + TABLE_IAM_PRODUCT + "(" +
            PRODUCT_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            PRODUCT_ID + " VARCHAR, " +
            TITLE + " TEXT NULL, " +
            DESCRIPTION + " TEXT NULL, " +
            IMAGE_KEY + " TEXT NULL, " +
            IMAGE_URL + " TEXT NULL, " +
            IMAGE_DRAWABLE + " INTEGER, " +
            QUANTITY + " INTEGER, " +
            EXTRA_QUANTITY + " INTEGER, " +
            FORMATTED_PRICE + " VARCHAR NULL, " +
            PRICE + " BIGINT, " +
            CURRENCY + " INTEGER, " +
            IS_ONE_TIME_PRODUCT + " INTEGER, " +
            PRODUCT_TYPE + " INTEGER, " +
            REWARD_TYPE + " INTEGER, " +
            PRODUCT_STATUS + " INTEGER, " +
            SORTING_ORDER + " DOUBLE, " +
            LAST_MODIFICATION_TIME + " BIGINT, " +
            MINIMUM_SDK_VERSION + " INTEGER," +
            IS_VALIDATED + " INTEGER, " +
            "UNIQUE (" + PRODUCT_ID + ") ON CONFLICT REPLACE);"


    /**
     * Returns the row matching productId, or null when none matches or when reading it throws (the
     * exception is only logged). Because product_id is unique, at most one row can match.
     */
    fun getProductById(productId: String): IAMProduct? {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM $TABLE_IAM_PRODUCT WHERE $PRODUCT_ID = ?",
            arrayOf(productId)
        )
        if(cursor == null){
            return null
        }

        var product: IAMProduct? = null
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    product = buildProduct(cursor)
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return product
    }

    /**
     * Looks up many ids with one query. Rows come back in whatever order SQLite chooses, not in
     * the order of productIds, and an id given twice still yields one product since product_id is
     * unique.
     */
    fun getProductListByIds(productIds: List<String>): List<IAMProduct> {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        // one bound placeholder per id
        val placeholders = productIds.joinToString(",") { "?" }
        // Ids are bound as arguments rather than pasted into the SQL; e.g. ["a","b"] gives "IN
        // (?,?)" with arguments a and b.
        val cursor = db.rawQuery("SELECT * FROM $TABLE_IAM_PRODUCT WHERE " + PRODUCT_ID + " IN (" + placeholders + ")", productIds.toTypedArray())
        val productList: MutableList<IAMProduct> = ArrayList()
        if(cursor == null){
            return productList
        }
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val product = buildProduct(cursor)
                        productList.add(product)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            // If buildProduct throws part-way through, the products already added are kept and
            // returned.
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return productList
    }

    /**
     * Returns only the product_id column for active rows in the given currency, and ignores the
     * validated flag and minimum_sdk_version. Enum ids are integers, so they are concatenated into
     * the SQL instead of bound.
     */
    fun getActiveProductIdsByCurrency(currency: IAMCurrency): List<String> {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT " + PRODUCT_ID +
                    " FROM " + TABLE_IAM_PRODUCT +
                    " WHERE " + PRODUCT_STATUS + " = " + IAMProductStatus.ACTIVE.id() +
                    " AND " +
                    CURRENCY + " = " + currency.id(), null
        )

        val productIdList: MutableList<String> = ArrayList()
        if (cursor == null) {
            return productIdList
        }

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val id = cursor.getString(cursor.getColumnIndex(PRODUCT_ID))
                        productIdList.add(id)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return productIdList
    }

    /**
     * Returns active, validated products of one type and currency whose minimum_sdk_version is at
     * most 78. Rows are ordered by ascending sorting_order, with ties broken by ascending
     * quantity; e.g. (1.0, 500), (0.5, 100), (1.0, 100) come back as (0.5, 100), (1.0, 100), (1.0,
     * 500).
     */
    fun getValidatedProductsByProductTypeAndCurrency(
        productType: IAMProductType,
        currency: IAMCurrency
    ): List<IAMProduct> {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM " + TABLE_IAM_PRODUCT +
                    " WHERE " + PRODUCT_STATUS + " = " + IAMProductStatus.ACTIVE.id() +
                    " AND " +
                    IS_VALIDATED + " = 1" +
                    " AND " + PRODUCT_TYPE + " = " + productType.id() +
                    " AND " + CURRENCY + " = " + currency.id() +
                    " AND " + MINIMUM_SDK_VERSION + " <= 78" +
                    " ORDER BY " + SORTING_ORDER + " ASC, " + QUANTITY + " ASC",
            null
        )
        val products: MutableList<IAMProduct> = ArrayList()
        if(cursor == null){
            return products
        }
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val realm: IAMProduct = buildProduct(cursor)
                        products.add(realm)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return products
    }

    /**
     * Returns the same rows as getValidatedProductsByProductType, since the WHERE conditions match
     * and only their order in the SQL differs. A change to one should be mirrored in the other.
     */
    fun getValidatedActiveProducts(
        productType: IAMProductType
    ): List<IAMProduct> {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM " + TABLE_IAM_PRODUCT +
                    " WHERE " + PRODUCT_STATUS + " = " + IAMProductStatus.ACTIVE.id() +
                    " AND " +
                    IS_VALIDATED + " = 1" +
                    " AND " + MINIMUM_SDK_VERSION + " <= 78 " +
                    " AND " + PRODUCT_TYPE + " = " + productType.id() +
                    "  ORDER BY " + SORTING_ORDER + " ASC, " + QUANTITY + " ASC",
            null
        )
        val products: MutableList<IAMProduct> = ArrayList()
        if(cursor == null){
            return products
        }

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val product: IAMProduct = buildProduct(cursor)
                        products.add(product)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return products
    }

    /**
     * Uses the same filter as getValidatedProductsByProductTypeAndCurrency but without the
     * currency condition, so products of every currency come back together in one sorted list.
     */
    fun getValidatedProductsByProductType(
        productType: IAMProductType
    ): List<IAMProduct> {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM " + TABLE_IAM_PRODUCT +
                    " WHERE " + PRODUCT_STATUS + " = " + IAMProductStatus.ACTIVE.id() +
                    " AND " +
                    IS_VALIDATED + " = 1" +
                    " AND " + PRODUCT_TYPE + " = " + productType.id() +
                    " AND " + MINIMUM_SDK_VERSION + " <= 78" +
                    " ORDER BY " + SORTING_ORDER + " ASC, " + QUANTITY + " ASC",
            null
        )
        val products: MutableList<IAMProduct> = ArrayList()
        if(cursor == null){
            return products
        }

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val product: IAMProduct = buildProduct(cursor)
                        products.add(product)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return products
    }

    /**
     * Adds a reward_type match to the type-and-currency filter. The result is ordered as in the
     * other validated queries and is empty when nothing matches.
     */
    fun getValidatedRewardProductByProductTypeAndCurrency(
        productType: IAMProductType,
        currency: IAMCurrency,
        rewardType: IAMRewardType
    ): List<IAMProduct> {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM " + TABLE_IAM_PRODUCT +
                    " WHERE " + PRODUCT_STATUS + " = " + IAMProductStatus.ACTIVE.id() +
                    " AND " +
                    IS_VALIDATED + " = 1" +
                    " AND " + PRODUCT_TYPE + " = " + productType.id() +
                    " AND " + CURRENCY + " = " + currency.id() +
                    " AND " + REWARD_TYPE + " = " + rewardType.id() +
                    " AND " + MINIMUM_SDK_VERSION + " <= 78" +
                    " ORDER BY " + SORTING_ORDER + " ASC, " + QUANTITY + " ASC",
            null
        )

        val products: MutableList<IAMProduct> = ArrayList()
        if(cursor == null){
            return products
        }

        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val product: IAMProduct = buildProduct(cursor)
                        products.add(product)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return products
    }

    /**
     * Returns the largest last_modification_time in the table, or 0 when the table is empty or the
     * read fails. LIMIT 0,1 means offset 0 and one row, so after the DESC sort only the newest
     * value is read.
     */
    fun lastModificationTime(): Long {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT " + LAST_MODIFICATION_TIME + " FROM " + TABLE_IAM_PRODUCT +
                    " ORDER BY " + LAST_MODIFICATION_TIME + " DESC LIMIT 0,1",
            null
        )
        var mod: Long = 0
        if(cursor == null){
            return mod
        }
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    mod = cursor.getLong(cursor.getColumnIndex(LAST_MODIFICATION_TIME))
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return mod
    }

    /**
     * Upserts every product in one transaction. Each row replaces any existing row with the same
     * product_id.
     */
    fun insertAll(productList: List<IAMProduct>) {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().writableDatabase
        db.beginTransaction()
        try {
            for (product in productList) {
                val values = ContentValues()
                // product_auto_id is never put, so SQLite assigns it.
                values.put(PRODUCT_ID, product.productId)
                values.put(TITLE, product.title)
                values.put(DESCRIPTION, product.description)
                values.put(IMAGE_KEY, product.imageKey)

                values.put(IMAGE_URL, product.imageUrl)
                values.put(IMAGE_DRAWABLE, product.imageDrawable)
                values.put(QUANTITY, product.quantity)
                values.put(EXTRA_QUANTITY, product.extraQuantity)
                values.put(FORMATTED_PRICE, product.formattedPrice)
                values.put(PRICE, product.price)
                values.put(CURRENCY, product.currency().id())
                values.put(LAST_MODIFICATION_TIME, product.lastModificationTime)
                values.put(PRODUCT_TYPE, product.productType().id())
                values.put(REWARD_TYPE, product.rewardType().id())
                values.put(PRODUCT_STATUS, product.status().id())
                values.put(SORTING_ORDER, product.sortingOrder)
                values.put(IS_VALIDATED, if (product.isValidated) 1 else 0)
                values.put(IS_ONE_TIME_PRODUCT, if (product.isOneTimeProduct) 1 else 0)
                values.put(MINIMUM_SDK_VERSION, product.minimumSdkVersion)
                // CONFLICT_REPLACE repeats the table-level ON CONFLICT REPLACE. If productList
                // holds the same id twice, the later entry is the one that stays stored.
                db.insertWithOnConflict(TABLE_IAM_PRODUCT, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // This line is reached only if the loop finishes. When any step throws, endTransaction
            // rolls back every insert of this call, and because the exception is only logged, the
            // caller gets no sign of it.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            IAMLoggingHelper.logException(
                IAMProductDao::class.java.simpleName, e
            )
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Maps the cursor's current row to an IAMProduct, looking each column up by name so it works
     * on any SELECT * row; the argument order must match IAMProduct's constructor. Enum columns go
     * through valueOf(id) with !!, so an id with no matching constant throws. The calling query's
     * catch then logs it and stops reading further rows.
     */
    private fun buildProduct(cursor: Cursor): IAMProduct {
        val productId = cursor.getString(cursor.getColumnIndex(PRODUCT_ID))
        val title = cursor.getString(cursor.getColumnIndex(TITLE))
        val description = cursor.getString(cursor.getColumnIndex(DESCRIPTION))
        val imageKey = cursor.getString(cursor.getColumnIndex(IMAGE_KEY))
        val imageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL))
        val imageDrawable = cursor.getInt(cursor.getColumnIndex(IMAGE_DRAWABLE))
        // quantity is declared INTEGER but read as Long; SQLite integers hold up to 64 bits, so
        // the value is not truncated.
        val quantity = cursor.getLong(cursor.getColumnIndex(QUANTITY))
        val extraQuantity = cursor.getLong(cursor.getColumnIndex(EXTRA_QUANTITY))
        val formattedPrice = cursor.getString(cursor.getColumnIndex(FORMATTED_PRICE))
        val price = cursor.getLong(cursor.getColumnIndex(PRICE))
        val currency: IAMCurrency = IAMCurrency.valueOf(cursor.getInt(cursor.getColumnIndex(CURRENCY)))!!
        val lastModificationTime = cursor.getLong(cursor.getColumnIndex(LAST_MODIFICATION_TIME))
        val productType: IAMProductType =
            IAMProductType.valueOf(cursor.getInt(cursor.getColumnIndex(PRODUCT_TYPE)))!!
        val rewardType: IAMRewardType = IAMRewardType.valueOf(cursor.getInt(cursor.getColumnIndex(REWARD_TYPE)))!!
        val productStatus: IAMProductStatus =
            IAMProductStatus.valueOf(cursor.getInt(cursor.getColumnIndex(PRODUCT_STATUS)))!!
        // Only exactly 1 counts as true, matching the 1/0 written by insertAll.
        val isOneTimeProduct: Boolean = (cursor.getInt(cursor.getColumnIndex(IS_ONE_TIME_PRODUCT)) == 1)
        val minimumSdkVersion = cursor.getInt(cursor.getColumnIndex(MINIMUM_SDK_VERSION))
        val isValidated: Boolean = (cursor.getInt(cursor.getColumnIndex(IS_VALIDATED)) == 1)
        val sortingOrder = cursor.getDouble(cursor.getColumnIndex(SORTING_ORDER))
        return IAMProduct(
            productId, title, description, imageKey, imageUrl, imageDrawable, quantity, extraQuantity,
            formattedPrice, price, currency, lastModificationTime, productType, rewardType, productStatus,
            isOneTimeProduct, minimumSdkVersion, isValidated, sortingOrder
        )
    }

    /**
     * Returns every row, with no filter or ordering. When a database is passed, it is queried
     * instead of the singleton's readable database.
     */
    fun getAllProducts(database: SQLiteDatabase? = null): List<IAMProduct> {
        val db: SQLiteDatabase = database ?: IAMSDKDatabase.getInstance().readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM $TABLE_IAM_PRODUCT",
            null
        )
        val products = mutableListOf<IAMProduct>()
        if(cursor == null){
            return products
        }
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val product: IAMProduct = buildProduct(cursor)
                        products.add(product)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return products
    }

    /**
     * Fetches the given ids but keeps only rows whose minimum_sdk_version is at most 78. Unlike
     * the validated queries, it ignores status and the validated flag. Results are sorted by
     * sorting_order and then quantity, not in the order of productIds.
     */
    fun getAllProducts(productIds: List<String>): List<IAMProduct> {
        val db: SQLiteDatabase = IAMSDKDatabase.getInstance().readableDatabase
        // one bound placeholder per id
        val placeholders = productIds.joinToString(",") { "?" }
        val cursor = db.rawQuery(
            "SELECT * FROM " + TABLE_IAM_PRODUCT +
                    " WHERE " + MINIMUM_SDK_VERSION + " <= 78 " +
                    " AND " +
                    PRODUCT_ID + " IN (" + placeholders + ")" +
                    " ORDER BY " + SORTING_ORDER + " ASC, " + QUANTITY + " ASC", productIds.toTypedArray()
        )
        val products: MutableList<IAMProduct> = ArrayList()
        if(cursor == null){
            return products
        }
        try {
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val product: IAMProduct = buildProduct(cursor)
                        products.add(product)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMProductDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return products
    }

}
