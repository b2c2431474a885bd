package com.milerex.femred.Helpers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLiteDatabase shared by DatabaseHelper's static methods; it stays open while any
 * caller that opened it has not closed it.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;

    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    /**
     * Only the first helper is kept; later calls, such as MainActivity's on every onCreate, change
     * nothing.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Counted once open, so an open that fails is tried again next time.
        if (mOpenCounter == 0) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        mOpenCounter++;
        return mDatabase;
    }

    /**
     * Must follow exactly one openDatabase; the connection closes only when the last opener closes
     * it.
     */
    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
