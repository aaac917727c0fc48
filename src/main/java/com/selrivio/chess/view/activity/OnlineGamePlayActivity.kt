/*
 * The screen sets itself up in two steps: onCreate checks that a match room and a signed-in user
 * exist and wires the toolbar, and onBoardLayoutReady then builds the room manager, the remote
 * game controller and its board view, and starts the game. After that the manager drives the
 * screen through the GamePlayCallback methods. Local taps go through handleBoardTouch to
 * onLocalMove, and onPieceDropped sends the local player's moves. The ending paths (a finished
 * move, the opponent leaving, a lost connection or error, our timer running out) all call endGame,
 * and onPendingAction turns the result sheet's choice into the activity result.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import app.binding.ActionPopupBinding
import app.binding.DrawPopupBinding
import app.binding.ResultPopupBinding
import app.chess.board.GameMode
import app.chess.board.Move
import app.chess.online.OnlineGame
import app.elo.GameStoreManager
import app.ui.ClickHelper
import app.ui.PromoPopupManager
import com.google.gson.Gson
import com.selrivio.chess.R
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.OnlineMove
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.sdk.callback.GamePlayCallback
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache
import com.selrivio.sdk.client.multiplayer.game.GamePlayManager
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerInterface
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV3
import com.selrivio.sdk.entity.EmojiChat
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.utils.SDKConstants

/**
 * One online game against the player of the match room that the quick match or join screen found
 * (MultiPlayerDataCache). Moves, chat and draw offers travel through the game-room manager as
 * OnlineMove JSON; a message without squares leaves the opponent's move to OnlineGame. Ends with
 * result 104 (play again) or 106 (match again) for BaseActivity.
 */
class OnlineGamePlayActivity : BaseGamePlayActivity(), GamePlayCallback {
    /**
     * Null until onBoardLayoutReady picks the manager version, so every use goes through ?. and
     * anything tapped before then does nothing.
     */
    var gamePlayManager: GamePlayManagerInterface? = null
        private set
    /**
     * Set by endGame to the sheet it shows; other classes can only read it.
     */
    var resultPopupBinding: ResultPopupBinding? = null
        private set
    /**
     * True from startGame until opponentReady; while it is true handleBoardTouch ignores taps.
     */
    var isWaitingForStart = false
    private var matchRoom: MatchRoom? = null
    /**
     * Only stored here; getDrawRequestCount and setDrawRequestCount are its only access.
     */
    private var drawRequestCount = 0
    /**
     * Set once by endGame and never cleared, so a second ending event (say opponentLeft after
     * onNetworkLost) shows no second sheet; onBackPressed also branches on it.
     */
    private var gameEnded = false
    /**
     * One Gson instance both writes outgoing OnlineMove JSON and parses incoming messages into
     * OnlineMove.
     */
    private val gson = Gson()

    /**
     * The cast throws if read before onBoardLayoutReady has set gameController, and relies on
     * createRemoteMode returning an OnlineGame.
     */
    private val onlineGame: OnlineGame
        get() = gameController as OnlineGame

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logScreen("OnlineGamePlay")
        // Without a room or a user there is nothing to play, so the screen closes, and the return
        // keeps the listeners below from being set.
        val room = MultiPlayerDataCache.getInstance().getCurrentMatchRoom(this)
        if (room == null || GameStoreManager.requireInstance().getUser() == null) {
            finish()
            return
        }
        // Kept for onBoardLayoutReady, which runs later, and for the rematch's game variant in
        // endGame.
        matchRoom = room

