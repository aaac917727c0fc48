/*
 * Builds the SDK's small UI pieces: player avatars, chip-count formatting, and the themed
 * opponent-info and emoji-chat popups with their scale and slide animations. Every public avatar
 * overload funnels into one private method. That method prefers the image of an owned inventory
 * product and otherwise decodes a bitmap from the app's assets, optionally clipped to a circle
 * with a border. Each popup builder inflates a layout, colours it from the SDKTheme returned by
 * GameStoreManager's client callback, sizes it from the screen, adds it to a caller-supplied
 * container and animates it in. hidePopupView animates it out, then empties and hides that
 * container, and only then runs the caller's callback, so emoji picks reach GamePlayCallback after
 * the popup has closed.
 */
package com.selrivio.sdk.utils;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.elo.GameStoreManager;
import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.callback.GamePlayCallback;
import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.OnlineMatchResult;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.PlayerInfoLite;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.entity.User;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Stateless holder of static helpers; its only state is the two constants, and everything else
 * comes from arguments or the GameStoreManager singleton.
 */
public class SDKUiUtils {

    /**
     * 16 bits per pixel with 4 bits per channel, which halves memory against ARGB_8888 at the cost
     * of colour depth; used for drawable snapshots.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_4444;
    /**
     * Side length in pixels of the bitmap made for a ColorDrawable, which has no intrinsic size of
     * its own and fills any bounds with one colour.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;

    /**
     * Returns a decoded asset bitmap, or null when the path is null, empty, outside the player
     * icon assets, cannot be opened, or does not decode.
     */
    public static Bitmap getBitmap(Context context, String path) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            // Only asset paths containing the player icon prefix are opened; any other string
            // returns null before the asset manager is touched.
            if(isEmpty(path) || !path.contains("player_icons/icon")) return null;
            is = context.getAssets().open(path);
            // BitmapFactory returns null rather than throwing when the stream is not a decodable
            // image, so callers must still check for null.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            SDKLoggingHelper.logException(SDKUiUtils.class.getSimpleName(), e);
        } finally {
            // The stream is closed in finally so it is released on both the success and the
            // exception path; a failed close is only logged and the decoded bitmap is still
            // returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    SDKLoggingHelper.logException(SDKUiUtils.class.getSimpleName(), e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Converts any Drawable to a Bitmap: a BitmapDrawable hands back its own bitmap, and any other
     * drawable is rendered into a fresh bitmap of its intrinsic size.
     */
    private static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // No copy is made here, so the caller receives the same Bitmap the drawable holds and
        // changes to it show in both.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable reports an intrinsic width and height of -1, which createBitmap
            // rejects, so a fixed 2x2 canvas is used instead.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
            } else {
                // Any other drawable without a positive intrinsic size makes createBitmap throw;
                // the catch below turns that into a null result.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the canvas before draw, otherwise the drawable renders at whatever
            // bounds it last had.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clips the bitmap to a circle on a canvas 4 px larger in each dimension and optionally
     * strokes a border ring; color is a colour resource id, not an ARGB value.
     */
    private static Bitmap getRoundedBitmap(Bitmap bitmap, boolean addBorder, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Margin of 2 px on every side leaves room for the border stroke, which is centred on the
        // circle edge and so reaches 1 px past the radius.
        int diff = (int) 4;
        // Radius is half the shorter side with integer division. Example: a 100x80 bitmap gives a
        // 104x84 canvas, centre (52, 42) and radius 40, so the wider side is cropped.
        int min = Math.min(height / 2, width / 2);
        Bitmap roundedBitmap = Bitmap.createBitmap(width + diff, height + diff, Bitmap.Config.ARGB_4444);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(roundedBitmap);
        // Clears the new canvas to fully transparent so everything outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Paint.Style.FILL);
        float x = width / 2f + (float) (diff / 2);
        // This filled circle is the mask: only pixels drawn here survive the SRC_IN step that
        // follows.
        canvas.drawCircle(x, height / 2f + (float) (diff / 2), min, paint);
        // SRC_IN keeps the source bitmap only where the destination already has alpha, which is
        // inside the circle just drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The bitmap is offset by half the margin (2 px) so it lines up with the circle centred in
        // the enlarged canvas.
        canvas.drawBitmap(bitmap, diff / 2, diff / 2, paint);
        // The mask mode is cleared so the border ring below is drawn normally instead of being
        // clipped by SRC_IN.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        if (addBorder) {
            // The colour resource is resolved through the application context held by
            // GameStoreManager, not through a caller-supplied context.
            paint.setColor(GameStoreManager.getInstance().getContext().getResources().getColor(color));
            paint.setStrokeWidth(diff / 2);
        } else {
            // With a transparent colour the second circle leaves no visible mark, so the result is
            // the same clipped image with no ring.
            paint.setStrokeWidth(0);
            paint.setColor(Color.TRANSPARENT);
        }
        canvas.drawCircle(x, height / 2f + (float) (diff / 2), min, paint);
        return roundedBitmap;
    }

    /**
     * Returns the default display's height in pixels; the popup builders below size themselves as
     * fractions of this value.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        int height = d.getHeight();
        return height;
    }

    /**
     * Returns the default display's width in pixels, used for the 9/10-wide popups.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        int width = d.getWidth();
        return width;
    }

    /**
     * loads player icon from the avatar product's resource id. if no such product is found
     * then loads the image from assets.
     */
    public static void loadPlayerImage(ImageView iv, Context context, PlayerInfo playerInfo) {
        // Defaults to a round image without a border; the 0 border colour is never read because
        // isBorder is false.
        loadPlayerImage(iv, context, playerInfo.getAvatarId(), playerInfo.getImgUri(), true, false, 0);
    }

    public static void loadPlayerImage(ImageView iv, Context context, PlayerInfo playerInfo, int borderColor) {
        // Same as the overload above, but with the border ring enabled in the given colour
        // resource.
        loadPlayerImage(iv, context, playerInfo.getAvatarId(), playerInfo.getImgUri(), true, true, borderColor);
    }

    public static void loadPlayerImage(ImageView iv, Context context, LeaderBoardRow playerInfo) {
        loadPlayerImage(iv, context, playerInfo.getAvatarId(), playerInfo.getImg(), true, false, 0);
    }

    public static void loadPlayerImage(ImageView iv, Context context, LeaderBoardRow leaderBoardRow, int borderColor) {
        loadPlayerImage(iv, context, leaderBoardRow.getAvatarId(), leaderBoardRow.getImg(), true, true, borderColor);
    }

    public static void loadPlayerImage(ImageView iv, Context context, PlayerInfo playerInfo, boolean isRounded, boolean isBorder, int borderColor) {
        loadPlayerImage(iv, context, playerInfo.getAvatarId(), playerInfo.getImgUri(), isRounded, isBorder, borderColor);
    }

    public static void loadPlayerImage(ImageView iv, Context context, LeaderBoardRow leaderBoardRow, boolean isRounded, boolean isBorder, int borderColor) {
        loadPlayerImage(iv, context, leaderBoardRow.getAvatarId(), leaderBoardRow.getImg(), isRounded, isBorder, borderColor);
    }

    public static void loadPlayerImage(ImageView iv, Context context, OnlineMatchResult item, int borderColor) {
        loadPlayerImage(iv, context, item.getOpponentAvatarId(), item.getOpponentImg(), true, true, borderColor);
    }

    public static void loadPlayerImage(ImageView iv, Context context, RecentPlayerInfo info, int borderColor) {
        loadPlayerImage(iv, context, info.getAvatarId(), info.getImgUri(), true, true, borderColor);
    }

    public static void loadPlayerImage(ImageView iv, Context context, PlayerInfoLite playerInfoLite, int iconBGColor) {
        // The theme's icon background colour is passed in as the border colour of the rounded
        // avatar.
        loadPlayerImage(iv, context, playerInfoLite.getAi(), playerInfoLite.getIu(), true, true, iconBGColor);
    }

    public static void loadPlayerImage(ImageView iv, Context context, PlayerInfoLite playerInfoLite, boolean isRounded, boolean isBorder, int borderColor) {
        loadPlayerImage(iv, context, playerInfoLite.getAi(), playerInfoLite.getIu(), isRounded, isBorder, borderColor);
    }

    /**
     * Common path for every avatar overload. If the avatar id matches an inventory product, that
     * product's image wins and the rounding and border flags are ignored. Otherwise the image URI
     * is loaded from assets. If neither applies, the ImageView is left unchanged and keeps any
     * image it already showed.
     */
    private static void loadPlayerImage(ImageView imageView, Context context, String avatarId, String imageUri, boolean isRounded, boolean isBorder, int borderColor) {
        boolean isLoaded = false;
        if (isNotEmpty(avatarId)) {
            // A non-empty id that is not in the inventory falls through to the URI path, because
            // isLoaded stays false.
            IAMUserProduct product = GameStoreManager.getInstance().getInventoryProduct(avatarId);
            if (product != null) {
                loadPlayerImageByResourceId(imageView, context, product.getProductImage());
                isLoaded = true;
            }
        }

        if (!isLoaded && isNotEmpty(imageUri)) {
            loadPlayerImage(imageView, context, imageUri, isRounded, isBorder, borderColor);
        }
    }

    /**
     * Sets the drawable for a drawable resource id; resolving it uses the given context's
     * resources and theme.
     */
    public static void loadPlayerImageByResourceId(ImageView imageView, Context context, int resourceId) {
        imageView.setImageDrawable(context.getResources().getDrawable(resourceId));
    }

    /**
     * Public entry for a bare asset path; the image is always rounded and bordered.
     */
    public static void loadPlayerImageByUri(ImageView imageView, Context context, String imagePath, int borderColor) {
        loadPlayerImage(imageView, context, imagePath, true, true, borderColor);
    }

    /**
     * Decodes an asset image, optionally rounds it, and sets it on the view. Paths outside the
     * player icon assets return silently and leave the view as it was.
     */
    private static void loadPlayerImage(ImageView imageView, Context context, String imageUri, boolean isRounded, boolean isBorder, int borderColor) {
        InputStream is = null;
        Bitmap bitmap;
        try {
            if(isEmpty(imageUri) || !imageUri.contains("player_icons/icon")) return;
            is = context.getAssets().open(imageUri);
            bitmap = BitmapFactory.decodeStream(is);
            // Rounding runs on the freshly decoded bitmap; getRoundedBitmap reads its width and
            // height, so a null from decodeStream reaches it unchecked.
            if (isRounded)
                bitmap = getRoundedBitmap(bitmap, isBorder, borderColor);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            SDKLoggingHelper.logException(SDKUiUtils.class.getSimpleName(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    SDKLoggingHelper.logException(SDKUiUtils.class.getSimpleName(), e);
                }
            }
        }
    }

    /**
     * Formats chip counts with grouping separators. DecimalFormat uses only the interval after the
     * last separator in the pattern, so digits are grouped in threes: 1234567 becomes "1,234,567"
     * under a locale that uses commas.
     */
    public static String formatAmount(long chipCount) {
        DecimalFormat df = new DecimalFormat("##,##,##,##,##,##,###");
        return df.format(chipCount);
    }

    /**
     * Applies the same avatar resolution to the signed-in user; the image is rounded without a
     * border.
     */
    public static void loadUserImage(ImageView userIcon, Context context, User user) {
        loadPlayerImage(userIcon, context, user.getAvatarId(), user.getPlayerImg(), true, false, 0);
    }

    public static void loadUserImage(ImageView userIcon, Context context, User user, int borderColor) {
        loadPlayerImage(userIcon, context, user.getAvatarId(), user.getPlayerImg(), true, true, borderColor);
    }

    /**
     * Replaces whatever the container holds with a themed opponent card showing the name, score,
     * optional Elo, avatar and win/loss/draw split. It then shows the container and plays the
     * scale-in animation. The inflated view is returned so the caller can reach its children.
     */
    public static View showOpponentInfoPopup(ViewGroup popupView, Activity mActivity, PlayerInfoLite playInfo) {
        final ViewGroup popupRootView = popupView;
        if (popupRootView != null) {
            // Clearing first keeps a single popup in the container even when this is called
            // repeatedly.
            popupRootView.removeAllViews();
        }
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // SDKTheme fields such as popupBG, btnClose and toolbarTitleSecondaryColor are resource
        // ids, resolved below through the activity's resources.
        SDKTheme sdkTheme = GameStoreManager.getInstance().getClientCallback().sdkTheme();
        // attachToRoot is false so the view can be fully configured before addView at the end,
        // while the container still supplies matching layout params.
        final View view = layoutInflater.inflate(R.layout.opponent_info_popup, popupRootView, false);
        ConstraintLayout opponentInfoPopupRootView = (ConstraintLayout) view.findViewById(R.id.clOpponentInfoPopup);
        opponentInfoPopupRootView.setBackground(mActivity.getResources().getDrawable(sdkTheme.popupBG));
        ((ImageView) view.findViewById(R.id.ivOpponentInfoPopupClose)).setImageDrawable(mActivity.getResources().getDrawable(sdkTheme.btnClose));
        view.findViewById(R.id.bgOpponentInfoView).setBackground(mActivity.getResources().getDrawable(sdkTheme.popupFG));
        ((TextView) view.findViewById(R.id.opponent_info_user_name)).setTextColor(mActivity.getResources().getColor(sdkTheme.toolbarTitleSecondaryColor));

        ((TextView) view.findViewById(R.id.tv_game_draw_opponent_info)).setTextColor(mActivity.getResources().getColor(sdkTheme.toolbarTitleSecondaryColor));
        ((TextView) view.findViewById(R.id.tv_game_lost_opponent_info)).setTextColor(mActivity.getResources().getColor(sdkTheme.toolbarTitleSecondaryColor));
        ((TextView) view.findViewById(R.id.tv_game_won_opponent_info)).setTextColor(mActivity.getResources().getColor(sdkTheme.toolbarTitleSecondaryColor));
        ((TextView) view.findViewById(R.id.opponent_info__elo_score)).setTextColor(mActivity.getResources().getColor(sdkTheme.toolbarTitleSecondaryColor));
        ((TextView) view.findViewById(R.id.opponent_info_score)).setTextColor(mActivity.getResources().getColor(sdkTheme.toolbarTitleSecondaryColor));

        ((TextView) view.findViewById(R.id.opponent_info_user_name)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_draw_opponent_info)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_lost_opponent_info)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_won_opponent_info)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.opponent_info_score)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_draw_score_opponent_info)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_lost_score_opponent_info)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_won_score_opponent_info)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.opponent_info__elo_score)).setTypeface(sdkTheme.fontTypeface);
        ((TextView) view.findViewById(R.id.opponent_info_user_name)).setText(playInfo.getPn() + "");
        ((TextView) view.findViewById(R.id.opponent_info_score)).setText(mActivity.getResources().getString(R.string.sdk_score) + formatAmount(playInfo.getSc()));
        // When Elo is enabled, a client flag picks between the global and the regular rating. Any
        // value of 0 or less is shown as "NA", so 1450 displays as the Elo label plus "1450",
        // while 0 displays "NA".
        if (GameStoreManager.getInstance().getClient().isEloEnabled()) {
            long elo = GameStoreManager.getInstance().getClient().showGlobalElo() ? playInfo.getgElo() : playInfo.getElo();

            ((TextView) view.findViewById(R.id.opponent_info__elo_score)).setText(mActivity.getResources().getString(R.string.sdk_elo_Score) + "" + (elo > 0 ? elo : "NA") + "");
        } else {
            // GONE rather than INVISIBLE, so the hidden Elo row takes no space in the layout.
            view.findViewById(R.id.opponent_info__elo_score).setVisibility(View.GONE);
        }

        // Goes through the PlayerInfoLite overload, so the avatar is rounded and bordered in the
        // theme's icon background colour.
        loadPlayerImage(((ImageView) view.findViewById(R.id.icon_user)), mActivity, playInfo, sdkTheme.iconBGColor);

        // Total of draws, losses and wins, used as the denominator for the percentages below.
        int totalGame = (playInfo.getDc() + playInfo.getLc() + playInfo.getWc());
        // A score of zero shows "0" for all three counts even if games were recorded. The score is
        // truncated to int for this test, and this check comes before the total-games check.
        if ((int) playInfo.getSc() == 0) {
            ((TextView) view.findViewById(R.id.tv_game_won_score_opponent_info)).
                    setText("0");
            ((TextView) view.findViewById(R.id.tv_game_lost_score_opponent_info)).
                    setText("0");
            ((TextView) view.findViewById(R.id.tv_game_draw_score_opponent_info)).
                    setText("0");
        } else if (totalGame == 0) {
            ((TextView) view.findViewById(R.id.tv_game_won_score_opponent_info)).
                    setText(mActivity.getResources().getString(R.string.not_available));
            ((TextView) view.findViewById(R.id.tv_game_lost_score_opponent_info)).
                    setText(mActivity.getResources().getString(R.string.not_available));
            ((TextView) view.findViewById(R.id.tv_game_draw_score_opponent_info)).
                    setText(mActivity.getResources().getString(R.string.not_available));
        } else {
            // Each count is shown with its share to one decimal. Example: 3 wins, 1 loss and 0
            // draws give a total of 4, so the labels read "3(75.0%)", "1(25.0%)" and "0(0.0%)".
            // String.format uses the default locale, so the decimal mark can vary.
            try {
                ((TextView) view.findViewById(R.id.tv_game_won_score_opponent_info)).
                        setText(playInfo.getWc() + "(" + String.format("%.1f", (double) (playInfo.getWc() * 100) / (double) totalGame) + "%" + ")");
                ((TextView) view.findViewById(R.id.tv_game_lost_score_opponent_info)).
                        setText(playInfo.getLc() + "(" + String.format("%.1f", (double) (playInfo.getLc() * 100) / (double) totalGame) + "%" + ")");
                ((TextView) view.findViewById(R.id.tv_game_draw_score_opponent_info)).
                        setText(playInfo.getDc() + "(" + String.format("%.1f", (double) (playInfo.getDc() * 100) / (double) totalGame) + "%" + ")");
            } catch (Exception ex) {
                // If formatting throws, the bare counts are shown instead of the percentages.
                SDKLoggingHelper.logException(SDKUiUtils.class.getSimpleName(), ex);
                ((TextView) view.findViewById(R.id.tv_game_won_score_opponent_info)).
                        setText(playInfo.getWc() + "");
                ((TextView) view.findViewById(R.id.tv_game_lost_score_opponent_info)).
                        setText(playInfo.getLc() + "");
                ((TextView) view.findViewById(R.id.tv_game_draw_score_opponent_info)).
                        setText(playInfo.getDc() + "");
            }
        }

        // These are the params of the inner card, not the container. Its height is 49% of the
        // screen and its width 90%: a 2000x1080 px display gives 980x972.
        ViewGroup.LayoutParams clParams = opponentInfoPopupRootView.getLayoutParams();
        // The multiplication happens in double and is then truncated to int, so fractional pixels
        // are dropped.
        clParams.height = (int) (getScreenHeight(mActivity) * 4.9 / 10f);
        clParams.width = getScreenWidth(mActivity) * 9 / 10;
        opponentInfoPopupRootView.setLayoutParams(clParams);
        // The close button animates the card out; the empty callback means nothing else happens
        // after the container is cleared.
        view.findViewById(R.id.ivOpponentInfoPopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupView(popupRootView, view.findViewById(R.id.clOpponentInfoPopupRoot), new CommonCallback() {
                    @Override
                    public void call() {
                    }
                });
            }
        });
        // Adding the view only after all setup means the popup is never visible half-configured.
        popupRootView.addView(view);
        popupRootView.setVisibility(View.VISIBLE);
        // The scale-in targets the inner root view, the same view the close handlers later scale
        // out.
        animatePopupShow(view.findViewById(R.id.clOpponentInfoPopupRoot));

        return view;
    }

    /**
     * Animates the opponent popup out only if its root is currently inside the container;
     * otherwise this does nothing.
     */
    public static void hideOpponentInfoPopup(ViewGroup popupRoot) {
        if (popupRoot.findViewById(R.id.clOpponentInfoPopupRoot) != null) {
            hidePopupView(popupRoot, popupRoot.findViewById(R.id.clOpponentInfoPopupRoot), new CommonCallback() {
                @Override
                public void call() {
                }
            });
        }
    }

    /**
     * Convenience overload that takes the popup background and foreground from the current
     * SDKTheme.
     */
    public static View showEmojiPopup(ViewGroup popupView, Activity mActivity, GamePlayCallback mCallback) {
        SDKTheme sdkTheme = GameStoreManager.getInstance().getClientCallback().sdkTheme();
        return showEmojiPopup(popupView, mActivity, mCallback, sdkTheme.popupBG, sdkTheme.popupFG);
    }

    /**
     * Fills the container with an emoji chat popup holding two grids, text chats and emoji chats.
     * Picking an item first animates the popup out and clears the container, then reports the pick
     * through onEmojiSent. The close button only animates the popup out.
     */
    public static View showEmojiPopup(ViewGroup popupView, Activity mActivity, GamePlayCallback mCallback, int popupBG, int bgEmojiView) {
        final ViewGroup popupRootView = popupView;
        if (popupRootView != null) {
            popupRootView.removeAllViews();
        }
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SDKTheme sdkTheme = GameStoreManager.getInstance().getClientCallback().sdkTheme();
        final View view = layoutInflater.inflate(R.layout.emoji_chat_popup, popupRootView, false);
        ConstraintLayout emojiPopupRootView = (ConstraintLayout) view.findViewById(R.id.clEmojiPopup);
        emojiPopupRootView.setBackground(mActivity.getResources().getDrawable(popupBG));
        ((ImageView) view.findViewById(R.id.ivEmojiPopupClose)).setImageDrawable(mActivity.getResources().getDrawable(sdkTheme.btnClose));
        view.findViewById(R.id.bgEmojiView).setBackground(mActivity.getResources().getDrawable(bgEmojiView));
        ViewGroup.LayoutParams clParams = emojiPopupRootView.getLayoutParams();
        // Height is 70% and width 90% of the screen: a 2000x1080 px display gives 1400x972.
        clParams.height = getScreenHeight(mActivity) * 7 / 10;
        clParams.width = getScreenWidth(mActivity) * 9 / 10;
        emojiPopupRootView.setLayoutParams(clParams);

        {
            RecyclerView recyclerViewChat = (RecyclerView) view.findViewById(R.id.rvTextChat);
            // Text chat phrases are laid out three per row.
            recyclerViewChat.setLayoutManager(new GridLayoutManager(mActivity, 3));
            List<EmojiChat> songList = EmojiChat.textChats();
            TextChatsAdapter adapter = new TextChatsAdapter(mActivity, songList, sdkTheme);
            adapter.setOnRecyclerViewItemClickListener(new TextChatsAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClicked(EmojiChat bean) {
                    // The callback runs from the animation end listener, so the pick is reported
                    // only after the container has been cleared and hidden.
                    hidePopupView(popupRootView, view.findViewById(R.id.clEmojiPopupRoot), new CommonCallback() {
                        @Override
                        public void call() {
                            // A null callback is allowed; the popup still closes but the pick is
                            // not reported.
                            if (mCallback != null)
                                mCallback.onEmojiSent(bean);
                        }
                    });
                }
            });
            recyclerViewChat.setAdapter(adapter);
        }
        {
            RecyclerView recyclerViewChat = (RecyclerView) view.findViewById(R.id.rvEmojiChat);
            // Emojis are laid out four per row.
            recyclerViewChat.setLayoutManager(new GridLayoutManager(mActivity, 4));
            List<EmojiChat> songList = EmojiChat.emojiChats();
            EmojiChatsAdapter adapter = new EmojiChatsAdapter(mActivity, songList);
            adapter.setOnRecyclerViewItemClickListener(new EmojiChatsAdapter.RecyclerViewClickListener() {
                @Override
                public void onItemClick(EmojiChat bean) {
                    hidePopupView(popupRootView, view.findViewById(R.id.clEmojiPopupRoot), new CommonCallback() {
                        @Override
                        public void call() {
                            if (mCallback != null)
                                mCallback.onEmojiSent(bean);
                        }
                    });
                }
            });
            recyclerViewChat.setAdapter(adapter);
        }

        // The close button runs the hide animation with a no-op callback, so nothing is sent.
        view.findViewById(R.id.ivEmojiPopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupView(popupRootView, view.findViewById(R.id.clEmojiPopupRoot), new CommonCallback() {
                    @Override
                    public void call() {
                    }
                });
            }
        });
        popupRootView.addView(view);
        popupRootView.setVisibility(View.VISIBLE);
        animatePopupShow(view.findViewById(R.id.clEmojiPopupRoot));

        return view;
    }

    public static void hideEmojiPopup(ViewGroup popupRoot) {
        if (popupRoot.findViewById(R.id.clEmojiPopupRoot) != null) {
            hidePopupView(popupRoot, popupRoot.findViewById(R.id.clEmojiPopupRoot), new CommonCallback() {
                @Override
                public void call() {
                }
            });
        }
    }

    /**
     * Landscape variant that shows the emoji chat in a PopupWindow anchored to a view instead of
     * in a container. Pass back the returned window on later calls: a non-null window is re-shown
     * as it is rather than rebuilt, and its existing listeners and callback are reused.
     */
    public static PopupWindow showLandscapeEmojiWindow(PopupWindow popupWindow, Activity mActivity, View anchor, GamePlayCallback mCallback) {

        if (popupWindow != null) {
            // A window already on screen is dismissed first so it can be shown again at the
            // anchor's current position.
            if(popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The y offset moves the window up from the anchor's bottom edge by the anchor height
            // plus 90% of the screen. With a 100 px anchor on a 1000 px tall screen the offset is
            // -1000, which places the window above the anchor.
            popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - (getScreenHeight(mActivity) * 9 / 10));
            return popupWindow;
        }

        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SDKTheme sdkTheme = GameStoreManager.getInstance().getClientCallback().sdkTheme();
        // Inflated with no parent because a PopupWindow, not a ViewGroup, will host it.
        final View view = layoutInflater.inflate(R.layout.emoji_chat_popup, null);

        ConstraintLayout emojiPopupRootView = (ConstraintLayout) view.findViewById(R.id.clEmojiPopup);
        emojiPopupRootView.setBackground(mActivity.getResources().getDrawable(sdkTheme.popupBG));
        ((ImageView) view.findViewById(R.id.ivEmojiPopupClose)).setImageDrawable(mActivity.getResources().getDrawable(sdkTheme.btnClose));
        view.findViewById(R.id.bgEmojiView).setBackground(mActivity.getResources().getDrawable(sdkTheme.popupFG));
        ViewGroup.LayoutParams clParams = emojiPopupRootView.getLayoutParams();
        // Only the card height is set here (90% of the screen); its width follows the window's
        // MATCH_PARENT.
        clParams.height = getScreenHeight(mActivity) * 9 / 10;
        emojiPopupRootView.setLayoutParams(clParams);
        popupWindow = new PopupWindow(view,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        {
            RecyclerView recyclerViewChat = (RecyclerView) view.findViewById(R.id.rvTextChat);
            recyclerViewChat.setLayoutManager(new GridLayoutManager(mActivity, 3));
            List<EmojiChat> songList = EmojiChat.textChats();
            TextChatsAdapter adapter = new TextChatsAdapter(mActivity, songList, sdkTheme);
            // A final copy is needed because the parameter popupWindow is reassigned above and so
            // cannot be captured by the anonymous listener.
            final PopupWindow pw = popupWindow;
            adapter.setOnRecyclerViewItemClickListener(new TextChatsAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClicked(EmojiChat bean) {
                    // Unlike the container popup, the window is dismissed at once with no
                    // animation and the pick is reported right after.
                    pw.dismiss();
                    if(mCallback != null) {
                        mCallback.onEmojiSent(bean);
                    }
                }
            });
            recyclerViewChat.setAdapter(adapter);
        }
        {
            RecyclerView recyclerViewChat = (RecyclerView) view.findViewById(R.id.rvEmojiChat);
            recyclerViewChat.setLayoutManager(new GridLayoutManager(mActivity, 4));
            List<EmojiChat> songList = EmojiChat.emojiChats();
            EmojiChatsAdapter adapter = new EmojiChatsAdapter(mActivity, songList);
            final PopupWindow pw = popupWindow;
            adapter.setOnRecyclerViewItemClickListener(new EmojiChatsAdapter.RecyclerViewClickListener() {
                @Override
                public void onItemClick(EmojiChat bean) {
                    pw.dismiss();
                    if(mCallback != null) {
                    mCallback.onEmojiSent(bean);
                    }
                }
            });
            recyclerViewChat.setAdapter(adapter);
        }
        // Same final copy for the close button, which only dismisses the window.
        final PopupWindow pw = popupWindow;

        view.findViewById(R.id.ivEmojiPopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - (getScreenHeight(mActivity) * 9 / 10));
        return popupWindow;
    }


    /**
     * Starts the view at 30% scale, makes it visible and grows it to full size over 200 ms.
     * setListener(null) clears any listener left by an earlier hide on the same view;
     * ViewPropertyAnimator keeps its listener between animations, so a stale hide listener would
     * otherwise clear the container when the show ends.
     */
    public static void animatePopupShow(final View mPopupView) {
        mPopupView.setScaleX(0.3f);
        mPopupView.setScaleY(0.3f);
        mPopupView.setVisibility(View.VISIBLE);
        mPopupView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .setListener(null);
    }

    /**
     * Slides the view up from one view height below its place to a resting offset of padding_16
     * over 300 ms. If the view has not been laid out yet, getHeight is 0 and the slide starts from
     * 0 instead.
     */
    public static void animateBottomSheetPopupView(final View mPopupView) {
        mPopupView.setTranslationY(mPopupView.getHeight());
        mPopupView.setVisibility(View.VISIBLE);
        mPopupView.animate()
                .translationY(GameStoreManager.getInstance().getContext().getResources().getDimension(R.dimen.padding_16))
                .setDuration(300)
                .setListener(null);
    }



    /**
     * Reverse of the bottom-sheet show: the view starts at the padding_16 offset and slides down
     * by its own height over 300 ms. The callback runs only when the animation ends.
     */
    public static void hideBottomSheetPopupView(final View mPopupView, final CommonCallback callback) {
        mPopupView.setTranslationY(GameStoreManager.getInstance().getContext().getResources().getDimension(R.dimen.padding_16));
        mPopupView.animate()
                .translationY(mPopupView.getHeight())
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The callback may be null, in which case the view simply ends
                        // off-position.
                        if (callback != null)
                            callback.call();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Shrinks the popup to 30% over 200 ms. Only when the animation ends is the whole container
     * emptied and hidden, and then the callback runs, so callers can rely on the popup being gone
     * inside their callback.
     */
    public static void hidePopupView(final ViewGroup popupView, final View mPopupView, final CommonCallback callback) {
        // Scale and visibility are reset first so the shrink always starts from a fully shown
        // state, even if a show animation was still running.
        mPopupView.setScaleX(1f);
        mPopupView.setScaleY(1f);
        mPopupView.setVisibility(View.VISIBLE);

        mPopupView.animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing all children clears every view in the container, not just
                        // mPopupView.
                        popupView.removeAllViews();
                        // INVISIBLE rather than GONE, so the container keeps its place in the
                        // parent's layout while showing nothing.
                        popupView.setVisibility(View.INVISIBLE);
                        if (callback != null)
                            callback.call();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * True for null or zero length; a string of only spaces counts as not empty.
     */
    public static boolean isEmpty(String s) {
        return (s == null) || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

}
