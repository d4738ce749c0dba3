package com.netease.cloud.nos.android.multipart.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cloud.nos.android.utils.LogUtil;

public class UploadDatabaseWrapper {

    private static final String TAG = LogUtil.makeLogTag(UploadDatabaseWrapper.class);
    private static final String PATH = "upload";
    /**
     * Codes returned by uriMatcher.match for upload, upload/number, upload/part/number and
     * upload/state/segment.
     */
    private static final int TYPE_DEFAULT = 100;
    private static final int TYPE_ID = 101;
    private static final int TYPE_PART = 102;
    private static final int TYPE_STATE = 103;
    private static final Object LOCK = new Object();

    private final Uri contentUri;
    private final Context context;
    private final UriMatcher uriMatcher;
    private final UploadDatabaseHelper databaseHelper;
    private SQLiteDatabase database;

    public UploadDatabaseWrapper(Context context) {
        this.context = context;

        // The application package name is the URI authority, so the URIs built from getContentUri
        // match the patterns registered below.
        String proxy = context.getApplicationContext().getPackageName();
        databaseHelper = new UploadDatabaseHelper(context);
        database = databaseHelper.getWritableDatabase();

        contentUri = Uri.parse("content://" + proxy + "/" + PATH);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(proxy, PATH, TYPE_DEFAULT);
        uriMatcher.addURI(proxy, PATH + "/#", TYPE_ID);
        uriMatcher.addURI(proxy, PATH + "/part/#", TYPE_PART);
        uriMatcher.addURI(proxy, PATH + "/state/*", TYPE_STATE);
    }

    private void checkDatabaseOpen() {
        // Serialized on LOCK so that concurrent callers that find the database closed end up
        // sharing one reopened connection.
        synchronized (LOCK) {
            if (!database.isOpen()) {
                database = databaseHelper.getWritableDatabase();
            }
        }

    }

    /**
     * @Description 批量插入Uri
     */
    public int batchInsert(Uri uri, ContentValues[] values) {
        int type = uriMatcher.match(uri);
        checkDatabaseOpen();
        switch (type) {
        case TYPE_DEFAULT: {
            // Held in a local variable so that beginTransaction and endTransaction run on the same
            // connection even if the field is replaced meanwhile.
            SQLiteDatabase localDatabase = database;
            int localUploadId = 0;
            try {
                localDatabase.beginTransaction();
                // The first row's id, cast to int, is the local upload id that the loop writes
                // into each later row, which changes the caller's ContentValues. Any failure,
                // including an empty array, rolls back every insert and returns 0.
                localUploadId = (int) localDatabase.insertOrThrow("nos_upload_table", null,
                        values[0]);

                for (int i = 1; i < values.length; i++) {
                    values[i].put("local_upload_id", localUploadId);
                    localDatabase.insertOrThrow("nos_upload_table", null, values[i]);
                }
                localDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e(TAG, "batchInsert error: " + e);
                localUploadId = 0;
            } finally {
                localDatabase.endTransaction();
            }
            return localUploadId;
        }
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
    }

    /**
     * @Description 关闭数据库
     */
    public void closeDatabase() {
        databaseHelper.close();
    }

    /**
     * @Description 删除Uri
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int type = uriMatcher.match(uri);
        int count = 0;
        checkDatabaseOpen();
        switch (type) {
        case TYPE_DEFAULT:
            count = database.delete("nos_upload_table", selection, selectionArgs);
            return count;
        case TYPE_ID:
            String id = uri.getLastPathSegment();
            // Caller conditions are joined with "and" to the id taken from the URI. The # pattern
            // ensures that this segment is digits.
            if (TextUtils.isEmpty(selection)) {
                count = database.delete("nos_upload_table", "_id" + "=" + id,
                        null);
            } else {
                count = database.delete("nos_upload_table",
                        "_id" + "=" + id + " and " + selection, selectionArgs);
            }
            return count;
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
    }

    /**
     * @Description 删除Uri
     */
    public int deleteWithParts(Uri uri) {
        int type = uriMatcher.match(uri);
        int count = 0;
        checkDatabaseOpen();
        switch (type) {
        case TYPE_ID:
            String id = uri.getLastPathSegment();
            // Deletes the parent row and its part rows in one statement. URIs that are not of the
            // id form delete nothing and return 0 instead of throwing.
            count = database.delete("nos_upload_table", "_id" + "=" + id + " or "
                    + "local_upload_id" + "=" + id, null);

            return count;
        default:
            return count;
        }
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public Uri insert(Uri uri, ContentValues values) {
        int type = uriMatcher.match(uri);
        checkDatabaseOpen();
        switch (type) {
        case TYPE_DEFAULT: {
            long id = database.insertOrThrow("nos_upload_table", null, values);
            // Returns a relative URI of the form upload/rowId, without scheme or authority.
            return Uri.parse(PATH + "/" + id);
        }
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int type = uriMatcher.match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("nos_upload_table");
        switch (type) {
        case TYPE_DEFAULT:
            // The bare upload URI lists only rows whose part_num is 0.
            builder.appendWhere("part_num=0");
            break;
        case TYPE_ID:
            builder.appendWhere("_id" + "=" + uri.getLastPathSegment());
            break;
        case TYPE_PART:
            builder.appendWhere("local_upload_id" + "="
                    + uri.getLastPathSegment());
            break;
        case TYPE_STATE:
            builder.appendWhere("state" + "=");
            // The state segment is added as an escaped string literal, because the * pattern
            // accepts any text.
            builder.appendWhereEscapeString(uri.getLastPathSegment());
            break;
        default:
            throw new IllegalArgumentException("Error uri: " + uri);
        }
        // The returned cursor stays open, and callers must close it.
        checkDatabaseOpen();
        Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null,
                sortOrder);
        return cursor;
    }

    /**
     * 更新记录
     */
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int type = uriMatcher.match(uri);
        int count = 0;
        checkDatabaseOpen();
        switch (type) {
        case TYPE_DEFAULT:
            count = database.update("nos_upload_table", values, selection, selectionArgs);
            break;
        case TYPE_ID:
            String id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                count = database.update("nos_upload_table", values, "_id" + "="
                        + id, null);
            } else {
                count = database.update("nos_upload_table", values, "_id" + "="
                        + id + " and " + selection, selectionArgs);
            }
            break;
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        return count;
    }
}
