/*
 * Gives typed access to every child view of the inventory product popup layout, so callers never
 * look views up by id themselves. Callers create it through inflate, which inflates the layout
 * without attaching it, optionally adds it to a parent, and then hands the root to bind. bind
 * finds each child by id in a fixed order, wraps the two included sub-layouts in their own
 * bindings, and passes everything to the private constructor. If a required child is absent, bind
 * throws instead of returning a binding with null fields. The layout root must be an
 * IAMInventoryProductPopupView, because bind casts it to that type twice.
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
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPopupView;

/**
 * Immutable holder: every field is final and set once by the constructor, which only bind calls,
 * so a maintainer adding a view must update the field list, the constructor and bind together.
 */
public final class IamInventoryProductPopupViewBinding implements ViewBinding {
  /**
   * The same object as clInventoryProductRoot, since both come from casting the view passed to
   * bind.
   */
  @NonNull
  private final IAMInventoryProductPopupView rootView;

  @NonNull
  public final ConstraintLayout clInventoryProductPopup;

  /**
   * Unlike the other fields, this is not found by id; it is the root view itself cast to the popup
   * type.
   */
  @NonNull
  public final IAMInventoryProductPopupView clInventoryProductRoot;

  @NonNull
  public final ConstraintLayout clWatchAdPopup;

  /**
   * A nested binding rather than a View, built by IamLoaderViewBinding.bind on the included view;
   * use getRoot on it to reach the underlying view.
   */
  @NonNull
  public final IamLoaderViewBinding inventoryPopupLoaderView;

  /**
   * Held as plain View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View inventorySpace;

  @NonNull
  public final View inventorySpace2;

  @NonNull
  public final ImageView ivGems;

  @NonNull
  public final ImageView ivGemsCurrency;

  @NonNull
  public final ImageView ivInventoryProduct;

  @NonNull
  public final ImageView ivInventoryProductClose;

  @NonNull
  public final ImageView ivInventoryProductPurchased;

  @NonNull
  public final ImageView ivWatchAd;

  @NonNull
  public final ImageView ivWatchAdGems;

  @NonNull
  public final ImageView ivWatchAdPopupClose;

  @NonNull
  public final LinearLayout llGems;

  @NonNull
  public final LinearLayout llGemsCurrency;

  @NonNull
  public final LinearLayout llInventoryProductPurchased;

  @NonNull
  public final LinearLayout llWatchAd;

  /**
   * Held as plain View, like inventorySpace and inventorySpace2.
   */
  @NonNull
  public final View space;

