/*
 * Stores small SDK flags and counters as key/value pairs in one SharedPreferences file. Each typed
 * get and save helper opens that same file by name, and readers return a fixed fallback when a key
 * is absent. Writes are committed in the background, so callers must pass the same key constant to
 * both the save and the get side.
 */
package com.selrivio.inappmarket.data.local

import android.content.Context

object IAMPrefDao {
    /**
     * Name of the SharedPreferences file. Every helper opens it with mode 0 (private to the app),
     * so all keys below share one namespace.
     */
    private const val TABLE = "IAM_SDK_DATA"

    // keys
    const val PREF_BADGES_FORCEFULLY_MARK_DEFAULT_REVEALED = "badges_forcefully_mark_default_revealed"
    const val PREF_IAP_FULL_SCREEN_SPOT_SHOW_TIME = "iap_fullscreen_spot_show_time"
    const val PREF_DAILY_REWARD_CLAIM_DATE = "daily_reward_claim_date"
    const val PREF_LOGIN_REWARD_CLAIMED = "login_reward_claimed"
    const val PREF_IAM_PRODUCT_LAST_DOWN_SYNC_TIME = "iam_product_last_down_sync_time"
    const val PREF_OLD_CURRENCY_MIGRATION_DONE = "old_currency_migration_done"
    const val PREF_CAN_SHOW_BADGES_WHATS_NEW_POPUP = "can_show_badges_whats_new_popup"
    const val PREF_IAP_CLEANUP_JAN_25_DONE = "iap_cleanup_jan_25_done"
    const val PREF_PURCHASE_DOWN_SYNC_START_TIME = "purchase_down_sync_start_time"

    /**
     * Changing this string makes any earlier stored flag unreachable, so readers see the default
     * again (false from the two-argument getter).
     */
    fun defaultIAMProductsInsertedKey(): String {
        return "is_default_iam_products_inserted_v4"
    }

    // get boolean value
    fun getBooleanValue(context: Context, key: String, defaultValue: Boolean): Boolean {
        return context.getSharedPreferences(TABLE, 0).getBoolean(key, defaultValue)
    }

    // get boolean value
    fun getBooleanValue(context: Context, key: String): Boolean {
        // Absent keys read as false, which cannot be told apart from a stored false.
        return context.getSharedPreferences(TABLE, 0).getBoolean(key, false)
    }

    // save boolean value
    fun saveBooleanValue(context: Context, key: String, value: Boolean) {
        val pref = context.getSharedPreferences(TABLE, 0).edit()
        pref.putBoolean(key, value)
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        pref.apply()
    }

    // get String value
    fun getStringVal(context: Context, key: String): String? {
        val pref = context.getSharedPreferences(TABLE, 0)
        return pref.getString(key, null)
    }

    // save String value
    fun saveStringVal(context: Context, key: String, value: String?) {
        val pref = context.getSharedPreferences(TABLE, 0).edit()
        // Passing null here removes the key, after which getStringVal returns null again.
        pref.putString(key, value)
        pref.apply()
    }

    fun saveIntVal(context: Context, key: String, value: Int) {
        val pref = context.getSharedPreferences(TABLE, 0).edit()
        pref.putInt(key, value)
        pref.apply()
    }

    fun getIntValue(context: Context, key: String): Int {
        val pref = context.getSharedPreferences(TABLE, 0)
        // Absent keys read as 0, which looks the same as an explicitly saved 0.
        return pref.getInt(key, 0)
    }

    fun saveLongVal(context: Context, key: String, value: Long) {
        val pref = context.getSharedPreferences(TABLE, 0).edit()
        pref.putLong(key, value)
        pref.apply()
    }

    fun getLongValue(context: Context, key: String): Long {
        val pref = context.getSharedPreferences(TABLE, 0)
        // Absent keys read as 0L, the same as an explicitly saved 0.
        return pref.getLong(key, 0L)
    }

}
