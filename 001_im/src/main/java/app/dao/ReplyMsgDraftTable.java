/*
 * Declares the SQLite schema for the reply draft table, which holds one row per session key. Each
 * row keeps the replied message's id, content and sender id as varchar columns. createTable builds
 * the statement, getName returns the same table name, and onUpgrade re-runs the create statement.
 */
package app.dao;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.table.SQLTable;

/**
 * @desc <pre>
 * 回复消息草稿表
 * 以会话的key作为主键，每个会话key对应一条回复草稿：
 *    {@link #SESSION_KEY}
 * 被回复消息的id、内容和发送者id：
 *    {@link #REPLIED_MSG_ID}
 * </pre>
 */
public class ReplyMsgDraftTable extends SQLTable {
    /**
     * As the primary key, this column allows at most one draft row per session.
     */
    private static final String SESSION_KEY                = "session_key";
    private static final String REPLIED_MSG_ID             = "replied_msg_id";
    private static final String REPLIED_MSG_CONTENT        = "replied_msg_content";
    private static final String REPLIED_MSG_USER_ID        = "replied_msg_user_id";

    @Override
    public String createTable() {
        StringBuilder sb = new StringBuilder();
        // The "if not exists" clause makes the statement a no-op on an existing table, which
        // onUpgrade relies on; the table name here must match getName.
        sb.append("create table if not exists ").append("reply_msg_draft").append(" (")
                .append(SESSION_KEY).append(" varchar primary key,")
                .append(REPLIED_MSG_ID).append(" varchar,")
                .append(REPLIED_MSG_CONTENT).append(" varchar,")
                .append(REPLIED_MSG_USER_ID).append(" varchar);");
        return sb.toString();
    }

    @Override
    public String getName() {
        return "reply_msg_draft";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For any old and new version, this step only creates the table when it is missing; it
        // leaves existing columns and rows unchanged.
        db.execSQL(createTable());
    }
}
