package app.badges.model

/** A group of badges shown as one chip of the badge list. */
interface BadgeCategory {
    fun id(): Int
    fun icon(): Int
    fun title(): String
}
