/*
 * Describes the table of collected stickers, one row per sticker_id. getContentValues copies a
 * StickerCollectionItem into the ten columns listed in selections. createTable builds the CREATE
 * statement, and onUpgrade runs it for databases below version 5. Both log through LogHelper under
 * TAG.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;

import app.log.LogHelper;

public class StickersCollectionTable extends SQLTable {

    private static final String TAG = "StickersCollectionTable";

    /**
     * The stored table name is this string, which happens to equal the class name. Renaming the
     * class does not change it, and changing the string would point at a different table in
     * existing databases.
     */
    public static final String TABLE_NAME = "StickersCollectionTable";


    public static final class Columns extends BaseColumns {
        //收藏的贴图id
        public static final String STICKER_ID = "sticker_id";
        //分类id
        public static final String CATEGORY = "category";
        //贴图名称
        public static final String NAME = "name";

        //贴图url
        public static final String URL = "url";

        public static final String WIDTH = "width";

        public static final String HEIGHT = "height";

        public static final String MD5 = "md5";

        public static final String EXT = "ext";

        //收藏时间
        public static final String CREATE_TIME = "create_time";

        public static final String UPDATE_TIME = "update_time";

    }


    /**
     * Lists the ten data columns. The table has no _id, so BaseColumns._ID must not be added here.
     */
    public static String[] selections = new String[]{
            Columns.STICKER_ID,
            Columns.CATEGORY,
            Columns.NAME,
            Columns.URL,
            Columns.WIDTH,
            Columns.HEIGHT,
            Columns.MD5,
            Columns.EXT,
            Columns.CREATE_TIME,
            Columns.UPDATE_TIME

    };


    public static ContentValues getContentValues(StickerCollectionItem item) {
        ContentValues cv = new ContentValues();
        // Every column is set from the item: EXT takes the item's suffix and STICKER_ID takes its
        // id.
        cv.put(Columns.CATEGORY, item.getCategory());
        cv.put(Columns.CREATE_TIME, item.getCreateTime());
        cv.put(Columns.EXT, item.getSuffix());
        cv.put(Columns.HEIGHT, item.getHeight());
        cv.put(Columns.MD5, item.getMd5());
        cv.put(Columns.NAME, item.getName());
        cv.put(Columns.STICKER_ID, item.getId());
        cv.put(Columns.UPDATE_TIME, item.getUpdateTime());
        cv.put(Columns.URL, item.getUrl());
        cv.put(Columns.WIDTH, item.getWidth());
        return cv;
    }


    @Override
    public String createTable() {
        // Logs the table name each time the statement is built, including when onUpgrade builds
        // it.
        LogHelper.logPlain(TAG, "createTable() called with: " + getName());
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(");
        // sticker_id is the primary key, so a given sticker can be stored only once.
        sb.append(Columns.STICKER_ID).append(" VARCHAR PRIMARY KEY,");
        sb.append(Columns.CATEGORY).append(" VARCHAR,");
        sb.append(Columns.NAME).append(" VARCHAR,");
        sb.append(Columns.URL).append(" VARCHAR,");
        sb.append(Columns.WIDTH).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.HEIGHT).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.MD5).append(" VARCHAR,");
        sb.append(Columns.EXT).append(" VARCHAR,");
        // LONG is not a type name SQLite recognises; it gives NUMERIC affinity, which still keeps
        // whole-number times as integers.
        sb.append(Columns.CREATE_TIME).append(" LONG DEFAULT 0,");
        sb.append(Columns.UPDATE_TIME).append(" LONG DEFAULT 0");
        return sb.append(")").toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logPlain(TAG, "onUpgrade() called with: db = [" + db + "], oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");
        // Versions 0 to 4 fall through to a single createTable call and then break. Version 5 and
        // above changes nothing, so a schema change to this table needs a new case here.
        switch (oldVersion) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                db.execSQL(createTable());
                break;
            default:
                break;
        }

    }


}
