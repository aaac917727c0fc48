package com.selrivio.sdk.client.multiplayer.friends.inbox;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import androidx.annotation.NonNull;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the listener class attached with firebase database and it's only listening to
 * invitations sent by any of your friends.
 */
public class InvitationInboxListener implements ValueEventListener {
    private PlayerInfo playerInfo;
    private InvitationInboxActivity.InvitationListenerCallback mCallback;
    private DatabaseReference mInboxRef;
    private long serverTime;
    private int gameVariant;

    public InvitationInboxListener(int gameVariant, PlayerInfo playerInfo, InvitationInboxActivity.InvitationListenerCallback callback, long serverTime) {
        this.playerInfo = playerInfo;
        this.mCallback = callback;
        this.serverTime = serverTime;
        this.gameVariant = gameVariant;
    }

    /**
     * Cleaning and removing observer and callback.
     */
    private void destroyRoom() {
        if(mInboxRef != null) {
            mInboxRef.removeEventListener(this);
            // The callback is cleared only if a reference was attached. Leaving before startScan
            // keeps it.
            mCallback = null;
        }
        // Reset unconditionally, so leaveRoom can be called more than once.
        mInboxRef = null;
    }

    /**
     * Check if given invitation is expired based on config.
     *
     * @param matchRoom Instance of the invitation record.
     * @return Returns if the invitation is expired.
     */
    private boolean isExpiredRoom(MatchRoom matchRoom) {
        // serverTime is fixed when the listener is built, so the cutoff does not move while it
        // stays attached. For example, with serverTime 1,000,000 and expiryTime 60,000, rooms
        // created before 940,000 are dropped, and one created at exactly 940,000 is kept.
        return matchRoom.getCreationTimeLong() < (serverTime - SDKRemoteConfigHelper.expiryTime());
    }

    /**
     * Stop the observation and release all the resources.
     */
    public void leaveRoom() {
        destroyRoom();
    }

    /**
     * If the observer is cancelled, it is reported as a failure and the resources are released.
     * @param databaseError Firebase error message in case of any error.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        mCallback.onError();
        destroyRoom();
    }

    /**
     * This method will be invoked when the list is updated. This method will check if any existing
     * invitation expired and take it out of the list.
     *
     * @param dataSnapshot firebase data set.
     */
    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // mCallback is null after destroyRoom, so snapshots that arrive after leaving are ignored.
        if(mCallback != null) {
            List<MatchRoom> rooms = new ArrayList<>();
            if(dataSnapshot.hasChildren()) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    MatchRoom matchRoom = ds.getValue(MatchRoom.class);
                    // Records that deserialize to null are skipped.
                    if(matchRoom != null && !isExpiredRoom(matchRoom)) {
                        rooms.add(matchRoom);
                    }
                }
            }
            // An empty list is still delivered, so the activity can show its no-invitations state.
            mCallback.onDataChange(rooms);
        }
    }

    /**
     * This will start listening for invitation and update the call back about any new invitation
     * received.
     */
    public void startScan() {
        // Watches this player's records for the given gameVariant. destroyRoom has nothing to
        // detach until this has run.
        mInboxRef = SDKRemoteDatabaseHelper.friendsMatchRoomRecords(gameVariant, playerInfo.getUid());
        mInboxRef.addValueEventListener(this);
    }
}
