/*
 * Binds the loader layout: a ConstraintLayout root holding a CircularLoadingProgressBarView and an
 * ImageView. It is used through inflate on its own, or through bind on a subtree included in the
 * inventory and remove ads popup bindings. Either way bind must get a view whose type is
 * ConstraintLayout and which contains both children.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.AppResources;
import com.selrivio.inappmarket.ui.store.custom.CircularLoadingProgressBarView;

/** View binding of layout iam_loader_view. */
public final class IamLoaderViewBinding implements ViewBinding {
  /**
   * Same object as clLoaderView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, filled by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout clLoaderView;

  @NonNull
  public final CircularLoadingProgressBarView pbLoaderView;

  @NonNull
  public final ImageView ivLoaderView;

  private IamLoaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLoaderView, @NonNull CircularLoadingProgressBarView pbLoaderView, @NonNull ImageView ivLoaderView) {
    this.rootView = rootView;
    this.clLoaderView = clLoaderView;
    this.pbLoaderView = pbLoaderView;
    this.ivLoaderView = ivLoaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamLoaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.iam_loader_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up pbLoaderView and then ivLoaderView; the cast to ConstraintLayout throws
   * ClassCastException if the loader root is another type.
   */
  @NonNull
  public static IamLoaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.pbLoaderView;
      CircularLoadingProgressBarView pbLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (pbLoaderView == null) {
        break missingId;
      }

      id = AppResources.id.ivLoaderView;
      ImageView ivLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (ivLoaderView == null) {
        break missingId;
      }

      return new IamLoaderViewBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, pbLoaderView, ivLoaderView);
    }
    // id holds whichever of the two lookups failed and becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
