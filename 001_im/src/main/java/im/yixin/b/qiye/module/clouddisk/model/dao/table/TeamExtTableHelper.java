/*
 * Reads and writes team_ext rows through a lazily created singleton. Each call opens the TEAM_EXT
 * database via a new AppDbProvider. Lookups return the first matching row or null. Writes use
 * SQLite replace, so inserting an existing group id overwrites its row.
 */
package im.yixin.b.qiye.module.clouddisk.model.dao.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.clouddisk.model.TeamExt;

import app.log.LogHelper;

public class TeamExtTableHelper {


    /**
     * Returns null for a null or empty cursor. Only the first row is read, which is enough because
     * _id is the primary key.
     */
    private TeamExt getTeamExtFromCursor(Cursor c) {

        return (c != null && c.moveToFirst()) ? TeamExt.fromCursor(c) : null;
    }

    private static TeamExtTableHelper sTeamExtTableHelper;

    /**
     * Double-checked locking creates the helper at most once for callers that pass the
     * synchronized block together.
     */
    public static TeamExtTableHelper getTeamExtTableHelper() {
        if (sTeamExtTableHelper == null) {
            synchronized (TeamExtTableHelper.class) {
                if (sTeamExtTableHelper == null) {
                    sTeamExtTableHelper = new TeamExtTableHelper();
                }
            }
        }
        return sTeamExtTableHelper;
    }
    private boolean replaceValues(String table, ContentValues values) {
        AppDbProvider dbProvider = new AppDbProvider();
        SQLiteDatabase database = dbProvider.initDb(MatchURI.TEAM_EXT);
        try {
            // REPLACE deletes any row with the same _id and inserts the new values. Any exception
            // is logged and reported as false rather than thrown.
            database.replaceOrThrow(table, null, values);
            return true;
        } catch (Exception e) {
            LogHelper.error(this.getClass().getSimpleName(), "insert or update " + values + " into table" + table + " failed.", e);

            return false;
        }
    }

    public TeamExt getTeamExtByTeamId(String groupId) {
        AppDbProvider dbProvider = new AppDbProvider();
        SQLiteDatabase database = dbProvider.initDb(MatchURI.TEAM_EXT);
        // The cursor is closed in finally, after the TeamExt has been built from it.
        Cursor c = database.query("team_ext", null, "_id = ?", new String[]{groupId}, null, null, null, null);
        try {
            return getTeamExtFromCursor(c);
        } finally {
            c.close();
        }
    }

    public boolean insertOrUpdateTeamExt(TeamExt te) {
        ContentValues cv = new ContentValues();
        // Column names must match those created in TeamExtTable.createTable.
        cv.put("_id", te.getGroupId());
        cv.put("files_last_update_time", te.getFilesLastUpdateTime());
        cv.put("files_last_update_id", te.getFilesLastUpdateId());

        return replaceValues("team_ext", cv);
    }
}
