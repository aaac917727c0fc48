// Stand-in for the Firebase Realtime Database (com.google.firebase.database), kept in memory on this machine.
package com.google.firebase.database;

public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    public static final int DISCONNECTED = -4;

    private final int code;
    private final String message;

    public DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
