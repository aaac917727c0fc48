/*
 * Lists the configurable settings, each with a numeric id and short label, and maps ids back to
 * entries through a companion map built at load.
 */
package com.selrivio.chess.model

enum class SettingType(private val id: Int, private val description: String) {
    SOUND(1, "Sound"), VIBRATION(2, "Vibration"),
    HIGHLIGHT_AVAILABLE_MOVES_FOR_PIECE(3, "HAMFC"),
    HIGHLIGHT_AVAILABLE_MOVES(4, "HAM");

    fun id() = id
    fun description() = description

    companion object {
        private val settings = HashMap<Int, SettingType>()

        init {
            SettingType.values().forEach {
                settings[it.id] = it
            }
        }

        /**
         * Yields null for an id outside 1 to 4.
         */
        fun valueOf(id: Int) = settings[id]
    }
}
