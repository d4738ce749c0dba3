/*
 * Defines the urge_table schema: session, time, msg_id and extra columns, the CREATE statement
 * used on upgrade, and the mapping from UrgeRecord to ContentValues.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;
import app.urge.UrgeRecord;

public class UrgeTable extends SQLTable {

    // 列名称定义
    public static final class Columns extends BaseColumns {
        public static final String SESSION = "session";

        public static final String TIME = "time";

        public static final String MSGID = "msg_id";

        public static final String EXTRA = "extra";
    }

    /**
     * Projection used by UrgeTableHelper.getUrgeList; it lists all four columns, although the
     * helper reads only three.
     */
    public static String[] selections = {
            Columns.SESSION,
            Columns.TIME,
            Columns.MSGID,
            Columns.EXTRA};

    @Override
    public String getName() {
        return "urge_table";
    }

    /**
     * 根据版本升级的情况，做相应的处理
     *
     * @param db         数据库
     * @param oldVersion 之前的版本
     * @param newVersion 新的版本 对于顺次升级，这个值就等于oldVersion＋1
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any old version from 0 to 8 runs the CREATE statement, and IF NOT EXISTS makes repeating
        // it harmless; version 9 and above do nothing.
        switch (oldVersion) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                db.execSQL(createTable());
                break;
            default:
                break;
        }
    }

    @Override
    public String createTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE  IF NOT EXISTS ");
        sb.append(getName());
        sb.append("(");

        sb.append(Columns.SESSION).append(" VARCHAR,");
        // Rows inserted without a time get 0.
        sb.append(Columns.TIME).append(" LONG DEFAULT 0,");
        sb.append(Columns.MSGID).append(" VARCHAR,");
        sb.append(Columns.EXTRA).append(" VARCHAR");
        sb.append(")");
        LogHelper.logBaseDebug("UrgeTable::createtable....." + getName() + " " + sb.toString());
        return sb.toString();
    }

    /**
     * Fills session, time and msg_id only, so extra stays NULL on insert; urgeItem must not be
     * null.
     */
    public static ContentValues getContentValues(UrgeRecord urgeItem) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.SESSION, urgeItem.sessionId);
        cv.put(Columns.TIME, urgeItem.time);
        cv.put(Columns.MSGID, urgeItem.uuid);
        return cv;
    }

}
