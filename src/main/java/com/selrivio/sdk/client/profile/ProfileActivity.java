/*
 * Lets a signed-in player change their display name and picture in a bottom-sheet form, then
 * writes the changed User record to the remote players table. showProfileEditView builds the form
 * from the User held by GameStoreManager. Tapping the picture opens either an avatar grid or an
 * image grid, and each grid stores its choice in fields that the form's submit handler reads
 * later. Submit runs a searchKey query for name uniqueness only when the lowercased name has
 * changed, then modifies the User and hands it to callForUpdateProfile. On success that method
 * saves and finishes the activity; on failure it restores the User and the form. showLoader and
 * hideLoader switch the same set of form views between the form and a spinner.
 */
package com.selrivio.sdk.client.profile;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.elo.GameStoreManager;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback;
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKConstants;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

/**
 * Every view lookup after creation goes through profileEditView, so showProfileEditView must run
 * (from onCreate or onSignInSuccess) before any other private method here.
 */
public class ProfileActivity extends SDKActivity {

    /**
     * Passed to ImageSelectionAdapter. This class ignores the position and uses the callback only
     * to make the form's submit button look enabled.
     */
    public interface ImageSelectionCallback {
        void onImageSelected(int position);
    }

    /**
     * Called by AvatarSelectionAdapter with the tapped avatar. Owned avatars only change the
     * submit button's look, while unowned ones open the store popup.
     */
    public interface AvatarSelectionCallback {
        void onAvatarSelected(IAMUserProduct product);
    }

    /**
     * prevPlayerName holds the text from just before each edit, so an edit over maxLength can be
     * reverted. lastTriedPlayerName is the lowercased name the last query found taken, so typing
     * it again is rejected without another query.
     */
    private String prevPlayerName, lastTriedPlayerName;
    /**
     * An empty string means no image was picked. It is compared with equals directly in the submit
     * handler, so it must never become null.
     */
    private String selectedImg = "";
    /**
     * Null until a choice is confirmed in the avatar grid. When set, it takes precedence over
     * selectedImg at submit.
     */
    private String selectedAvatarId = null;
    /**
     * The older-style image that the client callback maps to the chosen avatar, or null when that
     * mapping is empty. At submit it is written into playerImg alongside the avatar id.
     */
    private String avatarMappedOldImg = null;
    /**
     * Puts the shared User back to the values it had before the current submit changed it.
     */
    private Runnable restoreUnsavedUser = null;

    /**
     * Inflated once per showProfileEditView call. The loader methods and both grids find their
     * views through it.
     */
    private View profileEditView;