  /**
   * A nested binding built by IamStoreHeaderViewBinding.bind on the included header view, in the
   * same way as inventoryPopupLoaderView.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;

  @NonNull
  public final TextView tvGemsCurrency;

  @NonNull
  public final TextView tvInventoryProduct;

  @NonNull
  public final TextView tvInventoryProductPurchased;

  @NonNull
  public final TextView tvWatchAd;

  @NonNull
  public final TextView tvWatchAdCTA;

  @NonNull
  public final TextView tvWatchAdEarnGems;

  @NonNull
  public final TextView tvWatchAdGemsQuantity;

  @NonNull
  public final TextView tvWatchAdMessage;

  @NonNull
  public final TextView tvWatchAdMessage2;

  /**
   * Assigns without checks and relies on bind having rejected every null. Many parameters share a
   * type (eleven ImageView, nine TextView), so swapping two arguments at the call in bind still
   * compiles but wires the wrong views.
   */
  private IamInventoryProductPopupViewBinding(@NonNull IAMInventoryProductPopupView rootView,
      @NonNull ConstraintLayout clInventoryProductPopup,
      @NonNull IAMInventoryProductPopupView clInventoryProductRoot,
      @NonNull ConstraintLayout clWatchAdPopup, @NonNull IamLoaderViewBinding inventoryPopupLoaderView,
      @NonNull View inventorySpace, @NonNull View inventorySpace2, @NonNull ImageView ivGems,
      @NonNull ImageView ivGemsCurrency, @NonNull ImageView ivInventoryProduct,
      @NonNull ImageView ivInventoryProductClose, @NonNull ImageView ivInventoryProductPurchased,
      @NonNull ImageView ivWatchAd, @NonNull ImageView ivWatchAdGems,
      @NonNull ImageView ivWatchAdPopupClose, @NonNull LinearLayout llGems,
      @NonNull LinearLayout llGemsCurrency, @NonNull LinearLayout llInventoryProductPurchased,
      @NonNull LinearLayout llWatchAd, @NonNull View space,
      @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull TextView tvGemsCurrency,
      @NonNull TextView tvInventoryProduct, @NonNull TextView tvInventoryProductPurchased,
      @NonNull TextView tvWatchAd, @NonNull TextView tvWatchAdCTA,
      @NonNull TextView tvWatchAdEarnGems, @NonNull TextView tvWatchAdGemsQuantity,
      @NonNull TextView tvWatchAdMessage, @NonNull TextView tvWatchAdMessage2) {
    this.rootView = rootView;
    this.clInventoryProductPopup = clInventoryProductPopup;
    this.clInventoryProductRoot = clInventoryProductRoot;
    this.clWatchAdPopup = clWatchAdPopup;
    this.inventoryPopupLoaderView = inventoryPopupLoaderView;
    this.inventorySpace = inventorySpace;
    this.inventorySpace2 = inventorySpace2;
    this.ivGems = ivGems;
    this.ivGemsCurrency = ivGemsCurrency;
    this.ivInventoryProduct = ivInventoryProduct;
    this.ivInventoryProductClose = ivInventoryProductClose;
    this.ivInventoryProductPurchased = ivInventoryProductPurchased;
    this.ivWatchAd = ivWatchAd;
    this.ivWatchAdGems = ivWatchAdGems;
    this.ivWatchAdPopupClose = ivWatchAdPopupClose;
    this.llGems = llGems;
    this.llGemsCurrency = llGemsCurrency;
    this.llInventoryProductPurchased = llInventoryProductPurchased;
    this.llWatchAd = llWatchAd;
    this.space = space;
    this.storeHeaderView = storeHeaderView;
    this.tvGemsCurrency = tvGemsCurrency;
    this.tvInventoryProduct = tvInventoryProduct;
    this.tvInventoryProductPurchased = tvInventoryProductPurchased;
    this.tvWatchAd = tvWatchAd;
    this.tvWatchAdCTA = tvWatchAdCTA;
    this.tvWatchAdEarnGems = tvWatchAdEarnGems;
    this.tvWatchAdGemsQuantity = tvWatchAdGemsQuantity;
    this.tvWatchAdMessage = tvWatchAdMessage;
    this.tvWatchAdMessage2 = tvWatchAdMessage2;
  }

  /**
   * Returns the popup view that bind received, so it is the same instance as
   * clInventoryProductRoot.
   */
  @Override
  @NonNull
  public IAMInventoryProductPopupView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater cannot resolve layout parameters against a parent, and the
   * view is not attached anywhere.
   */
  @NonNull
  public static IamInventoryProductPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static IamInventoryProductPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent; bind
    // needs that root, and attaching is done by hand afterwards.
    View root = inflater.inflate(AppResources.layout.iam_inventory_product_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a missing child throws only after the view has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view. Lookups run in declaration order and stop at the first
   * missing id, so only that one id is reported even if several are absent.
   */
  @NonNull
  public static IamInventoryProductPopupViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still in "id".
    int id;
    // The labeled block lets every failed lookup jump to the single error path after it, with id
    // holding the failing identifier.
    missingId: {
      id = AppResources.id.clInventoryProductPopup;
      ConstraintLayout clInventoryProductPopup = ViewBindings.findChildViewById(rootView, id);
      if (clInventoryProductPopup == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an IAMInventoryProductPopupView. Because this
      // follows the first lookup, a missing clInventoryProductPopup is reported before a wrong
      // root type.
      IAMInventoryProductPopupView clInventoryProductRoot = (IAMInventoryProductPopupView) rootView;

      id = AppResources.id.clWatchAdPopup;
      ConstraintLayout clWatchAdPopup = ViewBindings.findChildViewById(rootView, id);
      if (clWatchAdPopup == null) {
        break missingId;
      }

      id = AppResources.id.inventoryPopupLoaderView;
      View inventoryPopupLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (inventoryPopupLoaderView == null) {
        break missingId;
      }
      // Binding the included loader can itself throw if that sub-layout lacks one of its own
      // children, before the checks below run.
      IamLoaderViewBinding binding_inventoryPopupLoaderView = IamLoaderViewBinding.bind(inventoryPopupLoaderView);

      id = AppResources.id.inventorySpace;
      View inventorySpace = ViewBindings.findChildViewById(rootView, id);
      if (inventorySpace == null) {
        break missingId;
      }

      id = AppResources.id.inventorySpace2;
      View inventorySpace2 = ViewBindings.findChildViewById(rootView, id);
      if (inventorySpace2 == null) {
        break missingId;
      }

      id = AppResources.id.ivGems;
      ImageView ivGems = ViewBindings.findChildViewById(rootView, id);
      if (ivGems == null) {
        break missingId;
      }

      id = AppResources.id.ivGemsCurrency;
      ImageView ivGemsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (ivGemsCurrency == null) {
        break missingId;
      }

      id = AppResources.id.ivInventoryProduct;
      ImageView ivInventoryProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProduct == null) {
        break missingId;
      }

      id = AppResources.id.ivInventoryProductClose;
      ImageView ivInventoryProductClose = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProductClose == null) {
        break missingId;
      }

      id = AppResources.id.ivInventoryProductPurchased;
      ImageView ivInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.ivWatchAd;
      ImageView ivWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAd == null) {
        break missingId;
      }

