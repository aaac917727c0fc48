/*
 * Runs one chess puzzle on top of BaseGamePlayActivity. onCreate reads the puzzle id, number and
 * ad counter from the intent, onBoardLayoutReady builds a PuzzleGame through
 * GameMode.createPuzzle, and setupBoardView attaches the board and starts play. Turns alternate
 * between showPlayerOneTurn, which enables touch input, and showOpponentTurn plus startBoardTurn,
 * which disable it and let the controller move; the controller reports back through onGameOver,
 * onHint and onBoardReset. Paid undo and hint check the StoreFacade balance and fall back to a
 * reward ad, undo replays reversed moves as chained animations guarded by undoInProgress, and
 * onPendingAction turns numeric action codes into leave, interstitial or relaunch steps.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast
import app.chess.board.GameMode
import app.chess.board.ChessParseError
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.model.SoundType
import com.selrivio.chess.view.AppTheme
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import app.prefs.PuzzleDao
import app.binding.ResultPopupBinding
import app.chess.board.UndoPair
import app.chess.board.Move
import app.chess.board.MoveTarget
import kotlin.math.abs
import app.puzzle.sync.LocaleUtils
import app.chess.online.PuzzleGame
import app.resources.ResourceIds
import app.resources.StringRes
import app.resources.ViewIds
import app.resources.ViewResourceIds
import app.monetization.StoreFacade
import app.ui.ClickHelper
import app.ui.PromoPopupManager
import app.log.ErrorLogger
import app.log.PuzzleImageLoader
import app.log.ShareHelper
import app.log.SoundPlayer

/**
 * Most methods dereference gameController with !!, so they rely on onBoardLayoutReady having
 * created it; onBackPressed and actions 1 and 4 of onPendingAction are the places that tolerate a
 * null controller.
 */
@SuppressLint("SetTextI18n")
class PuzzleGamePlayActivity : BaseGamePlayActivity() {

  /**
   * Loaded from PuzzleDao in onCreate and read for the moves-left count, share text and analytics
   * labels.
   */
  lateinit var selectedPuzzle: Puzzle

  /**
   * Starts equal to selectedPuzzle.id; the play-again button may replace it with the next puzzle
   * id, and onPendingAction(4) compares the two to decide whether the relaunched puzzle number
   * stays the same or goes up by one.
   */
  lateinit var selectedPuzzleId: String
  /**
   * Displayed puzzle number, taken from the intent with 1 as default and passed to
   * GameMode.createPuzzle.
   */
  var puzzleNumber: Int = 1
  /**
   * Counter carried across relaunches: read from the intent with default 1 and passed on
   * incremented by one in onPendingAction(4).
   */
  var puzzlesAfterAd = 0

  /**
   * True from the moment handleUndoClick starts animating until the last chained undo animation
   * ends; while set, board taps, hint clicks and undo clicks are ignored, and onHint drops its
   * result.
   */
  var undoInProgress = false
  /**
   * Set once a hint is accepted for the current turn and cleared by showPlayerOneTurn and
   * showOpponentTurn, so at most one hint request gets past handleHintClick per turn.
   */
  private var hintUsed = false
  /**
   * Created anew by each showResultPopup call and reused by back handling, the view-board toggle
   * and the review button.
   */
  var resultBinding: ResultPopupBinding? = null
  /**
   * The four animators are kept so a fade in one direction can cancel a running fade in the other,
   * and a repeated request for a fade already running is skipped.
   */
  private var undoFadeOut: ObjectAnimator? = null
  private var undoFadeIn: ObjectAnimator? = null
  private var hintFadeOut: ObjectAnimator? = null
  private var hintFadeIn: ObjectAnimator? = null

  /**
   * Swaps the hint button for hintProgress without animation while a bought hint is pending.
   */
  private fun hideHintButton() {
    binding.clHint.visibility = View.INVISIBLE
    binding.hintProgress.visibility = View.VISIBLE
  }

  /**
   * Brings both paid controls back; each fade-in keeps its own guards, so undo stays hidden when
   * canUndoMove is false.
   */
  fun refreshHintViews() {
    fadeInUndo()
    fadeInHint()
  }

  /**
   * Cancels a running fade-in first, then does nothing if a fade-out is already running or alpha
   * is already 0; otherwise animates alpha from 1 to 0 over 200 ms. Only alpha changes here,
   * visibility is left as it is.
   */
  private fun fadeOutUndo() {
    if (undoFadeIn != null && undoFadeIn!!.isRunning) undoFadeIn!!.cancel()
    if (undoFadeOut != null && undoFadeOut!!.isRunning) return
    if (binding.clUndo.alpha <= 0f) {
      return
    }

    undoFadeOut = ObjectAnimator.ofFloat(binding.clUndo, "alpha", 1f, 0f)
    undoFadeOut!!.duration = 200
    undoFadeOut!!.start()
  }

  /**
   * Returns at once when no move can be undone. If alpha is already 1 it only restores visibility,
   * which covers a control made INVISIBLE without touching alpha, as showResultPopup does;
   * otherwise it sets VISIBLE and fades alpha from 0 to 1 over 200 ms.
   */
  private fun fadeInUndo() {
    if (!(gameController as PuzzleGame).canUndoMove()) return
    if (undoFadeOut != null && undoFadeOut!!.isRunning) undoFadeOut!!.cancel()
    if (undoFadeIn != null && undoFadeIn!!.isRunning) return
    if (binding.clUndo.alpha >= 1f) {
      if (binding.clUndo.visibility == View.INVISIBLE) {
        binding.clUndo.visibility = View.VISIBLE
      }
      return
    }

    binding.clUndo.visibility = View.VISIBLE
    undoFadeIn = ObjectAnimator.ofFloat(binding.clUndo, "alpha", 0f, 1f)
    undoFadeIn!!.duration = 200
    undoFadeIn!!.start()
  }

  /**
   * Same cancel, skip and 200 ms fade pattern as fadeOutUndo, applied to the hint button.
   */
  private fun fadeOutHint() {
    if (hintFadeIn != null && hintFadeIn!!.isRunning) hintFadeIn!!.cancel()
    if (hintFadeOut != null && hintFadeOut!!.isRunning) return
    if (binding.clHint.alpha <= 0f) {
      return
    }

    hintFadeOut = ObjectAnimator.ofFloat(binding.clHint, "alpha", 1f, 0f)
    hintFadeOut!!.duration = 200
    hintFadeOut!!.start()
  }

