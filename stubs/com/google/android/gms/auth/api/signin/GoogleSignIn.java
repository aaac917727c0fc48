// Stand-in for Google sign-in: one local account, named by the system property
// "google.signin.account" (default "player@localhost"); the last signed-in account is kept in
// the app's preferences until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String KEY_ACCOUNT = "account";
    public static final String EXTRA_ACCOUNT = "google_sign_in_account";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = prefs(context).getString(KEY_ACCOUNT, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /** The sign-in screen's result: the local account, or an error when it was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ACCOUNT) == null) {
            return Tasks.forException(new ApiException(12501));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ACCOUNT)));
    }

    /** The account that this machine's setting names. */
    public static String localAccount() {
        return System.getProperty("google.signin.account", "player@localhost");
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    static void remember(Context context, String email) {
        prefs(context).edit().putString(KEY_ACCOUNT, email).apply();
    }
}
