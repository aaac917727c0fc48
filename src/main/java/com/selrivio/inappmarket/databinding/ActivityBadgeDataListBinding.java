/*
 * Keeps typed references to the badge list screen's views. inflate builds the view tree, the
 * private constructor looks up each child by id through find, and getRoot returns the top
 * FrameLayout.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.AppResources;

/**
 * Holds the views of the activity_badge_data_list layout (the badge list screen).
 */
public final class ActivityBadgeDataListBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final TextView tvUnlockedBadges;
  public final TextView tvNoUnlockedBadges;
  public final RecyclerView rvUnlockedBadges;
  public final RecyclerView rvBadgeCategories;
  public final RecyclerView rvBadges;
  public final FrameLayout bannerAdContainer;
  public final FrameLayout popupView;

  private ActivityBadgeDataListBinding(View rootView) {
    // The cast requires the layout's root to be a FrameLayout; any other class throws
    // ClassCastException.
    this.rootView = (FrameLayout) rootView;
    // Lookups run in field order, so the first id not found stops construction with the exception
    // thrown by find.
    this.tvUnlockedBadges = find(rootView, AppResources.id.tvUnlockedBadges);
    this.tvNoUnlockedBadges = find(rootView, AppResources.id.tvNoUnlockedBadges);
    this.rvUnlockedBadges = find(rootView, AppResources.id.rvUnlockedBadges);
    this.rvBadgeCategories = find(rootView, AppResources.id.rvBadgeCategories);
    this.rvBadges = find(rootView, AppResources.id.rvBadges);
    this.bannerAdContainer = find(rootView, AppResources.id.bannerAdContainer);
    this.popupView = find(rootView, AppResources.id.popupView);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityBadgeDataListBinding inflate(LayoutInflater inflater) {
    // The layout is inflated with no parent and is not attached. Its root's layout parameters are
    // therefore not resolved against any container until the caller adds it somewhere.
    return new ActivityBadgeDataListBinding(inflater.inflate(AppResources.layout.activity_badge_data_list, null, false));
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    // A missing view throws with the resource name of its id. A view of the wrong class fails
    // instead with ClassCastException where the result is assigned.
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
