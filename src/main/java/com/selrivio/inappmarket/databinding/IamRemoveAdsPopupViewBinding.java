/*
 * Gives typed access to the views of the remove ads popup layout, whose root is an
 * IAMRemoveAdsPopupView. Both inflate overloads pass the inflated root to bind. bind finds each
 * required child by id in a fixed order and hands the header and loader subtrees to
 * IamStoreHeaderViewBinding.bind and IamLoaderViewBinding.bind. The result is one instance holding
 * every reference. The first missing id ends bind with a NullPointerException naming it, so no
 * partial binding is returned.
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
import com.selrivio.inappmarket.ui.store.IAMRemoveAdsPopupView;

/** View binding of layout iam_remove_ads_popup_view. */
public final class IamRemoveAdsPopupViewBinding implements ViewBinding {
  /**
   * Private so getRoot is its only accessor; it holds the same object as clRemoveAdsRoot.
   */
  @NonNull
  private final IAMRemoveAdsPopupView rootView;

  /**
   * The root view itself, set from the cast root and never looked up by id.
   */
  @NonNull
  public final IAMRemoveAdsPopupView clRemoveAdsRoot;

  @NonNull
  public final ConstraintLayout clRemoveAdsPopup;

  @NonNull
  public final ImageView ivRemoveAdsClose;

  /**
   * Binding of the header subtree; its children are reached through this object and checked by
   * IamStoreHeaderViewBinding.bind.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;

  @NonNull
  public final ImageView ivRemoveAds;

  @NonNull
  public final TextView tvRemoveAdsTitle;

  @NonNull
  public final TextView tvRemoveAdsSecondaryMessage;

  @NonNull
  public final LinearLayout llExtraGems;

  @NonNull
  public final ImageView ivGems;

  @NonNull
  public final TextView tvGemsQuantity;

  @NonNull
  public final TextView tvRemoveAdsCTA;

  @NonNull
  public final TextView tvSecondaryActionCTA;

  /**
   * Binding of the loader subtree, whose root must be a ConstraintLayout holding pbLoaderView and
   * ivLoaderView.
   */
  @NonNull
  public final IamLoaderViewBinding removeAdsPopupLoaderView;

  /**
   * Only bind calls this, once every argument is non-null; the first two arguments are the same
   * root.
   */
  private IamRemoveAdsPopupViewBinding(@NonNull IAMRemoveAdsPopupView rootView, @NonNull IAMRemoveAdsPopupView clRemoveAdsRoot, @NonNull ConstraintLayout clRemoveAdsPopup, @NonNull ImageView ivRemoveAdsClose, @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull ImageView ivRemoveAds, @NonNull TextView tvRemoveAdsTitle, @NonNull TextView tvRemoveAdsSecondaryMessage, @NonNull LinearLayout llExtraGems, @NonNull ImageView ivGems, @NonNull TextView tvGemsQuantity, @NonNull TextView tvRemoveAdsCTA, @NonNull TextView tvSecondaryActionCTA, @NonNull IamLoaderViewBinding removeAdsPopupLoaderView) {
    this.rootView = rootView;
    this.clRemoveAdsRoot = clRemoveAdsRoot;
    this.clRemoveAdsPopup = clRemoveAdsPopup;
    this.ivRemoveAdsClose = ivRemoveAdsClose;
    this.storeHeaderView = storeHeaderView;
    this.ivRemoveAds = ivRemoveAds;
    this.tvRemoveAdsTitle = tvRemoveAdsTitle;
    this.tvRemoveAdsSecondaryMessage = tvRemoveAdsSecondaryMessage;
    this.llExtraGems = llExtraGems;
    this.ivGems = ivGems;
    this.tvGemsQuantity = tvGemsQuantity;
    this.tvRemoveAdsCTA = tvRemoveAdsCTA;
    this.tvSecondaryActionCTA = tvSecondaryActionCTA;
    this.removeAdsPopupLoaderView = removeAdsPopupLoaderView;
  }

  @Override
  @NonNull
  public IAMRemoveAdsPopupView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no container layout params.
   */
  @NonNull
  public static IamRemoveAdsPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the layout root comes back, then attaches by hand; a true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static IamRemoveAdsPopupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.iam_remove_ads_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be an IAMRemoveAdsPopupView, or the cast in the return throws ClassCastException
   * after all lookups succeed.
   */
  @NonNull
  public static IamRemoveAdsPopupViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was absent; only the
    // first missing view in this order is reported.
    missingId: {
      id = AppResources.id.clRemoveAdsPopup;
      ConstraintLayout clRemoveAdsPopup = ViewBindings.findChildViewById(rootView, id);
      if (clRemoveAdsPopup == null) {
        break missingId;
      }

      id = AppResources.id.ivRemoveAdsClose;
      ImageView ivRemoveAdsClose = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAdsClose == null) {
        break missingId;
      }

      id = AppResources.id.storeHeaderView;
      // findChildViewById skips rootView itself and searches its descendants; the header is found
      // as a plain View and then bound as a subtree.
      View storeHeaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewView == null) {
        break missingId;
      }
      IamStoreHeaderViewBinding storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderViewView);

      id = AppResources.id.ivRemoveAds;
      ImageView ivRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = AppResources.id.tvRemoveAdsTitle;
      TextView tvRemoveAdsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsTitle == null) {
        break missingId;
      }

      id = AppResources.id.tvRemoveAdsSecondaryMessage;
      TextView tvRemoveAdsSecondaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsSecondaryMessage == null) {
        break missingId;
      }

      id = AppResources.id.llExtraGems;
      LinearLayout llExtraGems = ViewBindings.findChildViewById(rootView, id);
      if (llExtraGems == null) {
        break missingId;
      }

      id = AppResources.id.ivGems;
      ImageView ivGems = ViewBindings.findChildViewById(rootView, id);
      if (ivGems == null) {
        break missingId;
      }

      id = AppResources.id.tvGemsQuantity;
      TextView tvGemsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsQuantity == null) {
        break missingId;
      }

      id = AppResources.id.tvRemoveAdsCTA;
      TextView tvRemoveAdsCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsCTA == null) {
        break missingId;
      }

      id = AppResources.id.tvSecondaryActionCTA;
      TextView tvSecondaryActionCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryActionCTA == null) {
        break missingId;
      }

      id = AppResources.id.removeAdsPopupLoaderView;
      // IamLoaderViewBinding.bind can throw its own NullPointerException if this subtree lacks
      // pbLoaderView or ivLoaderView.
      View removeAdsPopupLoaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsPopupLoaderViewView == null) {
        break missingId;
      }
      IamLoaderViewBinding removeAdsPopupLoaderView = IamLoaderViewBinding.bind(removeAdsPopupLoaderViewView);

      // The root is passed twice, as the private rootView and as the public clRemoveAdsRoot.
      return new IamRemoveAdsPopupViewBinding((IAMRemoveAdsPopupView) rootView, (IAMRemoveAdsPopupView) rootView, clRemoveAdsPopup, ivRemoveAdsClose, storeHeaderView, ivRemoveAds, tvRemoveAdsTitle, tvRemoveAdsSecondaryMessage, llExtraGems, ivGems, tvGemsQuantity, tvRemoveAdsCTA, tvSecondaryActionCTA, removeAdsPopupLoaderView);
    }
    // Reached only through a break; an absent tvSecondaryActionCTA, for example, gives a message
    // ending in id/tvSecondaryActionCTA.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
