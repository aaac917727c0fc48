/*
 * Shows one row per puzzle category with its title, icon, description, solved count and a progress
 * bar, and opens that category's puzzle list when a row is tapped. The adapter is built with the
 * category order plus two maps keyed by category, one with puzzle totals and one with win counts.
 * onBindViewHolder reads both maps on every bind, so replacing counts or winCounts only shows once
 * the rows are bound again. A tap goes through openCategory, which starts the list screen with the
 * category id and then logs an analytics event.
 */
package adapters

import android.content.Context
import android.content.Intent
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
import app.puzzle.sync.LocaleUtils
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import app.ui.ClickHelper
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.activity.PuzzleListActivity
import analytics.Analytics

/**
 * Row order and the number of rows come only from categories; counts and winCounts are looked up
 * by category and may lack entries.
 */
class CategoryAdapter(private val theme: AppTheme, private val categories: List<PuzzleCategoryType>, var counts: Map<PuzzleCategoryType?, Int>, winCountMap: Map<PuzzleCategoryType?, Int>, private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up each child view once per inflated row; the non-null assertions throw at creation if
     * the layout lacks any of these ids.
     */
    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById<TextView>(ViewIds.categoryTitle)!!
        val iconView: ImageView = view.findViewById<ImageView>(ViewIds.categoryIcon)!!
        val descriptionView: TextView = view.findViewById<TextView>(ViewIds.categoryDescription)!!
        val frameView: View = view.findViewById<View>(ViewIds.categoryFrame)!!
        val progressView: View = view.findViewById<View>(ViewIds.categoryProgress)!!
        val countView: TextView = view.findViewById<TextView>(ViewIds.categoryCount)!!
        val rootLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(ViewIds.categoryRoot)!!
        val progressLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(ViewIds.categoryProgressLayout)!!
    }

    private var locale = ""

    /**
     * Must be non-null whenever a row is bound, because onBindViewHolder dereferences it with a
     * non-null assertion.
     */
    var winCounts: Map<PuzzleCategoryType?, Int>? = winCountMap

    init {
        locale = LocaleUtils.categoryLocale(ClickHelper.localeSource(context))
    }

    override fun getItemCount(): Int {
        return categories.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = categories[position]
        // A category missing from a map counts as 0, so a category with no data shows "0/0" and an
        // empty bar.
        val count = if (counts.containsKey(type)) {
            counts[type]!!
        } else {
            0
        }
        val winCount = if (winCounts!!.containsKey(type)) {
            winCounts!![type]!!
        } else {
            0
        }
        val categoryHolder = holder as CategoryViewHolder
        categoryHolder.titleView.setTextColor(context.resources.getColor(type.textColor()))
        categoryHolder.iconView.setImageResource(type.categoryIcon())
        categoryHolder.descriptionView.setTextColor(context.resources.getColor(type.textColor()))
        categoryHolder.countView.setTextColor(context.resources.getColor(type.textColor()))
        categoryHolder.titleView.text = type.categoryName()
        categoryHolder.descriptionView.text = type.categoryDescription()
        // For example, 3 wins out of 10 puzzles shows "3/10".
        categoryHolder.countView.text = "$winCount/$count"
        categoryHolder.rootLayout.background = context.resources.getDrawable(ResourceIds.categoryItemBackground)
        // mutate gives this view its own drawable state, so recolouring does not change other
        // views that use the same background resource. Only the three handled drawable types are
        // recoloured; any other type keeps its colour.
        val layerDrawable = categoryHolder.frameView.background.mutate()
        if (layerDrawable is ShapeDrawable) {
            layerDrawable.paint.color = ContextCompat.getColor(context, theme.iconBGColor())
        } else if (layerDrawable is GradientDrawable) {
            layerDrawable.setColor(ContextCompat.getColor(context, theme.iconBGColor()))
        } else if (layerDrawable is ColorDrawable) {
            layerDrawable.color = ContextCompat.getColor(context, theme.iconBGColor())
        }
        val progressDrawable = categoryHolder.progressView.background.mutate()
        if (progressDrawable is ShapeDrawable) {
            progressDrawable.paint.color = ContextCompat.getColor(context, type.progressBackgroundColor())
        } else if (progressDrawable is GradientDrawable) {
            progressDrawable.setColor(ContextCompat.getColor(context, type.progressBackgroundColor()))
        } else if (progressDrawable is ColorDrawable) {
            progressDrawable.color = ContextCompat.getColor(context, type.progressBackgroundColor())
        }
        // Puts the mutated drawable back as the progress view's background.
        categoryHolder.progressView.background = progressDrawable
        // Share of solved puzzles in this category, applied to the bar through a constraint set
        val percent = if (count == 0) 0f else winCount * 1.0f / count
        val progress = ConstraintSet()
        // Cloning copies the layout's current constraints first, so only the width percentage
        // changes when the set is applied.
        progress.clone(categoryHolder.progressLayout)
        progress.constrainPercentWidth(ViewIds.categoryFrame, percent)
        progress.applyTo(categoryHolder.progressLayout)
        // The listener captures this row's category, so a recycled row gets a new listener on each
        // bind.
        categoryHolder.rootLayout.setOnClickListener {
            openCategory(type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.categoryItem, parent, false)
        return CategoryViewHolder(view)
    }

    /**
     * Starts the category's puzzle list with the category id as the extra, then records the tap in
     * analytics with the category's puzzle prefix.
     */
    private fun openCategory(type: PuzzleCategoryType) {
        val intent = Intent(context, PuzzleListActivity::class.java)
        intent.putExtra(PuzzleListActivity.extraKey(), type.id())
        context.startActivity(intent)
        Analytics.logEvent("PuzzleCategoryClicked", "Puzzles", "PuzzleCategoryClicked", type.puzzlePrefix())
    }
}
