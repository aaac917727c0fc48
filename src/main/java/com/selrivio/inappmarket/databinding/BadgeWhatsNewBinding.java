/*
 * Binds the badge_whats_new layout into nine public view fields set once by the private
 * constructor. Every id it looks up is also looked up by BadgeRevealViewBinding, but this layout
 * has no animation view and no title text. inflate builds the tree, and bind checks the eight ids
 * under the root in declaration order. bind throws NullPointerException naming the first id that
 * is absent.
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

import com.selrivio.inappmarket.AppResources;

public final class BadgeWhatsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView btnBadgeUnlocked;

  /**
   * Assigned from the root in bind, so it is the same object getRoot returns.
   */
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
  public final TextView tvBadgeDesc;

  @NonNull
  public final TextView tvUnlockedBadges;

  private BadgeWhatsNewBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull TextView btnBadgeUnlocked, @NonNull ConstraintLayout clBadgeReveal,
      @NonNull ImageView ivPopupClose, @NonNull ImageView ivRevealBadge, @NonNull ImageView ivtube,
      @NonNull ImageView ivtubeGradiant, @NonNull TextView tvBadgeDesc,
      @NonNull TextView tvUnlockedBadges) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.btnBadgeUnlocked = btnBadgeUnlocked;
    this.clBadgeReveal = clBadgeReveal;
    this.ivPopupClose = ivPopupClose;
    this.ivRevealBadge = ivRevealBadge;
    this.ivtube = ivtube;
    this.ivtubeGradiant = ivtubeGradiant;
    this.tvBadgeDesc = tvBadgeDesc;
    this.tvUnlockedBadges = tvUnlockedBadges;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root gets no layout params, so its layout_ attributes from the file stay
   * unused until it is added somewhere.
   */
  @NonNull
  public static BadgeWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so it returns the layout root. addView attaches only on request,
   * and it needs a non-null parent then or throws NullPointerException.
   */
  @NonNull
  public static BadgeWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.badge_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null, so when several views are absent only the earliest in this
   * order is reported. A view of the wrong class under a listed id throws ClassCastException
   * instead.
   */
  @NonNull
  public static BadgeWhatsNewBinding bind(@NonNull View rootView) {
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

      // The root serves as this field without a lookup. A non-ConstraintLayout root fails at this
      // cast after bgView and btn_badge_unlocked are found.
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

      id = AppResources.id.tv_badge_desc;
      TextView tvBadgeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeDesc == null) {
        break missingId;
      }

      id = AppResources.id.tvUnlockedBadges;
      TextView tvUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockedBadges == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new BadgeWhatsNewBinding((ConstraintLayout) rootView, bgView, btnBadgeUnlocked,
          clBadgeReveal, ivPopupClose, ivRevealBadge, ivtube, ivtubeGradiant, tvBadgeDesc,
          tvUnlockedBadges);
    }
    // id still holds the value set just before the failing lookup, so the message names that view
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
