/*
 * RecyclerView adapter that shows EmojiChat items as images. Each row is inflated from
 * chat_emoji_row, and Glide fills its ImageView from the item's drawable(). A tap on the image
 * hands that item to the listener set through setOnRecyclerViewItemClickListener. The list is kept
 * by reference, so any change to it must be followed by RecyclerView's notify calls before the
 * counts and positions match again.
 */
package com.selrivio.sdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.entity.EmojiChat;
import com.bumptech.glide.Glide;

import java.util.List;

public class EmojiChatsAdapter extends RecyclerView.Adapter<EmojiChatsAdapter.MyViewHolder> {
    List<EmojiChat> emojis;
    Context context;

    public EmojiChatsAdapter(Context context, List<EmojiChat> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    /**
     * Held per adapter instance, so it lives only as long as the adapter. It must be set
     * before the first tap, because onClick calls it directly.
     */
    private EmojiChatsAdapter.RecyclerViewClickListener clickListener;

    public interface RecyclerViewClickListener {
        void onItemClick(EmojiChat clickedChat);
    }

    @Override
    public EmojiChatsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.chat_emoji_row, parent, false);
        EmojiChatsAdapter.MyViewHolder myViewHolder = new EmojiChatsAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide requests are bound to the context given to the constructor, not to the parent
        // view's context.
        Glide.with(context).load(emojis.get(position).drawable()).into(holder.emojiImage);

        // A new click listener replaces the old one on every bind, so a recycled row always
        // reports the item it was last bound to.
        holder.emojiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position passed at bind time. That index stays fixed until the row is
                // bound again.
                clickListener.onItemClick(emojis.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on each call, so it follows whatever the list holds
        // now.
        return emojis.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView emojiImage;
        public MyViewHolder(View itemView) {
            super(itemView);
            emojiImage = itemView.findViewById(AppResources.id.emoji_image);
        }
    }

    public void setOnRecyclerViewItemClickListener(EmojiChatsAdapter.RecyclerViewClickListener clickListener){
        this.clickListener = clickListener;
    }
}
