/*
 * Binds the badge_row layout and exposes three plain views, two nested ConstraintLayouts, two
 * images and two texts as final fields set once. Both inflate overloads funnel into bind. bind
 * resolves the children below the root in a fixed order and throws on the first absent id. The row
 * root becomes clBadge, the same object getRoot returns.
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

public final class BadgeRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View badgeProgress;

  @NonNull
  public final View badgeProgressBg;

  @NonNull
  public final View bgLocked;

  @NonNull
  public final ConstraintLayout clBadge;

  @NonNull
  public final ConstraintLayout clBadgeContent;

  @NonNull
  public final ConstraintLayout clBadgeProgress;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivBadgeLock;

  @NonNull
  public final TextView tvBadgeDesc;

  @NonNull
  public final TextView tvBadgeTitle;

  private BadgeRowBinding(@NonNull ConstraintLayout rootView, @NonNull View badgeProgress,
      @NonNull View badgeProgressBg, @NonNull View bgLocked, @NonNull ConstraintLayout clBadge,
      @NonNull ConstraintLayout clBadgeContent, @NonNull ConstraintLayout clBadgeProgress,
      @NonNull ImageView ivBadge, @NonNull ImageView ivBadgeLock, @NonNull TextView tvBadgeDesc,
      @NonNull TextView tvBadgeTitle) {
    this.rootView = rootView;
    this.badgeProgress = badgeProgress;
    this.badgeProgressBg = badgeProgressBg;
    this.bgLocked = bgLocked;
    this.clBadge = clBadge;
    this.clBadgeContent = clBadgeContent;
    this.clBadgeProgress = clBadgeProgress;
    this.ivBadge = ivBadge;
    this.ivBadgeLock = ivBadgeLock;
    this.tvBadgeDesc = tvBadgeDesc;
    this.tvBadgeTitle = tvBadgeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout_ attributes go unused until the row is added to a
   * container that supplies its own params.
   */
  @NonNull
  public static BadgeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the inflater returns the row root rather than parent, and
   * parent only shapes the root's layout params. attachToParent true with a null parent ends in
   * NullPointerException from addView.
   */
  @NonNull
  public static BadgeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.badge_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are searched among rootView's children and their descendants, not on rootView itself. If
   * rootView isn't a ViewGroup, every lookup returns null and the first id, badge_progress, is
   * reported.
   */
  @NonNull
  public static BadgeRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = AppResources.id.badge_progress;
      View badgeProgress = ViewBindings.findChildViewById(rootView, id);
      if (badgeProgress == null) {
        break missingId;
      }

      id = AppResources.id.badge_progress_bg;
      View badgeProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeProgressBg == null) {
        break missingId;
      }

      id = AppResources.id.bgLocked;
      View bgLocked = ViewBindings.findChildViewById(rootView, id);
      if (bgLocked == null) {
        break missingId;
      }

      // clBadge is the root, so it needs no lookup. A root of another class throws
      // ClassCastException here, once the first three lookups have succeeded.
      ConstraintLayout clBadge = (ConstraintLayout) rootView;

      id = AppResources.id.cl_badge_content;
      // This nested layout, unlike clBadge, is found by id. A view of another class with this id
      // throws ClassCastException on assignment.
      ConstraintLayout clBadgeContent = ViewBindings.findChildViewById(rootView, id);
      if (clBadgeContent == null) {
        break missingId;
      }

      id = AppResources.id.cl_badge_progress;
      ConstraintLayout clBadgeProgress = ViewBindings.findChildViewById(rootView, id);
      if (clBadgeProgress == null) {
        break missingId;
      }

      id = AppResources.id.ivBadge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = AppResources.id.ivBadgeLock;
      ImageView ivBadgeLock = ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeLock == null) {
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

      // Reached only after all nine lookups succeed.
      return new BadgeRowBinding((ConstraintLayout) rootView, badgeProgress, badgeProgressBg,
          bgLocked, clBadge, clBadgeContent, clBadgeProgress, ivBadge, ivBadgeLock, tvBadgeDesc,
          tvBadgeTitle);
    }
    // Converts the last id set before the break into its package:type/entry name, for example
    // ending in id/bgLocked when only that view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
