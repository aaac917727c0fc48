/*
 * Binds the watch-ad popup layout, whose root is an IAMWatchAdPopupView. It exposes the inner
 * popup container, images, close button, gems row, spacer and text views as typed, non-null
 * fields. The included header and loader layouts are each bound by their own bind methods and
 * stored as nested bindings. Both inflate overloads end in bind, which checks every id in a fixed
 * order and throws for the first one missing. The root is exposed both through getRoot and as
 * clWatchAdRoot.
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
import com.selrivio.inappmarket.ui.store.IAMWatchAdPopupView;

import androidx.viewbinding.ViewBindings;

public final class IamWatchAdPopupViewBinding {
  @NonNull
  private final IAMWatchAdPopupView rootView;

  @NonNull
  public final ConstraintLayout clWatchAdPopup;

  @NonNull
  public final IAMWatchAdPopupView clWatchAdRoot;

  @NonNull
  public final ImageView ivGems;

  @NonNull
  public final ImageView ivWatchAd;

  @NonNull
  public final ImageView ivWatchAdClose;

  @NonNull
  public final LinearLayout llGems;

  @NonNull
  public final View space;

  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;

  @NonNull
  public final TextView tvGemsQuantity;

  @NonNull
  public final TextView tvWatchAd;

  @NonNull
  public final TextView tvWatchAdCTA;

  @NonNull
  public final IamLoaderViewBinding watchAdPopupLoaderView;

  private IamWatchAdPopupViewBinding(@NonNull IAMWatchAdPopupView rootView,
      @NonNull ConstraintLayout clWatchAdPopup, @NonNull IAMWatchAdPopupView clWatchAdRoot,
      @NonNull ImageView ivGems, @NonNull ImageView ivWatchAd, @NonNull ImageView ivWatchAdClose,
      @NonNull LinearLayout llGems, @NonNull View space,
      @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull TextView tvGemsQuantity,
      @NonNull TextView tvWatchAd, @NonNull TextView tvWatchAdCTA,
      @NonNull IamLoaderViewBinding watchAdPopupLoaderView) {
    this.rootView = rootView;
    this.clWatchAdPopup = clWatchAdPopup;
    this.clWatchAdRoot = clWatchAdRoot;
    this.ivGems = ivGems;
    this.ivWatchAd = ivWatchAd;
    this.ivWatchAdClose = ivWatchAdClose;
    this.llGems = llGems;
    this.space = space;
    this.storeHeaderView = storeHeaderView;
    this.tvGemsQuantity = tvGemsQuantity;
    this.tvWatchAd = tvWatchAd;
    this.tvWatchAdCTA = tvWatchAdCTA;
    this.watchAdPopupLoaderView = watchAdPopupLoaderView;
  }

  @NonNull
  public IAMWatchAdPopupView getRoot() {
    return rootView;
  }

  @NonNull
  public static IamWatchAdPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the popup gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamWatchAdPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the popup root, which bind casts to
    // IAMWatchAdPopupView. If attachToParent is true, parent must be non-null because the view is
    // added to it explicitly.
    View root = inflater.inflate(AppResources.layout.iam_watch_ad_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamWatchAdPopupViewBinding bind(@NonNull View rootView) {
    int id;
    // Every break leads to the exception after the block. Only a run in which all lookups and both
    // nested binds succeed reaches the constructor.
    missingId: {
      id = AppResources.id.clWatchAdPopup;
      // The inner ConstraintLayout is a child found by id, unlike the root, which is cast directly
      // a few lines below.
      ConstraintLayout clWatchAdPopup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clWatchAdPopup == null) {
        break missingId;
      }

      // This cast happens after the first lookup. A missing clWatchAdPopup is therefore reported
      // before a root of the wrong type would fail with ClassCastException.
      IAMWatchAdPopupView clWatchAdRoot = (IAMWatchAdPopupView) rootView;

      id = AppResources.id.ivGems;
      ImageView ivGems = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGems == null) {
        break missingId;
      }

      id = AppResources.id.ivWatchAd;
      ImageView ivWatchAd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAd == null) {
        break missingId;
      }

      id = AppResources.id.ivWatchAdClose;
      ImageView ivWatchAdClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAdClose == null) {
        break missingId;
      }

      id = AppResources.id.llGems;
      LinearLayout llGems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llGems == null) {
        break missingId;
      }

      id = AppResources.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = AppResources.id.storeHeaderView;
      // The header include is checked for existence first, so a missing include reports this id
      // rather than failing inside the nested bind.
      View storeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderView == null) {
        break missingId;
      }
      // The nested bind validates the header's own children and throws its own exception if one is
      // missing, which stops this bind as well.
      IamStoreHeaderViewBinding binding_storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderView);

      id = AppResources.id.tvGemsQuantity;
      TextView tvGemsQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGemsQuantity == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAd;
      TextView tvWatchAd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAdCTA;
      TextView tvWatchAdCTA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdCTA == null) {
        break missingId;
      }

      id = AppResources.id.watchAdPopupLoaderView;
      // The loader include is checked here before IamLoaderViewBinding.bind inspects its inner
      // views.
      View watchAdPopupLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (watchAdPopupLoaderView == null) {
        break missingId;
      }
      IamLoaderViewBinding binding_watchAdPopupLoaderView = IamLoaderViewBinding.bind(watchAdPopupLoaderView);

      return new IamWatchAdPopupViewBinding((IAMWatchAdPopupView) rootView, clWatchAdPopup,
          clWatchAdRoot, ivGems, ivWatchAd, ivWatchAdClose, llGems, space, binding_storeHeaderView,
          tvGemsQuantity, tvWatchAd, tvWatchAdCTA, binding_watchAdPopupLoaderView);
    }
    // id still holds the id that failed. getResourceName makes it readable, so the message points
    // at the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
