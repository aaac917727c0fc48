/*
 * Wraps an inflated store product row so that its image, text, container and spacer views are
 * reachable as typed, non-null fields without repeated lookups. Both inflate overloads end in
 * bind, which can also be called directly on a root that is already inflated. bind resolves each
 * child by resource id in a fixed order. It builds the binding only when every child is found and
 * otherwise throws for the first id that is missing. The root view is stored twice, as rootView
 * and as clProductRow, so both refer to the same ConstraintLayout.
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

import com.selrivio.inappmarket.AppResources;

import androidx.viewbinding.ViewBindings;

public final class IamStoreProductRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSpaceView;

  @NonNull
  public final ConstraintLayout clProductRow;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ImageView ivProductPrice;

  @NonNull
  public final ImageView ivProductPurchased;

  @NonNull
  public final ImageView ivWatchAd;

  @NonNull
  public final LinearLayout llProductPrice;

  @NonNull
  public final LinearLayout llProductPurchased;

  @NonNull
  public final TextView tvProductPrice;

  @NonNull
  public final TextView tvProductPurchased;

  @NonNull
  public final TextView tvProductTitle;

  private IamStoreProductRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSpaceView, @NonNull ConstraintLayout clProductRow,
      @NonNull ImageView ivProduct, @NonNull ImageView ivProductPrice,
      @NonNull ImageView ivProductPurchased, @NonNull ImageView ivWatchAd,
      @NonNull LinearLayout llProductPrice, @NonNull LinearLayout llProductPurchased,
      @NonNull TextView tvProductPrice, @NonNull TextView tvProductPurchased,
      @NonNull TextView tvProductTitle) {
    this.rootView = rootView;
    this.bottomSpaceView = bottomSpaceView;
    this.clProductRow = clProductRow;
    this.ivProduct = ivProduct;
    this.ivProductPrice = ivProductPrice;
    this.ivProductPurchased = ivProductPurchased;
    this.ivWatchAd = ivWatchAd;
    this.llProductPrice = llProductPrice;
    this.llProductPurchased = llProductPurchased;
    this.tvProductPrice = tvProductPrice;
    this.tvProductPurchased = tvProductPurchased;
    this.tvProductTitle = tvProductTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreProductRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot give the root layout params from a container, and the
    // new row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreProductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false even when attachToParent is true, because inflating with true
    // returns the parent instead of the row, and bind would then search the wrong tree. Passing
    // parent still lets the inflater build matching layout params.
    View root = inflater.inflate(AppResources.layout.iam_store_product_row, parent, false);
    // A caller that passes true here must also pass a non-null parent, since the view is added to
    // it by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreProductRowBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a failed lookup the code below the
    // labelled block knows which id to report.
    int id;
    // Every break skips the constructor and falls through to the exception after the block. The
    // only return is the constructor call at the end, reached when all ten lookups succeed.
    missingId: {
      id = AppResources.id.bottomSpaceView;
      View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException instead of the missing-view exception.
      ConstraintLayout clProductRow = (ConstraintLayout) rootView;

      id = AppResources.id.ivProduct;
      // Each cast assumes the layout gives this id the matching widget type. A wrong type throws
      // ClassCastException, while a missing id breaks out of the block.
      ImageView ivProduct = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = AppResources.id.ivProductPrice;
      ImageView ivProductPrice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProductPrice == null) {
        break missingId;
      }

      id = AppResources.id.ivProductPurchased;
      ImageView ivProductPurchased = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.ivWatchAd;
      ImageView ivWatchAd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAd == null) {
        break missingId;
      }

      id = AppResources.id.llProductPrice;
      LinearLayout llProductPrice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llProductPrice == null) {
        break missingId;
      }

      id = AppResources.id.llProductPurchased;
      LinearLayout llProductPurchased = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.tvProductPrice;
      TextView tvProductPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      id = AppResources.id.tvProductPurchased;
      TextView tvProductPurchased = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.tvProductTitle;
      TextView tvProductTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      return new IamStoreProductRowBinding((ConstraintLayout) rootView, bottomSpaceView,
          clProductRow, ivProduct, ivProductPrice, ivProductPurchased, ivWatchAd,
          llProductPrice, llProductPurchased, tvProductPrice, tvProductPurchased, tvProductTitle);
    }
    // getResourceName gives the readable package:type/name form of the id, so the message names
    // the missing view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout without a required child fail when it is bound, rather than
    // later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
