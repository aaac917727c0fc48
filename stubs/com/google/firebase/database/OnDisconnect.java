// Stand-in for the Firebase Realtime Database (com.google.firebase.database), kept in memory on this machine:
// the app never disconnects from it, so the queued writes never run.
package com.google.firebase.database;

public class OnDisconnect {
    public void setValue(Object value) {
    }

    public void removeValue() {
    }

    public void cancel() {
    }
}
