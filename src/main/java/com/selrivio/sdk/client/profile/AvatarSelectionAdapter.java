/*
 * Keeps its own copy of the avatar list and the selected product id; setAvatarList replaces both
 * and redraws. Each row shows the image, a marker when its id matches the selection, and the price
 * block only when the avatar is not owned. Clicking an owned avatar moves the selection. Every
 * click, owned or not, is passed to the callback when one is set. selectedAvatar returns the
 * selection only while it is still owned.
 */
package com.selrivio.sdk.client.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of avatar products: owned ones can be picked, the others show their price and are
 * handed to the callback so the store can offer them.
 */
public class AvatarSelectionAdapter extends RecyclerView.Adapter<AvatarSelectionAdapter.ViewHolder> {
    private final Activity activity;
    private final SDKTheme theme;
    /**
     * A copy is taken, so later changes to the caller's list do not change what is shown.
     */
    private List<IAMUserProduct> avatars;
    /**
     * This may name an avatar the player does not own; selectedAvatar checks ownership before
     * returning it.
     */
    private String selectedAvatarId;
    /**
     * Optional and set after construction. While it is null, clicks only change the selection.
     */
    private ProfileActivity.AvatarSelectionCallback callback;

    public AvatarSelectionAdapter(Activity activity, SDKTheme theme, String selectedAvatarId, List<IAMUserProduct> avatars) {
        this.activity = activity;
        this.theme = theme;
        this.selectedAvatarId = selectedAvatarId;
        this.avatars = new ArrayList<>(avatars);
    }

    public void setAvatarSelectionCallback(ProfileActivity.AvatarSelectionCallback callback) {
        this.callback = callback;
    }

    public void setAvatarList(List<IAMUserProduct> avatars, String selectedAvatarId) {
        this.avatars = new ArrayList<>(avatars);
        this.selectedAvatarId = selectedAvatarId;
        notifyDataSetChanged();
    }

    /** The picked owned avatar, or null. */
    public IAMUserProduct selectedAvatar() {
        for (IAMUserProduct avatar : avatars) {
            // Both conditions must hold: if the selected id is "a2" but a2 is not purchased, the
            // loop finds no match and the method returns null.
            if (avatar.getProductId().equals(selectedAvatarId) && avatar.isPurchased()) {
                return avatar;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(AppResources.layout.avatar_selection_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IAMUserProduct avatar = avatars.get(position);
        SDKUiUtils.loadPlayerImageByResourceId(holder.image, activity, avatar.getProductImage());
        // INVISIBLE keeps the marker's space, so rows do not shift when the selection moves. The
        // price block below uses GONE and collapses instead.
        holder.selected.setVisibility(avatar.getProductId().equals(selectedAvatarId) ? View.VISIBLE : View.INVISIBLE);
        holder.price.setVisibility(avatar.isPurchased() ? View.GONE : View.VISIBLE);
        // The price text is set even when its block is hidden, so a recycled row never shows
        // another avatar's price.
        holder.priceText.setText(avatar.getGemsFormattedPrice());
        holder.priceText.setTextColor(activity.getResources().getColor(theme.primaryTextColor));
        // The listener captures this row's avatar. notifyDataSetChanged rebinds every row, which
        // removes the marker from the previously selected one.
        holder.itemView.setOnClickListener(v -> {
            if (avatar.isPurchased()) {
                selectedAvatarId = avatar.getProductId();
                notifyDataSetChanged();
            }
            if (callback != null) {
                callback.onAvatarSelected(avatar);
            }
        });
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View selected;
        final View price;
        final TextView priceText;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(AppResources.id.ivAvatar);
            selected = itemView.findViewById(AppResources.id.avatarSelectedView);
            price = itemView.findViewById(AppResources.id.llAvatarPrice);
            priceText = itemView.findViewById(AppResources.id.tvAvatarPrice);
        }
    }
}
