/*
 * Describes the friend_group SQLite table: its name, column names, CREATE statement, the mapping
 * from a FriendGroup to ContentValues, and the projection used when reading rows back. createTable
 * serves both first creation and onUpgrade. The column constants are shared with the helper that
 * queries and writes this table.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;
import app.model.FriendGroup;

/**
 * 好友分组表
 */
public class FriendGroupTable extends SQLTable {

    /**
     * Returned by getName and used in the CREATE statement.
     */
    public static final String TABLE_NAME = "friend_group";


    /**
     * Each constant is both the SQL column name and the ContentValues key.
     */
    public static final class Columns extends BaseColumns {

        public static final String ID = "id";

        public static final String UID = "uid";

        public static final String NAME = "name";

        public static final String SORT = "sort";

        public static final String STATE = "state";

        public static final String CREATE_TIME = "createTime";

        public static final String UPDATE_TIME = "updateTime";

        public static final String CREATOR = "creator";
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        StringBuffer sb = new StringBuffer();
        LogHelper.logBaseDebug("createtable....." + getName());
        // Besides these columns the table has an autoincrement _id key that getContentValues never
        // fills, so SQLite assigns it. The id column has no unique constraint, so matching rows by
        // group id is left to the callers. IF NOT EXISTS leaves an existing table untouched.
        sb.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(").//
                append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").//
                append(Columns.ID).append(" VARCHAR,").//
                append(Columns.UID).append(" VARCHAR,").//
                append(Columns.NAME).append(" VARCHAR,").//
                append(Columns.SORT).append(" INTEGER DEFAULT 0,").//
                append(Columns.CREATE_TIME).append(" INTEGER DEFAULT 0,").//
                append(Columns.UPDATE_TIME).append(" INTEGER DEFAULT 0,").//
                append(Columns.CREATOR).append(" VARCHAR,").//
                append(Columns.STATE).append(" INTEGER DEFAULT 0)");
        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        LogHelper.logBaseDebug("extern_contact :: onupgrade ==" + oldv);
        // Cases 0 through 14 fall through to one statement, so upgrading from any of them creates
        // the table only if it is missing. From 15 upward nothing runs, and an existing table
        // keeps its old columns.
        switch (oldv) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                db.execSQL(createTable());
        }
    }


    public static ContentValues getContentValues(FriendGroup friendGroup) {
        ContentValues values = new ContentValues();
        // A null group yields empty values instead of throwing.
        if (friendGroup == null) {
            return values;
        }
        values.put(Columns.ID, friendGroup.getId());
        values.put(Columns.UID, friendGroup.getUid());
        values.put(Columns.NAME, friendGroup.getName());
        values.put(Columns.SORT, friendGroup.getSort());
        values.put(Columns.STATE, friendGroup.getState());
        values.put(Columns.CREATE_TIME, friendGroup.getCreateTime());
        values.put(Columns.UPDATE_TIME, friendGroup.getUpdateTime());
        values.put(Columns.CREATOR, friendGroup.getCreator());

        return values;
    }

    /**
     * Lists every column except _id. The helper looks each column up by name, so the order of this
     * array does not affect it.
     */
    public static String[] selections = new String[]{
            FriendGroupTable.Columns.ID,
            FriendGroupTable.Columns.UID,
            FriendGroupTable.Columns.NAME,
            FriendGroupTable.Columns.SORT,
            FriendGroupTable.Columns.STATE,
            FriendGroupTable.Columns.CREATE_TIME,
            FriendGroupTable.Columns.UPDATE_TIME,
            FriendGroupTable.Columns.CREATOR
    };
}