  /**
   * Mirrors fadeInUndo without the undo check; when it does animate, it first hides hintProgress
   * so the spinner and the button are not shown together.
   */
  private fun fadeInHint() {
    if (hintFadeOut != null && hintFadeOut!!.isRunning) hintFadeOut!!.cancel()
    if (hintFadeIn != null && hintFadeIn!!.isRunning) return
    if (binding.clHint.alpha >= 1f) {
      if (binding.clHint.visibility == View.INVISIBLE) {
        binding.clHint.visibility = View.VISIBLE
      }
      return
    }

    binding.hintProgress.visibility = View.INVISIBLE
    binding.clHint.visibility = View.VISIBLE
    hintFadeIn = ObjectAnimator.ofFloat(binding.clHint, "alpha", 0f, 1f)
    hintFadeIn!!.duration = 200
    hintFadeIn!!.start()
  }

  /**
   * Reverses one UndoPair on screen. removePiece is called with the move before any square is
   * read, then the piece view is drawn from the destination and slid back to its origin. When the
   * slide ends, a captured piece (normal or en passant) is flown back from its tray, or a castle
   * gets its rook moved. Every path ends alike: if player one is to move the turn is handed back,
   * otherwise undoMove is called again and a returned pair recurses here, so one click keeps
   * rolling back until player one is to move or nothing is left to undo.
   */
  fun animateUndo(undo: UndoPair<Move, MoveTarget>, userInitiated: Boolean = false) {
    gameController!!.removePiece(undo.left)
    val fromSquare = gameController!!.getSquare(undo.left.from)
    val toSquare = gameController!!.getSquare(undo.left.to)
    // Read after removePiece and before the slide; the en passant branch uses it to check for the
    // two values that opponentPawn is chosen from.
    val movedPiece = gameController!!.getSquareState(false, undo.left.from)
    gameController!!.highlightSquare(false, fromSquare)
    // Removes the view on the destination square before the slide starts.
    toSquare.removePiece(binding.boardView)
    // Offsets are destination minus origin, animated to 0, so the view starts over the destination
    // and ends on the origin; a destination 120 px to the right starts the slide at +120 and
    // finishes at 0.
    val animation: Animation =
        TranslateAnimation(
            toSquare.centerPoint.x - fromSquare.centerPoint.x,
            0f,
            toSquare.centerPoint.y - fromSquare.centerPoint.y,
            0f)
    // Chained undos, which pass the default false, wait 350 ms instead of the 250 ms used for the
    // user's own click.
    animation.startOffset = if (userInitiated) 250L else 350L
    // A distance of 1 gives 350 ms; a distance of 4 gives 350 + 3 * 50 = 500 ms.
    animation.duration = 350 + (undo.left.distance() - 1) * 50L
    animation.setAnimationListener(
        object : Animation.AnimationListener {
          override fun onAnimationEnd(animation: Animation) {
            // An occupied destination after the undo means the move had captured a piece there, so
            // the most recent view in the matching tray is brought back to that square.
            if (gameController!!.getSquareOwner(false, undo.left.to) != PlayerPosition.NONE) {
              // Bring the captured piece back from the captured pieces row
              val capturedGrid =
                  if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE)
                      binding.gridPlayerCaptured
                  else binding.gridOpponentCaptured
              val capturedFrame =
                  if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE)
                      binding.clPlayerCaptured
                  else binding.clOpponentCaptured
              // Both points add their parent containers' x and y so tray and board positions are
              // compared in one coordinate space.
              val endX = binding.boardView.x + toSquare.centerPoint.x
              val endY = binding.boardView.y + toSquare.centerPoint.y
              // The last child of the tray is taken as the piece to restore.
              val capturedView = capturedGrid.getChildAt(capturedGrid.childCount - 1)
              val startX = capturedFrame.x + capturedGrid.x + capturedView.x
              val startY = capturedFrame.y + capturedGrid.y + capturedView.y
              // The view leaves the tray for flAnimationLayer so it can cross the board, and is
              // removed from that layer when its animation ends.
              capturedGrid.removeView(capturedView)
              binding.flAnimationLayer.addView(capturedView)
              val animatorSet = AnimatorSet()
              // Scale runs from tray size to board size: pieceSize 96 over trayCellSize 48 grows
              // the view to 2x.
              val scaleY =
                  ObjectAnimator.ofFloat(
                      capturedView,
                      "scaleY",
                      1f,
                      toSquare.pieceSize.toFloat() / gameController!!.trayCellSize)
              animatorSet.playTogether(
                  ObjectAnimator.ofFloat(
                      capturedView,
                      "scaleX",
                      1f,
                      toSquare.pieceSize.toFloat() / gameController!!.trayCellSize),
                  scaleY,
                  ObjectAnimator.ofFloat(capturedView, "translationX", startX, endX),
                  ObjectAnimator.ofFloat(capturedView, "translationY", startY, endY))
              // Duration scales with vertical travel, 1500 ms for a trip as tall as the gap
              // between the two tray frames; half that height gives 750 ms.
              animatorSet.duration =
                  (1500 *
                          abs(
                              (endY - startY) /
                                  (binding.clPlayerCaptured.y - binding.clOpponentCaptured.y)))
                      .toLong()
              animatorSet.addListener(
                  object : AnimatorListenerAdapter() {
                    // After highlightSquare on the destination, the usual hand-off runs: return
                    // control to player one, or undo the next move and keep the chain going.
                    override fun onAnimationEnd(animation: Animator) {
                      binding.flAnimationLayer.removeView(capturedView)
                      gameController!!.highlightSquare(false, toSquare)
                      if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                        refreshHintViews()
                        undoInProgress = false
                        showPlayerOneTurn()
                      } else {
                        val nextUndo = (gameController as PuzzleGame).undoMove()
                        if (nextUndo != null) {
                          animateUndo(nextUndo)
                        } else {
                          undoInProgress = false
                          showOpponentTurn()
                          startBoardTurn()
                        }
                      }
                    }
                  })
              animatorSet.start()
            } else {
              // No piece came back on the destination, so the move is checked for en passant, then
              // castling, then treated as a plain move.
              val opponentPawn =
                  if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) 12 else 6
              // Compared against -1 below, which marks that no capture square exists.
              val enPassantSquare = undo.left.enPassantCaptureSquare(opponentPawn)
              // A pawn move onto the en passant square restores the pawn it took
              if (movedPiece == 6 || movedPiece == 12) {
                // En passant is recognised when the pre-move state's enPassantSquare equals the
                // move's destination and a capture square exists; the taken pawn is then flown
                // back to the capture square rather than to the destination.
                if (undo.right.enPassantSquare == undo.left.to && enPassantSquare != -1) {
                  val capturedSquare = gameController!!.getSquare(enPassantSquare)
                  val capturedGrid =
                      if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE)
                          binding.gridPlayerCaptured
                      else binding.gridOpponentCaptured
                  val capturedFrame =
                      if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE)
                          binding.clPlayerCaptured
                      else binding.clOpponentCaptured
                  val endX = binding.boardView.x + capturedSquare.centerPoint.x
                  val endY = binding.boardView.y + capturedSquare.centerPoint.y
                  val capturedView = capturedGrid.getChildAt(capturedGrid.childCount - 1)
                  val startX = capturedFrame.x + capturedGrid.x + capturedView.x
                  val startY = capturedFrame.y + capturedGrid.y + capturedView.y
                  capturedGrid.removeView(capturedView)
                  binding.flAnimationLayer.addView(capturedView)
                  val animatorSet = AnimatorSet()
                  val scaleY =
                      ObjectAnimator.ofFloat(
                          capturedView,
                          "scaleY",
                          1f,
                          capturedSquare.pieceSize.toFloat() /
                              gameController!!.trayCellSize)
                  animatorSet.playTogether(
                      ObjectAnimator.ofFloat(
                          capturedView,
                          "scaleX",
                          1f,
                          capturedSquare.pieceSize.toFloat() /
                              gameController!!.trayCellSize),
                      scaleY,
                      ObjectAnimator.ofFloat(capturedView, "translationX", startX, endX),
                      ObjectAnimator.ofFloat(capturedView, "translationY", startY, endY))
                  animatorSet.duration =
                      (1500 *
                              abs(
                                  (endY - startY) /
                                      (binding.clPlayerCaptured.y - binding.clOpponentCaptured.y)))
                          .toLong()
                  animatorSet.addListener(
                      object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                          binding.flAnimationLayer.removeView(capturedView)
                          gameController!!.highlightSquare(false, capturedSquare)
                          if (gameController!!.getCurrentPlayer(false) ==
                              PlayerPosition.PLAYER_ONE) {
                            refreshHintViews()
                            undoInProgress = false
                            showPlayerOneTurn()
                          } else {
                            val nextUndo = (gameController as PuzzleGame).undoMove()
                            if (nextUndo != null) {
                              animateUndo(nextUndo)
                            } else {
                              undoInProgress = false
                              showOpponentTurn()
                              startBoardTurn()
                            }
                          }
                        }
                      })
                  animatorSet.start()
                  // Returns so the castling check and hand-off below do not run as well; the
                  // animator's listener finishes this step.
                  return
                }
              }
              // isCastling is asked with the piece state now on the origin square; for a castle
              // the rook animation ends the step instead of the hand-off here.
              if (undo.left.isCastling(gameController!!.getSquareState(false, undo.left.from))) {
                animateCastleRook(undo.left)
              } else if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                refreshHintViews()
                undoInProgress = false
                showPlayerOneTurn()
              } else {
                val nextUndo = (gameController as PuzzleGame).undoMove()
                if (nextUndo != null) {
                  animateUndo(nextUndo)
                } else {
                  undoInProgress = false
                  showOpponentTurn()
                  startBoardTurn()
                }
              }
            }
          }

          override fun onAnimationStart(animation: Animation) {
            SoundPlayer.playSoundAsync(SoundType.MOVE)
          }

          override fun onAnimationRepeat(animation: Animation) {}
        })
    // The !! means a missing piece view on the origin square throws instead of skipping the
    // animation.
    fromSquare.piece!!.startAnimation(animation)
  }

  /**
   * Slides the piece at move.rookTo() back to move.rookFrom() with the same offset pattern as
   * animateUndo, after a 50 ms delay, then runs the same turn hand-off. The duration is computed
   * from move.distance() of the passed move.
   */
  fun animateCastleRook(move: Move) {
    val fromSquare = gameController!!.getSquare(move.rookFrom())
    val toSquare = gameController!!.getSquare(move.rookTo())
    gameController!!.highlightSquare(false, fromSquare)
    toSquare.removePiece(binding.boardView)
    val animation: Animation =
        TranslateAnimation(
            toSquare.centerPoint.x - fromSquare.centerPoint.x,
            0f,
            toSquare.centerPoint.y - fromSquare.centerPoint.y,
            0f)
    animation.startOffset = 50L
    animation.duration = 350 + (move.distance() - 1) * 50L
    animation.setAnimationListener(
        object : Animation.AnimationListener {
          override fun onAnimationEnd(animation: Animation) {
            if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
              refreshHintViews()
              undoInProgress = false
              showPlayerOneTurn()
            } else {
              val nextUndo = (gameController as PuzzleGame).undoMove()
              if (nextUndo != null) {
                animateUndo(nextUndo)
              } else {
                undoInProgress = false
                showOpponentTurn()
                startBoardTurn()
              }
            }
          }

          override fun onAnimationStart(animation: Animation) {
            SoundPlayer.playSoundAsync(SoundType.MOVE)
          }

          override fun onAnimationRepeat(animation: Animation) {}
        })
    fromSquare.piece!!.startAnimation(animation)
  }

  /**
   * Retries every 20 ms until boardView has a height, so the game view is built only after the
   * board is measured. Then it adds the game view, wires events, sets names and themed colours
   * (opponent by turnColor, player by currentColor), refreshes prices and starts play.
   */
  private fun setupBoardView() {
    if (binding.boardView.height > 0) {
      binding.boardContainer.addView(
          gameController!!.createGameView(
              this, binding.boardView, binding.foregroundHintView, binding.backgroundHintView))
      gameController!!.setOnGameEvent(binding)
      binding.tvOpponentName.text = gameController!!.opponentName
      binding.tvPlayerName.text = gameController!!.playerName

      binding.tvOpponentName.setTextColor(
          resources.getColor(selectedTheme.getNameColor(gameController!!.turnColor)))
      binding.tvPlayerName.setTextColor(
          resources.getColor(selectedTheme.getNameColor(gameController!!.currentColor)))
      binding.viewPlayerFrame.background =
          resources.getDrawable(selectedTheme.getAvatarFrame(gameController!!.currentColor))
      binding.viewOpponentFrame.background =
          resources.getDrawable(selectedTheme.getAvatarFrame(gameController!!.turnColor))

      onRefreshGame()
      beginGame()
    } else {
      binding.boardView.postDelayed({ setupBoardView() }, 20)
    }
  }

  /**
   * Puts current hint and undo prices on their buttons; setupBoardView calls it once before play
   * begins.
   */
  override fun onRefreshGame() {
    StoreFacade.updateHintAndUndoPrices(this, binding.tvHint, binding.tvUndo)
  }

  /**
   * A puzzle that fails to parse closes the screen at once instead of showing a board.
   */
  override fun onBoardLayoutReady() {
    try {
      gameController = GameMode.createPuzzle(selectedPuzzle, puzzleNumber)
      gameController!!.setPlayerName(resources.getString(StringRes.boardPlayerLabel))

      gameController!!.setOpponentName(resources.getString(StringRes.boardOpponentLabel))
      setupBoardView()
    } catch (_: ChessParseError) {
      finish()
    }
  }

  /**
   * Called whenever the opponent is to move: at game start, when an undo chain runs out, and from
   * onGameOver.
   */
  fun startBoardTurn() {
    (gameController as PuzzleGame).playOpponentTurn()
  }

  /**
   * The guards allow a hint only while the game is in process, player one is to move, no undo is
   * running, and no hint was used this turn. The hint itself is charged later in onHint.
   */
  fun handleHintClick() {
    // Each guard returns silently, so a blocked tap gives no feedback.
    val board = gameController!!
    if (board.computeResult() != GameResult.IN_PROCESS) return
    if (board.getCurrentPlayer(false) != PlayerPosition.PLAYER_ONE) return
    if (!board.isInputEnabled() || undoInProgress || hintUsed) return
    Analytics.logEvent(
        "PuzzleHintClick", "PuzzleHintClick", "PuzzleHintClick", "PuzzleHintClick")
    // With enough balance the UI enters its waiting state and hintUsed blocks a second request
    // this turn.
    if (StoreFacade.canAffordHint()) {
      fadeOutUndo()
      hideHintButton()
      // The undo control fades and the hint button gives way to hintProgress. fadeInHint or
      // onHint hide that progress again.
      hintUsed = true
      gameController!!.clearSelection()
    } else {
      adManager.loadRewardAd(this)
      Analytics.logEvent(
          "InGameAddHintRewardClick",
          "InGameAddHintRewardClick",
          "InGameAddHintRewardClick",
          "InGameAddHintRewardClick")
      Toast.makeText(
              this,
              resources.getString(StringRes.notEnoughBalance),
                  Toast.LENGTH_LONG)
          .show()
      showSourcedAd("PuzzleHint")
    }
  }

  /**
   * startGame runs before the first turn is shown; if the opponent moves first, its move is
   * requested immediately.
   */
  private fun beginGame() {
    gameController!!.startGame()
    if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
      showPlayerOneTurn()
    } else {
      showOpponentTurn()
      startBoardTurn()
    }
  }

  /**
   * Same guards as handleHintClick plus canUndoMove. The undo is charged only when undoMove
   * returns a pair; a null return leaves balance and controls unchanged.
   */
  fun handleUndoClick() {
    val board = gameController!!
    if (board.computeResult() != GameResult.IN_PROCESS) return
    if (board.getCurrentPlayer(false) != PlayerPosition.PLAYER_ONE) return
    if (!board.isInputEnabled() || !(board as PuzzleGame).canUndoMove() || undoInProgress) return
    Analytics.logEvent(
        "PuzzleUndoClick", "PuzzleUndoClick", "PuzzleUndoClick", "PuzzleUndoClick")
    if (StoreFacade.canAffordUndo()) {
      val capturedPieces = (gameController as PuzzleGame).undoMove()
      if (capturedPieces != null) {
        StoreFacade.consumeUndo()
        // A balance that is low on gems after paying starts loading a reward ad ahead of time.
        if (StoreFacade.isLowOnGems()) {
          adManager.loadRewardAd(this)
        }
        fadeOutUndo()
        fadeOutHint()
        // Set before the animation starts so taps during the chain are rejected; animateUndo or
        // animateCastleRook clears it when the chain ends.
        undoInProgress = true
        animateUndo(capturedPieces, true)
      }
    } else {
      // Not enough balance: the same ad, toast and showSourcedAd fallback as the hint, with the
      // source "PuzzleUndo".
      adManager.loadRewardAd(this)
      Analytics.logEvent(
          "InGameAddUndoRewardClick",
          "InGameAddUndoRewardClick",
          "InGameAddUndoRewardClick",
          "InGameAddUndoRewardClick")
      Toast.makeText(
          this,
          resources.getString(StringRes.notEnoughBalance),
          Toast.LENGTH_LONG)
          .show()
      showSourcedAd("PuzzleUndo")
    }
  }

  /**
   * Maps action codes to steps: 1 leaves the screen, 2 and 3 forward to requestInterstitial with 1
   * and 4, 4 relaunches this activity for the same or the next puzzle, and 6 leaves a finished
   * game through 2 or asks to confirm leaving one still in progress. Other codes do nothing, and
   * any exception is logged instead of thrown.
   */
  override fun onPendingAction(action: Int) {
    try {
      when (action) {
        1 -> {
          gameController?.onGameStarted()
          disableKeepScreenOn()
          finish()
        }
        2 -> {
          requestInterstitial(1)
        }
        3 -> {
          requestInterstitial(4)
        }
        4 -> {
          gameController?.onGameStarted()
          disableKeepScreenOn()
          val intent = Intent(this, PuzzleGamePlayActivity::class.java)
          intent.putExtra(extraPuzzleId, selectedPuzzleId)
          // Keeps the number when the id is unchanged, otherwise adds one: puzzle 7 replays as 7,
          // but after the next puzzle id was picked it launches as 8.
          intent.putExtra(
              extraPuzzleNum,
              if (selectedPuzzleId == selectedPuzzle.id) puzzleNumber else puzzleNumber + 1)
          intent.putExtra(extraNumOfPuzzlesAfterAd, puzzlesAfterAd + 1)
          // startActivity comes before finish, so this screen is replaced by a fresh instance.
          startActivity(intent)
          finish()
        }
        6 -> {
          if (gameController!!.computeResult() != GameResult.IN_PROCESS) {
            onPendingAction(2)
          } else {
            showLeavePopup()
          }
        }
      }
    } catch (ex: Exception) {
      ErrorLogger.logException(PuzzleGamePlayActivity::class.java.simpleName, ex)
    }
  }

  /**
   * Pause popup. adBinding is rebuilt when missing or still attached to a parent, because a view
   * that has a parent cannot be added to popupContainer again. Quit goes to action 2; close and
   * resume only dismiss the popup.
   */
  fun showActionPopup() {
    setPopupVisible(false)
    if (adBinding == null || adBinding!!.root.parent != null) {
      initAdBinding()
    }
    bindNativeAd()

    adBinding!!.clActionPopupBody.background =
        resources.getDrawable(selectedTheme.getPopupBackground())
    adBinding!!.clActionPopupHeader.background =
        resources.getDrawable(selectedTheme.getPopupHeaderBackground())
    adBinding!!.tvQuitCTA.background = resources.getDrawable(selectedTheme.getCtaBackground())
    adBinding!!.tvActionTitle.setTextColor(resources.getColor(selectedTheme.getPopupTextColor()))
    adBinding!!.tvPauseCTA.visibility = View.VISIBLE

    adBinding!!.tvActionTitle.text = resources.getString(StringRes.pauseTitle)
    adBinding!!.tvQuitCTA.text = resources.getString(StringRes.quitGame)
    adBinding!!.tvPauseCTA.text = resources.getString(StringRes.resumeGame)

    adBinding!!.tvQuitCTA.setOnClickListener {
      ClickHelper.animateClick(it, this) { onPendingAction(2) }
    }
    adBinding!!.ivActionClose.setOnClickListener {
      ClickHelper.animateClick(it, this) { dismissPopup() }
    }
    adBinding!!.tvPauseCTA.setOnClickListener {
      ClickHelper.animateClick(it, this) { dismissPopup() }
    }

    binding.popupContainer.addView(adBinding!!.root)
    PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)

    binding.popupContainer.visibility = View.VISIBLE
  }

  /**
   * Same setup as showActionPopup but with leave texts and no resume button wiring, inside a try
   * so a failure is only logged. Reached from onPendingAction(6) while the game is still in
   * progress.
   */
  private fun showLeavePopup() {
    try {
      setPopupVisible(false)
      if (adBinding == null || adBinding!!.root.parent != null) {
        initAdBinding()
      }
      bindNativeAd()
      adBinding!!.clActionPopupBody.background =
          resources.getDrawable(selectedTheme.getPopupBackground())
      adBinding!!.clActionPopupHeader.background =
          resources.getDrawable(selectedTheme.getPopupHeaderBackground())
      adBinding!!.tvQuitCTA.background = resources.getDrawable(selectedTheme.getCtaBackground())
      adBinding!!.tvActionTitle.setTextColor(resources.getColor(selectedTheme.getPopupTextColor()))
      adBinding!!.tvActionTitle.text = resources.getString(StringRes.leaveTitle)
      adBinding!!.tvQuitCTA.text = resources.getString(StringRes.leaveGame)
      adBinding!!.tvQuitCTA.setOnClickListener {
        ClickHelper.animateClick(it, this) { onPendingAction(2) }
      }
      adBinding!!.ivActionClose.setOnClickListener {
        ClickHelper.animateClick(it, this) { dismissPopup() }
      }
      binding.popupContainer.addView(adBinding!!.root)
      PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)
      binding.popupContainer.visibility = View.VISIBLE
    } catch (ex: Exception) {
      ErrorLogger.logException(PuzzleGamePlayActivity::class.java.simpleName, ex)
    }
  }

  /**
   * Builds a fresh result popup each time. Board controls are hidden first; the next puzzle id is
   * looked up only for a won, non-custom puzzle and decides, for a win, whether the main button
   * reads next puzzle or try again.
   */
  private fun showResultPopup() {
    resultBinding = ResultPopupBinding.inflate(layoutInflater, binding.popupContainer, false)
    binding.tvTurnStatus.visibility = View.INVISIBLE
    binding.ivLeaveGame.visibility = View.INVISIBLE
    binding.ivRestart.visibility = View.INVISIBLE
    binding.ivLeaveGameBg.visibility = View.INVISIBLE
    binding.ivRestartBg.visibility = View.INVISIBLE
    binding.clUndo.visibility = View.INVISIBLE
    binding.clHint.visibility = View.INVISIBLE
    binding.tvMovesLeft.visibility = View.INVISIBLE

    // The dim overlay colour is set on popupContainer here, unlike the pause and leave popups.
    binding.popupContainer.setBackgroundColor(resources.getColor(ViewResourceIds.popupOverlay))

    resultBinding!!.clResultPopupBody.background =
        resources.getDrawable(selectedTheme.getPopupBackground())
    resultBinding!!.clResultPopupHeader.background =
        resources.getDrawable(selectedTheme.getPopupHeaderBackground())
    resultBinding!!.tvPlayAgainCTA.background =
        resources.getDrawable(selectedTheme.getCtaBackground())
    resultBinding!!.tvResultMessage.setTextColor(resources.getColor(selectedTheme.getPopupTextColor()))
    resultBinding!!.tvResultHint.setTextColor(resources.getColor(selectedTheme.getPopupTextColor()))
    resultBinding!!.tvResultLabel.setTextColor(resources.getColor(selectedTheme.getPopupTextColor()))

    resultBinding!!.tvResultTitle.visibility = View.VISIBLE
    resultBinding!!.ivShareImage.visibility = View.VISIBLE
    resultBinding!!.ivShareText.visibility = View.VISIBLE
    resultBinding!!.tvResultHint.visibility = View.VISIBLE
    resultBinding!!.ivResultIcon.visibility = View.INVISIBLE
    // A null or empty id from PuzzleDao counts the same as no next puzzle in the checks below.
    val sharedPuzzleId: String? =
        if (gameController!!.computeResult().playerOneWon() &&
            !(gameController as PuzzleGame).isCustomPuzzle()) {
          PuzzleDao.getNextPuzzleId(selectedPuzzle)
        } else {
          null
        }

    resultBinding!!.clResultActions.visibility = View.VISIBLE
    resultBinding!!.tvReviewGame.visibility = View.VISIBLE
    resultBinding!!.tvViewBoard.visibility = View.VISIBLE
    resultBinding!!.tvSaveGame.visibility = View.VISIBLE

    // Share suffix: custom puzzles append the formatted move list, others a puzzle link ending in
    // the id; both start with "#", the category prefix and the number.
    var moveType = ""
    if (selectedPuzzle.categoryType == PuzzleCategoryType.CUSTOM_PUZZLES) {
      moveType =
          "#" +
              selectedPuzzle.categoryType.puzzlePrefix() +
              puzzleNumber +
              " - " +
              LocaleUtils.formatMoves(selectedPuzzle.fan, selectedPuzzle.p1Color)
    } else {
      moveType =
          "#" +
              selectedPuzzle.categoryType.puzzlePrefix() +
              puzzleNumber +
              " - https://puzzles.example/puzzle?id=" +
              selectedPuzzle.id
    }

    // The message prefix depends on the category and, for regular puzzles, on whether player one
    // won; the image comes from PuzzleImageLoader by imageKey.
    resultBinding!!.ivShareImage.setOnClickListener {
      val practiceImageUri = PuzzleImageLoader.getShareImageUri(this, selectedPuzzle.imageKey)
      if (selectedPuzzle.categoryType == PuzzleCategoryType.CUSTOM_PUZZLES) {
        ShareHelper.shareToWhatsApp(
            this, practiceImageUri, "${resources.getString(StringRes.shareCustomPuzzle)} $moveType")
      } else {
        if (gameController!!.computeResult().playerOneWon()) {
          ShareHelper.shareToWhatsApp(
              this, practiceImageUri, "${resources.getString(StringRes.shareSolvedPuzzle)} $moveType")
        } else {
          ShareHelper.shareToWhatsApp(
              this, practiceImageUri, "${resources.getString(StringRes.shareFailedPuzzle)} $moveType")
        }
      }
    }

    resultBinding!!.ivShareText.setOnClickListener {
      if (selectedPuzzle.categoryType == PuzzleCategoryType.CUSTOM_PUZZLES) {
        ShareHelper.shareText(this, "${resources.getString(StringRes.shareCustomPuzzle)} $moveType")
      } else {
        if (gameController!!.computeResult().playerOneWon()) {
          ShareHelper.shareText(this, "${resources.getString(StringRes.shareSolvedPuzzle)} $moveType")
        } else {
          ShareHelper.shareText(this, "${resources.getString(StringRes.shareFailedPuzzle)} $moveType")
        }
      }
    }

    // Switching selectedPuzzleId to the next id first means a relaunch through onPendingAction(4)
    // sees a changed id and adds one to the number.
    resultBinding!!.tvPlayAgainCTA.setOnClickListener {
      ClickHelper.animateClick(it, this) {
        if (!sharedPuzzleId.isNullOrEmpty()) {
          selectedPuzzleId = sharedPuzzleId
        }
        onPendingAction(3)
      }
    }

    resultBinding!!.tvViewBoard.setOnClickListener {
      ClickHelper.animateClick(it, this) { closeResultPopup(resultBinding!!) }
    }
    resultBinding!!.tvReviewGame.setOnClickListener {
      ClickHelper.animateClick(it, this) { showGameReview() }
    }
    resultBinding!!.tvSaveGame.setOnClickListener {
      ClickHelper.animateClick(it, this) { saveCurrentGame() }
    }
    resultBinding!!.ivResultClose.setOnClickListener {
      // Closing while the result is not hidden leaves the game. Once it has been hidden, close
      // brings the popup back.
      if (!isGameResultHidden) {
        dismissPopup()
        onPendingAction(2)
        Analytics.logEvent(
            "PuzzleCloseClicked",
            "PuzzleCloseClicked",
            "PuzzleCloseClicked",
            "PuzzleCloseClicked")
      } else {
        closeResultPopup(resultBinding!!)
      }
    }

    // Win and loss differ in title, sound, icon, message and analytics label; the first result
    // ever also logs FirstPuzzleResult once, guarded by a stored flag.
    if (gameController!!.computeResult().playerOneWon()) {
      resultBinding!!.tvResultTitle.text = resources.getString(StringRes.puzzleSolved)
      SoundPlayer.playSoundAsync(SoundType.WIN_GAME)

      resultBinding!!.ivResultIcon.setImageDrawable(resources.getDrawable(ResourceIds.icPuzzleSolved))
      resultBinding!!.tvResultMessage.text = getString(StringRes.puzzleSolvedMessage)

      if (sharedPuzzleId != null && sharedPuzzleId.isNotEmpty()) {
        resultBinding!!.tvPlayAgainCTA.text = getString(StringRes.nextPuzzle)
      } else {
        resultBinding!!.tvPlayAgainCTA.text = getString(StringRes.tryAgain)
      }
      Analytics.logEvent(
          "PuzzleResult",
          "PuzzleResult",
          "Won",
          "Won_${selectedPuzzle.categoryType.puzzlePrefix()}${puzzleNumber}")
      if (!Analytics.isFlagSet(this, "PREF_FIRSTTIME_PUZZLE_RESULT")) {
        Analytics.logEvent(
            "FirstPuzzleResult",
            "FirstPuzzleResult",
            "Won",
            "Won_${selectedPuzzle.categoryType.puzzlePrefix()}${puzzleNumber}")
        Analytics.setFlag(this, "PREF_FIRSTTIME_PUZZLE_RESULT", true)
      }
    } else {
      resultBinding!!.tvResultTitle.text = resources.getString(StringRes.puzzleFailed)
      SoundPlayer.playSoundAsync(SoundType.LOOSE_GAME)

      resultBinding!!.ivResultIcon.setImageDrawable(resources.getDrawable(ResourceIds.icPuzzleFailed))
      resultBinding!!.tvResultMessage.text = getString(StringRes.puzzleFailedMessage)
      Analytics.logEvent(
          "PuzzleResult",
          "PuzzleResult",
          "Lost",
          "Lost_${selectedPuzzle.categoryType.puzzlePrefix()}$puzzleNumber")
      if (!Analytics.isFlagSet(this, "PREF_FIRSTTIME_PUZZLE_RESULT")) {
        Analytics.logEvent(
            "FirstPuzzleResult",
            "FirstPuzzleResult",
            "Lost",
            "Lost_${selectedPuzzle.categoryType.puzzlePrefix()}$puzzleNumber")
        Analytics.setFlag(this, "PREF_FIRSTTIME_PUZZLE_RESULT", true)
      }
    }

    // The popup is attached invisible and revealed 200 ms later with a slide-up, after which
    // showResultWithDelay runs.
    binding.popupContainer.addView(resultBinding!!.root)
    binding.popupContainer.visibility = View.VISIBLE
    resultBinding!!.clResultPopupRoot.visibility = View.INVISIBLE
    resultBinding!!.root.postDelayed(
        {
          PromoPopupManager.slideUpView(resultBinding!!.clResultPopupRoot)
          showResultWithDelay(resultBinding!!)
        },
        200)
  }

  override fun onGameStarted() {}

  /** View board hides the result and shows the board; the same call brings the result back. */
  private fun closeResultPopup(sheet: ResultPopupBinding) {
    if (isGameResultHidden) showGameResult(sheet) else dismissGameResult(sheet)
  }

  private fun showGameReview() {
    dismissGameResult(resultBinding!!)
    setupBoard()
  }

  /**
   * Delegates the save button to InvalidMoveToastCallback with this activity.
   */
  private fun saveCurrentGame() = InvalidMoveToastCallback(this).call()

  @SuppressLint("SetTextI18n")
  fun showPlayerOneTurn() {
    if (gameController!!.isInCheck()) {
      SoundPlayer.playSoundAsync(SoundType.CHECK)
      binding.tvPlayerCheck.visibility = View.VISIBLE
    } else {
      binding.tvPlayerCheck.visibility = View.GONE
    }
    binding.tvOpponentCheck.visibility = View.GONE

    binding.tvTurnStatus.visibility = View.VISIBLE
    binding.tvTurnStatus.text =
        if ((gameController!!.currentColor == PlayerColor.WHITE))
            resources.getString(StringRes.whiteToMove)
        else resources.getString(StringRes.blackToMove)

    binding.viewPlayerTurn.background =
        resources.getDrawable(selectedTheme.getTurnBackground(gameController!!.currentColor))
    binding.ivOpponentTurn.background = resources.getDrawable(selectedTheme.getIdleTurnBackground())
    binding.ivPlayerTurnIcon.setImageDrawable(
        resources.getDrawable(selectedTheme.getTurnIcon(gameController!!.currentColor)))
    binding.ivOpponentTurnIcon.setImageDrawable(resources.getDrawable(selectedTheme.getIdleTurnIcon()))
    hintUsed = false
    selectedSquare = -1

    // Input is on during player one's turn and switched off in showOpponentTurn.
    gameController!!.setInputEnabled(true)
    gameController!!.resetBoard()

    binding.tvMovesLeft.text =
        "${resources.getString(StringRes.movesLeft)} ${selectedPuzzle.maxMoves - gameController!!.moveCount}"

    refreshHintViews()
  }

  @SuppressLint("SetTextI18n")
  fun showOpponentTurn() {
    if (gameController!!.isInCheck()) {
      SoundPlayer.playSoundAsync(SoundType.CHECK)
      binding.tvOpponentCheck.visibility = View.VISIBLE
    } else {
      binding.tvOpponentCheck.visibility = View.GONE
    }
    binding.tvPlayerCheck.visibility = View.GONE

    hintUsed = false
    binding.tvTurnStatus.visibility = View.VISIBLE
    binding.tvTurnStatus.text =
        if ((gameController!!.turnColor == PlayerColor.WHITE))
            resources.getString(StringRes.whiteToMove)
        else resources.getString(StringRes.blackToMove)

    binding.viewPlayerTurn.background = resources.getDrawable(selectedTheme.getIdleTurnBackground())
    binding.ivOpponentTurn.background =
        resources.getDrawable(selectedTheme.getTurnBackground(gameController!!.turnColor))

    binding.ivPlayerTurnIcon.setImageDrawable(resources.getDrawable(selectedTheme.getIdleTurnIcon()))
    binding.ivOpponentTurnIcon.setImageDrawable(
        resources.getDrawable(selectedTheme.getTurnIcon(gameController!!.turnColor)))

    binding.tvMovesLeft.text =
        "${resources.getString(StringRes.movesLeft)} ${selectedPuzzle.maxMoves - gameController!!.moveCount}"

    selectedSquare = -1
    gameController!!.setInputEnabled(false)
  }

  /**
   * Back press order: ignored while an ad or the blocking popup shows; a store popup handles or
   * swallows it; a hidden result is brought back; a finished game leaves through 2 when a popup is
   * open, else 1; a running game dismisses an open popup or goes to 6 for the leave prompt.
   */
  override fun onBackPressed() {
    if (!isAdVisible() && binding.clBlockingPopup.visibility != View.VISIBLE) {
      if (binding.popupContainer.visibility == View.VISIBLE &&
          binding.popupContainer.childCount > 0 &&
          binding.popupContainer.getChildAt(0) is IAMBackHandleView) {
        (binding.popupContainer.getChildAt(0) as IAMBackHandleView).onBackPressed()
        return
      } else if (binding.popupContainer.findViewById<View>(ViewIds.storePopupContent) != null) {
        return
      }
      // A hidden result popup is brought back first, before any leave logic.
      if (gameController != null &&
          gameController!!.computeResult().isFinished() &&
          isGameResultHidden && resultBinding != null
      ) {
        closeResultPopup(resultBinding!!)
        return
      }
      if (gameController == null) {
        return
      }
      if (gameController!!.computeResult() != GameResult.IN_PROCESS) {
        if (binding.popupContainer.visibility == View.VISIBLE) {
          onPendingAction(2)
        } else {
          onPendingAction(1)
        }
      } else {
        if (binding.popupContainer.visibility == View.VISIBLE) {
          // A theme that differs from AppTheme.currentTheme is applied before the popup is
          // dismissed.
          if (selectedTheme != AppTheme.currentTheme) {
            applyTheme()
          }
          dismissPopup()
        } else {
          onPendingAction(6)
        }
      }
    }
  }

  /**
   * Sets gameMode and reads the intent; when no puzzle matches the id the method returns before
   * any listener is wired. The number and moves-left labels are shown only for non-custom puzzles,
   * starting at the full maxMoves.
   */
  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    gameMode = 6
    val puzzleId = intent.getStringExtra(extraPuzzleId).orEmpty()
    selectedPuzzle = PuzzleDao.getPuzzleById(puzzleId) ?: return
    selectedPuzzleId = selectedPuzzle.id!!
    puzzlesAfterAd = intent.getIntExtra(extraNumOfPuzzlesAfterAd, 1)
    puzzleNumber = intent.getIntExtra(extraPuzzleNum, 1)
    Analytics.logScreen("PuzzleGamePlay")
    binding.ivRestart.setOnClickListener { ClickHelper.animateClick(it, this) { onPendingAction(3) } }
    binding.ivLeaveGame.setOnClickListener { ClickHelper.animateClick(it, this) { showActionPopup() } }
    binding.clUndo.setOnClickListener { ClickHelper.animateClick(it, this) { handleUndoClick() } }
    binding.clHint.setOnClickListener { ClickHelper.animateClick(it, this) { handleHintClick() } }

    binding.ivOpponentTurn.setImageDrawable(resources.getDrawable(ResourceIds.icOpponentAvatar))
    if (selectedPuzzle.categoryType != PuzzleCategoryType.CUSTOM_PUZZLES) {
      binding.tvPuzzleNumber.visibility = View.VISIBLE
      binding.tvMovesLeft.visibility = View.VISIBLE
      binding.tvPuzzleNumber.text = "#${selectedPuzzle.categoryType.puzzlePrefix()}$puzzleNumber"
      binding.tvMovesLeft.text =
          "${resources.getString(StringRes.movesLeft)} ${selectedPuzzle.maxMoves}"
    }
  }

  /**
   * Acts only on ACTION_UP in an unfinished game on player one's enabled turn outside an undo. A
   * tap first tries to complete a move from selectedSquare by matching the tapped position to the
   * from and to of each entry in pieces; failing that it selects the first entry starting on the
   * tapped square. Every event is consumed by returning true.
   */
  override fun onBoardTouch(event: MotionEvent): Boolean {
    if (event.action == MotionEvent.ACTION_UP &&
        !gameController!!.computeResult().isFinished()) {
      if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE &&
          gameController!!.isInputEnabled() &&
          !undoInProgress) {
        val square = gameController!!.findSquareAt(event)
        if (square != null) {
          // Move the selected piece to the tapped square
          if (selectedSquare != -1) {
            for (target in gameController!!.pieces!!) {
              if (target.to == square.position() && target.from == selectedSquare) {
                gameController!!.removeHintViews()
                // Input is disabled and paid controls faded before onLocalMove, so no second tap
                // or purchase acts during the move.
                gameController!!.setInputEnabled(false)
                fadeOutUndo()
                fadeOutHint()

                onLocalMove(target)
                return true
              }
            }
          }

          // Select another piece on board
          for (target in gameController!!.pieces!!) {
            if (target.from == square.position()) {
              selectedSquare = target.from
              gameController!!.selectSquare(target.from)
              return true
            }
          }
          return true
        }
      }
    }

    return true
  }

  /**
   * Also called with unfinished results; it then routes to the side to move, the same way
   * beginGame does.
   */
  override fun onGameOver() {
    if (gameController!!.computeResult().isFinished()) {
      showResultPopup()
    } else {
      if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
        showPlayerOneTurn()
      } else {
        showOpponentTurn()
        startBoardTurn()
      }
    }
  }

  /**
   * The controller's answer to a hint request. Progress is hidden and undo brought back before the
   * guards, so these run even when the hint is dropped; the hint is paid only when a target
   * exists, and a null target shows a toast with no charge.
   */
  override fun onHint(target: Move?) {
    fadeInUndo()
    binding.hintProgress.visibility = View.INVISIBLE
    if (gameController!!.computeResult() != GameResult.IN_PROCESS) return
    if (gameController!!.getCurrentPlayer(false) != PlayerPosition.PLAYER_ONE) return
    if (!gameController!!.isInputEnabled() || undoInProgress) return
    if (target != null) {
      StoreFacade.consumeHint()
      if (StoreFacade.isLowOnGems()) {
        adManager.loadRewardAd(this)
      }

      // Preselects the hinted origin, so a tap on the hinted destination completes the move
      // through onBoardTouch.
      selectedSquare = target.from
      gameController!!.showHintMove(target)
    } else {
      Toast.makeText(this, resources.getString(StringRes.noHintAvailable), Toast.LENGTH_LONG)
          .show()
    }
  }

  /**
   * After a reset, a finished game shows the result; otherwise input is switched back on.
   */
  override fun onBoardReset() {
    if (gameController!!.computeResult().isFinished()) {
      showResultPopup()
    } else {
      gameController!!.setInputEnabled(true)
    }
  }

  override fun onThemeApplied() {}

  /**
   * Starts loading a reward ad on every resume while gems are low.
   */
  override fun onResume() {
    super.onResume()
    if (StoreFacade.isLowOnGems()) {
      adManager.loadRewardAd(this)
    }
  }

  /**
   * Intent extra keys. The id and number keys have public getters for callers that build the
   * intent; the ad counter key is read and written only inside this class.
   */
  companion object {

    private val extraPuzzleId = "EXTRA_PUZZLE_ID"
    val extraPuzzleIdKey: String
        get() {
          return extraPuzzleId
        }
    private val extraPuzzleNum = "EXTRA_PUZZLE_NUM"
    val extraPuzzleNumKey: String
        get() {
          return extraPuzzleNum
        }

    private val extraNumOfPuzzlesAfterAd = "EXTRA_NUM_OF_PUZZLES_AFTER_AD"
  }

}
