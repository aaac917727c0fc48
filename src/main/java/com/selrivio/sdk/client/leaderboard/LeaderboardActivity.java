/*
 * Shows a themed leaderboard screen with three or four tabs, each backed by a LeaderboardFragment
 * placed in fl_leaders_container. onCreate reads the game variant and the preferred leaderboard
 * type from the intent, then builds the screen with showLoaderBoard only for a logged-in user who
 * is not a deprecated guest; otherwise it shows a sign-in popup, and onSignInSuccess builds the
 * screen later. showLoaderBoard inflates and themes the layout, sizes the tabs from the display
 * width, and wires tab clicks to loadSelectedTabView. loadSelectedTabView restyles the tabs,
 * clears the top-three header and swaps in a fresh fragment for the chosen type. topLeadersData
 * fills the podium and the player's own score and rank from a list of rows, and like
 * loadSelectedTabView it needs leaderBoardView, so showLoaderBoard must have run first.
 */
package com.selrivio.sdk.client.leaderboard;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentTransaction;

import app.elo.GameStoreManager;
import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.LeaderboardType;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

/**
 * Screen host whose instance state is the inflated leaderboard view, the selected tab index and
 * the fragment in the container. Tab switching and topLeadersData both operate on whatever
 * showLoaderBoard last inflated.
 */
public class LeaderboardActivity extends SDKActivity {
    /**
     * Intent extra keys read in onCreate. loadSelectedTabView reuses the same keys for the
     * fragment's argument Bundle, so renaming one changes both the activity's and the fragment's
     * contract.
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";
    public static final String EXTRA_LEADERBOARD_TYPE = "leaderboard_type";

    /**
     * Assigned only in showLoaderBoard. loadSelectedTabView and topLeadersData dereference it
     * straight away, so neither may run before the screen is built.
     */
    private View leaderBoardView;
    /**
     * -1 matches no tab index, so the first loadSelectedTabView call always passes the same-tab
     * guard, whichever index it receives.
     */
    private int currentTabSelected = -1;
    private int gameVariant;
    /**
     * Created together with the activity and handed out through getCache; nothing in this class
     * reads or writes it.
     */
    private final LeadersCache cache = new LeadersCache();
    /**
     * Type requested through the intent; read once, at the end of showLoaderBoard, to pick the
     * initial tab.
     */
    private LeaderboardType defaultLeaderboardType;

    /**
     * Null until the first fragment transaction. loadSelectedTabView uses it only to choose
     * between add and replace.
     */
    private LeaderboardFragment currentFragment;

    public LeadersCache getCache() {
        return cache;
    }


