/*
 * Binds a list of EmojiChat entries to ChatTextRowBinding rows, showing each entry's description
 * in the theme's font. A tapped row's entry goes to one optional listener.
 */
package com.selrivio.sdk.utils;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.databinding.ChatTextRowBinding;
import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.entity.SDKTheme;

import java.util.List;

/**
 * The quick text messages of the chat popup, one button each.
 */
public class TextChatsAdapter extends RecyclerView.Adapter<TextChatsAdapter.Holder> {
    private final Activity activity;
    private final List<EmojiChat> chats;
    private final SDKTheme theme;
    /**
     * May be null or replaced at any time. Clicks read it when they happen, so a listener set
     * after rows are bound still receives them.
     */
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(EmojiChat chat);
    }

    public TextChatsAdapter(Activity activity, List<EmojiChat> chats, SDKTheme theme) {
        this.activity = activity;
        this.chats = chats;
        this.theme = theme;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself.
        return new Holder(ChatTextRowBinding.inflate(activity.getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EmojiChat chat = chats.get(position);
        holder.binding.emojiText.setText(chat.description());
        holder.binding.emojiText.setTypeface(theme.fontTypeface);
        // Set again on every bind, so a recycled holder reports the entry now at its position, not
        // the one it showed before.
        holder.binding.emojiText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClicked(chat);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list the adapter was given; later changes to it show only after the caller
        // notifies the adapter.
        return chats.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ChatTextRowBinding binding;

        Holder(ChatTextRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
