/*
 * Shows a live inbox of friend match invitations for one game variant and lets the player accept
 * or decline each one. onCreate reads the variant and an optional rematch opponent, then either
 * builds the screen or asks the player to sign in. showPendingInvitations themes the layout and
 * fetches the server time, and only then creates an InvitationInboxListener whose callback feeds
 * updateInbox. updateInbox rebuilds the rows from each delivered list; a successful join result is
 * passed back to the caller. The database listener is detached through leaveRoom on back press, on
 * failure and on destroy.
 */
package com.selrivio.sdk.client.multiplayer.friends.inbox;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.callback.ServerTimeCallback;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKConstants;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

import app.elo.GameStoreManager;

import java.util.List;

/**
 * This activity shows the list of invitations sent by any of your friends. This list
 * is auto updating.
 */
public class InvitationInboxActivity extends SDKActivity {
    /**
     * Intent extra key for the variant; when it is absent, onCreate falls back to the client's
     * defaultGameVariant().
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";
    /**
     * Filled in showPendingInvitations; its uid is the inbox path the listener watches and the
     * path that decline deletes from.
     */
    private PlayerInfo mPlayerInfo;
    private User user;
    private View invitationInboxView;
    /**
     * Set only when an "opponent_uid" extra names a player already in PlayWithFriendsCache; it
     * switches the empty-inbox state to a waiting spinner with rematch text.
     */
    private PlayerInfo playAgainOpponentInfo;
    /**
     * Stays null until the server-time request succeeds, so every use must check for null; once
     * set, it is never replaced.
     */
    private InvitationInboxListener listener;
    /**
     * Must be set in onCreate before showPendingInvitations runs, because the header, the player
     * info and the inbox path all depend on it.
     */
    private int gameVariant;

    /**
     * Lets InvitationInboxListener report back to this activity: onDataChange receives the
     * non-expired rooms from each snapshot, and onError is called when the database cancels the
     * listener.
     */
    interface InvitationListenerCallback {
        void onDataChange(List<MatchRoom> matchRoomList);
        void onError();
    }

    /**
     * When you are leaving the activity, make sure to release all the resources by leaving the room.
     *
     * @param finishActivity flag if you want to finish the activity flow.
     */
    private void leaveRoom(boolean finishActivity) {
        // The listener may still be null if the activity closes before the server time arrives or
        // after that request has failed.
        if(listener != null) listener.leaveRoom();
        if(finishActivity) {
            // Back press and database failures both report this failure code to the caller. The
            // close button reports RESULT_CANCELED instead.
            setResult(SDKConstants.RESULT_CODE_FAILED);
            finish();
        }
    }

    /**
     * When a failure comes from firebase while accessing the backend, release all the resources
     * and finish the activity.
     */
    private void onFail() {
        // Used both for a failed server-time request and for a cancelled database listener, so
        // both end the flow the same way.
        leaveRoom(true);
    }

