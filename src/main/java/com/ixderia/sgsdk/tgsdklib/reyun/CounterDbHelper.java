/*
 * Opens reyun_counter.db at version 1 for CounterQueue. Its create and upgrade hooks do nothing.
 * CounterQueue runs CREATE TABLE IF NOT EXISTS for its own table right after it gets the writable
 * database, so the schema is in place on every open.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CounterDbHelper extends SQLiteOpenHelper {

    /**
     * Db name.
     */
    private static final String DB_NAME = "reyun_counter.db";

    /**
     * Current db Version.
     */
    private static final int DB_VERSION = 1;

    /**
     * Passes null for the cursor factory, so queries use the default cursor.
     */
    public CounterDbHelper(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // The queue table is created by CounterQueue.
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    @Override
    public final void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
    }
}
