/*
 * Base screen for the SDK that puts work behind a network check and a permanent sign-in, and keeps
 * the system bars hidden while forwarding lifecycle events to an ad manager. Subclasses call
 * canProceed; when no permanent login exists it shows a sign-in popup inside the fl_root frame.
 * From there, a Google sign-in returns through onActivityResult, and guest login goes straight to
 * SignInHelper. Either path ends in the subclass's onSignInSuccess, or in finishing with
 * RESULT_CODE_FAILED. onCreate must run first, because it sets the theme and ad manager that later
 * popups and lifecycle calls use.
 */
package com.selrivio.sdk.client;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.elo.GameStoreManager;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.ads.SDKAdManager;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.entity.LoginRewardData;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKConstants;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKNetworkHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

/**
 * Subclasses supply a content layout containing fl_root, since every overlay is placed there.
 */
public abstract class SDKActivity extends AppCompatActivity {

    /**
     * Makes the first focus gain hide the system UI even if a visibility change has already set
     * isHiding.
     */
    private boolean isFirstTime = true;
    /**
     * True while a delayed hideSystemUI is posted; hideSystemUI clears it, so at most one delayed
     * hide is queued at a time.
     */
    private boolean isHiding;

    /**
     * Created in onCreate; the lifecycle methods forward pause, resume and destroy to it.
     */
    public SDKAdManager adManager;
    /**
     * Read from the client callback in onCreate and used for loader tint, popup backgrounds, text
     * colours and fonts, so popups need onCreate to have run.
     */
    protected SDKTheme theme;


    /**
     * Reached after any successful guest or Google login, and directly from guestLogin when a
     * login already exists; the isNewLogin flag from SignInHelper is not passed on.
     */
    public abstract void onSignInSuccess();

