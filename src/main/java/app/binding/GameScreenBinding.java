/*
 * Gives the game-screen layout final, typed view fields, so screen code never has to search the
 * view tree itself. inflate and inflateAndAttach inflate LayoutIds.gameScreen and pass the root to
 * bind. bind wraps the included panel and then checks 75 more children one after another, keeping
 * the id of the current lookup so the first missing view can be named in a NullPointerException.
 * Only when all of those exist does it call the private constructor. The constructor stores them,
 * looks up a second set of children through required, which fails the same way, and last of all
 * points alias fields at views it already holds. The order matters: aliases read fields assigned
 * earlier in the constructor, and required runs only after every check in bind has passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.selrivio.chess.view.utils.CircleProgressBar;
import androidx.viewbinding.ViewBindings;

/**
 * Holds references only and does no lookups once built. Every field is final and set once in the
 * constructor, so a binding reflects the view tree as it was when bind ran. A child added or
 * replaced later is not picked up unless bind is called again on the root.
 */
public final class GameScreenBinding {
    /**
     * Kept private and exposed only through getRoot(). It is the same object as layoutOverlay.
     */
    private final ConstraintLayout rootView;
    
    /**
     * Set from AppOpenAdLoaderBinding.bind applied to the view found under ViewIds.includedPanel. bind checks
     * that view for null, but not the value AppOpenAdLoaderBinding.bind returns.
     */
    public final AppOpenAdLoaderBinding includedPanel;

    /**
     * First child that bind searches for after wrapping the included panel. Lookups run in field
     * declaration order, so a layout missing both frameLeft and a later view is reported as
     * missing frameLeft only. The later view shows up as missing only once frameLeft exists.
     */
    public final FrameLayout frameLeft;

    /**
     * Found under ViewIds.frameRight. If it is absent, bind's message names this id, because id
     * holds it when the null check fails.
     */
    public final FrameLayout frameRight;

    /**
     * Typed as plain View, so bind's assignment needs no narrowing cast and accepts any view class
     * under ViewIds.dividerTop. Only absence makes it fail.
     */
    public final View dividerTop;

    /**
     * Must be an ImageView or a subclass. A view of another class under ViewIds.imageFirst makes
     * bind throw ClassCastException, not the missing-view NullPointerException.
     */
    public final ImageView imageFirst;

    public final ImageView imageSecond;

    public final FrameLayout frameCenter;

    public final FrameLayout frameBottom;

    /**
     * A ConstraintLayout Guideline is a View, so findChildViewById finds it like any other
     * descendant. It is a required lookup like the rest, and a layout without it fails bind.
     */
    public final Guideline guidelineStart;

    public final Guideline guidelineEnd;

    /**
     * Plain View, so no class check applies, only presence.
     */
    public final View viewBottom;

    /**
     * First of nine ConstraintLayouts looked up as slotOne through slotNine, in that order. Two of
     * them, slotFour and slotFive, get extra names that the constructor assigns under the
     * captured-panel fields.
     */
    public final ConstraintLayout slotOne;

    public final ConstraintLayout slotTwo;

    public final ConstraintLayout slotThree;

    /**
     * playerCapturedPanel, clPlayerCaptured and playerCapturedArea hold this same object, so a
     * change made through any of the four names shows through all of them.
     */
    public final ConstraintLayout slotFour;

    /**
     * opponentCapturedPanel, clOpponentCaptured and opponentCapturedArea are copied from this one
     * reference, so all four fields are the same ConstraintLayout.
     */
    public final ConstraintLayout slotFive;

    public final ConstraintLayout slotSix;

    public final ConstraintLayout slotSeven;

    public final ConstraintLayout slotEight;

    public final ConstraintLayout slotNine;

    /**
     * The only AppCompatEditText in the binding. The view under ViewIds.inputField must be that
     * class or a subclass, or the cast in bind throws ClassCastException.
     */
    public final AppCompatEditText inputField;

    /**
     * viewAnchorLeft and viewAnchorRight are untyped Views, looked up one after the other between
     * inputField and frameStart.
     */
    public final View viewAnchorLeft;

    public final View viewAnchorRight;

    /**
     * frameStart and frameEnd are the last two lookups before bind takes the root itself as
     * layoutOverlay.
     */
    public final FrameLayout frameStart;

    public final FrameLayout frameEnd;

    /**
     * Not looked up by id. bind assigns the root view itself here, so this field and getRoot()
     * are the same ConstraintLayout.
     */
    public final ConstraintLayout layoutOverlay;

    /**
     * Also exposed as playerCapturedGrid and gridPlayerCaptured. The constructor fills those two
     * from its gridBoard parameter, so all three names refer to one GridLayout.
     */
    public final GridLayout gridBoard;

    /**
     * Also exposed as opponentCapturedGrid and gridOpponentCaptured, which the constructor sets
     * from this same reference.
     */
    public final GridLayout gridPieces;

    /**
     * First of twenty-three ImageViews bound in name order, from cellIconOne to
     * cellIconTwentyThree. They are separate fields, not an array, so code that walks them has to
     * name each one. Adding a cell takes a new field, constructor parameter, nested lookup in bind
     * and assignment, all in matching positions.
     */
    public final ImageView cellIconOne;

    public final ImageView cellIconTwo;

    public final ImageView cellIconThree;

    public final ImageView cellIconFour;

    public final ImageView cellIconFive;

    public final ImageView cellIconSix;

    public final ImageView cellIconSeven;

    public final ImageView cellIconEight;

    public final ImageView cellIconNine;

    public final ImageView cellIconTen;

    public final ImageView cellIconEleven;

    public final ImageView cellIconTwelve;

    public final ImageView cellIconThirteen;

    public final ImageView cellIconFourteen;

    public final ImageView cellIconFifteen;

    public final ImageView cellIconSixteen;

    public final ImageView cellIconSeventeen;

    public final ImageView cellIconEighteen;

    public final ImageView cellIconNineteen;

    public final ImageView cellIconTwenty;

    public final ImageView cellIconTwentyOne;

    public final ImageView cellIconTwentyTwo;

    /**
     * Last cell icon. bind looks it up just before the five LinearLayout rows.
     */
    public final ImageView cellIconTwentyThree;

