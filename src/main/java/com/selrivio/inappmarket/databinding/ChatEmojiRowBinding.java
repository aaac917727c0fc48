/*
 * Binds the chat_emoji_row layout, a ConstraintLayout root holding one image found by id, reached
 * through inflate or directly through bind.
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

public final class ChatEmojiRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emojiImage;

  private ChatEmojiRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emojiImage) {
    this.rootView = rootView;
    this.emojiImage = emojiImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatEmojiRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches by addView only on request, so the binding always wraps the row
   * root. A null parent with attachToParent true throws NullPointerException.
   */
  @NonNull
  public static ChatEmojiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.chat_emoji_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root without emoji_image below it throws NullPointerException whose message ends with
   * id/emoji_image. A root that isn't a ConstraintLayout throws ClassCastException when the
   * binding is built.
   */
  @NonNull
  public static ChatEmojiRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.emoji_image;
      ImageView emojiImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }

      return new ChatEmojiRowBinding((ConstraintLayout) rootView, emojiImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
