/*
 * Defines the team_ext table, which holds one row per group keyed by the group id in _id, plus the
 * files' last update time and id. On upgrades from schema version 7 or lower the table is created.
 */
package im.yixin.b.qiye.module.clouddisk.model.dao.table;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.table.SQLTable;

import app.log.LogHelper;

public class TeamExtTable extends SQLTable {
    private static final String TABLE_NAME = "team_ext";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(getName()).append(" ( ");
        sb.append("_id varchar(256) not null primary key, ");
        sb.append("files_last_update_time long, ");
        sb.append("files_last_update_id long ");

        sb.append(")");
        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("team_ext_table: onUpgrade == " + oldVersion);
        if (oldVersion <= 7) {
            // The "if not exists" clause in createTable makes this a no-op when the table is
            // already present.
            db.execSQL(createTable());
        }
    }
}