    /**
     * First of five LinearLayouts bound as rowOne to rowFive in order. A view of another class
     * under one of these ids fails the cast in bind.
     */
    public final LinearLayout rowOne;

    public final LinearLayout rowTwo;

    public final LinearLayout rowThree;

    public final LinearLayout rowFour;

    public final LinearLayout rowFive;

    /**
     * A FrameLayout found right after the rows and before the two label TextViews.
     */
    public final FrameLayout frameFooter;

    /**
     * labelTitle and labelSubtitle come from their own ids in bind. They are separate from tvTitle
     * and tvSubtitle, which the constructor finds later through required.
     */
    public final TextView labelTitle;

    public final TextView labelSubtitle;

    /**
     * The FrameLayout looked up just before the two CircleProgressBar views.
     */
    public final FrameLayout frameProgress;

    /**
     * Typed as CircleProgressBar, not the platform ProgressBar, so the view under
     * ViewIds.progressWhite must be of that class for bind's cast to succeed.
     */
    public final CircleProgressBar progressWhite;

    /**
     * Same rule as progressWhite: the view under ViewIds.progressBlack must be a
     * CircleProgressBar.
     */
    public final CircleProgressBar progressBlack;

    /**
     * Untyped View, so only its presence is checked.
     */
    public final View viewHighlight;

    /**
     * First of fourteen TextViews that end bind's chain, finishing with textFooter. They all share
     * one type, so their constructor arguments must stay in the same order as these fields. A swap
     * still compiles but binds the wrong views.
     */
    public final TextView textHeader;

    public final TextView textName;

    public final TextView textRating;

    public final TextView textStatus;

    public final TextView textMoves;

    public final TextView textTimer;

    public final TextView textCaptured;

    public final TextView textDraws;

    public final TextView textWins;

    public final TextView textLosses;

    public final TextView textHint;

    public final TextView textNotice;

    public final TextView textDetail;

    /**
     * Last view that bind checks. Once it is found, bind builds the binding, and any missing view
     * after that point is reported by the constructor's required calls instead.
     */
    public final TextView textFooter;

    // The names the game screens read, looked up after the views above; aliases share one view between the names
    // that several screens give it.
    public final FrameLayout bannerAdContainer;
    /**
     * Looked up by required in the constructor, not by bind. Its absence is reported only when
     * every view bind checks is present.
     */
    public final FrameLayout boardContainer;
    /**
     * Found by required under ViewIds.boardView and cast to FrameLayout when assigned.
     */
    public final FrameLayout boardView;
    public final FrameLayout backgroundHintView;
    public final FrameLayout foregroundHintView;
    /**
     * flAnimationLayer, animationOverlay and animationContainer are copied from this field, so the
     * four names share one FrameLayout.
     */
    public final FrameLayout animationLayer;
    /**
     * popupContainer and fullPopupView are copied from this field and name the same FrameLayout.
     */
    public final FrameLayout popupView;
    public final FrameLayout reviewPanel;
    public final FrameLayout inAppStoreContainer;
    /**
     * No id is searched for this field. The constructor assigns slotFour to it, so it is that
     * ConstraintLayout under another name.
     */
    public final ConstraintLayout playerCapturedPanel;
    /**
     * No id is searched for this field either. The constructor assigns slotFive to it.
     */
    public final ConstraintLayout opponentCapturedPanel;
    /**
     * clHint and clUndo are found by required and must be ConstraintLayouts. The field type fixes
     * which class the result is cast to.
     */
    public final ConstraintLayout clHint;
    public final ConstraintLayout clUndo;
    /**
     * Found by required under its own id. It is a different view from labelTitle, which bind
     * finds.
     */
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvLevel;
    public final TextView tvPuzzleNumber;
    public final TextView tvPuzzleDate;
    public final TextView tvMovesLeft;
    /**
     * tvTurnStatus and turnLabel are copied from this field, so the three names share one
     * TextView.
     */
    public final TextView tvTurn;
    public final TextView tvGameId;
    public final TextView tvBotElo;
    public final TextView tvHint;
    public final TextView tvUndo;
    public final TextView tvOpponentName;
    public final TextView tvOpponentInfo;
    public final TextView tvPlayerName;
    public final TextView tvPlayerInfo;
    public final TextView tvPlayerOneName;
    public final TextView tvPlayerTwoName;
    /**
     * tvOpponentCheck, opponentCheckView and checkIndicatorTwo are set from this field: four names
     * for one TextView.
     */
    public final TextView opponentCheck;
    /**
     * tvPlayerCheck, playerCheckView and checkIndicatorOne are set from this field: four names for
     * one TextView.
     */
    public final TextView playerCheck;
    /**
     * Found by required. The generic result is cast to ImageView when it is stored, so a view of
     * another class under ViewIds.ivLeaveGame throws ClassCastException inside the constructor.
     */
    public final ImageView ivLeaveGame;
    public final ImageView ivRestart;
    public final ImageView ivSettings;
    public final ImageView ivMenu;
    public final ImageView ivOptions;
    public final ImageView ivClaimDraw;
    public final ImageView ivPrevMove;
    public final ImageView ivNextMove;
    public final ImageView ivPreviousDay;
    public final ImageView ivNextDay;
    public final ImageView moveHint;
    public final ImageView ivBoardHint;
    public final ImageView ivOpponentAvatar;
    public final ImageView ivPlayerAvatar;
    public final ImageView ivOpponentTurn;
    public final ImageView ivPlayerTurn;
    public final ImageView ivOpponentTurnIcon;
    public final ImageView ivPlayerTurnIcon;
    public final ImageView ivOpponentIcon;
    public final ImageView ivPlayerIcon;
    /**
     * Typed ImageView, unlike the ConstraintLayout captured panels, so the view under
     * ViewIds.opponentPanel must be an ImageView.
     */
    public final ImageView opponentPanel;
    public final ImageView playerPanel;
    public final ImageView playerOneAvatar;
    public final ImageView playerTwoAvatar;
    /**
     * The platform ProgressBar, not CircleProgressBar. hintProgress is copied from this field.
     */
    public final ProgressBar hintLoader;
    /**
     * Typed as plain View, so any view class under ViewIds.ivLeaveGameBg passes. Only absence
     * fails.
     */
    public final View ivLeaveGameBg;
    public final View ivRestartBg;
    public final View ivResultStatus;
    public final View headerView;
    public final View footerView;
    public final View backdropView;
    /**
     * Untyped View found by required. Like every required lookup, it is checked only after all of
     * bind's lookups have succeeded.
     */
    public final View blockingOverlay;
    public final View clBlockingPopup;
    public final View loadingView;
    public final View noNetworkAdView;
    public final View opponentBadge;
    public final View playerBadge;
    public final View opponentColorView;
    public final View playerColorView;
    public final View viewOpponentFrame;
    public final View viewPlayerFrame;
    public final View viewPlayerTurn;
    public final View playerOneAccent;
    public final View playerOneCard;
    public final View playerTwoAccent;
    public final View playerTwoCard;
    public final View titleCardBackground;
    public final View gameIdCardBackground;
    public final View gameActionsStart;
    public final View gameActionsEnd;
    public final View gameMenuView;
    public final View gameStatusView;
    /**
     * No lookup is made for this field. It receives the constructor's rootView, so it is the same
     * object as getRoot() and layoutOverlay.
     */
    public final ConstraintLayout gameRootView;
    /**
     * Copied from popupView.
     */
    public final FrameLayout popupContainer;
    public final FrameLayout fullPopupView;
    /**
     * Copied from animationLayer, like animationOverlay and animationContainer below.
     */
    public final FrameLayout flAnimationLayer;
    public final FrameLayout animationOverlay;
    public final FrameLayout animationContainer;
    /**
     * The same GridLayout as gridBoard, and the same as gridPlayerCaptured.
     */
    public final GridLayout playerCapturedGrid;
    public final GridLayout gridPlayerCaptured;
    /**
     * The same GridLayout as gridPieces, and the same as gridOpponentCaptured.
     */
    public final GridLayout opponentCapturedGrid;
    public final GridLayout gridOpponentCaptured;
    /**
     * Copied from playerCapturedPanel, which is itself slotFour, so this and playerCapturedArea
     * are slotFour as well.
     */
    public final ConstraintLayout clPlayerCaptured;
    public final ConstraintLayout playerCapturedArea;
    /**
     * Copied from opponentCapturedPanel, which is itself slotFive.
     */
    public final ConstraintLayout clOpponentCaptured;
    public final ConstraintLayout opponentCapturedArea;
    /**
     * The same TextView as playerCheck, shared with playerCheckView and checkIndicatorOne.
     */
    public final TextView tvPlayerCheck;
    public final TextView playerCheckView;
    public final TextView checkIndicatorOne;
    /**
     * The same TextView as opponentCheck, shared with opponentCheckView and checkIndicatorTwo.
     */
    public final TextView tvOpponentCheck;
    public final TextView opponentCheckView;
    public final TextView checkIndicatorTwo;
    /**
     * The same TextView as tvTurn.
     */
    public final TextView tvTurnStatus;
    public final TextView turnLabel;
    /**
     * Last field the constructor assigns. It is the same ProgressBar as hintLoader.
     */
    public final ProgressBar hintProgress;

