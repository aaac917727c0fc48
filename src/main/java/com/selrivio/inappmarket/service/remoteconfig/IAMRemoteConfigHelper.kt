/*
 * Reads typed values from the FirebaseRemoteConfig singleton, keyed by the constants in
 * IAMRemoteConfigKeys. The integer and long readers fall back to the local default for the key
 * whenever the remote value is zero or negative. The string and boolean readers return the remote
 * value with no local fallback. Each named accessor passes one key constant to one of these
 * readers.
 */
package com.selrivio.inappmarket.service.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Configuration values read from Firebase Remote Config, with local defaults as fallback.
 */
object IAMRemoteConfigHelper {

    /**
     * Copies the given map, then overwrites it with every entry from IAMRemoteConfigKeys, so on a
     * shared key the local default wins; the input map is not changed.
     */
    fun appendRemoteConfigValues(defaultValues: Map<String, Any>): Map<String, Any> {
        val map = HashMap(defaultValues)
        map.putAll(IAMRemoteConfigKeys.getRemoteConfigValues())
        return map
    }

    private fun getIntValue(key: String): Int {
        // asLong().toInt() keeps only the low 32 bits. A result of 0 or less returns the default
        // instead, e.g. remote 0 for max_count_daily_reward_claim gives 2. The key must have an
        // Int default, or the cast in getIntegerDefaultValue throws.
        val value = FirebaseRemoteConfig.getInstance().getValue(key).asLong().toInt()
        return if (value > 0) value else IAMRemoteConfigKeys.getIntegerDefaultValue(key)
    }

    private fun getLongValue(key: String): Long {
        // Same non-positive fallback as getIntValue, but the key must have a Long default.
        val value = FirebaseRemoteConfig.getInstance().getValue(key).asLong()
        return if (value > 0) value else IAMRemoteConfigKeys.getLongDefaultValue(key)
    }

    fun getStringValue(key: String): String {
        return FirebaseRemoteConfig.getInstance().getValue(key).asString()
    }

    fun getBooleanValue(key: String): Boolean {
        return FirebaseRemoteConfig.getInstance().getValue(key).asBoolean()
    }

    /**
     * Read as Int through getIntValue, then widened, so the non-positive fallback applies.
     */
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

    fun canShowAppOpenAd(): Boolean = getBooleanValue(IAMRemoteConfigKeys.CAN_SHOW_APP_OPEN_AD)

    fun checkAdmobCanRequestFlag(): Boolean = getBooleanValue(IAMRemoteConfigKeys.CHECK_ADMOB_CAN_REQUEST_FLAG)

    fun isAdmobConsentGatheringEnabled(): Boolean = getBooleanValue(IAMRemoteConfigKeys.ADMOB_CONSENT_GATHERING_ENABLED)

    fun checkAdConsentConfiguration(): Boolean = getBooleanValue(IAMRemoteConfigKeys.CHECK_AD_CONSENT_CONFIGURATION)

    fun resetAdmobConsentIfDisabled(): Boolean = getBooleanValue(IAMRemoteConfigKeys.RESET_ADMOB_CONSENT_IF_DISABLED)

    fun consentConfigurationCheckCutOffTime(): Long = getLongValue(IAMRemoteConfigKeys.CONSENT_CONFIGURATION_CHECK_CUT_OFF_TIME)

}
