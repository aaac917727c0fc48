package app.badges.model

/** A stored unlock: when it happened, and whether (and when) the reveal popup showed it. */
class UnlockedBadge(
    val badge: BadgeDefinition,
    val isRevealed: Boolean,
    val unlockTime: Long,
    val revealTime: Long
)