    /**
     * Checks isLoggedIn, not the stricter isPermanentLoggedIn used by canProceed, so an existing
     * login of either kind skips the guest request entirely.
     */
    private void guestLogin() {
        if (GameServiceUtils.isLoggedIn(this)) {
            onSignInSuccess();
            return;
        }
        // rootView() clears the frame, so the sign-in popup is replaced by the loader rather than
        // stacked under it.
        ViewGroup rootView = rootView();
        View popupView = getLayoutInflater().inflate(AppResources.layout.signin_loader_view, rootView, false);
        final ProgressBar pbLoading = popupView.findViewById(AppResources.id.pb_loading);
        pbLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryLoaderColor), PorterDuff.Mode.SRC_IN);

        // An empty listener consumes taps so they do not reach views behind the loader.
        popupView.setOnClickListener(view -> {
            //disable click event
        });

        rootView.addView(popupView);


        // The SignInHelper callback forwards success to the subclass and failure to
        // onSignInFailure, which finishes with RESULT_CODE_FAILED.
        SignInHelper.guestLogin(this, new SignInHelper.SignInCallback() {
            @Override
            public void onSignInSuccess(boolean isNewLogin) {
                SDKActivity.this.onSignInSuccess();
            }

            @Override
            public void onSignInFailure() {
                SDKActivity.this.onSignInFailure();
            }
        });
    }


    /**
     * Sets sticky immersive mode with the navigation bar hidden, and resets isHiding so a later
     * bar reveal can schedule another hide.
     */
    private void hideSystemUI() {
        //HIDE BUTTONS
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        isHiding = false;
    }

    /**
     * Reports failure to the caller through the result code and closes this screen.
     */
    private void onSignInFailure() {
        setResult(SDKConstants.RESULT_CODE_FAILED);
        finish();
    }

    /**
     * Returns true only when validate passes and a permanent login exists. With no network,
     * validate has already finished the activity. With no permanent login, this returns false and
     * shows the popup without the guest option, so the subclass must wait for onSignInSuccess.
     */
    protected boolean canProceed() {
        boolean canProceed = validate();
        if (canProceed) {
            boolean isLoggedIn = GameServiceUtils.isPermanentLoggedIn(this);
            if (!isLoggedIn) {
                canProceed = false;
                showSignInOptionPopup(false);
            }
        }
        return canProceed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the sign-in request code is handled; other codes get just the super call.
        switch (requestCode) {
            case SDKConstants.REQUEST_CODE_SIGN_IN:
            {
                Task<GoogleSignInAccount> signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
                // The task built from the result intent is already complete, so isSuccessful is
                // read synchronously without a listener.
                if (signInAccountTask.isSuccessful()) {
                    GoogleSignInAccount account = signInAccountTask.getResult();
                    if (account != null) {
                        // Passes the Google account to SignInHelper.firebaseAuthWithGoogle; its
                        // callback ends the flow like the guest path.
                        SignInHelper.firebaseAuthWithGoogle(account, this, new SignInHelper.SignInCallback() {
                            @Override
                            public void onSignInSuccess(boolean isNewLogin) {
                                SDKActivity.this.onSignInSuccess();
                            }

                            @Override
                            public void onSignInFailure() {
                                SDKActivity.this.onSignInFailure();
                            }
                        });
                    }
                } else {
                    // On failure the exception is logged, an analytics event is sent and the
                    // screen finishes with RESULT_CODE_FAILED.
                    SDKLoggingHelper.logException(SDKActivity.class.getSimpleName(), signInAccountTask.getException());
                    SDKAnalyticsCommon.sendCustomEvent(this, "SigninFailed", "Login", "getSignedInAccountFromIntent", "getSignedInAccountFromIntentGO_Failed");
                    onSignInFailure();
                }
            }
            break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Landscape is forced only when the client reports it, and this happens before
        // super.onCreate; otherwise the orientation is left unchanged.
        if (GameStoreManager.getInstance().getClient().screenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Zero enter and exit animations make the screen appear without a transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        adManager = new SDKAdManager(this);
        theme = GameStoreManager.getInstance().getClientCallback().sdkTheme();
        final View decorView = getWindow().getDecorView();
        // When the flags show the FULLSCREEN bit cleared, a hide is scheduled 3000 ms later, but
        // only if none is pending, so repeated changes post one runnable.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int flags) {
                if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    if (!isHiding) {
                        isHiding = true;
                        decorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSystemUI();
                            }
                        }, 3000);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks keep lifecycle calls from failing if onCreate did not reach the ad
        // manager's creation.
        if (adManager != null)
            adManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null)
            adManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null)
            adManager.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, the UI is hidden right away on the first focus or when no delayed
        // hide is pending; otherwise the queued runnable handles it.
        if (hasFocus) {
            if (isFirstTime || !isHiding) {
                isFirstTime = false;
                hideSystemUI();
            }
        }
    }

    /**
     * Requires fl_root in the content layout, since findViewById would return null and
     * removeAllViews would then throw. Clearing it means only one overlay is shown at a time.
     */
    protected ViewGroup rootView() {
        final FrameLayout rootView = findViewById(AppResources.id.fl_root);
        rootView.removeAllViews();
        return rootView;
    }

    /**
     * The close button stays visible in this variant.
     */
    protected void showSignInOptionPopup(final Boolean showGuestLogin) {
        showSignInOptionPopup(showGuestLogin, false);
    }

    /**
     * Shows the loader overlay, then launches the Google sign-in intent; the outcome comes back to
     * onActivityResult under REQUEST_CODE_SIGN_IN.
     */
    protected void signIn() {
        final ViewGroup rootView = rootView();
        View popupView = getLayoutInflater().inflate(AppResources.layout.signin_loader_view, rootView, false);
        final ProgressBar pbLoading = popupView.findViewById(AppResources.id.pb_loading);

        pbLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryLoaderColor), PorterDuff.Mode.SRC_IN);

        popupView.setOnClickListener(view -> {
            //disable click event
        });
        rootView.addView(popupView);
        Intent signInIntent = GameServiceUtils.googleApiClient(this).getSignInIntent();
        startActivityForResult(signInIntent, SDKConstants.REQUEST_CODE_SIGN_IN);

    }

    /**
     * Logs Play Services availability, then returns whether the network is connected. When offline
     * it shows a toast and finishes the activity before returning false.
     */
    protected boolean validate() {
        GameServiceUtils.logGooglePlayServicesAvailable(this);
        boolean internetAvailable = SDKNetworkHelper.isConnected(this);
        // The double negation makes valid equal to internetAvailable.
        boolean valid = !(!internetAvailable);
        if (!internetAvailable) {
            Toast.makeText(this, getResources().getString(AppResources.string.no_internet_message), Toast.LENGTH_LONG).show();
            finish();
        }
        return valid;
    }

    /**
     * Rebuilds the whole popup on each call, because rootView() clears the frame first.
     */
    protected void showSignInOptionPopup(final Boolean showGuestLogin, final Boolean hideCloseButton) {
        final ViewGroup rootView = rootView();
        View popupView = getLayoutInflater().inflate(AppResources.layout.guest_login_option_popup, rootView, false);

        // The guest button and its VS divider are shown only when the caller asks and remote
        // config enables guest login; either being false hides all three views.
        if (!showGuestLogin || !SDKRemoteConfigHelper.guestLoginEnabled()) {
            popupView.findViewById(AppResources.id.btnGuestLogin).setVisibility(View.GONE);
            popupView.findViewById(AppResources.id.vs_bg).setVisibility(View.GONE);
            popupView.findViewById(AppResources.id.tv_vs).setVisibility(View.GONE);
        } else {
            popupView.findViewById(AppResources.id.btnGuestLogin).setVisibility(View.VISIBLE);
            popupView.findViewById(AppResources.id.vs_bg).setVisibility(View.VISIBLE);
            popupView.findViewById(AppResources.id.tv_vs).setVisibility(View.VISIBLE);
        }

        ((TextView) popupView.findViewById(AppResources.id.loginHint)).setText(getString(AppResources.string.login_with_google_to_continue));

        // Consumes taps on the backdrop so they do not fall through to views underneath.
        popupView.setOnClickListener(view -> {
            //disable click event
        });

        // Connectivity is checked again at click time; when offline only a toast appears and the
        // popup stays open.
        popupView.findViewById(AppResources.id.btnGoogleLogin).setOnClickListener(view -> {
            SDKAnalyticsCommon.sendCustomEvent(this, "LoginWithGoogleClickedPopup", "Login", "LoginWithGoogleClickedPopup", "LoginWithGoogleClickedPopup");
            if (!SDKNetworkHelper.isConnected(this)) {
                Toast.makeText(this, this.getResources().getString(AppResources.string.no_internet_message), Toast.LENGTH_LONG).show();
            } else {
                signIn();
            }
        });

        popupView.findViewById(AppResources.id.btnGuestLogin).setOnClickListener(view -> {
            SDKAnalyticsCommon.sendCustomEvent(this, "PlayAsGuestClickedPopup", "GuestLogin", "LoginWithGoogleClickedPopup", "LoginWithGoogleClickedPopup");
            if (!SDKNetworkHelper.isConnected(this)) {
                Toast.makeText(this, this.getResources().getString(AppResources.string.no_internet_message), Toast.LENGTH_LONG).show();
            } else {
                guestLogin();
            }
        });

        // INVISIBLE keeps the close button's layout space. When the button is shown, tapping it
        // animates the popup out, then sets RESULT_CODE_FAILED, logs the close and finishes.
        if (hideCloseButton) {
            popupView.findViewById(AppResources.id.ivGuestLoginClose).setVisibility(View.INVISIBLE);
        } else {
            popupView.findViewById(AppResources.id.ivGuestLoginClose).setVisibility(View.VISIBLE);

            popupView.findViewById(AppResources.id.ivGuestLoginClose).setOnClickListener(v -> {
                SDKUiUtils.hidePopupView((ViewGroup) popupView, popupView.findViewById(AppResources.id.clGuestLoginPopupRoot), new CommonCallback() {
                    @Override
                    public void call() {
                        setResult(SDKConstants.RESULT_CODE_FAILED);
                        SDKAnalyticsCommon.sendCustomEvent(SDKActivity.this, "GuestLoginPopupClosed", "GuestLogin", "GuestLoginPopupClosed", "GuestLoginPopupClosed");
                        finish();
                    }
                });
            });
        }

        // Colours, backgrounds and fonts all come from the theme set in onCreate.
        popupView.findViewById(AppResources.id.clGuestLogin).setBackground(getResources().getDrawable(theme.popupBG));
        popupView.findViewById(AppResources.id.bgGuestLoginView).setBackground(getResources().getDrawable(theme.popupFG));
        popupView.findViewById(AppResources.id.btnGuestLogin).setBackground(getResources().getDrawable(theme.popupBtnBG));
        ((TextView) popupView.findViewById(AppResources.id.btnGuestLogin)).setTextColor(getResources().getColor(theme.popupBtnTextColor));
        ((TextView) popupView.findViewById(AppResources.id.diamondHint)).setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) popupView.findViewById(AppResources.id.changeDeviceHint)).setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) popupView.findViewById(AppResources.id.loginHint)).setTextColor(getResources().getColor(theme.popupHighlightTextColor));

        ((TextView) popupView.findViewById(AppResources.id.diamondHint)).setTypeface(theme.fontTypeface);
        ((TextView) popupView.findViewById(AppResources.id.changeDeviceHint)).setTypeface(theme.fontTypeface);
        ((TextView) popupView.findViewById(AppResources.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((ImageView) popupView.findViewById(AppResources.id.ivGuestLoginClose)).setImageDrawable(getResources().getDrawable(theme.btnClose));


        // With reward data, the hint shows a plus sign before the count, so a count of 50 reads
        // "+50". Without it, the icon and hint turn invisible but keep their space.
        LoginRewardData loginRewardData = GameStoreManager.getInstance().getClient().loginRewardData();
        if (loginRewardData != null) {
            ((TextView) popupView.findViewById(AppResources.id.diamondHint)).setText("+" + loginRewardData.getRewardCount());
            ((ImageView) popupView.findViewById(AppResources.id.ivUndoPoints)).setImageDrawable(getResources().getDrawable(loginRewardData.getImg()));
            popupView.findViewById(AppResources.id.ivUndoPoints).setVisibility(View.VISIBLE);
            popupView.findViewById(AppResources.id.diamondHint).setVisibility(View.VISIBLE);
        } else {
            popupView.findViewById(AppResources.id.ivUndoPoints).setVisibility(View.INVISIBLE);
            popupView.findViewById(AppResources.id.diamondHint).setVisibility(View.INVISIBLE);
        }

        popupView.findViewById(AppResources.id.vs_bg).setBackground(getResources().getDrawable(theme.waitingRoomCircleVSBG));
        ((TextView) popupView.findViewById(AppResources.id.tv_vs)).setTextColor(getResources().getColor(theme.waitingRoomCircleVSTextColor));


        // The popup is added only after it is fully configured, then its root container is
        // animated in.
        rootView.addView(popupView);

        SDKUiUtils.animatePopupShow(popupView.findViewById(AppResources.id.clGuestLoginPopupRoot));
    }

}
