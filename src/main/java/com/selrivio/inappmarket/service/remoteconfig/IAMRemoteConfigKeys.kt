package com.selrivio.inappmarket.service.remoteconfig

object IAMRemoteConfigKeys {
    /**
     * Local defaults, used both as the Remote Config defaults and as the fallback for non-positive
     * remote values.
     */
    private val defaultValues: MutableMap<String, Any> = HashMap()

    /**
     * The keys are compile-time constants, so they are already set when this block runs even
     * though they are declared below it.
     */
    init {
        defaultValues[MAX_GEMS_COUNT_FOR_DAILY_REWARD] = 20
        defaultValues[MAX_COUNT_DAILY_REWARD_CLAIM] = 2
        defaultValues[INVENTORY_WATCH_AD_CUTOFF] = 40
    }

    const val MAX_GEMS_COUNT_FOR_DAILY_REWARD = "max_gems_count_daily_reward"
    const val MAX_COUNT_DAILY_REWARD_CLAIM = "max_count_daily_reward_claim"
    const val INVENTORY_WATCH_AD_CUTOFF = "inventory_watch_ad_cut_off"

    fun getRemoteConfigValues(): Map<String, Any> {
        // Returns the backing map itself.
        return defaultValues
    }

    private fun getDefaultValue(key: String): Any? {
        return defaultValues[key]
    }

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
