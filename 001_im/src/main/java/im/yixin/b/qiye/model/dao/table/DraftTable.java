/*
 * Schema for the "draft" table, which holds one unsent message draft per session per account. A
 * unique index on sessionId plus account enforces that rule, so an insert or replace on the same
 * pair replaces the old draft. getContentValueContactInfo builds a row for the current account,
 * and onUpgrade creates the table when upgrading from database version 0 or 1.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.nim.NimKit;

import app.log.LogHelper;

public class DraftTable extends SQLTable {

    public static final class Columns extends BaseColumns{
        public static final String SESSIONID = "sessionId";
        public static final String CONTENT = "content";
        public static final String ACCOUNT = "account";
        public static final String EXTENSION = "extension";
    }

    @Override
    public String getName() {
        return "draft";
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("drafttable::createtable....." + getName());

        // The returned string holds two statements: the table with an autoincrement _id, then the
        // unique index.
        StringBuffer buffer = new StringBuffer().append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(Columns.SESSIONID).append(" VARCHAR,")
                .append(Columns.CONTENT).append(" VARCHAR,")
                .append(Columns.ACCOUNT).append(" VARCHAR,")
                .append(Columns.EXTENSION).append(" VARCHAR,")
                .append("UNIQUE (").append("_id").append(")")
                .append(");");

        // The index on sessionId and account is what lets DraftTableHelper.insert overwrite an
        // existing draft instead of adding a second one.
        buffer.append(" CREATE UNIQUE INDEX myindex ON ").append(getName()).append("(")
                .append(Columns.SESSIONID).append(", ")
                .append(Columns.ACCOUNT)
                .append(");");

        return buffer.toString();
    }

    /**
     * The account is read from NimKit when called, so the row belongs to whoever is signed in at
     * that moment. The extension column is left unset.
     */
    public static ContentValues getContentValueContactInfo(String recentId, String text) {
        String account = NimKit.getAccount();
        ContentValues value = new ContentValues();
        value.put(Columns.SESSIONID, recentId);
        value.put(Columns.CONTENT, text);
        value.put(Columns.ACCOUNT, account);
        return value;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("drafttable::onupgrade ==" + oldVersion);

        // Old versions 0 and 1 get the table created. Any other old version leaves it unchanged.
        switch (oldVersion) {
            case 0:
            case 1:
                execCreateTable(db);
                break;

            default:

                break;
        }

    }
}
