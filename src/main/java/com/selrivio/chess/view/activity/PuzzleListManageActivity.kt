/*
 * Lists every puzzle of one category, not only the active ones, in a two-column grid for
 * management. The category comes from the Intent, and a puzzle download is started once per
 * creation. Each resume reloads the list into a single reused adapter. The add button and
 * openPuzzleEditor open the custom-puzzle editor. The board callbacks inherited from the game-play
 * base class are left empty here.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import adapters.PuzzleManageAdapter
import analytics.Analytics
import binding.ActivityPuzzleListManageBinding
import app.chess.board.Move
import app.prefs.PuzzleDao
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.view.AppTheme

class PuzzleListManageActivity : BaseGamePlayActivity() {
    companion object {
        private const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
    }

    lateinit var binding2 : ActivityPuzzleListManageBinding
    private lateinit var category: PuzzleCategoryType
    private var adapter: PuzzleManageAdapter? = null
    private var selectedId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding2 = ActivityPuzzleListManageBinding.inflate(layoutInflater)
        setContentView(binding2.root)

        initBaseViews()

        Analytics.trackScreen(screenName = "PuzzleList")

        val categoryId = intent.getIntExtra(
            EXTRA_CATEGORY_ID, PuzzleCategoryType.MATE_IN_ONE_MOVE.id()
        )
        // Without the extra, the screen falls back to the mate-in-one category's id.
        category = PuzzleCategoryType.Companion.valueOf(categoryId)

        val h = adManager()
        h.loadBanner(this, binding2.bannerAdContainer)

        selectedTheme = AppTheme.currentTheme

        applyThemeColors()

        binding2.tvTitle.text = category.categoryName()
        binding2.tvDescription.text = category.categoryDescription()

        binding2.puzzleGrid.layoutManager = GridLayoutManager(this, 2)
        binding2.puzzleGrid.setHasFixedSize(true)

        // The download starts once per onCreate, not on each resume, so returning from the editor
        // only re-reads the local data in onResume.
        PuzzleSync.downloadPuzzles(true)

        binding2.addButton.setOnClickListener {
            openPuzzleEditor()
        }
    }

    override fun onResume() {
        super.onResume()

        // Every puzzle must have a non-null id, or the !! throws on resume.
        val puzzles = PuzzleDao.getAllPuzzles(category)
        val puzzleIds = puzzles.map { it.id!! }

        val localAdapter = adapter
        if (localAdapter == null) {
            adapter = PuzzleManageAdapter(
                puzzles, this
            )
            binding2.puzzleGrid.adapter = adapter
        } else {
            localAdapter.puzzles = puzzles
            localAdapter.notifyDataSetChanged()
        }
    }

    /**
     * These board and game callbacks do nothing; onBoardTouch returns false for every event.
     */
    override fun onBoardLayoutReady() {}

    override fun onBoardTouch(event: MotionEvent) = false

    override fun onBoardReset() {}

    override fun onRefreshGame() {}

    override fun onPendingAction(tag: Int) {}

    override fun onGameOver() {}

    override fun onThemeApplied() {}

    override fun onPopupDismissed() {}

    private fun applyThemeColors() {
        binding2.screenBackground.background = resources.getDrawable(selectedTheme.screenBackgroundDrawable())
        binding2.tvTitle.setTextColor(resources.getColor(selectedTheme.textColor()))
        binding2.tvDescription.setTextColor(resources.getColor(selectedTheme.textColor()))
    }

    /**
     * With no argument the editor opens empty; with a puzzle, its fan value goes under "fen" and
     * its p1Color id under "p1_color", so the editor starts from that position.
     */
    fun openPuzzleEditor(existingPuzzle: Puzzle? = null) {
        val intent = Intent(this, CreateCustomPuzzleActivity::class.java)
        if (existingPuzzle != null) {
            intent.putExtra("fen", existingPuzzle.fan)
            intent.putExtra("p1_color", existingPuzzle.p1Color.id())
        }
        startActivity(intent)
    }

    override fun onHint(move: Move?) {}
}