        binding.ivLeaveGame.setOnClickListener { ClickHelper.animateClick(binding.ivLeaveGame, this, BackPressListener(this)) }
        binding.ivRestart.setOnClickListener { ClickHelper.animateClick(binding.ivRestart, this, SurrenderClickListener(this)) }
        binding.ivClaimDraw.setOnClickListener { ClickHelper.animateClick(binding.ivClaimDraw, this, DrawRequestListener(this)) }
        // Chat and opponent info need the manager, so before the board is ready these taps do
        // nothing.
        binding.ivOptions.setOnClickListener { gamePlayManager?.openChat(binding.popupView) }
        binding.ivOpponentAvatar.setOnClickListener { gamePlayManager?.openOpponentInfoPopup(binding.popupView) }
    }

    /** The game room is joined once the board can show what arrives. */
    override fun onBoardLayoutReady() {
        // Null when onCreate closed the screen early; then no manager or board is built.
        val room = matchRoom ?: return
        // Peers from SDK 76 on read the compressed room format.
        val manager = if (room.joinerPlayerInfo.sdkVersion >= 76)
            // Both branches take the same arguments, so only the wire format differs; getUser()!!
            // relies on the check in onCreate.
            GamePlayManagerV3(this, GameStoreManager.requireInstance().getUser()!!.uid, room, this)
        else
            GamePlayManager(this, GameStoreManager.requireInstance().getUser()!!.uid, room, this)
        gamePlayManager = manager
        // The player who moves first plays white.
        gameController = GameMode.createRemoteMode(if (manager.isTossWon) PlayerColor.WHITE else PlayerColor.BLACK, false)
        onlineGame.opponentInfo = manager.opponentInfo()
        binding.boardContainer.addView(
            gameController!!.createGameView(this, binding.boardView, binding.foregroundHintView, binding.backgroundHintView)
        )
        gameController!!.setOnGameEvent(binding)
        binding.tvPlayerName.text = manager.myInfo().getPn()
        binding.tvOpponentName.text = manager.opponentInfo().getPn()
        // Set before startGame, so a tap while the opponent is still joining is ignored.
        isWaitingForStart = true
        binding.tvTurn.text = getString(R.string.online_waiting_for_opponent)
        // The manager answers through opponentReady, which starts the controller's game and shows
        // the turn.
        manager.startGame()
    }

    fun getDrawRequestCount(): Int = drawRequestCount

    fun setDrawRequestCount(count: Int) {
        drawRequestCount = count
    }

    /** Sends a move, or only a result (resign, agreed draw) when move is null. */
    fun sendOnlineMoveCallback(move: Move?, result: GameResult) {
        // The other side reads it in onMoveReceived, which plays it only if it matches a legal
        // move and otherwise looks at the result.
        gamePlayManager?.sendMove(gson.toJson(OnlineMove(move, result)))
    }

    /**
     * PLAYER_ONE is the local player, so the label says whose turn it is from this device's side.
     */
    private fun showTurn() {
        binding.tvTurn.text = getString(
            if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) R.string.online_your_turn
            else R.string.online_opponent_turn
        )
    }

    override fun onPieceDropped(move: Move, playerPosition: PlayerPosition) {
        super.onPieceDropped(move, playerPosition)
        // Only the local player's moves are sent, so a move that arrived from the room is not sent
        // back.
        if (playerPosition == PlayerPosition.PLAYER_ONE) {
            // The result is computed after the move, so a mating move carries its finished result
            // with it.
            sendOnlineMoveCallback(move, gameController!!.computeResult())
        }
    }

    /**
     * As on the two-player screen, on the player's own turn only: a tap on a movable piece selects
     * it, and a tap on one of its targets plays that move through onLocalMove.
     */
    override fun handleBoardTouch(event: MotionEvent): Boolean {
        val game = gameController
        // Only ACTION_UP acts, so one tap acts once; while waiting, after the game has finished or
        // on the opponent's turn nothing happens, yet true is still returned so the view keeps the
        // whole gesture.
        if (event.action == MotionEvent.ACTION_UP && game != null && !isWaitingForStart && !game.computeResult().isFinished()
            && game.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            // A tap outside every square is consumed with nothing done.
            val square = game.findSquareAt(event) ?: return true
            // With nothing selected (-1) no move starts there, so the tap falls through to
            // selecting.
            val move = game.pieces!!.firstOrNull { it.from == selectedSquare && it.to == square.position() }
            if (move != null) {
                game.removeHintViews()
                selectedSquare = -1
                onLocalMove(move)
            } else game.pieces!!.firstOrNull { it.from == square.position() }?.let {
                selectedSquare = it.from
                game.selectSquare(it.from)
            }
        }
        return true
    }

    /** Called by the base after each move's animation. */
    override fun onGameOver() {
        // A finished game is reported to the manager before the sheet shows; otherwise only the
        // turn label changes.
        if (gameController!!.computeResult().isFinished()) {
            gamePlayManager?.setGameFinished(true)
            endGame()
        } else {
            showTurn()
        }
    }

    /** Our own draw request, at most 3 a game. */
    fun showDrawOffer() {
        showDrawPopup(getString(R.string.online_offer_draw), AskDrawListener(this), DrawPopupNoListener(this))
    }

    /** Asks before resigning. */
    fun showDrawOfferPopup() {
        showDrawPopup(getString(R.string.online_resign_question), SurrenderYesListener(this), SurrenderNoListener(this))
    }

    private fun showDrawPopup(message: String, yes: com.selrivio.chess.model.Callback, no: com.selrivio.chess.model.Callback) {
        // The popup replaces whatever popupView held, since removeAllViews runs before it is
        // added.
        val drawBinding = DrawPopupBinding.inflate(layoutInflater, binding.popupView, false)
        drawBinding.tvDrawMessage.text = message
        drawBinding.tvDrawCTA.text = getString(R.string.yes)
        drawBinding.tvPlayCTA.text = getString(R.string.no)
        drawBinding.tvDrawCTA.setOnClickListener { ClickHelper.animateClick(drawBinding.tvDrawCTA, this, yes) }
        drawBinding.tvPlayCTA.setOnClickListener { ClickHelper.animateClick(drawBinding.tvPlayCTA, this, no) }
        binding.popupView.removeAllViews()
        binding.popupView.addView(drawBinding.root)
        PromoPopupManager.scaleInView(drawBinding.clDrawPopupRoot)
        binding.popupView.visibility = View.VISIBLE
    }

    /** Shows the result once the game has ended, whichever way. */
    fun endGame() {
        if (gameEnded) return
        gameEnded = true
        // Cleared at once: an animated dismissal would take the result sheet away when it ends.
        setPopupVisible(false)
        // For opponentLeft and onNetworkLost the controller's result has already been set by
        // finishWith or onConnectionLost.
        val result = gameController!!.computeResult()
        val popup = ResultPopupBinding.inflate(layoutInflater, binding.popupView, false)
        resultPopupBinding = popup
        // The title reads from the local side: a draw first, then won when player one won, and any
        // other result reads as lost.
        popup.tvResultTitle.text = getString(
            when {
                result.isDraw() -> R.string.draw
                result.playerOneWon() -> R.string.won
                else -> R.string.lost
            }
        )
        popup.tvResultMessage.text = result.resultText(this, gameController!!.moveCount)
        popup.tvPlayAgainCTA.setOnClickListener { ClickHelper.animateClick(popup.tvPlayAgainCTA, this, PlayAgainClickListener(this)) }
        popup.tvMatchAgainCTA.setOnClickListener {
            ClickHelper.animateClick(popup.tvMatchAgainCTA, this, PlayAgainLevelListener(this, matchRoom!!.gameVariant))
        }
        popup.tvReviewGame.setOnClickListener { ClickHelper.animateClick(popup.tvReviewGame, this, ReviewClickListener(this)) }
        popup.tvViewBoard.setOnClickListener { ClickHelper.animateClick(popup.tvViewBoard, this, ViewBoardListener(this)) }
        popup.saveButton.setOnClickListener { ClickHelper.animateClick(popup.saveButton, this, HideBoardListener(this)) }
        popup.ivResultClose.setOnClickListener { ClickHelper.animateClick(popup.ivResultClose, this, CloseOrExitListener(this)) }
        binding.popupView.addView(popup.root)
        showGameResult(popup)
    }

    /** 2 closes the screen, 8 asks for a new quick match (104), 3 for a rematch with this opponent (106). */
    override fun onPendingAction(action: Int) {
        // The caller's opponent_uid and match_type (default 1) go back with every result; any
        // action other than 8 or 3, not only 2, cancels.
        val data = Intent()
        data.putExtra("opponent_uid", intent.getStringExtra("opponent_uid"))
        data.putExtra("match_type", intent.getIntExtra("match_type", 1))
        when (action) {
            8 -> setResult(SDKConstants.RESULT_CODE_PLAY_AGAIN, data)
            3 -> setResult(SDKConstants.RESULT_CODE_MATCH_AGAIN, data)
            else -> setResult(RESULT_CANCELED, data)
        }
        finish()
    }

    override fun onBackPressed() {
        when {
            // During the game back closes an open popup; after the end it acts like the sheet's
            // close button; otherwise it asks before leaving, with the native ad hidden.
            binding.popupView.visibility == View.VISIBLE && !gameEnded -> dismissPopup()
            gameEnded -> CloseOrExitListener(this).call()
            else -> {
                val leaveBinding = ActionPopupBinding.inflate(layoutInflater, binding.popupView, false)
                leaveBinding.tvActionTitle.text = getString(R.string.online_leave_question)
                leaveBinding.nativeAdView.visibility = View.GONE
                leaveBinding.tvQuitCTA.setOnClickListener { ClickHelper.animateClick(leaveBinding.tvQuitCTA, this, LeaveGameListener(this)) }
                leaveBinding.ivActionClose.setOnClickListener { ClickHelper.animateClick(leaveBinding.ivActionClose, this, PopupCloseListener(this)) }
                binding.popupView.removeAllViews()
                binding.popupView.addView(leaveBinding.root)
                binding.popupView.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The manager follows the screen's lifecycle; it is null if the board was never laid out.
        gamePlayManager?.onStart()
    }

    override fun onStop() {
        gamePlayManager?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        gamePlayManager?.onDestroy()
        super.onDestroy()
    }

    // GamePlayCallback: what the game-room manager reports.

    override fun opponentReady() {
        // Only now does the controller's game start and taps get accepted.
        isWaitingForStart = false
        gameController!!.startGame()
        showTurn()
    }

    override fun onMoveReceived(move: String) {
        val onlineMove = gson.fromJson(move, OnlineMove::class.java)
        // The received squares and promotion are matched against the controller's legal moves, so
        // only a legal move is played, and one with equal from and to never is.
        val legalMove = gameController!!.pieces?.firstOrNull {
            it.from == onlineMove.from && it.to == onlineMove.to && it.promotion == onlineMove.promoteTo
        }
        when {
            legalMove != null && onlineMove.from != onlineMove.to -> gameController!!.addMove(legalMove)
            onlineMove.gameResult.isFinished() -> {
                // The sender computed the result with itself as player one, so it is converted
                // with onlineOpponentResult before the game is finished here.
                onlineGame.finishWith(onlineMove.gameResult.onlineOpponentResult())
                gamePlayManager?.setGameFinished(true)
                endGame()
            }
            else -> onlineGame.requestOpponentMove()
        }
    }

    /**
     * After our move has gone out, the label now names the opponent's turn.
     */
    override fun onMoveSent() {
        showTurn()
    }

    override fun onDrawRequestReceived(drawMethod: SDKGameResultMethod) {
        // The same yes/no popup as our own offer; the accept listener gets the draw method.
        showDrawPopup(getString(R.string.online_opponent_offers_draw), DrawAcceptedListener(this, drawMethod), DrawDeclineListener(this))
    }

    override fun onDrawRequestDeclined() {
        Toast.makeText(this, getString(R.string.online_draw_declined), Toast.LENGTH_SHORT).show()
    }

    override fun onEmojiReceived(emojiChat: EmojiChat) {
        // An emoji without an image (drawable 0) is shown as chat text instead.
        if (emojiChat.drawable() == 0) {
            onChatMessageReceived(emojiChat.description())
            return
        }
        binding.ivOpponentIcon.setImageResource(emojiChat.drawable())
        binding.ivOpponentIcon.visibility = View.VISIBLE
        binding.ivOpponentIcon.postDelayed({ binding.ivOpponentIcon.visibility = View.INVISIBLE }, 2000)
    }

    override fun onChatMessageReceived(message: String) {
        binding.tvOpponentInfo.text = message
        binding.tvOpponentInfo.visibility = View.VISIBLE
    }

    override fun onEmojiSent(emojiChat: EmojiChat) {
        // The description is sent whether or not the emoji has an image; locally the image shows
        // for 2 s, or else the text stays.
        gamePlayManager?.sendChatMessage(emojiChat.description())
        if (emojiChat.drawable() != 0) {
            binding.ivPlayerIcon.setImageResource(emojiChat.drawable())
            binding.ivPlayerIcon.visibility = View.VISIBLE
            binding.ivPlayerIcon.postDelayed({ binding.ivPlayerIcon.visibility = View.INVISIBLE }, 2000)
        } else {
            binding.tvPlayerInfo.text = emojiChat.description()
            binding.tvPlayerInfo.visibility = View.VISIBLE
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Whole seconds by integer division: 12750 ms shows 12.
        binding.tvTurn.text = getString(R.string.online_your_turn) + " " + millisUntilFinished / 1000
    }

    override fun opponentLeft() {
        // The opponent leaving counts as their resignation, so the local player wins.
        onlineGame.finishWith(GameResult.PLAYER_TWO_RESIGN)
        endGame()
    }

    override fun onNetworkLost() {
        onlineGame.onConnectionLost()
        endGame()
    }

    override fun onError() {
        // An error ends the game the same way as a lost connection.
        onNetworkLost()
    }

    /** Our own move timer ran out: the game counts as resigned. */
    override fun quitGame() {
        onlineGame.quitGame()
        endGame()
    }

    /**
     * These base hooks do nothing in an online game.
     */
    override fun onThemeApplied() {}

    override fun onRefreshGame() {}

    override fun onBoardReset() {}

    override fun onHint(piece: Move?) {}
}
