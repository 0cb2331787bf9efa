/*
 * Creates and versions the SQLite file that DatabaseManager opens: SQLiteOpenHelper calls onCreate
 * when the file is new and onUpgrade when the stored version is lower than VERSION. Both paths end
 * in createTables, which builds eight tables, each with an integer primary key named id that
 * DatabaseManager's id-based update and delete calls match on. onUpgrade drops all eight tables
 * first, so an upgrade discards every stored row rather than migrating it.
 */
package com.qualeren.twvasayoC442baidu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualeren.twvasayoC442baidu.util.AppLog;

/**
 * Opens qualeren.db. Column names created here must match the names the entity constructors look
 * up.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    final private static String NAME = "qualeren.db";
    /**
     * Raising this number makes the framework call onUpgrade on an existing file, which wipes and
     * rebuilds every table.
     */
    final private static int VERSION = 1;
    final DatabaseManager manager;

    public DatabaseHelper(DatabaseManager manager, Context context) {
        super(context, NAME, null, VERSION);
        this.manager = manager;
    }

    /**
     * Uses plain CREATE TABLE with no IF NOT EXISTS, so it only succeeds on a database where none
     * of these tables exist yet.
     */
    final private static void createTables(SQLiteDatabase db)  {
        db.execSQL("CREATE TABLE timestamp (" + "id INTEGER PRIMARY KEY," + "type TEXT,"
                + "lasttime INTEGER" + ");");

        db.execSQL("CREATE TABLE config (" + "id INTEGER PRIMARY KEY," + "usertoken TEXT,"
                + "nickname TEXT" + ");");

        db.execSQL("CREATE TABLE push (" + "id INTEGER PRIMARY KEY," + "push_id TEXT,"
                + "com_id TEXT," + "title TEXT," + "content TEXT,"
                + "url TEXT," + "content_all TEXT," + "flag INTEGER" + ");");

        db.execSQL("CREATE TABLE tabbar (" + "id INTEGER PRIMARY KEY," + "tabbar_id INTEGER,"
                + "mid INTEGER," + "and_picture TEXT," + "and_picture_local_path TEXT,"
                + "displayorder INTEGER," + "code INTEGER," + "linkurl TEXT,"
                + "shareText TEXT," + "qrcodeimg TEXT" + ");");

        // color_id and com_id are INTEGER here; ColorEntity reads them with getString, which
        // returns the stored number as text.
        db.execSQL("CREATE TABLE color (" + "id INTEGER PRIMARY KEY,"
                + "color_id INTEGER," + "com_id INTEGER," + "bgcolor TEXT,"
                + "textcolor TEXT" + ");");

        db.execSQL("CREATE TABLE store (" + "id INTEGER PRIMARY KEY,"
                + "store_id INTEGER," + "com_id INTEGER," + "store_name TEXT,"
                + "store_phone TEXT," + "store_address TEXT," + "store_pic TEXT,"
                + "store_long TEXT," + "store_lat TEXT,"
                + "add_time INTEGER," + "last_time INTEGER" + ");");

        db.execSQL("CREATE TABLE suvey (" + "id INTEGER PRIMARY KEY,"
                + "suvey_id INTEGER," + "title TEXT," + "picture TEXT,"
                + "final_action TEXT," + "suveyitem INTEGER" + ");");

        db.execSQL("CREATE TABLE share (" + "id INTEGER PRIMARY KEY,"
                + "app TEXT," + "text TEXT," + "pic TEXT,"
                + "url TEXT" + ");");
    }

    @Override
    final public void onCreate(SQLiteDatabase db) {
        AppLog.info("DatabaseAdapter", "### Create tables!! ###");
        createTables(db);
    }

    @Override
    final public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are only logged; the steps below are the same for any old and new
        // version.
        AppLog.info("DatabaseAdapter",
                "### Upgrading database, move from version=" + oldVersion
                        + " to version=" + newVersion);
        // The drops must come before createTables, since each CREATE TABLE would fail on a table
        // that still exists.
        db.execSQL("DROP TABLE IF EXISTS timestamp");
        db.execSQL("DROP TABLE IF EXISTS push");
        db.execSQL("DROP TABLE IF EXISTS tabbar");
        db.execSQL("DROP TABLE IF EXISTS color");
        db.execSQL("DROP TABLE IF EXISTS suvey");
        db.execSQL("DROP TABLE IF EXISTS config");
        db.execSQL("DROP TABLE IF EXISTS store");
        db.execSQL("DROP TABLE IF EXISTS share");
        createTables(db);
    }
    
}
