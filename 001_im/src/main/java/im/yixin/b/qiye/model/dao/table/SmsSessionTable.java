/*
 * Persists SMS conversations in sms_session, one row per session key. getContentValues stores the
 * key form of the session id, with the booleans as 0 or 1 integers. getSession reverses this: it
 * strips the group prefix from the stored key and turns the integers back into booleans. Group
 * members are written and read only for group sessions, and onUpgrade creates the table only when
 * upgrading from version 0.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.sms.Conversation;

public class SmsSessionTable extends SQLTable {
    public static final String TABLE_NAME = "sms_session";

    public static final class Columns extends BaseColumns {
        /**
         * 会话ID
         * <p>
         * For type: String
         */
        public static final String SESSION_ID = "sessionId";

        /**
         * 是否置顶
         * <p>
         * For type: int
         */
        public static final String ON_TOP = "onTop";

        /**
         * 是否群聊会话
         * <p>
         * For type: int
         */
        public static final String IS_GROUP = "isGroup";

        /**
         * 群成员
         * <p>
         * For type: String
         */
        public static final String GROUP_MEMBERS = "groupMembers";
    }

    public static ContentValues getContentValues(Conversation session) {
        ContentValues cv = new ContentValues();
        // getIdAsKey is what is stored as the primary key; getSession passes it through
        // stripGroupPrefix to recover the plain id.
        cv.put(Columns.SESSION_ID, session.getIdAsKey());
        cv.put(Columns.ON_TOP, session.getOnTop() ? 1 : 0);
        cv.put(Columns.IS_GROUP, session.isGroup() ? 1 : 0);
        // For a non-group session this column is left out, so an insert leaves it NULL and an
        // update keeps whatever was stored before.
        if (session.isGroup()) {
            cv.put(Columns.GROUP_MEMBERS, session.getGroupMembers());
        }
        return cv;
    }

    @SuppressLint("Range")
    public static Conversation getSession(Cursor cursor) {
        Conversation session = new Conversation();
        session.setId(Conversation.Companion.stripGroupPrefix(cursor.getString(cursor.getColumnIndex(Columns.SESSION_ID))));
        // Any stored value other than 1 reads as false, for both flags.
        session.setOnTop(cursor.getInt(cursor.getColumnIndex(Columns.ON_TOP)) == 1);
        session.setGroup(cursor.getInt(cursor.getColumnIndex(Columns.IS_GROUP)) == 1);
        if (session.isGroup()) {
            session.setGroupMembers(cursor.getString(cursor.getColumnIndex(Columns.GROUP_MEMBERS)));
        }
        return session;
    }

    /**
     * 要查询的字段
     */
    public static String[] selections = new String[]{
            Columns.SESSION_ID,
            Columns.ON_TOP,
            Columns.IS_GROUP,
            Columns.GROUP_MEMBERS
    };

    @Override
    public String createTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(getName()).append("(");
        // sessionId is the primary key, so a key maps to at most one row.
        sb.append(Columns.SESSION_ID).append(" VARCHAR PRIMARY KEY,");
        sb.append(Columns.ON_TOP).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.IS_GROUP).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.GROUP_MEMBERS).append(" VARCHAR");
        return sb.append(")").toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion 0 creates the table; any other version leaves it as it is.
        switch (oldVersion) {
            case 0:
                db.execSQL(createTable());
            default:
                break;
        }
    }
}
