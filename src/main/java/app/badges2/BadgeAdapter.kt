/*
 * Binds a list of Badge items into badge_row rows for a RecyclerView, showing each badge's icon,
 * title and description in the theme font, a lock overlay while the badge is not unlocked, and a
 * yellow bar sized to the badge's fractional progress. The list sits in a mutable field that
 * updateBadges swaps before every row is bound again. Each bind attaches a click listener that
 * hands the bound badge to onItemClick and then logs an analytics event with the badge's category
 * id. onCreateViewHolder returns only BadgeViewHolder instances, which the cast in
 * onBindViewHolder relies on.
 */
package app.badges2

import app.badges.model.Badge
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

/**
 * theme supplies the typeface for both text views; context resolves colour resources and is passed
 * to the analytics call.
 */
class BadgeAdapter(
    private val theme: SDKTheme,
    private var badges: List<Badge>,
    private val context: Context,
    private val onItemClick: (Badge) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    override fun getItemCount(): Int = badges.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val badge = badges[position]
        // The cast holds because onCreateViewHolder builds only BadgeViewHolder; a holder of any
        // other type would throw ClassCastException.
        val viewHolder = holder as BadgeViewHolder
        viewHolder.title.typeface = theme.fontTypeface
        viewHolder.description.typeface = theme.fontTypeface

        viewHolder.icon.setImageResource(badge.details().icon())
        viewHolder.title.text = badge.details().title()
        viewHolder.description.text = badge.details().description()

        // Rows are recycled, so both lock views are set in each branch; otherwise a row that last
        // showed a locked badge would keep its overlay.
        if (badge.isUnlocked()) {
            viewHolder.lock.visibility = View.GONE
            viewHolder.lockedBg.visibility = View.GONE
        } else {
            viewHolder.lock.visibility = View.VISIBLE
            viewHolder.lockedBg.visibility = View.VISIBLE
        }

        // A badge without progress, or with progress of 0.0 or less, gets no bar at all: the whole
        // container is hidden rather than shown empty.
        if (badge.hasProgress() && badge.progress() > 0.0) {
            // mutate() gives this view its own drawable state, so recolouring it does not spread
            // to other views that share the same drawable; shape, gradient and plain colour
            // drawables each set their colour differently, and any other kind keeps its colour.
            val progress = viewHolder.progress.background.mutate()
            if (progress is ShapeDrawable) {
                progress.paint.color = ContextCompat.getColor(context, R.color.yellow)
            } else if (progress is GradientDrawable) {
                progress.setColor(ContextCompat.getColor(context, R.color.yellow))
            } else if (progress is ColorDrawable) {
                progress.color = ContextCompat.getColor(context, R.color.yellow)
            }

            // The track behind the bar is made transparent in the same way, so only the filled
            // part is visible.
            val pBg = viewHolder.progressBg.background.mutate()
            if (pBg is ShapeDrawable) {
                pBg.paint.color = ContextCompat.getColor(context, R.color.transparent)
            } else if (pBg is GradientDrawable) {
                pBg.setColor(ContextCompat.getColor(context, R.color.transparent))
            } else if (pBg is ColorDrawable) {
                pBg.color = ContextCompat.getColor(context, R.color.transparent)
            }
            viewHolder.progressBg.background = pBg

            // Update the bar's width for percentage progress
            viewHolder.progressContainer.visibility = View.VISIBLE
            val percentage = badge.progress()
            // Cloning the container first keeps its other constraints; applyTo changes only the
            // bar's width.
            val set = ConstraintSet()
            set.clone(viewHolder.progressContainer)
            // The width percent is a fraction, not 0–100. A progress of 0.4 fills 40% of the
            // container.
            set.constrainPercentWidth(R.id.badge_progress, percentage.toFloat())
            set.applyTo(viewHolder.progressContainer)
        } else {
            viewHolder.progressContainer.visibility = View.GONE
        }

        // The listener is replaced on each bind so that it captures the badge now in this row and
        // not one from an earlier bind.
        viewHolder.container.setOnClickListener { v -> onBadgeClicked(badge, v) }
    }

    /**
     * Runs the screen's callback first, then logs the click, passing the badge's category id as a
     * string in the last argument.
     */
    private fun onBadgeClicked(badge: Badge, view: View?) {
        onItemClick(badge)
        SDKAnalyticsCommon.sendCustomEvent(
            context,
            "BadgesListClicked",
            "Badges",
            "BadgesListClicked",
            badge.details().badgeCategory().id().toString()
        )

    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is bound
     * again against the new list.
     */
    fun updateBadges(newBadges: List<Badge>) {
        badges = newBadges
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.badge_row, parent, false)
        return BadgeViewHolder(view)
    }

    /**
     * Finds each child view once, when the row is created; requireViewById throws if badge_row
     * lacks any of these ids.
     */
    class BadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.requireViewById(R.id.tv_badge_title)
        val icon: ImageView = itemView.requireViewById(R.id.ivBadge)
        val description: TextView = itemView.requireViewById(R.id.tv_badge_desc)
        val lock: ImageView = itemView.requireViewById(R.id.ivBadgeLock)
        val container: ConstraintLayout = itemView.requireViewById(R.id.cl_badge)

        val progressContainer: ConstraintLayout = itemView.requireViewById(R.id.cl_badge_progress)
        val progress: View = itemView.requireViewById(R.id.badge_progress)
        val progressBg: View = itemView.requireViewById(R.id.badge_progress_bg)
        val lockedBg : View = itemView.requireViewById(R.id.bgLocked)
    }

}
