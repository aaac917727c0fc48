/*
 * Creates a quick-match room in the Firebase Realtime Database for one game variant and waits for
 * a second player to join it. createRoom runs a transaction on a shared counter to get a room id,
 * then insertRoom writes the room record, listens to it and starts two timers. onDataChange
 * notices a joiner, decides turns and reports onMatchFound. The waiting timer reports timeout, and
 * the rescan timer may give the room up when newer open rooms exist. mRoom, mRoomRef and the
 * timers are shared by the database callbacks and the timer threads, and most of that access goes
 * through one lock.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.creator;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoiner;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import app.log.AppExecutors;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class is responsible to create room if no existing room is
 * available in time window. It will insert new room entry in database
 * to be joined by others.
 *
 */
public class QuickMatchRoomCreator implements ValueEventListener {
  /**
   * Reference to this player's room record; null before insertRoom, after destroyRoom and after a
   * match.
   */
  private DatabaseReference mRoomRef;
  private QuickMatchRoomCreatorCallback mCallback;
  /**
   * Local copy of the room; the listener and both timers act only while it is non-null.
   */
  private MatchRoom mRoom;
  /**
   * Written inside the counter transaction as the incremented counter in decimal text.
   */
  private String mRoomId;
  private PlayerInfo mPlayerInfo;
  private Activity activity;
  private int gameVariant;
  private Timer rescanTimer;
  private Timer waitingTimer;
  /**
   * This count and the next are used only in the analytics label, e.g. 2 and 1 give "j_2_c_1".
   */
  private int roomJoinIteration;
  private int roomCreateIteration;
  /**
   * Reentrant, because the waiting timer holds it while it calls destroyRoom, which locks again.
   */
  private Lock lock = new ReentrantLock();
  /**
   * Volatile because leaveRoom sets it while the transaction completion may read it on another
   * thread; it stops a room being inserted after leaving.
   */
  private volatile boolean mLeft;


  /**
   * The constructor of this class.
   * @param activity - The provided activity.
   * @param gameVariant - The game variant.
   * @param playerInfo - THe player information
   * @param callback - The callback
   */
  public QuickMatchRoomCreator(Activity activity, int gameVariant, PlayerInfo playerInfo,
                               QuickMatchRoomCreatorCallback callback, int roomJoinIteration, int roomCreateIteration) {
    mPlayerInfo = playerInfo;
    mCallback = callback;
    this.activity = activity;
    this.gameVariant = gameVariant;
    this.roomJoinIteration = roomJoinIteration;
    this.roomCreateIteration = roomCreateIteration;
  }

  /**
   * Destroy the room and cancel its timers.
   */
  private void destroyRoom () {
    try {
      // Cleared before the record is deleted, so a null snapshot caused by that deletion finds
      // mRoom null and skips the onFail branch of onDataChange.
      mRoom = null;
      lock.lock();
      if (mRoomRef != null) {
        // Deleting the record takes the room out of the table, so other players cannot join it.
        mRoomRef.setValue(null);
        mRoomRef.removeEventListener(this);
      }
      mRoomRef = null;
      if (waitingTimer != null) {
        waitingTimer.cancel();
      }
      if (rescanTimer != null) {
        rescanTimer.cancel();
      }
    } finally {
      if (lock != null) {
        lock.unlock();
      }
    }
  }

  /**
   * Insert new room into database.
   * @param id - The room id.
   */
  private void insertRoom(String id) {
    // push() only makes a new unique key here; that key is handed to MatchRoom along with the room
    // key.
    DatabaseReference stickersRef = SDKRemoteDatabaseHelper.gameRoomTable().push();
    mRoomRef = SDKRemoteDatabaseHelper.quickMatchRoomRecord(id, gameVariant);
    mRoom = new MatchRoom(mPlayerInfo, mRoomRef.getKey(), stickersRef.getKey(), gameVariant,null);
    // The listener is attached before the write, so the first snapshot it sees is this player's
    // own room, which has no joiner and is ignored.
    mRoomRef.addValueEventListener(this);
    mRoomRef.setValue(mRoom);

    startWaitingTimer();
    startRescanTimer();
  }