    /**
     * This will show the list of invitations received and starts listening for updates of the list.
     */
    private void showPendingInvitations() {
        user = GameStoreManager.getInstance().getUser();
        ViewGroup rootView = rootView();
        // The view is inflated without attaching, then themed, and added to the root only at the
        // point where it is wired up.
        invitationInboxView = getLayoutInflater().inflate(AppResources.layout.invitation_inbox_view, rootView(), false);
        invitationInboxView.findViewById(AppResources.id.mlInvitationInboxRoot).setBackground(getResources().getDrawable(theme.screenBG));
        invitationInboxView.findViewById(AppResources.id.invitationsContainerBG).setBackground(getResources().getDrawable(theme.listContainerBG));
        // Only the ALIGN_IT_2 client shows the variant title and image in the header; every other
        // client keeps them hidden.
        if (GameStoreManager.getInstance().getClient() == Client.ALIGN_IT_2) {
            ((TextView) invitationInboxView.findViewById(AppResources.id.tv_game_variant)).setTypeface(theme.fontTypeface);
            ((TextView) invitationInboxView.findViewById(AppResources.id.tv_game_variant)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
            invitationInboxView.findViewById(AppResources.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) invitationInboxView.findViewById(AppResources.id.tv_game_variant)).setText(GameStoreManager.getInstance().getClientCallback().gameVariantTitle(gameVariant));
            invitationInboxView.findViewById(AppResources.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) invitationInboxView.findViewById(AppResources.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(GameStoreManager.getInstance().getClientCallback().gameVariantImage(gameVariant)));
        }
        ((ProgressBar) invitationInboxView.findViewById(AppResources.id.pb_loading)).getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.listContainerNoteTextColor), PorterDuff.Mode.SRC_IN);
        invitationInboxView.findViewById(AppResources.id.bgToolbar).setBackground(getResources().getDrawable(theme.toolbarBGSmall));
        ((TextView)invitationInboxView.findViewById(AppResources.id.tvPlayerName)).setTypeface(theme.fontTypeface);
        ((TextView)invitationInboxView.findViewById(AppResources.id.tvPlayerName)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView)invitationInboxView.findViewById(AppResources.id.tvPlayerNameHint)).setTypeface(theme.fontTypeface);
        ((TextView)invitationInboxView.findViewById(AppResources.id.tvPlayerNameHint)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView)invitationInboxView.findViewById(AppResources.id.tvToolbar)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView)invitationInboxView.findViewById(AppResources.id.tvToolbar)).setTypeface(theme.fontTypeface);
        ((ImageView)invitationInboxView.findViewById(AppResources.id.ivClose)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        ((TextView)invitationInboxView.findViewById(AppResources.id.tv_no_invitations)).setTypeface(theme.fontTypeface);
        ((TextView)invitationInboxView.findViewById(AppResources.id.tv_no_invitations)).setTextColor(getResources().getColor(theme.listContainerNoteTextColor));

        // The banner ad is loaded into the inbox layout's own ad container.
        adManager.loadBannerAd((LinearLayout) invitationInboxView.findViewById(AppResources.id.adView));

        invitationInboxView.findViewById(AppResources.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike back press, this does not call leaveRoom here; the database listener is
                // removed later, when finish() leads to onDestroy.
                setResult(RESULT_CANCELED);
                SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this,
                        "InvitationClosed",
                        "InvitationInbox",
                        "Closed",
                        "Closed");
                finish();
            }
        });
        // After this point the player name and avatar are filled in, using the user fetched at the
        // start of this method.
        rootView.addView(invitationInboxView);
        ((TextView)invitationInboxView.findViewById(AppResources.id.tvPlayerName)).setText(user.getPlayerName());
        // The player info is looked up per variant, so the uid used for the inbox path matches the
        // chosen variant.
        mPlayerInfo = GameStoreManager.getInstance().createUserClient(this).getPlayerInfo(gameVariant);
        SDKUiUtils.loadPlayerImage((ImageView) invitationInboxView.findViewById(AppResources.id.ivPlayer), this, mPlayerInfo, theme.iconBGColor);
        // The server time is fetched first so that expiry is judged against the server clock and
        // not the device clock. For example, with expiryTime() 60000 and serverTime 1000000, a
        // room created at 930000 is dropped, because 930000 < 940000.
        SDKRemoteDatabaseHelper.getServerTime(new ServerTimeCallback() {
            @Override
            public void onFailed() {
                onFail();
            }

            @Override
            public void onSuccess(long serverTime) {
                // Guards against attaching a second database listener if showPendingInvitations
                // runs again, for instance after sign-in.
                if(listener == null) {
                    listener = new InvitationInboxListener(gameVariant, mPlayerInfo, new InvitationListenerCallback() {
                        @Override
                        public void onDataChange(List<MatchRoom> matchRoomList) {
                            updateInbox(matchRoomList);
                        }

                        @Override
                        public void onError() {
                            onFail();
                        }
                    }, serverTime);
                    // Attaches a value listener to the friends match-room records for this variant
                    // and uid. Each change then delivers the whole filtered list through
                    // onDataChange.
                    listener.startScan();
                }
            }
        });
    }

    /**
     * Updating the invitation list, note that this list will auto update and reflect in the UI.
     *
     * @param matchRoomList List of invitation received from other players.
     */
    private void updateInbox(List<MatchRoom> matchRoomList) {
        // Updates can arrive only after the view exists, but the guard keeps a stray callback from
        // touching a null view.
        if(invitationInboxView == null) return;
        if(matchRoomList != null && matchRoomList.size() > 0) {
            invitationInboxView.findViewById(AppResources.id.pb_loading).setVisibility(View.INVISIBLE);
            LinearLayout linearLayout = invitationInboxView.findViewById(AppResources.id.ll_invitations);
            linearLayout.setVisibility(View.VISIBLE);
            ((TextView) invitationInboxView.findViewById(AppResources.id.tv_no_invitations)).setText("");
            // Each callback carries the complete list, so the rows are rebuilt from scratch rather
            // than appended; otherwise duplicates would pile up.
            linearLayout.removeAllViews();
            for (MatchRoom matchRoom : matchRoomList) {
                View view = getLayoutInflater().inflate(AppResources.layout.invitation_row, linearLayout, false);

                view.findViewById(AppResources.id.clInvitationRoot).setBackground(getResources().getDrawable(theme.containerListItemBG));

                ((TextView) view.findViewById(AppResources.id.tv_game_variant)).setTypeface(theme.fontTypeface);
                ((TextView) view.findViewById(AppResources.id.tv_game_variant)).setTextColor(getResources().getColor(theme.containerListItemPrimaryTextColor));
                ((TextView) view.findViewById(AppResources.id.tv_player)).setTypeface(theme.fontTypeface);
                ((TextView) view.findViewById(AppResources.id.tv_player)).setTextColor(getResources().getColor(theme.containerListItemPrimaryTextColor));
                ((TextView) view.findViewById(AppResources.id.tv_decline)).setTypeface(theme.fontTypeface);
                view.findViewById(AppResources.id.tv_decline).setBackground(getResources().getDrawable(theme.containerListItemSecondaryBtnBG));
                ((TextView) view.findViewById(AppResources.id.tv_decline)).setTextColor(getResources().getColor(theme.containerListItemSecondaryBtnTextColor));
                ((TextView) view.findViewById(AppResources.id.tv_accept)).setTypeface(theme.fontTypeface);
                ((TextView) view.findViewById(AppResources.id.tv_accept)).setTextColor(getResources().getColor(theme.containerListItemPrimaryBtnTextColor));
                view.findViewById(AppResources.id.tv_accept).setBackground(getResources().getDrawable(theme.containerListItemPrimaryBtnBG));
                ((TextView) view.findViewById(AppResources.id.tv_player)).setText(matchRoom.getOwnerPlayerInfo().getPlayerName());
                SDKUiUtils.loadPlayerImage((ImageView) view.findViewById(AppResources.id.iv_player), this, matchRoom.getOwnerPlayerInfo(), theme.iconBGColor);
                view.findViewById(AppResources.id.tv_decline).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this,
                                "InvitationDeclined",
                                "InvitationInbox",
                                "InvitationDeclined",
                                "InvitationDeclined");
                        // Writing null deletes this invitation from the player's own inbox, and
                        // the database listener will then deliver a fresh list as well.
                        SDKRemoteDatabaseHelper.friendsMatchRoomRecord(gameVariant,
                                mPlayerInfo.getUid(),
                                matchRoom.getRoomId()).setValue(null);
                        // Removing the room locally updates the screen at once, before the
                        // database echo arrives. If this was the last invitation, the list becomes
                        // empty and the call below shows the empty state.
                        matchRoomList.remove(matchRoom);
                        updateInbox(matchRoomList);
                    }
                });
                view.findViewById(AppResources.id.tv_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accepting does not close the inbox; the join flow runs as a child
                        // activity, and its outcome is handled in onActivityResult.
                        SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this,
                                "InvitationAccepted",
                                "InvitationInbox",
                                "InvitationAccepted",
                                "InvitationAccepted");
                        // 9014 is the request code for joining an invited room
                        startActivityForResult(GameStoreManager.getInstance()
                                .createMultiplayerClient(InvitationInboxActivity.this)
                                .getJoinRoomIntent(SDKConstants.REQUEST_CODE_JOIN_ROOM_BY_INVITATION, matchRoom.getRoomId(), matchRoom.getGameVariant())
                        , SDKConstants.REQUEST_CODE_JOIN_ROOM_BY_INVITATION);
                    }
                });
                    // Each row shows the inviter's variant (getOpponentGameVariant), not the local
                    // one, and only when the client enables variant display.
                    if(GameStoreManager.getInstance().getClient().showGameVariant()) {
                        ((TextView) view.findViewById(AppResources.id.tv_game_variant)).setText(GameStoreManager.getInstance().getClientCallback().gameVariantTitle(matchRoom.getOpponentGameVariant()));
                        view.findViewById(AppResources.id.ll_game_variant).setVisibility(View.VISIBLE);
                        // A failure to load the image is logged and skipped, so the row is still
                        // added without the variant icon.
                        try {
                            ((ImageView) view.findViewById(AppResources.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(GameStoreManager.getInstance().getClientCallback().gameVariantImage(matchRoom.getOpponentGameVariant())));
                        } catch (Exception ex) {
                            SDKLoggingHelper.logException(InvitationInboxActivity.class.getSimpleName(), ex);
                        }
                    }
                linearLayout.addView(view);
            }
        } else {
            // Covers both a null list and an empty list. With a known rematch opponent, the
            // spinner stays visible and the text names that opponent, because an invitation from
            // them is expected. For example, opponent "Ana" fills the placeholder in
            // no_invitations_yet_rematch.
            if(playAgainOpponentInfo != null) {
                SDKAnalyticsCommon.sendCustomEvent(this,
                        "NoInvitations",
                        "InvitationInbox",
                        "NoInvitations",
                        "NoInvitations");
                // The spinner is kept visible here to signal that the screen is still waiting,
                // unlike the plain empty state below.
                invitationInboxView.findViewById(AppResources.id.pb_loading).setVisibility(View.VISIBLE);
                invitationInboxView.findViewById(AppResources.id.ll_invitations).setVisibility(View.INVISIBLE);
                ((TextView) invitationInboxView.findViewById(AppResources.id.tv_no_invitations)).setText(getString(AppResources.string.no_invitations_yet_rematch, playAgainOpponentInfo.getPlayerName()));
            } else {
                // The same NoInvitations event is sent in both branches, so analytics cannot tell
                // a rematch wait from a plain empty inbox.
                SDKAnalyticsCommon.sendCustomEvent(this,
                        "NoInvitations",
                        "InvitationInbox",
                        "NoInvitations",
                        "NoInvitations");
                ((TextView) invitationInboxView.findViewById(AppResources.id.tv_no_invitations)).setText(getString(AppResources.string.no_invitations_yet));
                invitationInboxView.findViewById(AppResources.id.ll_invitations).setVisibility(View.INVISIBLE);
                // With no rematch expected, nothing is pending, so the spinner is hidden and only
                // the message remains.
                invitationInboxView.findViewById(AppResources.id.pb_loading).setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * When joining an invited room succeeded, passes the result on and finishes the activity.
     *
     * @param requestCode This is code which is send when joining the room.
     * @param resultCode Result of the join flow.
     * @param data Information related to room.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result leaves the inbox open and still listening for
        // invitations.
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful join by invitation ends this screen. A failed or cancelled join
        // returns the player to the live list.
        if(requestCode == SDKConstants.REQUEST_CODE_JOIN_ROOM_BY_INVITATION && resultCode == RESULT_OK) {
            SDKAnalyticsCommon.sendCustomEvent(this,
                    "InvitationRoomJoin",
                    "InvitationRoomJoin",
                    "Joined",
                    "Joined");
            // The join flow's result code and data are passed unchanged to whoever started the
            // inbox.
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Handle back press on system.
     */
    @Override
    public void onBackPressed() {
        SDKAnalyticsCommon.sendCustomEvent(this,
                "InvitationBackpressed",
                "InvitationInbox",
                "BackPressed",
                "BackPressed");
        // Detaches the listener and finishes with RESULT_CODE_FAILED, the same result as a
        // database failure.
        leaveRoom(true);
    }

    /**
     * This is getting invoked when user has initiated to open the invitation inbox.
     *
     * @param savedInstanceState Saved state of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_sdk);
        // The cached current match room is cleared on entry, before any invitation is accepted.
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(this, null);
        // The variant must be read before validate() and showPendingInvitations, since both the
        // header and the inbox path use it.
        gameVariant = getIntent().getIntExtra(EXTRA_GAME_VARIANT, GameStoreManager.getInstance().getClient().defaultGameVariant());
        // When validate() fails, nothing is shown and no listener is started, but the screen-view
        // event below is still sent.
        if(validate()) {
            if(GameServiceUtils.isLoggedIn(this)) {

                // An optional extra; a uid that is missing, empty or not cached leaves
                // playAgainOpponentInfo null.
                String uid = getIntent().getStringExtra("opponent_uid");
                if(!SDKUiUtils.isEmpty(uid)) {
                    // Only a player already present in the cache counts as a rematch opponent.
                    if(PlayWithFriendsCache.getInstance().getPlayerInfo(uid) != null) {
                        playAgainOpponentInfo = PlayWithFriendsCache.getInstance().getPlayerInfo(uid);
                    }
                }
                showPendingInvitations();
            } else {
                // Nothing is shown until sign-in completes; onSignInSuccess then builds the inbox.
                showSignInOptionPopup(true);
            }
        }
        // The screen-view event is sent on every creation, whatever validation and sign-in decide.
        SDKAnalyticsCommon.sendCustomEvent(this,
                "SV_InvitationInbox",
                "InvitationInbox",
                "SV_InvitationInbox",
                "SV_InvitationInbox");
    }

    /**
     * This activity gets destroyed, release all the resources and leave the room.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, including after a successful join or the close button, with
        // "Destroyed" as the label.
        SDKAnalyticsCommon.sendCustomEvent(this,
                "InvitationBackpressed",
                "InvitationInbox",
                "Destroyed",
                "Destroyed");
        // Detaches the database listener without setting a result, since the activity is already
        // being destroyed and any result was set earlier.
        leaveRoom(false);
    }

    /**
     * After user is logged in successfully, shows the pending invitations.
     */
    @Override
    public void onSignInSuccess() {
        // This is the deferred path from the sign-in popup; it performs the same setup as a
        // logged-in start.
        showPendingInvitations();
    }

}
