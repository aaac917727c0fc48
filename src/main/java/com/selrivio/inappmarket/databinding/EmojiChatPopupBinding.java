/*
 * Binds the emoji_chat_popup layout. Its root holds a background view, an inner popup
 * ConstraintLayout, a close image and two RecyclerViews. bind resolves these five ids under the
 * root in field order and throws with the resource name of the first one missing. clEmojiPopupRoot
 * and getRoot are the same root object, while clEmojiPopup is a child found by id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.AppResources;

public final class EmojiChatPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgEmojiView;

  /**
   * A child layout inside the root, distinct from clEmojiPopupRoot.
   */
  @NonNull
  public final ConstraintLayout clEmojiPopup;

  @NonNull
  public final ConstraintLayout clEmojiPopupRoot;

  @NonNull
  public final ImageView ivEmojiPopupClose;

  @NonNull
  public final RecyclerView rvEmojiChat;

  @NonNull
  public final RecyclerView rvTextChat;

  private EmojiChatPopupBinding(@NonNull ConstraintLayout rootView, @NonNull View bgEmojiView,
      @NonNull ConstraintLayout clEmojiPopup, @NonNull ConstraintLayout clEmojiPopupRoot,
      @NonNull ImageView ivEmojiPopupClose, @NonNull RecyclerView rvEmojiChat,
      @NonNull RecyclerView rvTextChat) {
    this.rootView = rootView;
    this.bgEmojiView = bgEmojiView;
    this.clEmojiPopup = clEmojiPopup;
    this.clEmojiPopupRoot = clEmojiPopupRoot;
    this.ivEmojiPopupClose = ivEmojiPopupClose;
    this.rvEmojiChat = rvEmojiChat;
    this.rvTextChat = rvTextChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root's layout_ attributes are dropped because no parent exists to build layout params
   * from.
   */
  @NonNull
  public static EmojiChatPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so the returned root is the popup layout and not parent. A null
   * parent combined with attachToParent true throws NullPointerException in addView.
   */
  @NonNull
  public static EmojiChatPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.emoji_chat_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which id is reported: if both rvEmojiChat and rvTextChat are
   * absent, only rvEmojiChat appears in the message. A found view of the wrong class throws
   * ClassCastException on assignment.
   */
  @NonNull
  public static EmojiChatPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = AppResources.id.bgEmojiView;
      View bgEmojiView = ViewBindings.findChildViewById(rootView, id);
      if (bgEmojiView == null) {
        break missingId;
      }

      id = AppResources.id.clEmojiPopup;
      ConstraintLayout clEmojiPopup = ViewBindings.findChildViewById(rootView, id);
      if (clEmojiPopup == null) {
        break missingId;
      }

      // Taken from the root without a lookup. A root of another class throws ClassCastException
      // here, after bgEmojiView and clEmojiPopup were found.
      ConstraintLayout clEmojiPopupRoot = (ConstraintLayout) rootView;

      id = AppResources.id.ivEmojiPopupClose;
      ImageView ivEmojiPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (ivEmojiPopupClose == null) {
        break missingId;
      }

      id = AppResources.id.rvEmojiChat;
      RecyclerView rvEmojiChat = ViewBindings.findChildViewById(rootView, id);
      if (rvEmojiChat == null) {
        break missingId;
      }

      id = AppResources.id.rvTextChat;
      RecyclerView rvTextChat = ViewBindings.findChildViewById(rootView, id);
      if (rvTextChat == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new EmojiChatPopupBinding((ConstraintLayout) rootView, bgEmojiView, clEmojiPopup,
          clEmojiPopupRoot, ivEmojiPopupClose, rvEmojiChat, rvTextChat);
    }
    // Builds the package:type/entry name from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
