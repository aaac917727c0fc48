package app.badges.model

/** A badge as the list shows it: its definition, whether it is unlocked, and its progress. */
class Badge(
    val badge: BadgeDefinition,
    private val unlocked: Boolean,
    private val showsProgress: Boolean,
    private val progressValue: Double
) {
    fun details(): BadgeDefinition = badge

    fun isUnlocked(): Boolean = unlocked

    fun hasProgress(): Boolean = showsProgress

    fun progress(): Double = progressValue
}