  /**
   * Start the rescan timer for empty room.
   */
  private void startRescanTimer() {
    // Rescanning can be switched off by remote config, and the room then waits only for the
    // waiting timer.
    if (!SDKRemoteConfigHelper.canRescanForRooms()) {
      return;
    }

    // Guards against a second timer; insertRoom is the only caller.
    if (rescanTimer != null) {
      return;
    }

    rescanTimer = new Timer();
    // One-shot task that runs once, rescanTime milliseconds after the room is inserted.
    rescanTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        try {
          if (mRoom != null && mCallback != null) {
            if (mRoom.getJoinerPlayerInfo() == null) {
              if (mRoomRef != null) {
                /*
                 * Reset the handle.
                 */
                rescanTimer.cancel();
                // The task cancels its own timer and clears the handle before starting the
                // asynchronous read.
                rescanTimer = null;

                DatabaseReference quickMatchRoomsTableRef = SDKRemoteDatabaseHelper
                        .quickMatchRoomsTable(gameVariant);

                SDKLoggingHelper.log(QuickMatchRoomCreator.class.getSimpleName(),
                        "QuickMatchRoomCreator rescan rooms");

                // Reads every room of this game variant once.
                quickMatchRoomsTableRef.addListenerForSingleValueEvent(new ValueEventListener() {
                  @Override
                  public void onCancelled(DatabaseError databaseError) {
                    SDKLoggingHelper.log(QuickMatchRoomCreator.class.getSimpleName(),
                            "QuickMatchRoomCreator room rescan onCancelled");
                  }
                  @Override
                  public void onDataChange(@NonNull DataSnapshot dataSnapshots) {
                    SDKLoggingHelper.log(QuickMatchRoomCreator.class.getSimpleName(), "QuickMatchRoomCreator rooms rescanned");
                    // Checked again because the room may have been matched or destroyed while the
                    // read was pending.
                    if (mRoom != null && mCallback != null && mRoom.getJoinerPlayerInfo() == null) {
                      if (mRoomRef != null) {
                        int resultOfRoomsGreater = 0, resultOfRoomsSmaller = 0;
                        for(DataSnapshot snapShot : dataSnapshots.getChildren()) {
                          if(snapShot != null) {
                            MatchRoom matchRoom = snapShot.getValue(MatchRoom.class);
                            // Rooms that already have a joiner, or whose owner has no uid, are
                            // skipped.
                            if (matchRoom != null && matchRoom.getJoinerPlayerInfo() == null && matchRoom.getOwnerPlayerInfo().getUid() != null) {
                              //An open room of another player
                              if (!matchRoom.getOwnerPlayerInfo().getUid().equals(mPlayerInfo.getUid()) && mRoom != null) {
                                //Count open rooms with a greater id than our own room, and the rest
                                if(Long.parseLong(mRoom.getRoomId()) < Long.parseLong(matchRoom.getRoomId())) {
                                  resultOfRoomsGreater++;
                                } else resultOfRoomsSmaller++;
                              }
                            } else {
                              SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms occupied room");
                            }
                          }
                        }

                        if (mRoom != null && mCallback != null && mRoom.getJoinerPlayerInfo() == null) {
                          if (mRoomRef != null) {
                            // Example: our id 10 and other open rooms 12, 15 and 7 give greater 2
                            // and smaller 1. The room is then deleted and emptyRoomExist tells the
                            // caller to join one of those rooms.
                            if (resultOfRoomsGreater > resultOfRoomsSmaller) {
                              QuickMatchRoomCreatorCallback callback = mCallback;
                              mCallback = null;
                              destroyRoom();
                              callback.emptyRoomExist();
                            }
                          }
                        }
                      }
                    }
                    // Single-value listeners fire once; removing it here is a no-op safeguard.
                    quickMatchRoomsTableRef.removeEventListener(this);
                  }
                });
              }
            }
          }
        } catch (Exception exception) {
          SDKLoggingHelper.logException(QuickMatchRoomJoiner.class.getSimpleName(), exception);
        }
      }
    }, SDKRemoteConfigHelper.rescanTime());
  }

  /**
   * Start the timer after which we check if a room is matched or
   * not.
   */
  private void startWaitingTimer() {
    // Only one waiting timer is kept per creator.
    if (waitingTimer != null) {
      return;
    }

    waitingTimer = new Timer();
    waitingTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        lock.lock();
        try {
          if (mRoom != null && mCallback != null) {
            // A first turn of -1 means onDataChange never decided turns, so no match happened
            // before expiry.
            if (mRoom.getFirstTurn() == -1) {
              if (mRoomRef != null) {
                /*
                 * Reset the handle.
                 */
                waitingTimer.cancel();
                waitingTimer = null;
                // The callback is taken and the field cleared before destroyRoom, so no other path
                // can report for this room afterwards.
                final QuickMatchRoomCreatorCallback callback = mCallback;
                mCallback = null;
                destroyRoom();

                // timeout is moved from the timer thread to the main-thread executor.
                AppExecutors.mainThreadExecutor.execute(new Runnable() {
                  @Override
                  public void run() {
                    callback.timeout();
                  }
                });
              }
            }
          }
        } catch (Exception exception) {
          SDKLoggingHelper.logException(QuickMatchRoomJoiner.class.getSimpleName(), exception);
        } finally {
          lock.unlock();
        }
      }
    },SDKRemoteConfigHelper.expiryTime());
  }

  /**
   * This method create new room entry. It needs to be called in order
   * to create new room.
   */
  public void createRoom() {
    SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomCreator createRoom");
    mLeft = false;

    DatabaseReference lastQuickMatchRoomRef = SDKRemoteDatabaseHelper.lastQuickMatchRoomTable(gameVariant);
    // The counter transaction gives each creator a distinct, increasing room id even when creators
    // run at the same time.
    lastQuickMatchRoomRef.runTransaction(new Transaction.Handler() {
      @NonNull
      @Override
      public Transaction.Result doTransaction(@NonNull MutableData currentData) {
        // An absent counter is committed unchanged without setting mRoomId, so onComplete takes
        // the emptyRoomExist branch unless an earlier call left an id.
        if (currentData.getValue() == null) {
          return Transaction.success(currentData);
        }

        Object roomIdObject = currentData.getValue();
        long roomId = 0;

        // The counter may be stored as a number or as text; both are turned into a long.
        if (roomIdObject instanceof Long) {
          roomId = (long) roomIdObject;
        } else {
          roomId = Long.parseLong((String) roomIdObject);
        }

        SDKLoggingHelper.log("QuickMatchMaker",
                "QuickMatchRoomCreator createRoom doTransaction");

        // Set value and report transaction success
        mRoomId = Long.toString(++roomId);
        currentData.setValue(roomId);
        return Transaction.success(currentData);
      }

      @Override
      public void onComplete(@Nullable DatabaseError databaseError, boolean committed, @Nullable DataSnapshot currentData) {
        if (mLeft) {
          return;
        }
        // A room is inserted only for a committed transaction with a set mRoomId and without
        // error code -3.
        if (committed && mRoomId != null && !mRoomId.isEmpty() && (databaseError == null || databaseError.getCode() != -3)) {
          SDKLoggingHelper.log("QuickMatchMaker",
                  "QuickMatchRoomCreator createRoom insertRoom " + mRoomId);
          insertRoom(mRoomId);

          SDKAnalyticsCommon.sendCustomEvent(activity, "QuickMatchRoomCreationSuccess", "OnlineQuickMatch", "Success", "Success");
        } else {
          SDKLoggingHelper.log("QuickMatchMaker",
                  "QuickMatchRoomCreator createRoom emptyRoomExist");
          mCallback.emptyRoomExist();
        }
      }
    });
  }

  public void leaveRoom() {
    // Set before destroyRoom so a transaction that completes later does not insert a room.
    mLeft = true;
    destroyRoom();
  }

  @Override
  public void onCancelled(@NonNull DatabaseError d) {
    // Code -3 is handled like a failed id transaction and sends the caller to join an existing
    // room. Offline is recognised only by the error message text.
    if (d.getCode() == -3) {
      mCallback.emptyRoomExist();
      mCallback = null;
    } else if (d.getMessage().contains("because the client is offline")) {
      SDKAnalyticsCommon.sendCustomEvent(activity, "QuickMatchRoomCreationFailed", "OnlineQuickMatch", "Failed", "Client_Offline");
      mCallback.onFail();
      mCallback = null;
    } else {
      SDKAnalyticsCommon.sendCustomEvent(activity, "QuickMatchRoomCreationFailed", "OnlineQuickMatch", "Failed", "Failed_2");
      mCallback.onFail();
      mCallback = null;
    }
    SDKLoggingHelper.log(QuickMatchRoomCreator.class.getSimpleName(), "Cancelled: " + d.getMessage());
  }

  @Override
  public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
    try {
      // Shares the lock with the waiting timer, so a match and a timeout cannot both destroy or
      // report the same room.
      lock.lock();
      MatchRoom roomFetched = dataSnapshot.getValue(MatchRoom.class);

      if (mRoom != null && mRoomRef != null) {
        if (roomFetched != null) {
          // The creator decides turns only once, when a joiner is present and the first turn is
          // still -1. Writing the room back tells the joiner that the match was accepted.
          if (roomFetched.getJoinerPlayerInfo() != null && roomFetched.getFirstTurn() == -1) {
            mRoom = roomFetched;
            mRoom.decideTurn(-1);
            mRoomRef.setValue(mRoom);
            SDKRemoteDatabaseHelper.pushEmptyGameRoomRecord(mRoom.getGameId(), mRoom.getJoinerPlayerInfo());
            mCallback.onMatchFound(mRoom);
            // The rescan timer is cancelled below together with the waiting timer.
            mRoom = null;
            mRoomRef.removeEventListener(this);
            mRoomRef = null;

            SDKAnalyticsCommon.sendCustomEvent(activity, "CreateRoomJoined", "OnlineQuickMatch", "Success",
                    "j_" + roomJoinIteration + "_c_" + roomCreateIteration);

            if (waitingTimer != null) {
              waitingTimer.cancel();
            }
            if (rescanTimer != null) {
              rescanTimer.cancel();
            }
            SDKLoggingHelper.log(QuickMatchRoomCreator.class.getSimpleName(), "Room Creator, onDataChange found match");
          }

        } else {
          // A null snapshot while the room is active means its record was removed elsewhere, so
          // the attempt is reported as failed.
          destroyRoom();
          SDKAnalyticsCommon.sendCustomEvent(activity, "QuickMatchRoomCreationFailed", "OnlineQuickMatch", "Failed", "Failed_1");
          mCallback.onFail();
          mCallback = null;
        }
      }

    } finally {
      if (lock != null) {
        lock.unlock();
      }
    }
  }
}
