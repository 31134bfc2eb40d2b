/*
 * Keeps reports that failed with a retryable error in an SQLite table and replays them one at a
 * time. enqueue sends a payload with this queue as the listener, and ReportSender wraps the queue
 * in a ListenerRelay, so callbacks come back on the UI thread. onError stores the payload's url
 * and body as a row, first dropping the oldest row when queueSize has reached counterLimit.
 * onSuccess takes the oldest row, deletes it and sends it, so each later success pulls the next
 * one. queueSize is counted from the table once in the constructor and then kept in step with
 * inserts and deletes.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import org.json.JSONObject;

public final class CounterQueue implements ReportListener {

    /**
     * Created lazily by getInstance; the constructor opens the database, so TGSDK's context must
     * be available at the first call.
     */
    private static CounterQueue instance = null;

    // Maximum queue limit.
    private static int counterLimit = 100;

    private CounterDbHelper dbHelper = null;

    private SQLiteDatabase dataBase = null;

    // Current queue size.
    private int queueSize = 0;

    /**
     * Open db of queue.
     */
    protected CounterQueue() {
        // Read queue limit key config.
        String limit = TGSDK.getSDKConfig("counterLimit");
        // The counterLimit config overrides the default of 100. An empty value or one that is not
        // an integer falls back to 100: "abc" gives 100, and "20" gives 20.
        if (limit != null && limit.length() > 0) {
            try{
                counterLimit = Integer.parseInt(limit);
            }catch (NumberFormatException e){
                e.printStackTrace();
                counterLimit = 100;
            }
        } else {
            counterLimit = 100;
        }

        // The table is created here with IF NOT EXISTS, so rows left from earlier runs survive and
        // are counted below.
        if (dbHelper == null) {
            dbHelper = new CounterDbHelper(TGSDK.getInstance().getContext());
            dataBase = dbHelper.getWritableDatabase();

            String sql = "CREATE TABLE IF NOT EXISTS counter_queue "
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "url TEXT, " + "data TEXT);";

            dataBase.execSQL(sql);
        }

        dataBase.beginTransaction();
        String sql = "SELECT * FROM counter_queue";

        Cursor cursor = dataBase.rawQuery(sql, null);

        if (cursor != null) {
            queueSize = cursor.getCount();
            cursor.close();
        }

        dataBase.setTransactionSuccessful();
        dataBase.endTransaction();

        CounterQueue.log("counter_queue count : " + String.valueOf(queueSize));
        // With the table empty, clearing its SQLITE_SEQUENCE entry lets the AUTOINCREMENT ids
        // start again from 1.
        if (queueSize == 0) {
            String resetSequence = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'counter_queue'";
            dataBase.execSQL(resetSequence);
        }
    }

    /**
     * Singleton mode.
     *
     * @return  Queue instance.
     */
    public static CounterQueue getInstance() {
        if (instance == null) {
            instance = new CounterQueue();
        }
        return instance;
    }

    /** Print log. */
    public static void log(String msg) {
        if (TGSDK.getInstance().debugEnv || TGSDK.getInstance().enableLog) {
            Log.d("Reyun", msg);
        }
    }

    /**
     * Sends the payload; retryable failures are stored in the queue.
     *
     * @param payload  the payload to report.
     */
    public final void enqueue(ReportPayload payload) {
        // Sends right away; only a failure reported with retry true reaches the table, through
        // onError.
        ReportSender sender = new ReportSender(payload, this);
        sender.send();
    }

    /**
     * Removes the queue head from the db and wraps it in a sender.
     * @return the sender for the queue head, or null if the queue is empty.
     */
    private ReportSender dequeue() {
        ReportSender sender = null;
        dataBase.beginTransaction();
        // Oldest row first, since each insert gets a larger id.
        String sql = "SELECT * FROM counter_queue ORDER BY id ASC LIMIT ?";
        Cursor cursor = dataBase.rawQuery(sql, new String[] { "1" });
        dataBase.setTransactionSuccessful();
        dataBase.endTransaction();

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {

            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String data = cursor.getString(cursor.getColumnIndex("data"));

            StoredReport loaded = new StoredReport(url, data);

            cursor.close();

            dataBase.beginTransaction();
            sql = "DELETE FROM counter_queue WHERE id = " + String.valueOf(id);
            dataBase.execSQL(sql);
            dataBase.setTransactionSuccessful();
            dataBase.endTransaction();

            if (queueSize > 0) {
                queueSize--;
            }

            sender = new ReportSender(loaded, this);
        } else if (cursor != null) {
            cursor.close();
        }

        return sender;
    }

    @Override
    public final void onSuccess(ReportSender sender, JSONObject response) {
        // Any success, including one for a replayed report, sends the next stored row, so the
        // table drains one request at a time. An empty table gives null, and the chain stops.
        ReportSender reporter = dequeue();
        if (reporter != null) {
            reporter.send();
        }
    }

    @Override
    public final void onError(ReportSender sender, int errorCode,
                               String errorMessage, boolean retry) {
        CounterQueue.log("Reyun Error : (" + String.valueOf(errorCode) + ") " + errorMessage);
        // Reports with retry false are only logged and then dropped.
        if (retry) {
            // remove from queue head if the queue is full.
            if (queueSize >= counterLimit) {
                // When the queue is full, the oldest row is deleted and the sender returned for it
                // is discarded, so the newest report takes its place. With the default limit, the
                // 101st stored failure evicts the first.
                dequeue();
            }

            ReportPayload payload = sender.getPayload();

            dataBase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("url", payload.getUrl());
            values.put("data", payload.getBody());
            dataBase.insert("counter_queue", null, values);

            dataBase.setTransactionSuccessful();
            dataBase.endTransaction();

            // A replayed report that fails again is inserted as a new row at the tail, with a new
            // id.
            queueSize++;
        }
    }
}
