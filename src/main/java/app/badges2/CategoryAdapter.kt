/*
 * Shows badge categories as selectable chips in a RecyclerView and tracks at most one selected
 * category. Tapping a row toggles selection: a new category becomes selected, and tapping the
 * selected one clears it. The new selection, possibly null, is passed to onItemClick, and then all
 * rows are bound again so that only the selected one shows the white style and the selected icon.
 * getSelectedCategory exposes the same state to callers.
 */
package app.badges2

import app.badges.model.BadgeCategory
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.SDKTheme

class CategoryAdapter(
    private val theme: SDKTheme,
    private var categories: List<BadgeCategory>,
    private val context: Context,
    private val onItemClick: (BadgeCategory?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * null means no category is selected; rows are matched with ==, so BadgeCategory's equals
     * decides which row counts as selected.
     */
    private var selectedCategory: BadgeCategory? = null

    override fun getItemCount(): Int= categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories[position]
        val viewHolder = holder as CategoryViewHolder
        viewHolder.title.typeface = theme.fontTypeface
        viewHolder.icon.setImageResource(category.icon())
        // The selected marker uses the theme's btnStoreClose image and is visible only on the
        // selected row.
        viewHolder.selectedIcon.setImageResource(theme.btnStoreClose)
        viewHolder.title.text = category.title()

        // Each branch sets visibility, text colour and background, so a recycled row does not keep
        // the previous row's style.
        if (selectedCategory == category) {
            viewHolder.selectedIcon.visibility = View.VISIBLE
            viewHolder.title
                .setTextColor(context.resources.getColor(R.color.white))
            viewHolder.background
                .background = context.resources
                .getDrawable(R.drawable.rounded_transparent_white)
        } else {
            viewHolder.selectedIcon.visibility = View.GONE
            viewHolder.title
                .setTextColor(context.resources.getColor(R.color.disabled_text_color))
            viewHolder.background
                .background = context.resources
                .getDrawable(R.drawable.rounded_transparent_disabled)
        }

        viewHolder.container.setOnClickListener { v -> onCategoryClicked(category, v) }
    }

    /**
     * Example: with A selected, tapping A sets null and tapping B sets B. The callback gets the
     * new value before the rows are drawn again.
     */
    private fun onCategoryClicked(category: BadgeCategory, view: View?) {
        // Deselect if the same
        selectedCategory = if (selectedCategory == category) null else category
        onItemClick(selectedCategory)
        // A full rebind is needed because both the previously selected row and the newly selected
        // row change their look.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.badge_category_row, parent, false)
        return CategoryViewHolder(view)
    }

    fun getSelectedCategory(): BadgeCategory? = selectedCategory

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val background: View = itemView.requireViewById(R.id.badge_category_bg)
        val icon: ImageView = itemView.requireViewById(R.id.iv_category)
        val selectedIcon: ImageView = itemView.requireViewById(R.id.iv_selected_category)
        val title: TextView = itemView.requireViewById(R.id.tv_category)
        val container: ConstraintLayout = itemView.requireViewById(R.id.cl_badge_category)
    }
}
