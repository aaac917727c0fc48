/*
 * Shows the puzzle category screen: a themed list of categories with active and won puzzle counts,
 * plus two fixed entries for daily and custom puzzles. onCreate inflates the binding, loads a
 * banner, applies theme colours and wires both click handlers. onResume builds the CategoryAdapter
 * once from PuzzleDao counts, and on later resumes it refreshes those counts in place. The
 * custom-puzzle handler reads the adapter's counts, so it relies on onResume having created the
 * adapter.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.CategoryAdapter
import binding.ActivityPuzzleCategoryListBinding
import app.prefs.PuzzleDao
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.view.AppTheme
import analytics.Analytics

class PuzzleCategoryListActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityPuzzleCategoryListBinding
    private lateinit var selectedTheme: AppTheme
    /**
     * Null until the first onResume, then kept for the activity's lifetime so the list keeps one
     * adapter.
     */
    private var categoryAdapter: CategoryAdapter? = null

    /**
     * Returns null; this screen loads its banner straight into bannerAdContainer in onCreate.
     */
    override val adContainer: ViewGroup?
        get() = null

    override fun getAppOpenAdView(): View = binding.appOpenAdLoader.appopenAdLoaderView

    override fun setBannerVisible(visible: Boolean) {
    }

    override fun onAdFinished() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initBaseViews and the ad overrides read views from it.
        binding = ActivityPuzzleCategoryListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBaseViews()
        Analytics.logScreen("PuzzleCategoryList")

        adManager().loadBanner(this, binding.bannerAdContainer)

        // Assigned only here, so applyThemeBackgrounds and the adapter built in onResume both use
        // the theme current when this instance was created.
        selectedTheme = AppTheme.currentTheme
        //Set Theme Image/Color based on current selected theme
        applyThemeBackgrounds()

        binding.iconBackground.setBackgroundColor(resources.getColor(selectedTheme.iconBGColor()))
        binding.loaderBackground.setBackgroundColor(resources.getColor(selectedTheme.primaryLoaderColor()))

        binding.categoryList.layoutManager = LinearLayoutManager(this)
        binding.categoryList.setHasFixedSize(true)
        binding.dailyPuzzleView.setOnClickListener { view ->
            val type = PuzzleCategoryType.DAILY_PUZZLES
            Analytics.logEvent(
                "CategoryDailyPuzzleClicked",
                "Puzzles",
                "CategoryDailyPuzzleClicked",
                type.puzzlePrefix()
            )
            // Each handler logs its own event and then the shared PuzzleCategoryClicked event,
            // both tagged with the category's puzzlePrefix.
            Analytics.logEvent(
                "PuzzleCategoryClicked",
                "Puzzles",
                "PuzzleCategoryClicked",
                type.puzzlePrefix()
            )
            startActivity(Intent(this, DailyPuzzleGamePlayActivity::class.java))
        }
        binding.customPuzzleView.setOnClickListener {
            val type = PuzzleCategoryType.CUSTOM_PUZZLES
            Analytics.logEvent(
                "CategoryCustomPuzzleClicked",
                "Puzzles",
                "CategoryCustomPuzzleClicked",
                type.puzzlePrefix()
            )
            // The check below reads counts from the adapter built in onResume. A category missing
            // from the map is treated the same as a count of 0, so counts = {} also opens
            // CreateCustomPuzzleActivity.
            Analytics.logEvent(
                "PuzzleCategoryClicked",
                "Puzzles",
                "PuzzleCategoryClicked",
                type.puzzlePrefix()
            )
            // Show the custom puzzle list when some exist, otherwise go straight to creating one
            if (categoryAdapter!!.counts.containsKey(type) && (categoryAdapter!!.counts[type]!! > 0)) {
                val intent = Intent(this, PuzzleListActivity::class.java)
                // Passes the category id under PuzzleListActivity.extraKey() so the list screen
                // knows which category to load.
                intent.putExtra(PuzzleListActivity.extraKey(), type.id())
                startActivity(intent)
            } else {
                startActivity(Intent(this, CreateCustomPuzzleActivity::class.java))
            }
        }
    }

    override fun onClick(v: View) {
    }

    override fun onResume() {
        super.onResume()
        // The first resume builds the adapter. Later resumes, such as returning from a puzzle or
        // create screen, reload both count maps so new or finished puzzles show up.
        if (categoryAdapter == null) {
            val list = PuzzleCategoryType.categories()
            val counts = PuzzleDao.getActivePuzzleCountByCategory()
            val winCounts = PuzzleDao.getWonPuzzleCountByCategory()
            categoryAdapter = CategoryAdapter(selectedTheme, list, counts, winCounts, this)
            binding.categoryList.adapter = categoryAdapter
        } else {
            categoryAdapter!!.winCounts = PuzzleDao.getWonPuzzleCountByCategory()
            categoryAdapter!!.counts = PuzzleDao.getActivePuzzleCountByCategory()
            // Redraws every row, since any category's counts may have changed.
            categoryAdapter!!.notifyDataSetChanged()
        }
    }

    //Set Theme Image/Color based on current selected theme
    private fun applyThemeBackgrounds() {
        // Every value here is a resource id from the theme; linkTextColor is loaded as a drawable
        // for both entry backgrounds.
        binding.screenBackground.background = resources.getDrawable(selectedTheme.screenBG())
        binding.dailyPuzzleView.background = resources.getDrawable(selectedTheme.linkTextColor())
        binding.customPuzzleView.background = resources.getDrawable(selectedTheme.linkTextColor())

        binding.toolbarIcon.setImageResource(selectedTheme.toolbarIconColor())
    }
}
