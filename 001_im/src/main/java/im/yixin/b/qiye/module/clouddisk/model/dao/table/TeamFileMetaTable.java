/*
 * Defines the team_file_meta table, with one row per file or folder of a group. A row holds its
 * parent id, name, timestamps, sizes, child counts, users, domain and local state flags. The
 * composite primary key (_id, version) lets the same file id appear once per version, for example
 * file 42 at version 1 and at version 2. On upgrades from schema version 7 or lower the table is
 * created.
 */
package im.yixin.b.qiye.module.clouddisk.model.dao.table;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.table.SQLTable;

import app.log.LogHelper;

public class TeamFileMetaTable extends SQLTable {
    private static final String TABLE_NAME = "team_file_meta";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(getName()).append(" ( ");
        sb.append("_id long, ");
        sb.append("group_id varchar(128) not null, ");
        sb.append("parent_id long default 0, ");
        sb.append("file_name varchar(256) not null, ");
        sb.append("is_directory boolean not null, ");
        sb.append("create_time long, ");
        sb.append("modify_time long, ");
        sb.append("last_update_time long, ");
        sb.append("version integer not null, ");
        sb.append("size long, ");
        sb.append("children_num long, ");
        sb.append("directory_num long, ");
        sb.append("creator varchar(128) not null, ");
        sb.append("modifier varchar(128) not null, ");
        sb.append("last_updater varchar(128) not null, ");
        // Rows written without a domain get 1. Without a parent_id they get 0.
        sb.append("domain int default 1, ");
        sb.append("comments_num int, ");
        // The deleted, dirty and downloaded flags default to 0, so a newly inserted row starts
        // with all three unset.
        sb.append("is_deleted boolean not null default 0, ");
        sb.append("is_dirty boolean not null default 0, ");
        sb.append("is_downloaded boolean not null default 0, ");
        sb.append("transmit_id varchar(128) not null default '', ");

        sb.append(" primary key(_id,version) )");
        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("team_file_meta_table: onUpgrade == " + oldVersion);
        if (oldVersion <= 7) {
            // The "if not exists" clause keeps this from failing when the table already exists.
            db.execSQL(createTable());
        }
    }
}
