/*
 * Runs one online two-player match over a single realtime-database node that both players
 * overwrite with a whole GameRoom object, and turns each change to that node into calls on a
 * GamePlayCallback. The constructor subscribes to the node and startGame lets the toss winner
 * create it. onDataChange then handles the joining handshake, move delivery with acknowledgement,
 * chat, and the inactive or deleted room that marks a departure. Three turn countdowns, of which
 * at most one runs at a time, plus a one-shot join timer and a connectivity receiver, detect
 * stalls; a reachability probe then decides whether the opponent left or this device lost its
 * network. Every ending goes through code that nulls mCallback before acting, so an ending is
 * reported at most once and later events reach no one.
 */
package com.selrivio.sdk.client.multiplayer.game;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.elo.GameStoreManager;

import com.selrivio.sdk.callback.GamePlayCallback;
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoiner;
import com.selrivio.sdk.dao.PlayerDao;
import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.entity.GameRoom;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.PlayerInfoLite;
import com.selrivio.sdk.entity.SDKGameResultMethod;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import app.log.AppExecutors;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKNetworkHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.Timer;
import java.util.TimerTask;

public class GamePlayManager implements ValueEventListener, GamePlayManagerInterface {

    private final Activity mActivity;
    private final String mPlayerId;
    private final MatchRoom mMatchRoom;
    /**
     * Live node reference. leaveGame, and destroyRoomImmediately once a room has been seen, set it
     * to null; sendMove and sendChatMessage do nothing once it is null.
     */
    private DatabaseReference gameRef;
    /**
     * Holds the node after leaveGame has marked it inactive and cleared gameRef, so
     * destroyRoomImmediately can still delete it.
     */
    private DatabaseReference expiredGameRef;
    /**
     * Last room state this side saw or wrote; onDataChange compares each new snapshot with it, and
     * sendMove and sendChatMessage modify and rewrite it.
     */
    private GameRoom mGameRoom;
    /**
     * Set only by onOpponentReady; it moves onDataChange from the handshake branch to the move and
     * chat branch and stops the join timer from declaring the opponent gone.
     */
    private boolean isOpponentReady;
    private PlayerInfoLite opponentInfo;

    /**
     * One-shot join timeout from startGame, cancelled in removeListeners.
     */
    private Timer waitingTimer;
    /**
     * Each of the three countdowns is started by a method that first stops all three, so at most
     * one runs at a time.
     */
    private CountDownTimer myMoveAckTimer;
    private CountDownTimer myMoveWaitingTimer;
    private CountDownTimer opponentMoveWaitingTimer;

    private PlayerInfoLite myInfo;
    /**
     * Cleared on every ending before it is reported; onDataChange, the tick forwarder and
     * openLandscapeChat test it, so after an ending no further events reach the caller.
     */
    private GamePlayCallback mCallback;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * While true, opponentLeft and onError are not reported and onDestroy does not mark the room
     * inactive; onNetworkLost is still reported.
     */
    private boolean isGameFinished = false;

    public GamePlayManager(Activity activity, String playerId,
                           MatchRoom matchRoom, GamePlayCallback callback) {
        this.mPlayerId = playerId;
        this.mMatchRoom = matchRoom;
        this.mCallback = callback;
        this.mActivity = activity;
        gameRef = SDKRemoteDatabaseHelper.gameRoomRecord(matchRoom.getGameId());
        // The listener is attached before startGame, so snapshots can arrive while mGameRoom is
        // still null; onDataChange ignores an empty node in that state.
        gameRef.addValueEventListener(this);
        // Created here but only registered by onStart.
        networkChangeReceiver = new NetworkChangeReceiver();
    }

