// Stand-in for the Firebase Realtime Database (com.google.firebase.database), kept in memory on this machine.
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(MemoryDatabase.split(path));
    }
}
