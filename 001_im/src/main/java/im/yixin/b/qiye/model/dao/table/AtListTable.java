/*
 * Declares the at_list table, which records a session id and an at_type value for each message id.
 * onUpgrade recreates it on every upgrade, and IF NOT EXISTS makes that a no-op when the table
 * already exists.
 */
package im.yixin.b.qiye.model.dao.table;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;

public class AtListTable extends SQLTable {
    public static final class Columns extends BaseColumns {
        public static final String MSG_ID = "msgid"; //主键
        public static final String SESSION = "session";//会话id
        public static final String AT_TYPE = "at_type";//AtType

    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        return new StringBuffer()
            .append("CREATE TABLE IF NOT EXISTS ").append(getName()).append("(")
            .append(Columns.MSG_ID).append(" VARCHAR PRIMARY KEY,")
            .append(Columns.SESSION).append(" VARCHAR,")
            .append(Columns.AT_TYPE).append(" INTEGER DEFAULT 0")
            .append(")")
            .toString();
    }

    @Override
    public String getName() {
        // AtListTableHelper.insert writes "at_list" literally, so a rename here must be made there
        // too.
        return "at_list";
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("atonupgrade ==" + oldVersion);
        database.execSQL(createTable());
    }

}
