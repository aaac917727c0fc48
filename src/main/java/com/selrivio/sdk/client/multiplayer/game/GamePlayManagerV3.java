/*
 * Keeps one two-player, turn-based match in step through a single realtime-database node. Every
 * write turns the whole GameRoomV3 into JSON, gzips it and Base64-encodes it, and every
 * onDataChange decodes the node and compares it with the last room kept in mGameRoomV3. startGame
 * lets the first mover create the room, each side then fills in its own player info, and once both
 * infos are present the opponent is reported ready and a turn clock starts. Moves and chat travel
 * in fields of the room, and the receiver sets an ack flag that tells the sender its move arrived.
 * CountDownTimers, a one-shot waiting Timer and a connectivity receiver catch stalls, and each
 * terminal path nulls mCallback before teardown so only one outcome is reported.
 */
package com.selrivio.sdk.client.multiplayer.game;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.elo.GameStoreManager;

import com.selrivio.sdk.callback.GamePlayCallback;
import com.selrivio.sdk.callback.ServerTimeCallback;
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoiner;
import com.selrivio.sdk.dao.PlayerDao;
import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.entity.GameRoomV3;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The instance itself is the value listener on gameRef, so the same reference is passed to
 * removeEventListener when the session ends.
 */
public class GamePlayManagerV3 implements ValueEventListener, GamePlayManagerInterface {
    private final MatchRoom mMatchRoom;
    private final String mPlayerId;
    private final Activity mActivity;
    private final Gson gson = new Gson();
    /**
     * Holds the node after leaveGame has detached gameRef, so a later destroyRoomImmediately can
     * still delete it.
     */
    private com.google.firebase.database.DatabaseReference expiredGameRef;
    private com.google.firebase.database.DatabaseReference gameRef;
    /**
     * Last room state seen or written, and the baseline that onDataChange compares against (for
     * example the ack flag); it stays null until startGame creates a room or one arrives.
     */
    private GameRoomV3 mGameRoomV3;
    /**
     * Every terminal path sets this to null, and many checks treat a null callback as "session
     * over".
     */
    private GamePlayCallback mCallback;
    private PlayerInfoLite myInfo;
    private PlayerInfoLite opponentInfo;
    private Timer waitingTimer;
    private CountDownTimer myMoveWaitingTimer;
    private CountDownTimer opponentMoveWaitingTimer;
    private CountDownTimer myMoveAckTimer;
    /**
     * Set once both player infos have appeared; until then onDataChange runs the handshake branch
     * instead of move and chat handling.
     */
    private boolean isOpponentReady;
    /**
     * When true, opponentLeft and onError are suppressed and onDestroy skips leaveGame;
     * onNetworkLost and quitGame still fire.
     */
    private boolean isGameFinished = false;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Subscribes at once, so room updates arrive even before startGame. The receiver is only
     * created here; onStart registers it.
     */
    public GamePlayManagerV3(Activity activity, String playerId, MatchRoom matchRoom, GamePlayCallback callback) {
        this.mPlayerId = playerId;
        this.mMatchRoom = matchRoom;
        this.mCallback = callback;
        this.mActivity = activity;
        gameRef = SDKRemoteDatabaseHelper.gameRoomRecord(matchRoom.getGameId());
        gameRef.addValueEventListener(this);
        networkChangeReceiver = new NetworkChangeReceiver();
    }

    /**
     * Works out the cause of silence from the other side. Reachability is probed on the thread
     * pool, and the result is handled back on the main thread. If reachable, the opponent is
     * blamed; if not, our own network is. The prefix tags the analytics label, so "Ack" yields
     * "Ack_checkNetwork_Connected".
     */
    private void checkNetworkForOpponentLeft(final String prefix) {
        try {
            AppExecutors.threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean isConnected = SDKNetworkHelper.isGoogleAvailable();
                    AppExecutors.mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // network is available
                            if (isConnected) {
                                SDKAnalyticsCommon.sendEvent(mActivity, "SDK_ConnectionLost",
                                        prefix + "_checkNetwork_Connected", "checkNetwork_Connected");
                                handleOpponentLeft();
                            } else {
                                SDKAnalyticsCommon.sendEvent(mActivity, "SDK_ConnectionLost",
                                        prefix + "_checkNetwork_NotConnected", "checkNetwork_NotConnected");
                                handleNetworkLost();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(), e);
        }
    }

