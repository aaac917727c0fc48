/*
 * Wraps the inventory section layout, whose root is a ConstraintLayout holding a heading, the item
 * list and a bottom spacer view. Either inflate call leads to bind, which finds the three children
 * by ID in a fixed order. The binding is built only once all three are present.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.AppResources;

/** View binding of layout iam_store_inventory_view. */
public final class IamStoreInventoryViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvInventoryHeading;

  @NonNull
  public final RecyclerView rvInventoryItems;

  @NonNull
  public final View inventoryBottomSpaceView;

  private IamStoreInventoryViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvInventoryHeading, @NonNull RecyclerView rvInventoryItems, @NonNull View inventoryBottomSpaceView) {
    this.rootView = rootView;
    this.tvInventoryHeading = tvInventoryHeading;
    this.rvInventoryItems = rvInventoryItems;
    this.inventoryBottomSpaceView = inventoryBottomSpaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreInventoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreInventoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied here rather than by the inflater, so a true value with a null
    // parent fails at addView. The parent is still passed so the root gets fitting layout params.
    View root = inflater.inflate(AppResources.layout.iam_store_inventory_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreInventoryViewBinding bind(@NonNull View rootView) {
    // Each step first stores the ID it is about to find. If a lookup returns null, the break
    // leaves id on that view and the thrown message gives its resource name. For example, the
    // message names the list when the heading was found but the list was not.
    int id;
    missingId: {
      id = AppResources.id.tvInventoryHeading;
      TextView tvInventoryHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryHeading == null) {
        break missingId;
      }

      id = AppResources.id.rvInventoryItems;
      RecyclerView rvInventoryItems = ViewBindings.findChildViewById(rootView, id);
      if (rvInventoryItems == null) {
        break missingId;
      }

      id = AppResources.id.inventoryBottomSpaceView;
      View inventoryBottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (inventoryBottomSpaceView == null) {
        break missingId;
      }

      return new IamStoreInventoryViewBinding((ConstraintLayout) rootView, tvInventoryHeading, rvInventoryItems, inventoryBottomSpaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
