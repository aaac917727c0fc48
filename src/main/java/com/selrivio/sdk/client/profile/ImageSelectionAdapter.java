/*
 * Shows a fixed grid of 24 player pictures in a RecyclerView and tracks at most one picked
 * position. Each bind loads the picture for its position through GameServiceUtils.getPlayerImage
 * on the theme's icon background colour. It shows the selection marker only on the picked cell. A
 * tap moves the selection, rebinds the old and new cells, and passes the new position to the
 * ProfileActivity callback.
 */
package com.selrivio.sdk.client.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKUiUtils;

/**
 * The grid of the 24 built-in player pictures (assets player_icons/iconN.png); one can be picked.
 */
public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.ViewHolder> {
    private static final int IMAGE_COUNT = 24;

    private final Activity activity;
    private final SDKTheme theme;
    private final ProfileActivity.ImageSelectionCallback callback;
    /**
     * Starts at -1, so no cell shows the marker until the first tap.
     */
    private int selectedPosition = -1;

    public ImageSelectionAdapter(Activity activity, SDKTheme theme, ProfileActivity.ImageSelectionCallback callback) {
        this.activity = activity;
        this.theme = theme;
        this.callback = callback;
    }

    /** The picked picture's position, -1 while none is picked. */
    public int selectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(AppResources.layout.profile_img_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SDKUiUtils.loadPlayerImageByUri(holder.image, activity, GameServiceUtils.getPlayerImage(position), theme.iconBGColor);
        holder.selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int previous = selectedPosition;
            // The position is read from the holder when the tap happens, not taken from the bind
            // argument, because the listener lives on after this bind returns.
            selectedPosition = holder.getBindingAdapterPosition();
            // Both the old and the new cell are rebound so only one marker stays visible. For
            // example, moving from 3 to 7 rebinds cell 3, which hides its marker, and cell 7,
            // which shows it.
            notifyItemChanged(previous);
            notifyItemChanged(selectedPosition);
            callback.onImageSelected(selectedPosition);
        });
    }

    @Override
    public int getItemCount() {
        return IMAGE_COUNT;
    }

    /**
     * Looks up the picture view and the selection overlay once for each inflated row, so binds
     * reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View selected;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(AppResources.id.ivAvatar);
            selected = itemView.findViewById(AppResources.id.avatarSelectedView);
        }
    }
}
