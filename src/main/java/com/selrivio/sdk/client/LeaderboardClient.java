/*
 * Keeps the signed-in player's lifetime, weekly, monthly, rating and global-rating board records
 * in a local store and reconciles them with one server document per player and board. Submitting a
 * result queues a pending entry through ScoreManagerDao and starts a sync. The sync reads the
 * server copy, lets a local board marked for upload win, folds in queued entries and guest
 * records, refreshes profile fields and writes back when anything changed. A per-board preference
 * flag forces a sync and is cleared after a successful round. Readers return the local board, or
 * an empty one built for the current user.
 */
package com.selrivio.sdk.client;

import com.google.gson.Gson;

import app.elo.GameStoreManager;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.selrivio.inappmarket.data.local.IAMPrefDao;
import com.selrivio.sdk.callback.LeaderboardCallback;
import com.selrivio.sdk.client.leaderboard.LeaderboardActivity;
import com.selrivio.sdk.client.matchresult.OnlineMatchResultActivity;
import com.selrivio.sdk.dao.ScoreManagerDao;
import com.selrivio.sdk.entity.EloLeaderBoard;
import com.selrivio.sdk.entity.GlobalEloLeaderBoard;
import com.selrivio.sdk.entity.LeaderBoardData;
import com.selrivio.sdk.entity.LeaderboardType;
import com.selrivio.sdk.entity.MonthlyLeaderBoard;
import com.selrivio.sdk.entity.OnlinePendingScore;
import com.selrivio.sdk.entity.SDKGameResult;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.entity.WeeklyLeaderBoard;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.DateUtils;
import com.selrivio.sdk.utils.ELOUtils;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Source;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Most state lives outside the instance. The user, server time and per-game configuration come
 * from the GameStoreManager singleton, boards and queued entries from the static ScoreManagerDao,
 * and flags from preferences. Two instances therefore see and change the same boards; only their
 * callbacks differ.
 */
public class LeaderboardClient implements Client {

    /**
     * Used for the login check, for reading the force-sync flag and as the source of the Intents.
     * Writes of that flag and of the signed-out rating record go through the GameStoreManager
     * context instead.
     */
    private final Context context;
    /**
     * Optional listener for sync outcomes; it is null when the one-argument constructor is used,
     * and every notification site checks for that. One sync can report more than once: the monthly
     * and weekly syncs report once per period they process, and submitScore starts three syncs. A
     * caller should therefore not treat the first onComplete as the end of all work.
     */
    private LeaderboardCallback callback;

    /**
     * Without a callback, sync results show only through logging and the local store.
     */
    public LeaderboardClient(Context context) {
        this.context = context;
    }

    /**
     * The callback given here receives onComplete or onFailure from every sync this instance
     * starts, including those started by submitScore, submitElo and submitGlobalElo.
     */
    public LeaderboardClient(Context context, LeaderboardCallback leaderboardCallback) {
        this.context = context;
        this.callback = leaderboardCallback;
    }

    /**
     * Starting rating board for a player with no local row. score and hScore both take the
     * client's initialElo and mCount is 0, so the first rating computation in submitElo starts
     * from the configured initial rating; with an initialElo of 1200, both fields are 1200. The
     * name and image are copied from the user at build time.
     */
    private EloLeaderBoard buildEmptyEloLeaderboard(String id, User user) {
        return new EloLeaderBoard.Builder().id(id).uId(user.getUid())
                .pName(user.getPlayerName())
                .img(user.getPlayerImg())
                .score(GameStoreManager.getInstance().getClient().initialElo())
                .hScore(GameStoreManager.getInstance().getClient().initialElo())
                .mCount(0)
                .build();
    }

    /**
     * Same seeding as the per-variant rating board, built as the global type so it can be stored
     * with insertGlobalEloLeaderBoard and merged with a signed-out record.
     */
    private GlobalEloLeaderBoard buildEmptyGlobalEloLeaderboard(String id, User user) {
        return new GlobalEloLeaderBoard.Builder().id(id).uId(user.getUid())
                .pName(user.getPlayerName())
                .img(user.getPlayerImg())
                .score(GameStoreManager.getInstance().getClient().initialElo())
                .hScore(GameStoreManager.getInstance().getClient().initialElo())
                .mCount(0)
                .build();
    }

    /**
     * Starting lifetime board: score and the wCnt, lCnt and dCnt counters are all zero, so
     * applying queued entries with consume starts from nothing.
     */
    private LeaderBoardData buildEmptyLieTimeLeaderboard(String id, User user) {
        return new LeaderBoardData.Builder().id(id).uId(user.getUid())
                .pName(user.getPlayerName())
                .img(user.getPlayerImg())
                .score(0)
                .wCnt(0)
                .lCnt(0)
                .dCnt(0)
                .build();
    }

    /**
     * Starting board for one month, with the month and year stamped on it so it lands in that
     * period's row. In this class, month values come from Calendar.MONTH, where January is 0, so a
     * board for the third month carries month 2.
     */
    private MonthlyLeaderBoard buildEmptyMonthlyLeaderBoard(String id, User user, int month, int year) {
        return new MonthlyLeaderBoard.Builder().id(id).uId(user.getUid())
                .pName(user.getPlayerName())
                .img(user.getPlayerImg())
                .score(0)
                .wCnt(0)
                .lCnt(0)
                .dCnt(0)
                .month(month)
                .year(year)
                .build();
    }

    /**
     * Starting board for one week, stamped with the week and year in the Calendar.WEEK_OF_YEAR and
     * Calendar.YEAR numbering that submitScore uses when it queues entries.
     */
    private WeeklyLeaderBoard buildEmptyWeeklyLeaderBoard(String id, User user, int week, int year) {
        return new WeeklyLeaderBoard.Builder().id(id).uId(user.getUid())
                .pName(user.getPlayerName())
                .img(user.getPlayerImg())
                .score(0)
                .wCnt(0)
                .lCnt(0)
                .dCnt(0)
                .weekNum(week)
                .year(year)
                .build();
    }

