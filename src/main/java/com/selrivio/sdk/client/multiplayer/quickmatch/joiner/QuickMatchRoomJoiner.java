/*
 * Finds and claims an open quick-match room for the joining player, then watches that room until
 * its owner starts the match. queryRooms reads the variant's rooms table once, deletes the
 * player's own and expired rooms, and shuffles the open rooms into fetchedRooms. joinRoom then
 * tries those rooms in order, each with a transaction that writes this player as joiner. Once a
 * claim commits, this instance listens to the room node and starts a timer. onDataChange reports
 * the match when a first turn appears, while a timeout, a deleted room or another joiner makes it
 * give up or search again; lock serialises the timer task, onDataChange and destroyRoom.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.joiner;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements ValueEventListener so this same instance can be attached to, and later removed from,
 * the claimed room's node.
 */
public class QuickMatchRoomJoiner implements ValueEventListener {

    private DatabaseReference mRoomRef;
    private QuickMatchRoomJoinerCallback mCallback;
    /**
     * The room this player has claimed, or null when there is no claim; the transaction
     * completion, the timer task and onDataChange all test it before acting.
     */
    private MatchRoom mRoom;
    private PlayerInfo mPlayerInfo;
    /**
     * Reentrant so that destroyRoom can lock again when it is called from the timer task or from
     * onDataChange, which already hold the lock.
     */
    private Lock lock = new ReentrantLock();
    private Timer waitingTimer;
    private List<MatchRoom> fetchedRooms;
    /**
     * When false, a rooms read that is still pending is dropped on arrival instead of starting a
     * join.
     */
    private boolean isLookingForRooms = true;
    /**
     * Next position in fetchedRooms that joinRoom will try.
     */
    private int scannedIndex = 0;
    /**
     * Fixed at construction, so the expiry cutoff stays the same across re-queries.
     */
    private long serverTime;
    private Activity activity;
    /**
     * The two iteration counts are used only to build the RoomJoined analytics label.
     */
    private int gameVariant, roomCreateIteration, roomJoinIteration;

    public QuickMatchRoomJoiner(final Activity activity, final int gameVariant,
                                PlayerInfo mPlayerInfo, long serverTime,
                                QuickMatchRoomJoinerCallback callback,
                                int roomJoinIteration, int roomCreateIteration) {
        this.mCallback = callback;
        this.mPlayerInfo = mPlayerInfo;
        this.serverTime = serverTime;
        this.activity = activity;
        this.gameVariant = gameVariant;
        this.roomJoinIteration = roomJoinIteration;
        this.roomCreateIteration = roomCreateIteration;
    }

    /**
     * Compares both values in the same time units; with serverTime 100000 and expiryTime 30000,
     * any room created before 70000 counts as expired.
     */
    private boolean isExpiredRoom(MatchRoom room) {
        return room.getCreationTimeLong() < (serverTime - SDKRemoteConfigHelper.expiryTime());
    }

