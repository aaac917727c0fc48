package app.badges.model

import android.content.Context

/** What a badge is and the rule that unlocks it; the app's badges (BadgeImpl) implement it. */
interface BadgeDefinition {
    fun id(): Int
    fun title(): String
    fun description(): String
    fun icon(): Int
    fun badgeCategory(): BadgeCategory
    fun defaultOrdering(): Int
    fun canShowBadgeProgress(): Boolean
    suspend fun canUnlock(data: BadgeData?): Boolean
    suspend fun progress(data: BadgeData?): Double
    fun startGameToUnlock(context: Context, data: BadgeData?)
}
