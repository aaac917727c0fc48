/*
 * Defines the four badge categories, each with a fixed numeric id, an icon resource id and a
 * title. The title is looked up in the application's string resources on every call rather than
 * stored, so calling title() needs the application instance to exist.
 */
package com.selrivio.chess.model.badges

import app.resources.ResourceIds
import app.resources.StringRes
import com.selrivio.chess.SelriVioApplication
import app.badges.model.BadgeCategory

/**
 * Each constant passes a distinct id from 1 to 4, which id() returns unchanged.
 */
enum class BadgeCategoryImpl(val id: Int): BadgeCategory {
    PLAY_WITH_COMPUTER(1) {
        override fun icon(): Int {
            return ResourceIds.badgeCategoryPlayWithComputerIcon
        }

        override fun title(): String {
            // The same lookup pattern repeats in every constant; only the string resource key
            // differs, so the text follows whatever resources are active when title() is called.
            return SelriVioApplication.instance().resources.getString(StringRes.badgeCategoryPlayWithComputerTitle)
        }
    },
    PUZZLE(2) {
        override fun icon(): Int {
            return ResourceIds.badgeCategoryPuzzleIcon
        }

        override fun title(): String {
            return SelriVioApplication.instance().resources.getString(StringRes.badgeCategoryPuzzleTitle)
        }
    },
    ONLINE(3) {
        override fun icon(): Int {
            return ResourceIds.badgeCategoryOnlineIcon
        }

        override fun title(): String {
            return SelriVioApplication.instance().resources.getString(StringRes.badgeCategoryOnlineTitle)
        }
    },
    GENERAL_ACHIEVEMENTS(4) {
        override fun icon(): Int {
            return ResourceIds.badgeCategoryGeneralAchievementsIcon
        }

        override fun title(): String {
            return SelriVioApplication.instance().resources.getString(StringRes.badgeCategoryGeneralAchievementsTitle)
        }
    };

    override fun id(): Int {
        return id
    }
}
