package com.selrivio.sdk.client.signin;

import android.os.Bundle;

import com.selrivio.inappmarket.AppResources;
import com.selrivio.sdk.client.SDKActivity;

/**
 * The sign-in popup as a screen of its own (UserClient.getSignInIntent): Google or guest login,
 * RESULT_OK once signed in, 102 when closed or failed. The home-screen blocking form has no close
 * button.
 */
public class SignInActivity extends SDKActivity {
    public static final String EXTRA_SHOW_HOME_SCREEN_BLOCKING = "show_home_screen_blocking";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_sdk);
        if (validate()) {
            showSignInOptionPopup(true, getIntent().getBooleanExtra(EXTRA_SHOW_HOME_SCREEN_BLOCKING, false));
        }
    }

    @Override
    public void onSignInSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
