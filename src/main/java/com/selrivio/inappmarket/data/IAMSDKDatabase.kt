/*
 * Defines a SQLite schema, at version 5, for an in-app product catalogue and a purchase
 * transaction log. getInstance builds a single shared helper on first use, from GameStoreManager's
 * context. onCreate builds both tables on a fresh install. onUpgrade runs, in order, each step an
 * older version needs, so a version 1 database goes through all three.
 */
package com.selrivio.inappmarket.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.elo.GameStoreManager

class IAMSDKDatabase(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DB_VERSION) {

    companion object {
        const val DATABASE_NAME = "iam_sdkdb"
        private const val DB_VERSION = 5
        @Volatile
        private var mInstance: IAMSDKDatabase? = null

        /**
         * The first check reads the volatile field without locking. The second check, inside
         * synchronized, ensures that threads racing on first use create only one helper.
         */
        fun getInstance(): IAMSDKDatabase {
            return mInstance ?: synchronized(this) {
                mInstance ?: IAMSDKDatabase(GameStoreManager.getInstance().context).also {
                    mInstance = it
                }
            }
        }
    }

    override fun getReadableDatabase(): SQLiteDatabase {
        return super.getReadableDatabase()
    }

    override fun getWritableDatabase(): SQLiteDatabase {
        return super.getWritableDatabase()
    }

    override fun onCreate(db: SQLiteDatabase) {
        // With UNIQUE ON CONFLICT REPLACE, inserting an existing product_id or token deletes the
        // old row and inserts a new one. Under AUTOINCREMENT the new row gets a new auto id.
        db.execSQL("CREATE TABLE iam_product_v2(product_auto_id INTEGER PRIMARY KEY AUTOINCREMENT,product_id VARCHAR, title TEXT NULL, description TEXT NULL, image_key TEXT NULL, image_url TEXT NULL, image_drawable INTEGER, quantity INTEGER, extra_quantity INTEGER, formatted_price VARCHAR NULL, price BIGINT, currency INTEGER, is_one_time_product INTEGER, product_type INTEGER, reward_type INTEGER, product_status INTEGER, sorting_order DOUBLE, last_modification_time BIGINT, minimum_sdk_version INTEGER,is_validated INTEGER, UNIQUE (product_id) ON CONFLICT REPLACE);")
        db.execSQL("CREATE TABLE iam_transaction(transaction_auto_id INTEGER PRIMARY KEY AUTOINCREMENT,order_id TEXT, product_id TEXT, token TEXT, is_recurring INTEGER, type INTEGER, quantity INTEGER, state INTEGER, transaction_time BIGINT, last_modification_time BIGINT, recurring_item_id INTEGER, is_upsync_pending INTEGER, sdk_version INTEGER, app_version INTEGER, UNIQUE (token) ON CONFLICT REPLACE);")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 product tables lack reward_type, and DEFAULT 0 fills it for the existing rows.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE iam_product_v2 ADD COLUMN reward_type INTEGER DEFAULT 0");
        }

        // Databases at version 3 or below have no transaction table, so it is created with the
        // same definition as in onCreate.
        if (oldVersion <= 3) {
            db.execSQL("CREATE TABLE iam_transaction(transaction_auto_id INTEGER PRIMARY KEY AUTOINCREMENT,order_id TEXT, product_id TEXT, token TEXT, is_recurring INTEGER, type INTEGER, quantity INTEGER, state INTEGER, transaction_time BIGINT, last_modification_time BIGINT, recurring_item_id INTEGER, is_upsync_pending INTEGER, sdk_version INTEGER, app_version INTEGER, UNIQUE (token) ON CONFLICT REPLACE);")
        }


        // IF NOT EXISTS makes this step do nothing where the product table already exists, and
        // builds it with every column where it is missing.
        if (oldVersion <= 4) {
            db.execSQL("CREATE TABLE IF NOT EXISTS iam_product_v2(product_auto_id INTEGER PRIMARY KEY AUTOINCREMENT,product_id VARCHAR, title TEXT NULL, description TEXT NULL, image_key TEXT NULL, image_url TEXT NULL, image_drawable INTEGER, quantity INTEGER, extra_quantity INTEGER, formatted_price VARCHAR NULL, price BIGINT, currency INTEGER, is_one_time_product INTEGER, product_type INTEGER, reward_type INTEGER, product_status INTEGER, sorting_order DOUBLE, last_modification_time BIGINT, minimum_sdk_version INTEGER,is_validated INTEGER, UNIQUE (product_id) ON CONFLICT REPLACE);")
        }

    }

}
