/*
 * Runs the quick-match waiting screen. Once the user is signed in, it shows a themed waiting room,
 * then switches between looking for an open room to join and creating its own room. This goes on
 * until a match, a timeout or a failure. A joiner is built only after the server time arrives.
 * When the joiner finds no room, a creator takes over, and when the creator reports an empty room,
 * finding starts again. Each switch drops the old helper and bumps a counter passed to the next
 * one. A found match is cached and returned as the activity result, and every other exit returns a
 * failure code.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.elo.GameStoreManager;
import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.callback.ServerTimeCallback;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.quickmatch.creator.QuickMatchRoomCreator;
import com.selrivio.sdk.client.multiplayer.quickmatch.creator.QuickMatchRoomCreatorCallback;
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoiner;
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoinerCallback;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.MatchMakingLoaderView;
import com.selrivio.sdk.utils.SDKConstants;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.android.gms.ads.AdView;

public class QuickMatchActivity extends SDKActivity {
    /**
     * Intent extra holding the game variant; when it is absent, the client's default variant is
     * used.
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";

    private User user;
    private PlayerInfo mPlayerInfo;
    private View waitingRoomView;
    /**
     * The live room joiner, or null once it has handed off, so that leaveRoom reaches only the
     * helper still running.
     */
    private QuickMatchRoomJoiner mMatcher;
    /**
     * The live room creator, set to null when it reports an empty room to join instead.
     */
    private QuickMatchRoomCreator roomCreator;
    private int gameVariant;
    /**
     * Retry counters handed to every joiner and creator. The join counter starts at 1 and rises
     * before each new search, and the create counter starts at 0 and rises before each creation.
     */
    private int roomJoinIteration = 1;
    private int roomCreateIteration = 0;
    /**
     * Callbacks built once by their getters, so every joiner or creator reports to the same
     * instance.
     */
    private QuickMatchRoomJoinerCallback roomJoinerCallback;
    private QuickMatchRoomCreatorCallback roomCreatorCallback;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_sdk);
        // Clears any match room left in the cache, so a room from an earlier match cannot be
        // returned from this screen.
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(QuickMatchActivity.this, null);
        gameVariant = getIntent().getIntExtra(EXTRA_GAME_VARIANT, GameStoreManager.getInstance().getClient().defaultGameVariant());

        // Matching starts only when validate() passes. A signed-out user gets the sign-in popup
        // instead, and onSignInSuccess resumes with startQuickMatch.
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(QuickMatchActivity.this)) {
                startQuickMatch();
            } else {
                showSignInOptionPopup(true);
            }
        }


        SDKAnalyticsCommon.sendCustomEvent(this, "SV_QuickMatch", "OnlineQuickMatch", "SV_QuickMatch", "SV_QuickMatch");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKAnalyticsCommon.sendCustomEvent(this, "QuickMatchDestroyed", "OnlineQuickMatch", "Destroyed", "Destroyed");
        // Releases whichever helper is active without calling finish, since the activity is
        // already being destroyed.
        leaveRoom(false);
    }

    @Override
    public void onBackPressed() {
        SDKAnalyticsCommon.sendCustomEvent(this, "QuickMatchBackpressed", "OnlineQuickMatch", "BackPressed", "BackPressed");
        // Does not call the superclass; leaveRoom(true) ends the screen with a failure result
        // instead.
        leaveRoom(true);
    }

    /**
     * Only one helper is told to leave: the creator if set, otherwise the joiner. Each handoff
     * nulls the outgoing helper before the next one starts, so the reference still set is the live
     * one.
     */
    private void leaveRoom(boolean finishActivity) {
        if (roomCreator != null) {
            roomCreator.leaveRoom();
        } else if (mMatcher != null) {
            mMatcher.leaveRoom();
        }

        if (finishActivity) {
            // The caller gets RESULT_CODE_FAILED, so back, close, timeout and failure all report
            // the same outcome.
            setResult(SDKConstants.RESULT_CODE_FAILED);
            finish();
        }
    }

    /**
     * Takes as opponent the player whose uid differs from ours: the joiner if we own the room,
     * else the owner. The loader shows that opponent's image. After 1500 ms, via the view's
     * handler, the room is cached and returned.
     */
    private void onMatchFound(final MatchRoom room) {
        PlayerInfo opponent = room.getOwnerPlayerInfo().getUid().equals(mPlayerInfo.getUid())
                ? room.getJoinerPlayerInfo() : room.getOwnerPlayerInfo();
        ((MatchMakingLoaderView) waitingRoomView.findViewById(AppResources.id.iv_player_two)).onMatchFound(opponent.getImgUri());
        waitingRoomView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Add data to cache
                MultiPlayerDataCache.getInstance().setCurrentMatchRoom(QuickMatchActivity.this, room);

                // Result extras are match_type 1, the room id, the opponent uid and ownership. For
                // example, when our uid equals the owner's, opponent_uid is the joiner's uid and
                // room_owner is true.
                Intent intent = new Intent();
                intent.putExtra("match_type", 1);
                intent.putExtra("match_room_id", room.getRoomId());
                if (room.getOwnerPlayerInfo().getUid().equals(mPlayerInfo.getUid())) {
                    intent.putExtra("opponent_uid", room.getJoinerPlayerInfo().getUid());
                    intent.putExtra("room_owner", true);
                } else {
                    intent.putExtra("opponent_uid", room.getOwnerPlayerInfo().getUid());
                    intent.putExtra("room_owner", false);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, 1500);
    }

    @Override
    public void onSignInSuccess() {
        startQuickMatch();
    }

    /**
     * Builds the creator callback on first use and returns the same instance afterwards.
     */
    private QuickMatchRoomCreatorCallback roomCreatorCallback() {
        if (roomCreatorCallback != null) return roomCreatorCallback;
        return roomCreatorCallback = new QuickMatchRoomCreatorCallback() {

            @Override
            public void emptyRoomExist() {
                // Drops the creator before searching again, so leaveRoom no longer targets it. The
                // join counter rises so the next joiner receives the retry count.
                roomCreator = null;
                roomJoinIteration++;
                startRoomFinding();
            }

            @Override
            public void timeout() {
                // No opponent arrived in time: shows the not-enough-players toast and exits with
                // failure.
                SDKAnalyticsCommon.sendCustomEvent(QuickMatchActivity.this, "QuickMatchNoPlayers", "OnlineQuickMatch", "NoPlayers", "NoPlayers");
                Toast.makeText(QuickMatchActivity.this, AppResources.string.sdk_not_enough_players, Toast.LENGTH_LONG).show();
                leaveRoom(true);
            }

            @Override
            public void onMatchFound(MatchRoom room) {
                QuickMatchActivity.this.onMatchFound(room);
            }

            @Override
            public void onFail() {
                leaveRoom(true);
            }
        };
    }

    /**
     * Builds the joiner callback on first use and returns the same instance afterwards.
     */
    private QuickMatchRoomJoinerCallback roomJoinerCallback() {
        if (roomJoinerCallback != null) return roomJoinerCallback;
        return roomJoinerCallback = new QuickMatchRoomJoinerCallback() {
            // Shows the found room owner's name and a connecting status in the second player card.
            @Override
            public void onPlayerFound(MatchRoom matchRoom) {
                ((TextView) findViewById(AppResources.id.tv_player_two)).setText(matchRoom.getOwnerPlayerInfo().getPlayerName());
                ((TextView) findViewById(AppResources.id.tv_status_two)).setText(AppResources.string.sdk_connecting_text);
            }

            @Override
            public void noRoomsAvailable() {
                // Clears the joiner before creating, so leaveRoom now reaches the creator. View
                // updates are posted to the UI thread, while room creation starts on the calling
                // thread. For example, a first search with no rooms builds the creator with join 1
                // and create 1.
                mMatcher = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(AppResources.id.tv_player_two)).setText(AppResources.string.sdk_auto_pick);
                        ((TextView) findViewById(AppResources.id.tv_status_two)).setText(AppResources.string.sdk_searching);
                    }
                });
                roomCreateIteration++;
                startRoomCreation();
            }

            @Override
            public void queryAgain() {
                // Discards the current joiner and searches again with a higher join counter.
                // Clearing is required because startRoomFinding builds a joiner only while
                // mMatcher is null.
                mMatcher = null;
                roomJoinIteration++;
                startRoomFinding();
            }

            @Override
            public void onMatchFound(MatchRoom room) {
                QuickMatchActivity.this.onMatchFound(room);
            }

            @Override
            public void onFail() {
                leaveRoom(true);
            }
        };

    }

    /**
     * Inflates the waiting room without attaching it, applies the theme's backgrounds, fonts,
     * colors and icons, and fills in our name. It then loads a banner ad and adds the view to the
     * root last. It reads user, so user must be set first.
     */
    private void showWaitingRoomView() {
        ViewGroup root = rootView();
        waitingRoomView = getLayoutInflater().inflate(AppResources.layout.invite_waiting_room, root, false);
        waitingRoomView.findViewById(AppResources.id.clWaitingRoom).setBackground(getResources().getDrawable(theme.screenBG));
        waitingRoomView.findViewById(AppResources.id.cl_top).setBackground(getResources().getDrawable(theme.toolbarBGSmall));
        ((ImageView) waitingRoomView.findViewById(AppResources.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_connecting)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_connecting)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_connecting)).setText(getResources().getString(AppResources.string.sdk_online_mode));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_game_variant)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        waitingRoomView.findViewById(AppResources.id.clPlayerOne).setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_vs)).setTextColor(getResources().getColor(theme.waitingRoomCircleVSTextColor));
        waitingRoomView.findViewById(AppResources.id.clPlayerTwo).setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player_two)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player_two)).setText(getResources().getString(AppResources.string.sdk_auto_pick));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_status_two)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_status_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardSecondaryTextColor));
        waitingRoomView.findViewById(AppResources.id.cl_share).setBackground(getResources().getDrawable(theme.waitingRoomShareCardBG));
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_share_room)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_share_room)).setTextColor(getResources().getColor(theme.waitingRoomShareCardTextColor));
        waitingRoomView.findViewById(AppResources.id.vs_bg).setBackground(getResources().getDrawable(theme.waitingRoomCircleVSBG));
        ((ImageView) waitingRoomView.findViewById(AppResources.id.iv_whatsapp)).setImageDrawable(getResources().getDrawable(theme.waitingRoomWhatsAppShare));
        ((ImageView) waitingRoomView.findViewById(AppResources.id.iv_share)).setImageDrawable(getResources().getDrawable(theme.waitingRoomOtherShare));

        ((TextView) waitingRoomView.findViewById(AppResources.id.tv_player)).setText(user.getPlayerName());
        adManager.loadBannerAd((LinearLayout) waitingRoomView.findViewById(AppResources.id.adView));

            // The variant title and image are shown only when the client enables them; otherwise
            // they keep the layout's own visibility.
            if (GameStoreManager.getInstance().getClient().showGameVariant()) {
                waitingRoomView.findViewById(AppResources.id.tv_game_variant).setVisibility(View.VISIBLE);
                ((TextView) waitingRoomView.findViewById(AppResources.id.tv_game_variant)).setText(GameStoreManager.getInstance().getClientCallback().gameVariantTitle(gameVariant));
                waitingRoomView.findViewById(AppResources.id.iv_game_variant).setVisibility(View.VISIBLE);
                ((ImageView) waitingRoomView.findViewById(AppResources.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(GameStoreManager.getInstance().getClientCallback().gameVariantImage(gameVariant)));
            }

        // Closing the waiting room leaves the active room and finishes with a failure result.
        waitingRoomView.findViewById(AppResources.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveRoom(true);
                SDKAnalyticsCommon.sendCustomEvent(QuickMatchActivity.this, "ConnectingClosed", "InvitationInbox", "Closed", "Closed");
            }
        });

        waitingRoomView.findViewById(AppResources.id.cl_share).setVisibility(View.GONE);
        root.addView(waitingRoomView);
    }

    /**
     * Order matters here. user feeds the waiting room's name, the waiting room must be attached
     * before iv_player is looked up through the activity, and mPlayerInfo must exist before any
     * joiner or creator is built.
     */
    private void startQuickMatch() {
        user = GameStoreManager.getInstance().getUser();
        showWaitingRoomView();
        mPlayerInfo = GameStoreManager.getInstance().createUserClient(QuickMatchActivity.this).getPlayerInfo(gameVariant);
        SDKUiUtils.loadPlayerImage(((ImageView) findViewById(AppResources.id.iv_player)), this, mPlayerInfo);
        startRoomFinding();
    }

    private void startRoomCreation() {
        // The creator receives the current counters; createRoom starts it, and outcomes come back
        // through the shared creator callback.
        roomCreator = new QuickMatchRoomCreator(this, gameVariant, mPlayerInfo, roomCreatorCallback(), roomJoinIteration, roomCreateIteration);
        roomCreator.createRoom();
    }

    private void startRoomFinding() {
        SDKLoggingHelper.log("QuickMatchMaker", "findMatch");
        // Finding waits for the server time, which is passed to the joiner. If the fetch fails,
        // only an analytics event is sent and no joiner is built.
        SDKRemoteDatabaseHelper.getServerTime(new ServerTimeCallback() {
            @Override
            public void onSuccess(long serverTime) {
                SDKLoggingHelper.log("QuickMatchMaker", "serverTimeTable time fetched");
                // A server-time reply that arrives while a joiner already exists, or after the screen
                // closed, is ignored, so two joiners never run at once and a closed screen leaves none.
                if (mMatcher == null && !isFinishing() && !isDestroyed()) {
                    mMatcher = new QuickMatchRoomJoiner(QuickMatchActivity.this, gameVariant, mPlayerInfo, serverTime, roomJoinerCallback(), roomJoinIteration, roomCreateIteration);
                    SDKAnalyticsCommon.sendCustomEvent(QuickMatchActivity.this, "ServerTimeSeccess", "OnlineQuickMatch", "Success", "Success");
                    mMatcher.queryRooms();
                }
            }

            @Override
            public void onFailed() {
                SDKAnalyticsCommon.sendCustomEvent(QuickMatchActivity.this, "ServerTimeFailed", "OnlineQuickMatch", "Failed", "Failed");
            }
        });
    }
}
