/*
 * Names the app's areas, each with a fixed numeric id, and maps ids back to entries through a map
 * built when the class initializes.
 */
package com.selrivio.chess.model

enum class AppUpdateSection(private val id: Int) {
    APP(1),
    SINGLE_PLAYER(2),
    MULTI_PLAYER(3),
    QUICK_MATCH(4),
    PLAY_WITH_FRIENDS(5),
    LEADERBOARD(6),
    PROFILE(7),
    MATCH_HISTORY(8),
    PUZZLE(9);

    fun id(): Int {
        return id
    }

    companion object {
        private val sections: HashMap<Int, AppUpdateSection>
        /**
         * Unlike the nullable lookups in the other enums, an unknown id such as 0 or 10 makes the
         * !! throw NullPointerException.
         */
        fun valueOf(id: Int): AppUpdateSection {
            return sections[id]!!
        }

        init {
            sections = HashMap()
            for (sectionGroup in values()) {
                sections[sectionGroup.id] = sectionGroup
            }
        }
    }
}
