/*
 * Shows one stored game read-only on the board. onCreate looks up the saved game by the id extra
 * and closes the screen if none is found, then sets the mode and the avatars. onBoardLayoutReady
 * builds the game controller from that record, picks player and opponent names by mode, and calls
 * setupBoardView. setupBoardView keeps retrying every 20 ms until the board view has a height,
 * then draws the board, adds a review panel and colours the name cards. The game-event callbacks
 * do nothing, and both the leave icon and the back press lead to onPendingAction(2).
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import app.chess.board.ChessParseError
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.SavedGame
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.sdk.entity.PlayerInfo
import app.chess.board.GameMode
import app.chess.board.Move
import app.elo.GameStoreManager
import res.DrawableRes
import app.resources.StringRes
import com.selrivio.chess.view.GameReviewBoardView
import app.prefs.GameStorage
import app.ui.ClickHelper
import app.log.ErrorLogger

class SavedGameReviewActivity : BaseGamePlayActivity() {

    /**
     * Set once in onCreate from GameStorage; later code reads it with !!, so it assumes onCreate
     * found a record.
     */
    private var savedGame: SavedGame? = null
    /**
     * Filled only in mode 3, where it supplies the image for the player's own avatar.
     */
    private var playerInfo: PlayerInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives id 0, which is passed to GameStorage unchanged.
        val gameId: Int = intent.getIntExtra(gameIdKey, 0)
        savedGame = GameStorage.getSavedGame(gameId)
        if (savedGame == null) {
            finish()
            return
        }
        // Copied into the inherited gameMode, which every later branch in this class tests.
        gameMode = savedGame!!.gameMode
        Analytics.logScreen("SavedGameReviewActivity")
        // Each click passes the icon and a callback to ClickHelper.attach; the callback requests
        // action 2, the same leave path that back press uses.
        binding.ivLeaveGame.setOnClickListener { view: View? ->
            ClickHelper.attach(binding.ivLeaveGame, this@SavedGameReviewActivity, object : Callback {
                override fun call(vararg params: Any?) {
                    onPendingAction(2)
                }
            })
        }

        // Hide default board UI
        binding.gameActionsStart.setVisibility(View.INVISIBLE)
        binding.gameActionsEnd.setVisibility(View.INVISIBLE)
        binding.gameMenuView.setVisibility(View.INVISIBLE)
        binding.gameStatusView.setVisibility(View.INVISIBLE)

        // Modes 1 and 6 show the computer avatar and mode 3 loads both players' images; any other
        // mode keeps the avatars from the layout.
        if (gameMode == 1 || gameMode == 6) {
            binding.ivOpponentAvatar.setImageDrawable(resources.getDrawable(DrawableRes.computerAvatar))
        } else if (gameMode == 3) {
            playerInfo = GameStoreManager.requireInstance().createUserClient(this)
                    .getPlayerInfo(
                            GameStoreManager.requireInstance().client.defaultGameVariant())
            GameStoreManager.requireInstance()
                    .loadPlayerImage(this, savedGame!!.opponentInfo!!, binding.ivOpponentAvatar, true)

            GameStoreManager.requireInstance()
                    .loadPlayerImage(this, playerInfo!!, binding.ivPlayerAvatar, true)
        }
    }


    override fun onBoardLayoutReady() {
        // If the saved game fails to parse, the screen closes instead of showing a broken board.
        try {
            gameController = GameMode.createSavedGame(savedGame!!)
            // Mode 2 takes its own player name string. Every other mode uses the default one.
            if (gameMode == 2) {
                gameController!!.setPlayerName(resources.getString(StringRes.twoPlayerPosition))
            } else {
                gameController!!.setPlayerName(resources.getString(StringRes.defaultPosition))
            }

            if (gameMode == 1 || gameMode == 6) {
                gameController!!.setOpponentName(resources.getString(StringRes.computerOpponentName))

                // The bot rating label is shown only in mode 1, when the client has ELO and global
                // ELO display enabled and the stored botElo is positive; a botElo of 1200 shows
                // "ELO: 1200", while 0 keeps the label hidden.
                if (gameMode == 1
                        && GameStoreManager.requireInstance().client.isEloEnabled()
                        && GameStoreManager.requireInstance().client.showGlobalElo()
                        && savedGame!!.gameData.botElo > 0
                ) {
                    binding.tvBotElo.setVisibility(View.VISIBLE)
                    binding.tvBotElo.setText("ELO: " + savedGame!!.gameData.botElo)
                }
            } else if (gameMode == 3) {
                // A null or blank stored name falls back to the default opponent name string.
                val playerName = savedGame!!.opponentInfo!!.playerName
                gameController!!.setOpponentName(
                        if (playerName == null || playerName.isBlank())
                            getString(StringRes.defaultOpponentName)
                        else
                            savedGame!!.opponentInfo!!.playerName!!
                )
                // This overrides the name just set. A name longer than 10 characters is cut to its
                // first 9, so a 12-character name yields characters 0 to 8.
                if (gameController!!.opponentName.length > 10) gameController!!.setOpponentName(
                        gameController!!.opponentName.substring(0, 9)
                )
            } else {
                // Any mode other than 1, 2, 3 and 6 gets the default opponent name.
                gameController!!.setOpponentName(resources.getString(StringRes.defaultOpponentName))
            }

            // This runs inside the try, so a ChessParseError thrown while drawing also closes the
            // screen.
            setupBoardView()
        } catch (ce: ChessParseError) {
            finish()
        }
    }

    private fun setupBoardView() {
        // A height of 0 means the board has not been laid out yet, so it cannot be drawn.
        if (binding.boardView.getHeight() > 0) {
            // Draw the board view
            gameController!!.createGameView(
                    this,
                    binding.boardView,
                    binding.foregroundHintView,
                    binding.backgroundHintView
            )

            // The review panel is built on the same controller that drives the board.
            binding.reviewPanel.addView(GameReviewBoardView(this, gameController!!))

            // The title card shows the player name and the game-id card shows the opponent name.
            binding.tvTitle.setText(gameController!!.playerName)
            binding.tvGameId.setText(gameController!!.opponentName)

            // Each card's text and background are keyed to the same colour: the title card to
            // turnColor, the game-id card to currentColor.
            binding.tvTitle.setTextColor(
                    resources.getColor(
                            selectedTheme.playerCardBG(gameController!!.turnColor)
                    )
            )
            binding.tvGameId.setTextColor(
                    resources.getColor(
                            selectedTheme.playerCardBG(gameController!!.currentColor)
                    )
            )

            binding.gameIdCardBackground.setBackground(
                    resources.getDrawable(
                            selectedTheme
                                    .playerCardTextColor(gameController!!.currentColor)
                    )
            )
            binding.titleCardBackground.setBackground(
                    resources.getDrawable(
                            selectedTheme
                                    .playerCardTextColor(gameController!!.turnColor)
                    )
            )

            // Called only after the board view has been created above.
            setupBoard()
        } else {
            // The board has no height yet; retry once it has been laid out
            binding.boardView.postDelayed({
                // Each retry checks the height again, so polling continues every 20 ms with no
                // limit until the height is above 0.
                setupBoardView()
            }, 20)
        }
    }

    /**
     * A review screen reacts to no game events, so these overrides are empty.
     */
    override fun onGameStarted() {}

    override fun onHint(move: Move?) {}

    override fun onBoardReset() {}

    override fun onRefreshGame() {}

    override fun onGameOver() {}

    override fun onThemeApplied() {}

    /**
     * Returning false leaves board touches unconsumed by this screen.
     */
    override fun onGameTouch(event: MotionEvent): Boolean {
        return false
    }

    override fun onBackPressed() {
        // Back is ignored entirely while a popup or the blocking overlay is visible.
        if (!isPopupVisible() && binding.blockingOverlay.getVisibility() != View.VISIBLE) {
            val frameLayout =
                    binding.inAppStoreContainer
            // When the store container is showing a back-aware view as its first child, the press
            // goes to that view instead of leaving.
            if (frameLayout.getVisibility() == View.VISIBLE && frameLayout.getChildCount() > 0 && (frameLayout.getChildAt(
                            0
                    ) is IAMBackHandleView)
            ) {
                val iamBackHandleView: IAMBackHandleView =
                        frameLayout.getChildAt(0) as IAMBackHandleView
                iamBackHandleView.onBackPressed()
            } else {
                onPendingAction(2)
            }
        }
    }

    /**
     * Action 2 requests an interstitial with argument 1. Action 1 notifies the controller, clears
     * keep-screen-on and finishes. Other values do nothing, and any exception is logged rather
     * than rethrown.
     */
    override fun onPendingAction(action: Int) {
        when (action) {
            2 -> try {
                requestInterstitial(1)
            } catch (e: Exception) {
                ErrorLogger.logException(
                        SavedGameReviewActivity::class.java.simpleName, e
                )
            }

            1 -> try {
                // Safe call because the controller is null if building it failed or never ran.
                gameController?.onGameStarted()
                disableKeepScreenOn()
                finish()
            } catch (e: Exception) {
                ErrorLogger.logException(
                        SavedGameReviewActivity::class.java.simpleName, e
                )
            }
        }
    }

    companion object {
        /**
         * Intent extra key that onCreate reads the game id from.
         */
        val gameIdKey: String = "EXTRA_GAME_ID"
    }
}