    /**
     * Private, so bind is the only way to get an instance. bind passes a non-null view for every
     * View-typed argument, while includedPanel holds whatever AppOpenAdLoaderBinding.bind returned.
     */
    private GameScreenBinding(
            ConstraintLayout rootView,
            AppOpenAdLoaderBinding includedPanel,
            FrameLayout frameLeft,
            FrameLayout frameRight,
            View dividerTop,
            ImageView imageFirst,
            ImageView imageSecond,
            FrameLayout frameCenter,
            FrameLayout frameBottom,
            Guideline guidelineStart,
            Guideline guidelineEnd,
            View viewBottom,
            ConstraintLayout slotOne,
            ConstraintLayout slotTwo,
            ConstraintLayout slotThree,
            ConstraintLayout slotFour,
            ConstraintLayout slotFive,
            ConstraintLayout slotSix,
            ConstraintLayout slotSeven,
            ConstraintLayout slotEight,
            ConstraintLayout slotNine,
            AppCompatEditText inputField,
            View viewAnchorLeft,
            View viewAnchorRight,
            FrameLayout frameStart,
            FrameLayout frameEnd,
            ConstraintLayout layoutOverlay,
            GridLayout gridBoard,
            GridLayout gridPieces,
            ImageView cellIconOne,
            ImageView cellIconTwo,
            ImageView cellIconThree,
            ImageView cellIconFour,
            ImageView cellIconFive,
            ImageView cellIconSix,
            ImageView cellIconSeven,
            ImageView cellIconEight,
            ImageView cellIconNine,
            ImageView cellIconTen,
            ImageView cellIconEleven,
            ImageView cellIconTwelve,
            ImageView cellIconThirteen,
            ImageView cellIconFourteen,
            ImageView cellIconFifteen,
            ImageView cellIconSixteen,
            ImageView cellIconSeventeen,
            ImageView cellIconEighteen,
            ImageView cellIconNineteen,
            ImageView cellIconTwenty,
            ImageView cellIconTwentyOne,
            ImageView cellIconTwentyTwo,
            ImageView cellIconTwentyThree,
            LinearLayout rowOne,
            LinearLayout rowTwo,
            LinearLayout rowThree,
            LinearLayout rowFour,
            LinearLayout rowFive,
            FrameLayout frameFooter,
            TextView labelTitle,
            TextView labelSubtitle,
            FrameLayout frameProgress,
            CircleProgressBar progressWhite,
            CircleProgressBar progressBlack,
            View viewHighlight,
            TextView textHeader,
            TextView textName,
            TextView textRating,
            TextView textStatus,
            TextView textMoves,
            TextView textTimer,
            TextView textCaptured,
            TextView textDraws,
            TextView textWins,
            TextView textLosses,
            TextView textHint,
            TextView textNotice,
            TextView textDetail,
            TextView textFooter
    ) {
        // The required calls below search from the rootView parameter, and bind passes the root it
        // was given. Every lookup in this constructor therefore covers the same tree as bind's
        // lookups.
        this.rootView = rootView;
        // Stored as it arrived. The panel's own binding was built in bind before any other view
        // was checked.
        this.includedPanel = includedPanel;
        this.frameLeft = frameLeft;
        this.frameRight = frameRight;
        this.dividerTop = dividerTop;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.frameCenter = frameCenter;
        this.frameBottom = frameBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.viewBottom = viewBottom;
        this.slotOne = slotOne;
        this.slotTwo = slotTwo;
        this.slotThree = slotThree;
        this.slotFour = slotFour;
        this.slotFive = slotFive;
        this.slotSix = slotSix;
        this.slotSeven = slotSeven;
        this.slotEight = slotEight;
        this.slotNine = slotNine;
        this.inputField = inputField;
        this.viewAnchorLeft = viewAnchorLeft;
        this.viewAnchorRight = viewAnchorRight;
        this.frameStart = frameStart;
        this.frameEnd = frameEnd;
        // Assigned from the parameter, not from this.rootView. bind passes one object for both,
        // and gameRootView below becomes a third name for it.
        this.layoutOverlay = layoutOverlay;
        this.gridBoard = gridBoard;
        this.gridPieces = gridPieces;
        this.cellIconOne = cellIconOne;
        this.cellIconTwo = cellIconTwo;
        this.cellIconThree = cellIconThree;
        this.cellIconFour = cellIconFour;
        this.cellIconFive = cellIconFive;
        this.cellIconSix = cellIconSix;
        this.cellIconSeven = cellIconSeven;
        this.cellIconEight = cellIconEight;
        this.cellIconNine = cellIconNine;
        this.cellIconTen = cellIconTen;
        this.cellIconEleven = cellIconEleven;
        this.cellIconTwelve = cellIconTwelve;
        this.cellIconThirteen = cellIconThirteen;
        this.cellIconFourteen = cellIconFourteen;
        this.cellIconFifteen = cellIconFifteen;
        this.cellIconSixteen = cellIconSixteen;
        this.cellIconSeventeen = cellIconSeventeen;
        this.cellIconEighteen = cellIconEighteen;
        this.cellIconNineteen = cellIconNineteen;
        this.cellIconTwenty = cellIconTwenty;
        this.cellIconTwentyOne = cellIconTwentyOne;
        this.cellIconTwentyTwo = cellIconTwentyTwo;
        this.cellIconTwentyThree = cellIconTwentyThree;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.frameFooter = frameFooter;
        this.labelTitle = labelTitle;
        this.labelSubtitle = labelSubtitle;
        this.frameProgress = frameProgress;
        this.progressWhite = progressWhite;
        this.progressBlack = progressBlack;
        this.viewHighlight = viewHighlight;
        this.textHeader = textHeader;
        this.textName = textName;
        this.textRating = textRating;
        this.textStatus = textStatus;
        this.textMoves = textMoves;
        this.textTimer = textTimer;
        this.textCaptured = textCaptured;
        this.textDraws = textDraws;
        this.textWins = textWins;
        this.textLosses = textLosses;
        this.textHint = textHint;
        this.textNotice = textNotice;
        this.textDetail = textDetail;
        this.textFooter = textFooter;
        // First of the required lookups. They run only after bind has found every view passed in,
        // so a layout missing both a bind-checked view and one of these is reported as missing the
        // bind-checked one. If a required id is not found, the exception propagates out of the
        // constructor with the same message shape as bind's, and bind's caller gets no binding.
        this.bannerAdContainer = required(rootView, ViewIds.bannerAdContainer);
        this.boardContainer = required(rootView, ViewIds.boardContainer);
        this.boardView = required(rootView, ViewIds.boardView);
        this.backgroundHintView = required(rootView, ViewIds.backgroundHintView);
        this.foregroundHintView = required(rootView, ViewIds.foregroundHintView);
        this.animationLayer = required(rootView, ViewIds.animationLayer);
        this.popupView = required(rootView, ViewIds.popupView);
        this.reviewPanel = required(rootView, ViewIds.reviewPanel);
        this.inAppStoreContainer = required(rootView, ViewIds.inAppStoreContainer);
        // clHint and clUndo must be ConstraintLayouts. The target field's type decides the cast
        // applied to required's result.
        this.clHint = required(rootView, ViewIds.clHint);
        this.clUndo = required(rootView, ViewIds.clUndo);
        this.tvTitle = required(rootView, ViewIds.tvTitle);
        this.tvSubtitle = required(rootView, ViewIds.tvSubtitle);
        this.tvLevel = required(rootView, ViewIds.tvLevel);
        this.tvPuzzleNumber = required(rootView, ViewIds.tvPuzzleNumber);
        this.tvPuzzleDate = required(rootView, ViewIds.tvPuzzleDate);
        this.tvMovesLeft = required(rootView, ViewIds.tvMovesLeft);
        this.tvTurn = required(rootView, ViewIds.tvTurn);
        this.tvGameId = required(rootView, ViewIds.tvGameId);
        this.tvBotElo = required(rootView, ViewIds.tvBotElo);
        this.tvHint = required(rootView, ViewIds.tvHint);
        this.tvUndo = required(rootView, ViewIds.tvUndo);
        this.tvOpponentName = required(rootView, ViewIds.tvOpponentName);
        this.tvOpponentInfo = required(rootView, ViewIds.tvOpponentInfo);
        this.tvPlayerName = required(rootView, ViewIds.tvPlayerName);
        this.tvPlayerInfo = required(rootView, ViewIds.tvPlayerInfo);
        this.tvPlayerOneName = required(rootView, ViewIds.tvPlayerOneName);
        this.tvPlayerTwoName = required(rootView, ViewIds.tvPlayerTwoName);
        this.opponentCheck = required(rootView, ViewIds.opponentCheck);
        this.playerCheck = required(rootView, ViewIds.playerCheck);
        this.ivLeaveGame = required(rootView, ViewIds.ivLeaveGame);
        this.ivRestart = required(rootView, ViewIds.ivRestart);
        this.ivSettings = required(rootView, ViewIds.ivSettings);
        this.ivMenu = required(rootView, ViewIds.ivMenu);
        this.ivOptions = required(rootView, ViewIds.ivOptions);
        this.ivClaimDraw = required(rootView, ViewIds.ivClaimDraw);
        this.ivPrevMove = required(rootView, ViewIds.ivPrevMove);
        this.ivNextMove = required(rootView, ViewIds.ivNextMove);
        this.ivPreviousDay = required(rootView, ViewIds.ivPreviousDay);
        this.ivNextDay = required(rootView, ViewIds.ivNextDay);
        this.moveHint = required(rootView, ViewIds.moveHint);
        this.ivBoardHint = required(rootView, ViewIds.ivBoardHint);
        this.ivOpponentAvatar = required(rootView, ViewIds.ivOpponentAvatar);
        this.ivPlayerAvatar = required(rootView, ViewIds.ivPlayerAvatar);
        this.ivOpponentTurn = required(rootView, ViewIds.ivOpponentTurn);
        this.ivPlayerTurn = required(rootView, ViewIds.ivPlayerTurn);
        this.ivOpponentTurnIcon = required(rootView, ViewIds.ivOpponentTurnIcon);
        this.ivPlayerTurnIcon = required(rootView, ViewIds.ivPlayerTurnIcon);
        this.ivOpponentIcon = required(rootView, ViewIds.ivOpponentIcon);
        this.ivPlayerIcon = required(rootView, ViewIds.ivPlayerIcon);
        this.opponentPanel = required(rootView, ViewIds.opponentPanel);
        this.playerPanel = required(rootView, ViewIds.playerPanel);
        this.playerOneAvatar = required(rootView, ViewIds.playerOneAvatar);
        this.playerTwoAvatar = required(rootView, ViewIds.playerTwoAvatar);
        // hintLoader is searched for once. hintProgress below reuses this reference instead of
        // searching again.
        this.hintLoader = required(rootView, ViewIds.hintLoader);
        this.ivLeaveGameBg = required(rootView, ViewIds.ivLeaveGameBg);
        this.ivRestartBg = required(rootView, ViewIds.ivRestartBg);
        this.ivResultStatus = required(rootView, ViewIds.ivResultStatus);
        this.headerView = required(rootView, ViewIds.headerView);
        this.footerView = required(rootView, ViewIds.footerView);
        this.backdropView = required(rootView, ViewIds.backdropView);
        this.blockingOverlay = required(rootView, ViewIds.blockingOverlay);
        this.clBlockingPopup = required(rootView, ViewIds.clBlockingPopup);
        this.loadingView = required(rootView, ViewIds.loadingView);
        this.noNetworkAdView = required(rootView, ViewIds.noNetworkAdView);
        this.opponentBadge = required(rootView, ViewIds.opponentBadge);
        this.playerBadge = required(rootView, ViewIds.playerBadge);
        this.opponentColorView = required(rootView, ViewIds.opponentColorView);
        this.playerColorView = required(rootView, ViewIds.playerColorView);
        this.viewOpponentFrame = required(rootView, ViewIds.viewOpponentFrame);
        this.viewPlayerFrame = required(rootView, ViewIds.viewPlayerFrame);
        this.viewPlayerTurn = required(rootView, ViewIds.viewPlayerTurn);
        this.playerOneAccent = required(rootView, ViewIds.playerOneAccent);
        this.playerOneCard = required(rootView, ViewIds.playerOneCard);
        this.playerTwoAccent = required(rootView, ViewIds.playerTwoAccent);
        this.playerTwoCard = required(rootView, ViewIds.playerTwoCard);
        this.titleCardBackground = required(rootView, ViewIds.titleCardBackground);
        this.gameIdCardBackground = required(rootView, ViewIds.gameIdCardBackground);
        this.gameActionsStart = required(rootView, ViewIds.gameActionsStart);
        this.gameActionsEnd = required(rootView, ViewIds.gameActionsEnd);
        this.gameMenuView = required(rootView, ViewIds.gameMenuView);
        this.gameStatusView = required(rootView, ViewIds.gameStatusView);
        // From here on nothing is searched. Each remaining field reuses a view already held, so
        // these assignments cost no lookups and cannot throw.
        this.gameRootView = rootView;
        // The captured panels are slotFive and slotFour under other names. They must be assigned
        // before the clPlayerCaptured and clOpponentCaptured lines below read them. Reading a
        // blank final field before it is definitely assigned does not compile.
        this.opponentCapturedPanel = slotFive;
        this.playerCapturedPanel = slotFour;
        // popupView here is the field set by required above, not a parameter. It is already
        // assigned because the required block comes first.
        this.popupContainer = popupView;
        this.fullPopupView = popupView;
        // Three names for one FrameLayout, all read from the animationLayer field that required
        // filled.
        this.flAnimationLayer = animationLayer;
        this.animationOverlay = animationLayer;
        this.animationContainer = animationLayer;
        // gridBoard here is the constructor parameter, which shadows the field. Both hold the same
        // GridLayout, so either gives the same alias.
        this.playerCapturedGrid = gridBoard;
        this.gridPlayerCaptured = gridBoard;
        this.opponentCapturedGrid = gridPieces;
        this.gridOpponentCaptured = gridPieces;
        // A two-step alias. playerCapturedPanel was copied from slotFour above, so
        // clPlayerCaptured and playerCapturedArea are slotFour too.
        this.clPlayerCaptured = playerCapturedPanel;
        this.playerCapturedArea = playerCapturedPanel;
        // Likewise, opponentCapturedPanel came from slotFive, so both of these names refer to
        // slotFive.
        this.clOpponentCaptured = opponentCapturedPanel;
        this.opponentCapturedArea = opponentCapturedPanel;
        // Three extra names for the playerCheck TextView that required found.
        this.tvPlayerCheck = playerCheck;
        this.playerCheckView = playerCheck;
        this.checkIndicatorOne = playerCheck;
        // Three extra names for the opponentCheck TextView that required found.
        this.tvOpponentCheck = opponentCheck;
        this.opponentCheckView = opponentCheck;
        this.checkIndicatorTwo = opponentCheck;
        // Two extra names for the tvTurn field.
        this.tvTurnStatus = tvTurn;
        this.turnLabel = tvTurn;
        // Reads the hintLoader field set in the required block, so both names hold one
        // ProgressBar.
        this.hintProgress = hintLoader;
    }

