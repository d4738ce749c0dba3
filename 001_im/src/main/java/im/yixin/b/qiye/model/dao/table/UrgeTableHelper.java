/*
 * Inserts urge records, deletes them by session and lists them all through AppDbProvider at
 * MatchURI.URGE. Exceptions are logged at info level instead of being thrown.
 */
package im.yixin.b.qiye.model.dao.table;

import android.database.Cursor;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;
import app.urge.UrgeRecord;

public class UrgeTableHelper {

    private static final String TAG = "UrgeTableHelper";
    /**
     * Tolerates a null cursor and swallows errors from close, so a finally block can always call
     * it.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "closeCursor  " + e.getMessage());
        }

    }
    /**
     * Reads session, msg_id and time by name, so the cursor's projection must include those three
     * columns; UrgeTable.selections does.
     */
    private static UrgeRecord generateUrgeItem(Cursor c) {

        UrgeRecord item = new UrgeRecord();
        item.setSessionId(c.getString(c.getColumnIndex(UrgeTable.Columns.SESSION)));
        item.setUuid(c.getString(c.getColumnIndex(UrgeTable.Columns.MSGID)));
        item.setTime(c.getLong(c.getColumnIndex(UrgeTable.Columns.TIME)));
        return item;
    }


    public static void insert(UrgeRecord item) {

        // A null record is ignored rather than inserted.
        if (item == null) return;
        AppDbProvider appDbProvider = new AppDbProvider();
        try {
            appDbProvider.insert(MatchURI.URGE, UrgeTable.getContentValues(item));
        } catch (Exception e) {
            LogHelper.info(TAG, "insert " + e.getMessage());
        }

    }

    public static void delete(String sessionId) {
        AppDbProvider appDbProvider = new AppDbProvider();
        // Removes every row for the session, with the id bound as an argument.
        String where = "session=?";
        String[] selArgs= new String[]{sessionId};
        try {
            appDbProvider.delete(MatchURI.URGE, where , selArgs);
        } catch (Exception e) {
            LogHelper.info(TAG, "delete " + e.getMessage());
        }
    }

    /**
     * Returns an empty list when nothing is stored or the query fails, and the rows read so far
     * when it fails midway.
     */
    public static List<UrgeRecord> getUrgeList() {
        AppDbProvider appDbProvider = new AppDbProvider();
        List<UrgeRecord> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = appDbProvider.query(MatchURI.URGE, UrgeTable.selections, null, null, null);
            // Checking c inside the loop condition covers a null cursor without a separate branch.
            while (c != null && c.moveToNext()) {
                list.add(generateUrgeItem(c));
            }
        } catch (Exception e) {
            LogHelper.info (TAG, "getUrgeList " + e.getMessage());
        } finally {
            closeCursor(c);
        }
        return list;
    }

}
