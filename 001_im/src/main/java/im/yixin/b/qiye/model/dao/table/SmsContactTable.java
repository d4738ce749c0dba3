/*
 * Stores SMS contacts in the sms_contact table, one row per userId. getContentValues turns a
 * SmsContact into a row, and getContact reads one back from a cursor whose projection covers
 * selections. createTable builds the schema, and onUpgrade runs it only when upgrading from
 * version 0.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.common.SmsContact;

/**
 * 短信联系人
 */
public class SmsContactTable extends SQLTable {
    public static final String TABLE_NAME = "sms_contact";

    public static final class Columns extends BaseColumns {
        /**
         * 手机号码
         * <p>
         * For type: String
         */
        public static final String PHONE = "phone";

        /**
         * 联系人类型
         * <p>
         * For type: int
         */
        public static final String CONTACT_TYPE = "contactType";

        /**
         * 用户ID
         * <p>
         * For type: String
         */
        public static final String USER_ID = "userId";

        /**
         * 联系人名称
         * <p>
         * For type: String
         */
        public static final String NAME = "name";

        /**
         * 头像
         * <p>
         * For type: String
         */
        public static final String AVATAR = "avatar";
    }

    public static ContentValues getContentValues(SmsContact contact) {
        ContentValues cv = new ContentValues();
        // All five columns are put, so an update with these values overwrites each of them; a null
        // getter result is stored as NULL.
        cv.put(Columns.PHONE, contact.getPhone());
        cv.put(Columns.CONTACT_TYPE, contact.getContactType());
        cv.put(Columns.USER_ID, contact.getUserId());
        cv.put(Columns.NAME, contact.getName());
        cv.put(Columns.AVATAR, contact.getAvatar());
        return cv;
    }

    @SuppressLint("Range")
    public static SmsContact getContact(Cursor cursor) {
        // The cursor must include every column in selections, because getColumnIndex gives -1 for
        // a missing one.
        SmsContact contact = new SmsContact();
        contact.setPhone(cursor.getString(cursor.getColumnIndex(Columns.PHONE)));
        contact.setContactType(cursor.getInt(cursor.getColumnIndex(Columns.CONTACT_TYPE)));
        contact.setUserId(cursor.getString(cursor.getColumnIndex(Columns.USER_ID)));
        contact.setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
        contact.setAvatar(cursor.getString(cursor.getColumnIndex(Columns.AVATAR)));
        return contact;
    }

    /**
     * 要查询的字段
     */
    public static String[] selections = new String[]{
            Columns.PHONE,
            Columns.CONTACT_TYPE,
            Columns.USER_ID,
            Columns.NAME,
            Columns.AVATAR
    };

    @Override
    public String createTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(getName()).append("(");
        sb.append(Columns.PHONE).append(" VARCHAR,");
        // userId is the primary key, so a second row with the same userId conflicts. The table has
        // no _id column, even though Columns inherits _ID.
        sb.append(Columns.USER_ID).append(" VARCHAR PRIMARY KEY,");
        sb.append(Columns.NAME).append(" VARCHAR,");
        sb.append(Columns.AVATAR).append(" VARCHAR,");
        sb.append(Columns.CONTACT_TYPE).append(" INTEGER DEFAULT 0");
        return sb.append(")").toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion 0 creates the table. Any other value falls to default and changes
        // nothing.
        switch (oldVersion) {
            case 0:
                db.execSQL(createTable());
            default:
                break;
        }
    }
}
