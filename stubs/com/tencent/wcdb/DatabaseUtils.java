// Stand-in for WCDB's com.tencent.wcdb.DatabaseUtils: the members the app calls. Without the native
// cipher, "SELECT sqlcipher_export('to', 'from')" is done here by copying every table of the
// attached schema 'from' into 'to'.
package com.tencent.wcdb;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseUtils {

    private static final Pattern EXPORT = Pattern.compile("(?i)^\\s*SELECT\\s+sqlcipher_export\\('(\\w+)',\\s*'(\\w+)'\\)\\s*;?\\s*$");

    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        Matcher m = EXPORT.matcher(query);
        if (m.matches()) {
            export(db, m.group(1), m.group(2));
            return "";
        }
        Cursor c = db.rawQuery(query, selectionArgs);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        Cursor c = db.rawQuery(query, selectionArgs);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private static void export(SQLiteDatabase db, String to, String from) {
        Cursor c = db.rawQuery("SELECT name, sql FROM " + from + ".sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'", null);
        try {
            while (c.moveToNext()) {
                String name = c.getString(0);
                String create = c.getString(1).replaceFirst("(?i)^CREATE TABLE\\s+(IF NOT EXISTS\\s+)?", "CREATE TABLE IF NOT EXISTS " + to + ".");
                db.execSQL(create);
                db.execSQL("INSERT OR REPLACE INTO " + to + ".\"" + name + "\" SELECT * FROM " + from + ".\"" + name + "\"");
            }
        } finally {
            c.close();
        }
    }
}