    /**
     * Returns null when there is no user. Otherwise it builds the rating board for the current
     * user and variant from the local store, or an empty one at the initial rating when no row
     * exists. Queued entries are applied only to the returned object and never saved, so calling
     * this leaves the store unchanged and the queue waits for the next sync to fold in and clear.
     */
    private EloLeaderBoard eloLeaderBoardLocal(boolean applyPendingUpSync, int gameVariant) {
        User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return null;
        }
        // Each game variant maps to its own board id, and that id also keys the queue of pending
        // entries, so variants never share results.
        String id = GameStoreManager.getInstance().getClient().eloLeaderboardId(gameVariant);
        EloLeaderBoard boardData = ScoreManagerDao.getEloLeaderBoard(myData.getUid(), id);
        if (null == boardData) {
            boardData = buildEmptyEloLeaderboard(id, myData);
        }
        // submitElo asks for this so a new rating is computed from the score including results
        // still in the queue. Without it, two results submitted before a sync would both be rated
        // against the same stored score.
        if (applyPendingUpSync) {
            List<OnlinePendingScore> onlineScores = ScoreManagerDao.getUserOnlineScoreUpSync(id);
            if (onlineScores.size() > 0) {
                for (OnlinePendingScore sd : onlineScores) {
                    boardData.consume(sd);
                }
            }
        }
        return boardData;
    }

    /**
     * Unlike the per-variant reader, a missing user does not yield null; the signed-out record
     * from preferences is returned instead, so submitGlobalElo can rate a game before sign-in.
     * With a user present, the local row, the empty fallback and the optional queue application
     * work as in eloLeaderBoardLocal.
     */
    private GlobalEloLeaderBoard globalEloLeaderBoardLocal(boolean applyPendingUpSync, int gameVariant) {
        User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return globalEloLeaderBoardWithoutSignIn(gameVariant);
        }
        String id = GameStoreManager.getInstance().getClient().globalEloLeaderboardId(gameVariant);
        GlobalEloLeaderBoard boardData = ScoreManagerDao.getGlobalEloLeaderBoard(myData.getUid(), id);
        if (null == boardData) {
            boardData = buildEmptyGlobalEloLeaderboard(id, myData);
        }
        if (applyPendingUpSync) {
            List<OnlinePendingScore> onlineScores = ScoreManagerDao.getUserOnlineScoreUpSync(id);
            if (onlineScores.size() > 0) {
                for (OnlinePendingScore sd : onlineScores) {
                    boardData.consume(sd);
                }
            }
        }
        return boardData;
    }

    private GlobalEloLeaderBoard globalEloLeaderBoardWithoutSignIn() {
        return globalEloLeaderBoardWithoutSignIn(GameStoreManager.getInstance().getClient().defaultGameVariant());
    }

    /**
     * Reconciles one rating board with its server document. It returns at once and does all the
     * work in the read's completion listener; with no user it returns without reporting anything.
     * The steps run in order: choose between the server and local copy, fold in the queue, handle
     * a guest record, refresh profile fields, then either push or just store.
     */
    private void syncEloLeaderboard(String id) {
        final User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return;
        }
        try {
            final DocumentReference dbRef = SDKRemoteDatabaseHelper.eloLeaderBoardRecord(id, myData.getUid());
            // Source.SERVER makes the read fail rather than fall back to the local Firestore
            // cache. An offline attempt therefore ends in onFailure and leaves the queue and flags
            // in place for a later call, instead of merging against stale data.
            dbRef.get(Source.SERVER).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    try {
                        if (task.isSuccessful()) {
                            DocumentSnapshot data = task.getResult();
                            // The queue is read inside the listener, after the server has
                            // answered, so entries recorded while the read was in flight are
                            // included in this round.
                            List<OnlinePendingScore> onlineScores = ScoreManagerDao.getUserOnlineScoreUpSync(id);
                            // A missing document gives null, meaning the player has no server
                            // record for this board yet.
                            EloLeaderBoard downLoadBoard = (data != null && data.exists()) ? data.toObject(EloLeaderBoard.class) : null;
                            EloLeaderBoard pendingBoard = ScoreManagerDao.getEloLeaderBoard(myData.getUid(), id);
                            // The local row replaces the server copy when it still carries unsent
                            // changes or when the server has nothing; otherwise the server copy
                            // wins, so a board changed elsewhere comes down. For example, an
                            // unmarked local 1200 against a server 1250 keeps 1250, while a marked
                            // local 1230 is kept and later pushed over the 1250.
                            if (pendingBoard != null && (pendingBoard.upSyncPending() || downLoadBoard == null)) {
                                downLoadBoard = pendingBoard;
                            }
                            // Queued entries are folded into whichever board was chosen, building
                            // an empty one if none exists. The queue is deleted once its entries
                            // are in the board, so they are not applied twice. The board is saved
                            // with its upload mark, which survives a failed push, so
                            // checkForLeaderboardUpSyncDownSync will retry from the stored board.
                            if (onlineScores.size() > 0) {
                                if (downLoadBoard == null) {
                                    downLoadBoard = buildEmptyEloLeaderboard(id, myData);
                                }
                                for (OnlinePendingScore sd : onlineScores) {
                                    downLoadBoard.consume(sd);
                                }
                                ScoreManagerDao.deleteUpSyncData(null, id);
                                downLoadBoard.setUpSyncPending(true);
                                ScoreManagerDao.insertEloLeaderBoard(null, downLoadBoard);
                            }
                            // A record left by a guest session for this board is merged only when
                            // no server, local or queued board exists; the merged board is then
                            // saved marked for upload. The guest row is deleted in either case, so
                            // it is considered once.
                            EloLeaderBoard toMigrate = ScoreManagerDao.getGuestEloLeaderBoardToMigrate(myData.getUid(), id);
                            if (toMigrate != null) {
                                if (downLoadBoard == null) {
                                    downLoadBoard = buildEmptyEloLeaderboard(id, myData);
                                    downLoadBoard.merge(toMigrate);
                                    downLoadBoard.setUpSyncPending(true);
                                    ScoreManagerDao.insertEloLeaderBoard(null, downLoadBoard);
                                }
                                ScoreManagerDao.deleteEloLeaderBoard(null, toMigrate.getuId(), id);
                            }
                            // Profile fields are compared with the current user and copied over
                            // when the name, image or avatar differs, which also marks the board
                            // so the server copy shows the new profile. The comparisons call
                            // equals on the user's values, so a null name, image or avatar on the
                            // user throws and the round ends in onFailure through the catch below.
                            if (downLoadBoard != null && (!myData.getPlayerName().equals(downLoadBoard.getpName())
                                    || !myData.getPlayerImg().equals(downLoadBoard.getImg())
                                    || !myData.getAvatarId().equals(downLoadBoard.getAvatarId()))) {
                                downLoadBoard.setpName(myData.getPlayerName());
                                downLoadBoard.setImg(myData.getPlayerImg());
                                downLoadBoard.setAvatarId(myData.getAvatarId());
                                downLoadBoard.setUpSyncPending(true);
                                ScoreManagerDao.insertEloLeaderBoard(null, downLoadBoard);
                            }
                            // The mark is cleared on the object before it is written, so the copy
                            // stored after a successful write is no longer marked. If the write
                            // fails, the row saved earlier with its mark stays in the store, and
                            // the board is pushed again on the next check.
                            if (downLoadBoard != null) {
                                if (downLoadBoard.upSyncPending()) {
                                    downLoadBoard.setUpSyncPending(false);
                                    EloLeaderBoard leaderBoardDataToPush = downLoadBoard;
                                    // set replaces the whole server document with the local board
                                    // rather than updating single fields.
                                    dbRef.set(downLoadBoard).
                                            addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // The unmarked copy is stored and the force flag
                                                    // cleared only after the server accepts the board,
                                                    // so a failed write leaves both the mark and the
                                                    // flag for a retry.
                                                    ScoreManagerDao.insertEloLeaderBoard(null, leaderBoardDataToPush);
                                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                                    if (callback != null) {
                                                        callback.onComplete(null);
                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        }
                                    });
                                } else {
                                    // Nothing to upload: the chosen board, typically the server
                                    // copy, is stored so the local row mirrors the server, and the
                                    // round counts as complete.
                                    ScoreManagerDao.insertEloLeaderBoard(null, downLoadBoard);
                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                    if (callback != null) {
                                        callback.onComplete(null);
                                    }
                                }
                            } else {
                                // Neither side has a board and nothing was queued or migrated, so
                                // there is nothing to store; the round is only reported as
                                // complete.
                                if (callback != null) {
                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                    callback.onComplete(null);
                                }
                            }
                        } else {
                            // The server read failed. The queue, the local marks and the force
                            // flag are untouched, so the next check retries.
                            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), task.getException());
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while merging ends the round as a failure. Local writes
                        // done before the throw are not rolled back; for example, a deleted queue
                        // whose board was already saved stays that way.
                        SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while building the document reference or starting the read, which
            // happen before any listener exists.
            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Same reconciliation as the per-variant rating sync, with one more source. Games rated while
     * signed out, which submitGlobalElo keeps as JSON in preferences, seed the board when nothing
     * else exists.
     */
    private void syncGlobalEloLeaderboard(String id) {
        final User user = GameStoreManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        try {
            final DocumentReference dbRef = SDKRemoteDatabaseHelper.globalEloLeaderBoardRecord(id, user.getUid());
            dbRef.get(Source.SERVER).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    try {
                        if (task.isSuccessful()) {
                            DocumentSnapshot data = task.getResult();
                            List<OnlinePendingScore> onlineScores = ScoreManagerDao.getUserOnlineScoreUpSync(id);
                            GlobalEloLeaderBoard downLoadBoard = (data != null && data.exists()) ? data.toObject(GlobalEloLeaderBoard.class) : null;
                            GlobalEloLeaderBoard pendingBoard = ScoreManagerDao.getGlobalEloLeaderBoard(user.getUid(), id);
                            // Same choice as in the rating sync: an unsent local row or a missing
                            // server document makes the local row win.
                            if (pendingBoard != null && (pendingBoard.upSyncPending() || downLoadBoard == null)) {
                                downLoadBoard = pendingBoard;
                            }
                            if (onlineScores.size() > 0) {
                                if (downLoadBoard == null) {
                                    downLoadBoard = buildEmptyGlobalEloLeaderboard(id, user);
                                }
                                for (OnlinePendingScore sd : onlineScores) {
                                    downLoadBoard.consume(sd);
                                }
                                ScoreManagerDao.deleteUpSyncData(null, id);
                                downLoadBoard.setUpSyncPending(true);
                                ScoreManagerDao.insertGlobalEloLeaderBoard(null, downLoadBoard);
                            }
                            // As in the rating sync, a guest record is merged only when no board
                            // exists yet, and the guest row is deleted either way. This runs
                            // before the signed-out step below, so when both a guest record and a
                            // signed-out record exist, only the guest record seeds the board.
                            GlobalEloLeaderBoard toMigrate = ScoreManagerDao.getGuestGlobalEloLeaderBoardToMigrate(user.getUid(), id);
                            if (toMigrate != null) {
                                if (downLoadBoard == null) {
                                    downLoadBoard = buildEmptyGlobalEloLeaderboard(id, user);
                                    downLoadBoard.merge(toMigrate);
                                    downLoadBoard.setUpSyncPending(true);
                                    ScoreManagerDao.insertGlobalEloLeaderBoard(null, downLoadBoard);
                                }
                                ScoreManagerDao.deleteGlobalEloLeaderBoard(null, toMigrate.getuId(), id);
                            }
                            // With no server, local or guest board, the record kept while signed
                            // out becomes the starting point. The record stored under this board's
                            // id is read, or one is built at the initial rating when nothing is
                            // stored. The result is merged into a fresh board for this user and
                            // pushed.
                            if (null == downLoadBoard) {
                                String stored = PrefDao.getStringVal(GameStoreManager.getInstance().getContext(), "p_gelo_without_signin_" + id);
                                GlobalEloLeaderBoard gElo = (null == stored || stored.isEmpty())
                                        ? new GlobalEloLeaderBoard.Builder().id(id)
                                                .score(GameStoreManager.getInstance().getClient().initialElo())
                                                .hScore(GameStoreManager.getInstance().getClient().initialElo())
                                                .mCount(0)
                                                .build()
                                        : new Gson().fromJson(stored, GlobalEloLeaderBoard.class);
                                // A parse that yields null skips this step and leaves the board
                                // unset.
                                if (null != gElo) {
                                    downLoadBoard = buildEmptyGlobalEloLeaderboard(id, user);
                                    downLoadBoard.merge(gElo);
                                    downLoadBoard.setUpSyncPending(true);
                                    ScoreManagerDao.insertGlobalEloLeaderBoard(null, downLoadBoard);
                                    // The stored record is overwritten with null once merged, so
                                    // the same signed-out games are not added to the board again
                                    // on a later sync.
                                    PrefDao.saveStringVal(GameStoreManager.getInstance().getContext(), "p_gelo_without_signin_" + id, null);
                                }
                            }
                            // The profile refresh and the push-or-store step below follow the
                            // rating sync exactly, using the global insert method.
                            if (downLoadBoard != null && (!user.getPlayerName().equals(downLoadBoard.getpName())
                                    || !user.getPlayerImg().equals(downLoadBoard.getImg())
                                    || !user.getAvatarId().equals(downLoadBoard.getAvatarId()))) {
                                downLoadBoard.setpName(user.getPlayerName());
                                downLoadBoard.setImg(user.getPlayerImg());
                                downLoadBoard.setAvatarId(user.getAvatarId());
                                downLoadBoard.setUpSyncPending(true);
                                ScoreManagerDao.insertGlobalEloLeaderBoard(null, downLoadBoard);
                            }
                            if (downLoadBoard != null) {
                                if (downLoadBoard.upSyncPending()) {
                                    downLoadBoard.setUpSyncPending(false);
                                    GlobalEloLeaderBoard leaderBoardDataToPush = downLoadBoard;
                                    dbRef.set(downLoadBoard).
                                            addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // The copy stored after success is the unmarked
                                                    // board, matching what the server now holds.
                                                    ScoreManagerDao.insertGlobalEloLeaderBoard(null, leaderBoardDataToPush);
                                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                                    if (callback != null) {
                                                        callback.onComplete(null);
                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        }
                                    });
                                } else {
                                    ScoreManagerDao.insertGlobalEloLeaderBoard(null, downLoadBoard);
                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                    if (callback != null) {
                                        callback.onComplete(null);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                    callback.onComplete(null);
                                }
                            }
                        } else {
                            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), task.getException());
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    } catch (Exception e) {
                        SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            });
        } catch (Exception e) {
            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Reconciles the lifetime board. It differs from the rating syncs in three ways: a guest
     * record is merged even into an existing board, the callback receives the board instead of
     * null, and a first download of a server board with no local row is reported as a restore.
     */
    private void syncLifeTimeLeaderboard(String id) {
        final User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return;
        }
        try {
            final DocumentReference dbRef = SDKRemoteDatabaseHelper.leaderBoardRecord(id, myData.getUid());
            dbRef.get(Source.SERVER).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    try {
                        if (task.isSuccessful()) {
                            DocumentSnapshot data = task.getResult();
                            List<OnlinePendingScore> onlineScores = ScoreManagerDao.getUserOnlineScoreUpSync(id);
                            LeaderBoardData downLoadBoard = (data != null && data.exists()) ? data.toObject(LeaderBoardData.class) : null;
                            LeaderBoardData pendingBoard = ScoreManagerDao.getLeaderBoardData(myData.getUid(), id);
                            // Set when the device has no local row but the server has one, meaning
                            // the server copy is being brought down here for the first time. The
                            // badges preference is written at once, while GameStoreManager is told
                            // of the restore at the end of this handler, after the store-or-push
                            // step has started.
                            boolean isApplied = false;
                            if (pendingBoard != null && (pendingBoard.upSyncPending() || downLoadBoard == null)) {
                                downLoadBoard = pendingBoard;
                            } else if (pendingBoard == null && downLoadBoard != null) {
                                isApplied = true;
                                IAMPrefDao.INSTANCE.saveBooleanValue(GameStoreManager.getInstance().getContext(), "badges_forcefully_mark_default_revealed", true);
                            }
                            if (onlineScores.size() > 0) {
                                if (downLoadBoard == null) {
                                    downLoadBoard = buildEmptyLieTimeLeaderboard(id, myData);
                                }
                                for (OnlinePendingScore sd : onlineScores) {
                                    downLoadBoard.consume(sd);
                                }
                                ScoreManagerDao.deleteUpSyncData(null, id);
                                downLoadBoard.setUpSyncPending(true);
                                ScoreManagerDao.insertLeaderBoardData(null, downLoadBoard);
                            }
                            // Unlike on the rating boards, a guest record is merged even into an
                            // existing board, so guest results add onto the player's own. The
                            // guest row is then deleted and the board saved marked for upload.
                            LeaderBoardData toMigrate = ScoreManagerDao.getGuestLeaderBoardDataToMigrate(myData.getUid(), id);
                            if (toMigrate != null) {
                                if (downLoadBoard == null) {
                                    downLoadBoard = buildEmptyLieTimeLeaderboard(id, myData);
                                }
                                downLoadBoard.merge(toMigrate);
                                ScoreManagerDao.deleteLeaderBoardData(null, toMigrate.getuId(), id);
                                downLoadBoard.setUpSyncPending(true);
                                ScoreManagerDao.insertLeaderBoardData(null, downLoadBoard);
                            }
                            if (downLoadBoard != null && (!myData.getPlayerName().equals(downLoadBoard.getpName())
                                    || !myData.getPlayerImg().equals(downLoadBoard.getImg())
                                    || !myData.getAvatarId().equals(downLoadBoard.getAvatarId()))) {
                                downLoadBoard.setpName(myData.getPlayerName());
                                downLoadBoard.setImg(myData.getPlayerImg());
                                downLoadBoard.setAvatarId(myData.getAvatarId());
                                downLoadBoard.setUpSyncPending(true);
                                ScoreManagerDao.insertLeaderBoardData(null, downLoadBoard);
                            }
                            if (downLoadBoard != null) {
                                if (downLoadBoard.upSyncPending()) {
                                    downLoadBoard.setUpSyncPending(false);
                                    LeaderBoardData leaderBoardDataToPush = downLoadBoard;
                                    dbRef.set(downLoadBoard).
                                            addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    ScoreManagerDao.insertLeaderBoardData(null, leaderBoardDataToPush);
                                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                                    if (callback != null) {
                                                        // The lifetime callback gets the board that was
                                                        // pushed, so callers can show the new totals without
                                                        // reading the store.
                                                        callback.onComplete(leaderBoardDataToPush);
                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        }
                                    });
                                } else {
                                    ScoreManagerDao.insertLeaderBoardData(null, downLoadBoard);
                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                    if (callback != null) {
                                        // Also passes the board when nothing needed uploading, for
                                        // example after a plain download.
                                        callback.onComplete(downLoadBoard);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                    callback.onComplete(null);
                                }
                            }
                            // Reached only after a successful read, whether the push was started,
                            // skipped or there was no board at all.
                            if (isApplied) {
                                GameStoreManager.getInstance().setLeaderboardRestored(true);
                            }
                        } else {
                            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), task.getException());
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    } catch (Exception e) {
                        SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            });
        } catch (Exception e) {
            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Reconciles monthly boards, one server document per month. The periods come from local boards
     * still marked for upload, plus the current month when the force flag is set. Each period gets
     * its own read and its own callback report.
     */
    private void syncMonthlyLeaderboard(String id) {
        final User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return;
        }
        // The current period comes from server time, the same source submitScore uses to stamp
        // queued entries, so both agree on which month is current even when the device clock is
        // off.
        Calendar calendar = DateUtils.timeFromMillis(GameStoreManager.getInstance().getServerTime());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        Set<Pair<Integer, Integer>> monthYearPair =
                ScoreManagerDao.getUpSyncPendingMonthSet(myData.getUid(), id);

        // The force flag only adds the current month. A set holds each month-and-year pair once,
        // so a month already marked is not read twice.
        if (PrefDao.getBooleanValue(context, "pref_force_sync_leaderboard_" + id)) {
            monthYearPair.add(new Pair<>(currentMonth, currentYear));
        }
        // Each iteration starts an independent read, and its listener captures that iteration's
        // period, so results for different months can complete in any order.
        for (Pair<Integer, Integer> monthYear : monthYearPair) {
            try {
                final DocumentReference dbRef = SDKRemoteDatabaseHelper.monthlyLeaderBoardRecord(id, myData.getUid(),
                        monthYear.first, monthYear.second);
                dbRef.get(Source.SERVER).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        try {
                            if (task.isSuccessful()) {
                                DocumentSnapshot data = task.getResult();
                                MonthlyLeaderBoard downLoadBoard = (data != null && data.exists()) ? data.toObject(MonthlyLeaderBoard.class) : null;
                                MonthlyLeaderBoard pendingBoard = ScoreManagerDao.getMonthlyLeaderBoard(myData.getUid(), id,
                                        monthYear.first, monthYear.second);
                                // Only entries stamped with this month and year are applied, so a
                                // score queued late in one month still lands on that month's
                                // board.
                                List<OnlinePendingScore> onlineScores = ScoreManagerDao.getUserOnlineScoreUpSyncForMonth(id,
                                        monthYear.first, monthYear.second);
                                if (pendingBoard != null && (pendingBoard.upSyncPending() || downLoadBoard == null)) {
                                    downLoadBoard = pendingBoard;
                                }
                                // Folding mirrors the rating sync, but deletion is limited to this
                                // period's entries, so other months' queues wait for their own
                                // iteration.
                                if (onlineScores.size() > 0) {
                                    if (downLoadBoard == null) {
                                        downLoadBoard = buildEmptyMonthlyLeaderBoard(id, myData,
                                                monthYear.first, monthYear.second);
                                    }
                                    for (OnlinePendingScore sd : onlineScores) {
                                        downLoadBoard.consume(sd);
                                    }
                                    ScoreManagerDao.deleteUpSyncDataForMonth(null, id,
                                            monthYear.first, monthYear.second);
                                    downLoadBoard.setUpSyncPending(true);
                                    ScoreManagerDao.insertMonthlyLeaderBoard(null, downLoadBoard);
                                }
                                // A guest record for the same period is merged into any board and
                                // then deleted, and the result is saved marked for upload.
                                MonthlyLeaderBoard toMigrate = ScoreManagerDao.getGuestMonthlyLeaderBoardToMigrate(myData.getUid(), id,
                                        monthYear.first, monthYear.second);
                                if (toMigrate != null) {
                                    if (downLoadBoard == null) {
                                        downLoadBoard = buildEmptyMonthlyLeaderBoard(id, myData,
                                                monthYear.first, monthYear.second);
                                    }
                                    downLoadBoard.merge(toMigrate);
                                    ScoreManagerDao.deleteMonthlyLeaderBoard(null, toMigrate.getuId(), id);
                                    downLoadBoard.setUpSyncPending(true);
                                    ScoreManagerDao.insertMonthlyLeaderBoard(null, downLoadBoard);
                                }
                                // Profile fields are refreshed only on the current month's board.
                                // Past months keep the name and picture shown at the time and are
                                // not re-uploaded for a profile change.
                                if (downLoadBoard != null && monthYear.first == currentMonth && monthYear.second == currentYear) {
                                    if (!myData.getPlayerName().equals(downLoadBoard.getpName())
                                            || !myData.getPlayerImg().equals(downLoadBoard.getImg())
                                            || !myData.getAvatarId().equals(downLoadBoard.getAvatarId())) {
                                        downLoadBoard.setpName(myData.getPlayerName());
                                        downLoadBoard.setImg(myData.getPlayerImg());
                                        downLoadBoard.setAvatarId(myData.getAvatarId());
                                        downLoadBoard.setUpSyncPending(true);
                                        ScoreManagerDao.insertMonthlyLeaderBoard(null, downLoadBoard);
                                    }
                                }
                                if (downLoadBoard != null) {
                                    if (downLoadBoard.upSyncPending()) {
                                        downLoadBoard.setUpSyncPending(false);
                                        MonthlyLeaderBoard leaderBoardDataToPush = downLoadBoard;
                                        dbRef.set(downLoadBoard).
                                                addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        ScoreManagerDao.insertMonthlyLeaderBoard(null, leaderBoardDataToPush);
                                                        // The force flag is cleared only when the current
                                                        // month completes, because the flag is what added
                                                        // that month; finishing a past month says nothing
                                                        // about the current one.
                                                        if (monthYear.first == currentMonth && monthYear.second == currentYear) {
                                                            PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                                        }
                                                        if (callback != null) {
                                                            callback.onComplete(null);
                                                        }
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                                                if (callback != null) {
                                                    callback.onFailure();
                                                }
                                            }
                                        });
                                    } else {
                                        ScoreManagerDao.insertMonthlyLeaderBoard(null, downLoadBoard);
                                        if (monthYear.first == currentMonth && monthYear.second == currentYear) {
                                            PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                        }
                                        if (callback != null) {
                                            callback.onComplete(null);
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        if (monthYear.first == currentMonth && monthYear.second == currentYear) {
                                            PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                        }
                                        callback.onComplete(null);
                                    }
                                }
                            } else {
                                SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), task.getException());
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } catch (Exception e) {
                            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * Weekly counterpart of the monthly sync: periods are week-of-year and year pairs, and the
     * current week is taken from server time and added when the force flag is set. The same
     * per-period read, folding, guest merge, current-period profile refresh and flag clearing
     * apply.
     */
    private void syncWeeklyLeaderboard(String id) {
        final User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return;
        }
        Calendar calendar = DateUtils.timeFromMillis(GameStoreManager.getInstance().getServerTime());
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        Set<Pair<Integer, Integer>> weekYearPair =
                ScoreManagerDao.getUpSyncPendingWeekSet(myData.getUid(), id);
        if (PrefDao.getBooleanValue(context, "pref_force_sync_leaderboard_" + id)) {
            weekYearPair.add(new Pair<>(currentWeek, currentYear));
        }
        for (Pair<Integer, Integer> weekAndYear : weekYearPair) {
            try {
                final DocumentReference dbRef = SDKRemoteDatabaseHelper.weeklyLeaderBoardRecord(id, myData.getUid(),
                        weekAndYear.first, weekAndYear.second);
                dbRef.get(Source.SERVER).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        try {
                            if (task.isSuccessful()) {
                                DocumentSnapshot data = task.getResult();
                                WeeklyLeaderBoard downLoadBoard = (data != null && data.exists()) ? data.toObject(WeeklyLeaderBoard.class) : null;
                                WeeklyLeaderBoard pendingBoard = ScoreManagerDao.getWeeklyLeaderBoard(myData.getUid(), id,
                                        weekAndYear.first, weekAndYear.second);
                                // Only entries stamped with this week and year are applied and
                                // then deleted; entries for other weeks stay queued.
                                List<OnlinePendingScore> onlineScores = ScoreManagerDao.getUserOnlineScoreUpSyncForWeek(id,
                                        weekAndYear.first, weekAndYear.second);
                                if (pendingBoard != null && (pendingBoard.upSyncPending() || downLoadBoard == null)) {
                                    downLoadBoard = pendingBoard;
                                }
                                if (onlineScores.size() > 0) {
                                    if (downLoadBoard == null) {
                                        downLoadBoard = buildEmptyWeeklyLeaderBoard(id, myData,
                                                weekAndYear.first, weekAndYear.second);
                                    }
                                    for (OnlinePendingScore sd : onlineScores) {
                                        downLoadBoard.consume(sd);
                                    }
                                    ScoreManagerDao.deleteUpSyncDataForWeek(null, id,
                                            weekAndYear.first, weekAndYear.second);
                                    downLoadBoard.setUpSyncPending(true);
                                    ScoreManagerDao.insertWeeklyLeaderBoard(null, downLoadBoard);
                                }
                                WeeklyLeaderBoard toMigrate = ScoreManagerDao.getGuestWeeklyLeaderBoardToMigrate(myData.getUid(), id,
                                        weekAndYear.first, weekAndYear.second);
                                if (toMigrate != null) {
                                    if (downLoadBoard == null) {
                                        downLoadBoard = buildEmptyWeeklyLeaderBoard(id, myData,
                                                weekAndYear.first, weekAndYear.second);
                                    }
                                    downLoadBoard.merge(toMigrate);
                                    ScoreManagerDao.deleteWeeklyLeaderBoard(null, toMigrate.getuId(), id);
                                    downLoadBoard.setUpSyncPending(true);
                                    ScoreManagerDao.insertWeeklyLeaderBoard(null, downLoadBoard);
                                }
                                // As with months, profile fields are refreshed only on the current
                                // week's board.
                                if (downLoadBoard != null && weekAndYear.first == currentWeek && weekAndYear.second == currentYear) {
                                    if (!myData.getPlayerName().equals(downLoadBoard.getpName())
                                            || !myData.getPlayerImg().equals(downLoadBoard.getImg())
                                            || !myData.getAvatarId().equals(downLoadBoard.getAvatarId())) {
                                        downLoadBoard.setpName(myData.getPlayerName());
                                        downLoadBoard.setImg(myData.getPlayerImg());
                                        downLoadBoard.setAvatarId(myData.getAvatarId());
                                        downLoadBoard.setUpSyncPending(true);
                                        ScoreManagerDao.insertWeeklyLeaderBoard(null, downLoadBoard);
                                    }
                                }
                                if (downLoadBoard != null) {
                                    if (downLoadBoard.upSyncPending()) {
                                        downLoadBoard.setUpSyncPending(false);
                                        WeeklyLeaderBoard leaderBoardDataToPush = downLoadBoard;
                                        dbRef.set(downLoadBoard).
                                                addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        ScoreManagerDao.insertWeeklyLeaderBoard(null, leaderBoardDataToPush);
                                                        // Cleared only for the current week, for the same
                                                        // reason as in the monthly sync.
                                                        if (weekAndYear.first == currentWeek && weekAndYear.second == currentYear) {
                                                            PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                                        }
                                                        if (callback != null) {
                                                            callback.onComplete(null);
                                                        }
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                                                if (callback != null) {
                                                    callback.onFailure();
                                                }
                                            }
                                        });
                                    } else {
                                        ScoreManagerDao.insertWeeklyLeaderBoard(null, downLoadBoard);
                                        if (weekAndYear.first == currentWeek && weekAndYear.second == currentYear) {
                                            PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                        }
                                        if (callback != null) {
                                            callback.onComplete(null);
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        if (weekAndYear.first == currentWeek && weekAndYear.second == currentYear) {
                                            PrefDao.saveBooleanValue(GameStoreManager.getInstance().getContext(), "pref_force_sync_leaderboard_" + id, false);
                                        }
                                        callback.onComplete(null);
                                    }
                                }
                            } else {
                                SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), task.getException());
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } catch (Exception e) {
                            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * Checks every configured board of each kind and starts a sync for those that need one; it
     * returns once they are started and reports nothing itself. It does nothing unless the player
     * is logged in and a user is present. Lifetime, rating and global-rating boards sync when the
     * force flag is set, the local row is marked for upload or entries are queued. Monthly and
     * weekly boards use the store's per-period mark instead of a single row.
     */
    public void checkForLeaderboardUpSyncDownSync() {
        if (!GameServiceUtils.isLoggedIn(context)) {
            return;
        }
        final User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return;
        }
        // Each id is checked on its own, so one flagged board does not pull the others into a
        // sync.
        for (String id : GameStoreManager.getInstance().getClient().lifeTimeLeaderboardIds()) {
            LeaderBoardData boardData = ScoreManagerDao.getLeaderBoardData(myData.getUid(), id);
            boolean isUpSyncPending = ScoreManagerDao.isUserOnlineScoreUpSyncPending(id);
            if (PrefDao.getBooleanValue(context, "pref_force_sync_leaderboard_" + id)
                    || (null != boardData && boardData.upSyncPending()) || isUpSyncPending) {
                syncLifeTimeLeaderboard(id);
            }
        }
        // For monthly boards the store answers whether any month is marked, since there is one row
        // per period rather than one per board.
        for (String id : GameStoreManager.getInstance().getClient().monthlyLeaderboardIds()) {
            boolean isUpSyncPending = ScoreManagerDao.isMonthlyLeaderBoardUpSyncPending(myData.getUid(), id);
            isUpSyncPending = isUpSyncPending || ScoreManagerDao.isUserOnlineScoreUpSyncPending(id);
            if (PrefDao.getBooleanValue(context, "pref_force_sync_leaderboard_" + id) || isUpSyncPending) {
                syncMonthlyLeaderboard(id);
            }
        }
        // Weekly boards use the same checks as monthly ones, against the store's per-week mark.
        for (String id : GameStoreManager.getInstance().getClient().weeklyLeaderboardIds()) {
            boolean isUpSyncPending = ScoreManagerDao.isWeeklyLeaderBoardUpSyncPending(myData.getUid(), id);
            isUpSyncPending = isUpSyncPending || ScoreManagerDao.isUserOnlineScoreUpSyncPending(id);
            if (PrefDao.getBooleanValue(context, "pref_force_sync_leaderboard_" + id) || isUpSyncPending) {
                syncWeeklyLeaderboard(id);
            }
        }
        // Rating boards sync under the same three triggers as lifetime boards.
        for (String id : GameStoreManager.getInstance().getClient().eloLeaderboardIds()) {
            EloLeaderBoard boardData = ScoreManagerDao.getEloLeaderBoard(myData.getUid(), id);
            boolean isUpSyncPending = ScoreManagerDao.isUserOnlineScoreUpSyncPending(id);
            if (PrefDao.getBooleanValue(context, "pref_force_sync_leaderboard_" + id)
                    || (null != boardData && boardData.upSyncPending()) || isUpSyncPending) {
                syncEloLeaderboard(id);
            }
        }
        // Global-rating boards are checked like rating boards. This loop runs only with a user
        // present, so a signed-out record waits until a sync can run for a user.
        for (String id : GameStoreManager.getInstance().getClient().globalEloLeaderboardIds()) {
            GlobalEloLeaderBoard boardData = ScoreManagerDao.getGlobalEloLeaderBoard(myData.getUid(), id);
            boolean isUpSyncPending = ScoreManagerDao.isUserOnlineScoreUpSyncPending(id);
            if (PrefDao.getBooleanValue(context, "pref_force_sync_leaderboard_" + id) ||
                    (null != boardData && boardData.upSyncPending()) || isUpSyncPending) {
                syncGlobalEloLeaderboard(id);
            }
        }
    }

    /**
     * The overloads from here through weeklyLeaderBoard(int, int) forward to their variant-taking
     * versions with the client's default game variant.
     */
    public EloLeaderBoard eloLeaderBoard(boolean applyPendingUpSync) {
        return eloLeaderBoard(applyPendingUpSync, GameStoreManager.getInstance().getClient().defaultGameVariant());
    }

    public Intent getLeaderBoardIntent() {
        return getLeaderBoardIntent(GameStoreManager.getInstance().getClient().defaultGameVariant());
    }

    public Intent getMatchResultsIntent() {
        return getMatchResultsIntent(GameStoreManager.getInstance().getClient().defaultGameVariant());
    }

    public GlobalEloLeaderBoard globalEloLeaderBoard(boolean applyPendingUpSync) {
        return globalEloLeaderBoard(applyPendingUpSync, GameStoreManager.getInstance().getClient().defaultGameVariant());
    }

    public LeaderBoardData leaderBoardData(boolean applyPendingUpSync) {
        return leaderBoardData(applyPendingUpSync, GameStoreManager.getInstance().getClient().defaultGameVariant());
    }

    public MonthlyLeaderBoard monthlyLeaderBoard(int month, int year) {
        return monthlyLeaderBoard(month, year, GameStoreManager.getInstance().getClient().defaultGameVariant());
    }

    public long submitElo(SDKGameResult gameResult, long opponentElo) {
        return submitElo(GameStoreManager.getInstance().getClient().defaultGameVariant(), gameResult, opponentElo);
    }

    public long submitGlobalElo(SDKGameResult gameResult, long opponentElo) {
        return submitGlobalElo(GameStoreManager.getInstance().getClient().defaultGameVariant(), gameResult, opponentElo);
    }

    public void submitScore(int score, SDKGameResult result) {
        submitScore(GameStoreManager.getInstance().getClient().defaultGameVariant(), score, result);
    }

    public WeeklyLeaderBoard weeklyLeaderBoard(int week, int year) {
        return weeklyLeaderBoard(week, year, GameStoreManager.getInstance().getClient().defaultGameVariant());
    }

    /**
     * Returns null when rating is disabled for this client, and also when there is no user.
     */
    public EloLeaderBoard eloLeaderBoard(boolean applyPendingUpSync, int gameVariant) {
        if (GameStoreManager.getInstance().getClient().isEloEnabled()) {
            return eloLeaderBoardLocal(applyPendingUpSync, gameVariant);
        }
        return null;
    }

    /**
     * Intent for the leaderboard screen, opened on a given board type for the default variant.
     */
    public Intent getLeaderBoardIntent(LeaderboardType type) {
        return getLeaderBoardIntent(GameStoreManager.getInstance().getClient().defaultGameVariant(), type);
    }

    /**
     * The screen receives the variant under the game_variant extra.
     */
    public Intent getMatchResultsIntent(int gameVariant) {
        Intent intent = new Intent(context, OnlineMatchResultActivity.class);
        intent.putExtra("game_variant", gameVariant);
        return intent;
    }

    /**
     * Returns null when rating is disabled; otherwise the signed-out record stands in when there
     * is no user.
     */
    public GlobalEloLeaderBoard globalEloLeaderBoard(boolean applyPendingUpSync, int gameVariant) {
        if (GameStoreManager.getInstance().getClient().isEloEnabled()) {
            return globalEloLeaderBoardLocal(applyPendingUpSync, gameVariant);
        }
        return null;
    }

    /**
     * Lifetime counterpart of the rating reader: null without a user, otherwise the local row or
     * an empty zero board. Queued entries are applied to the returned object only when asked.
     */
    public LeaderBoardData leaderBoardData(boolean applyPendingUpSync, int gameVariant) {
        User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return null;
        }
        String id = GameStoreManager.getInstance().getClient().leaderboardId(gameVariant);
        LeaderBoardData boardData = ScoreManagerDao.getLeaderBoardData(myData.getUid(), id);
        if (null == boardData) {
            boardData = buildEmptyLieTimeLeaderboard(id, myData);
        }
        if (applyPendingUpSync) {
            List<OnlinePendingScore> onlineScores = ScoreManagerDao.getUserOnlineScoreUpSync(id);
            if (onlineScores.size() > 0) {
                for (OnlinePendingScore sd : onlineScores) {
                    boardData.consume(sd);
                }
            }
        }
        return boardData;
    }

    /**
     * Reads only the stored row for the given period, or an empty board stamped with it. Queued
     * entries are not applied here, so a score submitted before its sync is not yet reflected.
     * month uses Calendar.MONTH numbering.
     */
    public MonthlyLeaderBoard monthlyLeaderBoard(int month, int year, int gameVariant) {
        User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return null;
        }
        String id = GameStoreManager.getInstance().getClient().monthlyLeaderboardId(gameVariant);
        MonthlyLeaderBoard boardData = ScoreManagerDao.getMonthlyLeaderBoard(myData.getUid(), id, month, year);
        if (null == boardData) {
            boardData = buildEmptyMonthlyLeaderBoard(id, myData, month, year);
        }
        return boardData;
    }

    /**
     * Rates one finished game on the variant's board and returns the change, not the new rating.
     * The board is read with queued entries applied, and ELOUtils computes the new rating from
     * score, hScore, mCount, the result and the opponent's rating. The difference is queued and a
     * sync started; a board at 1200 with a computed 1216 queues and returns 16. Returns 0 without
     * queuing when not logged in or when rating is disabled.
     */
    public long submitElo(int gameVariant, SDKGameResult gameResult, long opponentElo) {
        if (GameServiceUtils.isLoggedIn(context) && GameStoreManager.getInstance().getClient().isEloEnabled()) {
            String id = GameStoreManager.getInstance().getClient().eloLeaderboardId(gameVariant);
            EloLeaderBoard eloLeaderBoard = eloLeaderBoard(true, gameVariant);
            long newElo = ELOUtils.calculateUpdatedELO(eloLeaderBoard.getScore(), eloLeaderBoard.gethScore(),
                    eloLeaderBoard.getmCount(), gameResult, opponentElo);
            long elo = newElo - eloLeaderBoard.getScore();
            // The entry is stamped with week, month and year from server time, the same keys the
            // periodic syncs filter on, and with the exact time in milliseconds.
            Calendar calendar = DateUtils.timeFromMillis(GameStoreManager.getInstance().getServerTime());
            ScoreManagerDao.insertScoreUpsync(null, new OnlinePendingScore(id,
                    elo, gameResult, calendar.get(Calendar.WEEK_OF_YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR),
                    calendar.getTimeInMillis()));
            syncEloLeaderboard(id);
            return elo;
        }
        return 0;
    }

    /**
     * Global counterpart of submitElo that also works while not logged in. The change is computed
     * the same way. When logged in, it is queued and synced. Otherwise it is applied to the board
     * at once with consume, and the whole board is saved as JSON under p_gelo_without_signin_ plus
     * the board id, where syncGlobalEloLeaderboard later picks it up. Returns 0 without any change
     * when rating is disabled.
     */
    public long submitGlobalElo(int gameVariant, SDKGameResult gameResult, long opponentElo) {
        if (!GameStoreManager.getInstance().getClient().isEloEnabled()) {
            return 0;
        }
        String id = GameStoreManager.getInstance().getClient().globalEloLeaderboardId(gameVariant);
        GlobalEloLeaderBoard eloLeaderBoard = globalEloLeaderBoard(true, gameVariant);
        long newElo = ELOUtils.calculateUpdatedELO(eloLeaderBoard.getScore(), eloLeaderBoard.gethScore(),
                eloLeaderBoard.getmCount(), gameResult, opponentElo);
        long elo = newElo - eloLeaderBoard.getScore();
        // The change is computed before the login check, so both paths return the same value for
        // the same game.
        if (!GameServiceUtils.isLoggedIn(context)) {
            eloLeaderBoard.consume(elo);
            PrefDao.saveStringVal(GameStoreManager.getInstance().getContext(), "p_gelo_without_signin_" + eloLeaderBoard.getId(),
                    new Gson().toJson(eloLeaderBoard));
            return elo;
        }
        Calendar calendar = DateUtils.timeFromMillis(GameStoreManager.getInstance().getServerTime());
        ScoreManagerDao.insertScoreUpsync(null, new OnlinePendingScore(id,
                elo, gameResult, calendar.get(Calendar.WEEK_OF_YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR),
                calendar.getTimeInMillis()));
        syncGlobalEloLeaderboard(id);
        return elo;
    }

    /**
     * Reads the signed-out record for the variant's global board, or builds one at the initial
     * rating when nothing is stored; the built board sets no user id, name or image. Each call
     * parses a new object, so changes to the result last only if written back, as submitGlobalElo
     * does.
     */
    private GlobalEloLeaderBoard globalEloLeaderBoardWithoutSignIn(int gameVariant) {
        String id = GameStoreManager.getInstance().getClient().globalEloLeaderboardId(gameVariant);
        String gElo = PrefDao.getStringVal(GameStoreManager.getInstance().getContext(), "p_gelo_without_signin_" + id);
        if (null == gElo || gElo.isEmpty()) {
            return new GlobalEloLeaderBoard.Builder().id(id)
                    .score(GameStoreManager.getInstance().getClient().initialElo())
                    .hScore(GameStoreManager.getInstance().getClient().initialElo())
                    .mCount(0)
                    .build();
        }
        return new Gson().fromJson(gElo, GlobalEloLeaderBoard.class);
    }

    /**
     * Queues one entry with the same score and result for each of the variant's lifetime, weekly
     * and monthly boards, then syncs all three. One Calendar from server time stamps all three
     * entries, so they agree on week, month and year. Does nothing when not logged in. Exceptions
     * thrown here are only logged, while failures inside the started syncs reach the callback.
     */
    public void submitScore(int gameVariant, int score, SDKGameResult result) {
        if (!GameServiceUtils.isLoggedIn(context)) {
            return;
        }
        String lifeTimeId = GameStoreManager.getInstance().getClient().leaderboardId(gameVariant);
        String weeklyId = GameStoreManager.getInstance().getClient().weeklyLeaderboardId(gameVariant);
        String monthlyId = GameStoreManager.getInstance().getClient().monthlyLeaderboardId(gameVariant);
        try {
            Calendar calendar = DateUtils.timeFromMillis(GameStoreManager.getInstance().getServerTime());
            ScoreManagerDao.insertScoreUpsync(null, new OnlinePendingScore(lifeTimeId,
                    score, result, calendar.get(Calendar.WEEK_OF_YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR),
                    calendar.getTimeInMillis()));

            ScoreManagerDao.insertScoreUpsync(null, new OnlinePendingScore(weeklyId,
                    score, result, calendar.get(Calendar.WEEK_OF_YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR),
                    calendar.getTimeInMillis()));

            ScoreManagerDao.insertScoreUpsync(null, new OnlinePendingScore(monthlyId,
                    score, result, calendar.get(Calendar.WEEK_OF_YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR),
                    calendar.getTimeInMillis()));

            // The three syncs run concurrently, so their callback reports can arrive in any order,
            // and the lifetime report is the one that may carry a board.
            syncLifeTimeLeaderboard(lifeTimeId);
            syncMonthlyLeaderboard(monthlyId);
            syncWeeklyLeaderboard(weeklyId);
        } catch (Exception e) {
            SDKLoggingHelper.logException(LeaderboardClient.class.getSimpleName(), e);
        }
    }

    /**
     * Weekly counterpart of monthlyLeaderBoard: the stored row for the week and year, or an empty
     * board stamped with them, without queued entries.
     */
    public WeeklyLeaderBoard weeklyLeaderBoard(int week, int year, int gameVariant) {
        User myData = GameStoreManager.getInstance().getUser();
        if (myData == null) {
            return null;
        }
        String id = GameStoreManager.getInstance().getClient().weeklyLeaderboardId(gameVariant);
        WeeklyLeaderBoard boardData = ScoreManagerDao.getWeeklyLeaderBoard(myData.getUid(), id, week, year);
        if (null == boardData) {
            boardData = buildEmptyWeeklyLeaderBoard(id, myData, week, year);
        }
        return boardData;
    }

    /**
     * Opens the leaderboard screen for a variant, passed under the game_variant extra, with no
     * board type set.
     */
    public Intent getLeaderBoardIntent(int gameVariant) {
        Intent intent = new Intent(context, LeaderboardActivity.class);
        intent.putExtra("game_variant", gameVariant);
        return intent;
    }

    /**
     * Adds the board type's id under leaderboard_type next to the variant.
     */
    public Intent getLeaderBoardIntent(int gameVariant, LeaderboardType type) {
        Intent intent = new Intent(context, LeaderboardActivity.class);
        intent.putExtra("game_variant", gameVariant);
        intent.putExtra("leaderboard_type", type.id());
        return intent;
    }
}
