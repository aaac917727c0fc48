/*
 * Drives a RecyclerView whose list mixes day headers and saved-game rows. getItemViewType picks
 * type 0 for a holder without a game and type 1 for one with a game. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it with colours and a background from the theme.
 * Each game row starts SavedGameReviewActivity with that game's id. updateItems swaps the backing
 * list, and the count and every bind read whichever list is set at that moment.
 */
package adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.chess.R
import com.selrivio.chess.model.SavedGameHolder
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.activity.SavedGameReviewActivity
import com.selrivio.chess.view.activity.SavedGamesActivity
import java.text.DateFormat

/**
 * The saved games list: a holder with a date is a day header, a holder with a game is a row that
 * opens the game's review.
 */
class SavedGamesAdapter(
    private val theme: AppTheme,
    private var items: MutableList<SavedGameHolder>,
    private val activity: SavedGamesActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateView: TextView = view.findViewById<TextView>(R.id.tvSavedGameDate)!!
    }

    class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById<TextView>(R.id.tvSavedGameTitle)!!
        val timeView: TextView = view.findViewById<TextView>(R.id.tvSavedGameTime)!!
    }

    /**
     * Replaces only the list reference, so getItemCount and onBindViewHolder read the new list
     * from their next call on.
     */
    fun updateItems(list: MutableList<SavedGameHolder>) {
        items = list
    }

    override fun getItemCount(): Int = items.size

    /**
     * A holder whose savedGame is null counts as a header (type 0), whatever its date holds.
     */
    override fun getItemViewType(position: Int): Int = if (items[position].savedGame == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The type numbers must match getItemViewType: 0 gets the header layout and any other
        // value gets the row layout.
        return if (viewType == 0) HeaderViewHolder(inflater.inflate(R.layout.saved_game_header, parent, false))
        else GameViewHolder(inflater.inflate(R.layout.saved_game_row, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Headers and rows share one text colour, taken from the theme's toolbar icon tint on each
        // bind.
        val textColor = activity.resources.getColor(theme.toolbarIconTint())
        if (holder is HeaderViewHolder) {
            holder.dateView.text = item.date
            holder.dateView.setTextColor(textColor)
            return
        }
        // Only a GameViewHolder reaches this line, and onCreateViewHolder makes one only for type
        // 1, which means the holder has a non-null savedGame.
        val game = item.savedGame!!
        val row = holder as GameViewHolder
        row.titleView.text = game.gameTitle
        row.titleView.setTextColor(textColor)
        // Shows only the time of day, in the device locale's short style.
        row.timeView.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(game.savedTime)
        row.timeView.setTextColor(textColor)
        row.itemView.background = activity.resources.getDrawable(theme.bannerBG())
        // The listener captures this bind's game, so a recycled row opens the game it was last
        // bound to.
        row.itemView.setOnClickListener {
            val intent = Intent(activity, SavedGameReviewActivity::class.java)
            intent.putExtra(SavedGameReviewActivity.gameIdKey, game.gameId)
            activity.startActivity(intent)
        }
    }
}