    /**
     * A broadcast saying the device is offline is not taken at face value: a probe loop must also
     * fail before the match is ended as a network loss. Being online again only logs an event.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                if (!SDKNetworkHelper.isConnected(context)) {
                    SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost",
                            "NetworkChange_NotConnected", "NetworkChange_NotConnected");

                    // Re-check reachability a few times before treating the connection as lost
                    Runnable networkCheckRunnable = new Runnable() {
                        @Override
                        public void run() {
                            boolean isGoogleAvailable = false;
                            int i;
                            try {
                                // With a counter of 3 and a delay of 1000 ms the loop takes at
                                // most about three seconds. Because i is incremented once more
                                // after a successful probe, success on the first attempt is logged
                                // with the suffix _2. A counter of 0 or less skips the loop and
                                // counts as unreachable.
                                for (i = 1; i <= SDKRemoteConfigHelper.networkCheckCounter() && !isGoogleAvailable; i++) {
                                    Thread.sleep(SDKRemoteConfigHelper.networkCheckDelay());
                                    isGoogleAvailable = SDKNetworkHelper.isGoogleAvailable();
                                }

                                if (isGoogleAvailable) {
                                    SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost",
                                            "NetworkChange_GoogleAvailable",
                                            "NetworkChange_GoogleAvailable_" + i);
                                } else {
                                    Runnable notAvailableRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost",
                                                    "NetworkChange_GoogleNotAvailable",
                                                    "NetworkChange_GoogleNotAvailable_");
                                            handleNetworkLost();
                                        }
                                    };
                                    // The ending is posted to the main thread rather than run on
                                    // the pool thread that did the sleeping probes.
                                    AppExecutors.mainThreadExecutor.execute(notAvailableRunnable);
                                }
                            } catch (Exception exception) {
                                SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), exception);
                            }
                        }
                    };
                    // The sleeps run on the pool so that the main thread, where onReceive runs, is
                    // not blocked.
                    AppExecutors.threadPoolExecutor.execute(networkCheckRunnable);
                } else {
                    SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost",
                            "NetworkChange_Connected",
                            "NetworkChange_Connected");
                }
            } catch (Exception exception) {
                SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), exception);
            }
        }
    }

    /**
     * Reached when the ack or opponent countdown expires, or when the room turns inactive with no
     * quitter. One probe assigns blame: reachable means the opponent is gone, unreachable means
     * this device lost its network. counterInfo prefixes the analytics label, so an expired
     * opponent countdown with the network up logs "Opp_checkNetwork_Connected".
     */
    private void checkNetworkForOpponentLeft(String counterInfo) {
        try {
            Runnable networkCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    final boolean isConnected = SDKNetworkHelper.isGoogleAvailable();

                    Runnable mainThreadRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (isConnected) {
                                SDKAnalyticsCommon.sendEvent(mActivity, "SDK_ConnectionLost",
                                        counterInfo + "_checkNetwork_Connected",
                                        "checkNetwork_Connected");
                                handleOpponentLeft();
                            } else {
                                SDKAnalyticsCommon.sendEvent(mActivity, "SDK_ConnectionLost",
                                        counterInfo + "_checkNetwork_NotConnected",
                                        "checkNetwork_NotConnected");
                                handleNetworkLost();
                            }
                        }
                    };
                    AppExecutors.mainThreadExecutor.execute(mainThreadRunnable);
                }
            };
            AppExecutors.threadPoolExecutor.execute(networkCheckRunnable);
        } catch (Exception exception) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), exception);
        }
    }

    @Override
    public void closeChat(ViewGroup parent, boolean isLandscape) {
        // In landscape the popup is hidden. In portrait the container is emptied and made
        // INVISIBLE, which keeps its layout space.
        if (isLandscape) {
            SDKUiUtils.hideEmojiPopup(parent);
        } else {
            parent.removeAllViews();
            parent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void closeOpponentInfo(ViewGroup parent, boolean isLandscape) {
        if (isLandscape) {
            SDKUiUtils.hideOpponentInfoPopup(parent);
        } else {
            parent.removeAllViews();
            parent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops listening and deletes the node when a room was seen. If leaveGame already moved the
     * node to expiredGameRef, that node is deleted instead. The other side reads the deletion as a
     * null snapshot and reports it as the opponent leaving while its copy is still active. Timers
     * and the receiver are released in every case.
     */
    private void destroyRoomImmediately() {
        if (gameRef != null) {
            gameRef.removeEventListener(this);
            if (mGameRoom != null) {
                gameRef.setValue(null);
                gameRef = null;
            }
        } else {
            if (expiredGameRef != null) {
                expiredGameRef.setValue(null);
                expiredGameRef = null;
            }
        }
        removeListeners();
    }

    /**
     * The three handlers share one order: take the callback, clear the field, tear down, then
     * report. Clearing first means a later timer or snapshot reports nothing. The room listener is
     * removed before the caller hears of the end.
     */
    private void handleNetworkLost() {
        GamePlayCallback callback = mCallback;
        mCallback = null;
        destroyRoomImmediately();
        if (callback != null) {
            callback.onNetworkLost();
        }
    }

    private void handleOpponentLeft() {
        GamePlayCallback callback = mCallback;
        mCallback = null;
        destroyRoomImmediately();
        if (callback != null && !isGameFinished) {
            callback.opponentLeft();
        }
    }

    private void handleRoomError() {
        GamePlayCallback callback = mCallback;
        mCallback = null;
        destroyRoomImmediately();
        if (callback != null && !isGameFinished) {
            callback.onError();
        }
    }

    @Override
    public boolean isOwner() {
        // The role comes from comparing this player's id with the owner uid in the match room.
        return mPlayerId.equals(mMatchRoom.getOwnerPlayerInfo().getUid());
    }

    @Override
    public boolean isTossWon() {
        if (isOwner()) {
            // firstTurn 1 means the owner moves first and 2 the joiner: a joiner with firstTurn 2
            // gets true, an owner with firstTurn 2 gets false, and any other value gives false to
            // both.
            return mMatchRoom.getFirstTurn() == 1;
        }
        return mMatchRoom.getFirstTurn() == 2;
    }

    @Override
    public void leaveGame() {
        // The inactive state is written, with this player as quitter, only when a room is known
        // and still active. Otherwise gameRef stays set and only the room listener is removed. The
        // opponent's onDataChange reads the quitter id as the opponent leaving.
        if (gameRef != null) {
            gameRef.removeEventListener(this);
            if (mGameRoom != null && mGameRoom.isActive()) {
                mGameRoom.setActive(false, mPlayerId);
                gameRef.setValue(mGameRoom);
                expiredGameRef = gameRef;
                gameRef = null;
            }
        }
        removeListeners();
    }

    @Override
    public long matchStartTime() {
        // Needs a room to have been created or received first, because it reads the creation time
        // stored on mGameRoom.
        return mGameRoom.getCreationDateLong();
    }

    @Override
    public PlayerInfoLite myInfo() {
        // Cached after the first call. Before building, an empty avatar id is filled from
        // GameStoreManager's user when the client supports avatars; this changes the PlayerInfo
        // held in the match room itself.
        if (myInfo != null) {
            return myInfo;
        }

        PlayerInfo info;
        if (isOwner()) {
            info = mMatchRoom.getOwnerPlayerInfo();
        } else {
            info = mMatchRoom.getJoinerPlayerInfo();
        }

        if (GameStoreManager.getInstance().getClient().isAvatarSupported() &&
                SDKUiUtils.isEmpty(info.getAvatarId())) {
            info.setAvatarId(GameStoreManager.getInstance().getUser().getAvatarId());
        }
        myInfo = info.buildPlayerInfoLite();
        return myInfo;
    }

    @Override
    public synchronized void onCancelled(@NonNull DatabaseError databaseError) {
        SDKLoggingHelper.log("GameManager", "Cancelled: " + databaseError.getMessage());
        // A listener cancelled by the database ends the match as a room error.
        handleRoomError();
    }

    @Override
    public synchronized void onDataChange(@NonNull DataSnapshot snapshot) {
        // Each snapshot is the full room, because both sides rewrite the whole object, so changes
        // are found by comparing it with mGameRoom. Snapshots are skipped only while the node is
        // empty and no room is known, which happens before the toss winner's first write.
        if (snapshot.getValue() != null || mGameRoom != null) {
            GameRoom room = snapshot.getValue(GameRoom.class);
            // The node vanished while this side's copy was active and the match had not ended, so
            // the other side has destroyed it.
            if (room == null && mGameRoom != null && mCallback != null && mGameRoom.isActive()) {
                handleOpponentLeft();
                return;
            }
            if (room != null && mCallback != null) {
                // Skips a room that carries no player info before the handshake has finished.
                if (!isOpponentReady && room.getOwnerPlayerInfo() == null &&
                        room.getJoinerPlayerInfo() == null) {
                    return;
                }
                if (room.isActive()) {
                    // The room's creation time is kept in preferences under "pref_server_time"
                    // when it is positive.
                    if (room.getCreationDateLong() > 0) {
                        PrefDao.saveLongVal(mActivity, "pref_server_time",
                                room.getCreationDateLong());
                    }
                    // Handshake when the owner wins the toss: startGame writes owner info only,
                    // and the owner's own snapshot changes nothing. The joiner sees owner info
                    // without joiner info, adds its own and writes. The owner then sees both and
                    // calls onOpponentReady, and the joiner does the same on the snapshot of its
                    // own write. Each pass restarts the countdown that matches the toss.
                    if (!isOpponentReady) {
                        if (isOwner()) {
                            if (room.getOwnerPlayerInfo() == null) {
                                room.setOwnerPlayerInfo(mMatchRoom.getOwnerPlayerInfo());
                                gameRef.setValue(room);
                            } else if (room.getJoinerPlayerInfo() != null) {
                                onOpponentReady();
                            }
                        } else {
                            if (room.getJoinerPlayerInfo() == null) {
                                room.setJoinerPlayerInfo(mMatchRoom.getJoinerPlayerInfo());
                                gameRef.setValue(room);
                            } else if (room.getOwnerPlayerInfo() != null) {
                                onOpponentReady();
                            }
                        }
                        mGameRoom = room;
                        if (isTossWon()) {
                            startMyMoveWaitingTimer();
                        } else {
                            startOpponentMoveWaitingTimer();
                        }
                    } else {
                        // A move is written unacknowledged by its sender. The receiver sets the
                        // flag, writes it back, starts its own countdown, and then delivers the
                        // move.
                        if (room.getMoveBody() != null) {
                            if (!room.getSenderId().equals(mPlayerId)) {
                                // Later snapshots that still carry the same acknowledged move, for
                                // example after a chat write, do not deliver it again.
                                if (!room.isAcknowledged()) {
                                    room.setAcknowledged(true);
                                    gameRef.setValue(room);
                                    startMyMoveWaitingTimer();
                                    mCallback.onMoveReceived(room.getMoveBody());
                                }
                            } else {
                                // onMoveSent fires only when the flag goes from unset in the
                                // previous copy to set, so it fires once per move. Starting the
                                // opponent countdown also stops the ack countdown.
                                if (room.isAcknowledged() && !mGameRoom.isAcknowledged()) {
                                    startOpponentMoveWaitingTimer();
                                    mCallback.onMoveSent();
                                }
                            }
                        }
                        // Only messages from the other player are handled. Each message is cleared
                        // and written back so it is not parsed again on the next snapshot.
                        if (room.getChatMessage() != null && !room.getChatMessage().isEmpty() &&
                                room.getChatSenderId() != null &&
                                !room.getChatSenderId().equals(mPlayerId)) {
                            parseMessage(room.getChatMessage());
                            room.setChatMessage(null, null);
                            gameRef.setValue(room);
                        }
                        mGameRoom = room;
                    }
                } else {
                    // A null gameRef means this side already left, and then the inactive room is
                    // ignored. This player's own quitter id is ignored too. A room with no quitter
                    // is resolved by the network probe.
                    if (gameRef != null) {
                        mGameRoom = room;
                        if (room.getQuitterId() != null && !room.getQuitterId().isEmpty()) {
                            if (!room.getQuitterId().equals(mPlayerId)) {
                                handleOpponentLeft();
                            }
                        } else {
                            checkNetworkForOpponentLeft("inactive");
                        }
                    }
                }
            }
        }
    }

    private void onOpponentReady() {
        isOpponentReady = true;
        // onDataChange only calls this while mCallback is set. The opponent is also saved as a
        // recent player.
        mCallback.opponentReady();
        PlayerInfo opponentPlayerInfo;
        if (isOwner()) {
            opponentPlayerInfo = mMatchRoom.getJoinerPlayerInfo();
        } else {
            opponentPlayerInfo = mMatchRoom.getOwnerPlayerInfo();
        }
        PlayerDao.insertRecentPlayer(null, opponentPlayerInfo.buildRecentPlayerInfo());
    }

    @Override
    public void onDestroy() {
        // The callback is cleared first so nothing is reported during teardown. For a live,
        // unfinished match, leaveGame writes the quitter state before destroyRoomImmediately
        // deletes the node through expiredGameRef.
        mCallback = null;
        if (gameRef != null && mGameRoom != null && mGameRoom.isActive() && !isGameFinished) {
            leaveGame();
        }
        destroyRoomImmediately();
    }

    @Override
    public void onStart() {
        try {
            // A new receiver is created because onStop and removeListeners discard the old one.
            // Registration errors are logged, not thrown.
            if (networkChangeReceiver == null) {
                networkChangeReceiver = new NetworkChangeReceiver();
            }
            mActivity.registerReceiver(networkChangeReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    @Override
    public void onStop() {
        try {
            if (networkChangeReceiver != null) {
                mActivity.unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            }
        } catch (Exception exception) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), exception);
        }
    }

    private void parseMessage(String emojiText) {
        String trim = emojiText.trim();
        // Checks run in this order: the three draw-request texts, matched exactly after trimming;
        // the decline text; emoji descriptions, matched ignoring case; and finally plain chat,
        // passed on untrimmed.
        if ("Asking for  Draw!?".equals(trim) || "Asking for without result moves Draw!?".equals(trim) ||
                "Asking for Threefold repetition Draw!?".equals(trim)) {
            mCallback.onDrawRequestReceived(SDKGameResultMethod.drawMethod(trim));
        } else if ("Declined Draw  Request!!".equals(emojiText.trim())) {
            mCallback.onDrawRequestDeclined();
        } else {
            for (EmojiChat emojiChat : EmojiChat.values()) {
                if (emojiChat.description().equalsIgnoreCase(emojiText.trim())) {
                    mCallback.onEmojiReceived(emojiChat);
                    return;
                }
            }
            mCallback.onChatMessageReceived(emojiText);
        }
    }

    /**
     * Stops every timer and unregisters the receiver. The room listener and the node are left to
     * the callers.
     */
    private void removeListeners() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        stopMyMoveWaitingTimer();
        stopOpponentMoveWaitingTimer();
        stopMyMoveAckWaitingTimer();

        try {
            if (networkChangeReceiver != null) {
                mActivity.unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    /**
     * After sending a move, waits for the opponent's acknowledgement. Expiry runs the probe tagged
     * "Ack", and ticks are ignored.
     */
    private void startMyMoveAckWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();
            myMoveAckTimer = new CountDownTimer(SDKRemoteConfigHelper.ownMoveAckWaitingTime(),
                    1000) {
                @Override
                public void onTick(long millis) {

                }

                @Override
                public void onFinish() {
                    checkNetworkForOpponentLeft("Ack");
                }
            };
            myMoveAckTimer.start();
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    /**
     * This side's time to move. The remaining milliseconds are forwarded each second; on expiry
     * the room is torn down before quitGame is reported.
     */
    private void startMyMoveWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();
            myMoveWaitingTimer = new CountDownTimer(SDKRemoteConfigHelper.ownMoveWaitingTime(),
                    1000) {
                @Override
                public void onTick(long millis) {
                    if (mCallback != null) {
                        mCallback.onTick(millis);
                    }
                }

                @Override
                public void onFinish() {
                    GamePlayCallback callback = mCallback;
                    mCallback = null;
                    destroyRoomImmediately();
                    if (callback != null) {
                        callback.quitGame();
                    }
                }
            };
            myMoveWaitingTimer.start();
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    /**
     * Time allowed for the opponent's move. Ticks are not shown, and expiry runs the probe tagged
     * "Opp".
     */
    private void startOpponentMoveWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();
            opponentMoveWaitingTimer = new CountDownTimer(SDKRemoteConfigHelper.opponentMoveWaitingTime(),
                    1000) {
                @Override
                public void onTick(long millis) {

                }

                @Override
                public void onFinish() {
                    checkNetworkForOpponentLeft("Opp");
                }
            };
            opponentMoveWaitingTimer.start();
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    /**
     * A second call is ignored while a timeout is pending. The task runs on the Timer's own thread
     * after waitingTime. If a room exists and the opponent is still not ready, it reports
     * opponentLeft on the main thread; otherwise it does nothing.
     */
    private void startWaitingTimer() {
        if (waitingTimer != null) {
            return;
        }
        waitingTimer = new Timer();
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (mGameRoom != null && mCallback != null &&
                            !isOpponentReady) {
                        waitingTimer.cancel();
                        waitingTimer = null;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                handleOpponentLeft();
                            }
                        };
                        AppExecutors.mainThreadExecutor.execute(runnable);
                    }
                } catch (Exception e) {
                    SDKLoggingHelper.logException(QuickMatchRoomJoiner.class.getSimpleName(), e);
                }
            }
        }, SDKRemoteConfigHelper.waitingTime());
    }

    /**
     * These stop methods only cancel and keep the object, so they can be called whether or not the
     * timer was ever started.
     */
    private void stopMyMoveAckWaitingTimer() {
        try {
            if (myMoveAckTimer != null) {
                myMoveAckTimer.cancel();
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    private void stopMyMoveWaitingTimer() {
        try {
            if (myMoveWaitingTimer != null) {
                myMoveWaitingTimer.cancel();
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    private void stopOpponentMoveWaitingTimer() {
        try {
            if (opponentMoveWaitingTimer != null) {
                opponentMoveWaitingTimer.cancel();
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    @Override
    public View openChat(ViewGroup parent, int actionBarHeight, int tabWidth) {
        // Passes mCallback as it stands, which is null after an ending.
        return SDKUiUtils.showEmojiPopup(parent, mActivity, mCallback, actionBarHeight, tabWidth);
    }

    @Override
    public PopupWindow openLandscapeChat(PopupWindow oldWindow, View containerView) {
        // Once the match has ended, the existing window is kept.
        if (mCallback != null) {
            return SDKUiUtils.showLandscapeEmojiWindow(oldWindow, mActivity, containerView, mCallback);
        }
        return oldWindow;
    }

    @Override
    public View openOpponentInfoPopup(ViewGroup parent) {
        return SDKUiUtils.showOpponentInfoPopup(parent, mActivity, opponentInfo());
    }

    @Override
    public PlayerInfoLite opponentInfo() {
        // Cached after the first call; the opponent is the joiner for the owner and the owner for
        // the joiner.
        if (opponentInfo != null) {
            return opponentInfo;
        }
        PlayerInfo info;
        if (isOwner()) {
            info = mMatchRoom.getJoinerPlayerInfo();
        } else {
            info = mMatchRoom.getOwnerPlayerInfo();
        }
        opponentInfo = info.buildPlayerInfoLite();
        return opponentInfo;
    }

    @Override
    public long opponentMoveWaitingTime() {
        // The remote-config limit used by the opponent countdown, exposed so the UI can show the
        // same value.
        return SDKRemoteConfigHelper.opponentMoveWaitingTime();
    }

    @Override
    public long ownMoveWaitingTime() {
        // The remote-config limit used by this side's own move countdown.
        return SDKRemoteConfigHelper.ownMoveWaitingTime();
    }

    @Override
    public void sendChatMessage(String msg) {
        if (gameRef != null && mGameRoom != null) {
            // When the opponent's sv is positive, player infos and the move body are removed, so
            // the write carries only the chat. Otherwise the last room, including any move, is
            // written again.
            if (opponentInfo().getSv() > 0) {
                mGameRoom.setOwnerPlayerInfo(null);
                mGameRoom.setJoinerPlayerInfo(null);
                mGameRoom.setMoveBody(null);
            }
            mGameRoom.setChatMessage(mPlayerId, msg);
            gameRef.setValue(mGameRoom);
        }
    }

    @Override
    public void sendMove(String move) {
        if (gameRef != null && mGameRoom != null) {
            // Same removal as for chat, clearing the chat instead. Starting the ack countdown
            // stops this side's own move countdown.
            if (opponentInfo().getSv() > 0) {
                mGameRoom.setOwnerPlayerInfo(null);
                mGameRoom.setJoinerPlayerInfo(null);
                mGameRoom.setChatMessage(null, null);
            }
            mGameRoom.setMoveBody(mPlayerId, move);
            gameRef.setValue(mGameRoom);
            startMyMoveAckWaitingTimer();
        }
    }

    @Override
    public void setGameFinished(boolean gameFinished) {
        isGameFinished = gameFinished;
        // A finished game has no turn left to time: the countdowns stop as on the manager's own ends.
        if (gameFinished) {
            removeListeners();
        }
    }

    @Override
    public void startGame() {
        // Only the toss winner creates the node, holding its own info; the other player waits for
        // it in onDataChange. Both players store the game id, start the join timeout and register
        // the connectivity receiver.
        if (mPlayerId.equals(mMatchRoom.getOwnerPlayerInfo().getUid())) {
            if (mMatchRoom.getFirstTurn() == 1) {
                mGameRoom = new GameRoom(mMatchRoom.getOwnerPlayerInfo(), null);
                gameRef.setValue(mGameRoom);
            }
        } else {
            if (mMatchRoom.getFirstTurn() == 2) {
                mGameRoom = new GameRoom(null, mMatchRoom.getJoinerPlayerInfo());
                gameRef.setValue(mGameRoom);
            }
        }
        PrefDao.saveStringVal(mActivity, "pref_last_saved_game_id", mMatchRoom.getGameId());
        startWaitingTimer();
        onStart();
    }

    @Override
    public View openChat(ViewGroup parent) {
        return SDKUiUtils.showEmojiPopup(parent, mActivity, mCallback);
    }

    @Override
    public boolean isGZIPEnabled() {
        // Always false.
        return false;
    }
}
