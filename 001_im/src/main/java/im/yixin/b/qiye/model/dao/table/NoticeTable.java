/*
 * Describes the notices table: its column names, the mapping from a Notice to ContentValues, the
 * CREATE TABLE statement and the upgrade step, plus the column arrays NoticesTableHelper passes as
 * projections. The id column is INTEGER PRIMARY KEY, so it is SQLite's rowid and two rows cannot
 * share an id, which is why the helper checks hasNotice before choosing insert or update.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.module.work.importantnotice.Notice;

import app.log.LogHelper;

public class NoticeTable extends SQLTable {

    public static final class Columns extends BaseColumns {
        /**
         * 公告id
         */
        public static final String ID = "id";
        /**
         * 重要公告的链接
         */
        public static final String URL = "url";
        /**
         * 创建时间
         */
        public static final String CREATE_TIME = "createtime";
        /**
         * 创建人名字
         */
        public static final String CREATE_NAME = "createname";
        /**
         * 创建人id
         */
        public static final String CREATOR = "creator";
        /**
         * 状态
         */
        public static final String STATE = "state";

    }

    public static final String TABLE_NAME = "notices";

    /**
     * Puts every column, id included, so an update with these values rewrites the whole row;
     * notice must not be null because each getter is called on it directly.
     */
    public static ContentValues getContentValuesByNotice(Notice notice) {
        ContentValues val = new ContentValues();
        val.put(Columns.ID, notice.getId());
        val.put(Columns.URL, notice.getUrl());
        val.put(Columns.CREATE_TIME, notice.getCreateTime());
        val.put(Columns.CREATE_NAME, notice.getCreateName());
        val.put(Columns.CREATOR, notice.getCreator());
        val.put(Columns.STATE, notice.getState());

        return val;
    }
    @Override
    public String createTable() {
        LogHelper.logBaseDebug("noticetable::createtable....." + getName());
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(");
        // INTEGER PRIMARY KEY makes id an alias of the rowid, so the notice id from the server
        // becomes the row key.
        buffer.append(Columns.ID).append(" INTEGER PRIMARY KEY,");
        buffer.append(Columns.URL).append(" VARCHAR,");
        buffer.append(Columns.CREATE_TIME).append(" VARCHAR,");
        buffer.append(Columns.CREATE_NAME).append(" VARCHAR,");
        buffer.append(Columns.CREATOR).append(" VARCHAR,");
        buffer.append(Columns.STATE).append(" INTEGER");
        buffer.append(")");
        return buffer.toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("noticetable::onupgrade ==" + oldVersion);
        // Only old versions 0 and 1 create the table; any higher version does nothing here, and IF
        // NOT EXISTS makes a repeat run harmless.
        switch (oldVersion) {
            case 0:
            case 1:
                db.execSQL(createTable());
                break;
        }
    }

    /**
     * Full projection; NoticesTableHelper looks each column up by name, so every column it reads
     * must be listed here.
     */
    public static String[] selections = {
            Columns.ID,
            Columns.URL,
            Columns.CREATE_TIME,
            Columns.CREATE_NAME,
            Columns.CREATOR,
            Columns.STATE,
    };
    /**
     * Narrow projection used by count(), which needs only the number of rows and none of the
     * values.
     */
    public static String[] creaters = {Columns.ID,Columns.CREATE_NAME,Columns.CREATOR};
}
