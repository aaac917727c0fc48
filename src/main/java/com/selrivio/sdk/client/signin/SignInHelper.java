/*
 * Signs players in through Firebase Authentication, either anonymously as a numbered guest or with
 * a Google account, then writes a player record to Firestore, caches it as JSON in shared
 * preferences and tells the host app. The guest path goes guestLogin, then a Firestore transaction
 * that bumps a shared counter, then the player record write, then the local save and the host
 * callbacks. The Google path goes from firebaseAuthWithGoogle to either a link or a sign-in, then
 * reuses the stored record or builds a new one through createNewUser's unique-name retries, and
 * ends in pushUserToServer and onSignInSuccess. onSignInSuccess moves an earlier guest's
 * leaderboard and friend data to the new uid and flags leaderboards for a forced sync. Preference
 * keys tie the steps together: one user JSON key per player type, one force-sync flag per
 * leaderboard id, and an old app version that must be stored before onSignInSuccess reads it.
 */
package com.selrivio.sdk.client.signin;

import com.google.gson.Gson;

import app.elo.GameStoreManager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.inappmarket.data.service.IAMHelperService;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.dao.ScoreManagerDao;
import com.selrivio.sdk.entity.EloLeaderBoard;
import com.selrivio.sdk.entity.Friend;
import com.selrivio.sdk.entity.GlobalEloLeaderBoard;
import com.selrivio.sdk.entity.LeaderBoardData;
import com.selrivio.sdk.entity.MonthlyLeaderBoard;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.entity.WeeklyLeaderBoard;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.fcm.FcmHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import app.log.AppExecutors;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKNetworkHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Has no fields and only static methods; all shared state lives in the GameStoreManager singleton,
 * in Firebase and in shared preferences.
 */
public class SignInHelper {

    /**
     * The sign-in flows below report their outcome through these two methods; isNewUser is true
     * when a fresh player record was created and false when an existing Firestore record was
     * reused.
     */
    public interface SignInCallback {
        void onSignInSuccess(boolean isNewUser);
        void onSignInFailure();
    }

    /**
     * Forwards unchanged to createNewUser, so the same prevPlayerNames list is passed through
     * every name-collision retry and keeps growing across attempts.
     */
    static void createNewUserAttempt(String playerName, List<String> prevPlayerNames, GoogleSignInAccount account,
                                     FirebaseUser fUser, Activity activity, SignInCallback callback) {
        createNewUser(playerName, prevPlayerNames, account, fUser, activity, callback);
    }

    /**
     * Lets the link-collision handler restart the Google flow with replaceFlag false, which skips
     * linking and goes straight to signInWithCredential.
     */
    static void firebaseAuthWithGoogleFlag(GoogleSignInAccount account, Activity activity,
                                           SignInCallback callback, boolean flag) {
        firebaseAuthWithGoogle(account,activity, callback, flag);
    }

    /**
     * Runs the post-sign-in migration and host notification; pushUserToServer calls it only after
     * the player record is written and saved locally.
     */
    static void notifySignInSuccess(boolean isNewUser) {
        onSignInSuccess(isNewUser);
    }
    /**
     * Forwards to pushUserToServer; createNewUser passes true here and the existing-record Google
     * path passes false.
     */
    static void pushUser(User user, boolean isNewUser, Activity activity,
                         SignInCallback callback) {
        pushUserToServer(user, isNewUser,activity,callback);
    }

    /**
     * Public entry for Google sign-in; replaceFlag true means a current anonymous user is first
     * linked to the Google credential, which keeps its uid and its guest record.
     */
    public static void firebaseAuthWithGoogle(GoogleSignInAccount acct, Activity activity,
                                              SignInCallback callback) {
        firebaseAuthWithGoogle(acct, activity,callback, true);
    }

