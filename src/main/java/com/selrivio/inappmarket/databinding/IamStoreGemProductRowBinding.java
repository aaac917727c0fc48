/*
 * Binds one gem product row, whose ConstraintLayout root holds a product image, a title and a
 * price group made of a LinearLayout with an image and a text. Both inflate overloads end in bind,
 * which finds the five children by id in a fixed order. bind throws a NullPointerException naming
 * the first missing one, or builds an instance holding the root and the children.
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

/** View binding of layout iam_store_gem_product_row. */
public final class IamStoreGemProductRowBinding implements ViewBinding {
  /**
   * Same object as clGemProductRow.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The row's root itself, filled by casting rootView rather than by an id lookup, so this
   * element's id is never checked by bind.
   */
  @NonNull
  public final ConstraintLayout clGemProductRow;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final LinearLayout llProductPrice;

  @NonNull
  public final ImageView ivProductPrice;

  @NonNull
  public final TextView tvProductPrice;

  private IamStoreGemProductRowBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clGemProductRow, @NonNull ImageView ivProduct, @NonNull TextView tvProductTitle, @NonNull LinearLayout llProductPrice, @NonNull ImageView ivProductPrice, @NonNull TextView tvProductPrice) {
    this.rootView = rootView;
    this.clGemProductRow = clGemProductRow;
    this.ivProduct = ivProduct;
    this.tvProductTitle = tvProductTitle;
    this.llProductPrice = llProductPrice;
    this.ivProductPrice = ivProductPrice;
    this.tvProductPrice = tvProductPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreGemProductRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the layout root is returned, then adds it to parent by hand; a
   * true attachToParent with a null parent throws at addView.
   */
  @NonNull
  public static IamStoreGemProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.iam_store_gem_product_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks only among descendants of rootView; rootView must be a ConstraintLayout for the final
   * cast to succeed.
   */
  @NonNull
  public static IamStoreGemProductRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id not found, starting
    // with ivProduct.
    missingId: {
      id = AppResources.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = AppResources.id.tvProductTitle;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = AppResources.id.llProductPrice;
      LinearLayout llProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (llProductPrice == null) {
        break missingId;
      }

      id = AppResources.id.ivProductPrice;
      ImageView ivProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPrice == null) {
        break missingId;
      }

      id = AppResources.id.tvProductPrice;
      TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      // The root is passed twice, as the private rootView and as the public clGemProductRow.
      return new IamStoreGemProductRowBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, ivProduct, tvProductTitle, llProductPrice, ivProductPrice, tvProductPrice);
    }
    // Converts the missing id to its resource name, for example one ending in id/tvProductPrice,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
