/*
 * Binds a layout whose only exposed view is its ConstraintLayout root, held both as rootView and
 * as clFBFriends.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrivio.inappmarket.AppResources;

public final class FacebookFriendsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFBFriends;

  private FacebookFriendsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFBFriends) {
    this.rootView = rootView;
    this.clFBFriends = clFBFriends;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacebookFriendsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the inflater returns the layout root. Attaching happens
   * through addView only when asked, which requires a non-null parent.
   */
  @NonNull
  public static FacebookFriendsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.facebook_friends_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child is looked up, so a root of another class, which throws ClassCastException at the
   * cast, is the only way bind fails besides null.
   */
  @NonNull
  public static FacebookFriendsViewBinding bind(@NonNull View rootView) {
    // Enforces the @NonNull parameter at run time, throwing with the parameter name as the message
    // rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout clFBFriends = (ConstraintLayout) rootView;

    return new FacebookFriendsViewBinding((ConstraintLayout) rootView, clFBFriends);
  }
}
