/*
 * Shows the puzzles of one category in a grid and lets the user remove custom puzzles through a
 * confirmation popup. onCreate reads the category from the Intent, applies theme colours and picks
 * the column count. Each onResume reloads the active puzzles and per-user data, then builds or
 * refreshes the shared adapter. The adapter's callback opens the delete popup, which changes the
 * same adapter. A pool thread sends one-shot analytics events that are gated by preference flags.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import adapters.PuzzleAdapter
import analytics.Analytics
import binding.ActivityPuzzleListBinding
import app.binding.DrawPopupBinding
import app.prefs.PreferenceStorage
import app.prefs.PuzzleDao
import app.resources.StringRes
import app.ui.ClickHelper
import app.ui.PromoPopupManager
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.view.AppTheme
import app.log.AppExecutors

class PuzzleListActivity : BaseActivity() {
    companion object {
        private const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        /**
         * Exposes the private extra key so callers can put the category id into the Intent that
         * opens this screen; onCreate reads it back under the same key.
         */
        fun extraKey() = EXTRA_CATEGORY_ID
    }

    private lateinit var binding: ActivityPuzzleListBinding
    private lateinit var category: PuzzleCategoryType
    /**
     * Stays null until the first onResume builds it; later resumes and the delete popup's "yes"
     * path reuse this instance, so the popup path assumes onResume has already run.
     */
    private var adapter: PuzzleAdapter? = null
    private lateinit var selectedTheme: AppTheme
    override val adLoaderView: View get() = binding.adBinding.appopenAdLoaderView
    override fun getPopupContainer(): ViewGroup = binding.popupView
    override fun setPopupVisible(visible: Boolean) = PromoPopupManager.dismissPopup(binding.popupView, visible)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPuzzleListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initBaseViews()

        Analytics.trackScreen(screenName = "PuzzleList")

        // A missing extra falls back to the mate-in-one category's id rather than failing, so a
        // bare Intent still opens a valid list.
        val categoryId = intent.getIntExtra(
            EXTRA_CATEGORY_ID, PuzzleCategoryType.MATE_IN_ONE_MOVE.id()
        )
        category = PuzzleCategoryType.Companion.valueOf(categoryId)

        val h = adManager()
        h.loadBanner(this, binding.bannerAdContainer)

        selectedTheme = AppTheme.currentTheme

        applyThemeColors()

        binding.tvTitle.text = category.categoryName()
        binding.tvDescription.text = category.categoryDescription()
        // Screens larger than 8 inches get 4 columns, so a 10-inch tablet shows 4 puzzles per row
        // and a 6-inch phone shows 3.
        if (ClickHelper.getScreenSizeInches(this) > 8) {
            binding.puzzleGrid.layoutManager = GridLayoutManager(this, 4)
            binding.puzzleGrid.setHasFixedSize(true)
        } else {
            binding.puzzleGrid.layoutManager = GridLayoutManager(this, 3)
            binding.puzzleGrid.setHasFixedSize(true)
        }

        // Only the custom-puzzle category lets the user create puzzles; every other category hides
        // the button with GONE, so it takes no layout space.
        if (category == PuzzleCategoryType.CUSTOM_PUZZLES) {
            binding.createPuzzleButton.visibility = View.VISIBLE
        } else {
            binding.createPuzzleButton.visibility = View.GONE
        }

        binding.createPuzzleButton.setOnClickListener {
            startActivity(Intent(this, CreateCustomPuzzleActivity::class.java))
            Analytics.trackEvent(
                eventName = "btnCreateCustomPuzzleClick",
                paramName = "btnCreateCustomPuzzleClick",
                paramValue = "btnCreateCustomPuzzleClick",
                rawData = "btnCreateCustomPuzzleClick"
            )
        }

        // A click listener makes the overlay consume taps, so touches on the popup's dimmed area
        // do not reach the grid beneath it.
        binding.popupView.setOnClickListener { /* ignore clicks inside */ }
    }

    override fun onResume() {
        super.onResume()

        // Every returned puzzle must have a non-null id, or the !! throws and onResume crashes.
        val puzzles = PuzzleDao.getActivePuzzles(category)
        val puzzleIds = puzzles.map { it.id!! }

        if (category == PuzzleCategoryType.CUSTOM_PUZZLES) {
            // The flag is cleared before the event is sent, so the custom puzzle count is reported
            // once per flag set, however often the screen resumes.
            if (PreferenceStorage.getBoolean(this, "PREF_IS_CUSTOM_PUZZLE_COUNT_REQUIRED")) {
                PreferenceStorage.putBoolean(this, "PREF_IS_CUSTOM_PUZZLE_COUNT_REQUIRED", false)
                Analytics.trackEvent(
                    eventName = "CustomPuzzleCount",
                    paramName = "CustomPuzzleCount",
                    paramValue = "PuzzleCount_${puzzles.size}",
                    rawData = "PuzzleCount_${puzzles.size}"
                )
            }
        }

        // The field is copied into a local val so the null check smart-casts and the else branch
        // can use it without !!.
        val localAdapter = adapter
        if (localAdapter == null) {
            val userDataMap = PuzzleDao.getUserPuzzleDataByIds(puzzleIds)

            adapter = PuzzleAdapter(
                selectedTheme, puzzles, userDataMap, this,
                object : Callback {
                    override fun call(vararg args: Any?) {
                        val item = args[0]
                        if (item is Puzzle) {
                            showDeletePopup(item)
                        }
                    }
                }
            )
            binding.puzzleGrid.adapter = adapter
        } else {
            // Per-user data is reloaded before the list is swapped, and notifyDataSetChanged then
            // redraws the grid with both.
            localAdapter.userData = PuzzleDao.getUserPuzzleDataByIds(puzzleIds)
            localAdapter.puzzles = puzzles
            localAdapter.notifyDataSetChanged()
        }

        // The win-count reporting runs on a pool thread, so the DAO query and the preference reads
        // and writes run off the main thread.
        AppExecutors.threadPoolExecutor.execute {

            val puzzleWinCount = PuzzleDao.getWonPuzzleCountByCategory()
            var eventTracked = false
            // The lambda parameter shadows the category field, so inside this loop "category"
            // means each category in turn, not this screen's category.
            PuzzleCategoryType.allCategories().forEach { category ->
                if (PreferenceStorage.getBoolean(
                        this,
                        "PREF_PUZZLE_WIN_COUNT_EVENT_REQUIRED_" + category.id()
                    )
                ) {
                    val winCount = puzzleWinCount[category]
                    // Each category's flag is cleared before its events are sent, so every
                    // category reports at most once per flag set.
                    PreferenceStorage.putBoolean(
                        this,
                        "PREF_PUZZLE_WIN_COUNT_EVENT_REQUIRED_" + category.id(),
                        false
                    )
                    // Two events carry the same data, one under a shared name and one whose name
                    // ends in the category id.
                    Analytics.trackEvent(
                        eventName = "PuzzleWinCount",
                        paramName = "PuzzleWinCount",
                        paramValue = "WinCount_${category.puzzlePrefix()}",
                        rawData = "WinCount_${category.puzzlePrefix()}_$winCount"
                    )
                    Analytics.trackEvent(
                        eventName = "PuzzleWinCount_${category.id()}",
                        paramName = "PuzzleWinCount",
                        paramValue = "WinCount_${category.puzzlePrefix()}",
                        rawData = "WinCount_${category.puzzlePrefix()}_$winCount"
                    )
                    eventTracked = true
                }

            }
            // The total is sent only if at least one category reported, and it sums all categories
            // in the map; for example, wins of 3 and 5 give "WinCount_8".
            if (eventTracked) {
                Analytics.trackEvent(
                    eventName = "TotalPuzzleWinCount",
                    paramName = "TotalPuzzleWinCount",
                    paramValue = "WinCount_Total",
                    rawData = "WinCount_${puzzleWinCount.values.sum()}"
                )
            }
        }
    }

    private fun applyThemeColors() {
        binding.screenBackground.background = resources.getDrawable(selectedTheme.screenBackgroundDrawable())
        binding.tvTitle.setTextColor(resources.getColor(selectedTheme.textColor()))
        binding.tvDescription.setTextColor(resources.getColor(selectedTheme.textColor()))
        binding.createPuzzleButton.background = resources.getDrawable(selectedTheme.buttonDrawable())
    }

    fun onPopupDismissed() {}

    /**
     * Builds a themed confirmation popup for one puzzle and adds it to the overlay container; the
     * buttons' listeners capture the puzzle.
     */
    private fun showDeletePopup(puzzle: Puzzle) {
        Analytics.trackEvent(
            eventName = "deleteCustomPuzzlePopupShown",
            paramName = "Delete",
            paramValue = "deleteCustomPuzzlePopupShown",
            rawData = "deleteCustomPuzzlePopupShown"
        )
        
        val popupBinding = DrawPopupBinding.inflate(layoutInflater)
        val res = resources

        popupBinding.popupBackground.background = res.getDrawable(selectedTheme.popupOverlayDrawable())
        popupBinding.popupCard.background = res.getDrawable(selectedTheme.popupCardDrawable())

        popupBinding.tvPlayCTA.background = res.getDrawable(selectedTheme.popupButtonDrawable())
        popupBinding.tvDrawCTA.background = res.getDrawable(selectedTheme.popupButtonDrawable())

        popupBinding.tvMessage.setTextColor(res.getColor(selectedTheme.textColor()))

        // tvPlayCTA carries the "no" label and tvDrawCTA the "yes" label; the listeners below
        // follow that mapping.
        popupBinding.tvPlayCTA.text = getString(StringRes.deletePuzzleNo)
        popupBinding.tvDrawCTA.text = getString(StringRes.deletePuzzleYes)
        popupBinding.tvMessage.text = getString(StringRes.deletePuzzleMessage)

        popupBinding.tvPlayCTA.setOnClickListener {
            ClickHelper.handleClick(popupBinding.tvPlayCTA, this, object : Callback {
                override fun call(vararg args: Any?) {
                    Analytics.trackEvent(
                        eventName = "deleteCustomPuzzlePopupNo",
                        paramName = "Delete",
                        paramValue = "deleteCustomPuzzlePopupNo",
                        rawData = "deleteCustomPuzzlePopupNo"
                    )
                    
                    dismissPopup()
                }
            })
        }

        popupBinding.tvDrawCTA.setOnClickListener {
            ClickHelper.handleClick(popupBinding.tvDrawCTA, this, object : Callback {
                override fun call(vararg args: Any?) {
                    // Deactivating and then re-querying active puzzles drops the deleted one from
                    // the grid; the adapter's user data is left as it is until the next onResume.
                    PuzzleDao.deactivatePuzzle(puzzle)
                    adapter!!.puzzles = PuzzleDao.getActivePuzzles(category)
                    adapter!!.notifyDataSetChanged()
                    
                    Analytics.trackEvent(
                        eventName = "deleteCustomPuzzlePopupYes",
                        paramName = "Delete",
                        paramValue = "deleteCustomPuzzlePopupYes",
                        rawData = "deleteCustomPuzzlePopupYes"
                    )
                    
                    dismissPopup()
                }
            })
        }

        // The popup is attached, animated with scaleInView, and only then is its container made
        // visible.
        binding.popupView.addView(popupBinding.root)

        PromoPopupManager.scaleInView(popupBinding.clDrawPopupRoot)

        binding.popupView.visibility = View.VISIBLE
    }

}
