/*
 * Lists unlocked badges as icon-and-title cells in a RecyclerView. Each tap calls onItemClick with
 * the badge and then logs an analytics event carrying the badge's category id. updateBadges
 * replaces the list and binds every row again.
 */
package app.badges2

import app.badges.model.Badge
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.elo.GameStoreManager
import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

/**
 * Unlike BadgeAdapter this takes no Context; the click event gets its context from
 * GameStoreManager.
 */
class UnlockedBadgeAdapter(
    private val theme: SDKTheme,
    private var badges: List<Badge>,
    private val onItemClick: (Badge) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    override fun getItemCount(): Int = badges.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val badge = badges[position]
        val viewHolder = holder as UnlockedBadgeViewHolder
        viewHolder.title.typeface = theme.fontTypeface

        viewHolder.icon.setImageResource(badge.details().icon())
        // Every space becomes a line break, so a title "Gold Star Player" shows on three lines.
        viewHolder.title.text = badge.details().title().replace(" ", "\n")

        // The listener is set again on each bind so it refers to the badge now bound to this row.
        viewHolder.container.setOnClickListener { v -> onUnlockedBadgeClicked(badge, v) }
    }

    private fun onUnlockedBadgeClicked(badge: Badge, view: View?) {
        onItemClick(badge)
        // The context comes from the GameStoreManager singleton, so it must be initialised before
        // a cell is tapped.
        SDKAnalyticsCommon.sendCustomEvent(
            GameStoreManager.getInstance().context,
            "BadgesUnlockedListClicked",
            "Badges",
            "BadgesUnlockedListClicked",
            badge.details().badgeCategory().id().toString()
        )
    }

    fun updateBadges(newBadges: List<Badge>) {
        badges = newBadges
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.unlocked_badge_row, parent, false)
        return UnlockedBadgeViewHolder(view)
    }

    /**
     * requireViewById throws if unlocked_badge_row lacks any of these ids.
     */
    class UnlockedBadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.requireViewById(R.id.tv_badge_title)
        val icon: ImageView = itemView.requireViewById(R.id.ivBadge)
        val container: ConstraintLayout = itemView.requireViewById(R.id.cl_unlocked_badge)
    }
}
