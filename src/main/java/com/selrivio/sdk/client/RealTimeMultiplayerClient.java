package com.selrivio.sdk.client;

import android.app.Activity;
import android.content.Intent;

import app.elo.GameStoreManager;

import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationInboxActivity;
import com.selrivio.sdk.client.multiplayer.friends.room.join.JoinRoomActivity;
import com.selrivio.sdk.client.multiplayer.quickmatch.QuickMatchActivity;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.SDKConstants;

/**
 * Entry to online play: the quick match, invitation inbox and join-room screens, declining an
 * invitation, and the play again (104) and match again (106) answers of the game screen.
 */
public class RealTimeMultiplayerClient {
    private final Activity activity;

    public RealTimeMultiplayerClient(Activity activity) {
        this.activity = activity;
    }

    private int defaultGameVariant() {
        return GameStoreManager.getInstance().getClient().defaultGameVariant();
    }

    public Intent getQuickMatchRoomIntent() {
        Intent intent = new Intent(activity, QuickMatchActivity.class);
        intent.putExtra(QuickMatchActivity.EXTRA_GAME_VARIANT, defaultGameVariant());
        return intent;
    }

    /** The inbox; with an opponent uid it tells that a rematch from that player is awaited. */
    public Intent getInvitationInboxIntent(String opponentUid) {
        Intent intent = new Intent(activity, InvitationInboxActivity.class);
        intent.putExtra("game_variant", defaultGameVariant());
        if (opponentUid != null) {
            intent.putExtra("opponent_uid", opponentUid);
        }
        return intent;
    }

    /** requestCode 9013 joins a shared room by its id (asked for when null), others an invitation. */
    public Intent getJoinRoomIntent(int requestCode, String roomId, int gameVariant) {
        Intent intent = new Intent(activity, JoinRoomActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("room_id", roomId);
        intent.putExtra("game_variant", gameVariant);
        return intent;
    }

    /** Removes the invitation that opponentUid sent to the signed-in player. */
    public void rejectInvitation(String opponentUid) {
        User user = GameStoreManager.getInstance().getUser();
        if (user != null) {
            SDKRemoteDatabaseHelper.friendsMatchRoomRecord(defaultGameVariant(), user.getUid(), opponentUid)
                    .setValue(null);
        }
    }

    /** Play again: a new quick match. */
    public void resolvePlayAgainRequest(Intent data) {
        activity.startActivityForResult(getQuickMatchRoomIntent(), SDKConstants.REQUEST_CODE_QUICK_MATCH);
    }

    /** Match again: the inbox, waiting for the last opponent's invitation. */
    public void resolveMatchAgainRequest(Intent data) {
        String opponentUid = data == null ? null : data.getStringExtra("opponent_uid");
        MatchRoom room = MultiPlayerDataCache.getInstance().getCurrentMatchRoom(activity);
        if (room != null && room.getJoinerPlayerInfo() != null) {
            PlayWithFriendsCache.getInstance().addPlayerInfo(
                    room.getOwnerPlayerInfo().getUid().equals(opponentUid) ? room.getOwnerPlayerInfo() : room.getJoinerPlayerInfo());
        }
        activity.startActivityForResult(getInvitationInboxIntent(opponentUid), SDKConstants.REQUEST_CODE_INVITATION_INBOX);
    }
}
