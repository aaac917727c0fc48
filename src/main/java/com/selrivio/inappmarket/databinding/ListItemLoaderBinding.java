/*
 * Binds the list_item_loader layout, a ConstraintLayout root with one required ProgressBar, to
 * typed fields. Callers inflate it or pass an existing view to bind; either way the progress bar
 * is looked up once, and if it is missing an exception names its id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.AppResources;

public final class ListItemLoaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadProgress;

  /**
   * Only bind calls this, after the progress bar has been found.
   */
  private ListItemLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadProgress) {
    this.rootView = rootView;
    this.loadProgress = loadProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root for bind; attaching to the parent happens
    // separately, only when asked.
    View root = inflater.inflate(AppResources.layout.list_item_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLoaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view when it is missing.
    int id;
    // A failed lookup breaks out of this block with id already set, so control falls through to
    // the throw; success returns from inside.
    missingId: {
      id = AppResources.id.load_progress;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ListItemLoaderBinding((ConstraintLayout) rootView, loadProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
