/*
 * Answers sign-in questions by combining three sources: the Firebase current user from
 * GameStoreManager, the last Google account, and the stored users returned by
 * SignInHelper.getUser. It also builds the Google sign-in client, maps icon positions to asset
 * paths, reports Play Services problems to analytics, and makes player names that fit the
 * remote-config length limits.
 */
package com.selrivio.sdk.utils;

import android.app.Activity;
import android.content.Context;

import app.elo.GameStoreManager;

import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;
import java.util.Random;

public class GameServiceUtils {

    /**
     * Guest sessions count too. Use isPermanentLoggedIn to leave guests out.
     */
    public static boolean isLoggedIn(Context context) {
        return (isGoogleLoggedIn(context) || isFBLoggedIn(context) || isGuestLoggedIn());
    }

    /**
     * Returns null when GameStoreManager has no FirebaseAuth, instead of throwing.
     */
    public static FirebaseUser firebaseUser() {
        return GameStoreManager.getInstance().getFirebaseAuth() != null ? GameStoreManager.getInstance().getFirebaseAuth().getCurrentUser() : null;
    }

    public static boolean isPermanentLoggedIn(Context context) {
        return isGoogleLoggedIn(context) || isFBLoggedIn(context);
    }
    public static boolean isFBLoggedIn(Context context) {
        return firebaseUser() != null && SignInHelper.getUser(context, 3) != null;
    }
    /**
     * With no Firebase user, a guest is a stored user of player type 1. With a Firebase user, that
     * user must be anonymous and the stored user must be of type 2.
     */
    public static boolean isGuestLoggedIn() {
        FirebaseUser firebaseUser = firebaseUser();
        if(firebaseUser == null) {
            return GameStoreManager.getInstance().getUser() != null && GameStoreManager.getInstance().getUser().getPlayerType() == 1;
        }else{
            return GameStoreManager.getInstance().getUser() != null && firebaseUser.isAnonymous() && GameStoreManager.getInstance().getUser().getPlayerType() == 2;
        }
    }
    /**
     * Needs all three at once: a last signed-in Google account, a Firebase current user, and a
     * stored user from SignInHelper.getUser(context, 0).
     */
    public static boolean isGoogleLoggedIn(Context context) {
        return signInAccount(context) != null && firebaseUser() != null && SignInHelper.getUser(context, 0) != null;
    }
    /**
     * Checks only the stored player type, whatever the Firebase state.
     */
    public static boolean isDeprecatedGuestLoggedIn() {
        return GameStoreManager.getInstance().getUser() != null && GameStoreManager.getInstance().getUser().getPlayerType() == 1;
    }

    /**
     * An ID token is requested only when a non-empty web client id is set. Otherwise the client
     * asks for email and profile alone.
     */
    public static GoogleSignInClient googleApiClient(Context context) {
        if(GameStoreManager.getInstance().getWebClientId() != null && !GameStoreManager.getInstance().getWebClientId().isEmpty()) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(GameStoreManager.getInstance().getWebClientId())
                    .requestEmail()
                    .requestProfile()
                    .build();
            return GoogleSignIn.getClient(context, gso);
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        return GoogleSignIn.getClient(context, gso);

    }
    public static GoogleSignInAccount signInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Turns a zero-based position into a one-based file name: position 0 gives
     * player_icons/icon1.png.
     */
    public static String getPlayerImage(int position) {
       return "player_icons/icon"+(position+1)+".png";
    }

    /**
     * Sends nothing on SUCCESS. Otherwise it sends one event, whose label ends with the status
     * code, split by whether the user can resolve the problem.
     */
    public static void logGooglePlayServicesAvailable(Activity context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                SDKAnalyticsCommon.sendEvent(context, "isUserResolvableError", "isUserResolvableError", "isUserResolvableError_"+status);
            } else {
                SDKAnalyticsCommon.sendEvent(context, "UserUnResolvableError", "UserUnResolvableError", "UserUnResolvableError_"+status);
            }
        }
    }

    public static String generatePlayerName(String playerName, List<String> availableNames) {
        int nameMinLength = SDKRemoteConfigHelper.playerNameMinLength();
        int nameMaxLength = SDKRemoteConfigHelper.playerNameMaxLength();
        if(playerName == null) {
            playerName = "P@g";
        }

        if (playerName.contains("@")) {
            playerName = playerName.substring(0, playerName.indexOf("@")).replaceAll("[^a-zA-Z0-9]", "");
        } else {
            playerName = playerName.replaceAll("[^a-zA-Z0-9]", "");
        }

        if(playerName.length() > nameMaxLength) {
            playerName = playerName.substring(0, nameMaxLength);
        } else if(playerName.length() < nameMinLength) {
            while (playerName.length() < nameMinLength) {
                playerName += new Random().nextInt(10);
            }
        }

        // An empty list skips the uniqueness check and uses a three-digit suffix from 100 to 999.
        if(availableNames.size() == 0) {
            if(playerName.length() >= nameMinLength + 2 ) {
                playerName = playerName.substring(0, playerName.length() - 3);
            } else {
                playerName = playerName.substring(0, nameMinLength);
            }
            int end = 100 + new Random().nextInt( 900);
            playerName += end;
            return playerName;
        }

        if (playerName.length() >= nameMinLength + 3 ) {
            playerName = playerName.substring(0, playerName.length() - 4);
        } else {
            playerName = playerName.substring(0, nameMinLength);
        }

        int end = 1000 + new Random().nextInt( 9000);

        // Keeps drawing a suffix from 1000 to 9999 while the name plus that suffix is already in
        // availableNames.
        while ( availableNames.contains( playerName + end )) {
            end = 1000 + new Random().nextInt( 9000);
        }

        playerName += end;
        return playerName;
    }
}
