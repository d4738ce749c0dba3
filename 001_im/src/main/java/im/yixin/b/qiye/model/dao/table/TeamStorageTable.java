/*
 * Schema for the TeamStorageTable table, which holds one row per stored item: its name, suffix,
 * download and preview links, type, size, disk type, parent id, creator, updater, timestamps and
 * version. The table is created on a fresh build, or on upgrade when the old version is below 13.
 * The Columns constants supply the exact column names that callers must use.
 */
package im.yixin.b.qiye.model.dao.table;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;

public class TeamStorageTable  extends SQLTable{

    /**
     * Used directly as the SQL table name, so changing it points every query at a different table.
     */
    public static final String TABLE_NAME = "TeamStorageTable";
    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer sb = new StringBuffer();
        // SQLite gives the LONG columns numeric affinity. A LONG PRIMARY KEY is not an alias for
        // the rowid, so id is a separate unique column whose values the caller must supply.
        sb.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
                //id
                .append(Columns.ID).append(" LONG PRIMARY KEY,")
                //名字
                .append(Columns.NAME).append(" VARCHAR,")
                //后缀
                .append(Columns.SUFFIX).append(" VARCHAR,")
                //下载链接
                .append(Columns.DOWNLOAD_URL).append(" VARCHAR,")
                //预览链接
                .append(Columns.PREVIEW_URL).append(" VARCHAR,")
                //类型
                .append(Columns.TYPE).append(" INTEGER,")
                //大小
                .append(Columns.SIZE).append(" INTEGER,")
                //磁盘类型
                .append(Columns.DISK_TYPE).append(" LONG,")
                //父节点id
                .append(Columns.PARENT_ID).append(" LONG,")
                //创建时间
                .append(Columns.CREATE_TIME).append(" LONG,")
                //创建Uid
                .append(Columns.CREATE_UID).append(" LONG,")
                //更新时间
                .append(Columns.UPDATE_TIME).append(" LONG,")
                //更新Uid
                .append(Columns.UPDATE_UID).append(" LONG,")
                //版本号
                .append(Columns.VERSION).append(" INTEGER )");

        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("onUpgrade() called with: db = [" + getName() + "], oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");
        // Any database below version 13, such as 12, gets the table during upgrade. Databases at
        // 13 or later are expected to have it already, from creation or from an earlier upgrade.
        if (oldVersion < 13) {
            db.execSQL(createTable());
        }
    }
    /**
     * The values are camelCase and are used verbatim as SQL column names, so queries must match
     * their exact spelling.
     */
    public static final class Columns extends SQLTable.BaseColumns {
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
}