      id = AppResources.id.ivWatchAdGems;
      ImageView ivWatchAdGems = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAdGems == null) {
        break missingId;
      }

      id = AppResources.id.ivWatchAdPopupClose;
      ImageView ivWatchAdPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAdPopupClose == null) {
        break missingId;
      }

      id = AppResources.id.llGems;
      LinearLayout llGems = ViewBindings.findChildViewById(rootView, id);
      if (llGems == null) {
        break missingId;
      }

      id = AppResources.id.llGemsCurrency;
      LinearLayout llGemsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (llGemsCurrency == null) {
        break missingId;
      }

      id = AppResources.id.llInventoryProductPurchased;
      LinearLayout llInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
      if (llInventoryProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.llWatchAd;
      LinearLayout llWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (llWatchAd == null) {
        break missingId;
      }

      id = AppResources.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = AppResources.id.storeHeaderView;
      View storeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderView == null) {
        break missingId;
      }
      // As with the loader, this nested bind can throw for the header's own missing children,
      // ahead of the remaining text views.
      IamStoreHeaderViewBinding binding_storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderView);

      id = AppResources.id.tvGemsCurrency;
      TextView tvGemsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsCurrency == null) {
        break missingId;
      }

      id = AppResources.id.tvInventoryProduct;
      TextView tvInventoryProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProduct == null) {
        break missingId;
      }

      id = AppResources.id.tvInventoryProductPurchased;
      TextView tvInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAd;
      TextView tvWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAdCTA;
      TextView tvWatchAdCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdCTA == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAdEarnGems;
      TextView tvWatchAdEarnGems = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdEarnGems == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAdGemsQuantity;
      TextView tvWatchAdGemsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdGemsQuantity == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAdMessage;
      TextView tvWatchAdMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdMessage == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAdMessage2;
      TextView tvWatchAdMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdMessage2 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is cast again here for
      // the rootView parameter.
      return new IamInventoryProductPopupViewBinding((IAMInventoryProductPopupView) rootView, clInventoryProductPopup,
          clInventoryProductRoot, clWatchAdPopup, binding_inventoryPopupLoaderView, inventorySpace, inventorySpace2,
          ivGems, ivGemsCurrency, ivInventoryProduct, ivInventoryProductClose, ivInventoryProductPurchased, ivWatchAd,
          ivWatchAdGems, ivWatchAdPopupClose, llGems, llGemsCurrency, llInventoryProductPurchased, llWatchAd, space,
          binding_storeHeaderView, tvGemsCurrency, tvInventoryProduct, tvInventoryProductPurchased, tvWatchAd,
          tvWatchAdCTA, tvWatchAdEarnGems, tvWatchAdGemsQuantity, tvWatchAdMessage, tvWatchAdMessage2);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry.
    // For example, if every lookup up to tvWatchAdCTA succeeded and that one failed, id still
    // holds AppResources.id.tvWatchAdCTA, so the message ends with id/tvWatchAdCTA.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException carrying the resource name, so callers see
    // which layout id is absent instead of a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
