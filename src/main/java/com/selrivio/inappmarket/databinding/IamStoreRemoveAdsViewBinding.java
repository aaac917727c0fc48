/*
 * Binds the remove-ads store layout, whose background, two images and three text views become
 * typed, non-null fields. Both inflate overloads lead to bind, and bind can also be used on a root
 * inflated elsewhere. bind checks each id in a fixed order and throws at the first one it cannot
 * find. The root ConstraintLayout is exposed through getRoot and is also stored as clRemoveAds.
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

import com.selrivio.inappmarket.AppResources;

import androidx.viewbinding.ViewBindings;

public final class IamStoreRemoveAdsViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgRemoveAds;

  @NonNull
  public final ConstraintLayout clRemoveAds;

  @NonNull
  public final ImageView ivGems;

  @NonNull
  public final ImageView ivRemoveAds;

  @NonNull
  public final TextView tvGemsQuantity;

  @NonNull
  public final TextView tvRemoveAdsPrice;

  @NonNull
  public final TextView tvRemoveAdsTitle;

  private IamStoreRemoveAdsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgRemoveAds, @NonNull ConstraintLayout clRemoveAds, @NonNull ImageView ivGems,
      @NonNull ImageView ivRemoveAds, @NonNull TextView tvGemsQuantity,
      @NonNull TextView tvRemoveAdsPrice, @NonNull TextView tvRemoveAdsTitle) {
    this.rootView = rootView;
    this.bgRemoveAds = bgRemoveAds;
    this.clRemoveAds = clRemoveAds;
    this.ivGems = ivGems;
    this.ivRemoveAds = ivRemoveAds;
    this.tvGemsQuantity = tvGemsQuantity;
    this.tvRemoveAdsPrice = tvRemoveAdsPrice;
    this.tvRemoveAdsTitle = tvRemoveAdsTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreRemoveAdsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container. The view gets no layout params from a parent and stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreRemoveAdsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root and not the parent.
    // A true attachToParent then requires a non-null parent for the addView below.
    View root = inflater.inflate(AppResources.layout.iam_store_remove_ads_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreRemoveAdsViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block means a lookup failed. Only when all six id lookups succeed is
    // the constructor reached.
    missingId: {
      id = AppResources.id.bgRemoveAds;
      View bgRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (bgRemoveAds == null) {
        break missingId;
      }

      // The root is used directly and is not looked up by id. A root of another type throws
      // ClassCastException here.
      ConstraintLayout clRemoveAds = (ConstraintLayout) rootView;

      id = AppResources.id.ivGems;
      ImageView ivGems = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGems == null) {
        break missingId;
      }

      id = AppResources.id.ivRemoveAds;
      ImageView ivRemoveAds = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = AppResources.id.tvGemsQuantity;
      TextView tvGemsQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGemsQuantity == null) {
        break missingId;
      }

      id = AppResources.id.tvRemoveAdsPrice;
      TextView tvRemoveAdsPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsPrice == null) {
        break missingId;
      }

      id = AppResources.id.tvRemoveAdsTitle;
      TextView tvRemoveAdsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsTitle == null) {
        break missingId;
      }

      return new IamStoreRemoveAdsViewBinding((ConstraintLayout) rootView, bgRemoveAds,
          clRemoveAds, ivGems, ivRemoveAds, tvGemsQuantity, tvRemoveAdsPrice, tvRemoveAdsTitle);
    }
    // The id variable still holds the last id that was tried, which is the one that failed.
    // getResourceName turns it into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
