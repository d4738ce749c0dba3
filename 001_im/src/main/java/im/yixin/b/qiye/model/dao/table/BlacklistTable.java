/*
 * Defines the local SQLite table of blacklist entries, each linking an owner id to a target user
 * id with update time, create time and status. It supplies the CREATE statement, the column names
 * and projection that readers use, and a mapper from a blacklist entity to ContentValues for
 * writes. onUpgrade replays the CREATE for older schema versions.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.network.http.res.BlackListUserEntity;

import app.log.LogHelper;

public class BlacklistTable extends SQLTable {

    public static final String TABLE_NAME = "blacklist";

    /**
     * Projection for reading full rows; it omits _id, so readers see only the five data columns.
     */
    public static String[] selections = {
            Columns.OWNER_ID,
            Columns.TARGET_USER_ID,
            Columns.UPDATE_TIME,
            Columns.CREATE_TIME,
            Columns.STATUS
    };

    /**
     * Fills the five data columns and leaves _id for SQLite to assign; a null entity yields empty
     * ContentValues rather than throwing.
     */
    public static ContentValues getContentValues(BlackListUserEntity userEntity) {
        ContentValues val = new ContentValues();
        if (userEntity == null)
            return val;
        val.put(Columns.OWNER_ID, userEntity.getOwnerId());
        val.put(Columns.TARGET_USER_ID, userEntity.getTargetUserId());
        val.put(Columns.UPDATE_TIME, userEntity.getUpdateTime());
        val.put(Columns.CREATE_TIME, userEntity.getCreateTime());
        val.put(Columns.STATUS, userEntity.getStatus());
        return val;
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer sb = new StringBuffer();
        // IF NOT EXISTS lets the same statement run at first creation and from onUpgrade without
        // failing on an existing table. Time and status default to 0 when a write omits them.
        sb.append("CREATE TABLE")
                .append(" ")
                .append(" IF NOT EXISTS ")
                .append(getName())
                .append("(")
                .append("_id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(Columns.OWNER_ID)
                .append(" VARCHAR,")
                .append(Columns.TARGET_USER_ID)
                .append(" VARCHAR,")
                .append(Columns.UPDATE_TIME)
                .append(" INTEGER DEFAULT 0 ,")
                .append(Columns.CREATE_TIME)
                .append(" INTEGER DEFAULT 0 ,")
                .append(Columns.STATUS)
                .append(" INTEGER DEFAULT 0)");
        return sb.toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static final class Columns extends BaseColumns {

        public static final String OWNER_ID = "ownerId";

        public static final String TARGET_USER_ID = "targetUserId";

        public static final String UPDATE_TIME = "updateTime";

        public static final String CREATE_TIME = "createTime";

        public static final String STATUS = "status";

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("extern_contact :: onupgrade ==" + oldVersion);

        // Cases 0 through 14 all fall through to the CREATE, so any database older than version 15
        // gets the table; from 15 on nothing runs here.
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
        }
    }

}
