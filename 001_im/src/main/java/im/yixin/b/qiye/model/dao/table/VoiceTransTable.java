/*
 * Defines the voice_trans table, which maps a message id (its primary key) to transcribed text,
 * and builds the values for an insert.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;

public class VoiceTransTable extends SQLTable {
    public static final String TABLE_NAME = "voice_trans";

    /**
     * Projection used by VoiceTransTableHelper.findAudioMsgText.
     */
    public static String[] selections = {Columns.MSGID, Columns.CONTENT};
    public static final class Columns extends BaseColumns {

        // 消息ID
        public static final String MSGID = "msgId";

        // 转写文本
        public static final String CONTENT = "content";

        public static final String EXTRA = "extra";

    }

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	/**
	 * 根据版本升级的情况，做相应的处理
	 * @param db
	 *            数据库
	 * @param oldVersion
	 *            之前的版本
	 * @param newVersion
	 *            新的版本 对于顺次升级，这个值就等于oldVersion＋1
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("appadietable::onupgrade ==" + oldVersion);
		// Cases have no break, so any old version from 0 to 6 falls through to the CREATE
		// statement; other versions do nothing.
		switch (oldVersion) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                db.execSQL(createTable());
        }
	}

	@Override
	public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE  IF NOT EXISTS ");
		sb.append(getName());
		sb.append("(");

        // As primary key, msgId allows only one transcription row per message.
        sb.append(Columns.MSGID).append(" VARCHAR PRIMARY KEY,");
        sb.append(Columns.CONTENT).append(" VARCHAR,");
        sb.append(Columns.EXTRA).append(" VARCHAR ");

		sb.append(")");

		return sb.toString();
	}

	/**
	 * Empty input returns empty ContentValues rather than null, so callers get no exception but
	 * also no data.
	 */
	public static ContentValues getInsertValues(String msgId, String content) {
	    ContentValues cv = new ContentValues();
        if(TextUtils.isEmpty(msgId) || TextUtils.isEmpty(content)){
            return cv;
        }
        cv.put(Columns.MSGID, msgId);
        cv.put(Columns.CONTENT, content);
        return cv;
    }
}
