/*
 * Works out which badges are unlocked, locked or still waiting to be revealed by comparing the
 * client's badge definitions with the rows UnlockedBadgeDao keeps. The suspend methods run on
 * Dispatchers.IO. syncDefaultBadgeReveal reads a stored flag and passes it to
 * markDefaultBadgesRevealed, which saves every locked badge whose condition now holds and then
 * clears the flag. getLatestUnlockedBadge picks the newest unrevealed badge, and markBadgeUnlocked
 * writes it back as revealed.
 */
package app.badges

import app.badges.model.Badge
import app.badges.model.UnlockedBadge
import app.badges.model.BadgeData
import app.badges.model.BadgeDefinition
import app.elo.GameStoreManager
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.sdk.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BadgeRepository {

    /**
     * Locked means defined by the client but absent from the stored list, and List.contains makes
     * BadgeDefinition equality decide the match.
     */
    private suspend fun fetchLockedBadges(): List<BadgeDefinition> = withContext(Dispatchers.IO) {
        val unlockedBadges = UnlockedBadgeDao.getUnlockedBadges()
        GameStoreManager.instance.clientCallback.badges().filter { !unlockedBadges.contains(it) }
    }

    private suspend fun fetchUnlockedBadges(): List<BadgeDefinition> = withContext(
        Dispatchers.IO) {
        return@withContext UnlockedBadgeDao.getUnlockedBadges()
    }

    // Unrevealed badge with the most recent unlock time, or null if there is none.
    fun getLatestUnlockedBadge(): UnlockedBadge? {
        val badges = UnlockedBadgeDao.getUnrevealedBadges()
        if (badges.isEmpty()) return null
        // Because the comparison below is strict, ties keep the earlier badge; unlock times 5, 9,
        // 9 return the one at index 1.
        var latest: UnlockedBadge? = badges[0]
        var latestUnlockedTime: Long = badges[0].unlockTime
        for (badge in badges) {
            if (latestUnlockedTime < badge.unlockTime) {
                latest = badge
                latestUnlockedTime = badge.unlockTime
            }
        }

        return latest
    }

    /**
     * Builds one Badge per client definition, in client order. Stored badges get progress 0.0, and
     * any other badge computes its progress from badgeData only when canShowBadgeProgress allows
     * it.
     */
    suspend fun loadBadgeStates(badgeData: BadgeData): List<Badge> = withContext(Dispatchers.IO) {
        val result = mutableListOf<Badge>()
        val unlockedBadges = fetchUnlockedBadges()
        GameStoreManager.instance.clientCallback.badges().forEach { badge ->
            if (unlockedBadges.contains(badge)) {
                result.add(Badge(badge, true, false, 0.0))
            } else if (badge.canShowBadgeProgress()) {
                val progress = badge.progress(badgeData)
                result.add(Badge(badge, false, true, progress))
            } else {
                result.add(Badge(badge, false, false, 0.0))
            }
        }
        return@withContext result
    }

    /**
     * Saves a copy that is marked revealed, keeps the original unlock time and sets the reveal
     * time to now.
     */
    fun markBadgeUnlocked(unlockedBadge: UnlockedBadge) {
        UnlockedBadgeDao.saveBadges(
            listOf(
                UnlockedBadge(
                    unlockedBadge.badge,
                    true,
                    unlockedBadge.unlockTime,
                    DateUtils.currentDateMillis()
                )
            )
        )
    }

    /**
     * Returns how many badges were newly unlocked. The flag defaults to false when it is absent.
     */
    suspend fun syncDefaultBadgeReveal(): Int = withContext(Dispatchers.IO) {
        val markRevealed = IAMPrefDao.getBooleanValue(
            GameStoreManager.instance.context,
            "badges_forcefully_mark_default_revealed", false
        )
        markDefaultBadgesRevealed(markRevealed)
    }

    suspend fun markDefaultBadgesRevealed(markRevealed: Boolean) = withContext(Dispatchers.IO) {
        val badgeData = GameStoreManager.instance.clientCallback.badgeComputationData()
        val badges = fetchLockedBadges()
        val newUnlockedBadges = badges
            .filter { badge -> badge.canUnlock(badgeData) }
            .map { UnlockedBadge(it, markRevealed, DateUtils.currentDateMillis(), 0L) }
        if (newUnlockedBadges.isNotEmpty()) {
            UnlockedBadgeDao.saveBadges(newUnlockedBadges)
        }
        // The flag is reset even when nothing was unlocked, so a forced reveal lasts for one run.
        IAMPrefDao.saveBooleanValue(
            GameStoreManager.instance.context,
            "badges_forcefully_mark_default_revealed", false
        )
        newUnlockedBadges.size
    }
}
