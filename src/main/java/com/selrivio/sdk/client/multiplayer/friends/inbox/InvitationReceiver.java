/*
 * Keeps at most one Realtime Database listener, on the signed-in player's invitation records for
 * the default game variant. resetListener must be called whenever the signed-in account may have
 * changed. Each onDataChange scans every record. For each open room, meaning an owner and no
 * joiner, whose room id and game id pair is new, it builds one notification and passes it to every
 * registered callback.
 */
package com.selrivio.sdk.client.multiplayer.friends.inbox;

import androidx.annotation.NonNull;

import app.elo.GameStoreManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PushNotification;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches friends_match/rooms/<myUid> for the signed-in player and tells the registered screens of
 * each invitation not seen before, as a notification whose extras carry "opponent_uid".
 */
public class InvitationReceiver implements ValueEventListener {
    /**
     * A copy-on-write list lets a callback unregister from inside onInvitationReceived without
     * breaking the dispatch loop.
     */
    private final List<InvitationCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds keys of the form roomId_gameId. Nothing here removes them, so an invitation is
     * reported at most once for the life of this object.
     */
    private final Set<String> seenInvitations = new HashSet<>();
    private DatabaseReference inboxRef;
    private String uid;

    /** Listens again for the player now signed in; nothing while signed out. */
    public void resetListener() {
        User user = GameStoreManager.getInstance().getUser();
        String newUid = user == null ? null : user.getUid();
        // The same player is already being watched, so a second listener is not attached and
        // events are not delivered twice.
        if (inboxRef != null && newUid != null && newUid.equals(uid)) {
            return;
        }
        if (inboxRef != null) {
            // The old player's inbox must be detached before uid changes, or their invitations
            // would keep arriving.
            inboxRef.removeEventListener(this);
            inboxRef = null;
        }
        uid = newUid;
        if (uid != null) {
            inboxRef = SDKRemoteDatabaseHelper.friendsMatchRoomRecords(
                    GameStoreManager.getInstance().getClient().defaultGameVariant(), uid);
            inboxRef.addValueEventListener(this);
        }
    }

    public void registerInvitationCallback(InvitationCallback callback) {
        // The contains check keeps a callback registered twice from getting each notification
        // twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterInvitationCallback(InvitationCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        // Each change delivers the whole inbox again. If the first snapshot holds room A and the
        // next holds A and B, only B is reported.
        for (DataSnapshot child : snapshot.getChildren()) {
            MatchRoom room = child.getValue(MatchRoom.class);
            // The seen-set add runs last, so a room skipped for having no owner or for already
            // having a joiner is not marked seen.
            if (room == null || room.getOwnerPlayerInfo() == null || room.getJoinerPlayerInfo() != null
                    || !seenInvitations.add(room.getRoomId() + "_" + room.getGameId())) {
                continue;
            }
            PushNotification notification = new PushNotification();
            notification.setBody(GameStoreManager.getInstance().getContext().getString(
                    R.string.online_invitation_body, room.getOwnerPlayerInfo().getPlayerName()));
            // Consumers of the notification read the inviter's uid from this extra.
            notification.getExtras().put("opponent_uid", room.getOwnerPlayerInfo().getUid());
            for (InvitationCallback callback : callbacks) {
                callback.onInvitationReceived(notification);
            }
        }
    }

    /**
     * Errors are dropped, and no callback is told.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError error) {
    }
}
