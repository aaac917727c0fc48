package app.badges.model

/** The play counts that the badge rules read; the app hands in its own implementation. */
interface BadgeData
