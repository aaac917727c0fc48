/*
 * Asks to join a shared match room and waits for the outcome. joinRoom listens on the room record,
 * adds this player as a requester inside a transaction and starts the waiting timer. In
 * onDataChange, a toBeJoiner naming this player lets it promote itself to joiner and write the
 * room back. A set firstTurn with this player as joiner reports startGame. Another player named in
 * either field reports declined, and a missing record reports onFail. mCallback also marks the
 * joiner as active: destroyRoom and handleDeclined act only while it and mRoomRef are set, and
 * they clear it.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.join.sharedroom;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.elo.GameStoreManager;

import androidx.annotation.NonNull;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SharedRoomJoiner implements ValueEventListener {
    private DatabaseReference mRoomRef;
    private PlayerInfo mPlayerInfo;
    private SharedRoomJoinerCallback mCallback;
    private MatchRoom mRoom;
    /**
     * Taken only by onDataChange, so each snapshot is handled as one step.
     */
    private Lock lock = new ReentrantLock();
    private Timer waitingTimer;

    public SharedRoomJoiner(MatchRoom matchRoom, PlayerInfo playerInfo, SharedRoomJoinerCallback callback){
        this.mRoom = matchRoom;
        this.mPlayerInfo  = playerInfo;
        this.mCallback = callback;
    }

    /**
     * Requires both mCallback and mRoomRef and clears mCallback first, so a second call does
     * nothing. If the last known room lists this player only as a requester, the stored record is
     * left as it is.
     */
    private void destroyRoom(){
        try{
            if(mCallback!=null && mRoomRef!=null){
                mCallback = null;
                mRoomRef.removeEventListener(this);
                // Only clear the room when this player was the accepted or pending joiner
                if(mRoom!=null && (mRoom.getJoinerPlayerInfo()!=null
                        && mRoom.getJoinerPlayerInfo().getUid().equals(mPlayerInfo.getUid()) ||
                        (mRoom.getToBeJoiner()!=null &&
                                mRoom.getToBeJoiner().getUid().equals(mPlayerInfo.getUid())))){
                    mRoomRef.setValue(null);
                }
                mRoomRef = null;
                mRoom = null;
                if(waitingTimer!=null){
                    waitingTimer.cancel();
                }
            }
        }catch (Exception e){
            GameStoreManager.getInstance().getClientCallback().logException(SharedRoomJoiner.class.getSimpleName(),e);
        }
    }

    /**
     * Unlike destroyRoom, keeps the stored record and reports declined. The callback is copied to
     * a local first so it can still be called after mCallback is cleared.
     */
    private void handleDeclined(){
        try {
            if (mCallback != null && mRoomRef != null) {
                mRoom = null;
                SharedRoomJoinerCallback c = mCallback;
                mCallback = null;
                mRoomRef.removeEventListener(this);
                mRoomRef = null;
                c.declined();
                if(waitingTimer!=null){
                    waitingTimer.cancel();
                }
            }
        }catch (Exception e){
            GameStoreManager.getInstance().getClientCallback().logException(SharedRoomJoiner.class.getSimpleName(),e);
        }
    }

    private void startWaitingTimer(){
        if(waitingTimer!=null) return;
        waitingTimer = new Timer();
        // Gives up when the game has not been started within the configured waiting time
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (mRoom != null && mCallback!=null && mRoom.getFirstTurn() == -1) {
                        if (mRoomRef == null){
                            return;
                        }
                        // Copied because destroyRoom clears mCallback.
                        SharedRoomJoinerCallback callback = mCallback;
                        destroyRoom();
                        waitingTimer = null;
                        callback.onFail();
                    }
                }catch (Exception e){
                    SDKLoggingHelper.logException(SharedRoomJoiner.class.getSimpleName(),e);
                }
            }
        },SDKRemoteConfigHelper.waitingTime());
    }

    public void joinRoom(String roomId) {
        mRoomRef = SDKRemoteDatabaseHelper.getSharedMatchRoomRef(roomId);
        mRoomRef.addValueEventListener(this);
        // mRoom must be the room passed to the constructor. This player is added as a requester
        // to the stored record inside a transaction.
        mRoom.addRequester(mPlayerInfo);
        // Firebase reruns doTransaction when the value it used is stale, so a request added at the
        // same time by another player is not overwritten. A null current value is committed
        // unchanged.
        mRoomRef.runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                MatchRoom current = currentData.getValue(MatchRoom.class);
                if (current != null) {
                    current.addRequester(mPlayerInfo);
                    currentData.setValue(current);
                }
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
            }
        });
        startWaitingTimer();
    }

    public void leaveRoom(){
        destroyRoom();
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        try {
            lock.lock();
            MatchRoom room = snapshot.getValue(MatchRoom.class);

            if(mRoomRef == null)
                return;
            // A null callback means a result was already given or the joiner was torn down.
            SharedRoomJoinerCallback callback = mCallback;
            if(callback == null)
                return;
            if (room == null) {
                destroyRoom();
                callback.onFail();
            } else if (room.getJoinerPlayerInfo()!=null) {
                if(room.getJoinerPlayerInfo().getUid().equals(mPlayerInfo.getUid())) {
                    // While firstTurn is -1 this player is accepted but still waits for the game
                    // to begin.
                    if (room.getFirstTurn() != -1) {
                        mRoom = room;
                        if(mCallback!=null) {
                            mCallback.startGame(room);
                            mCallback = null;
                        }
                        mRoomRef.removeEventListener(this);
                        mRoomRef.setValue(null);
                        mRoomRef = null;
                        SDKLoggingHelper.log(SharedRoomJoiner.class.getSimpleName(), "Found match, onComplete");
                    }
                } else {
                    mRoom = room;
                    handleDeclined();
                }
            } else if (room.getToBeJoiner() != null) {
                // This player was picked, so it moves itself from toBeJoiner to joiner; the write
                // returns as a snapshot that takes the joiner branch.
                if(room.getToBeJoiner().getUid().equals(mPlayerInfo.getUid())) {
                    mRoom = room;
                    mRoom.setJoinerPlayerInfo(mPlayerInfo);
                    mRoom.setToBeJoiner(null);
                    mRoomRef.setValue(mRoom);
                    if(waitingTimer!=null){
                        // Once accepted, no timeout is left while waiting for firstTurn.
                        waitingTimer.cancel();
                    }
                } else {
                    // Another player was picked as toBeJoiner.
                    handleDeclined();
                }
            }
        }finally {
            if(lock!=null){
                lock.unlock();
            }
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {
        // Captured before destroyRoom clears mCallback.
        SharedRoomJoinerCallback callback = mCallback;
        destroyRoom();
        callback.onFail();
    }
}
