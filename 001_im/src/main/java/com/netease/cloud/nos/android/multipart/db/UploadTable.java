/*
 * Defines the SQLite table that stores upload records: its name, one column-name constant per
 * UploadRecord field, and the create statement. onCreate builds the table and then runs onUpgrade
 * from version 1 to the requested version. Schema additions placed in onUpgrade therefore reach
 * fresh databases as well as upgraded ones.
 */
package com.netease.cloud.nos.android.multipart.db;

import android.database.sqlite.SQLiteDatabase;

public class UploadTable {

    public static final String TABLE_NOS_UPLOAD = "nos_upload_table";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_IS_MULTI_PART = "is_multi_part";
    public static final String COLUMN_LOCAL_UPLOAD_ID = "local_upload_id";
    public static final String COLUMN_FILE_PATH = "file_path";
    public static final String COLUMN_END_POINT = "end_point";
    public static final String COLUMN_BUCKET = "bucket";
    public static final String COLUMN_OBJECT_KEY = "object_key";
    public static final String COLUMN_TOKEN = "token";
    public static final String COLUMN_PART_NUM = "part_num";
    public static final String COLUMN_FILE_OFFSET = "file_offset";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_IS_LAST_PART = "is_last_part";
    /**
     * This column name is camel-case, unlike the others. Changing the constant would not rename
     * the column in existing databases.
     */
    public static final String COLUMN_SERVER_UPLOAD_ID = "serverUploadId";
    public static final String COLUMN_ETAG = "etag";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_STATE = "state";

    /**
     * SQLite assigns _id on insert. File path, endpoint, bucket, object key, token, part number
     * and state are NOT NULL, so an insert missing any of them fails.
     */
    private static final String TABLE_CREATE_SQL = "create table "
        + TABLE_NOS_UPLOAD
        + "("
        + COLUMN_ID + " integer primary key autoincrement, "
        + COLUMN_IS_MULTI_PART + " int, "
        + COLUMN_LOCAL_UPLOAD_ID + " integer, "
        + COLUMN_FILE_PATH + " text not null, "
        + COLUMN_END_POINT + " text not null, "
        + COLUMN_BUCKET + " text not null, "
        + COLUMN_OBJECT_KEY + " text not null, "
        + COLUMN_TOKEN + " text not null, "
        + COLUMN_PART_NUM + " int not null, "
        + COLUMN_FILE_OFFSET + " bigint, "
        + COLUMN_TOTAL_BYTES + " bigint, "
        + COLUMN_CURRENT_BYTES + " bigint, "
        + COLUMN_IS_LAST_PART + " int, "
        + COLUMN_SERVER_UPLOAD_ID + " text, "
        + COLUMN_ETAG + " text, "
        + COLUMN_MD5 + " text, "
        + COLUMN_STATE + " text not null"
        + ");";

    /**
     * Runs on a new database; passing 1 as oldVersion treats the freshly created schema as version
     * 1.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase, int newVersion) {

        sqLiteDatabase.execSQL(TABLE_CREATE_SQL);
        onUpgrade(sqLiteDatabase, 1, newVersion);
    }

    /**
     * Makes no changes at present, so onCreate yields only the base schema for any newVersion.
     */
    public static void onUpgrade(
        SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        //new fields should be added here
    }
}
