/*
 * Maps SmsMessage records to the sms table and back. getContentValues flattens a message into a
 * row, stores the read flag as 1 or 0, and serialises the extra receiver info to JSON text with
 * fastjson. getSms rebuilds a message from a cursor and parses that text back into a ReceiverInfo.
 * selections covers every column getSms reads, createTable builds the schema keyed by smsId, and
 * onUpgrade creates the table only when upgrading from version 0.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.sms.SmsMessage;

import app.log.LogHelper;

/**
 * 短信记录表
 */
public class SmsTable extends SQLTable {

    public static final String TABLE_NAME = "sms";

    public static final class Columns extends BaseColumns {

        /**
         * 记录id
         * <p>
         * For type:int
         */
        public static final String SMS_ID = "smsId";

        /**
         * 用户ID
         * <p>
         * For type: int
         */
        public static final String USER_ID = "userId";

        /**
         * 群id
         * <p>
         * For type: int
         */
        public static final String GROUP_ID = "groupId";

        /**
         * 批次id
         * <p>
         * For type: int
         */
        public static final String BATCH_ID = "batchId";

        /**
         * 会话ID
         * <p>
         * For type: String
         */
        public static final String SESSION_ID = "sessionId";

        /**
         * 发送端手机号码
         * <p>
         * For type: String
         */
        public static final String SENDER_PHONE = "senderPhone";

        /**
         * 接收端手机号码
         * <p>
         * For type: String
         */
        public static final String RECEIVER_PHONE = "receiverPhone";

        /**
         * 短信内容
         * <p>
         * For type: String
         */
        public static final String CONTENT = "content";

        /**
         * 发件时间
         * <p>
         * For type: long
         */
        public static final String SEND_TIME = "sendTime";

        /**
         * 更新时间
         * <p>
         * For type: long
         */
        public static final String UPDATE_TIME = "updateTime";

        /**
         * 发件状态
         * <p>
         * For type: int
         */
        public static final String STATUS = "status";

        /**
         * 阅读状态(1 → 已读)
         * <p>
         * For type: int
         */
        public static final String READ = "read";

        /**
         * 短信记录状态
         * <p>
         * For type: int
         */
        public static final String STATE = "state";

        /**
         * 附加信息(JSON)
         * <p>
         * For type: String
         */
        public static final String EXTRA = "extra";
    }

    public static ContentValues getContentValues(SmsMessage sms) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.SMS_ID, sms.getSmsId());
        cv.put(Columns.USER_ID, sms.getUserId());
        cv.put(Columns.GROUP_ID, sms.getGroupId());
        cv.put(Columns.BATCH_ID, sms.getBatchId());
        // The session id is written in its key form. getSms does not read this column, so a
        // message it builds gets no session id from the row.
        cv.put(Columns.SESSION_ID, sms.getSessionIdAsKey());
        cv.put(Columns.SENDER_PHONE, sms.getSenderPhone());
        cv.put(Columns.RECEIVER_PHONE, sms.getReceiverPhone());
        cv.put(Columns.CONTENT, sms.getContent());
        cv.put(Columns.SEND_TIME, sms.getSendTime());
        cv.put(Columns.UPDATE_TIME, sms.getUpdateTime());
        cv.put(Columns.STATUS, sms.getStatus());
        // Stored as 1 for read and 0 otherwise; getSms treats only 1 as read.
        cv.put(Columns.READ, sms.isRead() ? 1 : 0);
        cv.put(Columns.STATE, sms.getState());
        // A null extra is stored as an empty string, not NULL. A present one is converted by
        // JSON.toJSON and then rendered as text.
        cv.put(Columns.EXTRA, sms.getExtra() != null ? JSON.toJSON(sms.getExtra()).toString() : "");
        return cv;
    }

    @SuppressLint("Range")
    public static SmsMessage getSms(Cursor cursor) {
        SmsMessage sms = new SmsMessage();
        // The id, user, group and batch columns are read as int, matching the INTEGER columns in
        // createTable.
        sms.setSmsId(cursor.getInt(cursor.getColumnIndex(Columns.SMS_ID)));
        sms.setUserId(cursor.getInt(cursor.getColumnIndex(Columns.USER_ID)));
        sms.setGroupId(cursor.getInt(cursor.getColumnIndex(Columns.GROUP_ID)));
        sms.setBatchId(cursor.getInt(cursor.getColumnIndex(Columns.BATCH_ID)));
        sms.setSenderPhone(cursor.getString(cursor.getColumnIndex(Columns.SENDER_PHONE)));
        sms.setReceiverPhone(cursor.getString(cursor.getColumnIndex(Columns.RECEIVER_PHONE)));
        sms.setContent(cursor.getString(cursor.getColumnIndex(Columns.CONTENT)));
        sms.setSendTime(cursor.getLong(cursor.getColumnIndex(Columns.SEND_TIME)));
        sms.setUpdateTime(cursor.getLong(cursor.getColumnIndex(Columns.UPDATE_TIME)));
        sms.setStatus(cursor.getInt(cursor.getColumnIndex(Columns.STATUS)));
        sms.setRead(cursor.getInt(cursor.getColumnIndex(Columns.READ)) == 1);
        sms.setState(cursor.getInt(cursor.getColumnIndex(Columns.STATE)));
        // Reads back the text that getContentValues wrote for extra and parses it into a
        // ReceiverInfo with fastjson.
        sms.setExtra(JSON.parseObject(cursor.getString(cursor.getColumnIndex(Columns.EXTRA)), SmsMessage.ReceiverInfo.class));
        return sms;
    }

    /**
     * 要查询的字段
     */
    public static String[] selections = new String[]{
            Columns.SMS_ID,
            Columns.USER_ID,
            Columns.GROUP_ID,
            Columns.BATCH_ID,
            Columns.SESSION_ID,
            Columns.SENDER_PHONE,
            Columns.RECEIVER_PHONE,
            Columns.CONTENT,
            Columns.SEND_TIME,
            Columns.UPDATE_TIME,
            Columns.STATUS,
            Columns.READ,
            Columns.STATE,
            Columns.EXTRA
    };

    @Override
    public String createTable() {
        // Logs each time the statement is built, including when onUpgrade builds it.
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(getName()).append("(");
        // smsId is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so each smsId
        // holds at most one row.
        sb.append(Columns.SMS_ID).append(" INTEGER PRIMARY KEY DEFAULT 0,");
        sb.append(Columns.USER_ID).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.GROUP_ID).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.BATCH_ID).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.SESSION_ID).append(" VARCHAR,");
        sb.append(Columns.SENDER_PHONE).append(" VARCHAR,");
        sb.append(Columns.RECEIVER_PHONE).append(" VARCHAR,");
        sb.append(Columns.CONTENT).append(" VARCHAR,");
        // LONG is not a type name SQLite recognises, so these columns get NUMERIC affinity, which
        // still stores whole-number times as integers.
        sb.append(Columns.SEND_TIME).append(" LONG DEFAULT 0,");
        sb.append(Columns.UPDATE_TIME).append(" LONG DEFAULT 0,");
        sb.append(Columns.STATUS).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.READ).append(" INTEGER DEFAULT 0,");
        sb.append(Columns.STATE).append(" INTEGER DEFAULT 0,");
        // EXTRA has no default. Rows written by getContentValues hold an empty string here when
        // the message had no extra.
        sb.append(Columns.EXTRA).append(" VARCHAR");
        return sb.append(")").toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion 0 creates the table; any later version changes nothing.
        switch (oldVersion) {
            case 0:
                db.execSQL(createTable());
            default:
                break;
        }

    }
}
