/*
 * Defines the department table, its upgrade steps and the mapping from a Department to a row,
 * which is read back through the selections projection. onUpgrade lets its cases fall into one
 * another. From version 0 to 9 it runs createTable and then adds totalNum. From 10 to 16 it only
 * adds totalNum, and from 17 up it does nothing.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.contact.model.Department;

public class DepartmentTable extends SQLTable {
    public static final String TABLE_NAME = "department";

    public static final class Columns extends BaseColumns {
        public static final String DEPARTMENTID = "departmentId";
        public static final String NAME = "name";
        public static final String PARENTID = "parentId";
        public static final String DEPTH = "depth";
        public static final String SORT = "sort";
        public static final String STATE = "state";
        public static final String TIMETAG = "timetag";
        public static final String USERNUM = "userNum";
        public static final String VISIBLE = "visible";
        public static final String DEP_TYPE = "depType";
        public static final String TOTAL_NUM = "totalNum";  // 用户数统计
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        // Keyed by departmentId; timetag is declared LONG, which SQLite treats with NUMERIC
        // affinity, and totalNum and depType default to 0 and 1.
        StringBuffer createTableSql = new StringBuffer();
        createTableSql
                .append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
                .append(Columns.DEPARTMENTID).append(" VARCHAR PRIMARY KEY,")
                .append(Columns.NAME).append(" VARCHAR,")
                .append(Columns.DEPTH).append(" INTEGER,")
                .append(Columns.PARENTID).append(" VARCHAR,")
                .append(Columns.USERNUM).append(" INTEGER,")
                .append(Columns.SORT).append(" INTEGER,")
                .append(Columns.STATE).append(" INTEGER ,")
                .append(Columns.TIMETAG).append(" LONG ,")
                .append(Columns.VISIBLE).append(" INTEGER,")
                .append(Columns.TOTAL_NUM).append(" INTEGER DEFAULT 0,")
                .append(Columns.DEP_TYPE).append(" INTEGER DEFAULT 1)");
        return createTableSql.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        LogHelper.logBaseDebug("contacttable::onupgrade ==" + oldVersion);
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
                // No break follows, so the totalNum step below also runs right after the table is
                // created here.
                db.execSQL(createTable());
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Adds totalNum with default 0, the same default createTable declares.
                AppDatabaseHelper.addColumnToTable(db, getName(), Columns.TOTAL_NUM, "INTEGER", "0");
        }
    }

    /**
     * Writes every column except totalNum, so an insert from these values gets the column default
     * of 0.
     */
    public static ContentValues getContentValues(Department department) {
        ContentValues cv = new ContentValues();
        cv.put(DepartmentTable.Columns.DEPARTMENTID, department.getDeptId());
        cv.put(DepartmentTable.Columns.PARENTID, department.getParentId());
        cv.put(DepartmentTable.Columns.NAME, department.getName());
        cv.put(DepartmentTable.Columns.DEPTH, department.getDepth());
        cv.put(DepartmentTable.Columns.SORT, department.getSort());
        cv.put(DepartmentTable.Columns.STATE, department.getState());
        cv.put(DepartmentTable.Columns.TIMETAG, department.getTimetag());
        cv.put(DepartmentTable.Columns.USERNUM, department.getUserNum());
        cv.put(DepartmentTable.Columns.VISIBLE, department.getVisible());
        cv.put(DepartmentTable.Columns.DEP_TYPE, department.getDepType());
        return cv;
    }

    /**
     * The order is the cursor's column index order; totalNum is included even though
     * getContentValues never writes it.
     */
    public static String[] selections = new String[]{Columns.DEPARTMENTID, Columns.PARENTID, Columns.NAME,
            Columns.DEPTH, Columns.SORT, Columns.STATE,
            Columns.TIMETAG, Columns.USERNUM, Columns.VISIBLE, Columns.DEP_TYPE, Columns.TOTAL_NUM};
}
