// Stand-in for Cloud Firestore: where a read may come from (one store here).
package com.google.firebase.firestore;

public enum Source { DEFAULT, SERVER, CACHE }
