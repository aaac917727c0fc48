/*
 * Holds the remote-config key names and a map of local default values for them. Typed getters cast
 * a key's default to Int, Boolean or Long. IAMRemoteConfigHelper merges the map into its defaults
 * and falls back to it for non-positive numbers.
 */
package com.selrivio.inappmarket.service.remoteconfig

object IAMRemoteConfigKeys {
    /**
     * Filled once in init. getRemoteConfigValues hands out this same map object, typed as a
     * read-only Map.
     */
    private val defaultValues: MutableMap<String, Any> = HashMap()

    /**
     * The keys are const vals, inlined at compile time, so they can be used here before their
     * declarations below.
     */
    init {
        defaultValues[MAX_GEMS_COUNT_FOR_DAILY_REWARD] = 20
        defaultValues[MAX_COUNT_DAILY_REWARD_CLAIM] = 2
        defaultValues[INVENTORY_WATCH_AD_CUTOFF] = 40
        defaultValues[CAN_SHOW_APP_OPEN_AD] = true
        defaultValues[CHECK_ADMOB_CAN_REQUEST_FLAG] = true
        defaultValues[ADMOB_CONSENT_GATHERING_ENABLED] = true
        defaultValues[CHECK_AD_CONSENT_CONFIGURATION] = false
        defaultValues[RESET_ADMOB_CONSENT_IF_DISABLED] = false
        // Stored as a Long literal so that the Long cast in getLongDefaultValue succeeds; a plain
        // Int here would make that cast throw.
        defaultValues[CONSENT_CONFIGURATION_CHECK_CUT_OFF_TIME] = 604800000L
    }

    const val MAX_GEMS_COUNT_FOR_DAILY_REWARD = "max_gems_count_daily_reward"
    const val MAX_COUNT_DAILY_REWARD_CLAIM = "max_count_daily_reward_claim"
    const val INVENTORY_WATCH_AD_CUTOFF = "inventory_watch_ad_cut_off"
    const val CAN_SHOW_APP_OPEN_AD = "iam_can_show_app_open_ad"
    const val CHECK_ADMOB_CAN_REQUEST_FLAG = "iam_check_admob_can_request_flag"
    const val ADMOB_CONSENT_GATHERING_ENABLED = "iam_admob_consent_gathering_enabled"
    const val CHECK_AD_CONSENT_CONFIGURATION = "iam_check_ad_consent_configuration"
    const val RESET_ADMOB_CONSENT_IF_DISABLED = "iam_reset_admob_consent_if_disabled"
    const val CONSENT_CONFIGURATION_CHECK_CUT_OFF_TIME = "iam_consent_configuration_check_cut_off_time"

    fun getRemoteConfigValues(): Map<String, Any> {
        return defaultValues
    }

    /**
     * Returns null for a key with no default.
     */
    private fun getDefaultValue(key: String): Any? {
        return defaultValues[key]
    }

    /**
     * Throws if the key is missing or its default is not an Int; the same rule holds for the
     * Boolean and Long getters.
     */
    fun getIntegerDefaultValue(key: String): Int {
        return getDefaultValue(key) as Int
    }

    fun getBooleanDefaultValue(key: String): Boolean {
        return getDefaultValue(key) as Boolean
    }

    fun getLongDefaultValue(key: String): Long {
        return getDefaultValue(key) as Long
    }
}
