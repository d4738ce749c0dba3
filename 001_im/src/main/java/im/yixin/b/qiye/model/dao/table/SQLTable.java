/*
 * Base class for every table definition here. Each subclass supplies its name, its CREATE
 * statement and its upgrade steps. This class routes insert, update, delete and query calls on a
 * database the caller passes in to the table named by getName, and it holds no state of its own.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteQueryBuilder;

/**
 * 数据表
 */
public abstract class SQLTable {

    public static class BaseColumns {
        /**
         * Only tables whose createTable declares this column actually have it; Columns classes
         * inherit the name either way.
         */
        public static final String _ID = "_id";
    }

    public long insert(SQLiteDatabase db, ContentValues values) {
        return db.insert(getName(), null, values);
    }

    public long insertOrReplace(SQLiteDatabase db, ContentValues values) {
        // Differs from insert only in calling insertWithOnConflict with a fixed conflict algorithm
        // code instead of the default.
        return db.insertWithOnConflict(getName(), null, values, 5);
    }

    public int delete(SQLiteDatabase db, String whereClause, String[] whereArgs) {
        return db.delete(getName(), whereClause, whereArgs);
    }

    public int update(SQLiteDatabase db, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(getName(), values, whereClause, whereArgs);
    }

    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // rawQuery and rawSql do not use getName, so the SQL passed in must name the table itself.
        return db.rawQuery(sql, selectionArgs);
    }

    public void rawSql(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** Runs createTable's statements one by one, since execSQL runs a single statement. */
    protected void execCreateTable(SQLiteDatabase db) {
        for (String sql : createTable().split(";")) {
            // Blank fragments, such as the one after a trailing semicolon, are skipped.
            if (sql.trim().length() > 0) {
                db.execSQL(sql);
            }
        }
    }

    public Cursor query(SQLiteDatabase db, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        // Each call uses a new builder scoped to this table, with groupBy and having passed as
        // null.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(this.getName());
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Cursor query(SQLiteDatabase db, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(this.getName());
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
    }

    public Cursor query(SQLiteDatabase db, String[] projection,
                        String selection, String[] selectionArgs, String groupBy, String having,
                        String sortOrder, String limit) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(this.getName());
        return builder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    /**
     * 建表语句
     */
    public abstract String createTable();

    /**
     * 表名
     */
    public abstract String getName();

    /**
     * 更新表
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
