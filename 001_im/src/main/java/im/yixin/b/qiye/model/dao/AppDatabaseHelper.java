/*
 * Manages the app's SQLite databases through a lazily created singleton. At app start it registers
 * every MatchURI table on its database and opens the databases that are not per-account. It opens
 * the per-account databases at login and closes them again at logout. Static helpers check whether
 * a table or column exists and add a column during schema upgrades. The expected order is initApp,
 * then initForAccount after login, then deInitLogin on logout.
 */
package im.yixin.b.qiye.model.dao;

import android.content.Context;
import android.database.Cursor;

import com.netease.service.clouddisk.CDiskDataSourceInterface;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.db.DB;
import im.yixin.b.qiye.model.dao.db.DBConfig;
import im.yixin.b.qiye.model.dao.table.SQLTable;

import app.log.LogHelper;

/**
 * 数据库帮助类
 */
public class AppDatabaseHelper {
    private static final String TAG = "AppDatabaseHelper";
    private static AppDatabaseHelper dbHelper;
    CDiskDataSourceInterface mCDiskDS = null;

    public static final void setCustomDatabaseFiles() {
    }

    /**
     * Does nothing if the column already exists, so it can be called on every upgrade. The ALTER
     * and the optional backfill run in one transaction; on any error it logs and ends without
     * marking success, which rolls both back. For type "text" the default is quoted, so abc
     * becomes 'abc'; for other types def is inserted as given.
     */
    public static final void addColumnToTable(SQLiteDatabase database, String table, String field, String type, String def) {
        if (!checkColumnExist(database, table, field)) {
            database.beginTransaction();
            try {
                database.execSQL(String.format("alter table %s add %s %s", table, field, type));
                if (def != null) {
                    if ("text".equals(type)) {
                        def = "'" + def + "'";
                    }
                    database.execSQL(String.format("update %s set %s=%s", table, field, def));
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.e(TAG, "addColumnToTable error:" + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Runs a zero-row query only to read the column names from the cursor. Any error, such as a
     * missing table, is logged and the method returns false.
     */
    public static boolean checkColumnExist(SQLiteDatabase database, String tableName,
                                           String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //不取数据，只查列信息
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
                    null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            LogHelper.e(TAG, "checkColumnExists:" + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * racing threads from each building one.
     */
    public static AppDatabaseHelper getInstance() {
        if (dbHelper == null) {
            synchronized (AppDatabaseHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new AppDatabaseHelper();
                }
            }
        }
        return dbHelper;
    }

    /**
     * Counts sqlite_master rows of type table that match the trimmed name. A null name, no
     * matching row or any exception gives false.
     */
    public static boolean isTableExist(SQLiteDatabase database, String table) {
        boolean result = false;
        if (table == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master "
                    + "where type ='table' and name =? ";
            cursor = database.rawQuery(sql, new String[]{table.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 退出登录数据库清理
     */
    public void deInitLogin() {
        // Closes only the account-scoped databases and clears their directory, so the databases
        // opened in initApp stay open across logins.
        for (DB db : DB.values()) {
            if (db.isAccountDir) {
                db.tDb.closeDb();
                db.tDb.setDir(null);
            }
        }
    }

    public CDiskDataSourceInterface getCDiskDataSource() {
        if (mCDiskDS == null) {
            synchronized (AppDatabaseHelper.class) {
                if (mCDiskDS == null) {
                    Context context = AppCache.getContext();
                    mCDiskDS = CloudDiskPluginHelper.newCDiskDataSource(context.getApplicationContext());
                }
            }
        }
        return mCDiskDS;
    }

    /**
     * app初始化，注册全部表映射关系
     */
    public void initApp(Context context) {
        // 注册全部表，再打开非账号相关db
        for (MatchURI uri : MatchURI.values()) {
            SQLTable table = uri.table;
            if (table != null) {
                uri.db.tDb.registTable(table);
            }
        }
        for (DB db : DB.values()) {
            if (!db.isAccountDir) {
                // The false flag asks for a path not tied to an account; initForAccount passes
                // true for the per-account databases.
                String dbPath = DBConfig.getDbPath(db.tDb.getName(), false);
                db.tDb.setDir(dbPath);
                db.tDb.openOrCreate(false);
            }
        }
    }

    /**
     * 登录时启动
     */
    public void initForAccount(Context context) {
        // 打开区分账号db
        for (DB db : DB.values()) {
            if (db.isAccountDir) {
                // Depends on initApp having already registered the tables on each database. Both
                // the path lookup and openOrCreate receive true, the account-scoped flag.
                String dbPath = DBConfig.getDbPath(db.tDb.getName(), true);
                db.tDb.setDir(dbPath);
                db.tDb.openOrCreate(true);
            }
        }
    }
}