    /**
     * Returns a per-install id kept in preferences; the first call, or any call after the stored
     * value is cleared, creates a random UUID and stores it, so later calls return the same
     * string.
     */
    public static String getDeviceId(Context context) {
        String deviceId = PrefDao.getStringVal(context,
                "pref_device_id");
        // Null and empty are treated alike, so an id saved as an empty string is replaced rather
        // than returned.
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            PrefDao.saveStringVal(context, "pref_device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * Gets the display name of the first provider that has one, else the user's own.
     */
    public static String getDisplayName(FirebaseUser fUser) {
        for (UserInfo user : fUser.getProviderData()) {
            if (user.getDisplayName() != null) {
                return user.getDisplayName();
            }
        }
        if (fUser.getDisplayName()!=null) {
            return fUser.getDisplayName();
        }
        // Fallback literal, so this method does not return null; a provider entry with a name wins
        // over the user's own name because providers are checked first.
        return "FB User";
    }

    /**
     * Uses the same search order as getDisplayName but returns null when neither a provider nor
     * the user has an email, so callers must handle null.
     */
    public static String getEmail(FirebaseUser fUser) {
        for (UserInfo user : fUser.getProviderData()) {
            if (user.getEmail() != null) {
                return user.getEmail();
            }
        }
        if (fUser.getEmail()!=null) {
            return fUser.getEmail();
        }
        return null;
    }

    /**
     * Uses the same search order again; the Uri is turned into a string, and an empty string
     * rather than null marks a missing photo.
     */
    public static String getPhotoUrl(FirebaseUser fUser) {
        for (UserInfo user : fUser.getProviderData()) {
            if (user.getPhotoUrl() != null) {
                return user.getPhotoUrl().toString();
            }
        }
        if (fUser.getPhotoUrl()!=null) {
            return fUser.getPhotoUrl().toString();
        }
        return "";
    }

    /**
     * Reads the cached user JSON for one player type: 1 reads the first guest key, 2 reads the v2
     * guest key, and any other value reads the signed-in key, mirroring how saveUser writes them;
     * returns null when nothing is stored.
     */
    public static User getUser(Context context, int playerType) {
        String userJson = null;
        if (playerType == 1) {
            userJson = PrefDao.getStringVal(context,
                    "pref_guest_user_data");
        } else if (playerType == 2) {
            userJson = PrefDao.getStringVal(context,
                    "pref_guest_user_data_v2");
        } else {
            userJson = PrefDao.getStringVal(context,
                    "pref_user_data");
        }
        User user = null;
        if (userJson != null && !userJson.isEmpty()) {
            Gson converter = new Gson();
            user = converter.fromJson(userJson, User.class);
            // Rejects a record of another type sitting under the chosen key; for example a type-0
            // user stored in pref_user_data and read with playerType 5 falls through to that same
            // key but returns null because 0 is not 5.
            if (user.getPlayerType() != playerType) {
                user = null;//Stored user is of another player type
            }
        }
        return user;
    }

    /**
     * Creates a guest player: signs in anonymously, takes the next number from a shared Firestore
     * counter to form a name like guest42, writes the player record, caches it under the v2 guest
     * key and notifies the host and the caller.
     */
    public static void guestLogin(final Activity activity, SignInCallback callback) {
        GameStoreManager.getInstance().getFirebaseAuth().signInAnonymously().addOnCompleteListener(
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Read after the anonymous sign-in has succeeded; its uid becomes both
                            // the player record id and the user's uid.
                            final FirebaseUser fUser = GameStoreManager.getInstance().getFirebaseAuth().getCurrentUser();
                            // Fixed at true for this path, whatever account the anonymous sign-in
                            // returned.
                            final boolean isNewUser = true;
                            // The name "guest" is only a placeholder until the transaction below
                            // sets the numbered name; playerType 2 makes saveUser and getUser use
                            // the v2 guest key.
                            final User user = new User.Builder()
                                    .uid(fUser.getUid())
                                    .playerName("guest")
                                    .sdkVersion(78)
                                    .appVersion(GameStoreManager.getInstance().getClientCallback().appVersion())
                                    .searchKey(("guest").toLowerCase())
                                    .fcmToken(FcmHelper.fcmToken(activity))
                                    .playerType(2).build();
                            // The boolean result is ignored; the image or avatar is filled in
                            // before the record is written so the stored record already carries
                            // it.
                            prePopulatePlayerImg(user);
                            //Get guest user name suffix from firestore as transactional unique id
                            SDKRemoteDatabaseHelper.firestoreDbInstance().runTransaction(
                                    new Transaction.Function<Void>() {
                                        @Override
                                        public Void apply(@NonNull Transaction transaction) {
                                            // The counter document is read before any write, as
                                            // Firestore transactions require; for example a stored
                                            // gid of 41 becomes 42 and the guest is named guest42.
                                            DocumentReference gameRef = SDKRemoteDatabaseHelper.lastGuestId();
                                            DocumentSnapshot snapshot = transaction.get(gameRef);
                                            long lastId;
                                            if (snapshot.exists()) {
                                                lastId = snapshot.getLong("gid");
                                                lastId = lastId + 1;
                                                transaction.update(gameRef,
                                                        "gid", lastId);
                                            } else {
                                                // With no counter document yet, numbering starts at
                                                // 1 and the document is created, so the first guest
                                                // is guest1.
                                                lastId = 1;
                                                Map map = new HashMap<String, Long>();
                                                map.put("gid", lastId);
                                                transaction.set(gameRef,
                                                        map);
                                            }
                                            //Set game scoped user details
                                            String playerName = "guest" + lastId;
                                            // Firestore may run this function again when the
                                            // counter changes at the same time, so these setters
                                            // can run more than once; the user object is only
                                            // written after the transaction commits, so it carries
                                            // the committed number.
                                            user.setPlayerName(playerName);
                                            user.setUserName(playerName);
                                            user.setSearchKey(playerName.toLowerCase());
                                            return null;
                                        }
                                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {
                                            // Written only after the counter is committed, so the
                                            // stored record already has its final guest name and
                                            // search key.
                                            SDKRemoteDatabaseHelper.playerRecord(fUser.getUid()).set(user)
                                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            // Player type 2 makes this write the v2 guest key,
                                                            // which onSignInSuccess later looks up to migrate
                                                            // the guest.
                                                            saveUser(activity, user);
                                                            // Only the global Elo leaderboards are flagged for a
                                                            // forced sync here, while onSignInSuccess flags
                                                            // every kind.
                                                            for (String id : GameStoreManager.getInstance().getClient()
                                                                    .globalEloLeaderboardIds()) {
                                                                PrefDao.saveBooleanValue(
                                                                        GameStoreManager.getInstance().getContext(),
                                                                        "pref_force_sync_leaderboard_" + id, true);
                                                            }
                                                            // The guest path passes 0 as the old app version and
                                                            // calls grantLoginReward directly. It skips
                                                            // onSignInSuccess, so no guest migration runs for a
                                                            // new guest.
                                                            GameStoreManager.getInstance().getClientCallback().onSignInSuccess(isNewUser, 0);
                                                            SDKAnalyticsCommon.sendCustomEvent(activity,"SigninSuccess",
                                                                    "GuestLogin","FireStore_SetUser","FireStore_SetUser_Success_2");
                                                            // The caller hears of success only after the host
                                                            // callback has run; the login reward is granted
                                                            // last.
                                                            callback.onSignInSuccess(isNewUser);
                                                            GameStoreManager.getInstance().grantLoginReward(isNewUser);
                                                        }
                                                    }).addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(@NonNull Exception e) {
                                                            SDKLoggingHelper.logException(SignInHelper.class.getSimpleName(), e);
                                                            SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailed",
                                                                    "GuestLogin","FS_SU_Fail","FS_SU_Fails_2");
                                                            callback.onSignInFailure();
                                                        }
                                                    });
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        // A failed transaction leaves no player record and no
                                        // local cache, and the caller is told of failure.
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            GameStoreManager.getInstance().getClientCallback().logException(SignInHelper.class.getSimpleName(), e);
                                            SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailed",
                                                    "GuestLogin","FS_GGI_Fail","FS_GGI_Fail");
                                            callback.onSignInFailure();
                                        }
                                    });
                        } else {
                            // The anonymous sign-in itself failed, so nothing was written remotely
                            // or locally.
                            GameStoreManager.getInstance().getClientCallback().logException(SignInHelper.class.getSimpleName(), task.getException());
                            SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailed",
                                    "GuestLogin","signInAnonymously","signInAnonymously");
                            callback.onSignInFailure();
                        }
                    }
                });
    }

    /**
     * Runs after a Google sign-in's record is stored: finds an earlier guest in the v2 key, else
     * the v1 key, moves its data to the current user or just flags a sync, then hands control to
     * the host with the stored old app version and grants the login reward.
     */
    private static void onSignInSuccess(boolean isNewUser) {
        final User user = GameStoreManager.getInstance()
                .getUser();
        User oldUser;
        //Get old guest user
        oldUser = getUser(GameStoreManager.getInstance().getContext(),
                2);
        if (oldUser == null) {
            //Get guest user v1 which is raw guest user
            oldUser = getUser(GameStoreManager.getInstance().getContext(),
                    1);
        }
        //Migrate old user data to new user
        if (oldUser != null) {
            // Equal uids occur after linkWithCredential, because linking keeps the anonymous uid;
            // the records already belong to this uid, so nothing is moved, the v2 cache is cleared
            // and every leaderboard kind is flagged for a forced sync.
            if (oldUser.getUid().equals(user.getUid())) {
                // Same user: clear the guest data and force a leaderboard sync
                PrefDao.saveStringVal(GameStoreManager.getInstance().getContext(),
                        "pref_guest_user_data_v2", null);
                // Each flag key is the prefix plus the id, for example lb1 gives
                // pref_force_sync_leaderboard_lb1; equal ids in different kinds share one key and
                // one flag.
                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .lifeTimeLeaderboardIds()) {
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }
                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .weeklyLeaderboardIds()) {
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }

                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .monthlyLeaderboardIds()) {
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }

                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .eloLeaderboardIds()) {
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }
                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .globalEloLeaderboardIds()) {
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }

            } else {
                //Migrate leaderboard data
                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .lifeTimeLeaderboardIds()) {
                    LeaderBoardData leaderBoardData = ScoreManagerDao.getLeaderBoardData(
                            oldUser.getUid(), leaderboardId);
                    if (leaderBoardData != null) {
                        leaderBoardData.setGuestRecordToMigrate(true);
                        ScoreManagerDao.insertLeaderBoardData(null, leaderBoardData);
                        // Lifetime and Elo records are deleted by their own id and uid, while
                        // weekly and monthly ones also need their period values to address the
                        // remote document.
                        SDKRemoteDatabaseHelper.leaderBoardRecord(leaderBoardData.getId(),
                                leaderBoardData.getuId()).delete();
                    }
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }

                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .weeklyLeaderboardIds()) {
                    // The record returned here supplies the week number and year that address the
                    // remote document deleted below.
                    WeeklyLeaderBoard weeklyLeaderBoard =
                            ScoreManagerDao.getRecentWeeklyLeaderBoard(oldUser.getUid(), leaderboardId);
                    if (weeklyLeaderBoard != null) {
                        weeklyLeaderBoard.setGuestRecordToMigrate(true);
                        ScoreManagerDao
                                .insertWeeklyLeaderBoard(null, weeklyLeaderBoard);
                        SDKRemoteDatabaseHelper.weeklyLeaderBoardRecord(weeklyLeaderBoard.getId(),
                                oldUser.getUid(), weeklyLeaderBoard.getWeekNum(), weeklyLeaderBoard.getYear()).delete();
                    }
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }

                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .monthlyLeaderboardIds()) {
                    // The month and year from this record address the remote monthly document
                    // deleted below.
                    MonthlyLeaderBoard monthlyLeaderBoard =
                            ScoreManagerDao.getRecentMonthlyLeaderBoard(oldUser.getUid(), leaderboardId);
                    if (monthlyLeaderBoard != null) {
                        monthlyLeaderBoard.setGuestRecordToMigrate(true);
                        ScoreManagerDao
                                .insertMonthlyLeaderBoard(null, monthlyLeaderBoard);
                        SDKRemoteDatabaseHelper.monthlyLeaderBoardRecord(monthlyLeaderBoard.getId(),
                                oldUser.getUid(), monthlyLeaderBoard.getMonth(), monthlyLeaderBoard.getYear()).delete();
                    }
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }

                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .eloLeaderboardIds()) {
                    // Elo and global Elo records follow the same pattern as the lifetime loop:
                    // marked, stored again locally, then the remote copy under the record's uid is
                    // deleted.
                    EloLeaderBoard eloLeaderBoard =
                            ScoreManagerDao.getEloLeaderBoard(oldUser.getUid(), leaderboardId);
                    if (eloLeaderBoard != null) {
                        eloLeaderBoard.setGuestRecordToMigrate(true);
                        ScoreManagerDao
                                .insertEloLeaderBoard(null, eloLeaderBoard);
                        SDKRemoteDatabaseHelper.eloLeaderBoardRecord(eloLeaderBoard.getId(),
                                eloLeaderBoard.getuId()).delete();
                    }
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }

                for (String leaderboardId : GameStoreManager.getInstance().getClient()
                        .globalEloLeaderboardIds()) {
                    GlobalEloLeaderBoard globalEloLeaderBoard =
                            ScoreManagerDao.getGlobalEloLeaderBoard(oldUser.getUid(), leaderboardId);
                    if (globalEloLeaderBoard != null) {
                        globalEloLeaderBoard.setGuestRecordToMigrate(true);
                        ScoreManagerDao
                                .insertGlobalEloLeaderBoard(null, globalEloLeaderBoard);
                        SDKRemoteDatabaseHelper.globalEloLeaderBoardRecord(globalEloLeaderBoard.getId(),
                                globalEloLeaderBoard.getuId()).delete();
                    }
                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                            "pref_force_sync_leaderboard_" + leaderboardId, true);
                }
                 /*
                Remove old guest user record and its locally stored data
                */
                if (oldUser.getPlayerType() == 2) {
                    SDKRemoteDatabaseHelper.playerRecord(
                            oldUser.getUid()).delete();
                    PrefDao.saveStringVal(GameStoreManager.getInstance().getContext(),
                            "pref_guest_user_data_v2", null);

                    //Copy the guest's friends to the signed-in user
                    PlayWithFriendsCache.getInstance().clearCache();
                    SDKRemoteDatabaseHelper.friendsListRecord(oldUser.getUid())
                            .orderBy("lastModificationTime", Query.Direction.DESCENDING).get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    // A failed or empty query is skipped without error; each
                                    // friend is written under the new uid with the same document
                                    // id, so running this again overwrites rather than duplicates.
                                    if(task.isSuccessful()){
                                        QuerySnapshot querySnapshot = task.getResult();
                                        if(querySnapshot!=null && !querySnapshot.isEmpty()){
                                            List<DocumentSnapshot> documentSnapshots = querySnapshot.getDocuments();
                                            for(DocumentSnapshot documentSnapshot : documentSnapshots){
                                                Friend friend = documentSnapshot.toObject(Friend.class);
                                                if(friend!=null){
                                                    SDKRemoteDatabaseHelper.friendsListRecord(user.getUid())
                                                            .document(friend.getId()).set(friend);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    // v1 guests are removed from a separate player record location and from the
                    // first guest key.
                    SDKRemoteDatabaseHelper.deprecatedGuestPlayerRecord(
                            oldUser.getUid()).delete();
                    PrefDao.saveStringVal(GameStoreManager.getInstance().getContext(),
                            "pref_guest_user_data", null);
                }
            }
        } else {
            //Force a sync of all leaderboards
            for (String leaderboardId : GameStoreManager.getInstance().getClient()
                    .lifeTimeLeaderboardIds()) {
                PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                        "pref_force_sync_leaderboard_" + leaderboardId, true);
            }
            for (String leaderboardId : GameStoreManager.getInstance().getClient()
                    .weeklyLeaderboardIds()) {
                PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                        "pref_force_sync_leaderboard_" + leaderboardId, true);
            }

            for (String leaderboardId : GameStoreManager.getInstance().getClient()
                    .monthlyLeaderboardIds()) {
                PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                        "pref_force_sync_leaderboard_" + leaderboardId, true);
            }

            for (String leaderboardId : GameStoreManager.getInstance().getClient()
                    .eloLeaderboardIds()) {
                PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                        "pref_force_sync_leaderboard_" + leaderboardId, true);
            }
            for (String leaderboardId : GameStoreManager.getInstance().getClient()
                    .globalEloLeaderboardIds()) {
                PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(),
                        "pref_force_sync_leaderboard_" + leaderboardId, true);
            }
        }
        //Onsignin needs to be handled by host
        GameStoreManager.getInstance().getClientCallback()
                .onSignInSuccess(isNewUser, PrefDao.getIntValue(GameStoreManager.getInstance().getContext(),
                        "pref_re_login_old_app_version"));
        // The reward is granted only after the host callback, on both the migration and the
        // no-guest paths.
        GameStoreManager.getInstance().grantLoginReward(isNewUser);
    }

    /**
     * Fills in the player image and avatar id when missing; returns false only when avatars are
     * supported, no avatar id is set and no free avatar product is available, and true in every
     * other case, even when no avatar matched.
     */
    public static boolean prePopulatePlayerImg(User user) {
        if(GameStoreManager.getInstance().getClient().isAvatarSupported()){
            if(SDKUiUtils.isEmpty(user.getAvatarId())) {
                List<IAMUserProduct> iamUserProductList =
                        IAMHelperService.INSTANCE.getClientSupportedFreeInventoryProducts(IAMProductType.AVATARS);
                // Leaves the user untouched so the caller can still write the record without an
                // avatar.
                if(iamUserProductList.isEmpty()){
                    return false;
                }
                // With no image yet, a random free avatar is chosen and its old image used; if the
                // host has none, a random icon is picked, for example nextInt returning 6 gives
                // player_icons/icon7.png, with indexes 1 to 24.
                if(SDKUiUtils.isEmpty(user.getPlayerImg())){
                    //pick a random one from the available avatars
                    IAMUserProduct iamUserProduct =
                            iamUserProductList.get(new Random().nextInt(iamUserProductList.size()));
                    String playerImg = GameStoreManager.getInstance().getClientCallback()
                            .avatarOldImage(iamUserProduct.getProductId());
                    user.setPlayerImg(
                            SDKUiUtils.isEmpty(playerImg) ?
                                    "player_icons/icon" + (new Random().nextInt(24) + 1) + ".png" : playerImg);
                    user.setAvatarId(iamUserProduct.getProductId());
                } else {
                    //playerImg is already set. migrate to avatar id
                    for (IAMUserProduct iamUserProduct : iamUserProductList) {
                        String playerImg = GameStoreManager.getInstance().getClientCallback()
                                .avatarOldImage(iamUserProduct.getProductId());
                        if (SDKUiUtils.isNotEmpty(playerImg) && playerImg.equals(user.getPlayerImg())) {
                            user.setAvatarId(iamUserProduct.getProductId());
                            return true;
                        }
                    }
                }
            }
        } else {
            // Without avatar support only the image is filled in, using the same random 1 to 24
            // icon, and an existing image is kept.
            if (SDKUiUtils.isEmpty(user.getPlayerImg())) {
                user.setPlayerImg("player_icons/icon" + (new Random().nextInt(24) + 1) + ".png");
            }
        }
        return true;
    }

    /**
     * Writes the whole user document under its uid, replacing any existing one, then caches it
     * locally, runs the post-sign-in steps and tells the caller; a write failure is logged and
     * reported without retry.
     */
    private static void pushUserToServer(final User user, final boolean isNewUser, final Activity activity,
                                         final SignInCallback callback) {
        SDKRemoteDatabaseHelper.playerRecord(user.getUid()).set(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Saved before notifySignInSuccess so the local cache already holds the
                        // new user while migration runs; the caller's callback comes after the
                        // host callback and the reward.
                        saveUser(activity, user);
                        notifySignInSuccess(isNewUser);
                        SDKAnalyticsCommon.sendCustomEvent(activity,"SigninSuccess",
                                "Login","FireStore_SetUser","FireStore_SetUser_Success_"+user.getPlayerType());
                        callback.onSignInSuccess(isNewUser);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        SDKLoggingHelper.logException(SignInHelper.class.getSimpleName(), e);
                        SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailed",
                                "Login","FS_SU_Fail","FS_SU_Fail_"+user.getPlayerType()+user.getEmailId());
                        callback.onSignInFailure();
                    }
                });
    }

    /**
     * Serializes the whole user with Gson and picks the key by player type as getUser reads it: 1
     * and 2 go to the guest keys, 0 and any other type go to pref_user_data, and each save
     * overwrites the previous value.
     */
    public static void saveUser(Context context, User user) {
        /* JSON encoding to store user data and save in shared pref */
        Gson jsonConverter = new Gson();
        String userData = jsonConverter.toJson(user);
        if (user.getPlayerType() == 1) {
            PrefDao.saveStringVal(context,
                    "pref_guest_user_data", userData);
        } else if (user.getPlayerType() == 2) {
            PrefDao.saveStringVal(context,
                    "pref_guest_user_data_v2", userData);
        } else {
            PrefDao.saveStringVal(context,
                    "pref_user_data", userData);
        }
    }

    /**
     * Builds a type-0 player from the Google account and Firebase user, then checks Firestore for
     * a player with the same lowercase search key; a free name is written through pushUser, a
     * taken one triggers a retry with a newly generated name until the attempt limit is passed.
     */
    private static void createNewUser(String playerName, List<String> prevPlayerNames,
                                      GoogleSignInAccount account,
                                      FirebaseUser fUser, Activity activity,
                                      SignInCallback callback) {
        // userName and emailId come straight from the Firebase user rather than from the provider
        // search helpers above; a missing photo is stored as an empty string.
        final User user = new User.Builder()
                .uid(fUser.getUid())
                .gid(account.getId())
                .playerName(playerName)
                .sdkVersion(78)
                .appVersion(GameStoreManager.getInstance().getClientCallback().appVersion())
                .searchKey(playerName.toLowerCase())
                .fcmToken(FcmHelper.fcmToken(activity))
                .userName(fUser.getDisplayName())
                .emailId(fUser.getEmail())
                .playerType(0)
                .userImageUrl(fUser.getPhotoUrl() != null ?
                        fUser.getPhotoUrl().toString() : "").build();
        prePopulatePlayerImg(user);
        // Uniqueness is judged by the lowercase search key, so names that differ only in letter
        // case count as taken.
        SDKRemoteDatabaseHelper.playersTable()
                .whereEqualTo("searchKey",
                        playerName.toLowerCase()).get().addOnCompleteListener(
                new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot snapshot = task.getResult();
                            // A taken name is added to the list before checking the limit; with a
                            // limit of 3 the list reaches sizes 1, 2 and 3 with a retry each time,
                            // and at size 4 the sign-in fails, so up to four names are tried.
                            if (snapshot != null && !snapshot.isEmpty()) {
                                prevPlayerNames.add(playerName);
                                SDKAnalyticsCommon.sendCustomEvent(activity,"UniquePlayerIdGenerateReAttempt",
                                        "Login","CreateNewUser","UniquePlayerIdGenerateReAttemptGO_" + user.getEmailId()+"_attempt_"+prevPlayerNames.size());
                                //Already exists , try again!
                                if (prevPlayerNames.size() <= SDKRemoteConfigHelper.playerNameGenerateMaxAttempts()) {
                                    createNewUserAttempt(GameServiceUtils.generatePlayerName(account.getEmail(),
                                            prevPlayerNames), prevPlayerNames, account, fUser, activity, callback);
                                } else {
                                    SDKAnalyticsCommon.sendCustomEvent(activity,"UniquePlayerIdGenerateMaxAttempt",
                                            "Login","CreateNewUser","UniquePlayerIdGenerateMaxAttemptGO_" + user.getEmailId());
                                    //Failed
                                    callback.onSignInFailure();
                                }
                            } else {
                                // The name is added even when it is free, so the attempt count in
                                // the event matches the number of tries, for example _attempt_1
                                // when the first name is unique.
                                prevPlayerNames.add(playerName);
                                SDKAnalyticsCommon.sendCustomEvent(activity,"UniquePlayerIdGenerated",
                                        "Login","CreateNewUser","UniquePlayerIdGeneratedGO_" + user.getEmailId()+"_attempt_"+prevPlayerNames.size());
                                // isNewUser is true here, so the host and the caller are told a
                                // fresh record was created.
                                pushUser(user, true, activity, callback); //Push user from local
                            }
                        } else {
                            // A failed query ends the sign-in without retrying, unlike a taken
                            // name.
                            SDKLoggingHelper.logException(SignInHelper.class.getSimpleName(), task.getException());
                            SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailed",
                                    "Login","CreateNewUser","CreateNewUserGO_" + user.getEmailId());
                            callback.onSignInFailure();
                        }
                    }
                });
    }

    /**
     * Signs in to Firebase with the Google account, linking it to the current
     * anonymous user when allowed.
     */
    private static void firebaseAuthWithGoogle(GoogleSignInAccount acct, final Activity activity,
                                               final SignInCallback callback,
                                               final boolean replaceFlag) {
        // Builds the credential from the Google ID token alone; the access token argument is null.
        final AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        final FirebaseUser currentUser = GameServiceUtils.firebaseUser();
        // Linking is tried only when someone is signed in, that user is anonymous and replaceFlag
        // is set; any other case, including the collision retry, signs in directly.
        if (currentUser != null && currentUser.isAnonymous() && replaceFlag) {
            GameStoreManager.getInstance().getFirebaseAuth().getCurrentUser().linkWithCredential(credential).addOnCompleteListener(activity,
                    new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                final FirebaseUser fUser = GameStoreManager.getInstance().getFirebaseAuth().getCurrentUser();
                                // Linking keeps the anonymous uid, so the new type-0 record
                                // written later replaces the guest document at that uid, and
                                // onSignInSuccess then finds the v2 guest with the same uid.
                                createNewUserAttempt(GameServiceUtils.generatePlayerName(acct.getEmail(), new ArrayList<String>()),
                                        new ArrayList<String>(), acct, fUser, activity, callback);
                            } else {
                                SDKLoggingHelper.logException(SignInHelper.class.getSimpleName(), task.getException());
                                // A collision means the Google account already belongs to another
                                // Firebase user, so the flow restarts with replaceFlag false and
                                // signs into that user; the uids then differ and onSignInSuccess
                                // moves the guest's data.
                                if (task.getException() instanceof FirebaseAuthUserCollisionException) {
                                    SDKAnalyticsCommon.sendCustomEvent(activity,"LinkWithCredential",
                                            "Login","LinkWithCredential_Failed","LinkWithCredentialGo_Failed");
                                    firebaseAuthWithGoogleFlag(acct, activity, callback, false);
                                } else {
                                    SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailed",
                                            "Login","MAuth_Failed",
                                            "MAuthGO_Failed");
                                    callback.onSignInFailure();
                                }
                            }
                        }
                    });
        } else {
            // Signs in with the credential and then decides between an existing player and a new
            // one by looking for a record under the signed-in uid.
            GameStoreManager.getInstance().getFirebaseAuth().signInWithCredential(credential)
                    .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                final FirebaseUser fUser = GameStoreManager.getInstance().getFirebaseAuth().getCurrentUser();
                                // Source.SERVER reads the document from the server, not the local
                                // cache, so a cached copy alone cannot decide whether the player
                                // exists; when the server cannot be reached the read fails and the
                                // failure branch runs.
                                SDKRemoteDatabaseHelper.playerRecord(fUser.getUid()).get(Source.SERVER)
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot snapshot = task.getResult();
                                                    final User user;
                                                    if (snapshot != null && snapshot.exists()) {
                                                        user = snapshot.toObject(User.class);
                                                    } else {
                                                        user = null;
                                                    }
                                                    if (user != null) {
                                                        // A stored email is kept if present, while the
                                                        // display name and photo from the Firebase user
                                                        // overwrite the stored ones whenever they are
                                                        // available.
                                                        if (user.getEmailId() == null) {
                                                            user.setEmailId(fUser.getEmail());
                                                        }
                                                        if (!SDKUiUtils.isEmpty(fUser.getDisplayName())) {
                                                            user.setUserName(fUser.getDisplayName());
                                                        }
                                                        if (fUser.getPhotoUrl() != null) {
                                                            user.setUserImageUrl(fUser.getPhotoUrl().toString());
                                                        }
                                                        // Must run before appVersion is overwritten below;
                                                        // onSignInSuccess reads this key and passes the
                                                        // value to the host as the app version the player
                                                        // last used.
                                                        PrefDao.saveIntVal(activity,
                                                                "pref_re_login_old_app_version",
                                                                user.getAppVersion());
                                                        prePopulatePlayerImg(user);
                                                        user.setFcmToken(FcmHelper
                                                                .fcmToken(activity));
                                                        user.setSdkVersion(78);
                                                        user.setAppVersion(GameStoreManager.getInstance().getClientCallback().appVersion());
                                                        pushUser(user, false, activity,
                                                                callback);
                                                    } else {
                                                        // No record under this uid, so a fresh player is
                                                        // created with a generated unique name.
                                                        createNewUserAttempt(GameServiceUtils.generatePlayerName(acct.getEmail(), new ArrayList<String>()),
                                                                new ArrayList<String>(), acct, fUser, activity, callback);
                                                    }
                                                } else {
                                                    // The network probe runs on the executor so the
                                                    // listener does not wait for it; it only chooses
                                                    // which analytics event to send, and the failure
                                                    // callback below does not wait for the result.
                                                    AppExecutors.threadPoolExecutor.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (SDKNetworkHelper.isGoogleAvailable()) {
                                                                SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailedGoogleAvailable",
                                                                        "Login","FS_UID_Fail","FS_UID_FailGO_" + fUser.getEmail());
                                                            } else {
                                                                SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailedGoogleNotAvailable",
                                                                        "Login","FS_UID_Fail","FS_UID_FailGO_" + fUser.getEmail());
                                                            }
                                                        }
                                                    });
                                                    SDKLoggingHelper.logException(SignInHelper.class.getSimpleName(), task.getException());
                                                    SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailed",
                                                            "Login","FS_UID_Fail","FS_UID_FailGO_" + fUser.getEmail());
                                                    callback.onSignInFailure();
                                                }
                                            }
                                        });

                            } else {
                                // Authentication itself failed, so a short error toast is shown
                                // and the caller is told of failure.
                                SDKLoggingHelper.logException(SignInHelper.class.getSimpleName(), task.getException());
                                Toast.makeText(activity, activity.getResources().getString(R.string.mauth_login_error),
                                        Toast.LENGTH_SHORT).show();
                                SDKAnalyticsCommon.sendCustomEvent(activity,"SigninFailed",
                                        "Login","MAuth_Failed","MAuthGO_Failed");
                                callback.onSignInFailure();
                            }
                        }
                    });
        }
    }

}