    /**
     * Returns the root the binding was built from. It is the same ConstraintLayout as
     * gameRootView, and when inflateAndAttach was asked to attach, it has already been added to
     * the parent.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    // Looks up every required child in turn; the first one missing is reported by its resource name.
    public static GameScreenBinding bind(View rootView) {
        // id always holds the id of the lookup in progress. When a null check fails, control drops
        // out of every enclosing if to the throw at the end, which reads id, so the message names
        // exactly the missing view. Any new lookup must set id before searching, or a failure
        // would name the previous view.
        int id = ViewIds.includedPanel;
        // findChildViewById searches the root's descendants, not the root itself, and returns null
        // when nothing matches. A null here skips everything and reports ViewIds.includedPanel.
        // With a null rootView it also returns null, and the failure path then throws a plain
        // NullPointerException from rootView.getResources() instead of the missing-view message.
        View includedPanel = ViewBindings.findChildViewById(rootView, id);
        if (includedPanel != null) {
            // The included panel is wrapped at once, before any other view is checked. Anything
            // AppOpenAdLoaderBinding.bind throws therefore propagates ahead of missing-view reports for every
            // view below. Its return value is not null-checked here.
            AppOpenAdLoaderBinding bindIncludedPanel = AppOpenAdLoaderBinding.bind(includedPanel);
            // From here on, lookups follow field declaration order, so the first missing view in
            // that order is the one reported.
            id = ViewIds.frameLeft;
            // The cast is checked only when a view is found. A view with this id but another class
            // throws ClassCastException, which leaves bind without the missing-view message.
            FrameLayout frameLeft = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLeft != null) {
                id = ViewIds.frameRight;
                FrameLayout frameRight = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (frameRight != null) {
                    id = ViewIds.dividerTop;
                    // dividerTop is kept as a plain View, so no cast can fail here. Only a null
                    // result stops the chain.
                    View dividerTop = ViewBindings.findChildViewById(rootView, id);
                    if (dividerTop != null) {
                        id = ViewIds.imageFirst;
                        ImageView imageFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageFirst != null) {
                            id = ViewIds.imageSecond;
                            ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageSecond != null) {
                                id = ViewIds.frameCenter;
                                FrameLayout frameCenter = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (frameCenter != null) {
                                    id = ViewIds.frameBottom;
                                    FrameLayout frameBottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (frameBottom != null) {
                                        id = ViewIds.guidelineStart;
                                        // Guideline lookups work like any other child lookup. A
                                        // missing guideline is reported by its own resource name.
                                        Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                        if (guidelineStart != null) {
                                            id = ViewIds.guidelineEnd;
                                            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                            if (guidelineEnd != null) {
                                                id = ViewIds.viewBottom;
                                                View viewBottom = ViewBindings.findChildViewById(rootView, id);
                                                if (viewBottom != null) {
                                                    id = ViewIds.slotOne;
                                                    // Example: if slotOne to slotThree exist but
                                                    // slotFour does not, id holds ViewIds.slotFour when
                                                    // its check fails. Control then leaves all the
                                                    // nested blocks and the message names slotFour.
                                                    // slotFive and every later view are never searched.
                                                    ConstraintLayout slotOne = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (slotOne != null) {
                                                        id = ViewIds.slotTwo;
                                                        ConstraintLayout slotTwo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (slotTwo != null) {
                                                            id = ViewIds.slotThree;
                                                            ConstraintLayout slotThree = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (slotThree != null) {
                                                                id = ViewIds.slotFour;
                                                                ConstraintLayout slotFour = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (slotFour != null) {
                                                                    id = ViewIds.slotFive;
                                                                    ConstraintLayout slotFive = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (slotFive != null) {
                                                                        id = ViewIds.slotSix;
                                                                        ConstraintLayout slotSix = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (slotSix != null) {
                                                                            id = ViewIds.slotSeven;
                                                                            ConstraintLayout slotSeven = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (slotSeven != null) {
                                                                                id = ViewIds.slotEight;
                                                                                ConstraintLayout slotEight = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (slotEight != null) {
                                                                                    id = ViewIds.slotNine;
                                                                                    ConstraintLayout slotNine = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (slotNine != null) {
                                                                                        id = ViewIds.inputField;
                                                                                        // The cast requires AppCompatEditText or a subclass.
                                                                                        // A view of any other class under this id throws
                                                                                        // ClassCastException before the null check below is
                                                                                        // reached.
                                                                                        AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (inputField != null) {
                                                                                            id = ViewIds.viewAnchorLeft;
                                                                                            View viewAnchorLeft = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (viewAnchorLeft != null) {
                                                                                                id = ViewIds.viewAnchorRight;
                                                                                                View viewAnchorRight = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (viewAnchorRight != null) {
                                                                                                    id = ViewIds.frameStart;
                                                                                                    FrameLayout frameStart = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (frameStart != null) {
                                                                                                        id = ViewIds.frameEnd;
                                                                                                        FrameLayout frameEnd = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (frameEnd != null) {
                                                                                                            // layoutOverlay is the only field not found by id:
                                                                                                            // it is the root passed in, cast to
                                                                                                            // ConstraintLayout. The same object is later passed
                                                                                                            // both as the first constructor argument and in the
                                                                                                            // layoutOverlay position, so getRoot() and
                                                                                                            // layoutOverlay are one view. A root of any other
                                                                                                            // class throws ClassCastException here. That happens
                                                                                                            // only after all 25 earlier lookups have succeeded,
                                                                                                            // so a missing earlier view is reported first. This
                                                                                                            // step leaves id unchanged, which is harmless
                                                                                                            // because it has no null check that could lead to
                                                                                                            // the throw below.
                                                                                                            ConstraintLayout layoutOverlay = (ConstraintLayout) rootView;
                                                                                                            id = ViewIds.gridBoard;
                                                                                                            // gridBoard and gridPieces must be GridLayouts. The
                                                                                                            // constructor later stores them again under the
                                                                                                            // captured-grid names.
                                                                                                            GridLayout gridBoard = (GridLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (gridBoard != null) {
                                                                                                                id = ViewIds.gridPieces;
                                                                                                                GridLayout gridPieces = (GridLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (gridPieces != null) {
                                                                                                                    id = ViewIds.cellIconOne;
                                                                                                                    // Twenty-three cell icon lookups follow in name
                                                                                                                    // order, each adding one nesting level and one
                                                                                                                    // ImageView cast.
                                                                                                                    ImageView cellIconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (cellIconOne != null) {
                                                                                                                        id = ViewIds.cellIconTwo;
                                                                                                                        ImageView cellIconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (cellIconTwo != null) {
                                                                                                                            id = ViewIds.cellIconThree;
                                                                                                                            ImageView cellIconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (cellIconThree != null) {
                                                                                                                                id = ViewIds.cellIconFour;
                                                                                                                                ImageView cellIconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (cellIconFour != null) {
                                                                                                                                    id = ViewIds.cellIconFive;
                                                                                                                                    ImageView cellIconFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (cellIconFive != null) {
                                                                                                                                        id = ViewIds.cellIconSix;
                                                                                                                                        ImageView cellIconSix = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (cellIconSix != null) {
                                                                                                                                            id = ViewIds.cellIconSeven;
                                                                                                                                            ImageView cellIconSeven = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (cellIconSeven != null) {
                                                                                                                                                id = ViewIds.cellIconEight;
                                                                                                                                                ImageView cellIconEight = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (cellIconEight != null) {
                                                                                                                                                    id = ViewIds.cellIconNine;
                                                                                                                                                    ImageView cellIconNine = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (cellIconNine != null) {
                                                                                                                                                        id = ViewIds.cellIconTen;
                                                                                                                                                        ImageView cellIconTen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (cellIconTen != null) {
                                                                                                                                                            id = ViewIds.cellIconEleven;
                                                                                                                                                            ImageView cellIconEleven = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (cellIconEleven != null) {
                                                                                                                                                                id = ViewIds.cellIconTwelve;
                                                                                                                                                                ImageView cellIconTwelve = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (cellIconTwelve != null) {
                                                                                                                                                                    id = ViewIds.cellIconThirteen;
                                                                                                                                                                    ImageView cellIconThirteen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (cellIconThirteen != null) {
                                                                                                                                                                        id = ViewIds.cellIconFourteen;
                                                                                                                                                                        ImageView cellIconFourteen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (cellIconFourteen != null) {
                                                                                                                                                                            id = ViewIds.cellIconFifteen;
                                                                                                                                                                            ImageView cellIconFifteen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (cellIconFifteen != null) {
                                                                                                                                                                                id = ViewIds.cellIconSixteen;
                                                                                                                                                                                ImageView cellIconSixteen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (cellIconSixteen != null) {
                                                                                                                                                                                    id = ViewIds.cellIconSeventeen;
                                                                                                                                                                                    ImageView cellIconSeventeen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (cellIconSeventeen != null) {
                                                                                                                                                                                        id = ViewIds.cellIconEighteen;
                                                                                                                                                                                        ImageView cellIconEighteen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (cellIconEighteen != null) {
                                                                                                                                                                                            id = ViewIds.cellIconNineteen;
                                                                                                                                                                                            ImageView cellIconNineteen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (cellIconNineteen != null) {
                                                                                                                                                                                                id = ViewIds.cellIconTwenty;
                                                                                                                                                                                                ImageView cellIconTwenty = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (cellIconTwenty != null) {
                                                                                                                                                                                                    id = ViewIds.cellIconTwentyOne;
                                                                                                                                                                                                    ImageView cellIconTwentyOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (cellIconTwentyOne != null) {
                                                                                                                                                                                                        id = ViewIds.cellIconTwentyTwo;
                                                                                                                                                                                                        ImageView cellIconTwentyTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (cellIconTwentyTwo != null) {
                                                                                                                                                                                                            id = ViewIds.cellIconTwentyThree;
                                                                                                                                                                                                            ImageView cellIconTwentyThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            // Last cell icon. After it, the chain moves on to
                                                                                                                                                                                                            // the five row layouts.
                                                                                                                                                                                                            if (cellIconTwentyThree != null) {
                                                                                                                                                                                                                id = ViewIds.rowOne;
                                                                                                                                                                                                                // The rows must be LinearLayouts, checked by this
                                                                                                                                                                                                                // cast as each one is found.
                                                                                                                                                                                                                LinearLayout rowOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (rowOne != null) {
                                                                                                                                                                                                                    id = ViewIds.rowTwo;
                                                                                                                                                                                                                    LinearLayout rowTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (rowTwo != null) {
                                                                                                                                                                                                                        id = ViewIds.rowThree;
                                                                                                                                                                                                                        LinearLayout rowThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (rowThree != null) {
                                                                                                                                                                                                                            id = ViewIds.rowFour;
                                                                                                                                                                                                                            LinearLayout rowFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (rowFour != null) {
                                                                                                                                                                                                                                id = ViewIds.rowFive;
                                                                                                                                                                                                                                LinearLayout rowFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (rowFive != null) {
                                                                                                                                                                                                                                    id = ViewIds.frameFooter;
                                                                                                                                                                                                                                    FrameLayout frameFooter = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (frameFooter != null) {
                                                                                                                                                                                                                                        id = ViewIds.labelTitle;
                                                                                                                                                                                                                                        TextView labelTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (labelTitle != null) {
                                                                                                                                                                                                                                            id = ViewIds.labelSubtitle;
                                                                                                                                                                                                                                            TextView labelSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (labelSubtitle != null) {
                                                                                                                                                                                                                                                id = ViewIds.frameProgress;
                                                                                                                                                                                                                                                FrameLayout frameProgress = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (frameProgress != null) {
                                                                                                                                                                                                                                                    id = ViewIds.progressWhite;
                                                                                                                                                                                                                                                    // progressWhite and progressBlack must be
                                                                                                                                                                                                                                                    // CircleProgressBar instances. A platform
                                                                                                                                                                                                                                                    // ProgressBar under these ids fails this cast.
                                                                                                                                                                                                                                                    CircleProgressBar progressWhite = (CircleProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (progressWhite != null) {
                                                                                                                                                                                                                                                        id = ViewIds.progressBlack;
                                                                                                                                                                                                                                                        CircleProgressBar progressBlack = (CircleProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (progressBlack != null) {
                                                                                                                                                                                                                                                            id = ViewIds.viewHighlight;
                                                                                                                                                                                                                                                            View viewHighlight = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (viewHighlight != null) {
                                                                                                                                                                                                                                                                id = ViewIds.textHeader;
                                                                                                                                                                                                                                                                // Fourteen TextView lookups end the chain, from
                                                                                                                                                                                                                                                                // textHeader to textFooter.
                                                                                                                                                                                                                                                                TextView textHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (textHeader != null) {
                                                                                                                                                                                                                                                                    id = ViewIds.textName;
                                                                                                                                                                                                                                                                    TextView textName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (textName != null) {
                                                                                                                                                                                                                                                                        id = ViewIds.textRating;
                                                                                                                                                                                                                                                                        TextView textRating = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (textRating != null) {
                                                                                                                                                                                                                                                                            id = ViewIds.textStatus;
                                                                                                                                                                                                                                                                            TextView textStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (textStatus != null) {
                                                                                                                                                                                                                                                                                id = ViewIds.textMoves;
                                                                                                                                                                                                                                                                                TextView textMoves = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (textMoves != null) {
                                                                                                                                                                                                                                                                                    id = ViewIds.textTimer;
                                                                                                                                                                                                                                                                                    TextView textTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (textTimer != null) {
                                                                                                                                                                                                                                                                                        id = ViewIds.textCaptured;
                                                                                                                                                                                                                                                                                        TextView textCaptured = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (textCaptured != null) {
                                                                                                                                                                                                                                                                                            id = ViewIds.textDraws;
                                                                                                                                                                                                                                                                                            TextView textDraws = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                            if (textDraws != null) {
                                                                                                                                                                                                                                                                                                id = ViewIds.textWins;
                                                                                                                                                                                                                                                                                                TextView textWins = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                if (textWins != null) {
                                                                                                                                                                                                                                                                                                    id = ViewIds.textLosses;
                                                                                                                                                                                                                                                                                                    TextView textLosses = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                    if (textLosses != null) {
                                                                                                                                                                                                                                                                                                        id = ViewIds.textHint;
                                                                                                                                                                                                                                                                                                        TextView textHint = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                        if (textHint != null) {
                                                                                                                                                                                                                                                                                                            id = ViewIds.textNotice;
                                                                                                                                                                                                                                                                                                            TextView textNotice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                            if (textNotice != null) {
                                                                                                                                                                                                                                                                                                                id = ViewIds.textDetail;
                                                                                                                                                                                                                                                                                                                TextView textDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                if (textDetail != null) {
                                                                                                                                                                                                                                                                                                                    id = ViewIds.textFooter;
                                                                                                                                                                                                                                                                                                                    // textFooter is the last lookup in bind. Finding it
                                                                                                                                                                                                                                                                                                                    // is the only path that reaches the constructor.
                                                                                                                                                                                                                                                                                                                    TextView textFooter = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                    if (textFooter != null) {
                                                                                                                                                                                                                                                                                                                        // Arguments are positional, and many neighbours
                                                                                                                                                                                                                                                                                                                        // share a type, so swapping two TextViews or two
                                                                                                                                                                                                                                                                                                                        // ImageViews still compiles but binds fields to the
                                                                                                                                                                                                                                                                                                                        // wrong views. layoutOverlay is passed twice, once
                                                                                                                                                                                                                                                                                                                        // as rootView and once in its own place. The
                                                                                                                                                                                                                                                                                                                        // constructor can still throw from its required
                                                                                                                                                                                                                                                                                                                        // lookups, so reaching this line does not guarantee
                                                                                                                                                                                                                                                                                                                        // that bind returns.
                                                                                                                                                                                                                                                                                                                        return new GameScreenBinding(layoutOverlay, bindIncludedPanel, frameLeft, frameRight, dividerTop, imageFirst, imageSecond, frameCenter, frameBottom, guidelineStart, guidelineEnd, viewBottom, slotOne, slotTwo, slotThree, slotFour, slotFive, slotSix, slotSeven, slotEight, slotNine, inputField, viewAnchorLeft, viewAnchorRight, frameStart, frameEnd, layoutOverlay, gridBoard, gridPieces, cellIconOne, cellIconTwo, cellIconThree, cellIconFour, cellIconFive, cellIconSix, cellIconSeven, cellIconEight, cellIconNine, cellIconTen, cellIconEleven, cellIconTwelve, cellIconThirteen, cellIconFourteen, cellIconFifteen, cellIconSixteen, cellIconSeventeen, cellIconEighteen, cellIconNineteen, cellIconTwenty, cellIconTwentyOne, cellIconTwentyTwo, cellIconTwentyThree, rowOne, rowTwo, rowThree, rowFour, rowFive, frameFooter, labelTitle, labelSubtitle, frameProgress, progressWhite, progressBlack, viewHighlight, textHeader, textName, textRating, textStatus, textMoves, textTimer, textCaptured, textDraws, textWins, textLosses, textHint, textNotice, textDetail, textFooter);
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the nested blocks after a null lookup. getResourceName
        // turns the numeric id into its package:type/entry name, and throws
        // Resources.NotFoundException if the id has no name in the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Example: with frameRight missing, id is ViewIds.frameRight and the message is this
        // prefix followed by that resource name. The prefix matches required's, so failures from
        // bind and from the constructor read the same.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so LayoutInflater ignores the layout_ attributes on the layout's
     * root and nothing is attached. The caller must add getRoot() to a hierarchy itself.
     */
    public static GameScreenBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the null parent never reaches
        // addView.
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * Inflates, attaches if asked, then binds. parent may be null only when attachToParent is
     * false; with true and a null parent, addView is called on null and throws
     * NullPointerException.
     */
    public static GameScreenBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout's root rather
        // than parent, and bind gets the view it expects. A non-null parent still supplies layout
        // params built from the root's layout_ attributes.
        View root = inflater.inflate(LayoutIds.gameScreen, parent, false);
        if (attachToParent) {
            // Attached before bind runs, so if bind throws for a missing view, the root is already
            // in parent.
            parent.addView(root);
        }
        // A missing view, from bind's chain or from the constructor's required calls, propagates
        // from here as a NullPointerException.
        return bind(root);
    }

    // Same contract as bind: a missing view is reported by its resource name.
    @SuppressWarnings("unchecked")
    private static <T extends View> T required(View rootView, int id) {
        // Searches from the root the constructor passes in, which is the binding's own root, so it
        // covers the same tree as bind.
        View view = ViewBindings.findChildViewById(rootView, id);
        // A null here means no descendant of the root has this id. The root itself is not matched,
        // because findChildViewById searches only below it.
        if (view == null) {
            // The name is built only on failure, so getResourceName is never called for views that
            // exist.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Because of erasure, this unchecked cast checks nothing here. The real check happens
        // where the caller stores the result in a typed field, so a view of the wrong class throws
        // ClassCastException at that assignment in the constructor.
        return (T) view;
    }
}
