/*
 * Lets the player pick a difficulty level and piece color, then start a single-player game; when
 * launched with game_mode 5 it instead opens a quick-match multiplayer room screen at once.
 * onCreate inflates the binding, reads the current theme, wires the click listeners, builds one
 * row per level and restores the saved color; onResume rebuilds the level rows and color again so
 * changes made elsewhere show up. A tap on a level row goes through the companion's onLevelClicked
 * to selectDifficulty, which saves the level and moves the highlight from the old row to the new
 * one, finding rows by their tag. selectedTheme must be set before any of the styling methods run,
 * because they all read it. When the settings popup closes, showDifficultyPopup re-reads the theme
 * and restyles only if it changed.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.children
import app.ads2.AdCloseListener
import analytics.Analytics
import databinding.DifficultySelectionBinding
import databinding.LevelItemBinding
import app.elo.GameStoreManager
import app.prefs.PreferenceStorage
import app.puzzle.sync.PuzzleSync
import app.resources.StringRes
import app.resources.ViewIds
import app.resources.ViewResourceIds
import app.ui.PromoPopupManager
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.product.Board
import com.selrivio.chess.model.product.PieceSet
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.SettingsView
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.sdk.utils.SDKConstants

class DifficultySelectionActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starts as WHITE but is replaced in onCreate and onResume by the color saved through
     * PuzzleSync.
     */
    private var selectedColor: PlayerColor = PlayerColor.WHITE
    private var selectedLevel: Level = Level.LEVEL_1
    /**
     * The default of 1 matches the default used when the launching intent carries no game_mode
     * extra.
     */
    private var gameMode: Int = 1
    /**
     * Assigned only on the non-multiplayer path of onCreate, so in mode 5 these are never set and
     * must not be read.
     */
    private lateinit var selectedTheme: AppTheme
    private lateinit var selectedBoard: Board

    private lateinit var binding: DifficultySelectionBinding

    /**
     * Reads the binding, so it is valid only after onCreate has inflated it.
     */
    override val adLoaderView: View get() = binding.appopenAdLoader.appopenAdLoaderView
    override val popupView: ViewGroup get() = binding.popupView

    override fun setPopupVisible(visible: Boolean) {
        PromoPopupManager.dismissPopup(binding.popupView, visible)
    }

    override fun onAdRefresh() { /* no-op */ }

    /**
     * Back handling runs in order: the ad layer may consume it first, then a visible popup whose
     * first child handles back itself. Otherwise the default behavior runs, which also covers a
     * visible popup whose content is not an IAMBackHandleView.
     */
    override fun onBackPressed() {
        if (consumeBackForAd()) return
        if (binding.popupView.visibility == View.VISIBLE) {
            val popupContentView = if (binding.popupView.childCount > 0) binding.popupView.getChildAt(0) else null
            if (popupContentView is IAMBackHandleView) {
                popupContentView.onBackPressed()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DifficultySelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initLayout()

        gameMode = intent.getIntExtra("game_mode", 1)

        // Mode 5 hides the selection UI and asks for a quick-match room result, returning before
        // the theme, listeners and level list are set up. The !! throws if no multiplayer client
        // is created.
        if (gameMode == 5) {
            binding.mainContainer.visibility = View.INVISIBLE
            startActivityForResult(GameStoreManager.getInstance().createMultiplayerClient(this)!!.getQuickMatchRoomIntent(), SDKConstants.REQUEST_CODE_QUICK_MATCH)
            return
        }

        Analytics.logScreen("DifficultySelection")

        adManager.loadBanner(this, binding.bannerAdContainer)

        // Must come before applyThemeColors, populateLevelList and updatePieceColorSelection,
        // which all dereference selectedTheme.
        selectedTheme = AppTheme.currentTheme
        selectedBoard = Board.selectedBoardType()

        applyThemeColors()
        updatePieceImages()

        binding.btnSettings.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        binding.whiteOption.setOnClickListener(this)
        binding.blackOption.setOnClickListener(this)
        binding.randomOption.setOnClickListener(this)

        // Read before populateLevelList because the list highlights and scrolls to the row
        // matching selectedLevel.
        selectedLevel = Level.selectedDifficultyLevel()
        populateLevelList()
        selectedColor = PuzzleSync.getPlayerColor(this)
        updatePieceColorSelection()
    }

    override fun onResume() {
        super.onResume()
        // The guard is required: in mode 5 selectedTheme was never assigned, and the rebuild below
        // would throw on the uninitialized lateinit property.
        if (gameMode != 5) {
            selectedLevel = Level.selectedDifficultyLevel()
            populateLevelList()
            selectedColor = PuzzleSync.getPlayerColor(this)
            updatePieceColorSelection()
        }
    }

    /**
     * Shows the three color choices using the currently chosen piece set, with a two-color pawn
     * for the random option.
     */
    private fun updatePieceImages() {
        val selectedPieceType = PieceSet.selectedPieceType()
        binding.ivWhitePiece.setImageDrawable(resources.getDrawable(selectedPieceType.piece(12)))
        binding.ivBlackPiece.setImageDrawable(resources.getDrawable(selectedPieceType.piece(6)))
        binding.ivRandomPiece.setImageDrawable(resources.getDrawable(selectedPieceType.bwPawn()))
    }

    /**
     * Dispatches on view id. Every color option updates the field and then calls
     * updatePieceColorSelection, which both saves and redraws.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btnNext -> {
                val adCloseListener = object : AdCloseListener { override fun onAdClosed() { startSinglePlayerGame() } }
                // The play count decides whether an interstitial is due. If one is shown, the game
                // starts from the close listener; if not, it starts right away, so each path
                // starts the game once.
                val showed = adManager.showInterstitialIfDue(this, PreferenceStorage.getCount(this, "PREF_GAME_PLAY_COUNT"), adCloseListener)
                if (!showed) { startSinglePlayerGame() }
            }
            ViewIds.whiteColorOption -> { selectedColor = PlayerColor.WHITE; Analytics.logEvent("PieceColorSelected", "PieceColorSelected", "White", "White"); updatePieceColorSelection() }
            ViewIds.blackColorOption -> { selectedColor = PlayerColor.BLACK; Analytics.logEvent("PieceColorSelected", "PieceColorSelected", "Black", "Black"); updatePieceColorSelection() }
            ViewIds.randomColorOption -> { selectedColor = PlayerColor.RANDOM; Analytics.logEvent("PieceColorSelected", "PieceColorSelected", "Random", "Random"); updatePieceColorSelection() }
            ViewIds.btnSettings -> {
                Analytics.logEvent("DifficultySettingsClick", "DifficultySettingsClick", "DifficultySettingsClick", "DifficultySettingsClick")
                // Opens the settings view inside popupView; closing it calls showDifficultyPopup
                // so piece and theme changes are reflected here.
                SettingsView.create(
                    this,
                    binding.popupView,
                    object : SettingsView.CloseListener { override fun onClose() { showDifficultyPopup() } },
                    4
                )
            }
        }
    }

    /**
     * Logs the chosen level and color, then opens the game and finishes this screen, so going back
     * from the game does not return here.
     */
    private fun startSinglePlayerGame() {
        Analytics.logEvent("DifficultyNextClicked", "DifficultySelection", selectedLevel.key(), selectedLevel.key())
        when (selectedColor) {
            PlayerColor.WHITE -> Analytics.logEvent("SelectedPieceColor", "SelectedPieceColor", "White", "White")
            PlayerColor.BLACK -> Analytics.logEvent("SelectedPieceColor", "SelectedPieceColor", "Black", "Black")
            else -> Analytics.logEvent("SelectedPieceColor", "SelectedPieceColor", "Random", "Random")
        }
        // The first-time event is logged only until the flag is marked, so it fires once per
        // install's stored state.
        if (!Analytics.wasShown(this, "FIRSTTIME_SINGLEPLAYER_DIFFICULTY")) {
            Analytics.logEvent("FirstDifficultyNextClicked", "DifficultySelection", selectedLevel.key(), selectedLevel.key())
            Analytics.markShown(this, "FIRSTTIME_SINGLEPLAYER_DIFFICULTY", true)
        }
        startActivity(Intent(this, SinglePlayerGamePlayActivity::class.java))
        finish()
    }

    /**
     * Saves the level and moves the highlight between rows, matching each row's String tag against
     * level keys. The old selectedLevel is still needed to find the previous row, so it is
     * overwritten only at the end. For example, going from LEVEL_1 to another level gives the new
     * row the selected background and check icon, resets the LEVEL_1 row, and leaves all other
     * rows untouched.
     */
    private fun selectDifficulty(level: Level) {
        Level.setDifficultyLevel(level)
        binding.tvSelectedDifficulty.text = level.displayName() + " " + getString(StringRes.levelSuffix)
        for (listItemLayout in binding.llDifficulty.children) {
            if (listItemLayout.tag is String) {
                if (level.key() == listItemLayout.tag as String) {
                    listItemLayout.findViewById<ImageView>(ViewIds.levelBackground)!!.setImageDrawable(resources.getDrawable(selectedTheme.selectedBackground()))
                    listItemLayout.findViewById<ImageView>(ViewIds.levelSelectedIcon)!!.visibility = View.VISIBLE
                    // Skips the reset check so the newly selected row is never reverted within
                    // this pass.
                    continue
                }
                if (listItemLayout.tag as String == selectedLevel.key()) {
                    listItemLayout.findViewById<ImageView>(ViewIds.levelBackground)!!.setImageDrawable(resources.getDrawable(selectedTheme.unselectedBackground()))
                    listItemLayout.findViewById<ImageView>(ViewIds.levelSelectedIcon)!!.visibility = View.INVISIBLE
                }
            }
        }
        selectedLevel = level
    }

    /**
     * Saves the color first, then gives exactly one option the selected background and a visible
     * check mark. RANDOM, and any value other than WHITE or BLACK, is treated as the random
     * option.
     */
    private fun updatePieceColorSelection() {
        PuzzleSync.savePlayerColor(this, selectedColor)
        when (selectedColor) {
            PlayerColor.WHITE -> {
                binding.whiteOption.background = resources.getDrawable(selectedTheme.selectedBackground())
                binding.blackOption.background = resources.getDrawable(selectedTheme.unselectedBackground())
                binding.randomOption.background = resources.getDrawable(selectedTheme.unselectedBackground())
                binding.ivWhiteSelected.visibility = View.VISIBLE; binding.ivBlackSelected.visibility = View.INVISIBLE; binding.ivRandomSelected.visibility = View.INVISIBLE
            }
            PlayerColor.BLACK -> {
                binding.whiteOption.background = resources.getDrawable(selectedTheme.unselectedBackground())
                binding.randomOption.background = resources.getDrawable(selectedTheme.unselectedBackground())
                binding.blackOption.background = resources.getDrawable(selectedTheme.selectedBackground())
                binding.ivWhiteSelected.visibility = View.INVISIBLE; binding.ivRandomSelected.visibility = View.INVISIBLE; binding.ivBlackSelected.visibility = View.VISIBLE
            }
            else -> {
                binding.whiteOption.background = resources.getDrawable(selectedTheme.unselectedBackground())
                binding.blackOption.background = resources.getDrawable(selectedTheme.unselectedBackground())
                binding.randomOption.background = resources.getDrawable(selectedTheme.selectedBackground())
                binding.ivWhiteSelected.visibility = View.INVISIBLE; binding.ivBlackSelected.visibility = View.INVISIBLE; binding.ivRandomSelected.visibility = View.VISIBLE
            }
        }
    }

    // Refreshes pieces and theme after the settings popup closes
    private fun showDifficultyPopup() {
        // Piece images are refreshed every time, since the piece set can change in settings
        // without the theme changing.
        selectedBoard = Board.selectedBoardType()
        updatePieceImages()
        // Rows and option backgrounds are rebuilt only when the theme actually changed, which
        // avoids re-inflating the whole list on every close.
        if (selectedTheme != AppTheme.currentTheme) {
            selectedTheme = AppTheme.currentTheme
            applyThemeColors()
            populateLevelList()
            updatePieceColorSelection()
        }
        PromoPopupManager.dismissPopup(binding.popupView)
    }

    /**
     * Styles the screen's fixed views from selectedTheme; level rows are styled separately as
     * populateLevelList creates them.
     */
    private fun applyThemeColors() {
        binding.mainContainer.background = resources.getDrawable(selectedTheme.screenBackground())
        binding.tvSelectedDifficulty.setTextColor(resources.getColor(selectedTheme.textColor()))
        binding.btnSettings.background = resources.getDrawable(selectedTheme.settingsBackground())
        binding.tvTitle.setTextColor(resources.getColor(selectedTheme.textColor()))
        binding.tvDifficultyHeader.setTextColor(resources.getColor(selectedTheme.textColor()))
        binding.tvPieceColorHeader.setTextColor(resources.getColor(selectedTheme.textColor()))
        binding.tvInfo.setTextColor(resources.getColor(selectedTheme.textColor()))
        binding.btnNext.background = resources.getDrawable(selectedTheme.nextButtonBackground())
        binding.btnNext.setTextColor(resources.getColor(ViewResourceIds.buttonTextColor))
        binding.dividerTop.background = resources.getDrawable(selectedTheme.cardBackground())
        binding.dividerMiddle.background = resources.getDrawable(selectedTheme.cardBackground())
        binding.dividerBottom.background = resources.getDrawable(selectedTheme.cardBackground())
        binding.ivWhiteSelected.setImageDrawable(resources.getDrawable(selectedTheme.checkIcon()))
        binding.ivBlackSelected.setImageDrawable(resources.getDrawable(selectedTheme.checkIcon()))
        binding.ivRandomSelected.setImageDrawable(resources.getDrawable(selectedTheme.checkIcon()))
    }

    /**
     * Clears and re-inflates one row per level, so it can run again after a theme or stats change
     * without leaving duplicate rows behind.
     */
    private fun populateLevelList() {
        binding.llDifficulty.removeAllViews()
        for (level in Level.levels()) {
            val layoutBinding = LevelItemBinding.inflate(layoutInflater, binding.llDifficulty, false)
            layoutBinding.tvWinLabel.setTextColor(resources.getColor(selectedTheme.textColor()))
            layoutBinding.tvDrawLabel.setTextColor(resources.getColor(selectedTheme.textColor()))
            layoutBinding.tvLoseLabel.setTextColor(resources.getColor(selectedTheme.textColor()))
            layoutBinding.tvWinCount.setTextColor(resources.getColor(selectedTheme.textColor()))
            layoutBinding.tvDrawCount.setTextColor(resources.getColor(selectedTheme.textColor()))
            layoutBinding.tvLoseCount.setTextColor(resources.getColor(selectedTheme.textColor()))
            layoutBinding.ivSelected.visibility = View.INVISIBLE
            layoutBinding.divider.background = resources.getDrawable(selectedTheme.cardBackground())
            layoutBinding.ivBackground.setImageDrawable(resources.getDrawable(selectedTheme.unselectedBackground()))
            layoutBinding.ivSelected.setImageDrawable(resources.getDrawable(selectedTheme.checkIcon()))
            // Win, draw and loss counts are read per level from stored single-player results.
            layoutBinding.tvWinCount.text = Level.singlePlayerWinCount(level).toString()
            layoutBinding.tvDrawCount.text = Level.singlePlayerDrawCount(level).toString()
            layoutBinding.tvLoseCount.text = Level.singlePlayerLoseCount(level).toString()
            // The level's strength range is a pair whose ends are each converted by Level.elo into
            // the displayed range.
            val levelStrength = level.strengthRange()
            if (GameStoreManager.getInstance().client.isEloEnabled()) {
                val lowerStrength = levelStrength.first
                val upperStrength = levelStrength.second
                layoutBinding.tvElo.text = "(ELO: ${Level.elo(lowerStrength)} - ${Level.elo(upperStrength)})"
                layoutBinding.tvElo.visibility = View.VISIBLE
            } else { layoutBinding.tvElo.visibility = View.GONE }
            layoutBinding.tvLevelName.text = level.displayName()
            // Locked rows stay clickable; onLevelClicked answers them with a toast instead of
            // selecting them.
            if (Level.isLevelUnlocked(level)) { layoutBinding.unlockedView.visibility = View.VISIBLE; layoutBinding.lockedView.visibility = View.GONE; layoutBinding.lockIcon.visibility = View.GONE }
            else { layoutBinding.unlockedView.visibility = View.GONE; layoutBinding.lockedView.visibility = View.VISIBLE; layoutBinding.lockIcon.visibility = View.VISIBLE }
            // The level key stored as the tag is what selectDifficulty uses to find this row
            // later.
            layoutBinding.root.tag = level.key()
            layoutBinding.root.setOnClickListener { onLevelClicked(level, this, it) }
            binding.llDifficulty.addView(layoutBinding.root)
            // Only the row matching selectedLevel gets the selected look and sets the header text.
            if (selectedLevel == level) {
                selectedLevel = level
                layoutBinding.ivBackground.setImageDrawable(resources.getDrawable(selectedTheme.selectedBackground()))
                layoutBinding.ivSelected.visibility = View.VISIBLE
                binding.tvSelectedDifficulty.text = level.displayName() + " " + getString(StringRes.levelSuffix)
                // Posted so it runs after layout, when the row has a real x position to scroll to.
                layoutBinding.root.post { scrollToLevel(this, layoutBinding) }
            }
        }
    }

    companion object {

        /**
         * Selects an unlocked level only if it differs from the current one, so tapping the
         * current level does nothing and logs no event. Locked levels show a short toast instead.
         */
        private fun onLevelClicked(
            level: Level,
            activity: DifficultySelectionActivity,
            listItemLayout: View
        ) {
            if (Level.isLevelUnlocked(level)) {
                if (activity.selectedLevel != level) {
                    activity.selectDifficulty(level)
                    Analytics.logEvent("DifficultySelected", "DifficultySelection", level.key(), level.key())
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(StringRes.levelLockedMessage),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Smoothly scrolls the level strip to the row's x position inside its container.
         */
        private fun scrollToLevel(activity: DifficultySelectionActivity, layoutBinding: LevelItemBinding) {
            val listItemLayout = layoutBinding.root
            activity.binding.hsvDifficulty.smoothScrollTo(listItemLayout.x.toInt(), activity.binding.hsvDifficulty.y.toInt())
        }

    }
}
