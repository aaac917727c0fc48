/*
 * Gives typed access to the views of the inventory product popup layout, whose root is an
 * IAMInventoryProductPopupViewV2. Both inflate overloads turn the layout resource into a view tree
 * and pass its root to bind. bind looks up each required child by id in a fixed order and binds
 * the nested store header and loader subtrees through their own binding classes. It then builds
 * one instance holding every reference. A missing child ends bind with a NullPointerException
 * naming the first absent id, so a caller gets either a complete binding or none.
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
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPopupViewV2;

/** View binding of layout iam_inventory_product_popup_view_v2. */
public final class IamInventoryProductPopupViewV2Binding implements ViewBinding {
  /**
   * Private so getRoot is its only accessor; it holds the same object as clInventoryProductRoot.
   */
  @NonNull
  private final IAMInventoryProductPopupViewV2 rootView;

  /**
   * The popup's root view itself, not a child: bind fills it by casting the root rather than by an
   * id lookup, so this field and getRoot return the same instance.
   */
  @NonNull
  public final IAMInventoryProductPopupViewV2 clInventoryProductRoot;

  @NonNull
  public final ConstraintLayout clInventoryProductPopup;

  @NonNull
  public final ImageView ivInventoryProductClose;

  /**
   * Binding of the header subtree, built by IamStoreHeaderViewBinding.bind from the view with id
   * storeHeaderView; the header's own children are reached through this object, not through fields
   * here.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;

  @NonNull
  public final ImageView ivInventoryProduct;

  @NonNull
  public final TextView tvInventoryProduct;

  @NonNull
  public final LinearLayout llWatchAd;

  @NonNull
  public final TextView tvWatchAd;

  @NonNull
  public final TextView tvWatchAdMessage2;

  @NonNull
  public final LinearLayout llGemsCurrency;

  @NonNull
  public final TextView tvGemsCurrency;

  @NonNull
  public final LinearLayout llInventoryProductPurchased;

  @NonNull
  public final ImageView ivInventoryProductPurchased;

  @NonNull
  public final TextView tvInventoryProductPurchased;

  /**
   * A second ConstraintLayout in the same tree, separate from clInventoryProductPopup; bind
   * requires both, so the layout must contain both.
   */
  @NonNull
  public final ConstraintLayout clWatchAdPopup;

  @NonNull
  public final ImageView ivWatchAdPopupClose;

  @NonNull
  public final TextView tvWatchAdEarnGems;

  @NonNull
  public final ImageView ivWatchAdGems;

  @NonNull
  public final TextView tvWatchAdGemsQuantity;

  @NonNull
  public final TextView tvWatchAdMessage;

  @NonNull
  public final TextView tvWatchAdCTA;

  /**
   * Binding of the loader subtree; IamLoaderViewBinding.bind requires that subtree's root to be a
   * ConstraintLayout with pbLoaderView and ivLoaderView inside.
   */
  @NonNull
  public final IamLoaderViewBinding inventoryPopupLoaderView;

  /**
   * Only bind calls this, after every argument has been found non-null; the first two arguments
   * are the same root object.
   */
  private IamInventoryProductPopupViewV2Binding(@NonNull IAMInventoryProductPopupViewV2 rootView, @NonNull IAMInventoryProductPopupViewV2 clInventoryProductRoot, @NonNull ConstraintLayout clInventoryProductPopup, @NonNull ImageView ivInventoryProductClose, @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull ImageView ivInventoryProduct, @NonNull TextView tvInventoryProduct, @NonNull LinearLayout llWatchAd, @NonNull TextView tvWatchAd, @NonNull TextView tvWatchAdMessage2, @NonNull LinearLayout llGemsCurrency, @NonNull TextView tvGemsCurrency, @NonNull LinearLayout llInventoryProductPurchased, @NonNull ImageView ivInventoryProductPurchased, @NonNull TextView tvInventoryProductPurchased, @NonNull ConstraintLayout clWatchAdPopup, @NonNull ImageView ivWatchAdPopupClose, @NonNull TextView tvWatchAdEarnGems, @NonNull ImageView ivWatchAdGems, @NonNull TextView tvWatchAdGemsQuantity, @NonNull TextView tvWatchAdMessage, @NonNull TextView tvWatchAdCTA, @NonNull IamLoaderViewBinding inventoryPopupLoaderView) {
    this.rootView = rootView;
    this.clInventoryProductRoot = clInventoryProductRoot;
    this.clInventoryProductPopup = clInventoryProductPopup;
    this.ivInventoryProductClose = ivInventoryProductClose;
    this.storeHeaderView = storeHeaderView;
    this.ivInventoryProduct = ivInventoryProduct;
    this.tvInventoryProduct = tvInventoryProduct;
    this.llWatchAd = llWatchAd;
    this.tvWatchAd = tvWatchAd;
    this.tvWatchAdMessage2 = tvWatchAdMessage2;
    this.llGemsCurrency = llGemsCurrency;
    this.tvGemsCurrency = tvGemsCurrency;
    this.llInventoryProductPurchased = llInventoryProductPurchased;
    this.ivInventoryProductPurchased = ivInventoryProductPurchased;
    this.tvInventoryProductPurchased = tvInventoryProductPurchased;
    this.clWatchAdPopup = clWatchAdPopup;
    this.ivWatchAdPopupClose = ivWatchAdPopupClose;
    this.tvWatchAdEarnGems = tvWatchAdEarnGems;
    this.ivWatchAdGems = ivWatchAdGems;
    this.tvWatchAdGemsQuantity = tvWatchAdGemsQuantity;
    this.tvWatchAdMessage = tvWatchAdMessage;
    this.tvWatchAdCTA = tvWatchAdCTA;
    this.inventoryPopupLoaderView = inventoryPopupLoaderView;
  }

