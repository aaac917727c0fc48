/*
 * Gives typed access to the views of the purchase success popup layout, whose root is an
 * IAMInventoryProductPurchaseSuccessViewV2. Both inflate overloads end in bind. bind finds five
 * required children by id, stops at the first missing one with a NullPointerException naming it,
 * and otherwise builds an instance holding the root and those children. There are no nested header
 * or loader bindings in this layout.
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
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPurchaseSuccessViewV2;

/** View binding of layout iam_inventory_product_purchase_success_popup_view_v2. */
public final class IamInventoryProductPurchaseSuccessPopupViewV2Binding implements ViewBinding {
  @NonNull
  private final IAMInventoryProductPurchaseSuccessViewV2 rootView;

  /**
   * Same object as rootView; set from the cast root, never found by id.
   */
  @NonNull
  public final IAMInventoryProductPurchaseSuccessViewV2 clInventoryProductRoot;

  @NonNull
  public final ConstraintLayout clInventoryProductPopup;

  @NonNull
  public final ImageView ivInventoryProductClose;

  @NonNull
  public final ImageView ivInventoryProduct;

  @NonNull
  public final TextView tvInventoryProduct;

  @NonNull
  public final TextView tvInventoryProductPurchased;

  /**
   * Called only from bind, once all five children have been found non-null.
   */
  private IamInventoryProductPurchaseSuccessPopupViewV2Binding(@NonNull IAMInventoryProductPurchaseSuccessViewV2 rootView, @NonNull IAMInventoryProductPurchaseSuccessViewV2 clInventoryProductRoot, @NonNull ConstraintLayout clInventoryProductPopup, @NonNull ImageView ivInventoryProductClose, @NonNull ImageView ivInventoryProduct, @NonNull TextView tvInventoryProduct, @NonNull TextView tvInventoryProductPurchased) {
    this.rootView = rootView;
    this.clInventoryProductRoot = clInventoryProductRoot;
    this.clInventoryProductPopup = clInventoryProductPopup;
    this.ivInventoryProductClose = ivInventoryProductClose;
    this.ivInventoryProduct = ivInventoryProduct;
    this.tvInventoryProduct = tvInventoryProduct;
    this.tvInventoryProductPurchased = tvInventoryProductPurchased;
  }

  @Override
  @NonNull
  public IAMInventoryProductPurchaseSuccessViewV2 getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root carries no container layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static IamInventoryProductPurchaseSuccessPopupViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the layout root is returned, then adds it by hand; a true
   * attachToParent with a null parent throws at parent.addView.
   */
  @NonNull
  public static IamInventoryProductPurchaseSuccessPopupViewV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.iam_inventory_product_purchase_success_popup_view_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be an IAMInventoryProductPurchaseSuccessViewV2, or the cast in the return throws
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static IamInventoryProductPurchaseSuccessPopupViewV2Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the id that was not found;
    // lookups follow this order, so only the first missing view is named.
    missingId: {
      id = AppResources.id.clInventoryProductPopup;
      ConstraintLayout clInventoryProductPopup = ViewBindings.findChildViewById(rootView, id);
      if (clInventoryProductPopup == null) {
        break missingId;
      }

      id = AppResources.id.ivInventoryProductClose;
      ImageView ivInventoryProductClose = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProductClose == null) {
        break missingId;
      }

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

      id = AppResources.id.tvInventoryProductPurchased;
      TextView tvInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProductPurchased == null) {
        break missingId;
      }

      return new IamInventoryProductPurchaseSuccessPopupViewV2Binding((IAMInventoryProductPurchaseSuccessViewV2) rootView, (IAMInventoryProductPurchaseSuccessViewV2) rootView, clInventoryProductPopup, ivInventoryProductClose, ivInventoryProduct, tvInventoryProduct, tvInventoryProductPurchased);
    }
    // Converts the missing id into its resource name, for example one ending in
    // id/tvInventoryProductPurchased, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
