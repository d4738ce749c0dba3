/*
 * Defines a table that stores one timestamp per session, keyed by session key.
 */
package session;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.table.SQLTable;

public class SessionExitTimestampTable extends SQLTable {

    @Override
    public String getName() {
        return "sessionExitTimestamp";
    }

    @Override
    public String createTable() {
        return "CREATE TABLE IF NOT EXISTS " + getName() + " ("
                + "session_key VARCHAR PRIMARY KEY,"
                + "timestamp LONG);";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than version 12 get the table during upgrade; IF NOT EXISTS makes a
        // repeated create do nothing.
        if (oldVersion < 12) {
            db.execSQL(createTable());
        }
    }
}
