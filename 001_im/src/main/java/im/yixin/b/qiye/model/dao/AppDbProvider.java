/*
 * Sends reads and writes for a MatchURI to its SQLTable on the matching database, opening that
 * database on demand through initDb. Most calls swallow exceptions and return a fixed value
 * instead: null for queries, 0 for delete and update, and -1 for inserts. applyBatch runs a list
 * of DBOperation closures, built by the apply* factories, inside one transaction. It rolls the
 * transaction back when any operation reports -1.
 */
package im.yixin.b.qiye.model.dao;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.db.TDatabase;
import im.yixin.b.qiye.model.dao.table.SQLTable;

import java.util.ArrayList;

import app.log.LogHelper;

public class AppDbProvider {

    /**
     * When a query's orderBy equals this marker, selection is treated as a complete SQL statement.
     * It is then sent to rawQuery with projection instead of being used as a WHERE clause.
     */
    public static final String EXECSQL = "sql";

    public Cursor query(MatchURI uri, String[] projection, String selection,
                        String[] selectionArgs, String orderBy) {
        // This overload catches Throwable and prints it. The other query overloads catch only
        // Exception and ignore it silently.
        try {
            SQLiteDatabase db = initDb(uri);
            SQLTable table = uri.table;
            if (table != null) {
                // A null or empty orderBy, or any value other than the marker, runs a normal
                // structured query. Only the exact string "sql" switches to raw SQL.
                if (TextUtils.isEmpty(orderBy) || !EXECSQL.equals(orderBy)) {
                    return table.query(db, projection, selection, selectionArgs, orderBy);
                } else {
                    return table.rawQuery(db, selection, projection);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor query(MatchURI uri, String[] projection, String selection,
                        String[] selectionArgs, String orderBy, String limit) {
        try {
            SQLiteDatabase db = initDb(uri);
            SQLTable table = uri.table;
            if (table != null) {
                if (TextUtils.isEmpty(orderBy) || !EXECSQL.equals(orderBy)) {
                    return table.query(db, projection, selection, selectionArgs,
                            orderBy, limit);
                } else {
                    return table.rawQuery(db, selection, projection);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public Cursor query(MatchURI uri, String[] projection, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy,
                        String limit) {
        try {
            SQLiteDatabase db = initDb(uri);
            SQLTable table = uri.table;
            if (table != null) {
                if (TextUtils.isEmpty(orderBy) || !EXECSQL.equals(orderBy)) {
                    return table.query(db, projection, selection, selectionArgs, groupBy, having, orderBy, limit);
                } else {
                    return table.rawQuery(db, selection, projection);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Every operation runs against the same uri, so a batch always targets one database. The
     * results array has one slot per operation, and slots after a failure stay null. A value
     * counts as failure when its string form is "-1", the value that insert and insertOrReplace
     * return on error. Delete and update return 0 on error, so their failures do not stop the
     * batch. For example, inserts returning 5 then -1 stop at index 1, results[2] onward stay
     * null, and nothing is committed. An exception inside the loop is swallowed and the partial
     * array is returned uncommitted.
     */
    public DBResulte[] applyBatch(final ArrayList<DBOperation> operations, MatchURI uri)
            throws OperationApplicationException {
        final SQLiteDatabase db = initDb(uri);
        final int numOperations = operations.size();
        final DBResulte[] results = new DBResulte[numOperations];
        boolean fail = false;
        try {
            db.beginTransaction();
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, uri);
                // Cursor values produced by applyQuery are skipped here, so a query step never
                // aborts the batch.
                if (results[i] != null && results[i].getValue() != null && !(results[i].getValue() instanceof Cursor)) {
                    final String ret = String.valueOf(results[i].getValue().toString());
                    if ("-1".equals(ret)) {
                        fail = true;
                        LogHelper.e("db","db applyBatch failed");
                        break;
                    }
                }
            }
            if (!fail) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return results;
    }

    /**
     * Each apply* factory only captures its arguments. Nothing touches the database until
     * applyBatch, or another caller, invokes apply with a provider and a MatchURI.
     */
    public DBOperation applyDelete(final String selection, final String[] selectionArgs) {
        return new DBOperation() {
            @Override
            public DBResulte apply(AppDbProvider provider, MatchURI uri) {
                DBResulte result = new DBResulte();
                result.setValue(provider.delete(uri, selection, selectionArgs));
                return result;
            }
        };
    }

    public DBOperation applyInsert(final ContentValues cv) {
        return new DBOperation() {
            @Override
            public DBResulte apply(AppDbProvider provider, MatchURI uri) {
                DBResulte result = new DBResulte();
                result.setValue(provider.insert(uri, cv));
                return result;
            }
        };
    }

    public DBOperation applyInsertOrReplace(final ContentValues cv) {
        return new DBOperation() {
            @Override
            public DBResulte apply(AppDbProvider provider, MatchURI uri) {
                DBResulte result = new DBResulte();
                result.setValue(provider.insertOrReplace(uri, cv));
                return result;
            }
        };
    }

    public DBOperation applyQuery(final String[] projection, final String selection,
                                  final String[] selectionArgs, final String orderBy) {
        return new DBOperation() {
            @Override
            public DBResulte apply(AppDbProvider provider, MatchURI uri) {
                DBResulte result = new DBResulte();
                result.setValue(provider.query(uri, projection, selection,
                        selectionArgs, orderBy));
                return result;
            }
        };
    }

    public DBOperation applyUpdate(final ContentValues values, final String selection,
                                   final String[] selectionArgs) {
        return new DBOperation() {
            @Override
            public DBResulte apply(AppDbProvider provider, MatchURI uri) {
                DBResulte result = new DBResulte();
                result.setValue(provider.update(uri, values, selection, selectionArgs));
                return result;
            }
        };
    }

    public int delete(MatchURI uri, String where, String[] whereArgs) {
        try {
            SQLiteDatabase db = initDb(uri);
            SQLTable table = uri.table;
            if (table != null) {
                return table.delete(db, where, whereArgs);
            }
        } catch (Exception e) {
        }
        // Returns 0 both when an error occurs and when the where clause matches no rows, so
        // callers cannot tell the two apart.
        return 0;
    }

    /**
     * Reopens the database when it was never opened or has been closed, for example an account
     * database closed by deInitLogin. It passes the URI's account flag and returns tDb.db read
     * again after the attempt, not the earlier local value.
     */
    public SQLiteDatabase initDb(MatchURI uri) {
        TDatabase tDb = uri.db.tDb;
        SQLiteDatabase db = tDb.db;
        if (db == null || !db.isOpen()) {
            tDb.openOrCreate(uri.db.isAccountDir);
        }
        return tDb.db;
    }

    public long insert(MatchURI uri, ContentValues cv) {
        try {
            SQLiteDatabase db = initDb(uri);
            SQLTable table = uri.table;
            if (table != null) {
                return table.insert(db, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is the usual SQLite insert failure value and is also what applyBatch treats as a
        // failed step.
        return -1;
    }

    public long insertOrReplace(MatchURI uri, ContentValues cv) {
        try {
            SQLiteDatabase db = initDb(uri);
            SQLTable table = uri.table;
            if (table != null) {
                return table.insertOrReplace(db, cv);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Exceptions are printed and dropped, so the caller gets no signal that the statement failed.
     */
    public void rawSql(MatchURI uri, String sql) {
        try {
            SQLiteDatabase db = initDb(uri);
            SQLTable table = uri.table;
            if (table != null) {
                table.rawSql(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int update(MatchURI uri, ContentValues cv, String where, String[] whereArgs) {
        try {
            SQLiteDatabase db = initDb(uri);
            SQLTable table = uri.table;
            if (table != null) {
                return table.update(db, cv, where, whereArgs);
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
