/*
 * Holds typed references to the views of the leader_board_view layout, so callers reach them
 * through fields instead of repeated id lookups. Callers either inflate the layout through one of
 * the inflate methods or hand an existing hierarchy to bind. Both paths end in bind, which looks
 * up each id under the root, stops at the first required view it cannot find, and only then calls
 * the private constructor. All fields are final and set once, so a binding shows the hierarchy as
 * it was at bind time. Two views, anchorView and guidelineHeaderView, may be null; every other
 * field is non-null once a binding exists.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.AppResources;

/**
 * Instances come only from bind, because the constructor is private; the class is final and keeps
 * no mutable state beyond the view references.
 */
public final class LeaderBoardViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot; bind casts the same root into
   * clLeaderBoardRoot, so both refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adView;

  /**
   * May be null: bind looks this view up with no missing-view check, so callers must test it
   * before use.
   */
  @Nullable
  public final View anchorView;

  @NonNull
  public final View bgLeaderboard;

  /**
   * bgTab1 to bgTab4, clTab1 to clTab4 and tvTab1 to tvTab4 form four parallel sets that bind
   * requires in full; a layout lacking any single one of them cannot be bound.
   */
  @NonNull
  public final ImageView bgTab1;

  @NonNull
  public final ImageView bgTab2;

  @NonNull
  public final ImageView bgTab3;

  @NonNull
  public final ImageView bgTab4;

  @NonNull
  public final View bgToolbar;

  /**
   * Not found by a child lookup but taken from the root itself, so this is the same reference as
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout clLeaderBoardRoot;

  @NonNull
  public final ConstraintLayout clTab1;

  @NonNull
  public final ConstraintLayout clTab2;

  @NonNull
  public final ConstraintLayout clTab3;

  @NonNull
  public final ConstraintLayout clTab4;

  @NonNull
  public final AppCompatImageView fgPlayerOne;

  @NonNull
  public final AppCompatImageView fgPlayerThree;

  @NonNull
  public final AppCompatImageView fgPlayerTwo;

  @NonNull
  public final FrameLayout flLeadersContainer;

  /**
   * Nullable like anchorView; bind allows it to be absent and stores null.
   */
  @Nullable
  public final Guideline guidelineHeaderView;

  @NonNull
  public final Guideline guidelinePlayerThree;

  @NonNull
  public final Guideline guidelinePlayerTwo;

  @NonNull
  public final AppCompatImageView icPlayerOne;

  @NonNull
  public final AppCompatImageView icPlayerThree;

  @NonNull
  public final AppCompatImageView icPlayerTwo;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGameVariant;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final View leadersContainerBG;

  @NonNull
  public final LinearLayout llTabs;

  /**
   * Found by a search below the root, so this MotionLayout is a different view from the root
   * ConstraintLayout despite the similar name.
   */
  @NonNull
  public final MotionLayout mlLeaderBoardRoot;

  @NonNull
  public final View playerSpace;

  @NonNull
  public final HorizontalScrollView svTabs;

  @NonNull
  public final View tab1Space;

  @NonNull
  public final View tab2Space;

  @NonNull
  public final View tab3Space;

  @NonNull
  public final View tab4Space;

  @NonNull
  public final View tab6Space;

  @NonNull
  public final View tabSpaceView;

  @NonNull
  public final TextView tvGameVariant;

  @NonNull
  public final TextView tvPlayerName;

  @NonNull
  public final TextView tvPlayerOne;

  @NonNull
  public final TextView tvPlayerOneRank;

  @NonNull
  public final TextView tvPlayerOneScore;

  @NonNull
  public final TextView tvPlayerThree;

  @NonNull
  public final TextView tvPlayerThreeRank;

  @NonNull
  public final TextView tvPlayerThreeScore;

  @NonNull
  public final TextView tvPlayerTwo;

  @NonNull
  public final TextView tvPlayerTwoRank;

  @NonNull
  public final TextView tvPlayerTwoScore;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvRankHeading;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreHeading;

  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab2;

  @NonNull
  public final TextView tvTab3;

  @NonNull
  public final TextView tvTab4;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Only bind calls this, after every non-null argument has been checked. Many arguments share a
   * type, so the parameter order must match both the field assignments and the call in bind; a
   * swap would still compile and quietly bind the wrong view.
   */
  private LeaderBoardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adView, @Nullable View anchorView, @NonNull View bgLeaderboard,
      @NonNull ImageView bgTab1, @NonNull ImageView bgTab2, @NonNull ImageView bgTab3,
      @NonNull ImageView bgTab4, @NonNull View bgToolbar,
      @NonNull ConstraintLayout clLeaderBoardRoot, @NonNull ConstraintLayout clTab1,
      @NonNull ConstraintLayout clTab2, @NonNull ConstraintLayout clTab3,
      @NonNull ConstraintLayout clTab4, @NonNull AppCompatImageView fgPlayerOne,
      @NonNull AppCompatImageView fgPlayerThree, @NonNull AppCompatImageView fgPlayerTwo,
      @NonNull FrameLayout flLeadersContainer, @Nullable Guideline guidelineHeaderView,
      @NonNull Guideline guidelinePlayerThree, @NonNull Guideline guidelinePlayerTwo,
      @NonNull AppCompatImageView icPlayerOne, @NonNull AppCompatImageView icPlayerThree,
      @NonNull AppCompatImageView icPlayerTwo, @NonNull ImageView ivClose,
      @NonNull ImageView ivGameVariant, @NonNull AppCompatImageView ivPlayer,
      @NonNull View leadersContainerBG, @NonNull LinearLayout llTabs,
      @NonNull MotionLayout mlLeaderBoardRoot, @NonNull View playerSpace,
      @NonNull HorizontalScrollView svTabs, @NonNull View tab1Space, @NonNull View tab2Space,
      @NonNull View tab3Space, @NonNull View tab4Space, @NonNull View tab6Space,
      @NonNull View tabSpaceView, @NonNull TextView tvGameVariant,
      @NonNull TextView tvPlayerName, @NonNull TextView tvPlayerOne,
      @NonNull TextView tvPlayerOneRank, @NonNull TextView tvPlayerOneScore,
      @NonNull TextView tvPlayerThree, @NonNull TextView tvPlayerThreeRank,
      @NonNull TextView tvPlayerThreeScore, @NonNull TextView tvPlayerTwo,
      @NonNull TextView tvPlayerTwoRank, @NonNull TextView tvPlayerTwoScore,
      @NonNull TextView tvRank, @NonNull TextView tvRankHeading, @NonNull TextView tvScore,
      @NonNull TextView tvScoreHeading, @NonNull TextView tvTab1, @NonNull TextView tvTab2,
      @NonNull TextView tvTab3, @NonNull TextView tvTab4, @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.adView = adView;
    this.anchorView = anchorView;
    this.bgLeaderboard = bgLeaderboard;
    this.bgTab1 = bgTab1;
    this.bgTab2 = bgTab2;
    this.bgTab3 = bgTab3;
    this.bgTab4 = bgTab4;
    this.bgToolbar = bgToolbar;
    this.clLeaderBoardRoot = clLeaderBoardRoot;
    this.clTab1 = clTab1;
    this.clTab2 = clTab2;
    this.clTab3 = clTab3;
    this.clTab4 = clTab4;
    this.fgPlayerOne = fgPlayerOne;
    this.fgPlayerThree = fgPlayerThree;
    this.fgPlayerTwo = fgPlayerTwo;
    this.flLeadersContainer = flLeadersContainer;
    this.guidelineHeaderView = guidelineHeaderView;
    this.guidelinePlayerThree = guidelinePlayerThree;
    this.guidelinePlayerTwo = guidelinePlayerTwo;
    this.icPlayerOne = icPlayerOne;
    this.icPlayerThree = icPlayerThree;
    this.icPlayerTwo = icPlayerTwo;
    this.ivClose = ivClose;
    this.ivGameVariant = ivGameVariant;
    this.ivPlayer = ivPlayer;
    this.leadersContainerBG = leadersContainerBG;
    this.llTabs = llTabs;
    this.mlLeaderBoardRoot = mlLeaderBoardRoot;
    this.playerSpace = playerSpace;
    this.svTabs = svTabs;
    this.tab1Space = tab1Space;
    this.tab2Space = tab2Space;
    this.tab3Space = tab3Space;
    this.tab4Space = tab4Space;
    this.tab6Space = tab6Space;
    this.tabSpaceView = tabSpaceView;
    this.tvGameVariant = tvGameVariant;
    this.tvPlayerName = tvPlayerName;
    this.tvPlayerOne = tvPlayerOne;
    this.tvPlayerOneRank = tvPlayerOneRank;
    this.tvPlayerOneScore = tvPlayerOneScore;
    this.tvPlayerThree = tvPlayerThree;
    this.tvPlayerThreeRank = tvPlayerThreeRank;
    this.tvPlayerThreeScore = tvPlayerThreeScore;
    this.tvPlayerTwo = tvPlayerTwo;
    this.tvPlayerTwoRank = tvPlayerTwoRank;
    this.tvPlayerTwoScore = tvPlayerTwoScore;
    this.tvRank = tvRank;
    this.tvRankHeading = tvRankHeading;
    this.tvScore = tvScore;
    this.tvScoreHeading = tvScoreHeading;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.tvTab3 = tvTab3;
    this.tvTab4 = tvTab4;
    this.tvToolbar = tvToolbar;
  }

  /**
   * Returns the top view that the caller attaches or shows; after the one-argument inflate it has
   * no parent yet.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout attributes are not
   * resolved against any container.
   */
  @NonNull
  public static LeaderBoardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to LayoutInflater.inflate makes it return the new root rather than the parent,
   * which bind needs; the parent, when given, is still used to build the root's layout params.
   */
  @NonNull
  public static LeaderBoardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.leader_board_view, parent, false);
    // A true flag requires a non-null parent; addView places the root after the parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as for a hierarchy inflated elsewhere, so a layout missing a required
    // id throws here rather than producing a partial binding.
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first missing required view, so the error names
   * only that id even when several are missing. The root must be a ConstraintLayout with the
   * required views below it.
   */
  @NonNull
  public static LeaderBoardViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed check sets id first and then breaks out of this labelled block, so the code
    // after the block sees the id that was missing. The success path returns from inside the block
    // and never reaches the throw.
    missingId: {
      // Example: if adView is absent, id still holds adView's id at the break, and the exception
      // names that id.
      id = AppResources.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // No null check and no id assignment here: a missing anchorView becomes a null field instead
      // of an error, and the stale id is never read, because each later failure sets id again
      // before breaking.
      View anchorView = ViewBindings.findChildViewById(rootView, AppResources.id.anchorView);
      id = AppResources.id.bgLeaderboard;
      View bgLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (bgLeaderboard == null) {
        break missingId;
      }

      id = AppResources.id.bgTab1;
      ImageView bgTab1 = ViewBindings.findChildViewById(rootView, id);
      if (bgTab1 == null) {
        break missingId;
      }

      id = AppResources.id.bgTab2;
      ImageView bgTab2 = ViewBindings.findChildViewById(rootView, id);
      if (bgTab2 == null) {
        break missingId;
      }

      id = AppResources.id.bgTab3;
      ImageView bgTab3 = ViewBindings.findChildViewById(rootView, id);
      if (bgTab3 == null) {
        break missingId;
      }

      id = AppResources.id.bgTab4;
      ImageView bgTab4 = ViewBindings.findChildViewById(rootView, id);
      if (bgTab4 == null) {
        break missingId;
      }

      id = AppResources.id.bgToolbar;
      View bgToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bgToolbar == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children and their descendants,
      // never the root itself, so the root is taken by casting; this cast throws
      // ClassCastException if the root is some other view type.
      ConstraintLayout clLeaderBoardRoot = (ConstraintLayout) rootView;

      id = AppResources.id.clTab1;
      ConstraintLayout clTab1 = ViewBindings.findChildViewById(rootView, id);
      if (clTab1 == null) {
        break missingId;
      }

      id = AppResources.id.clTab2;
      ConstraintLayout clTab2 = ViewBindings.findChildViewById(rootView, id);
      if (clTab2 == null) {
        break missingId;
      }

      id = AppResources.id.clTab3;
      ConstraintLayout clTab3 = ViewBindings.findChildViewById(rootView, id);
      if (clTab3 == null) {
        break missingId;
      }

      id = AppResources.id.clTab4;
      ConstraintLayout clTab4 = ViewBindings.findChildViewById(rootView, id);
      if (clTab4 == null) {
        break missingId;
      }

      id = AppResources.id.fgPlayerOne;
      AppCompatImageView fgPlayerOne = ViewBindings.findChildViewById(rootView, id);
      if (fgPlayerOne == null) {
        break missingId;
      }

      id = AppResources.id.fgPlayerThree;
      AppCompatImageView fgPlayerThree = ViewBindings.findChildViewById(rootView, id);
      if (fgPlayerThree == null) {
        break missingId;
      }

      id = AppResources.id.fgPlayerTwo;
      AppCompatImageView fgPlayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (fgPlayerTwo == null) {
        break missingId;
      }

      // The id name here is fl_leaders_container while the field is flLeadersContainer; renaming
      // the id in the layout breaks this lookup.
      id = AppResources.id.fl_leaders_container;
      FrameLayout flLeadersContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLeadersContainer == null) {
        break missingId;
      }

      // Optional like anchorView: it is looked up directly and leaves id unchanged.
      Guideline guidelineHeaderView = ViewBindings.findChildViewById(rootView, AppResources.id.guidelineHeaderView);
      id = AppResources.id.guidelinePlayerThree;
      Guideline guidelinePlayerThree = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePlayerThree == null) {
        break missingId;
      }

      id = AppResources.id.guidelinePlayerTwo;
      Guideline guidelinePlayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePlayerTwo == null) {
        break missingId;
      }

      id = AppResources.id.icPlayerOne;
      AppCompatImageView icPlayerOne = ViewBindings.findChildViewById(rootView, id);
      if (icPlayerOne == null) {
        break missingId;
      }

      id = AppResources.id.icPlayerThree;
      AppCompatImageView icPlayerThree = ViewBindings.findChildViewById(rootView, id);
      if (icPlayerThree == null) {
        break missingId;
      }

      id = AppResources.id.icPlayerTwo;
      AppCompatImageView icPlayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (icPlayerTwo == null) {
        break missingId;
      }

      id = AppResources.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AppResources.id.iv_game_variant;
      ImageView ivGameVariant = ViewBindings.findChildViewById(rootView, id);
      if (ivGameVariant == null) {
        break missingId;
      }

      id = AppResources.id.ivPlayer;
      AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = AppResources.id.leadersContainerBG;
      View leadersContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (leadersContainerBG == null) {
        break missingId;
      }

      id = AppResources.id.llTabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      // A descendant search, so the view found can never be the root passed in.
      id = AppResources.id.mlLeaderBoardRoot;
      MotionLayout mlLeaderBoardRoot = ViewBindings.findChildViewById(rootView, id);
      if (mlLeaderBoardRoot == null) {
        break missingId;
      }

      id = AppResources.id.playerSpace;
      View playerSpace = ViewBindings.findChildViewById(rootView, id);
      if (playerSpace == null) {
        break missingId;
      }

      id = AppResources.id.svTabs;
      HorizontalScrollView svTabs = ViewBindings.findChildViewById(rootView, id);
      if (svTabs == null) {
        break missingId;
      }

      id = AppResources.id.tab1Space;
      View tab1Space = ViewBindings.findChildViewById(rootView, id);
      if (tab1Space == null) {
        break missingId;
      }

      id = AppResources.id.tab2Space;
      View tab2Space = ViewBindings.findChildViewById(rootView, id);
      if (tab2Space == null) {
        break missingId;
      }

      id = AppResources.id.tab3Space;
      View tab3Space = ViewBindings.findChildViewById(rootView, id);
      if (tab3Space == null) {
        break missingId;
      }

      id = AppResources.id.tab4Space;
      View tab4Space = ViewBindings.findChildViewById(rootView, id);
      if (tab4Space == null) {
        break missingId;
      }

      id = AppResources.id.tab6Space;
      View tab6Space = ViewBindings.findChildViewById(rootView, id);
      if (tab6Space == null) {
        break missingId;
      }

      id = AppResources.id.tabSpaceView;
      View tabSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (tabSpaceView == null) {
        break missingId;
      }

      id = AppResources.id.tv_game_variant;
      TextView tvGameVariant = ViewBindings.findChildViewById(rootView, id);
      if (tvGameVariant == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerName;
      TextView tvPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerName == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerOne;
      TextView tvPlayerOne = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerOne == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerOneRank;
      TextView tvPlayerOneRank = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerOneRank == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerOneScore;
      TextView tvPlayerOneScore = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerOneScore == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerThree;
      TextView tvPlayerThree = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThree == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerThreeRank;
      TextView tvPlayerThreeRank = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThreeRank == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerThreeScore;
      TextView tvPlayerThreeScore = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThreeScore == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerTwo;
      TextView tvPlayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTwo == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerTwoRank;
      TextView tvPlayerTwoRank = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTwoRank == null) {
        break missingId;
      }

      id = AppResources.id.tvPlayerTwoScore;
      TextView tvPlayerTwoScore = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTwoScore == null) {
        break missingId;
      }

      id = AppResources.id.tvRank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = AppResources.id.tvRankHeading;
      TextView tvRankHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvRankHeading == null) {
        break missingId;
      }

      id = AppResources.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = AppResources.id.tvScoreHeading;
      TextView tvScoreHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreHeading == null) {
        break missingId;
      }

      id = AppResources.id.tvTab1;
      TextView tvTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab1 == null) {
        break missingId;
      }

      id = AppResources.id.tvTab2;
      TextView tvTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab2 == null) {
        break missingId;
      }

      id = AppResources.id.tvTab3;
      TextView tvTab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab3 == null) {
        break missingId;
      }

      id = AppResources.id.tvTab4;
      TextView tvTab4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab4 == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every non-null constructor argument
      // has been found.
      id = AppResources.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and clLeaderBoardRoot hold
      // the same reference.
      return new LeaderBoardViewBinding((ConstraintLayout) rootView, adView, anchorView,
          bgLeaderboard, bgTab1, bgTab2, bgTab3, bgTab4, bgToolbar, clLeaderBoardRoot, clTab1,
          clTab2, clTab3, clTab4, fgPlayerOne, fgPlayerThree, fgPlayerTwo, flLeadersContainer,
          guidelineHeaderView, guidelinePlayerThree, guidelinePlayerTwo, icPlayerOne, icPlayerThree,
          icPlayerTwo, ivClose, ivGameVariant, ivPlayer, leadersContainerBG, llTabs,
          mlLeaderBoardRoot, playerSpace, svTabs, tab1Space, tab2Space, tab3Space, tab4Space,
          tab6Space, tabSpaceView, tvGameVariant, tvPlayerName, tvPlayerOne, tvPlayerOneRank,
          tvPlayerOneScore, tvPlayerThree, tvPlayerThreeRank, tvPlayerThreeScore, tvPlayerTwo,
          tvPlayerTwoRank, tvPlayerTwoScore, tvRank, tvRankHeading, tvScore, tvScoreHeading, tvTab1,
          tvTab2, tvTab3, tvTab4, tvToolbar);
    }
    // getResourceName turns the integer id into its readable "package:type/entry" form for the
    // message; it throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException here rather than as a null field, which is
    // what lets callers rely on the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
