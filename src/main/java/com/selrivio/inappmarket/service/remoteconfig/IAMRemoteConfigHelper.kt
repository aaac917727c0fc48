package com.selrivio.inappmarket.service.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Configuration values read from Firebase Remote Config, with local defaults as fallback.
 */
object IAMRemoteConfigHelper {

    /**
     * Builds a new map in which this module's defaults overwrite any entry with the same key; the
     * input map is left unchanged.
     */
    fun appendRemoteConfigValues(defaultValues: Map<String, Any>): Map<String, Any> {
        val map = HashMap(defaultValues)
        map.putAll(IAMRemoteConfigKeys.getRemoteConfigValues())
        return map
    }

    private fun getIntValue(key: String): Int {
        val value = FirebaseRemoteConfig.getInstance().getValue(key).asLong().toInt()
        // Zero or below falls back to the local default, and a key with no remote value reads as
        // 0. For example, -1 for the daily gems key gives 20.
        return if (value > 0) value else IAMRemoteConfigKeys.getIntegerDefaultValue(key)
    }

    private fun getLongValue(key: String): Long {
        val value = FirebaseRemoteConfig.getInstance().getValue(key).asLong()
        return if (value > 0) value else IAMRemoteConfigKeys.getLongDefaultValue(key)
    }

    fun getStringValue(key: String): String {
        return FirebaseRemoteConfig.getInstance().getValue(key).asString()
    }

    fun getBooleanValue(key: String): Boolean {
        return FirebaseRemoteConfig.getInstance().getValue(key).asBoolean()
    }

    fun maxClaimCountDailyRewards(): Long {
        return this.getIntValue(IAMRemoteConfigKeys.MAX_COUNT_DAILY_REWARD_CLAIM)
            .toLong()
    }


    fun maxGemsCountDailyRewards(): Long {
        return getIntValue(IAMRemoteConfigKeys.MAX_GEMS_COUNT_FOR_DAILY_REWARD)
            .toLong()
    }

    fun inventoryWatchAdCutOff(): Int {
        return getIntValue(IAMRemoteConfigKeys.INVENTORY_WATCH_AD_CUTOFF)
    }

}
