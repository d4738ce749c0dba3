/*
 * Defines the schema of the disk permission table, one row per permission entry with scope,
 * directory, creator, updater and role columns. createTable builds a CREATE TABLE IF NOT EXISTS
 * statement from the Columns names, and onUpgrade runs that statement for databases older than
 * version 13.
 */
package im.yixin.b.qiye.model.dao.table;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;

public class DiskPermissionTable extends SQLTable {
    public static final String TABLE_NAME = "DiskPermissionTable";
    /**
     * These names are shared by createTable and by DiskPermissionTableHelper when it fills
     * ContentValues, so both must keep matching the columns of databases already created.
     */
    public static final class Columns extends BaseColumns {
        public static final String ID = "id";
        public static final String SCOPE_NAME = "scopeName";
        public static final String SCOPE_TYPE = "scopeType";
        public static final String SCOPE_VALUE = "scopeValue";
        public static final String DIRECTORY_ID = "directoryId";
        public static final String CREATE_TIME = "createTime";
        public static final String CREATE_UID = "createUid";
        public static final String UPDATE_TIME = "updateTime";
        public static final String UPDATE_UID = "updateUid";
        public static final String ROLE = "role";
    }

    public DiskPermissionTable() {
    }


    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer sb = new StringBuffer();
        // SQLite gives a column declared LONG numeric rather than integer affinity, and id is an
        // ordinary primary key, not a rowid alias, since only INTEGER PRIMARY KEY becomes one.
        sb.append("CREATE TABLE ")
                .append(" IF NOT EXISTS ")
                .append(getName())
                .append("(")
                .append(Columns.ID).append(" LONG PRIMARY KEY,")

                .append(Columns.SCOPE_NAME).append(" VARCHAR,")
                .append(Columns.SCOPE_TYPE).append(" INTEGER,")
                .append(Columns.SCOPE_VALUE).append(" INTEGER,")
                .append(Columns.DIRECTORY_ID).append(" LONG,")
                .append(Columns.CREATE_TIME).append(" LONG,")
                .append(Columns.CREATE_UID).append(" LONG,")
                .append(Columns.UPDATE_TIME).append(" LONG,")
                .append(Columns.UPDATE_UID).append(" LONG,")
                .append(Columns.ROLE).append(" INTEGER")
                .append(" )")
        ;
        return sb.toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerion) {
        LogHelper.logBaseDebug("onUpgrade() called with: " + "db = [" + getName() + "]" + ", oldVersion = [" + oldVersion + "], newVersion = [" + newVerion + "]");
        // Databases at version 13 or later are left unchanged, and IF NOT EXISTS makes the
        // statement a no-op if the table is already there.
        if (oldVersion < 13) {
            String sql = createTable();
            db.execSQL(sql);
        }
    }
}
