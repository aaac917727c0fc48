package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.view.activity.PuzzleListManageActivity

/**
 * Every puzzle of a category, active or not, for the manage screen: its id and title, and its
 * status under them. A tapped puzzle opens in the activity's editor.
 */
class PuzzleManageAdapter(var puzzles: List<Puzzle>, private val activity: PuzzleListManageActivity) : RecyclerView.Adapter<PuzzleManageAdapter.ManageViewHolder>() {

    class ManageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById<TextView>(ViewIds.puzzleTitle)!!
        val statsView: TextView = view.findViewById<TextView>(ViewIds.puzzleStats)!!
    }

    override fun getItemCount(): Int = puzzles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageViewHolder =
        ManageViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.puzzleItem, parent, false))

    override fun onBindViewHolder(holder: ManageViewHolder, position: Int) {
        val puzzle = puzzles[position]
        holder.titleView.text = "${puzzle.id} ${puzzle.title}"
        holder.statsView.text = puzzle.status.name
        holder.itemView.setOnClickListener { activity.openPuzzleEditor(puzzle) }
    }
}
