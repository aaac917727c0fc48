/*
 * Joins an invited friends match room and reports whether the game starts. joinRoom points
 * mRoomRef at this player's record for the room and listens to it. Each update is handled in
 * onDataChange: an empty joiner slot is claimed with this player and the waiting timer starts, a
 * set firstTurn reports startGame, and a missing record reports onFail. The timer reports onFail
 * if firstTurn is still -1 when the configured waiting time runs out. onDataChange, destroyRoom
 * and the timer task take lock before touching the shared fields.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.join.invitation;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import androidx.annotation.NonNull;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class InvitationRoomJoiner implements ValueEventListener {
    private DatabaseReference mRoomRef;
    private int gameVariant;
    private PlayerInfo mPlayerInfo;
    private InvitationRoomJoinerCallback mCallback;
    private MatchRoom mRoom;
    /**
     * Reentrant so that destroyRoom, which takes the lock itself, can be called from onDataChange
     * and the timer task while they already hold it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * The null check in startWaitingTimer stops repeated empty-joiner updates from scheduling a
     * second timer.
     */
    private Timer waitingTimer;

    public InvitationRoomJoiner(int gameVariant, PlayerInfo playerInfo, InvitationRoomJoinerCallback callback){
        this.gameVariant = gameVariant;
        this.mPlayerInfo = playerInfo;
        this.mCallback = callback;
    }

    /**
     * Deletes the stored room, stops listening and cancels the timer without notifying the
     * callback; callers report onFail themselves. Clearing mRoomRef makes later snapshots and
     * timer runs return early.
     */
    private void destroyRoom(){
        try {
            mRoom = null;
            lock.lock();
            if(mRoomRef!=null) {
                // The delete may come back as an onDataChange with no value; by then mRoomRef is
                // null, so it stops at the mRoomRef check instead of reporting a second failure.
                mRoomRef.setValue(null);
                mRoomRef.removeEventListener(this);
                mRoomRef = null;
            }
            if(waitingTimer!=null){
                waitingTimer.cancel();
            }
        }finally {
            if(lock!=null){
                lock.unlock();
            }
        }
    }

    private void startWaitingTimer(){
        if(waitingTimer!=null) return;
        waitingTimer = new Timer();
        // Gives up when the game has not been started within the configured waiting time
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                lock.lock();
                try {
                    // A firstTurn of -1 means the game has not started, the same test onDataChange
                    // uses for the start.
                    if (mRoom != null && mCallback!=null && mRoom.getFirstTurn() == -1) {
                        if (mRoomRef == null){
                            return;
                        }
                        // Cancelled here, which lets the running task finish, and cleared first so
                        // that destroyRoom skips cancelling it again.
                        waitingTimer.cancel();
                        waitingTimer = null;
                        destroyRoom();
                        mCallback.onFail();
                    }
                }catch (Exception e){
                    SDKLoggingHelper.logException(InvitationRoomJoiner.class.getSimpleName(),e);
                }finally {
                    lock.unlock();
                }
            }
        },SDKRemoteConfigHelper.waitingTime());
    }

    public void joinRoom(MatchRoom room) {
        mRoom = room;
        // The record is keyed by game variant, this player's uid and the room id.
        mRoomRef = SDKRemoteDatabaseHelper.friendsMatchRoomRecord(gameVariant, mPlayerInfo.getUid(), mRoom.getRoomId());
        mRoomRef.addValueEventListener(this);
    }

    public void leaveRoom(){
        destroyRoom();
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        try {
            lock.lock();
            MatchRoom room = snapshot.getValue(MatchRoom.class);

            // Null after destroyRoom or a started game, so late snapshots are dropped.
            if (mRoomRef == null) return;
            if (room == null) {
                destroyRoom();
                if(mCallback!=null) {
                    mCallback.onFail();
                }
            } else if (room.getJoinerPlayerInfo() == null) {
                mRoom = room;
                mRoom.setJoinerPlayerInfo(mPlayerInfo);
                mRoomRef.setValue(mRoom);
                startWaitingTimer();
            } else if (room.getFirstTurn() != -1) {
                mRoom = room;

                if(mCallback!=null) {
                    mCallback.startGame(room);
                    // Cleared so that startGame runs once and a later timer run finds no callback.
                    mCallback = null;
                }
                mRoomRef.removeEventListener(this);
                mRoomRef.setValue(null);
                mRoomRef = null;
                if(waitingTimer!=null){
                    waitingTimer.cancel();
                }
                SDKLoggingHelper.log(InvitationRoomJoiner.class.getSimpleName(), "Found match, onComplete");
            }
        }finally {
            if(lock!=null){
                lock.unlock();
            }
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {
        // Relies on destroyRoom for locking.
        destroyRoom();
        mCallback.onFail();
    }
}
