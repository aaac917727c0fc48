/*
 * Wraps the no-network popup layout, whose root is the custom NoNetworkActionPopupView holding an
 * inner ConstraintLayout, a background view, a close button, an icon and three texts. Both inflate
 * overloads hand the new view to bind, which finds the seven children by ID one after another and
 * stops at the first absent one. getRoot returns the custom root type, so callers reach its own
 * methods without a cast.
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
import com.selrivio.inappmarket.ui.network.NoNetworkActionPopupView;

/** View binding of layout no_network_action_popup. */
public final class NoNetworkActionPopupBinding implements ViewBinding {
  @NonNull
  private final NoNetworkActionPopupView rootView;

  /**
   * Refers to the same view as rootView; bind passes the root for both arguments.
   */
  @NonNull
  public final NoNetworkActionPopupView clNoNetworkPopupRoot;

  @NonNull
  public final ConstraintLayout clNoNetworkPopup;

  @NonNull
  public final View bgNoNetworkPopup;

  @NonNull
  public final ImageView btnNoNetworkPopupClose;

  @NonNull
  public final ImageView ivNoNetwork;

  @NonNull
  public final TextView tvNoNetworkHeading;

  @NonNull
  public final TextView tvNoNetworkMessage;

  @NonNull
  public final TextView tvEnableNetwork;

  /**
   * Only bind calls this, and only after every view has been found, so no field is left null.
   */
  private NoNetworkActionPopupBinding(@NonNull NoNetworkActionPopupView rootView, @NonNull NoNetworkActionPopupView clNoNetworkPopupRoot, @NonNull ConstraintLayout clNoNetworkPopup, @NonNull View bgNoNetworkPopup, @NonNull ImageView btnNoNetworkPopupClose, @NonNull ImageView ivNoNetwork, @NonNull TextView tvNoNetworkHeading, @NonNull TextView tvNoNetworkMessage, @NonNull TextView tvEnableNetwork) {
    this.rootView = rootView;
    this.clNoNetworkPopupRoot = clNoNetworkPopupRoot;
    this.clNoNetworkPopup = clNoNetworkPopup;
    this.bgNoNetworkPopup = bgNoNetworkPopup;
    this.btnNoNetworkPopupClose = btnNoNetworkPopupClose;
    this.ivNoNetwork = ivNoNetwork;
    this.tvNoNetworkHeading = tvNoNetworkHeading;
    this.tvNoNetworkMessage = tvNoNetworkMessage;
    this.tvEnableNetwork = tvEnableNetwork;
  }

  @Override
  @NonNull
  public NoNetworkActionPopupView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetworkActionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is built against parent for its layout params but attached only when attachToParent
   * is true. In that case parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static NoNetworkActionPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.no_network_action_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetworkActionPopupBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and id is set before each one. The first null result breaks out
    // of the block with id still naming that view, and the NullPointerException reports its
    // resource name. Some IDs here use underscore names while their fields use camel case, so a
    // renamed ID in the layout must be matched in the lookup line, not in the field.
    int id;
    missingId: {
      id = AppResources.id.clNoNetworkPopup;
      ConstraintLayout clNoNetworkPopup = ViewBindings.findChildViewById(rootView, id);
      if (clNoNetworkPopup == null) {
        break missingId;
      }

      id = AppResources.id.bgNoNetworkPopup;
      View bgNoNetworkPopup = ViewBindings.findChildViewById(rootView, id);
      if (bgNoNetworkPopup == null) {
        break missingId;
      }

      id = AppResources.id.btnNoNetworkPopupClose;
      ImageView btnNoNetworkPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (btnNoNetworkPopupClose == null) {
        break missingId;
      }

      id = AppResources.id.iv_no_network;
      ImageView ivNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (ivNoNetwork == null) {
        break missingId;
      }

      id = AppResources.id.tv_no_network_heading;
      TextView tvNoNetworkHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetworkHeading == null) {
        break missingId;
      }

      id = AppResources.id.tv_no_network_message;
      TextView tvNoNetworkMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetworkMessage == null) {
        break missingId;
      }

      id = AppResources.id.tv_enable_network;
      TextView tvEnableNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableNetwork == null) {
        break missingId;
      }

      // Casting rootView to NoNetworkActionPopupView throws ClassCastException if bind was given
      // any other view type, even when all seven children were found.
      return new NoNetworkActionPopupBinding((NoNetworkActionPopupView) rootView, (NoNetworkActionPopupView) rootView, clNoNetworkPopup, bgNoNetworkPopup, btnNoNetworkPopupClose, ivNoNetwork, tvNoNetworkHeading, tvNoNetworkMessage, tvEnableNetwork);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