    /**
     * Writes the whole User to the record keyed by its uid. On success the local copy is saved,
     * RESULT_CODE_PROFILE_UPDATED is set and the activity finishes. restoreUnsavedUser must be set
     * before this is called, because the failure branch runs it; the submit handler sets it on
     * every tap before any path reaches this call.
     */
    private void callForUpdateProfile(User user) {
        SDKRemoteDatabaseHelper.playerRecord(user.getUid()).set(user).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditSaved", "ProfileEditSaved", "ProfileEditSaved", "ProfileEditSaved");
                // The local copy is saved only after the remote write succeeds, so a failed write
                // leaves the stored user as it was.
                SignInHelper.saveUser(ProfileActivity.this, user);
                Toast.makeText(ProfileActivity.this, getResources().getString(AppResources.string.profile_updated), Toast.LENGTH_LONG).show();
                setResult(SDKConstants.RESULT_CODE_PROFILE_UPDATED);
                finish();
            } else {
                // On failure the form comes back so the user can retry; the User object is put
                // back to its saved values.
                restoreUnsavedUser.run();
                // showLoader hid the form before the write, so the form has to be shown again here
                // for a retry.
                hideLoader();
                SDKLoggingHelper.logException(ProfileActivity.class.getSimpleName(), task.getException());
                SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditFailed", "ProfileEditFailed", "ProfileEditFailed", "ProfileEditFailed");
                Toast.makeText(ProfileActivity.this, getResources().getString(AppResources.string.error_while_processing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Exact reverse of showLoader over the same nine views. Any view added to one list needs
     * adding to the other, or it stays hidden after a failed submit.
     */
    private void hideLoader() {
        profileEditView.findViewById(AppResources.id.til_name).setVisibility(View.VISIBLE);
        profileEditView.findViewById(AppResources.id.tv_error).setVisibility(View.VISIBLE);
        profileEditView.findViewById(AppResources.id.tv_length_view).setVisibility(View.VISIBLE);
        profileEditView.findViewById(AppResources.id.iv_user).setVisibility(View.VISIBLE);
        profileEditView.findViewById(AppResources.id.iv_user_edit).setVisibility(View.VISIBLE);
        profileEditView.findViewById(AppResources.id.tv_cancel).setVisibility(View.VISIBLE);
        profileEditView.findViewById(AppResources.id.tv_submit).setVisibility(View.VISIBLE);
        profileEditView.findViewById(AppResources.id.bgEditName).setVisibility(View.VISIBLE);
        profileEditView.findViewById(AppResources.id.pb_loading).setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the edit form with INVISIBLE, which keeps its layout, and overlays a three-column grid
     * of avatar products. A selection is copied into the activity's fields only when tv_img_submit
     * is pressed. Cancel drops the overlay and leaves those fields as they were.
     */
    private void showAvatarSelectionView(ViewGroup rootView) {
        profileEditView.setVisibility(View.INVISIBLE);

        final View profileImgView = getLayoutInflater().inflate(AppResources.layout.profile_image_selection_view, rootView, false);

        profileImgView.findViewById(AppResources.id.clImageSelectionRoot).setBackground(getResources().getDrawable(theme.screenBG));
        ((TextView) profileImgView.findViewById(AppResources.id.tv_choose_profile_image)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) profileImgView.findViewById(AppResources.id.tv_choose_profile_image)).setTypeface(theme.fontTypeface);

        profileImgView.findViewById(AppResources.id.tv_img_cancel).setBackground(getResources().getDrawable(theme.disabledButtonBG));
        ((TextView) profileImgView.findViewById(AppResources.id.tv_img_cancel)).setTypeface(theme.fontTypeface);
        ((TextView) profileImgView.findViewById(AppResources.id.tv_img_cancel)).setTextColor(getResources().getColor(theme.disabledButtonTextColor));

        profileImgView.findViewById(AppResources.id.tv_img_submit).setBackground(getResources().getDrawable(theme.primaryButtonBG));
        ((TextView) profileImgView.findViewById(AppResources.id.tv_img_submit)).setTypeface(theme.fontTypeface);
        ((TextView) profileImgView.findViewById(AppResources.id.tv_img_submit)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));

        final RecyclerView recyclerView = profileImgView.findViewById(AppResources.id.rv_image);
        recyclerView.setLayoutManager(new GridLayoutManager(ProfileActivity.this, 3));

        final FrameLayout purchasePopupView = profileImgView.findViewById(AppResources.id.flIAMStorePopupView);

        // The grid starts with the user's current avatar id marked as selected.
        final AvatarSelectionAdapter adapter = new AvatarSelectionAdapter(this, theme, GameStoreManager.getInstance().getUser().getAvatarId(), GameStoreManager.getInstance().getActiveProducts(IAMProductType.AVATARS));
        adapter.setAvatarSelectionCallback(avatar -> {
            // An owned avatar only changes the hidden form's submit button to the primary look. No
            // field changes until the grid's own submit is pressed.
            if (avatar.isPurchased()) {
                ((TextView) profileEditView.findViewById(AppResources.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
            } else {
                // An unowned avatar opens the store popup for that product inside the overlay's
                // frame. onBackPressed looks for this frame by id while it is visible.
                purchasePopupView.setVisibility(View.VISIBLE);
                GameStoreManager.getInstance().showInventoryPopupById(avatar.getProductId(), this, purchasePopupView, new IAMStoreViewCallback() {
                    @Override
                    public void iamClose() {
                        // Emptying the frame and making it INVISIBLE ends the back-press handover
                        // in onBackPressed, which checks only this frame's visibility.
                        purchasePopupView.removeAllViews();
                        purchasePopupView.setVisibility(View.INVISIBLE);
                        // Keeps the adapter's current selection unless the avatar that opened the
                        // popup is owned in the freshly fetched list. For example, tapping an
                        // unowned avatar, buying it and closing selects it. Closing without buying
                        // keeps the earlier selection. The list is reloaded either way so
                        // ownership badges reflect any purchase.
                        IAMUserProduct selectedAvatar = adapter.selectedAvatar();
                        String selectedId = null;
                        if (selectedAvatar != null) {
                            selectedId = selectedAvatar.getProductId();
                        }
                        final List<IAMUserProduct> products = GameStoreManager.getInstance().getActiveProducts(IAMProductType.AVATARS);
                        for (IAMUserProduct p : products) {
                            if (p.getProductId().equals(avatar.getProductId()) && p.isPurchased()) {
                                selectedId = p.getProductId();
                                break;
                            }
                        }
                        adapter.setAvatarList(products, selectedId);
                    }

                    // Only close and the two reward-ad requests act here; the no-network and
                    // non-permanent-user events have empty bodies.
                    @Override
                    public void handleNoNetwork() {
                    }

                    @Override
                    public void iamLoadRewardAd() {
                        // Reward-ad loading and showing are forwarded to the client callback, with
                        // this activity passed as the host for showing.
                        GameStoreManager.getInstance().getClientCallback().iamLoadRewardAd();
                    }

                    @Override
                    public void iamShowRewardAd(@NonNull final IAMRewardAdRequestCallback iamRewardAdRequestCallback) {
                        GameStoreManager.getInstance().getClientCallback().iamShowRewardAd(ProfileActivity.this, iamRewardAdRequestCallback);
                    }

                    @Override
                    public void notPermanentUser(@NonNull IAMProduct iamProduct) {

                    }
                }, "Profile", null);
            }
        });
        // Drops the overlay and shows the form again. Nothing the grid selected is kept.
        profileImgView.findViewById(AppResources.id.tv_img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileEditView.setVisibility(View.VISIBLE);
                rootView.removeView(profileImgView);
            }
        });
        profileImgView.findViewById(AppResources.id.tv_img_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, pressing submit does nothing and the overlay stays open.
                IAMUserProduct selectedAvatar = adapter.selectedAvatar();
                if (selectedAvatar != null) {
                    profileEditView.setVisibility(View.VISIBLE);
                    // selectedImg is left as it was, but the avatar takes precedence when the form
                    // is submitted.
                    selectedAvatarId = selectedAvatar.getProductId();
                    String oldImage = GameStoreManager.getInstance().getClientCallback().avatarOldImage(selectedAvatar.getProductId());
                    // An empty mapping clears any earlier mapping.
                    if (SDKUiUtils.isNotEmpty(oldImage)) {
                        avatarMappedOldImg = oldImage;
                    } else {
                        avatarMappedOldImg = null;
                    }
                    SDKUiUtils.loadPlayerImageByResourceId((ImageView) profileEditView.findViewById(AppResources.id.iv_user), ProfileActivity.this, selectedAvatar.getProductImage());
                    // Choosing the current avatar again makes the button look disabled. The
                    // background is only a visual cue, since the form's submit handler makes its
                    // own change checks.
                    if (selectedAvatarId.equals(GameStoreManager.getInstance().getUser().getAvatarId())) {
                        profileEditView.findViewById(AppResources.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                    } else {
                        ((TextView) profileEditView.findViewById(AppResources.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
                    }
                    rootView.removeView(profileImgView);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        rootView.addView(profileImgView);
    }

    /**
     * Uses the same overlay layout as the avatar grid but fills it from ImageSelectionAdapter. The
     * picked grid position becomes an image URI through GameServiceUtils.getPlayerImage and is
     * loaded by URI, while avatars load by resource id.
     */
    private void showImageSelectionView(ViewGroup rootView) {
        profileEditView.setVisibility(View.INVISIBLE);

        final View profileImgView = getLayoutInflater().inflate(AppResources.layout.profile_image_selection_view, rootView, false);

        profileImgView.findViewById(AppResources.id.clImageSelectionRoot).setBackground(getResources().getDrawable(theme.screenBG));
        ((TextView) profileImgView.findViewById(AppResources.id.tv_choose_profile_image)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) profileImgView.findViewById(AppResources.id.tv_choose_profile_image)).setTypeface(theme.fontTypeface);

        profileImgView.findViewById(AppResources.id.tv_img_cancel).setBackground(getResources().getDrawable(theme.disabledButtonBG));
        ((TextView) profileImgView.findViewById(AppResources.id.tv_img_cancel)).setTypeface(theme.fontTypeface);
        ((TextView) profileImgView.findViewById(AppResources.id.tv_img_cancel)).setTextColor(getResources().getColor(theme.disabledButtonTextColor));

        profileImgView.findViewById(AppResources.id.tv_img_submit).setBackground(getResources().getDrawable(theme.primaryButtonBG));
        ((TextView) profileImgView.findViewById(AppResources.id.tv_img_submit)).setTypeface(theme.fontTypeface);
        ((TextView) profileImgView.findViewById(AppResources.id.tv_img_submit)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        final RecyclerView recyclerView = profileImgView.findViewById(AppResources.id.rv_image);
        recyclerView.setLayoutManager(new GridLayoutManager(ProfileActivity.this, 3));
        // Any tap in the grid makes the form's submit button look enabled, even before the choice
        // is confirmed.
        final ImageSelectionAdapter adapter = new ImageSelectionAdapter(ProfileActivity.this, theme, new ImageSelectionCallback() {
            @Override
            public void onImageSelected(int pos) {
                ((TextView) profileEditView.findViewById(AppResources.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
            }
        });
        profileImgView.findViewById(AppResources.id.tv_img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileEditView.setVisibility(View.VISIBLE);
                rootView.removeView(profileImgView);
            }
        });
        profileImgView.findViewById(AppResources.id.tv_img_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means nothing is selected, so the press is ignored and the
                // overlay stays.
                if (adapter.selectedPosition() >= 0) {
                    profileEditView.setVisibility(View.VISIBLE);
                    selectedImg = GameServiceUtils.getPlayerImage(adapter.selectedPosition());
                    SDKUiUtils.loadPlayerImageByUri((ImageView) profileEditView.findViewById(AppResources.id.iv_user), ProfileActivity.this, selectedImg, theme.iconBGColor);
                    // Picking the image the user already has gives the disabled look. At submit,
                    // the image branch also skips an unchanged image.
                    if (selectedImg.equals(GameStoreManager.getInstance().getUser().getPlayerImg())) {
                        profileEditView.findViewById(AppResources.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                    } else {
                        ((TextView) profileEditView.findViewById(AppResources.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
                    }
                    rootView.removeView(profileImgView);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        rootView.addView(profileImgView);
    }

    /**
     * Hides every interactive form view and shows only the spinner while a query or write is
     * running. INVISIBLE keeps each view's space, so the sheet keeps its size.
     */
    private void showLoader() {
        profileEditView.findViewById(AppResources.id.til_name).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(AppResources.id.tv_error).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(AppResources.id.tv_length_view).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(AppResources.id.iv_user).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(AppResources.id.iv_user_edit).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(AppResources.id.tv_cancel).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(AppResources.id.tv_submit).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(AppResources.id.bgEditName).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(AppResources.id.pb_loading).setVisibility(View.VISIBLE);
    }

    /**
     * Reads the name limits from remote config once per build; the text watcher then uses those
     * captured values. Builds and themes the form, fills it from the current User, wires every
     * listener, and animates the sheet in after 200 ms.
     */
    private void showProfileEditView() {
        final int maxLength = SDKRemoteConfigHelper.playerNameMaxLength();
        final int minLength = SDKRemoteConfigHelper.playerNameMinLength();
        final ViewGroup rootView = rootView();
        profileEditView = getLayoutInflater().inflate(AppResources.layout.profile_edit_view, rootView, false);
        ((ProgressBar) profileEditView.findViewById(AppResources.id.pb_loading)).getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.bottomSheetPrimaryColor), PorterDuff.Mode.SRC_IN);

        profileEditView.findViewById(AppResources.id.clProfileEdit).setBackground(getResources().getDrawable(theme.bottomSheetBG));
        profileEditView.findViewById(AppResources.id.bgEditName).setBackground(getResources().getDrawable(theme.bottomSheetInputBG));

        ((TextView) profileEditView.findViewById(AppResources.id.tv_edit_profile)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(AppResources.id.tv_edit_profile)).setTextColor(getResources().getColor(theme.bottomSheetPrimaryColor));
        ((TextView) profileEditView.findViewById(AppResources.id.tv_error)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(AppResources.id.tv_length_view)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(AppResources.id.tv_length_view)).setTextColor(getResources().getColor(theme.bottomSheetPrimaryColor));
        ((TextView) profileEditView.findViewById(AppResources.id.tv_cancel)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(AppResources.id.tv_submit)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(AppResources.id.tv_cancel)).setTextColor(getResources().getColor(theme.bottomSheetSecondaryButtonTextColor));
        ((TextView) profileEditView.findViewById(AppResources.id.tv_cancel)).setBackground(getResources().getDrawable(theme.bottomSheetSecondaryButtonBG));
        ((TextView) profileEditView.findViewById(AppResources.id.tv_submit)).setBackground(getResources().getDrawable(theme.bottomSheetPrimaryButtonBG));
        ((TextView) profileEditView.findViewById(AppResources.id.tv_submit)).setTextColor(getResources().getColor(theme.bottomSheetPrimaryButtonTextColor));
        ((TextInputLayout) profileEditView.findViewById(AppResources.id.til_name)).setTypeface(theme.fontTypeface);
        ((EditText) profileEditView.findViewById(AppResources.id.et_name)).setTypeface(theme.fontTypeface);
        ((EditText) profileEditView.findViewById(AppResources.id.et_name)).setTextColor(getResources().getColor(theme.bottomSheetInputTextColor));
        ((EditText) profileEditView.findViewById(AppResources.id.et_name)).setHintTextColor(getResources().getColor(theme.bottomSheetInputHintColor));
        // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((EditText) profileEditView.findViewById(AppResources.id.et_name)).setTextCursorDrawable(getResources().getDrawable(theme.bottomSheetInputCursorDrawable));
        }

        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(theme.bottomSheetInputTextColor));
        ((TextInputLayout) profileEditView.findViewById(AppResources.id.til_name)).setDefaultHintTextColor(colorStateList);
        ((TextInputLayout) profileEditView.findViewById(AppResources.id.til_name)).setHintTextColor(colorStateList);

        // The setters in the submit path change this User object directly. That is why each submit
        // records its old values first.
        final User user = GameStoreManager.getInstance().getUser();
        prevPlayerName = user.getPlayerName();
        final EditText etPlayerName = profileEditView.findViewById(AppResources.id.et_name);
        etPlayerName.setText(user.getPlayerName());
        final TextView tvNameLength = profileEditView.findViewById(AppResources.id.tv_length_view);
        // The counter shows current length over maximum. For example, the name "Sam" with a
        // maxLength of 15 shows "3/15".
        tvNameLength.setText(user.getPlayerName().length() + "/" + maxLength);
        final ImageView userImage = profileEditView.findViewById(AppResources.id.iv_user);
        SDKUiUtils.loadUserImage(userImage, this, user, theme.iconBGColor);
        // Whether the client supports avatars decides which grid opens. ProfileEditImageClicked is
        // sent in both cases, and the avatar case also sends its own event.
        userImage.setOnClickListener(v -> {
            if (GameStoreManager.getInstance().getClient().isAvatarSupported()) {
                showAvatarSelectionView(rootView);
                SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditAvatarClicked", "ProfileEditAvatarClicked", "ProfileEditAvatarClicked", "ProfileEditAvatarClicked");
            } else {
                showImageSelectionView(rootView);
            }
            SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditImageClicked", "ProfileEditImageClicked", "ProfileEditImageClicked", "ProfileEditImageClicked");
        });
        // The small edit icon behaves exactly like tapping the picture.
        profileEditView.findViewById(AppResources.id.iv_user_edit).setOnClickListener(v -> userImage.performClick());

        etPlayerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the text from before each edit, which onTextChanged restores when the
                // edit makes the name too long.
                prevPlayerName = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reverting with setText fires this watcher again with the shorter earlier text.
                // For example, with maxLength 15, an edit that makes 16 characters brings back the
                // 15-character text.
                if (s.length() > maxLength) {
                    etPlayerName.setText(prevPlayerName);
                }
                // The field is read again instead of using s, because s may hold the too-long text
                // that was just reverted.
                final String playerName = etPlayerName.getText().toString();
                tvNameLength.setText(playerName.length() + "/" + maxLength);
                // Checks run in order: too short, then a name already known to be taken, then
                // whether anything differs from the saved User. Only the first matching case sets
                // the error text.
                if (playerName.length() < minLength) {
                    profileEditView.findViewById(AppResources.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                    ((TextView) profileEditView.findViewById(AppResources.id.tv_error)).setText(getString(AppResources.string.sdk_min_length_error) + minLength);
                } else if (playerName.toLowerCase().equals(lastTriedPlayerName)) {
                    profileEditView.findViewById(AppResources.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                    ((TextView) profileEditView.findViewById(AppResources.id.tv_error)).setText(getResources().getString(AppResources.string.player_already_exist));
                } else {
                    // The button looks enabled only when the name, a picked image or a picked
                    // avatar differs from the User. An empty image or a null avatar id counts as
                    // unchanged.
                    if (playerName.equals(user.getPlayerName()) && (!SDKUiUtils.isNotEmpty(selectedImg) || selectedImg.equals(user.getPlayerImg())) && (!SDKUiUtils.isNotEmpty(selectedAvatarId) || selectedAvatarId.equals(user.getAvatarId()))) {
                        profileEditView.findViewById(AppResources.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                    } else {
                        ((TextView) profileEditView.findViewById(AppResources.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
                    }
                    ((TextView) profileEditView.findViewById(AppResources.id.tv_error)).setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Animates the sheet out first, then finishes with RESULT_CODE_FAILED.
        profileEditView.findViewById(AppResources.id.tv_cancel).setOnClickListener(v -> {
            SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditCancelClicked", "ProfileEditCancelClicked", "ProfileEditCancelClicked", "ProfileEditCancelClicked");
            SDKUiUtils.hideBottomSheetPopupView(profileEditView.findViewById(AppResources.id.clProfileEdit), () -> {
                setResult(SDKConstants.RESULT_CODE_FAILED);
                finish();
            });
        });
        profileEditView.findViewById(AppResources.id.tv_submit).setOnClickListener(v -> {
            // Snapshots the four fields the submit paths may change, before any change. The
            // restore closure is rebuilt on every tap, so it always holds the values from the
            // latest submit.
            final String savedName = user.getPlayerName(), savedSearchKey = user.getSearchKey(), savedAvatarId = user.getAvatarId(), savedImg = user.getPlayerImg();
            restoreUnsavedUser = () -> {
                user.setPlayerName(savedName);
                user.setSearchKey(savedSearchKey);
                user.setAvatarId(savedAvatarId);
                user.setPlayerImg(savedImg);
            };
            // The uniqueness query runs only when the lowercased name differs from the stored
            // searchKey. A case-only change such as "sam" to "Sam" skips it and falls through to
            // the avatar and image branches below.
            if (!etPlayerName.getText().toString().toLowerCase().equals(user.getSearchKey())) {
                // A name already found taken is rejected here without a new query and without
                // showing the loader.
                if (etPlayerName.getText().toString().toLowerCase().equals(lastTriedPlayerName)) {
                    ((TextView) profileEditView.findViewById(AppResources.id.tv_error)).setText(getResources().getString(AppResources.string.player_already_exist));
                } else {
                    showLoader();
                    // Looks for any player whose searchKey equals the lowercased name. Any match
                    // counts as taken, and the user's own record cannot match because its key
                    // differs on this path.
                    SDKRemoteDatabaseHelper.playersTable().whereEqualTo("searchKey", etPlayerName.getText().toString().toLowerCase()).get().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            QuerySnapshot existingUsers = task.getResult();
                            if (existingUsers != null && !existingUsers.isEmpty()) {
                                // Remembered so the text watcher and later submits reject this
                                // name without querying again.
                                lastTriedPlayerName = etPlayerName.getText().toString().toLowerCase();
                                hideLoader();
                                ((TextView) profileEditView.findViewById(AppResources.id.tv_error)).setText(getResources().getString(AppResources.string.player_already_exist));
                                Toast.makeText(ProfileActivity.this, getResources().getString(AppResources.string.player_already_exist), Toast.LENGTH_LONG).show();
                            } else {
                                // searchKey is kept as the lowercased copy of the name because
                                // uniqueness queries match on it.
                                user.setPlayerName(etPlayerName.getText().toString());
                                user.setSearchKey(etPlayerName.getText().toString().toLowerCase());

                                // An avatar choice wins over an image choice. Its mapped old
                                // image, when present, also replaces playerImg.
                                if (SDKUiUtils.isNotEmpty(selectedAvatarId)) {
                                    user.setAvatarId(selectedAvatarId);
                                    if (SDKUiUtils.isNotEmpty(avatarMappedOldImg)) {
                                        user.setPlayerImg(avatarMappedOldImg);
                                    }
                                } else if (SDKUiUtils.isNotEmpty(selectedImg)) {
                                    user.setPlayerImg(selectedImg);
                                }
                                callForUpdateProfile(user);
                            }
                        } else {
                            // The query failed before the User was changed, so only the form needs
                            // restoring and restoreUnsavedUser is not run.
                            hideLoader();
                            Toast.makeText(ProfileActivity.this, getResources().getString(AppResources.string.error_while_processing), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (SDKUiUtils.isNotEmpty(selectedAvatarId) && !selectedAvatarId.equals(user.getAvatarId())) {
                showLoader();
                user.setAvatarId(selectedAvatarId);
                if (SDKUiUtils.isNotEmpty(avatarMappedOldImg)) {
                    user.setPlayerImg(avatarMappedOldImg);
                }
                callForUpdateProfile(user);
            } else if (!selectedImg.equals(user.getPlayerImg()) && SDKUiUtils.isNotEmpty(selectedImg)) {
                showLoader();
                user.setPlayerImg(selectedImg);
                callForUpdateProfile(user);
            }
        });
        // The sheet starts invisible and its enter animation is posted 200 ms later.
        profileEditView.findViewById(AppResources.id.clProfileEdit).setVisibility(View.INVISIBLE);
        profileEditView.postDelayed(() -> SDKUiUtils.animateBottomSheetPopupView(profileEditView.findViewById(AppResources.id.clProfileEdit)), 200);
        rootView.addView(profileEditView);
    }

    /**
     * While the store popup frame exists and is visible, the client callback gets the back press
     * with the popup's first child. Default back handling runs only when the callback returns
     * false. The frame exists only while the avatar grid is attached.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(AppResources.id.flIAMStorePopupView) != null && findViewById(AppResources.id.flIAMStorePopupView).getVisibility() == View.VISIBLE) {
            if (!GameStoreManager.getInstance().getClientCallback().handleBackPressInPurchaseFlow(((FrameLayout) findViewById(AppResources.id.flIAMStorePopupView)).getChildAt(0))) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_sdk supplies the container that rootView() returns. When canProceed() is false,
        // the form is not built here, and onSignInSuccess builds it instead.
        setContentView(AppResources.layout.activity_sdk);
        if (canProceed()) {
            showProfileEditView();
        }
        // The screen-view event is sent whether or not the form was built.
        SDKAnalyticsCommon.sendCustomEvent(this, "SV_ProfileEdit", "SV_ProfileEdit", "SV_ProfileEdit", "SV_ProfileEdit");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the form once sign-in completes. This is the other entry point besides onCreate.
     */
    @Override
    public void onSignInSuccess() {
        showProfileEditView();
    }
}
