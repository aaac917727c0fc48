/*
 * Shows a list of puzzle cards. Each card has a numbered title, the player's record, a board image
 * and solved styling, and tapping the card opens the puzzle in the gameplay screen. Titles and
 * game numbers come from the category prefix plus the row's 1-based position, so the order of
 * puzzles decides each puzzle's number. Stats and solved state are looked up in userData by puzzle
 * id on each bind. Custom puzzles get an extra icon whose tap is passed to the optional
 * clickCallback with the puzzle.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.log.PuzzleImageLoader
import app.puzzle.sync.LocaleUtils
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import app.resources.ViewResourceIds
import app.ui.ClickHelper
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.model.UserPuzzleData
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.activity.PuzzleGamePlayActivity
import analytics.Analytics

class PuzzleAdapter(private val theme: AppTheme, var puzzles: List<Puzzle>, userDataMap: Map<String, UserPuzzleData>, private val context: Context, private val clickCallback: Callback?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PuzzleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById<TextView>(ViewIds.puzzleTitle)!!
        val statsView: TextView = view.findViewById<TextView>(ViewIds.puzzleStats)!!
        val imageView: ImageView = view.findViewById<ImageView>(ViewIds.puzzleImage)!!
        val customIcon: ImageView = view.findViewById<ImageView>(ViewIds.puzzleCustomIcon)!!
        val trophyIcon: ImageView = view.findViewById<ImageView>(ViewIds.puzzleTrophyIcon)!!
        val starIcon: ImageView = view.findViewById<ImageView>(ViewIds.puzzleStarIcon)!!
        val cardView: CardView = view.findViewById<CardView>(ViewIds.puzzleCard)!!
        val backgroundView: View = view.findViewById<View>(ViewIds.puzzleBackground)!!
        val container: ConstraintLayout = view.findViewById<ConstraintLayout>(ViewIds.puzzleContainer)!!
    }

    private var locale = ""

    /**
     * Must be non-null at bind time; a puzzle with no entry is treated as never played.
     */
    var userData: Map<String, UserPuzzleData>? = userDataMap

    init {
        // Resolved once when the adapter is built and passed to the image loader for every row.
        locale = LocaleUtils.puzzleLocale(ClickHelper.localeSource(context))
    }

    override fun getItemCount(): Int {
        return puzzles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val puzzle = puzzles[position]
        val puzzleHolder = holder as PuzzleViewHolder
        // The number is the 1-based position, so position 4 gives the category prefix followed by
        // 5.
        var title = "${puzzle.categoryType.puzzlePrefix()}${position + 1}"
        if (puzzle.categoryType == PuzzleCategoryType.CUSTOM_PUZZLES) {
            // Custom puzzles also append their own title after the number.
            title = "$title ${puzzle.title}"
            puzzleHolder.customIcon.visibility = View.VISIBLE
            puzzleHolder.customIcon.setOnClickListener {
                notifyPuzzleClicked(puzzle)
            }
        } else {
            puzzleHolder.customIcon.visibility = View.GONE
        }
        puzzleHolder.titleView.text = title
        val data = userData!![puzzle.id]
        if (data != null) {
            // Shows wins over all games played, for example 2 wins, 1 draw and 3 losses give
            // "2/6".
            puzzleHolder.statsView.text = "${data.winCount}/${data.winCount + data.drawCount + data.loseCount}"
        } else {
            puzzleHolder.statsView.text = ""
        }
        // A null or blank image key sets the placeholder directly; otherwise the loader gets the
        // placeholder along with the puzzle and the locale.
        if (puzzle.imageKey.isNullOrBlank()) {
            puzzleHolder.imageView.setImageDrawable(context.resources.getDrawable(ResourceIds.puzzlePlaceholder))
        } else {
            PuzzleImageLoader.loadPuzzleImage(SelriVioApplication.getInstance(), puzzleHolder.imageView, puzzle, locale, context.resources.getDrawable(ResourceIds.puzzlePlaceholder))
        }
        puzzleHolder.backgroundView.setBackgroundColor(context.resources.getColor(ViewResourceIds.puzzleItemBackground))
        // Solved puzzles are marked and get the highlighted card colour
        if (data != null && data.winCount > 0) {
            puzzleHolder.trophyIcon.setImageDrawable(context.resources.getDrawable(theme.boardHighlightBG()))
            puzzleHolder.trophyIcon.visibility = View.VISIBLE
            puzzleHolder.starIcon.visibility = View.VISIBLE
            puzzleHolder.cardView.setCardBackgroundColor(context.resources.getColor(theme.iconBGColor()))
        } else {
            // INVISIBLE keeps the icons' space, so solved and unsolved cards line up the same way.
            puzzleHolder.trophyIcon.visibility = View.INVISIBLE
            puzzleHolder.starIcon.visibility = View.INVISIBLE
            puzzleHolder.cardView.setCardBackgroundColor(context.resources.getColor(theme.boardLightSquare()))
        }
        puzzleHolder.cardView.setOnClickListener {
            // The position is captured at bind time and becomes the puzzle number passed to the
            // gameplay screen.
            openPuzzle(puzzle, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.puzzleItem, parent, false)
        return PuzzleViewHolder(view)
    }

    private fun notifyPuzzleClicked(puzzle: Puzzle) {
        // Does nothing when no callback was given.
        clickCallback?.call(puzzle)
    }

    /**
     * Passes the puzzle id and its 1-based number to the gameplay screen, then logs the tap with
     * the category prefix and the numbered title.
     */
    private fun openPuzzle(puzzle: Puzzle, position: Int) {
        val intent = Intent(context, PuzzleGamePlayActivity::class.java)
        intent.putExtra(PuzzleGamePlayActivity.extraPuzzleIdKey, puzzle.id)
        intent.putExtra(PuzzleGamePlayActivity.extraPuzzleNumKey, position + 1)
        context.startActivity(intent)
        Analytics.logEvent("PuzzleClicked", "Puzzles", puzzle.categoryType.puzzlePrefix(), "${puzzle.categoryType.puzzlePrefix()}${position + 1}")
    }
}
