/*
 * Defines the schema of the disk storage table, one row per cloud-disk entry with its name,
 * suffix, download and preview URLs, type, size, disk type, parent id, creator and updater details
 * and version. createTable assembles a CREATE TABLE IF NOT EXISTS statement from the Columns
 * names, and onUpgrade runs that same statement for databases whose old version is below 13.
 */
package im.yixin.b.qiye.model.dao.table;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;

public class DiskStorageTable extends SQLTable {
    public static final String TABLE_NAME = "DiskStorageTable";
    /**
     * Because the statement uses IF NOT EXISTS, renaming or adding a column here changes only
     * tables created afterwards; an existing table keeps its old columns.
     */
    public static final class Columns extends BaseColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String SUFFIX = "suffix";
        public static final String DOWNLOAD_URL = "downloadUrl";
        public static final String PREVIEW_URL = "previewUrl";
        public static final String TYPE = "type";
        public static final String SIZE = "size";
        public static final String DISK_TYPE = "diskType";
        public static final String PARENT_ID = "parentId";
        public static final String CREATE_TIME = "createTime";
        public static final String CREATE_UID = "createUid";
        public static final String UPDATE_TIME = "updateTime";
        public static final String UPDATE_UID = "updateUid";
        public static final String VERSION = "version";
    }

    public DiskStorageTable() {
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer sb = new StringBuffer();
        // The spaces inside the appended fragments keep tokens apart, and the last column has no
        // trailing comma before the closing parenthesis, so any new column must be added with a
        // comma before the final one.
        sb.append("CREATE TABLE ")
                .append(" IF NOT EXISTS ")
                .append(getName())
                .append("(")
                .append(Columns.ID).append(" LONG PRIMARY KEY,")
                .append(Columns.NAME).append(" VARCHAR,")
                .append(Columns.SUFFIX).append(" VARCHAR,")
                .append(Columns.DOWNLOAD_URL).append(" VARCHAR,")
                .append(Columns.PREVIEW_URL).append(" VARCHAR,")
                .append(Columns.TYPE).append(" INTEGER,")
                .append(Columns.SIZE).append(" INTEGER,")
                .append(Columns.DISK_TYPE).append(" LONG,")
                .append(Columns.PARENT_ID).append(" LONG,")
                .append(Columns.CREATE_TIME).append(" LONG,")
                .append(Columns.CREATE_UID).append(" LONG,")
                .append(Columns.UPDATE_TIME).append(" LONG,")
                .append(Columns.UPDATE_UID).append(" LONG,")
                .append(Columns.VERSION).append(" INTEGER")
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
        // Only upgrades from a version below 13 create the table; later upgrades run nothing here.
        if (oldVersion < 13) {
            String sql = createTable();
            db.execSQL(sql);
        }
    }
}
