/*
 * Binds the product tab layout, whose ConstraintLayout root holds one required TextView,
 * tvProductTab. inflate turns the layout into views and passes the root to bind. bind either finds
 * the text view or throws a NullPointerException naming its id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.AppResources;

/** View binding of layout iam_product_tab_view. */
public final class IamProductTabViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvProductTab;

  private IamProductTabViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvProductTab) {
    this.rootView = rootView;
    this.tvProductTab = tvProductTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamProductTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout params unless attachToParent is true, in which case parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static IamProductTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.iam_product_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamProductTabViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be tvProductTab's id when the error path runs.
    missingId: {
      id = AppResources.id.tvProductTab;
      TextView tvProductTab = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTab == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException.
      return new IamProductTabViewBinding((ConstraintLayout) rootView, tvProductTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
