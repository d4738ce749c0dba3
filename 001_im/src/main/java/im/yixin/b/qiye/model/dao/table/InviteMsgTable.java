/*
 * Describes the invite_msg table, which pairs a uuid with a message id, along with its CREATE
 * statement, a values builder and a read projection.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;

/**
 * 邀请表
 */
public class InviteMsgTable extends SQLTable {
    public static final String TABLE_NAME = "invite_msg";

    public static final class Columns extends BaseColumns {
        public static final String UUID = "uuid";
        public static final String MESSAGE_ID = "msg_id";
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        StringBuffer sb = new StringBuffer();
        LogHelper.logBaseDebug("createtable....." + getName());
        // uuid is the primary key, so at most one row exists per uuid. Unlike the other tables,
        // this one has no _id column.
        sb.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(").//
                append(Columns.UUID).append(" VARCHAR PRIMARY KEY,").//
                append(Columns.MESSAGE_ID).append(" VARCHAR").append(")");
        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        LogHelper.logBaseDebug("extern_contact :: onupgrade ==" + oldv);
        // Versions 0 through 14 fall through to creating the table if it is missing; later
        // versions change nothing.
        switch (oldv) {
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

    /**
     * Both arguments are stored as given, null included; nothing is checked here.
     */
    public static ContentValues getContentValues(String uuid, String msgId) {
        ContentValues values = new ContentValues();
        values.put(Columns.UUID, uuid);
        values.put(Columns.MESSAGE_ID, msgId);
        return values;
    }

    /**
     * Both columns, for reading a whole row.
     */
    public static String[] selections = new String[]{
            InviteMsgTable.Columns.UUID,
            InviteMsgTable.Columns.MESSAGE_ID
    };
}