    /**
     * A null room returns null, and postData writes that null, which deletes the node in the
     * realtime database. The pipeline is Gson JSON, then UTF-8 bytes, then gzip, then Base64
     * DEFAULT, and decodeCompressedGameRoomV3 reverses it in the opposite order.
     */
    public static String compressGameRoomV3(GameRoomV3 gameRoomV3) {
        if (gameRoomV3 == null)
            return null;
        try {
            String jsonString = new Gson().toJson(gameRoomV3);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(baos);
            gz.write(jsonString.getBytes("UTF-8"));
            // Closing must come before toByteArray, because close flushes the remaining deflate
            // output and the gzip trailer; without it the other side could not inflate the
            // payload.
            gz.close();

            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        } catch (IOException e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
        return null;
    }

    /**
     * Returns null on an IOException; onDataChange treats a null result like an empty node.
     */
    private GameRoomV3 decodeCompressedGameRoomV3(com.google.firebase.database.DataSnapshot dataSnapshot) {
        try {
            String encodedData = dataSnapshot.getValue(String.class);
            byte[] decoded = Base64.decode(encodedData, Base64.DEFAULT);
            ByteArrayInputStream by = new ByteArrayInputStream(decoded);
            GZIPInputStream gzipInputStream = new GZIPInputStream(by);
            InputStreamReader reader = new InputStreamReader(gzipInputStream, "UTF-8");


            final StringBuilder outStr = new StringBuilder();
            char[] buffer = new char[1024];
            int numRead = 0;
            // read returns -1 at the end of the stream, which ends the loop; chunks of up to 1024
            // chars are appended in order.
            while ((numRead = reader.read(buffer)) > 0) {
                outStr.append(buffer, 0, numRead);
            }
            reader.close();
            gzipInputStream.close();

            return gson.fromJson(outStr.toString(), GameRoomV3.class);
        } catch (IOException e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
        return null;
    }

    /**
     * Handles two cases. If still subscribed, listening stops and the node is deleted, but only if
     * a room was ever known. If leaveGame already detached gameRef, the node kept in
     * expiredGameRef is deleted. Either way, timers and the receiver are stopped afterwards.
     */
    private void destroyRoomImmediately() {
        if (gameRef != null) {
            gameRef.removeEventListener(this);
            if (mGameRoomV3 != null) {
                postData(null);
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
     * Takes the callback and nulls the field before teardown. Timer or listener events that fire
     * during teardown then find no callback and cannot report a second outcome.
     */
    private void handleNetworkLost() {
        GamePlayCallback temp = mCallback;
        mCallback = null;
        destroyRoomImmediately();
        if (temp != null) {
            temp.onNetworkLost();
        }
    }

    /**
     * Same take-and-null pattern, but the opponentLeft report is skipped once the game is marked
     * finished.
     */
    private void handleOpponentLeft() {
        GamePlayCallback temp = mCallback;
        mCallback = null;
        destroyRoomImmediately();
        if (temp != null && !isGameFinished) {
            temp.opponentLeft();
        }
    }

    private void handleRoomError() {
        GamePlayCallback temp = mCallback;
        mCallback = null;
        destroyRoomImmediately();
        if (temp != null && !isGameFinished) {
            temp.onError();
        }
    }

    /**
     * Records the other side as a recent player: the joiner when we own the room, otherwise the
     * owner.
     */
    private void onOpponentReady() {
        isOpponentReady = true;
        mCallback.opponentReady();
        PlayerDao.insertRecentPlayer(null, isOwner() ?
                mMatchRoom.getJoinerPlayerInfo().buildRecentPlayerInfo() :
                mMatchRoom.getOwnerPlayerInfo().buildRecentPlayerInfo());
    }

    /**
     * The chat field carries both control phrases and free text. The trimmed message is matched
     * exactly against the three draw requests, which are passed to drawMethod, and then against
     * the decline phrase. Emojis match their description without regard to case. Anything else is
     * delivered as the raw, untrimmed message.
     */
    private void parseMessage(String msg) {
        String trimmedMsg = msg.trim();
        if ("Asking for  Draw!?".equals(trimmedMsg) || "Asking for without result moves Draw!?".equals(trimmedMsg)
                || "Asking for Threefold repetition Draw!?".equals(trimmedMsg)) {
            mCallback.onDrawRequestReceived(SDKGameResultMethod.drawMethod(trimmedMsg));
        } else if ("Declined Draw  Request!!".equals(msg.trim())) {
            mCallback.onDrawRequestDeclined();
        } else {
            EmojiChat[] emojiChats = EmojiChat.values();
            for (EmojiChat emoji : emojiChats) {
                if (emoji.description().equalsIgnoreCase(msg.trim())) {
                    mCallback.onEmojiReceived(emoji);
                    return;
                }
            }
            mCallback.onChatMessageReceived(msg);
        }
    }

    private void postData(final GameRoomV3 gameRoomV3) {
        // A null room (a deletion) or one that already has a creation time is written straight
        // away.
        if (gameRoomV3 == null || gameRoomV3.getCt() != 0) {
            gameRef.setValue(compressGameRoomV3(gameRoomV3));
            return;
        }
        // a room without a creation time is stamped with the server time first
        SDKRemoteDatabaseHelper.getServerTime(new ServerTimeCallback() {
            @Override
            public void onSuccess(long serverTime) {
                if (serverTime > 0) {
                    gameRoomV3.setCt(serverTime);
                    if (gameRef != null) {
                        gameRef.setValue(compressGameRoomV3(gameRoomV3));
                    }
                } else {
                    // A non-positive server time is handled the same way as a failed lookup: as
                    // lost network.
                    handleNetworkLost();
                }
            }

            @Override
            public void onFailed() {
                handleNetworkLost();
            }
        });
    }

    /**
     * The receiver field is nulled after unregistering, so a second call does not unregister
     * again, and onStart creates a new one. waitingTimer is cancelled but kept, so
     * startWaitingTimer will not schedule another.
     */
    private void removeListeners() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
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
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    /**
     * Every start method stops all three turn timers first, so at most one of them runs. This one
     * covers the gap after sending a move: if no ack arrives within ownMoveAckWaitingTime, a
     * network check runs with the "Ack" tag.
     */
    private void startMyMoveAckWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();
            myMoveAckTimer = new CountDownTimer(SDKRemoteConfigHelper.ownMoveAckWaitingTime(),
                    1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    checkNetworkForOpponentLeft("Ack");
                }
            };

            myMoveAckTimer.start();
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    /**
     * Our own turn clock. Each one-second tick is forwarded to the UI, and on expiry the session
     * ends and quitGame is reported for this player.
     */
    private void startMyMoveWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();
            myMoveWaitingTimer = new CountDownTimer(SDKRemoteConfigHelper.ownMoveWaitingTime(),
                    1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mCallback != null) {
                        mCallback.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    GamePlayCallback temp = mCallback;
                    mCallback = null;
                    destroyRoomImmediately();
                    if (temp != null) {
                        temp.quitGame();
                    }
                }
            };

            myMoveWaitingTimer.start();
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    /**
     * The opponent's turn clock. It has no UI ticks, and on expiry it runs the network check with
     * the "Opp" tag to decide between opponent-left and network-lost.
     */
    private void startOpponentMoveWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();
            opponentMoveWaitingTimer = new CountDownTimer(
                    SDKRemoteConfigHelper.opponentMoveWaitingTime(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    checkNetworkForOpponentLeft("Opp");
                }
            };
            opponentMoveWaitingTimer.start();
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    private void startWaitingTimer() {
        // The guard allows only one waiting timer per manager, even after it has been cancelled.
        if (waitingTimer != null) {
            return;
        }
        waitingTimer = new Timer();
        // A one-shot task after waitingTime. If at that moment a room exists, the session is live
        // and the opponent is still not ready, opponent-left is reported; otherwise nothing
        // happens and nothing is rescheduled.
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (mGameRoomV3 != null && mCallback != null && !isOpponentReady) {
                        waitingTimer.cancel();
                        waitingTimer = null;
                        // java.util.Timer runs on its own thread, so the handling is posted to the
                        // main thread, where the other handlers run.
                        AppExecutors.mainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                handleOpponentLeft();
                            }
                        });
                    }
                } catch (Exception e) {
                    SDKLoggingHelper.logException(QuickMatchRoomJoiner.class.getSimpleName(), e);
                }
            }
        }, SDKRemoteConfigHelper.waitingTime());
    }

    /**
     * Cancelling leaves the field set; cancelling a timer that has finished or was already
     * cancelled has no further effect.
     */
    private void stopMyMoveAckWaitingTimer() {
        try {
            if (myMoveAckTimer != null) {
                myMoveAckTimer.cancel();
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    private void stopMyMoveWaitingTimer() {
        try {
            if (myMoveWaitingTimer != null) {
                myMoveWaitingTimer.cancel();
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    private void stopOpponentMoveWaitingTimer() {
        try {
            if (opponentMoveWaitingTimer != null) {
                opponentMoveWaitingTimer.cancel();
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    @Override
    public void closeChat(ViewGroup frameLayout, boolean isPortrait) {
        // Portrait uses the popup helper. Landscape empties the container and hides it with
        // INVISIBLE, which keeps its layout space.
        if (isPortrait) {
            SDKUiUtils.hideEmojiPopup(frameLayout);
        } else {
            frameLayout.removeAllViews();
            frameLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void closeOpponentInfo(ViewGroup frameLayout, boolean isPortrait) {
        if (isPortrait) {
            SDKUiUtils.hideOpponentInfoPopup(frameLayout);
        } else {
            frameLayout.removeAllViews();
            frameLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isOwner() {
        // Ownership means our player id equals the owner's uid in the match room.
        return mPlayerId.equals(mMatchRoom.getOwnerPlayerInfo().getUid());
    }

    @Override
    public boolean isTossWon() {
        // firstTurn 1 means the owner moves first and 2 means the joiner does. For example, a
        // joiner with firstTurn 2 gets true; any other value gives false on both sides.
        if (isOwner())
            return mMatchRoom.getFirstTurn() == 1;
        else
            return mMatchRoom.getFirstTurn() == 2;
    }

    @Override
    public void leaveGame() {
        // The listener is removed first, so our own inactive write does not come back into
        // onDataChange.
        if (gameRef != null) {
            gameRef.removeEventListener(this);
            // Only an active room is marked inactive, together with our id. The opponent's
            // inactive branch compares getQui with its own id. The node then moves to
            // expiredGameRef so teardown can still delete it.
            if (mGameRoomV3 != null && mGameRoomV3.isAct()) {
                mGameRoomV3.setAct(false, mPlayerId);
                postData(mGameRoomV3);
                expiredGameRef = gameRef;
                gameRef = null;
            }
        }
        removeListeners();
    }

    @Override
    public long matchStartTime() {
        // Requires a room to exist; it returns the server creation time stamped by postData.
        return mGameRoomV3.getCt();
    }

    @Override
    public PlayerInfoLite myInfo() {
        if (myInfo != null)
            return myInfo;

        // If the client supports avatars and our info has none, the store user's avatar is copied
        // onto the match room's PlayerInfo before the lite copy is built and cached.
        PlayerInfo playerInfo = isOwner() ?
                mMatchRoom.getOwnerPlayerInfo() :
                mMatchRoom.getJoinerPlayerInfo();
        if (GameStoreManager.getInstance().getClient().isAvatarSupported()
                && SDKUiUtils.isEmpty(playerInfo.getAvatarId())) {
            playerInfo.setAvatarId(GameStoreManager.getInstance().getUser().getAvatarId());
        }
        myInfo = playerInfo.buildPlayerInfoLite();
        return myInfo;
    }

    @Override
    public synchronized void onCancelled(@NonNull DatabaseError databaseError) {
        // A cancelled listener ends the session through the room-error path.
        SDKLoggingHelper.log("GameManager", "Cancelled: " + databaseError.getMessage());
        handleRoomError();
    }

    @Override
    public synchronized void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
        // An empty snapshot before any room was known, such as the first callback for a missing
        // node, is ignored.
        if (dataSnapshot.getValue() != null || mGameRoomV3 != null) {
            GameRoomV3 newGameRoomV3 = dataSnapshot.getValue() == null ? null : decodeCompressedGameRoomV3(dataSnapshot);
            // The node emptied while our last known room was active and the session still live,
            // which means the other side deleted it.
            if ((newGameRoomV3 == null && mGameRoomV3 != null) && (mCallback != null)
                    && (mGameRoomV3.isAct())) {
                handleOpponentLeft();
                return;
            }
            // Stops on an undecodable room or an ended session. It also stops, before readiness,
            // on a room that has neither player info.
            if (newGameRoomV3 == null
                    || mCallback == null
                    || (!isOpponentReady && newGameRoomV3.getOpi() == null && newGameRoomV3.getJpi() == null)) {
                return;
            }

            if (newGameRoomV3.isAct()) {
                // Caches the server creation time in preferences.
                if (newGameRoomV3.getCt() > 0) {
                    PrefDao.saveLongVal(mActivity, "pref_server_time",
                            newGameRoomV3.getCt());
                }
                // Handshake: each side writes its own info if it is missing (the owner writes opi,
                // the joiner writes jpi) and reports readiness once the other's info is present.
                // For example, the owner moves first and creates the room with opi. The joiner
                // sees jpi missing and writes it. Both then receive a room holding both infos and
                // each calls onOpponentReady.
                if (!isOpponentReady) {
                    if (isOwner()) {
                        if (newGameRoomV3.getOpi() == null) {
                            newGameRoomV3.setOpi(mMatchRoom.getOwnerPlayerInfo());
                            postData(newGameRoomV3);
                        } else if (newGameRoomV3.getJpi() != null) {
                            onOpponentReady();
                        }
                    } else {
                        if (newGameRoomV3.getJpi() == null) {
                            newGameRoomV3.setJpi(mMatchRoom.getJoinerPlayerInfo());
                            postData(newGameRoomV3);
                        } else if (newGameRoomV3.getOpi() != null) {
                            onOpponentReady();
                        }
                    }
                    // Runs on every handshake update, so the turn clock that isTossWon picks is
                    // restarted each time.
                    mGameRoomV3 = newGameRoomV3;
                    if (isTossWon()) {
                        startMyMoveWaitingTimer();
                    } else {
                        startOpponentMoveWaitingTimer();
                    }
                } else {
                    if (newGameRoomV3.getMb() != null) {
                        // si identifies the sender of the move. An opponent's unacked move is
                        // acked in the room, our clock starts and the move is delivered. The same
                        // move arriving again already acked, for example as the echo of our ack
                        // write, is skipped.
                        if (!newGameRoomV3.getSi().equals(mPlayerId)) {
                            if (!newGameRoomV3.isAck()) {
                                newGameRoomV3.setAck(true);
                                postData(newGameRoomV3);
                                startMyMoveWaitingTimer();
                                mCallback.onMoveReceived(newGameRoomV3.getMb());
                            }
                        } else if (newGameRoomV3.isAck() && !mGameRoomV3.isAck()) {
                            startOpponentMoveWaitingTimer();
                            mCallback.onMoveSent();
                        }
                    }
                    // A chat from the opponent (csi is not our id) is parsed, then cleared and
                    // written back so it is not delivered again; our own messages are skipped.
                    if (newGameRoomV3.getCm() != null && !newGameRoomV3.getCm().isEmpty()
                            && newGameRoomV3.getCsi() != null && !newGameRoomV3.getCsi()
                            .equals(mPlayerId)) {
                        parseMessage(newGameRoomV3.getCm());
                        newGameRoomV3.setCm(null, null);
                        postData(newGameRoomV3);
                    }
                    // Stored as the baseline for the next ack comparison.
                    mGameRoomV3 = newGameRoomV3;
                }
            } else {
                // Inactive rooms are handled only while we are still subscribed.
                if (gameRef != null) {
                    mGameRoomV3 = newGameRoomV3;
                    // A quitter id other than ours means the opponent left, while our own id means
                    // nothing more to do. No quitter id leads to a network check with the
                    // "inactive" tag.
                    if (newGameRoomV3.getQui() != null && !newGameRoomV3.getQui().isEmpty()) {
                        if (!newGameRoomV3.getQui().equals(mPlayerId)) {
                            handleOpponentLeft();
                        }
                    } else {
                        checkNetworkForOpponentLeft("inactive");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The callback is nulled first, so nothing is reported during teardown.
        mCallback = null;
        // An active, unfinished room is first marked inactive with leaveGame. Then
        // destroyRoomImmediately deletes the node through expiredGameRef. The opponent therefore
        // sees either the inactive room or the deletion, and both lead it to opponent-left.
        if (gameRef != null && mGameRoomV3 != null && mGameRoomV3.isAct() && !isGameFinished) {
            leaveGame();
        }
        destroyRoomImmediately();
    }

    @Override
    public void onStart() {
        try {
            // onStop nulls the receiver, so a new one is created here.
            if (networkChangeReceiver == null)
                networkChangeReceiver = new NetworkChangeReceiver();

            mActivity.registerReceiver(networkChangeReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    @Override
    public void onStop() {
        try {
            // unregisterReceiver throws for a receiver that is not registered; the catch logs that
            // case.
            if (networkChangeReceiver != null) {
                mActivity.unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
        }
    }

    @Override
    public View openChat(ViewGroup viewGroup, int x, int y) {
        // The callback may already be null here if the session has ended.
        return SDKUiUtils.showEmojiPopup(viewGroup, mActivity, mCallback, x, y);
    }

    @Override
    public View openChat(ViewGroup viewGroup) {
        return SDKUiUtils.showEmojiPopup(viewGroup, mActivity, mCallback);
    }

    @Override
    public PopupWindow openLandscapeChat(PopupWindow popupWindow, View view) {
        // After the session ends, the window passed in is returned unchanged.
        if (mCallback != null) {
            return SDKUiUtils.showLandscapeEmojiWindow(popupWindow, mActivity, view, mCallback);
        }
        return popupWindow;
    }

    @Override
    public View openOpponentInfoPopup(ViewGroup viewGroup) {
        return SDKUiUtils.showOpponentInfoPopup(viewGroup, mActivity, opponentInfo());
    }

    @Override
    public PlayerInfoLite opponentInfo() {
        if (opponentInfo != null)
            return opponentInfo;
        // Built once from the other side's match-room info and cached.
        opponentInfo = isOwner() ?
                mMatchRoom.getJoinerPlayerInfo().buildPlayerInfoLite() :
                mMatchRoom.getOwnerPlayerInfo().buildPlayerInfoLite();
        return opponentInfo;
    }

    @Override
    public long opponentMoveWaitingTime() {
        return SDKRemoteConfigHelper.opponentMoveWaitingTime();
    }

    @Override
    public long ownMoveWaitingTime() {
        return SDKRemoteConfigHelper.ownMoveWaitingTime();
    }

    @Override
    public void sendChatMessage(String nextMessage) {
        if (gameRef != null && mGameRoomV3 != null) {
            // When the opponent's sv is above zero, the player infos and any move are removed from
            // the kept room before writing, so the write carries only the chat; with sv 0 the full
            // room is rewritten.
            if (opponentInfo().getSv() > 0) {
                mGameRoomV3.setOpi(null);
                mGameRoomV3.setJpi(null);
                mGameRoomV3.setMb(null);
            }
            mGameRoomV3.setCm(mPlayerId, nextMessage);
            postData(mGameRoomV3);
        }
    }

    @Override
    public void sendMove(String nextMove) {
        if (gameRef != null && mGameRoomV3 != null) {
            // Same sv rule as for chat, except the pending chat is cleared instead of the move.
            if (opponentInfo().getSv() > 0) {
                mGameRoomV3.setOpi(null);
                mGameRoomV3.setJpi(null);
                mGameRoomV3.setCm(null, null);
            }
            mGameRoomV3.setMb(mPlayerId, nextMove);
            postData(mGameRoomV3);
            // Starts the wait for the receiver's ack.
            startMyMoveAckWaitingTimer();
        }
    }

    @Override
    public void setGameFinished(boolean gameFinished) {
        // Besides this flag, which later suppresses opponentLeft and onError and makes onDestroy
        // skip leaveGame, the timers and receiver are stopped.
        this.isGameFinished = gameFinished;
        // A finished game has no turn left to time: the countdowns stop as on the manager's own ends.
        if (gameFinished) {
            removeListeners();
        }
    }

    @Override
    public void startGame() {
        // Only the first mover creates the room, with just its own info. The other side waits for
        // that room through the listener.
        if (mPlayerId.equals(mMatchRoom.getOwnerPlayerInfo().getUid())) {
            if (mMatchRoom.getFirstTurn() == 1) {
                mGameRoomV3 = new GameRoomV3(mMatchRoom.getOwnerPlayerInfo(), null);
                postData(mGameRoomV3);
            }
        } else {
            if (mMatchRoom.getFirstTurn() == 2) {
                mGameRoomV3 = new GameRoomV3(null, mMatchRoom.getJoinerPlayerInfo());
                postData(mGameRoomV3);
            }
        }
        // Keeps the game id in preferences.
        PrefDao.saveStringVal(mActivity, "pref_last_saved_game_id",
                mMatchRoom.getGameId());
        // The waiting timer limits how long the handshake may take, and onStart registers the
        // connectivity receiver.
        startWaitingTimer();
        onStart();
    }

    @Override
    public boolean isGZIPEnabled() {
        // Payloads written by this manager are always gzipped and Base64-encoded.
        return true;
    }

    /**
     * Watches connectivity broadcasts during the match. A connected broadcast is only logged.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                final boolean isConnected = SDKNetworkHelper.isConnected(context);
                if (!isConnected) {
                    SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost",
                            "NetworkChange_NotConnected", "NetworkChange_NotConnected");

                    // Retries reachability on the thread pool, sleeping networkCheckDelay before
                    // each of up to networkCheckCounter attempts.
                    AppExecutors.threadPoolExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean isGoogleAvailable = false;
                                int i = 1;
                                // i counts one past the last attempt. With a counter of 3 and
                                // success on the second try, the loop ends with i equal to 3, so
                                // the label ends in "_3". A counter of 0 or less skips the loop
                                // and reports network lost at once.
                                while (i <= SDKRemoteConfigHelper.networkCheckCounter() && !isGoogleAvailable) {
                                    Thread.sleep(
                                            SDKRemoteConfigHelper.networkCheckDelay());
                                    isGoogleAvailable = SDKNetworkHelper.isGoogleAvailable();
                                    i++;
                                }
                                if (isGoogleAvailable) {
                                    SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost",
                                            "NetworkChange_GoogleAvailable",
                                            "NetworkChange_GoogleAvailable_" + i);
                                } else {
                                    // If no attempt succeeds, network lost is reported on the main
                                    // thread, like the other terminal paths.
                                    AppExecutors.mainThreadExecutor.execute(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    SDKAnalyticsCommon.sendEvent(context,
                                                            "SDK_ConnectionLost",
                                                            "NetworkChange_GoogleNotAvailable",
                                                            "NetworkChange_GoogleNotAvailable_");
                                                    handleNetworkLost();
                                                }
                                            });
                                }
                            } catch (Exception e) {
                                SDKLoggingHelper.logException(GamePlayManager.class.getSimpleName(),
                                        e);
                            }
                        }
                    });
                } else {
                    SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost",
                            "NetworkChange_Connected", "NetworkChange_Connected");
                }
            } catch (Exception e) {
                SDKLoggingHelper.logException(GamePlayManagerV3.class.getSimpleName(), e);
            }
        }
    }
}
