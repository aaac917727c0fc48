/*
 * Puts the signed-in player into a friends match room: either an invitation room or a shared room.
 * The invitation room is read from the records path keyed by game variant and the player's uid.
 * The shared room is reached by an id that is passed in or typed into a popup. onCreate picks the
 * path from the intent extras. Each path reads the room once, checks that it is still open and not
 * owned by the player, hands it to a joiner object and shows a waiting room. The joiner's
 * startGame caches the room and returns RESULT_OK with match extras, while failures, back presses
 * and closes go through leaveRoom, which returns RESULT_CODE_FAILED.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.join;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.friends.room.join.invitation.InvitationRoomJoiner;
import com.selrivio.sdk.client.multiplayer.friends.room.join.invitation.InvitationRoomJoinerCallback;
import com.selrivio.sdk.client.multiplayer.friends.room.join.sharedroom.SharedRoomJoiner;
import com.selrivio.sdk.client.multiplayer.friends.room.join.sharedroom.SharedRoomJoinerCallback;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKConstants;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.firebase.database.DataSnapshot;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.elo.GameStoreManager;

public class JoinRoomActivity extends SDKActivity {

    /**
     * Intent extra with the room id; when it is non-empty, onCreate starts reading the room at
     * once instead of asking for an id.
     */
    public static final String EXTRA_MATCH_ROOM_ID = "room_id";
    /**
     * Intent extra compared with SDKConstants.REQUEST_CODE_JOIN_ROOM_BY_ID; a missing value reads
     * as -1, so it selects the invitation path or closes the screen.
     */
    public static final String EXTRA_REQUEST_CODE = "request_code";
    /**
     * Intent extra with the game variant for the invitation path; the client's default variant is
     * used when it is absent.
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";
    private View waitingRoomView;
    /**
     * Room id from the intent or from the popup's text field; the text watcher keeps it in step
     * with the field and also uses it to restore the text when input runs over length.
     */
    private String enteredRoomId;
    /**
     * Created only after a valid shared room is read; leaveRoom checks it for null because it
     * stays unset if the screen closes earlier.
     */
    private SharedRoomJoiner sharedRoomJoiner;
    /**
     * Joining player's info, taken for the intent's variant on the invitation path and for the
     * room's own variant on the shared path; showWaitingRoomView loads the avatar from it.
     */
    private PlayerInfo mPlayerInfo;
    /**
     * Signed-in user, read inside the database callback before the owner check;
     * showWaitingRoomView shows its name, so it must be set before that call.
     */
    private User user;
    /**
     * Same rule as sharedRoomJoiner: set only once an invitation room passes the checks, null
     * otherwise.
     */
    private InvitationRoomJoiner invitationRoomJoiner;

    /**
     * Player info is fetched before the read because its uid is part of the database path the room
     * is read from.
     */
    private void joinInvitationRoom(final int gameVariant){

        mPlayerInfo = GameStoreManager.getInstance().createUserClient(this)
                .getPlayerInfo(gameVariant);

        ViewGroup root = rootView();
        // A loader goes on top of the root while the single read runs; the waiting room view added
        // later is placed above it.
        View loader = getLayoutInflater().inflate(AppResources.layout.signin_loader_view,
                root, false);
        ProgressBar loading = loader.findViewById(AppResources.id.pb_loading);
        loading.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryLoaderColor), PorterDuff.Mode.SRC_IN);
        // The empty click listener makes the loader clickable, so taps land on it instead of on
        // views beneath.
        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        root.addView(loader);
        SDKRemoteDatabaseHelper.friendsMatchRoomRecords(gameVariant, mPlayerInfo.getUid())
                .child(this.enteredRoomId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Ignored once the screen is closing or gone: nothing would leave the room.
                        if(isFinishing() || isDestroyed()) return;
                        if(dataSnapshot.exists()){
                            MatchRoom mr = dataSnapshot.getValue(MatchRoom.class);
                            // A room counts as open only when no joiner is pending and none is
                            // seated; a null value, a taken room or a missing node all end in
                            // roomExpired and close the screen.
                            if(mr != null && mr.getToBeJoiner() == null && mr.getJoinerPlayerInfo() == null){

                                user = GameStoreManager.getInstance().getUser();
                                // Joining one's own room is refused as a failure: an owner uid
                                // equal to the signed-in uid ends here without creating a joiner.
                                if(mr.getOwnerPlayerInfo().getUid().equals(user.getUid())){
                                    onFail();
                                    return;
                                }

                                invitationRoomJoiner = new InvitationRoomJoiner(
                                        mr.getGameVariant(),
                                        mPlayerInfo, new InvitationRoomJoinerCallback() {
                                    @Override
                                    public void onFail() {
                                        JoinRoomActivity.this.onFail();
                                    }

                                    @Override
                                    public void startGame(MatchRoom roomId) {
                                        // The room is stored in MultiPlayerDataCache before the
                                        // result is set and the screen finishes.
                                        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(
                                                JoinRoomActivity.this, roomId);
                                        // Result extras carry the room id, the opponent's game
                                        // variant, a fixed match type of 2, and the owner's uid as
                                        // the opponent, since the room owner is the one being
                                        // joined.
                                        Intent data = new Intent();
                                        data.putExtra("match_room_id", roomId.getRoomId());
                                        data.putExtra("match_game_variant",
                                                roomId.getOpponentGameVariant());
                                        data.putExtra("match_type", 2);
                                        data.putExtra("opponent_uid",
                                                roomId.getOwnerPlayerInfo().getUid());
                                        setResult(RESULT_OK, data);
                                        finish();
                                    }
                                });
                                // The join is started before the waiting room is drawn; the
                                // joiner's callback may later finish the screen with either
                                // result.
                                invitationRoomJoiner.joinRoom(mr);
                                showWaitingRoomView(mr);
                            }else{
                                roomExpired();
                            }
                        }else{
                            roomExpired();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        onFail();
                    }
                });

    }

    /**
     * Follows the same steps as joinInvitationRoom, but reads the room by id alone from the
     * shared-room path and takes player info only after the read.
     */
    private void joinSharedRoom(){

        ViewGroup root = rootView();
        View loader = getLayoutInflater().inflate(AppResources.layout.signin_loader_view,
                root, false);
        ProgressBar loading = loader.findViewById(AppResources.id.pb_loading);
        loading.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryLoaderColor), PorterDuff.Mode.SRC_IN);
        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        root.addView(loader);
        SDKRemoteDatabaseHelper.getSharedMatchRoomRef(enteredRoomId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Ignored once the screen is closing or gone: nothing would leave the room.
                        if(isFinishing() || isDestroyed()) return;
                        if(dataSnapshot.exists()){
                            MatchRoom mr = dataSnapshot.getValue(MatchRoom.class);
                            if(mr != null && mr.getToBeJoiner() == null && mr.getJoinerPlayerInfo() == null){

                                user = GameStoreManager.getInstance().getUser();
                                if(mr.getOwnerPlayerInfo().getUid().equals(user.getUid())){
                                    onFail();
                                    return;
                                }

                                // Player info is taken for the room's variant, so the joiner plays
                                // the variant the owner chose rather than one from the intent.
                                mPlayerInfo = GameStoreManager.getInstance().createUserClient(
                                        JoinRoomActivity.this).getPlayerInfo(mr.getGameVariant());

                                sharedRoomJoiner = new SharedRoomJoiner(mr,
                                        mPlayerInfo, new SharedRoomJoinerCallback() {
                                    @Override
                                    public void onFail() {
                                        JoinRoomActivity.this.onFail();
                                    }

                                    @Override
                                    public void startGame(MatchRoom roomId) {
                                        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(
                                                JoinRoomActivity.this, roomId);
                                        Intent data = new Intent();
                                        data.putExtra("match_room_id", roomId.getRoomId());
                                        data.putExtra("match_game_variant",
                                                roomId.getOpponentGameVariant());
                                        data.putExtra("match_type", 2);
                                        data.putExtra("opponent_uid",
                                                roomId.getOwnerPlayerInfo().getUid());
                                        setResult(RESULT_OK, data);
                                        finish();
                                    }

                                    // A declined join is handled like any other failure: leave and
                                    // close with RESULT_CODE_FAILED.
                                    @Override
                                    public void declined() {
                                        JoinRoomActivity.this.onFail();
                                    }
                                });

                                // The shared joiner is given the entered id, whereas the
                                // invitation joiner is given the room object read above.
                                sharedRoomJoiner.joinRoom(enteredRoomId);
                                showWaitingRoomView(mr);
                            }else{
                                roomExpired();
                            }
                        }else{
                            roomExpired();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        onFail();
                    }
                });
    }

    /**
     * This activity is meant to join a room, so if it fails to join the room it quits the screen.
     */
    private void onFail(){
        leaveRoom(true);
    }

    /**
     * Ends the same way as onFail, so the caller sees RESULT_CODE_FAILED whether the room was
     * gone, taken or failed to join.
     */
    private void roomExpired(){
        leaveRoom(true);
    }

    @Override
    public void onBackPressed() {
        SDKAnalyticsCommon.sendCustomEvent(JoinRoomActivity.this,
                "InvitationBackpressed",
                "InvitationInbox",
                "BackPressed",
                "BackPressed");
        // Back tells any started joiner to leave and returns RESULT_CODE_FAILED, replacing the
        // default back behaviour.
        leaveRoom(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_sdk);

        // If validate() returns false, setup stops here without reading any extras.
        if(!validate()){
            return;
        }

        // Without sign-in, a sign-in popup is shown instead; onSignInSuccess then continues with
        // the room-id popup.
        if(!GameServiceUtils.isLoggedIn(this)){
            showSignInOptionPopup(Boolean.TRUE);
            return;
        }

        enteredRoomId = getIntent().getStringExtra(EXTRA_MATCH_ROOM_ID);

        // A non-empty id with the join-by-id code reads a shared room, and a non-empty id with any
        // other code is an invitation. With no id, the join-by-id code asks the player for one,
        // and any other code closes the screen at once.
        if(SDKUiUtils.isNotEmpty(enteredRoomId)){
            if(getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1) == SDKConstants.REQUEST_CODE_JOIN_ROOM_BY_ID){
                joinSharedRoom();
            }else{
                joinInvitationRoom(getIntent().getIntExtra(EXTRA_GAME_VARIANT,
                        GameStoreManager.getInstance().getClient().defaultGameVariant()));
            }
        }else if(getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1) == SDKConstants.REQUEST_CODE_JOIN_ROOM_BY_ID){

            showJoinerPopupView();

        }else {
            finish();
        }
    }

    @Override
    public void onSignInSuccess() {
        // After sign-in the player is always asked to type a room id; the intent extras are not
        // read again here.
        showJoinerPopupView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SDKAnalyticsCommon.sendCustomEvent(JoinRoomActivity.this,
                "InvitationBackpressed",
                "InvitationInbox",
                "Destroyed",
                "Destroyed");

        // Passes false because the screen is already being destroyed; only the joiners are told to
        // leave, with no result set and no second finish.
        leaveRoom(false);
    }

    /**
     * Reached from back press, failures, the close button and onDestroy, so a joiner can be told
     * to leave more than once; joiners never created are skipped.
     */
    private void leaveRoom(boolean closeScreen){

        if(sharedRoomJoiner != null){
            sharedRoomJoiner.leaveRoom();
        }

        if(invitationRoomJoiner != null){
            invitationRoomJoiner.leaveRoom();
        }

        // Only the failure result is set here; the success path sets RESULT_OK in startGame and
        // does not pass through this branch.
        if(closeScreen){
            setResult(SDKConstants.RESULT_CODE_FAILED);
            finish();
        }
    }

    /**
     * Builds the enter-room-id popup, themes each part from the theme fields, and wires the text
     * field, join button and close button; a join click with a full id hands off to
     * joinSharedRoom.
     */
    private void showJoinerPopupView(){

        final ViewGroup root = rootView();

        SDKAnalyticsCommon.sendCustomEvent(JoinRoomActivity.this,
                "SharingRoomJoin",
                "SharingRoomJoin",
                "EnterRoomID",
                "EnterRoomID");

        final View joinRoomPopupView = getLayoutInflater().inflate(
                AppResources.layout.join_room_popup, root, false);

        joinRoomPopupView.findViewById(AppResources.id.clJoinRoomPopup).setBackground(getResources().getDrawable(theme.popupBG));
        joinRoomPopupView.findViewById(AppResources.id.bgJoinRoomPopup).setBackground(getResources().getDrawable(theme.popupFG));
        ((TextView) joinRoomPopupView.findViewById(AppResources.id.tv_enter_room_id)).setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) joinRoomPopupView.findViewById(AppResources.id.tv_enter_room_id)).setTypeface(theme.fontTypeface);
        joinRoomPopupView.findViewById(AppResources.id.bgEnterRoomId).setBackground(getResources().getDrawable(theme.popupInputBG));
        ((EditText) joinRoomPopupView.findViewById(AppResources.id.et_enter_room_id)).setTypeface(theme.fontTypeface);
        ((EditText) joinRoomPopupView.findViewById(AppResources.id.et_enter_room_id)).setTextColor(getResources().getColor(theme.popupInputTextColor));
        ((EditText) joinRoomPopupView.findViewById(AppResources.id.et_enter_room_id)).setHintTextColor(getResources().getColor(theme.popupInputHintColor));
        ((EditText) joinRoomPopupView.findViewById(AppResources.id.et_enter_room_id)).setHighlightColor(getResources().getColor(theme.popupInputTextColor));

        // setTextCursorDrawable exists only from Android 10 (API 29), so older devices keep the
        // default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((EditText) joinRoomPopupView.findViewById(AppResources.id.et_enter_room_id)).setTextCursorDrawable(getResources().getDrawable(theme.popupInputCursorDrawable));
        }

        ((ImageView) joinRoomPopupView.findViewById(AppResources.id.iv_remove))
                .setImageDrawable(getResources().getDrawable(theme.btnClose));

        joinRoomPopupView.findViewById(AppResources.id.tv_join_room_cta)
                .setBackground(getResources().getDrawable(theme.popupBtnBG));

        ((TextView) joinRoomPopupView.findViewById(AppResources.id.tv_join_room_cta)).setTextColor(getResources().getColor(theme.popupBtnTextColor));
        ((TextView) joinRoomPopupView.findViewById(AppResources.id.tv_join_room_cta)).setTypeface(theme.fontTypeface);

        final EditText etRoomId = joinRoomPopupView.findViewById(AppResources.id.et_enter_room_id);
        // beforeTextChanged saves the text as it was before each edit; onTextChanged uses that
        // saved value to undo an edit that goes past the limit.
        etRoomId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enteredRoomId = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Room ids are at most 8 characters; restore the previous text if exceeded
                if (s.length() > 8) {
                    // The watcher is detached while restoring so setText does not re-enter these
                    // callbacks; typing a ninth character after "ABCD1234" puts "ABCD1234" back.
                    etRoomId.removeTextChangedListener(this);
                    etRoomId.setText(enteredRoomId);
                    etRoomId.addTextChangedListener(this);
                }else{
                    enteredRoomId = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        joinRoomPopupView.findViewById(AppResources.id.tv_join_room_cta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Join needs exactly 8 characters; a shorter id makes the button do nothing.
                // Because enteredRoomId mirrors the field, joinSharedRoom reads this same id.
                if(etRoomId.getText().toString().length() == 8){
                    SDKAnalyticsCommon.sendCustomEvent(JoinRoomActivity.this,
                            "SharingRoomJoin",
                            "SharingRoomJoin",
                            "JoinClick",
                            "JoinClick");
                    // The popup is taken off the root before the read starts, so the loader and
                    // later the waiting room show on their own.
                    joinRoomPopupView.setVisibility(View.GONE);
                    root.removeView(joinRoomPopupView);
                    joinSharedRoom();
                }
            }
        });

        joinRoomPopupView.findViewById(AppResources.id.iv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide animation runs first, and only its callback returns RESULT_CODE_FAILED
                // and finishes; no joiner has been created while this popup is up, so leaveRoom is
                // not called.
                SDKUiUtils.hidePopupView((ViewGroup) joinRoomPopupView,
                    joinRoomPopupView.findViewById(AppResources.id.cJoinRoomPopupRoot), new CommonCallback() {
                    @Override
                    public void call() {
                        setResult(SDKConstants.RESULT_CODE_FAILED);
                        finish();
                    }
                });
            }
        });

        root.addView(joinRoomPopupView);
        // The popup is added to the root before its show animation starts.
        SDKUiUtils.animatePopupShow(joinRoomPopupView.findViewById(AppResources.id.cJoinRoomPopupRoot));
    }

    /**
     * Shows the signed-in user as player one and the room owner as player two. It reads user and
     * mPlayerInfo, so both callbacks call it only after setting them.
     */
    private void showWaitingRoomView(final MatchRoom mr){
        ViewGroup root = rootView();
        waitingRoomView = getLayoutInflater().inflate(AppResources.layout.invite_waiting_room,
                root, false);

        waitingRoomView.findViewById(AppResources.id.clWaitingRoom)
                .setBackground(getResources().getDrawable(theme.screenBG));
        waitingRoomView.findViewById(AppResources.id.cl_top)
                .setBackground(getResources().getDrawable(theme.toolbarBGSmall));

        ((ImageView) waitingRoomView.findViewById(AppResources.id.iv_close))
                .setImageDrawable(getResources().getDrawable(theme.btnClose));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_connecting)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_connecting)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_game_variant)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        waitingRoomView.findViewById(AppResources.id.clPlayerOne)
                .setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_vs)).setTextColor(getResources().getColor(theme.waitingRoomCircleVSTextColor));
        waitingRoomView.findViewById(AppResources.id.clPlayerTwo)
                .setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player_two)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_status_two)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_status_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardSecondaryTextColor));
        waitingRoomView.findViewById(AppResources.id.cl_share)
                .setBackground(getResources().getDrawable(theme.waitingRoomShareCardBG));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_share_room)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_share_room)).setTextColor(getResources().getColor(theme.waitingRoomShareCardTextColor));
        waitingRoomView.findViewById(AppResources.id.vs_bg).setBackground(getResources().getDrawable(theme.waitingRoomCircleVSBG));

        ((ImageView) waitingRoomView.findViewById(AppResources.id.iv_whatsapp))
                .setImageDrawable(getResources().getDrawable(theme.waitingRoomWhatsAppShare));
        ((ImageView) waitingRoomView.findViewById(AppResources.id.iv_share))
                .setImageDrawable(getResources().getDrawable(theme.waitingRoomOtherShare));

        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player)).setText(user.getPlayerName());
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player_two)).setText(
                mr.getOwnerPlayerInfo().getPlayerName());
        // The avatar comes from mPlayerInfo, the joiner's own info, while player two gets only the
        // owner's name.
        SDKUiUtils.loadPlayerImage((ImageView) waitingRoomView.findViewById(AppResources.id.iv_player),
                    this, mPlayerInfo, theme.iconBGColor);

        adManager.loadBannerAd((LinearLayout)waitingRoomView.findViewById(AppResources.id.adView));

        // The game variant title and image are filled in from the client callback only when the
        // client enables them; otherwise those views keep their layout visibility.
        if(GameStoreManager.getInstance().getClient().showGameVariant()){
            waitingRoomView.findViewById(AppResources.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) waitingRoomView.findViewById(AppResources.id.tv_game_variant))
                    .setText(GameStoreManager.getInstance().getClientCallback()
                            .gameVariantTitle(mr.getGameVariant()));
            waitingRoomView.findViewById(AppResources.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) waitingRoomView.findViewById(AppResources.id.iv_game_variant))
                    .setImageDrawable(getResources().getDrawable(GameStoreManager.getInstance()
                            .getClientCallback().gameVariantImage(mr.getGameVariant())));
        }

        // Close leaves the room and finishes first; the analytics event after it is still sent,
        // because finish does not end this method.
        waitingRoomView.findViewById(AppResources.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveRoom(true);
                SDKAnalyticsCommon.sendCustomEvent(JoinRoomActivity.this,
                        "ConnectingClosed",
                        "InvitationInbox",
                        "Closed",
                        "Closed");
            }
        });
        // The share card is always hidden on the joiner's waiting room.
        waitingRoomView.findViewById(AppResources.id.cl_share).setVisibility(View.GONE);
        root.addView(waitingRoomView);
    }
}
