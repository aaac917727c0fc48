/*
 * Binds the inventory product popup layout to typed fields. inflate builds the view tree,
 * optionally adds it to a parent, and passes it to bind. bind looks up each required child by id
 * in a fixed order, wraps the header and loader includes in their own binding classes, and then
 * creates the instance. The root must be an IAMInventoryProductMarketingPopupViewV2 and is
 * returned both by getRoot() and as clInventoryProductRoot. The first child not found stops
 * binding with a NullPointerException carrying that id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.AppResources;
import com.selrivio.inappmarket.ui.store.IAMInventoryProductMarketingPopupViewV2;

/** View binding of layout iam_inventory_product_marketing_popup_view_v2. */
public final class IamInventoryProductMarketingPopupViewV2Binding implements ViewBinding {
  @NonNull
  private final IAMInventoryProductMarketingPopupViewV2 rootView;

  /**
   * This is the same object as rootView, offered again under the root's own id name.
   */
  @NonNull
  public final IAMInventoryProductMarketingPopupViewV2 clInventoryProductRoot;

  @NonNull
  public final ImageView ivInventoryProductClose;

  /**
   * A nested binding for the included header layout, created in bind from the child with this id.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;

  @NonNull
  public final ImageView ivInventoryProduct;

  @NonNull
  public final TextView tvInventoryProduct;

  @NonNull
  public final TextView tvInventoryProductDescription;

  /**
   * This container and llGemsCurrency are separate required views, so the layout must contain
   * both, whatever the code later shows.
   */
  @NonNull
  public final LinearLayout llWatchAd;

  @NonNull
  public final TextView tvWatchAd;

  @NonNull
  public final TextView tvWatchAdMessage;

  @NonNull
  public final LinearLayout llGemsCurrency;

  @NonNull
  public final TextView tvGemsCurrency;

  /**
   * A nested binding for the included loader layout, built the same way as storeHeaderView.
   */
  @NonNull
  public final IamLoaderViewBinding inventoryPopupLoaderView;

  /**
   * Only stores views that bind has already found and type-checked by assignment.
   */
  private IamInventoryProductMarketingPopupViewV2Binding(@NonNull IAMInventoryProductMarketingPopupViewV2 rootView, @NonNull IAMInventoryProductMarketingPopupViewV2 clInventoryProductRoot, @NonNull ImageView ivInventoryProductClose, @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull ImageView ivInventoryProduct, @NonNull TextView tvInventoryProduct, @NonNull TextView tvInventoryProductDescription, @NonNull LinearLayout llWatchAd, @NonNull TextView tvWatchAd, @NonNull TextView tvWatchAdMessage, @NonNull LinearLayout llGemsCurrency, @NonNull TextView tvGemsCurrency, @NonNull IamLoaderViewBinding inventoryPopupLoaderView) {
    this.rootView = rootView;
    this.clInventoryProductRoot = clInventoryProductRoot;
    this.ivInventoryProductClose = ivInventoryProductClose;
    this.storeHeaderView = storeHeaderView;
    this.ivInventoryProduct = ivInventoryProduct;
    this.tvInventoryProduct = tvInventoryProduct;
    this.tvInventoryProductDescription = tvInventoryProductDescription;
    this.llWatchAd = llWatchAd;
    this.tvWatchAd = tvWatchAd;
    this.tvWatchAdMessage = tvWatchAdMessage;
    this.llGemsCurrency = llGemsCurrency;
    this.tvGemsCurrency = tvGemsCurrency;
    this.inventoryPopupLoaderView = inventoryPopupLoaderView;
  }

  @Override
  @NonNull
  public IAMInventoryProductMarketingPopupViewV2 getRoot() {
    return rootView;
  }

  @NonNull
  public static IamInventoryProductMarketingPopupViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the view is left detached and its root layout parameters are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamInventoryProductMarketingPopupViewV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is done below, and a true
    // attachToParent with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(AppResources.layout.iam_inventory_product_marketing_popup_view_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing child throws while the root is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static IamInventoryProductMarketingPopupViewV2Binding bind(@NonNull View rootView) {
    // Records the id under lookup so that, after a break, the message names the missing view.
    int id;
    // Any break jumps past the return to the throw at the end, so no partly bound instance is ever
    // created.
    missingId: {
      // Lookup starts with the close button; the root itself needs no lookup because rootView is
      // used directly.
      id = AppResources.id.ivInventoryProductClose;
      ImageView ivInventoryProductClose = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProductClose == null) {
        break missingId;
      }

      id = AppResources.id.storeHeaderView;
      View storeHeaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewView == null) {
        break missingId;
      }
      // The header child is converted into its own binding before lookups continue, so the header
      // is bound even if a later view turns out to be missing.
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

      id = AppResources.id.tvInventoryProductDescription;
      TextView tvInventoryProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProductDescription == null) {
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

      id = AppResources.id.tvWatchAdMessage;
      TextView tvWatchAdMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdMessage == null) {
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

      id = AppResources.id.inventoryPopupLoaderView;
      View inventoryPopupLoaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (inventoryPopupLoaderViewView == null) {
        break missingId;
      }
      // The loader child is wrapped the same way, as the last lookup before the instance is built.
      IamLoaderViewBinding inventoryPopupLoaderView = IamLoaderViewBinding.bind(inventoryPopupLoaderViewView);

      // Both the first and second arguments are the cast root. A root of a different class throws
      // ClassCastException here, after all the children were found.
      return new IamInventoryProductMarketingPopupViewV2Binding((IAMInventoryProductMarketingPopupViewV2) rootView, (IAMInventoryProductMarketingPopupViewV2) rootView, ivInventoryProductClose, storeHeaderView, ivInventoryProduct, tvInventoryProduct, tvInventoryProductDescription, llWatchAd, tvWatchAd, tvWatchAdMessage, llGemsCurrency, tvGemsCurrency, inventoryPopupLoaderView);
    }
    // Maps the id of the missing view to its resource name, which is used for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
