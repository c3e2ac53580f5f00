/*
 * Stores log records in a single SQLite table with an autoincrement id and type, content and time
 * text columns. Each operation borrows the database from the nested helper, which counts current
 * users and closes the database when the count returns to zero, so every getWritableDatabase call
 * is paired with a release. Most errors are swallowed and show up only through the return value,
 * such as false, zero or a short list. Every operation except trim runs under the store's lock,
 * getLogs through queryLogs.
 */
package com.lanrovan.android.monitorsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrovan.android.monitorsdk.model.LogRecord;
import com.lanrovan.android.monitorsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SqliteLogStore implements LogStore {

    private SqliteHelper helper;

    protected SqliteLogStore(Context context) {
        helper = new SqliteHelper(context);
    }

    @Override
    public synchronized boolean insertAll(List<LogRecord> logs) {
        boolean result = false;
        // A null or empty list reports success without opening the database.
        if (logs == null || logs.size() == 0) {
            return true;
        }
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = helper.getWritableDatabase();
            if (sqLiteDatabase != null) {
                sqLiteDatabase.beginTransaction();
                // Starts as true, so a list that holds only null records still reports success.
                result = true;
                for (int i = 0; i < logs.size(); i++) {
                    LogRecord record = logs.get(i);
                    if(record!=null) {
                        ContentValues values = new ContentValues();
                        values.put("type", record.getType());
                        values.put("content", record.getContent());
                        values.put("time", record.getTime());
                        // insert returns -1 on failure; the loop stops at the first failure and
                        // the method reports false.
                        long id = sqLiteDatabase.insert(SqliteHelper.TABLE_NAME, "", values);
                        if (id == -1) {
                            result = false;
                            break;
                        }
                    }
                }
            } else {
                Logger.log("MLogSqliteStore", "db is null");
                result = false;
            }
        } catch (Throwable ignored) {
            result = false;
        } finally {
            // the transaction is committed even when an insert failed
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (Throwable ignored1) {
                }
                try {
                    sqLiteDatabase.endTransaction();
                } catch (Throwable ignored2) {

                }
            }
            // Runs even when no database was obtained; release ignores a null argument, so the
            // count is not lowered for it.
            helper.release(sqLiteDatabase);
        }
        return result;
    } // end of insertAll

    @Override
    public synchronized int deleteAll(List<LogRecord> logs) {
        int count = 0;
        // A null or empty list returns 0 without touching the database.
        if (logs == null || logs.size() == 0) {

        } else {
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.beginTransaction();
                    for (int i = 0; i < logs.size(); i++) {
                        LogRecord record = logs.get(i);
                        // Deletes one row per record by id; an id no longer in the table adds
                        // nothing, so the result can fall short of the list size. There is no
                        // catch, so an exception propagates after the commit and release in
                        // finally.
                        long result = sqLiteDatabase.delete(SqliteHelper.TABLE_NAME, "id=?", new String[]{"" + record.getId()});
                        if (result <= 0) {
                            // nothing
                        } else {
                            count++;
                        }
                    }
                } finally {
                    try {
                        // Committed in finally, so rows deleted before an exception stay deleted.
                        sqLiteDatabase.setTransactionSuccessful();
                    } catch (Throwable ignored) {
                    }
                    try {
                        sqLiteDatabase.endTransaction();
                    } catch (Throwable ignored) {
                    }
                    helper.release(sqLiteDatabase);
                }
            }
        }
        return count;
    } // end of deleteAll

    @Override
    public List getLogs(int limit) {
        return queryLogs(limit);
    }

    /**
     * Returns at most limit rows, ordered ascending by the time column. A limit of zero or less
     * gives an empty list without a query, and a query error keeps the rows read before it.
     */
    public synchronized ArrayList<LogRecord> queryLogs(int limit) {
        ArrayList<LogRecord> results = null;
        try {
            if (limit <= 0) {
                results = new ArrayList<LogRecord>();
            } else {
                results = new ArrayList<LogRecord>(limit);
                SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                if (sqLiteDatabase != null) {
                    // With limit 20 this builds SELECT * FROM montor_log ORDER BY time ASC LIMIT
                    // 20.
                    String sql = String.format(selectSql, SqliteHelper.TABLE_NAME, SqliteHelper.COLUMN_TIME, limit);
                    Cursor cursor = null;
                    try {
                        cursor = sqLiteDatabase.rawQuery(sql, null);
                        while (cursor != null && cursor.moveToNext()) {
                            LogRecord log = new LogRecord();
                            // Each column is looked up by name, so the column order in the table
                            // does not matter.
                            log.setId(cursor.getInt(cursor.getColumnIndex(SqliteHelper.COLUMN_ID)));
                            log.setType(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_TYPE)));
                            log.setContent(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_CONTENT)));
                            log.setTime(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_TIME)));
                            results.add(log);
                        }
                    } catch (Throwable ignored) {
                    } finally {
                        closeCursor(cursor);
                        helper.release(sqLiteDatabase);
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return results;
    } // end of queryLogs

    @Override
    public synchronized int count() {
        int count = 0;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        // Returns 0 when the database cannot be opened or the query fails.
        sqLiteDatabase = helper.getWritableDatabase();
        if (sqLiteDatabase != null) {
            try {
                String sql = String.format(countSql, SqliteHelper.TABLE_NAME);
                cursor = sqLiteDatabase.rawQuery(sql, null);
                if (cursor != null) {
                    // count(*) always yields one row, so column 0 of the first row holds the
                    // total.
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                }
            } catch (Throwable ignored) {
            } finally {
                closeCursor(cursor);
                helper.release(sqLiteDatabase);
            }
        }
        return count;
    }

    @Override
    public synchronized void deleteOlder(String column, String before) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        if (sqLiteDatabase != null) {
            try {
                // Deletes rows whose value in the given column is below before, bound as a
                // parameter; errors are swallowed.
                sqLiteDatabase.delete(SqliteHelper.TABLE_NAME, column + " < ?", new String[]{before});
            } catch (Throwable ignored) {
            } finally {
                helper.release(sqLiteDatabase);
            }
        }

    } // end of deleteOlder

    @Override
    public void trim(int count) {
        // A count of zero or less does nothing.
        if (count <= 0) return;
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        if(sqLiteDatabase!=null){
            try{
                // With count 1000 this deletes the 1000 lowest ids, which were inserted earliest
                // because autoincrement ids grow.
                sqLiteDatabase.execSQL(String.format(trimSql, count));
            }catch (Throwable ignored){

            }finally {
                helper.release(sqLiteDatabase);
            }
        }
    }//end of trim

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    } // end of closeCursor

    /**
     * queryLogs fills in the table name, the order column and the limit, in that order.
     */
    private String selectSql = "SELECT * FROM %s ORDER BY %s ASC LIMIT %d";
    private String countSql = "SELECT count(*) FROM %s";
    // removes the oldest rows by id
    private String trimSql = "DELETE FROM montor_log where id in ( select id from montor_log  ORDER BY id ASC LIMIT %d )";

    class SqliteHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "monitor.db";
        private static final String TABLE_NAME = "montor_log";
        private static final String COLUMN_TYPE = "type";
        private static final String COLUMN_CONTENT = "content";
        private static final String COLUMN_TIME = "time";
        private static final String COLUMN_ID = "id";

        /**
         * Number of callers currently holding the database; the shared database field is open only
         * while this is above zero.
         */
        private AtomicInteger openCount = new AtomicInteger();
        private SQLiteDatabase database;

        SqliteHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("PRAGMA journal_mode=DELETE", null);
                cursor.moveToFirst();
            } catch (Throwable ignored) {
            } finally {
                closeCursor(cursor);
            }
            super.onOpen(db);
        }   // end of onOpen

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // AUTOINCREMENT never reuses ids, which lets trim treat the lowest ids as the oldest
            // rows.
            String createSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_TYPE + " TEXT," +
                    COLUMN_CONTENT + " TEXT, " +
                    COLUMN_TIME + " TEXT" +
                    ")";

            sqLiteDatabase.execSQL(createSql);
        }   // end of create table

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }       // end of upgrade

        // reference counted: only the first caller actually opens the database
        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            try {
                // For example, two overlapping users take the count to 2 and share one open
                // database; it closes only after both have released.
                if (openCount.incrementAndGet() == 1) {
                    database = super.getWritableDatabase();
                }
            } catch (Throwable ignored) {
                // A failed open undoes the increment so the next caller tries again; the field
                // returned may then be null.
                openCount.decrementAndGet();
            }
            return database;
        }   // end of open database

        // closes the database once the last user has released it
        public synchronized void release(SQLiteDatabase sqLiteDatabase) {
            try {
                if (sqLiteDatabase != null) {
                    // A null argument leaves the count alone, matching a failed open that has
                    // already undone its own increment.
                    if (openCount.decrementAndGet() == 0) {
                        if (database != null) {
                            database.close();
                            // Clearing the field makes the next first caller open a fresh database
                            // instead of returning a closed one.
                            database = null;

                        }
                    }
                }
            } catch (Throwable ignored) {

            }
        }

    }// end of SqliteHelper
}
