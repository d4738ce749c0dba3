/*
 * Reads and writes department rows in the MatchURI.DEPARTMENT table through AppDbProvider, turning
 * cursor rows into Department objects and back. Each read builds a fresh provider, queries with
 * DepartmentTable.selections and releases the cursor through closeCursor. Batch writes open a
 * transaction on the database returned by initDb and mark it successful only after every statement
 * has run, so an exception is logged and the transaction ends unmarked. insertOrUpdate takes a
 * department's visibility from DepartmentDataCache, which leaves updateDepartmentVisible as the
 * path that changes that flag.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.model.Department;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

public class DepartmentTableHelper {
    private static final String TAG = "DepartmentTableHelper";

    /**
     * Deletes every department row by passing a null selection and no arguments to the provider's
     * delete.
     */
    public static void clearDb() {
        AppDbProvider appDbProvider = new AppDbProvider();
        appDbProvider.delete(MatchURI.DEPARTMENT, null, null);
    }

    /**
     * Accepts a null cursor, and logs and swallows any exception from close so that closing inside
     * a finally block cannot replace the caller's result or an exception already thrown.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "closeCursor  " + e.getMessage());
        }
    }

    /**
     * Returns the first row whose departmentId equals deptId, or null when nothing matches, the
     * cursor is null or reading any column throws; any further matching rows are ignored.
     */
    public static Department getDepartment(String deptId) {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor c = appDbProvider.query(MatchURI.DEPARTMENT, DepartmentTable.selections, "departmentId=?", new String[]{deptId}, null);
        Department item = null;
        try {
            if (c != null) {
                // On a fresh cursor moveToNext lands on the first row, so this reads at most one
                // row.
                if (c.moveToNext()) {
                    item = new Department();
                    item.setDeptId(c.getString(c.getColumnIndex("departmentId")));
                    item.setName(c.getString(c.getColumnIndex("name")));
                    item.setDepth(c.getInt(c.getColumnIndex("depth")));
                    item.setParentId(c.getString(c.getColumnIndex("parentId")));
                    item.setUserNum(c.getInt(c.getColumnIndex("userNum")));
                    item.setSort(c.getInt(c.getColumnIndex("sort")));
                    item.setState(c.getInt(c.getColumnIndex("state")));
                    item.setTimetag(c.getLong(c.getColumnIndex("timetag")));
                    item.setVisible(c.getInt(c.getColumnIndex("visible")));
                    item.setDepType(c.getInt(c.getColumnIndex("depType")));
                    item.setTotalNum(c.getInt(c.getColumnIndex("totalNum")));
                }
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
            // Drops a partly filled object so callers never receive a Department with only some
            // fields set.
            item = null;
        } finally {
            closeCursor(c);
        }
        return item;
    }

    /**
     * Loads every department row in cursor order; an empty table or a null cursor yields an empty
     * list, never null.
     */
    public static List<Department> getDepartments() {
        AppDbProvider appDbProvider = new AppDbProvider();
        Cursor c = appDbProvider.query(MatchURI.DEPARTMENT, DepartmentTable.selections, null, null, null);
        List<Department> list = new ArrayList<Department>();
        Department item = null;
        try {
            // Testing c for null in the loop condition lets a failed query fall straight through
            // to the empty list.
            while (c != null && c.moveToNext()) {
                item = new Department();
                item.setDeptId(c.getString(c.getColumnIndex("departmentId")));
                item.setName(c.getString(c.getColumnIndex("name")));
                item.setDepth(c.getInt(c.getColumnIndex("depth")));
                item.setParentId(c.getString(c.getColumnIndex("parentId")));
                item.setUserNum(c.getInt(c.getColumnIndex("userNum")));
                item.setSort(c.getInt(c.getColumnIndex("sort")));
                item.setState(c.getInt(c.getColumnIndex("state")));
                item.setTimetag(c.getLong(c.getColumnIndex("timetag")));
                item.setVisible(c.getInt(c.getColumnIndex("visible")));
                item.setDepType(c.getInt(c.getColumnIndex("depType")));
                item.setTotalNum(c.getInt(c.getColumnIndex("totalNum")));
                list.add(item);
            }
        } catch (Exception e) {
            // Rows added before the failure stay in the returned list, so a caller may get a
            // shortened list rather than an empty one.
            LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
        } finally {
            closeCursor(c);
        }
        return list;
    }

    /**
     * Null or empty input returns before any database handle is opened.
     */
    public static void insertOrUpdate(List<Department> departmentList) {
        if (departmentList == null || departmentList.isEmpty()) {
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase db = appDbProvider.initDb(MatchURI.DEPARTMENT);
        db.beginTransaction();
        try {
            for (Department department : departmentList) {
                // Replaces the incoming object's visible flag with the cached copy's, so rewriting
                // a known department keeps its current visibility; departments missing from the
                // cache keep whatever value they arrived with.
                Department lastDepartment = DepartmentDataCache.getInstance().getDepartment(department.getDeptId());
                if (lastDepartment != null) {
                    department.setVisible(lastDepartment.getVisible());
                }
                appDbProvider.insertOrReplace(MatchURI.DEPARTMENT, DepartmentTable.getContentValues(department));
            }
            // Reached only if every row was written without throwing; otherwise endTransaction
            // closes the transaction without it being marked successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.info(TAG, "insertOrUpdate " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only one array is used, and when visibles is non-null invisibles is ignored. Example:
     * visibles null and invisibles {"a"} first set every row to visible=1, then row a to 0;
     * visibles {"b"} first sets every row to 0, then row b to 1. Both null is a no-op.
     */
    public static void updateDepartmentVisible(String[] visibles, String[] invisibles) {
        if (visibles == null && invisibles == null)
            return;
        AppDbProvider appDbProvider = new AppDbProvider();
        SQLiteDatabase db = appDbProvider.initDb(MatchURI.DEPARTMENT);
        db.beginTransaction();
        boolean isDefaultVisible = (visibles == null) ? true : false;
        int visible = (visibles == null) ? 0 : 1;
        try {
            String[] allDepts = (visibles == null) ? invisibles : visibles;
            ContentValues values = null;
            values = new ContentValues();
            values.put("visible", isDefaultVisible ? 1 : 0);
            // This blanket reset must run before the per-id loop; run after it, it would overwrite
            // the values the loop sets.
            appDbProvider.update(MatchURI.DEPARTMENT, values, null, null);
            for (int i = 0; i < allDepts.length; i++) {
                values = new ContentValues();
                values.put("visible", visible);
                appDbProvider.update(MatchURI.DEPARTMENT, values, "departmentId=?", new String[]{allDepts[i]});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.info(TAG, "updateDepartmentVisible " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes one department's totalNum without a transaction; a failure is only logged, so the
     * caller gets no sign that the value was not stored.
     */
    public static void updateTotalNum(String depId, int totalNum) {
        AppDbProvider appDbProvider = new AppDbProvider();
        appDbProvider.initDb(MatchURI.DEPARTMENT);
        try {
            ContentValues values = new ContentValues();
            values.put("totalNum", totalNum);
            appDbProvider.update(MatchURI.DEPARTMENT, values, "departmentId=?", new String[]{depId});
        } catch (Exception e) {
            LogHelper.info("updateTotalNum(String depId, int totalNum)", e.getMessage());
        }
    }
}
