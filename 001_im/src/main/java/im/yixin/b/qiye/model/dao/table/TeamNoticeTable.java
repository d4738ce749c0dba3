/*
 * Schema for the team_notice table, which keeps one last-read notice id per account and team. It
 * is created either on a fresh build or when upgrading from version 0 or 1.
 */
package im.yixin.b.qiye.model.dao.table;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;

public class TeamNoticeTable extends SQLTable {

    public static final class Columns extends SQLTable.BaseColumns {

        public static final String ACCOUNT = "account";
        public static final String TEAMID = "teamid";
        public static final String READ_TIME = "read_time";
        public static final String LAST_READ_ID = "last_read_id";
    }

    public TeamNoticeTable() {
    }

    @Override
    public String getName() {
        // TeamNoticeTableHelper writes to this table name as a literal string, so a rename here
        // must be made there too.
        return "team_notice";
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("teamnoticetable::createtable....." + getName());
        StringBuffer sb = new StringBuffer();
        // The composite key (account, teamid) allows one row per account per team. The helper's
        // insert-or-replace depends on this key to overwrite instead of adding rows.
        sb.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
                .append(Columns.ACCOUNT).append(" VARCHAR,")
                .append(Columns.TEAMID).append(" VARCHAR,")
                .append(Columns.READ_TIME).append(" LONG DEFAULT 0,")
                .append(Columns.LAST_READ_ID).append(" VARCHAR,")
                .append(" PRIMARY KEY(").append(Columns.ACCOUNT).append(",")
                .append(Columns.TEAMID).append(")")
                .append(")");
        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("teamnoticetable::onupgrade ==" + oldVersion);
        // Only databases at version 0 or 1 get the table on upgrade. Because of IF NOT EXISTS,
        // running the statement again is harmless.
        if (oldVersion == 0 || oldVersion == 1) {
            db.execSQL(createTable());
        }
    }
}