  /**
   * Returns the root typed as IAMInventoryProductPopupViewV2, so callers need no cast to reach the
   * custom view.
   */
  @Override
  @NonNull
  public IAMInventoryProductPopupViewV2 getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; the caller must add it somewhere itself.
   */
  @NonNull
  public static IamInventoryProductPopupViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to LayoutInflater.inflate so the returned view is the layout root rather
   * than the parent, then attaches it by hand; a given parent still supplies layout params. When
   * attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static IamInventoryProductPopupViewV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.iam_inventory_product_popup_view_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown while the
    // root is already in parent.
    return bind(root);
  }

  /**
   * Resolves the children of an already inflated tree; rootView must be an
   * IAMInventoryProductPopupViewV2, or the cast in the final return throws ClassCastException
   * after all lookups succeed.
   */
  @NonNull
  public static IamInventoryProductPopupViewV2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path; id is set before
    // every lookup, so after a break it holds the id that was not found.
    missingId: {
      // Lookups run in the order of this block, so when several views are missing only the first
      // is reported, for example clInventoryProductPopup before ivInventoryProductClose.
      id = AppResources.id.clInventoryProductPopup;
      // findChildViewById searches the descendants of rootView and skips rootView itself, which is
      // why the root is never looked up by id.
      ConstraintLayout clInventoryProductPopup = ViewBindings.findChildViewById(rootView, id);
      if (clInventoryProductPopup == null) {
        break missingId;
      }

      id = AppResources.id.ivInventoryProductClose;
      ImageView ivInventoryProductClose = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProductClose == null) {
        break missingId;
      }

      id = AppResources.id.storeHeaderView;
      // Found as a plain View because only its presence is checked here;
      // IamStoreHeaderViewBinding.bind then resolves the header's children and can throw for
      // those.
      View storeHeaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewView == null) {
        break missingId;
      }
      IamStoreHeaderViewBinding storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderViewView);

      id = AppResources.id.ivInventoryProduct;
      ImageView ivInventoryProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProduct == null) {
        break missingId;
      }

      id = AppResources.id.tvInventoryProduct;
      TextView tvInventoryProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProduct == null) {
        break missingId;
      }

      id = AppResources.id.llWatchAd;
      LinearLayout llWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (llWatchAd == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAd;
      TextView tvWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAdMessage2;
      TextView tvWatchAdMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdMessage2 == null) {
        break missingId;
      }

      id = AppResources.id.llGemsCurrency;
      LinearLayout llGemsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (llGemsCurrency == null) {
        break missingId;
      }

      id = AppResources.id.tvGemsCurrency;
      TextView tvGemsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsCurrency == null) {
        break missingId;
      }

      id = AppResources.id.llInventoryProductPurchased;
      LinearLayout llInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
      if (llInventoryProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.ivInventoryProductPurchased;
      ImageView ivInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.tvInventoryProductPurchased;
      TextView tvInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProductPurchased == null) {
        break missingId;
      }

      id = AppResources.id.clWatchAdPopup;
      ConstraintLayout clWatchAdPopup = ViewBindings.findChildViewById(rootView, id);
      if (clWatchAdPopup == null) {
        break missingId;
      }

      id = AppResources.id.ivWatchAdPopupClose;
      ImageView ivWatchAdPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAdPopupClose == null) {
        break missingId;
      }

      id = AppResources.id.tvWatchAdEarnGems;
      TextView tvWatchAdEarnGems = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdEarnGems == null) {
        break missingId;
      }

      id = AppResources.id.ivWatchAdGems;
      ImageView ivWatchAdGems = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAdGems == null) {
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

      id = AppResources.id.tvWatchAdCTA;
      TextView tvWatchAdCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdCTA == null) {
        break missingId;
      }

      id = AppResources.id.inventoryPopupLoaderView;
      // Handled like the header: IamLoaderViewBinding.bind throws its own NullPointerException if
      // pbLoaderView or ivLoaderView is missing inside this subtree.
      View inventoryPopupLoaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (inventoryPopupLoaderViewView == null) {
        break missingId;
      }
      IamLoaderViewBinding inventoryPopupLoaderView = IamLoaderViewBinding.bind(inventoryPopupLoaderViewView);

      // The same root is passed twice, once as the private rootView and once as the public
      // clInventoryProductRoot.
      return new IamInventoryProductPopupViewV2Binding((IAMInventoryProductPopupViewV2) rootView, (IAMInventoryProductPopupViewV2) rootView, clInventoryProductPopup, ivInventoryProductClose, storeHeaderView, ivInventoryProduct, tvInventoryProduct, llWatchAd, tvWatchAd, tvWatchAdMessage2, llGemsCurrency, tvGemsCurrency, llInventoryProductPurchased, ivInventoryProductPurchased, tvInventoryProductPurchased, clWatchAdPopup, ivWatchAdPopupClose, tvWatchAdEarnGems, ivWatchAdGems, tvWatchAdGemsQuantity, tvWatchAdMessage, tvWatchAdCTA, inventoryPopupLoaderView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so an absent tvWatchAdCTA gives a message ending in
    // id/tvWatchAdCTA.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding is ever built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
