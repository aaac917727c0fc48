/*
 * Binds the main store layout, whose root is an IAMStoreView. It exposes the close button,
 * inventory list, banner, tab row, tab highlighter, heading, scroll view and popup container as
 * typed fields. The header and loader sections are included layouts, so they are held as nested
 * binding objects produced by their own bind methods rather than as plain views. Both inflate
 * overloads end in bind, which checks ids in a fixed order and throws for the first one that is
 * missing. rootView and clStoreRootView refer to the same view.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.inappmarket.ui.store.IAMStoreView;

import androidx.viewbinding.ViewBindings;

public final class IamStoreViewBinding {
  @NonNull
  private final IAMStoreView rootView;

  @NonNull
  public final IAMStoreView clStoreRootView;

  @NonNull
  public final ImageView ivStoreClose;

  @NonNull
  public final LinearLayout llStoreInventory;

  @NonNull
  public final ImageView storeBannerView;

  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;

  @NonNull
  public final IamLoaderViewBinding storeLoaderView;

  @NonNull
  public final FrameLayout storePopupView;

  @NonNull
  public final NestedScrollView svStoreView;

  @NonNull
  public final View tabHighlighter;

  @NonNull
  public final LinearLayout tlProductTabs;

  @NonNull
  public final TextView tvStoreHeading;

  private IamStoreViewBinding(@NonNull IAMStoreView rootView,
      @NonNull IAMStoreView clStoreRootView, @NonNull ImageView ivStoreClose,
      @NonNull LinearLayout llStoreInventory, @NonNull ImageView storeBannerView,
      @NonNull IamStoreHeaderViewBinding storeHeaderView,
      @NonNull IamLoaderViewBinding storeLoaderView, @NonNull FrameLayout storePopupView,
      @NonNull NestedScrollView svStoreView, @NonNull View tabHighlighter,
      @NonNull LinearLayout tlProductTabs, @NonNull TextView tvStoreHeading) {
    this.rootView = rootView;
    this.clStoreRootView = clStoreRootView;
    this.ivStoreClose = ivStoreClose;
    this.llStoreInventory = llStoreInventory;
    this.storeBannerView = storeBannerView;
    this.storeHeaderView = storeHeaderView;
    this.storeLoaderView = storeLoaderView;
    this.storePopupView = storePopupView;
    this.svStoreView = svStoreView;
    this.tabHighlighter = tabHighlighter;
    this.tlProductTabs = tlProductTabs;
    this.tvStoreHeading = tvStoreHeading;
  }

  @NonNull
  public IAMStoreView getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the store view is neither given layout params by a container nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the inflater returns the IAMStoreView itself. With true
    // it would return the parent, and the cast in bind would fail. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(AppResources.layout.iam_store_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException before any id is checked. id is not yet assigned here, but it is always
      // set before the first break can happen.
      IAMStoreView clStoreRootView = (IAMStoreView) rootView;

      // Ids are checked in this order, so if several children are missing, the exception names the
      // first one in this sequence.
      id = AppResources.id.ivStoreClose;
      ImageView ivStoreClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStoreClose == null) {
        break missingId;
      }

      id = AppResources.id.llStoreInventory;
      LinearLayout llStoreInventory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llStoreInventory == null) {
        break missingId;
      }

      id = AppResources.id.storeBannerView;
      ImageView storeBannerView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (storeBannerView == null) {
        break missingId;
      }

      id = AppResources.id.storeHeaderView;
      // The included header is found as a plain View and checked for existence here before it is
      // handed to its own binding.
      View storeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderView == null) {
        break missingId;
      }
      // The nested bind checks the header's own children and can throw its own missing-view
      // exception, which then propagates out of this bind.
      IamStoreHeaderViewBinding binding_storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderView);

      id = AppResources.id.storeLoaderView;
      View storeLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (storeLoaderView == null) {
        break missingId;
      }
      // The loader gets the same two-step treatment: its presence is checked here, then its
      // internal children are checked by IamLoaderViewBinding.bind.
      IamLoaderViewBinding binding_storeLoaderView = IamLoaderViewBinding.bind(storeLoaderView);

      id = AppResources.id.storePopupView;
      FrameLayout storePopupView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (storePopupView == null) {
        break missingId;
      }

      id = AppResources.id.svStoreView;
      NestedScrollView svStoreView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svStoreView == null) {
        break missingId;
      }

      id = AppResources.id.tabHighlighter;
      View tabHighlighter = ViewBindings.findChildViewById(rootView, id);
      if (tabHighlighter == null) {
        break missingId;
      }

      id = AppResources.id.tlProductTabs;
      LinearLayout tlProductTabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tlProductTabs == null) {
        break missingId;
      }

      id = AppResources.id.tvStoreHeading;
      TextView tvStoreHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStoreHeading == null) {
        break missingId;
      }

      // This is reached only after every lookup above has succeeded, so all fields passed to the
      // constructor are non-null.
      return new IamStoreViewBinding((IAMStoreView) rootView, clStoreRootView, ivStoreClose,
          llStoreInventory, storeBannerView, binding_storeHeaderView, binding_storeLoaderView,
          storePopupView, svStoreView, tabHighlighter, tlProductTabs, tvStoreHeading);
    }
    // getResourceName reports the failed id in readable form instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
