/*
 * Wraps a single writable SQLiteDatabase, opened through DatabaseHelper, behind a lazily built
 * singleton so callers share one connection. Callers pass a table name and insert ContentValues,
 * query by a column or a raw where clause, or update and delete by the id primary key. Cursors
 * returned here are the caller's to close.
 */
package com.qualeren.twvasayoC442baidu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final public class DatabaseManager {
    
    private DatabaseHelper helper;
    public SQLiteDatabase database;
    private Context context;
    private static DatabaseManager instance = null;
    
    private DatabaseManager(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(this, context);
        // Opening here is what triggers DatabaseHelper.onCreate or onUpgrade, on whatever thread
        // first calls getInstance.
        this.database = this.helper.getWritableDatabase();
    }
    
    /**
     * Synchronized so two threads can't each build an instance; only the context from the first
     * call is kept.
     */
    synchronized public static DatabaseManager getInstance(Context context) {
        if (DatabaseManager.instance == null) {
            DatabaseManager.instance = new DatabaseManager(context);
        }
        return DatabaseManager.instance;
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    final public long insert(String tableName, ContentValues cv) {
        return this.database.insert(tableName, null, cv);
    }

    final public Cursor queryByColumn(String tableName, String columnName,
            int value, String orderBy) {
        String selection = null;
        String[] selectionArgs = null;
        // A negative value drops the filter, so value -1 returns every row of the table; 0 and
        // above filter on columnName.
        if (value >= 0) {
            selection = columnName + " = ?";
            selectionArgs = new String[] { String.valueOf(value) };
        }
        return this.database.query(tableName, null, selection, selectionArgs,
                null, null, orderBy);
    }

    /**
     * True when at least one row was removed; an id with no matching row gives false.
     */
    final public boolean deleteById(String tableName, long id) {
        return this.database.delete(tableName, "id = ?",
                new String[] { String.valueOf(id) }) > 0;
    }

    final public boolean updateById(String tableName, ContentValues cv, long id) {
        return this.database.update(tableName, cv, "id = ?",
                new String[] { String.valueOf(id) }) > 0;
    }

    /**
     * where is passed as raw SQL with no bound arguments, so callers must build and quote it
     * themselves; null returns every row.
     */
    final public Cursor queryWhere(String tableName, String where) {
        return this.database.query(tableName, null, where, null, null, null,
                null);
    }

    @Override
    protected final void finalize() throws Throwable {
        this.helper.close();
        super.finalize();
    }
}
