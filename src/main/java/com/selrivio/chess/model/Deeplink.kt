/*
 * Turns an incoming link into a stack of screens to open: parseOptions converts a URI query into a
 * Bundle of string values, and parseDeeplink matches a path string against each entry's
 * description and asks that entry to build a TaskStackBuilder. Each entry decides which activities
 * make up the back stack and which extras they get, the last intent added being the screen shown
 * on top. Entries are also indexed by numeric id for valueOf(Int).
 */
package com.selrivio.chess.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import app.prefs.PuzzleDao
import com.selrivio.chess.view.activity.CreateCustomPuzzleActivity
import com.selrivio.chess.view.activity.DailyPuzzleGamePlayActivity
import com.selrivio.chess.view.activity.DashboardActivity
import com.selrivio.chess.view.activity.PuzzleCategoryListActivity
import com.selrivio.chess.view.activity.PuzzleGamePlayActivity
import com.selrivio.sdk.utils.SDKUiUtils

/**
 * description is the path text matched by parseDeeplink; for example a path of "join" selects
 * SHARED_ROOM.
 */
enum class Deeplink(private val id: Int, private val description: String) {
    INVITATION_INBOX(1, "onlineinvite") {
        override fun intent(context: Context, queryParameters: Bundle, notificationId: Int): TaskStackBuilder {
            val builder = TaskStackBuilder.create(context)
            val intent = Intent(context, DashboardActivity::class.java)
            // Query values are copied first so the deeplink and notification_id extras put
            // afterwards overwrite any query parameter with the same name.
            if (!queryParameters.isEmpty) {
                intent.putExtras(queryParameters)
            }
            // This extra's value differs from the enum id: INVITATION_INBOX puts 1 and SHARED_ROOM
            // puts 2, while their ids are 1 and 3.
            intent.putExtra("deeplink", 1)
            intent.putExtra("notification_id", notificationId)
            builder.addNextIntent(intent)
            return builder
        }
    },
    DASHBOARD(2, "dashboard") {
        override fun intent(context: Context, queryParameters: Bundle, notificationId: Int): TaskStackBuilder {
            val builder = TaskStackBuilder.create(context)
            val intent = Intent(context, DashboardActivity::class.java)
            // Unlike the invitation and room links, this entry sets no deeplink extra, so the
            // dashboard receives only the query values and the notification id.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!queryParameters.isEmpty) {
                intent.putExtras(queryParameters)
            }
            intent.putExtra("notification_id", notificationId)
            builder.addNextIntent(intent)
            return builder
        }
    },
    SHARED_ROOM(3, "join") {
        override fun intent(context: Context, queryParameters: Bundle, notificationId: Int): TaskStackBuilder {
            val builder = TaskStackBuilder.create(context)
            val intent = Intent(context, DashboardActivity::class.java)
            if (!queryParameters.isEmpty) {
                intent.putExtras(queryParameters)
            }
            intent.putExtra("deeplink", 2)
            intent.putExtra("notification_id", notificationId)
            builder.addNextIntent(intent)
            return builder
        }
    },
    PUZZLE_SHARE(4, "puzzle") {
        override fun intent(context: Context, queryParameters: Bundle, notificationId: Int): TaskStackBuilder {
            val builder = TaskStackBuilder.create(context)
            val intent = Intent(context, DashboardActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The stack always starts with the dashboard and then the puzzle category list, so
            // backing out of a puzzle screen passes through them; query parameters are not copied
            // as extras in this entry.
            builder.addNextIntent(intent)
            builder.addNextIntent(Intent(context, PuzzleCategoryListActivity::class.java))
            if (!queryParameters.isEmpty) {
                // Only one target is chosen, checked in the order id, then did, then fen; when the
                // lookup finds no puzzle, the stack ends at the category list.
                if (queryParameters.containsKey("id")) {
                    val puzzleDao = PuzzleDao
                    val puzzle = puzzleDao.getPuzzleById(queryParameters.getString("id") ?: "")
                    if (puzzle != null) {
                        val puzzleIntent = Intent(context, PuzzleGamePlayActivity::class.java)
                        puzzleIntent.putExtra(PuzzleGamePlayActivity.extraPuzzleIdKey, puzzle.id)
                        puzzleIntent.putExtra(PuzzleGamePlayActivity.extraPuzzleNumKey, puzzleDao.getPuzzleRank(puzzle))
                        builder.addNextIntent(puzzleIntent)
                    }
                } else if (queryParameters.containsKey("did")) {
                    val puzzleDao = PuzzleDao
                    val puzzle = puzzleDao.getDailyPuzzleById(queryParameters.getString("did") ?: "")
                    if (puzzle != null) {
                        val puzzleIntent = Intent(context, DailyPuzzleGamePlayActivity::class.java)
                        puzzleIntent.putExtra("EXTRA_PUZZLE_ID", puzzle.id)
                        builder.addNextIntent(puzzleIntent)
                    }
                } else if (queryParameters.containsKey("fen")) {
                    val fen = queryParameters.getString("fen") ?: ""
                    // Query values are stored as strings; 0 when "p" is absent or not a number.
                    val color = queryParameters.getString("p")?.toIntOrNull() ?: 0
                    // An empty or missing fen adds nothing, leaving the category list on top.
                    if (fen.isNotEmpty()) {
                        val puzzleIntent = Intent(context, CreateCustomPuzzleActivity::class.java)
                        puzzleIntent.putExtra("fen", fen)
                        puzzleIntent.putExtra("p1_color", color)
                        builder.addNextIntent(puzzleIntent)
                    }
                }
            }
            return builder
        }
    };

    fun description(): String {
        return description
    }

    fun id(): Int {
        return id
    }

    abstract fun intent(context: Context, queryParameters: Bundle, notificationId: Int): TaskStackBuilder

    companion object {
        private val deeplinks: HashMap<Int, Deeplink>

        init {
            deeplinks = HashMap()
            for (deeplinkGroup in values()) {
                deeplinks[deeplinkGroup.id] = deeplinkGroup
            }
        }

        // Decodes the raw query into a map; the first occurrence of a key wins.
        private fun getQueryParameters(uri: Uri): Map<String, String> {
            // encodedQuery is still percent-encoded, so keys and values are decoded only after
            // splitting on & and =, which keeps an encoded separator inside a value from splitting
            // it.
            val query = uri.encodedQuery
            if (!SDKUiUtils.isEmpty(query)) {
                // Example: "id=42&id=7&flag" gives id mapped to 42 and flag mapped to an empty
                // string, since a key without = gets an empty value; pairs whose key is empty,
                // such as a trailing &, are skipped.
                val queryPairs = query!!.split("&").toTypedArray()
                val pairs: MutableMap<String, String> = HashMap()
                for (pair in queryPairs) {
                    val keyValue = pair.split("=").toTypedArray()
                    val key = if (keyValue.isNotEmpty()) Uri.decode(keyValue[0]) else null
                    val value = if (keyValue.size >= 2) Uri.decode(keyValue[1]) else null
                    if (SDKUiUtils.isNotEmpty(key) && !pairs.containsKey(key)) {
                        pairs[key!!] = value ?: ""
                    }
                }
                return pairs
            }
            return HashMap()
        }

        fun parseDeeplink(context: Context, path: String, queryParameters: Bundle, notificationId: Int): TaskStackBuilder? {
            val deeplinkList = values()
            for (deeplink in deeplinkList) {
                // Matching is exact and case-sensitive; a path matching no entry returns null, so
                // the caller must handle an unknown link.
                if (path == deeplink.description) {
                    return deeplink.intent(context, queryParameters, notificationId)
                }
            }
            return null
        }

        fun parseOptions(uri: Uri?): Bundle {
            val options = Bundle()
            // A null URI, or one without a query, yields an empty Bundle; every value is stored as
            // a String, which is why the fen branch parses "p" into a number itself.
            val queryParameters = if (uri != null) getQueryParameters(uri) else null
            if (queryParameters == null) {
                return options
            }
            for (key in queryParameters.keys) {
                options.putString(key, queryParameters[key])
            }
            return options
        }

        /**
         * Throws NullPointerException through !! for any id outside 1 to 4.
         */
        fun valueOf(id: Int): Deeplink {
            return deeplinks[id]!!
        }
    }
}
