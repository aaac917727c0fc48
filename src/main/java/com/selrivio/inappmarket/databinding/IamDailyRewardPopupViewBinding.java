/*
 * Binds the daily reward popup layout to typed fields. inflate creates the view tree, optionally
 * adds it to a parent, and passes it to bind. bind finds each required child by id in a fixed
 * order, binds the header and loader includes through their own binding classes, and only then
 * builds the instance. The root must be an IAMDailyRewardPopupView and serves both as getRoot()
 * and as clDailyRewardsRoot. The first child that cannot be found aborts binding with a
 * NullPointerException naming that id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.AppResources;
import com.selrivio.inappmarket.ui.store.IAMDailyRewardPopupView;

/** View binding of layout iam_daily_reward_popup_view. */
public final class IamDailyRewardPopupViewBinding implements ViewBinding {
  @NonNull
  private final IAMDailyRewardPopupView rootView;

  /**
   * This is the same object as rootView, exposed under the root's id name.
   */
  @NonNull
  public final IAMDailyRewardPopupView clDailyRewardsRoot;

  @NonNull
  public final ConstraintLayout clDailyRewardsPopup;

  @NonNull
  public final ImageView ivDailyRewardClose;

  /**
   * A nested binding over an included layout, built from the child view found in bind.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;

  @NonNull
  public final TextView tvDailyRewards;

  @NonNull
  public final ImageView ivDailyRewards;

  @NonNull
  public final TextView tvGemsQuantity;

  @NonNull
  public final LinearLayout bgDailyRewardsClaimCTA;

  @NonNull
  public final ImageView ivDailyRewardsClaimCTA;

  @NonNull
  public final TextView tvDailyRewardsClaimCTA;

  /**
   * Like storeHeaderView, this is a nested binding created from the child view with the matching
   * id.
   */
  @NonNull
  public final IamLoaderViewBinding dailyRewardsPopupLoaderView;

  /**
   * Only stores views that bind has already found.
   */
  private IamDailyRewardPopupViewBinding(@NonNull IAMDailyRewardPopupView rootView, @NonNull IAMDailyRewardPopupView clDailyRewardsRoot, @NonNull ConstraintLayout clDailyRewardsPopup, @NonNull ImageView ivDailyRewardClose, @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull TextView tvDailyRewards, @NonNull ImageView ivDailyRewards, @NonNull TextView tvGemsQuantity, @NonNull LinearLayout bgDailyRewardsClaimCTA, @NonNull ImageView ivDailyRewardsClaimCTA, @NonNull TextView tvDailyRewardsClaimCTA, @NonNull IamLoaderViewBinding dailyRewardsPopupLoaderView) {
    this.rootView = rootView;
    this.clDailyRewardsRoot = clDailyRewardsRoot;
    this.clDailyRewardsPopup = clDailyRewardsPopup;
    this.ivDailyRewardClose = ivDailyRewardClose;
    this.storeHeaderView = storeHeaderView;
    this.tvDailyRewards = tvDailyRewards;
    this.ivDailyRewards = ivDailyRewards;
    this.tvGemsQuantity = tvGemsQuantity;
    this.bgDailyRewardsClaimCTA = bgDailyRewardsClaimCTA;
    this.ivDailyRewardsClaimCTA = ivDailyRewardsClaimCTA;
    this.tvDailyRewardsClaimCTA = tvDailyRewardsClaimCTA;
    this.dailyRewardsPopupLoaderView = dailyRewardsPopupLoaderView;
  }

  @Override
  @NonNull
  public IAMDailyRewardPopupView getRoot() {
    return rootView;
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and the root gets no parent-based layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the root's layout parameters are generated for it; attaching
    // happens separately below. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(AppResources.layout.iam_daily_reward_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was
    // missing.
    int id;
    // Each break leaves this labeled block early, skips the constructor call and falls through to
    // the throw below.
    missingId: {
      // clDailyRewardsRoot is not looked up because it is the root view itself.
      id = AppResources.id.clDailyRewardsPopup;
      ConstraintLayout clDailyRewardsPopup = ViewBindings.findChildViewById(rootView, id);
      if (clDailyRewardsPopup == null) {
        break missingId;
      }

      id = AppResources.id.ivDailyRewardClose;
      ImageView ivDailyRewardClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyRewardClose == null) {
        break missingId;
      }

      id = AppResources.id.storeHeaderView;
      View storeHeaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewView == null) {
        break missingId;
      }
      // The found child is handed to the header's own binding class rather than stored as a plain
      // View.
      IamStoreHeaderViewBinding storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderViewView);

      id = AppResources.id.tvDailyRewards;
      TextView tvDailyRewards = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyRewards == null) {
        break missingId;
      }

      id = AppResources.id.ivDailyRewards;
      ImageView ivDailyRewards = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyRewards == null) {
        break missingId;
      }

      id = AppResources.id.tvGemsQuantity;
      TextView tvGemsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsQuantity == null) {
        break missingId;
      }

      id = AppResources.id.bgDailyRewardsClaimCTA;
      LinearLayout bgDailyRewardsClaimCTA = ViewBindings.findChildViewById(rootView, id);
      if (bgDailyRewardsClaimCTA == null) {
        break missingId;
      }

      id = AppResources.id.ivDailyRewardsClaimCTA;
      ImageView ivDailyRewardsClaimCTA = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyRewardsClaimCTA == null) {
        break missingId;
      }

      id = AppResources.id.tvDailyRewardsClaimCTA;
      TextView tvDailyRewardsClaimCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyRewardsClaimCTA == null) {
        break missingId;
      }

      id = AppResources.id.dailyRewardsPopupLoaderView;
      View dailyRewardsPopupLoaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardsPopupLoaderViewView == null) {
        break missingId;
      }
      IamLoaderViewBinding dailyRewardsPopupLoaderView = IamLoaderViewBinding.bind(dailyRewardsPopupLoaderViewView);

      // rootView is cast twice, once as the root and once as clDailyRewardsRoot. A root of another
      // class fails here with ClassCastException, after every lookup has succeeded.
      return new IamDailyRewardPopupViewBinding((IAMDailyRewardPopupView) rootView, (IAMDailyRewardPopupView) rootView, clDailyRewardsPopup, ivDailyRewardClose, storeHeaderView, tvDailyRewards, ivDailyRewards, tvGemsQuantity, bgDailyRewardsClaimCTA, ivDailyRewardsClaimCTA, tvDailyRewardsClaimCTA, dailyRewardsPopupLoaderView);
    }
    // Turns the numeric id into its resource entry name for the message; a missing tvGemsQuantity,
    // for example, is reported by that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
