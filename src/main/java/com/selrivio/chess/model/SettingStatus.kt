/*
 * Enumerates an on/off setting state with a numeric id and label, and resolves an id back to its
 * state through a map filled once when the companion loads.
 */
package com.selrivio.chess.model

enum class SettingStatus(private val id: Int, private val description: String) {
    ON(1, "ON") {
        override fun isOn(): Boolean = true
    },
    OFF(2, "OFF") {
        override fun isOn(): Boolean = false
    };

    abstract fun isOn(): Boolean

    fun id() = id
    fun description() = description

    companion object {
        private val statuses = HashMap<Int, SettingStatus>()

        init {
            SettingStatus.values().forEach {
                statuses[it.id] = it
            }
        }

        /**
         * Returns null for any id other than 1 or 2.
         */
        fun valueOf(id: Int) = statuses[id]
    }
}
