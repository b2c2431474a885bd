/*
 * Stand-in for the Firebase Realtime Database's error, which is not served. The in-memory
 * database cancels no listener, so none is made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
