// Stand-in for the Firebase Realtime Database client (firebase-database isn't served here): why
// a read was cancelled.
package com.google.firebase.database;

public class DatabaseError {
    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
