/*
 * Opens the nos_upload.db SQLite file through SQLiteOpenHelper and hands table creation and
 * upgrades to UploadTable, passing on the version chosen at construction. When the file on disk
 * has a newer version than the one requested, every user table is dropped and the schema is built
 * again, so rows from that newer layout are lost.
 */
package com.netease.cloud.nos.android.multipart.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UploadDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "nos_upload.db";

    private static final int DB_VERSION = 1;          // db version

    private final Context context;

    /**
     * Kept so that onCreate passes UploadTable the same version that was given to the
     * SQLiteOpenHelper constructor.
     */
    private int version;  // current upgrade version
    
    public UploadDatabaseHelper(Context context) {
        this(context, DB_VERSION);
    }
    
    public UploadDatabaseHelper(Context context, int dbVersion) {
        super(context, DB_NAME, null, dbVersion);

        this.context = context;
        this.version = dbVersion;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        UploadTable.onCreate(db, version);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A higher version on disk is not migrated: the existing tables are dropped and built
        // again.
        dropTables(db);
        onCreate(db);
    }

    private static void dropTables(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        // The table names are collected and the cursor is closed before any table is dropped, so
        // the schema does not change while sqlite_master is still being read.
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            // Embedded double quotes are doubled so that each name stays a valid quoted
            // identifier.
            db.execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
        }
    }

    @Override 
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        UploadTable.onUpgrade(db, oldVersion, newVersion);
    }
}
