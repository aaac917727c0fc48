package com.selrivio.inappmarket.data.entity

/** Why a REWARDS product grants gems. Id 0 is the column default of reward_type. */
enum class IAMRewardType(private val id: Int) {
    UNKNOWN_REWARD(0),
    DAILY_REWARD(1),
    DAILY_WATCH_AD_2X_REWARD(2),
    LOGIN_REWARD(3);

    fun id(): Int {
        return id
    }

    companion object {
        private val types = entries.associateBy { it.id }

        fun valueOf(id: Int): IAMRewardType? {
            return types[id]
        }
    }
}
