/*
 * Defines the schema of FavorTable: its column names, the projection used for reads, the CREATE
 * TABLE statement and the upgrade steps. It also builds ContentValues for writes, either from a
 * whole FavorModel or from a few fields. FavorTableHelper uses selections for every full-row read
 * and uses these ContentValues for its inserts and updates. onUpgrade calls back into
 * FavorTableHelper to purge rows whose type is not supported.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;

import app.log.LogHelper;

public class FavorTable extends SQLTable {
    private final static String TAG = "FavorTable";
    public static final String TABLE_NAME = "FavorTable";

    public final static class Columns extends BaseColumns {
        public final static String USER_ID = "userId";
        public final static String TYPE = "type";//类型
        public final static String SOURCE = "source";
        public final static String FROM_UID = "fromUid";
        public final static String FROM_GID = "fromGid";
        public final static String CREATE_TIME = "createTime";
        public final static String MSG_UUID = "msgUuid";
        public final static String FILE_EXPIRE = "fileExpire";
        public final static String FILE_CREATE_TIME = "fileCreateTime";
        public final static String ID = "id";
        public final static String CONTENT = "content";
        public final static String STATE = "state";
        public final static String MSG_TIME = "msgTime";
        public final static String SEARCH_KEY = "searchKey";
    }

    /**
     * Projection for full-row reads. getModel in FavorTableHelper looks columns up by name, so the
     * order here doesn't matter to it, but every column it reads must stay listed.
     */
    public static String[] selections = new String[]{
            Columns.ID,
            Columns.USER_ID,
            Columns.TYPE,
            Columns.SOURCE,
            Columns.FROM_UID,
            Columns.FROM_GID,
            Columns.MSG_UUID,
            Columns.MSG_TIME,
            Columns.CREATE_TIME,
            Columns.FILE_EXPIRE,
            Columns.FILE_CREATE_TIME,
            Columns.CONTENT,
            Columns.STATE,
            Columns.SEARCH_KEY,
    };


    /**
     * Builds a full row for insert-or-replace. A null fromGid is stored as an empty string, so
     * favors without a group hold "" rather than NULL, and FavorTableHelper's TextUtils.isEmpty
     * checks treat both the same way. searchKey is computed from the model at write time, so
     * fuzzySearch can match it with LIKE without recomputing it.
     */
    public static ContentValues getAllCv(FavorModel model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.ID, model.getId());
        contentValues.put(Columns.CREATE_TIME, model.getCreateTime());
        contentValues.put(Columns.CONTENT, model.getContent());
        contentValues.put(Columns.FROM_GID, model.getFromGid() == null ? "" : model.getFromGid());
        contentValues.put(Columns.FROM_UID, model.getFromUid());
        contentValues.put(Columns.MSG_TIME, model.getMsgTime());
        contentValues.put(Columns.FILE_EXPIRE, model.getFileExpire());
        contentValues.put(Columns.FILE_CREATE_TIME, model.getFileCreateTime());
        contentValues.put(Columns.MSG_UUID, model.getMsgUUID());
        contentValues.put(Columns.SOURCE, model.getSource());
        contentValues.put(Columns.STATE, model.getState());
        contentValues.put(Columns.USER_ID, model.getUserId());
        contentValues.put(Columns.TYPE, model.getType());
        contentValues.put(Columns.SEARCH_KEY, FavorHelper.getSearchKey(model));
        return contentValues;
    }


    /**
     * Holds only createTime and state; updateFavor(List) writes just these two columns and leaves
     * the rest of the row untouched.
     */
    public final static ContentValues getCreateTimeAndStateCv(long createTime, int state) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(Columns.CREATE_TIME, createTime);
        contentValues.put(Columns.STATE, state);
        return contentValues;
    }

    /**
     * Single-column variants of the builder above, for updates that touch only createTime or only
     * state.
     */
    public final static ContentValues getCreateTimeCv(long createTime) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(Columns.CREATE_TIME, createTime);
        return contentValues;
    }

    public final static ContentValues getStateCv(int state) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(Columns.STATE, state);
        return contentValues;
    }

    @Override
    public String getName() {
        return TABLE_NAME;

    }

    @Override
    public String createTable() {
        LogHelper.logPlain(TAG, "createTable() called with: " + getName());
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(");
        // LONG has NUMERIC affinity in SQLite, so whole-number values in these columns are still
        // stored as integers.
        sql.append(Columns.ID).append(" LONG DEFAULT -1 ,");
        sql.append(Columns.USER_ID).append(" LONG DEFAULT 0 ,");
        sql.append(Columns.TYPE).append(" INTEGER DEFAULT 0,");
        sql.append(Columns.SOURCE).append(" INTEGER DEFAULT 0,");
        sql.append(Columns.FROM_UID).append(" VARCHAR,");
        sql.append(Columns.FROM_GID).append(" VARCHAR,");
        sql.append(Columns.CREATE_TIME).append(" LONG DEFAULT 0 ,");
        // msgUuid is the PRIMARY KEY and so serves as the row identity: the helper's lookups,
        // updates and quoted deletes by uuid key on it. The id column has no uniqueness constraint
        // and defaults to -1.
        sql.append(Columns.MSG_UUID).append(" VARCHAR PRIMARY KEY,");
        sql.append(Columns.FILE_EXPIRE).append(" INTEGER DEFAULT -1,");
        sql.append(Columns.FILE_CREATE_TIME).append(" LONG DEFAULT 0,");
        sql.append(Columns.CONTENT).append(" VARCHAR,");
        sql.append(Columns.STATE).append(" INTEGER DEFAULT 0,");
        sql.append(Columns.MSG_TIME).append(" LONG DEFAULT 0,");
        sql.append(Columns.SEARCH_KEY).append(" VARCHAR");
        sql.append(")");
        return sql.toString();

    }

    /**
     * Only onVersion picks the steps below; newVersion is only logged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int onVersion, int newVersion) {
        LogHelper.logPlain(TAG, "onUpgrade() called with: db = [" + db + "], oldVersion = [" + onVersion + "], newVersion = [" + newVersion + "]");
        // CREATE TABLE IF NOT EXISTS runs first, so an install that lacks the table gets the
        // current schema and the cleanup and column additions below have a table to act on; on an
        // existing table it does nothing.
        db.execSQL(createTable());
        // An old version of 0 to 7 runs the cleanup and falls through to the two column
        // additions, which 8 to 10 run alone. Any other old version gets only the create above.
        switch (onVersion) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                //删除不支持类型的收藏数据
                FavorTableHelper.deleteDirtyData();
            case 8:
            case 9:
            case 10:
                //新增文件过期时间和文件创建时间字段
                AppDatabaseHelper.addColumnToTable(db, TABLE_NAME, Columns.FILE_EXPIRE, "INTEGER", "-1");
                AppDatabaseHelper.addColumnToTable(db, TABLE_NAME, Columns.FILE_CREATE_TIME, "LONG", "0");
                break;
        }
    }
}