    /**
     * Order matters here: gameVariant and defaultLeaderboardType must be set before
     * showLoaderBoard, which reads both. A missing variant extra falls back to the client's
     * defaultGameVariant(), and a missing type extra falls back to the monthly board's id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_sdk);
        final int defaultGameVariant =
                GameStoreManager.getInstance().getClient().defaultGameVariant();
        gameVariant = getIntent().getIntExtra(EXTRA_GAME_VARIANT, defaultGameVariant);

        // get selected leaderboard
        final int type = getIntent().getIntExtra(EXTRA_LEADERBOARD_TYPE,
                LeaderboardType.MONTHLY_LEADERBOARD.id());
        // A null result, or a type that is not among the client's tabs, is tolerated:
        // showLoaderBoard checks both cases and falls back to tab index 1.
        defaultLeaderboardType = LeaderboardType.valueOf(type);
        // When validate() fails nothing is built, but the screen-view analytics event below is
        // still sent. For building the board, a deprecated guest login counts like no login: both
        // paths show the sign-in popup, and they differ only in the boolean they pass.
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(this)) {
                if (GameServiceUtils.isDeprecatedGuestLoggedIn()) {
                    showSignInOptionPopup(false);
                } else {
                    showLoaderBoard();
                }
            } else {
                showSignInOptionPopup(true);
            }
        }
        SDKAnalyticsCommon.sendCustomEvent(this,
                "SV_Leaderboard",
                "SV_Leaderboard", "SV_Leaderboard",
                "SV_Leaderboard");
    }

    /**
     * Builds the whole screen. Each call inflates a new view, adds it to rootView() and overwrites
     * leaderBoardView. The method ends by selecting the initial tab, and that step creates the
     * first fragment.
     */
    private void showLoaderBoard() {
        final ViewGroup root = rootView();
        final LayoutInflater inflater = getLayoutInflater();
        leaderBoardView = inflater.inflate(AppResources.layout.leader_board_view, root, false);
        root.addView(leaderBoardView);

        // Only the ALIGN_IT_2 client shows the variant title and image, taken from the client
        // callback for gameVariant. For other clients those views keep the visibility the layout
        // gives them.
        if (GameStoreManager.getInstance().getClient() == Client.ALIGN_IT_2) {

            ((TextView) leaderBoardView.findViewById(AppResources.id.tv_game_variant))
                    .setTypeface(theme.fontTypeface);
            ((TextView) leaderBoardView.findViewById(AppResources.id.tv_game_variant)).setTextColor(
                    this.getResources().getColor(theme.toolbarTitlePrimaryColor));
            leaderBoardView.findViewById(AppResources.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) leaderBoardView.findViewById(AppResources.id.tv_game_variant)).setText(
                    GameStoreManager.getInstance().getClientCallback().gameVariantTitle(gameVariant));

            leaderBoardView.findViewById(AppResources.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) leaderBoardView.findViewById(AppResources.id.iv_game_variant)).setImageDrawable(
                    this.getResources().getDrawable(
                            GameStoreManager.getInstance().getClientCallback().gameVariantImage(gameVariant)));

        }

        final DisplayMetrics metrics = new DisplayMetrics();
        int width;
        // From API 30 the width is the display's real width; older levels use the window
        // manager's default display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            width = metrics.widthPixels;
        } else {
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }
        // When the client's screenOrientation() returns 0, the tabs are sized against 60% of the
        // display width. The int compound assignment truncates: 1080 becomes 648, and 1081 becomes
        // 648 as well, from 648.6.
        if (GameStoreManager.getInstance().getClient().screenOrientation() == 0) {
            width *= 0.6f;
        }

        // The list must hold at least three types, because indexes 0 to 2 are read
        // unconditionally; index 3 is read only when size() is exactly 4. The click listeners
        // below capture this same list, so its positions map the tab views to leaderboard types.
        final List<LeaderboardType> tabsOrder =
                GameStoreManager.getInstance().getClient().leaderboardTabs();
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvTab1))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvTab2))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvTab3))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvTab4))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvTab1)).setText(tabsOrder.get(0).tabName(this));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvTab2)).setText(tabsOrder.get(1).tabName(this));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvTab3)).setText(tabsOrder.get(2).tabName(this));

        // With four tabs, each one gets 4/13 of the width left after subtracting padding_8 four
        // times. Together they take 16/13 of that width, more than fits, so the svTabs strip has
        // to scroll to reveal all of them. Example: a width of 1080 with padding_8 resolving to 24
        // px gives (1080 - 96) * 4 / 13 = 302.7, which truncates to 302 px per tab.
        if (tabsOrder.size() == 4) {
            int minimumWidth = (int) ((width - getResources().getDimension(AppResources.dimen.padding_8) * 2.0f
                            - getResources().getDimension(AppResources.dimen.padding_8) * 2.0f) * 4.0f / 13.0f);
            ViewGroup.LayoutParams layoutParams = leaderBoardView.findViewById(AppResources.id.clTab1).getLayoutParams();
            layoutParams.width = minimumWidth;
            leaderBoardView.findViewById(AppResources.id.clTab1).setLayoutParams(layoutParams);

            layoutParams = leaderBoardView.findViewById(AppResources.id.clTab2).getLayoutParams();
            layoutParams.width = minimumWidth;
            leaderBoardView.findViewById(AppResources.id.clTab2).setLayoutParams(layoutParams);

            layoutParams = leaderBoardView.findViewById(AppResources.id.clTab3).getLayoutParams();
            layoutParams.width = minimumWidth;
            leaderBoardView.findViewById(AppResources.id.clTab3).setLayoutParams(layoutParams);

            // tab4Space and clTab4 are shown in this branch and hidden in the other, so on every
            // call the fourth slot's visibility follows whether size() is exactly 4.
            leaderBoardView.findViewById(AppResources.id.tab4Space).setVisibility(View.VISIBLE);
            leaderBoardView.findViewById(AppResources.id.clTab4).setVisibility(View.VISIBLE);
            layoutParams = leaderBoardView.findViewById(AppResources.id.clTab4).getLayoutParams();
            layoutParams.width = minimumWidth;
            leaderBoardView.findViewById(AppResources.id.clTab4).setLayoutParams(layoutParams);

            ((TextView) leaderBoardView.findViewById(AppResources.id.tvTab4))
                    .setText(tabsOrder.get(3).tabName(this));
        } else {
            // Any other size, including more than four, gets three equal tabs sharing the padded
            // width. With the numbers above, 984 / 3 = 328 px each. Types beyond index 2 then get
            // no visible tab.
            int minimumWidth = (int) ((width - getResources().getDimension(AppResources.dimen.padding_8) * 2.0f
                            - getResources().getDimension(AppResources.dimen.padding_8) * 2.0f) / 3.0f);
            ViewGroup.LayoutParams layoutParams = leaderBoardView.findViewById(AppResources.id.clTab1).getLayoutParams();
            layoutParams.width = minimumWidth;
            leaderBoardView.findViewById(AppResources.id.clTab1).setLayoutParams(layoutParams);

            layoutParams = leaderBoardView.findViewById(AppResources.id.clTab2).getLayoutParams();
            layoutParams.width = minimumWidth;
            leaderBoardView.findViewById(AppResources.id.clTab2).setLayoutParams(layoutParams);

            layoutParams = leaderBoardView.findViewById(AppResources.id.clTab3).getLayoutParams();
            layoutParams.width = minimumWidth;
            leaderBoardView.findViewById(AppResources.id.clTab3).setLayoutParams(layoutParams);

            leaderBoardView.findViewById(AppResources.id.tab4Space).setVisibility(View.GONE);
            leaderBoardView.findViewById(AppResources.id.clTab4).setVisibility(View.GONE);
        }

        // Theme drawables, typeface and colours are applied to the header here. Each podium slot
        // gets its own rank colours, but its text stays empty until topLeadersData fills it.
        leaderBoardView.findViewById(AppResources.id.bgLeaderboard)
                .setBackground(this.getResources().getDrawable(theme.screenBG));
        leaderBoardView.findViewById(AppResources.id.bgToolbar)
                .setBackground(this.getResources().getDrawable(theme.toolbarBG));
        ((ImageView) leaderBoardView.findViewById(AppResources.id.ivClose))
                .setImageDrawable(this.getResources().getDrawable(theme.btnClose));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvToolbar))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvToolbar)).setTextColor(
                this.getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerName))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerName))
                .setTextColor(
                        this.getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvScoreHeading))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvScoreHeading))
                .setTextColor(this.getResources().getColor(
                        theme.toolbarTitleSecondaryColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvScore)).setTypeface(
                theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvScore))
                .setTextColor(
                        this.getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvRankHeading))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvRankHeading))
                .setTextColor(this.getResources().getColor(
                        theme.toolbarTitleSecondaryColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvRank))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvRank))
                .setTextColor(
                        this.getResources().getColor(theme.toolbarTitlePrimaryColor));

        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwoRank))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwo))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwoRank)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardSecondRankPrimaryTextColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwo)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardSecondRankPrimaryTextColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwoScore))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwoScore)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardSecondRankSecondaryTextColor));

        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOneRank))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOne))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOneRank)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardFirstRankPrimaryTextColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOne)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardFirstRankPrimaryTextColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOneScore))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOneScore)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardFirstRankSecondaryTextColor));

        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThreeRank))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThree))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThreeRank)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardThirdRankPrimaryTextColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThree)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardThirdRankPrimaryTextColor));
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThreeScore))
                .setTypeface(theme.fontTypeface);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThreeScore)).setTextColor(
                this.getResources().getColor(
                        theme.leaderBoardThirdRankSecondaryTextColor));

        leaderBoardView.findViewById(AppResources.id.leadersContainerBG).setBackground(
                this.getResources().getDrawable(theme.listContainerBG));

        // The header shows the local player's name and image for the current game variant, and no
        // tab switch changes them. The image call passes the theme's icon background colour, while
        // the podium calls in topLeadersData pass rows instead.
        final PlayerInfo playerInfo =
                GameStoreManager.getInstance().createUserClient(this).getPlayerInfo(gameVariant);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerName))
                .setText(playerInfo.getPlayerName());

        SDKUiUtils.loadPlayerImage((ImageView) leaderBoardView.findViewById(AppResources.id.ivPlayer),
                LeaderboardActivity.this, playerInfo, theme.iconBGColor);
        adManager.loadBannerAd((LinearLayout) leaderBoardView.findViewById(AppResources.id.adView));
        // Closing sends its analytics event first, then reports RESULT_OK to the caller and
        // finishes the activity.
        leaderBoardView.findViewById(AppResources.id.ivClose)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SDKAnalyticsCommon.sendCustomEvent(LeaderboardActivity.this,
                                "LeaderboardClosed",
                                "LeaderboardClosed",
                                "Closed",
                                "Closed");
                        LeaderboardActivity.this.setResult(Activity.RESULT_OK);
                        LeaderboardActivity.this.finish();
                    }
                });
        // Each tab listener passes its position in tabsOrder with firstTab false, so any scroll
        // happens at once instead of being posted. Tapping the tab that is already selected still
        // sends its analytics event, but the guard in loadSelectedTabView makes the rest a no-op.
        leaderBoardView.findViewById(AppResources.id.clTab1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKAnalyticsCommon.sendCustomEvent(LeaderboardActivity.this,
                        "SV_LeadersTab0",
                        "SV_LeadersTab0",
                        "SV_LeadersTab0",
                        "SV_LeadersTab0");
                loadSelectedTabView(0, tabsOrder, false);
            }
        });

        leaderBoardView.findViewById(AppResources.id.clTab2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKAnalyticsCommon.sendCustomEvent(LeaderboardActivity.this,
                        "SV_LeadersTab1",
                        "SV_LeadersTab1",
                        "SV_LeadersTab1",
                        "SV_LeadersTab1");
                loadSelectedTabView(1, tabsOrder, false);
            }
        });
        leaderBoardView.findViewById(AppResources.id.clTab3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKAnalyticsCommon.sendCustomEvent(LeaderboardActivity.this,
                        "SV_LeadersTab2",
                        "SV_LeadersTab2",
                        "SV_LeadersTab2",
                        "SV_LeadersTab2");
                loadSelectedTabView(2, tabsOrder, false);
            }
        });
        // clTab4 only receives clicks when it is visible, which happens only in the four-tab
        // layout.
        leaderBoardView.findViewById(AppResources.id.clTab4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKAnalyticsCommon.sendCustomEvent(LeaderboardActivity.this,
                        "SV_LeadersTab3",
                        "SV_LeadersTab3",
                        "SV_LeadersTab3",
                        "SV_LeadersTab3");
                loadSelectedTabView(3, tabsOrder, false);
            }
        });
        // The initial selection is the intent's type if tabsOrder contains it, else index 1.
        // firstTab true makes the scroll for tabs 1 to 3 wait until the strip is laid out.
        // Example: tabs [A, MONTHLY, B, C] with no type extra select index 1 through indexOf.
        if (defaultLeaderboardType != null && tabsOrder.contains(defaultLeaderboardType)) {
            loadSelectedTabView(tabsOrder.indexOf(defaultLeaderboardType), tabsOrder, true);
        } else {
            loadSelectedTabView(1, tabsOrder, true);
        }
        SDKAnalyticsCommon.sendCustomEvent(this,
                "SV_LeadersTab0",
                "SV_LeadersTab0",
                "SV_LeadersTab0",
                "SV_LeadersTab0_" + tabsOrder.get(0).id());
    }

    /**
     * showLoaderBoard runs here for users who were signed out, or signed in as deprecated guests,
     * when onCreate ran. onCreate did not build the screen for them.
     */
    @Override
    public void onSignInSuccess() {
        showLoaderBoard();
    }

    /**
     * Switches the screen to tabs.get(selectedTab). It restyles the four tab views, scrolls the
     * tab strip, blanks the podium and the player's score and rank, sets the score heading, and
     * puts a new LeaderboardFragment into fl_leaders_container. firstTab is a Boolean that gets
     * unboxed in the branches below, so passing null would throw a NullPointerException.
     */
    private void loadSelectedTabView(int selectedTab, List<LeaderboardType> tabs, Boolean firstTab) {
        // Selecting the current tab again returns before anything changes, so no duplicate
        // fragment is created and the header is not blanked.
        if (currentTabSelected == selectedTab) {
            return;
        }
        currentTabSelected = selectedTab;

        // These views are looked up on every call rather than cached, so they always belong to the
        // current leaderBoardView.
        final TextView tvTab1 = leaderBoardView.findViewById(AppResources.id.tvTab1);
        final ImageView bgTab1 = leaderBoardView.findViewById(AppResources.id.bgTab1);
        final TextView tvTab2 = leaderBoardView.findViewById(AppResources.id.tvTab2);
        final ImageView bgTab2 = leaderBoardView.findViewById(AppResources.id.bgTab2);
        final TextView tvTab3 = leaderBoardView.findViewById(AppResources.id.tvTab3);
        final ImageView bgTab3 = leaderBoardView.findViewById(AppResources.id.bgTab3);
        final TextView tvTab4 = leaderBoardView.findViewById(AppResources.id.tvTab4);
        final ImageView bgTab4 = leaderBoardView.findViewById(AppResources.id.bgTab4);

        // Index 0 scrolls fully left at once, even on the first load. Indexes 1 and 2 scroll to a
        // small offset, and only when there are more than three tabs. Any other index falls
        // through to the last branch, which styles the fourth tab as selected and scrolls fully
        // right.
        if (selectedTab == 0) {
            ((HorizontalScrollView) leaderBoardView.findViewById(AppResources.id.svTabs))
                    .fullScroll(View.FOCUS_LEFT);
            tvTab1.setTextColor(this.getResources().getColor(theme.tabSelectedTextColor));
            bgTab1.setImageDrawable(this.getResources().getDrawable(theme.tabSelectedBG));

            tvTab2.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab2.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab3.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab3.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab4.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab4.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

        } else if (selectedTab == 1) {
            // With more than three tabs, tab 1 scrolls right by 30% of the fourth tab's width; for
            // example, 302 px * 0.30 = 90.6, cast to 90. On the first load the scroll is posted to
            // svTabs so it runs later on the UI thread, after layout. Before layout, getWidth()
            // returns 0 and the scroll would not move.
            if (tabs.size() > 3) {
                if (firstTab) {
                    leaderBoardView.findViewById(AppResources.id.svTabs).post(new Runnable() {
                        @Override
                        public void run() {
                            ((HorizontalScrollView) leaderBoardView.findViewById(AppResources.id.svTabs))
                                    .smoothScrollTo((int) (leaderBoardView.findViewById(AppResources.id.bgTab4).getWidth() * 0.30f), 0);
                        }
                    });
                } else {
                    ((HorizontalScrollView) leaderBoardView.findViewById(AppResources.id.svTabs))
                            .smoothScrollTo((int) (bgTab4.getWidth() * 0.30f), 0);
                }
            }
            tvTab1.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab1.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab2.setTextColor(this.getResources().getColor(theme.tabSelectedTextColor));
            bgTab2.setImageDrawable(this.getResources().getDrawable(theme.tabSelectedBG));

            tvTab3.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab3.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab4.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab4.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

        } else if (selectedTab == 2) {
            // This is the same offset as tab 1, so tabs 1 and 2 share one scroll position and only
            // the selected styling tells them apart.
            if (tabs.size() > 3) {
                if (firstTab) {
                    leaderBoardView.findViewById(AppResources.id.svTabs).post(new Runnable() {
                        @Override
                        public void run() {
                            ((HorizontalScrollView) leaderBoardView.findViewById(AppResources.id.svTabs))
                                    .smoothScrollTo((int) (leaderBoardView.findViewById(AppResources.id.bgTab4).getWidth() * 0.30f), 0);
                        }
                    });
                } else {
                    ((HorizontalScrollView) leaderBoardView.findViewById(AppResources.id.svTabs))
                            .smoothScrollTo((int) (bgTab4.getWidth() * 0.30f), 0);
                }
            }
            tvTab1.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab1.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab2.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab2.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab3.setTextColor(this.getResources().getColor(theme.tabSelectedTextColor));
            bgTab3.setImageDrawable(this.getResources().getDrawable(theme.tabSelectedBG));

            tvTab4.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab4.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

        } else {
            // No size check is made here: this branch runs for index 3 and for any index above it,
            // and it posts the full right scroll on the first load for the same layout reason as
            // above.
            if (firstTab) {
                leaderBoardView.findViewById(AppResources.id.svTabs).post(new Runnable() {
                    @Override
                    public void run() {
                            ((HorizontalScrollView) leaderBoardView.findViewById(AppResources.id.svTabs))
                                    .fullScroll(View.FOCUS_RIGHT);
                        }
                });
            } else {
                ((HorizontalScrollView) leaderBoardView.findViewById(AppResources.id.svTabs))
                        .fullScroll(View.FOCUS_RIGHT);
            }
            tvTab1.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab1.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab2.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab2.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab3.setTextColor(this.getResources().getColor(theme.tabDisabledTextColor));
            bgTab3.setImageDrawable(this.getResources().getDrawable(theme.tabDisabledBG));

            tvTab4.setTextColor(this.getResources().getColor(theme.tabSelectedTextColor));
            bgTab4.setImageDrawable(this.getResources().getDrawable(theme.tabSelectedBG));

        }
        ((ImageView) leaderBoardView.findViewById(AppResources.id.icPlayerOne)).setImageDrawable(null);
        ((ImageView) leaderBoardView.findViewById(AppResources.id.icPlayerTwo)).setImageDrawable(null);
        ((ImageView) leaderBoardView.findViewById(AppResources.id.icPlayerThree)).setImageDrawable(null);
        ((ImageView) leaderBoardView.findViewById(AppResources.id.fgPlayerOne)).setImageDrawable(null);
        ((ImageView) leaderBoardView.findViewById(AppResources.id.fgPlayerTwo)).setImageDrawable(null);
        ((ImageView) leaderBoardView.findViewById(AppResources.id.fgPlayerThree)).setImageDrawable(null);
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOneRank)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwoRank)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThreeRank)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOne)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwo)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThree)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOneScore)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwoScore)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThreeScore)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvScore)).setText("");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvRank)).setText("");

        // The podium and the player's score and rank were just blanked, so the previous tab's
        // values do not linger; they stay empty until topLeadersData runs again. The fragment gets
        // the variant and the selected type's id under the same keys the activity reads from its
        // own intent.
        LeaderboardFragment leaderboardFragment = LeaderboardFragment.newInstance();
        final Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_GAME_VARIANT, gameVariant);
        bundle.putInt(EXTRA_LEADERBOARD_TYPE, tabs.get(currentTabSelected).id());
        leaderboardFragment.setArguments(bundle);

        // Only the ELO board gets the leaderboard_elo heading; every other type shows the generic
        // score heading.
        if (tabs.get(currentTabSelected) == LeaderboardType.ELO_LEADERBOARD) {
            ((TextView) leaderBoardView.findViewById(AppResources.id.tvScoreHeading))
                    .setText(getResources().getString(AppResources.string.leaderboard_elo));
        } else {
            ((TextView) leaderBoardView.findViewById(AppResources.id.tvScoreHeading))
                    .setText(getResources().getString(AppResources.string.sdk_score_heading));
        }

        // isFinishing() skips the swap while the activity is closing. The first fragment is added
        // and later ones replace it, so the container holds one fragment at a time. An
        // IllegalStateException, which commit throws for example after the state has been saved,
        // is logged instead of crashing the screen.
        if (!isFinishing()) {
            try {
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (currentFragment == null) {
                    fragmentTransaction.add(AppResources.id.fl_leaders_container, leaderboardFragment);
                } else {
                    fragmentTransaction.replace(AppResources.id.fl_leaders_container, leaderboardFragment);
                }
                currentFragment = leaderboardFragment;
                fragmentTransaction.commit();
            } catch (IllegalStateException e) {
                SDKLoggingHelper.logException(LeaderboardActivity.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Fills the header from a list of rows: first the player's own score and rank, then the
     * top-three podium. It resets tvScore to "0", tvRank to "NA" and the MotionLayout progress to
     * 0 before scanning. With an empty list those values stay, and the podium stays as
     * loadSelectedTabView blanked it.
     */
    public void topLeadersData(List<LeaderBoardRow> leaderBoardRowList) {
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvScore)).setText("0");
        ((TextView) leaderBoardView.findViewById(AppResources.id.tvRank)).setText("NA");
        ((MotionLayout) leaderBoardView.findViewById(AppResources.id.mlLeaderBoardRoot))
                .setProgress(0f);
        // The player is found by comparing each row's getuId() with this uid. equals is called on
        // the row's id, so every row must carry a non-null id or the loop throws.
        String playerId = GameStoreManager.getInstance().getUser().getUid();

        // Rows are scanned in list order with no sorting. When two rows share a rank, or the
        // player's id appears twice, the later row overwrites the earlier row's values. A row
        // whose rank is not 1, 2 or 3 only matters if it belongs to the player.
        for (LeaderBoardRow leaderBoardRow : leaderBoardRowList) {
            if (leaderBoardRow.getuId().equals(playerId)) {
                ((TextView) leaderBoardView.findViewById(AppResources.id.tvScore))
                        .setText(leaderBoardRow.getScore() + "");
                ((TextView) leaderBoardView.findViewById(AppResources.id.tvRank))
                        .setText(leaderBoardRow.getRank() + "");
            }
            if (leaderBoardView != null) {
                // Example: a row with rank 2 carrying the player's uid first sets tvScore to its
                // raw score and tvRank to "2". It then fills slot two with its name followed by
                // sdk_you_text, the "#2" label, the second-rank background and the score passed
                // through formatAmount.
                if (leaderBoardRow.getRank() == 1) {
                    if (leaderBoardRow.getuId().equals(playerId)) {
                        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOne)).setText(
                                leaderBoardRow.getpName() + getResources().getString(AppResources.string.sdk_you_text));
                    } else {
                        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOne)).setText(
                                leaderBoardRow.getpName());
                    }
                    ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOneRank)).setText("#1");
                    ((ImageView) leaderBoardView.findViewById(AppResources.id.fgPlayerOne)).setImageDrawable(
                            this.getResources().getDrawable(theme.leaderBoardFirstRankBG));
                    ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerOneScore))
                            .setText(SDKUiUtils.formatAmount(leaderBoardRow.getScore()));
                    // The podium images use the loadPlayerImage overload that takes the row
                    // itself; the header image instead passes a PlayerInfo and the theme's icon
                    // colour.
                    SDKUiUtils.loadPlayerImage((ImageView) leaderBoardView.findViewById(AppResources.id.icPlayerOne),
                            LeaderboardActivity.this, leaderBoardRow);
                } else if (leaderBoardRow.getRank() == 2) {
                    if (leaderBoardRow.getuId().equals(playerId)) {
                        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwo)).setText(
                                leaderBoardRow.getpName() + getResources().getString(AppResources.string.sdk_you_text));
                    } else {
                        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwo)).setText(
                                leaderBoardRow.getpName());
                    }
                    ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwoRank)).setText("#2");
                    ((ImageView) leaderBoardView.findViewById(AppResources.id.fgPlayerTwo)).setImageDrawable(
                            this.getResources().getDrawable(theme.leaderBoardSecondRankBG));
                    ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerTwoScore))
                            .setText(SDKUiUtils.formatAmount(leaderBoardRow.getScore()));
                    SDKUiUtils.loadPlayerImage((ImageView) leaderBoardView.findViewById(AppResources.id.icPlayerTwo),
                            LeaderboardActivity.this, leaderBoardRow);
                } else if (leaderBoardRow.getRank() == 3) {
                    if (leaderBoardRow.getuId().equals(playerId)) {
                        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThree)).setText(
                                leaderBoardRow.getpName() + getResources().getString(AppResources.string.sdk_you_text));
                    } else {
                        ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThree)).setText(
                                leaderBoardRow.getpName());
                    }
                    ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThreeRank)).setText("#3");
                    ((ImageView) leaderBoardView.findViewById(AppResources.id.fgPlayerThree)).setImageDrawable(
                            this.getResources().getDrawable(theme.leaderBoardThirdRankBG));
                    ((TextView) leaderBoardView.findViewById(AppResources.id.tvPlayerThreeScore))
                            .setText(SDKUiUtils.formatAmount(leaderBoardRow.getScore()));
                    SDKUiUtils.loadPlayerImage((ImageView) leaderBoardView.findViewById(AppResources.id.icPlayerThree),
                            LeaderboardActivity.this, leaderBoardRow);
                }
            }
        }
    }
}