    /**
     * Tries fetched rooms one at a time; a failed claim calls joinRoom again from onComplete, so
     * the rooms are walked recursively until one is claimed or none are left.
     */
    private void joinRoom() {
        // An empty list, or one whose entries have all been tried, ends the search through
        // handleNoRooms.
        if (fetchedRooms == null || fetchedRooms.size() == 0
                || scannedIndex >= fetchedRooms.size()) {
            SDKLoggingHelper.log(
                    "QuickMatchMaker",
                    "QuickMatchRoomJoiner queryRooms All rooms scanned,No room found");
            handleNoRooms();
            return;
        }
        final MatchRoom room = fetchedRooms.get(scannedIndex);
        // Advanced before the transaction starts, so a failed attempt moves on to the next room.
        scannedIndex++;
        SDKRemoteDatabaseHelper.quickMatchRoomRecord(
                room.getRoomId(), gameVariant).runTransaction(
                        new Transaction.Handler() {
                            @NonNull
                            @Override
                            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                                MatchRoom remoteRoom = mutableData.getValue(MatchRoom.class);
                                if (remoteRoom != null) {
                                    SDKLoggingHelper.log("QuickMatchMaker",
                                            "QuickMatchRoomJoiner joinRoom start");
                                    // Unclaimed: the room as read by queryRooms, with this player
                                    // added as joiner, is written over the node.
                                    if (remoteRoom.getJoinerPlayerInfo() == null) {
                                        SDKLoggingHelper.log("QuickMatchMaker",
                                                "QuickMatchRoomJoiner joinRoom set info");
                                        room.setJoinerPlayerInfo(mPlayerInfo);
                                        mRoom = room;
                                        mutableData.setValue(room);
                                        return Transaction.success(mutableData);
                                    } else if (!remoteRoom.getJoinerPlayerInfo().equals(mPlayerInfo)) {
                                        SDKLoggingHelper.log("QuickMatchMaker",
                                                "QuickMatchRoomJoiner joinRoom already occupied");
                                        mRoom = null;
                                    }
                                } else {
                                    SDKLoggingHelper.log("QuickMatchMaker",
                                            "QuickMatchRoomJoiner joinRoom null remote");
                                    mRoom = null;
                                }
                                // Returning success with the data unchanged leaves the node as it
                                // was; onComplete decides what to do from mRoom alone.
                                return Transaction.success(mutableData);
                            }

                            @Override
                            public void onComplete(@Nullable DatabaseError databaseError,
                                                   boolean committed,
                                                   @Nullable DataSnapshot dataSnapshot) {
                                SDKLoggingHelper.log("QuickMatchMaker",
                                        "QuickMatchRoomJoiner joinRoom onComplete");
                                // Claim committed: start watching the node for the owner's first
                                // turn, and start the timeout.
                                if (mRoom != null && databaseError == null) {
                                    SDKLoggingHelper.log("QuickMatchMaker",
                                            "QuickMatchRoomJoiner joinRoom onComplete onPlayerFound");
                                    mRoomRef = SDKRemoteDatabaseHelper.quickMatchRoomRecord(
                                            mRoom.getRoomId(), gameVariant);
                                    mRoomRef.addValueEventListener(QuickMatchRoomJoiner.this);
                                    if (mCallback != null) {
                                        mCallback.onPlayerFound(mRoom);
                                    }
                                    // With roomJoinIteration 2 and roomCreateIteration 1, the
                                    // label is "j_2_c_1".
                                    SDKAnalyticsCommon.sendCustomEvent(activity, "RoomJoined",
                                            "OnlineQuickMatch", "Success",
                                            "j_" + (roomJoinIteration) + "_c_" + (roomCreateIteration));
                                    startWaitingTimer();

                                } else if (databaseError != null) {
                                    SDKLoggingHelper.log("QuickMatchMaker",
                                            "QuickMatchRoomJoiner joinRoom onComplete databaseError");
                                    joinRoom();
                                } else {
                                    SDKLoggingHelper.log("QuickMatchMaker",
                                            "QuickMatchRoomJoiner joinRoom onComplete no error query again");
                                    joinRoom();
                                }
                            }
                        });
    }

    /**
     * Stops any pending rooms read from being used, asks the callback to query again, and then
     * clears it.
     */
    private void queryAgain() {
        isLookingForRooms = false;
        mCallback.queryAgain();
        mCallback = null;
    }

    /**
     * Ends the search: reports noRoomsAvailable and clears mCallback so that later events do not
     * report again.
     */
    private void handleNoRooms() {
        isLookingForRooms = false;
        mCallback.noRoomsAvailable();
        mCallback = null;
    }

    /**
     * While a timer object is held, a second call does nothing; after the delay the task gives up
     * a room whose owner has not yet started.
     */
    private void startWaitingTimer() {
        if (waitingTimer != null) {
            return;
        }
        waitingTimer = new Timer();
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                lock.lock();
                try {
                    // Acts only if a room is still held and the callback is still set, with no
                    // first turn yet (-1); a found match clears mCallback, so in that case the
                    // task does nothing.
                    if (mRoom != null && mCallback != null && mRoom.getFirstTurn() == -1 && mRoomRef != null) {
                        // Cancelled here, which lets the running task finish, and cleared first so
                        // that destroyRoom skips cancelling it again.
                        waitingTimer.cancel();
                        waitingTimer = null;
                        destroyRoom();
                        handleNoRooms();
                    }
                } catch (Exception e) {
                    SDKLoggingHelper.logException(QuickMatchRoomJoiner.class.getSimpleName(), e);
                } finally {
                    lock.unlock();
                }
            }
        }, SDKRemoteConfigHelper.waitingTime());
    }

    /**
     * Deletes the claimed room node, stops listening to it and cancels the timer, without
     * notifying the callback.
     */
    private void destroyRoom() {
        try {
            // Cleared before the node is deleted, so any onDataChange for that deletion fails its
            // mRoom check and does nothing.
            mRoom = null;
            lock.lock();
            if (mRoomRef != null) {
                mRoomRef.setValue(null);
                mRoomRef.removeEventListener(this);
            }
            mRoomRef = null;
            if (waitingTimer != null) {
                waitingTimer.cancel();
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {
        // -3: permission denied
        if (error.getCode() == -3) {
            // Drops the claim without deleting the node, then searches the table again.
            mRoom = null;
            mRoomRef.removeEventListener(this);
            mRoomRef = null;
            queryRooms();
        } else if (error.getMessage().contains("because the client is offline")) {
            SDKAnalyticsCommon.sendCustomEvent(activity, "QuickMatchMakerFailed",
                    "OnlineQuickMatch", "Failed",
                    "Client_Offline");
            mCallback.onFail();
            mCallback = null;
        } else {
            // Any other error deletes the claimed room and ends the search.
            destroyRoom();
            handleNoRooms();
        }
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        try {
            lock.lock();
            MatchRoom room = dataSnapshot.getValue(MatchRoom.class);
            // Acts only while a claim is held; events that arrive after destroyRoom or after a
            // match are ignored.
            if (mRoom != null && mRoomRef != null) {
                // The room node was deleted, so the claim is gone.
                if (room == null) {
                    destroyRoom();
                    handleNoRooms();
                    return;
                }
                // Another player is now the joiner: give up the room without deleting it and query
                // the table again.
                if (!mPlayerInfo.equals(room.getJoinerPlayerInfo())) {
                    mRoom = null;
                    mRoomRef.removeEventListener(this);
                    mRoomRef = null;
                    queryRooms();
                } else if (room.getFirstTurn() != -1) {
                    mRoom = room;
                    if (mCallback != null) {
                        mCallback.onMatchFound(room);
                        mCallback = null;
                    }
                    // The listener is removed before the node is deleted, so the deletion is not
                    // delivered back to this method.
                    mRoomRef.removeEventListener(this);
                    mRoomRef.setValue(null);
                    mRoomRef = null;
                    if (waitingTimer != null) {
                        waitingTimer.cancel();
                    }
                    SDKLoggingHelper.log(QuickMatchRoomJoiner.class.getSimpleName(), "Found match, onComplete");
                }
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /**
     * Entry point, also re-entered after a lost claim; it resets the scan state and reads the
     * rooms table once.
     */
    public void queryRooms() {
        SDKLoggingHelper.log("QuickMatchMaker",
                "QuickMatchRoomJoiner queryRooms");
        final DatabaseReference
                reference = SDKRemoteDatabaseHelper.quickMatchRoomsTable(gameVariant);
        SDKLoggingHelper.log("QuickMatchMaker",
                "QuickMatchRoomJoiner queryRooms reference");
        this.fetchedRooms = new ArrayList<>();
        scannedIndex = 0;
        isLookingForRooms = true;
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (databaseError.getMessage().contains("because the client is offline")) {
                    SDKAnalyticsCommon.sendCustomEvent(activity, "QuickMatchMakerFailed",
                            "OnlineQuickMatch", "Failed",
                            "Client_Offline");
                    mCallback.onFail();
                    mCallback = null;
                } else {
                    SDKLoggingHelper.log("QuickMatchMaker",
                            "QuickMatchRoomJoiner queryRooms onCancelled");
                    handleNoRooms();
                }
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // False after leaveRoom or a finished search, so a late answer does not start a
                // join.
                if (!isLookingForRooms) {
                    reference.removeEventListener(this);
                    return;
                }

                SDKLoggingHelper.log("QuickMatchMaker",
                        "QuickMatchRoomJoiner queryRooms onDataChange");
                for (DataSnapshot currentSnapshot : dataSnapshot.getChildren()) {
                    if (currentSnapshot == null) {
                        continue;
                    }
                    MatchRoom room = currentSnapshot.getValue(MatchRoom.class);
                    // Skips rooms that cannot be read, rooms that already have a joiner, and rooms
                    // whose owner has no uid.
                    if (room == null || room.getJoinerPlayerInfo() != null || room.getOwnerPlayerInfo().getUid() == null) {
                        SDKLoggingHelper.log("QuickMatchMaker",
                                "QuickMatchRoomJoiner queryRooms occupied room");
                        continue;
                    }
                    // own or expired rooms are removed from the table
                    if (room.getOwnerPlayerInfo().getUid().equals(mPlayerInfo.getUid()) || isExpiredRoom(room)) {
                        SDKLoggingHelper.log("QuickMatchMaker",
                                "QuickMatchRoomJoiner queryRooms ownRoom or Expired Room");
                        SDKRemoteDatabaseHelper.quickMatchRoomRecord(room.getRoomId(), gameVariant).setValue(null);
                        continue;
                    }
                    fetchedRooms.add(room);
                }
                reference.removeEventListener(this);
                // No usable rooms after filtering ends the search at once.
                if (fetchedRooms == null || fetchedRooms.size() <= 0) {
                    SDKLoggingHelper.log("QuickMatchMaker",
                            "QuickMatchRoomJoiner queryRooms No room found");
                    handleNoRooms();
                } else {
                    SDKLoggingHelper.log("QuickMatchMaker",
                            "QuickMatchRoomJoiner empty room");
                    // Cleared before the join starts, so this search does not start another join.
                    isLookingForRooms = false;
                    // Randomises the order in which joinRoom tries the rooms.
                    Collections.shuffle(fetchedRooms);
                    joinRoom();
                }
            }
        });
    }

    /**
     * Releases any claimed room without notifying the callback; a rooms read still pending is then
     * ignored.
     */
    public void leaveRoom() {
        isLookingForRooms = false;
        destroyRoom();
    }
}
