/*
 * Wraps the store header layout: it inflates the layout or takes an existing view, then looks up
 * the background, the gems row, its icon and the count text by ID and keeps them as fields. Both
 * inflate methods end in bind, so either path gives the same checked set of views. bind throws if
 * any one view is absent, so a caller holding a binding can use every field without null checks.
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

/** View binding of layout iam_store_header_view. */
public final class IamStoreHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the root view for both. The layout's
   * outer ConstraintLayout is exposed here under its own ID name.
   */
  @NonNull
  public final ConstraintLayout clStoreHeaderView;

  @NonNull
  public final View storeHeaderViewBG;

  @NonNull
  public final LinearLayout clStoreHeaderGemsView;

  @NonNull
  public final ImageView ivStoreHeaderGemsView;

  @NonNull
  public final TextView tvStoreHeaderGemsCount;

  private IamStoreHeaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clStoreHeaderView, @NonNull View storeHeaderViewBG, @NonNull LinearLayout clStoreHeaderGemsView, @NonNull ImageView ivStoreHeaderGemsView, @NonNull TextView tvStoreHeaderGemsCount) {
    this.rootView = rootView;
    this.clStoreHeaderView = clStoreHeaderView;
    this.storeHeaderViewBG = storeHeaderViewBG;
    this.clStoreHeaderGemsView = clStoreHeaderGemsView;
    this.ivStoreHeaderGemsView = ivStoreHeaderGemsView;
    this.tvStoreHeaderGemsCount = tvStoreHeaderGemsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated against parent only to build its layout params, and it is added by hand
   * afterwards. When attachToParent is true, parent must not be null, because parent.addView is
   * then called on it.
   */
  @NonNull
  public static IamStoreHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.iam_store_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreHeaderViewBinding bind(@NonNull View rootView) {
    // id always holds the ID last looked up, so when a lookup fails and control breaks out of the
    // labelled block, the message names that view. The root view must also be a ConstraintLayout,
    // since it is cast for the first two constructor arguments.
    int id;
    missingId: {
      id = AppResources.id.storeHeaderViewBG;
      View storeHeaderViewBG = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewBG == null) {
        break missingId;
      }

      id = AppResources.id.clStoreHeaderGemsView;
      LinearLayout clStoreHeaderGemsView = ViewBindings.findChildViewById(rootView, id);
      if (clStoreHeaderGemsView == null) {
        break missingId;
      }

      id = AppResources.id.ivStoreHeaderGemsView;
      ImageView ivStoreHeaderGemsView = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreHeaderGemsView == null) {
        break missingId;
      }

      id = AppResources.id.tvStoreHeaderGemsCount;
      TextView tvStoreHeaderGemsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreHeaderGemsCount == null) {
        break missingId;
      }

      return new IamStoreHeaderViewBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, storeHeaderViewBG, clStoreHeaderGemsView, ivStoreHeaderGemsView, tvStoreHeaderGemsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
