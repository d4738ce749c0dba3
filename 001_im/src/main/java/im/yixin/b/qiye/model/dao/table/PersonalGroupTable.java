/*
 * Maps personal contact groups to and from the personal_group SQLite table. The Columns constants
 * name each column, getContentValues turns a PersonalGroup into a row for insert or update, and
 * selections lists the columns a query reads back. createTable builds the schema, in which the
 * autoincrement _id is separate from the string group id. onUpgrade brings an older database
 * forward by version: it creates the table if the database predates it and then adds the parent id
 * column. PersonalGroupTableHelper in this package does its reads and writes through these
 * definitions.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;

import app.log.LogHelper;

/**
 * 个人通讯录分组存到数据库
 */
public class PersonalGroupTable extends SQLTable {

    /**
     * The same table name is used by onUpgrade when it adds the parent id column, so both paths
     * always target one table.
     */
    public static final String TABLE_NAME = "personal_group";

    /**
     * These names are shared by getContentValues, selections, createTable and the helper's cursor
     * reads, so renaming one has to be done in all of them and must still match databases that
     * already exist.
     */
    public static final class Columns extends BaseColumns {

        /**
         * id
         * <p>
         * For type:String
         */
        public static final String ID = "id";

        /**
         * uid
         * <p>
         * For type:String
         */
        public static final String UID = "uid";

        /**
         * name
         * <p>
         * For type:String
         */
        public static final String NAME = "name";

        /**
         * sort
         * <p>
         * For type:int
         */
        public static final String SORT = "sort";

        /**
         * create time
         * <p>
         * For type:long
         */
        public static final String CREATE_TIME = "createTime";

        /**
         * update_time
         * <p>
         * For type:long
         */
        public static final String UPDATE_TIME = "updateTime";

        /**
         * creator
         * <p>
         * For type:String
         */
        public static final String CREATOR = "creator";

        /**
         * status
         * <p>
         * For type:int
         */
        public static final String STATE = "state";

        /**
         * parent group id
         * <p>
         * For type:String
         */
        public static final String PARENT_GROUP_ID = "parentId";


    }


    /**
     * 分组转为数据库的行数据，分组为空时返回空的 ContentValues
     */
    public static ContentValues getContentValues(PersonalGroup outsourcingContact) {
        ContentValues cv = new ContentValues();
        // A null group gives an empty ContentValues instead of throwing, so the caller gets a row
        // with no columns set.
        if (outsourcingContact == null) {
            return cv;
        }
        // id is the string group identifier, not the autoincrement _id; _id is never put, so
        // SQLite assigns it.
        cv.put(Columns.ID, outsourcingContact.getId());
        cv.put(Columns.UID, outsourcingContact.getUid());
        cv.put(Columns.NAME, outsourcingContact.getName());
        cv.put(Columns.SORT, outsourcingContact.getSort());
        cv.put(Columns.STATE, outsourcingContact.getState());
        cv.put(Columns.CREATE_TIME, outsourcingContact.getCreateTime());
        cv.put(Columns.UPDATE_TIME, outsourcingContact.getUpdateTime());
        cv.put(Columns.CREATOR, outsourcingContact.getCreator());
        cv.put(Columns.CREATOR, outsourcingContact.getCreator());
        cv.put(Columns.PARENT_GROUP_ID, outsourcingContact.getParentGroupId());
        return cv;
    }


    /**
     * 要查询的字段
     */
    public static String[] selections = new String[]{
            Columns.ID,
            Columns.UID,
            Columns.NAME,
            Columns.SORT,
            Columns.STATE,
            Columns.CREATE_TIME,
            Columns.UPDATE_TIME,
            Columns.CREATOR,
            Columns.PARENT_GROUP_ID,
    };

    @Override
    public String createTable() {
        // Builds one CREATE TABLE IF NOT EXISTS statement, so onUpgrade can run it against a
        // database that already holds the table without failing.
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(");
        // _id is the only key. id has no UNIQUE constraint, so inserting a group whose id is
        // already stored adds a second row; the helper looks up existing ids before it chooses
        // between update and insert.
        sb.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(Columns.ID).append(" VARCHAR,");
        sb.append(Columns.UID).append(" VARCHAR,");
        sb.append(Columns.NAME).append(" VARCHAR,");
        sb.append(Columns.SORT).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.CREATE_TIME).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.UPDATE_TIME).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.CREATOR).append(" VARCHAR,");
        sb.append(Columns.PARENT_GROUP_ID).append(" VARCHAR,");
        // STATE ends the list without a trailing comma, so a new column must go before it, or the
        // comma must be moved.
        sb.append(Columns.STATE).append(" INTEGER DEFAULT 0");
        return sb.append(")").toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("extern_contact" + " :: onupgrade ==" + oldVersion);
        // The cases fall through with no break. oldVersion 0 to 14 creates the table and then
        // continues into the column step, 15 to 18 only add the parent id column, and 19 or above
        // does neither. Example: oldVersion 3 runs createTable and then addColumnToTable.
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
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                db.execSQL(createTable());
            case 15:
            case 16:
            case 17:
            case 18:
                AppDatabaseHelper.addColumnToTable(db, TABLE_NAME, Columns.PARENT_GROUP_ID, "VARCHAR", null);

            default:
                break;
        }

    }
}
