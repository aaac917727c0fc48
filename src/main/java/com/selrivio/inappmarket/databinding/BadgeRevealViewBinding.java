/*
 * Wraps an inflated badge_reveal_view layout and holds typed references to its eleven views so
 * callers skip repeated id lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds each required child in a fixed order and throws on the first one that is
 * absent, naming its resource. The fields are final and set once by the private constructor.
 * getRoot and clBadgeReveal return the same ConstraintLayout.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.selrivio.inappmarket.AppResources;

public final class BadgeRevealViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView btnBadgeUnlocked;

  @NonNull
  public final ConstraintLayout clBadgeReveal;

  @NonNull
  public final ImageView ivPopupClose;

  @NonNull
  public final ImageView ivRevealBadge;

  @NonNull
  public final ImageView ivtube;

  @NonNull
  public final ImageView ivtubeGradiant;

  @NonNull
  public final LottieAnimationView lottieRevealAnimView;

  @NonNull
  public final TextView tvBadgeDesc;

  @NonNull
  public final TextView tvBadgeTitle;

  @NonNull
  public final TextView tvUnlockedBadges;

  private BadgeRevealViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull TextView btnBadgeUnlocked, @NonNull ConstraintLayout clBadgeReveal,
      @NonNull ImageView ivPopupClose, @NonNull ImageView ivRevealBadge, @NonNull ImageView ivtube,
      @NonNull ImageView ivtubeGradiant, @NonNull LottieAnimationView lottieRevealAnimView,
      @NonNull TextView tvBadgeDesc, @NonNull TextView tvBadgeTitle,
      @NonNull TextView tvUnlockedBadges) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.btnBadgeUnlocked = btnBadgeUnlocked;
    this.clBadgeReveal = clBadgeReveal;
    this.ivPopupClose = ivPopupClose;
    this.ivRevealBadge = ivRevealBadge;
    this.ivtube = ivtube;
    this.ivtubeGradiant = ivtubeGradiant;
    this.lottieRevealAnimView = lottieRevealAnimView;
    this.tvBadgeDesc = tvBadgeDesc;
    this.tvBadgeTitle = tvBadgeTitle;
    this.tvUnlockedBadges = tvUnlockedBadges;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater can't build layout params for the root, so the root's layout_
   * attributes from the file are not applied until the view is added to a container.
   */
  @NonNull
  public static BadgeRevealViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so it returns the layout's own root
   * rather than parent. parent, when given, only shapes the root's layout params, and addView does
   * any attaching. A null parent with attachToParent true throws NullPointerException from
   * addView.
   */
  @NonNull
  public static BadgeRevealViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.badge_reveal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only below rootView and run in field order, stopping at the first miss. If both
   * ivtube and tvBadgeDesc were absent, the message would name ivtube alone. A view found under an
   * id but of another class throws ClassCastException, because the variable's type sets the
   * lookup's generic result.
   */
  @NonNull
  public static BadgeRevealViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = AppResources.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = AppResources.id.btn_badge_unlocked;
      TextView btnBadgeUnlocked = ViewBindings.findChildViewById(rootView, id);
      if (btnBadgeUnlocked == null) {
        break missingId;
      }

      // No lookup is needed because this is the root itself. A root of another class throws
      // ClassCastException here, but only after the first two lookups have passed.
      ConstraintLayout clBadgeReveal = (ConstraintLayout) rootView;

      id = AppResources.id.ivPopupClose;
      ImageView ivPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPopupClose == null) {
        break missingId;
      }

      id = AppResources.id.ivRevealBadge;
      ImageView ivRevealBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivRevealBadge == null) {
        break missingId;
      }

      id = AppResources.id.ivtube;
      ImageView ivtube = ViewBindings.findChildViewById(rootView, id);
      if (ivtube == null) {
        break missingId;
      }

      id = AppResources.id.ivtubeGradiant;
      ImageView ivtubeGradiant = ViewBindings.findChildViewById(rootView, id);
      if (ivtubeGradiant == null) {
        break missingId;
      }

      id = AppResources.id.lottieRevealAnimView;
      LottieAnimationView lottieRevealAnimView = ViewBindings.findChildViewById(rootView, id);
      if (lottieRevealAnimView == null) {
        break missingId;
      }

      id = AppResources.id.tv_badge_desc;
      TextView tvBadgeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeDesc == null) {
        break missingId;
      }

      id = AppResources.id.tv_badge_title;
      TextView tvBadgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeTitle == null) {
        break missingId;
      }

      id = AppResources.id.tvUnlockedBadges;
      TextView tvUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockedBadges == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new BadgeRevealViewBinding((ConstraintLayout) rootView, bgView, btnBadgeUnlocked,
          clBadgeReveal, ivPopupClose, ivRevealBadge, ivtube, ivtubeGradiant, lottieRevealAnimView,
          tvBadgeDesc, tvBadgeTitle, tvUnlockedBadges);
    }
    // getResourceName returns the package:type/entry form, so a missing ivtube yields a message
    // ending in id/ivtube.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
