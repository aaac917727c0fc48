/*
 * Stores and reads unlocked badges in the table_unlocked_badges SQLite table from
 * SDKDatabaseHelper. Each row holds a badge id, a reveal flag written as 1 or 0, and unlock and
 * reveal times. Readers turn ids back into definitions through the client's badgeById. Failures
 * are logged rather than thrown, so callers get a partial or empty list instead of an exception.
 */
package app.badges

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.badges.model.BadgeDefinition
import app.badges.model.UnlockedBadge
import app.elo.GameStoreManager
import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.utils.SDKLoggingHelper

object UnlockedBadgeDao {

    /**
     * Column indexes are looked up by name on every call. The non-null assertion throws when a
     * stored id matches no client definition, and the calling loop's catch handles that.
     */
    private fun readBadge(cursor: Cursor): UnlockedBadge {
        return UnlockedBadge(
            GameStoreManager.instance.clientCallback.badgeById(
                cursor.getInt(
                    cursor.getColumnIndex(
                        "badge_id"
                    )
                )
            )!!,
            cursor.getInt(
                cursor.getColumnIndex(
                    "is_revealed"
                )
            ) == 1,
            cursor.getLong(
                cursor.getColumnIndex(
                    "unlock_time"
                )
            ),
            cursor.getLong(
                cursor.getColumnIndex(
                    "reveal_time"
                )
            )
        )
    }

    fun saveBadges(badges: List<UnlockedBadge>) {
        val helper = SDKDatabaseHelper.getInstance()!!
        val session: SQLiteDatabase = helper.getWritableDatabase()!!
        // All rows go in one transaction. If any insert throws, the exception is logged and
        // setTransactionSuccessful is skipped, so endTransaction rolls back the whole batch.
        session.beginTransaction()
        try {
            for (unlockedBadge in badges) {
                    val values = ContentValues()
                    values.put(
                        "badge_id",
                        unlockedBadge.badge.id()
                    )
                    values.put(
                        "is_revealed",
                        if (unlockedBadge.isRevealed) 1 else 0
                    )

                    values.put(
                        "unlock_time",
                        unlockedBadge.unlockTime
                    )
                    values.put(
                        "reveal_time",
                        unlockedBadge.revealTime
                    )
                    // CONFLICT_REPLACE deletes any row that clashes on a unique or primary key
                    // constraint and then inserts the new values, so saving a badge again can
                    // overwrite its earlier row.
                    session.insertWithOnConflict(
                        "table_unlocked_badges",
                        null, values, SQLiteDatabase.CONFLICT_REPLACE
                    )
            }
            session.setTransactionSuccessful()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(UnlockedBadgeDao::class.java.simpleName, e)
        } finally {
            session.endTransaction()
        }
    }

    /**
     * Returns the definitions for all stored rows, whether revealed or not.
     */
    fun getUnlockedBadges(): List<BadgeDefinition> {
        val helper = SDKDatabaseHelper.getInstance()!!
        val cursor: Cursor? = helper.getReadableDatabase().rawQuery(
            "SELECT * " +
                    "FROM " + "table_unlocked_badges", null
        )
        val results = ArrayList<BadgeDefinition>()
        if (cursor == null) return results
        try {
            // getCount guards against an empty result, and moveToFirst places the cursor on the
            // first row before the do-while reads it. An id with no matching definition throws at
            // the assertion below, so the list keeps only the rows read before that one.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    results.add(
                        GameStoreManager.instance.clientCallback.badgeById(
                            cursor.getInt(cursor.getColumnIndex("badge_id"))
                        )!!
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(UnlockedBadgeDao::class.java.simpleName, e)
        } finally {
            // Closing in finally releases the cursor on both success and failure.
            cursor.close()
        }
        return results
    }

    /**
     * Selects rows whose is_revealed is not 1, which saveBadges writes as 0, and maps each one to
     * a full UnlockedBadge through readBadge.
     */
    fun getUnrevealedBadges(): List<UnlockedBadge> {
        val helper = SDKDatabaseHelper.getInstance()!!
        val cursor: Cursor? =
            helper.getReadableDatabase().rawQuery("SELECT * FROM table_unlocked_badges WHERE is_revealed != 1", null)
        val results = ArrayList<UnlockedBadge>()
        if (cursor == null) return results
        try {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    results.add(readBadge(cursor))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // A failing row ends the loop, and the rows already mapped are still returned.
            SDKLoggingHelper.logException(UnlockedBadgeDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return results
    }
}
