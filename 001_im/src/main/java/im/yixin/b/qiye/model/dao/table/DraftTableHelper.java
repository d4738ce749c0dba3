/*
 * Reads, saves and removes session drafts for the account returned by NimKit.getAccount. Every
 * query and write is limited to that account. When the account is empty, each method returns at
 * once: delete and insert return 0, and queryAll returns an empty list.
 */
package im.yixin.b.qiye.model.dao.table;

import android.database.Cursor;
import android.text.TextUtils;

import im.yixin.b.qiye.model.common.SessionDraft;
import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.nim.NimKit;

import java.util.ArrayList;
import java.util.List;

public class DraftTableHelper {
    /**
     * Returns the number of rows deleted, 0 when no account is set, and -1 when the delete throws.
     */
    public static int delete(String sessionId) {
        final String account = NimKit.getAccount();
        if (TextUtils.isEmpty(account)) {
            return 0;
        }
        AppDbProvider db = new AppDbProvider();
        int ret = -1;
        try {
            ret = db.delete(MatchURI.DRAFT, DraftTable.Columns.SESSIONID + "=? and " + DraftTable.Columns.ACCOUNT + "=?", new String[]{sessionId, account});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long insert(String sessionId, String text, String extension) {
        String account = NimKit.getAccount();
        if(TextUtils.isEmpty(account)){
            return 0;
        }
        AppDbProvider db = new AppDbProvider();
        long ret = -1;
        try {
            // Builds a raw insert or replace with four placeholders. Because of the unique
            // sessionId and account index, saving a draft for the same session again replaces the
            // earlier one.
            StringBuffer buffer = new StringBuffer().append("insert or replace into draft (")
                    .append(DraftTable.Columns.SESSIONID).append(" ,").append(DraftTable.Columns.CONTENT).append(" ,")
                    .append(DraftTable.Columns.ACCOUNT).append(" ,").append(DraftTable.Columns.EXTENSION).append(") ").append("VALUES( ?, ?, ?, ?)");
            // The statement goes to AppDbProvider.query with "sql" as the last argument and the
            // four values in the projection slot. Their order matches the placeholders: session,
            // text, account, extension.
            Cursor cursor = db.query(MatchURI.DRAFT, new String[]{sessionId, text, account, extension}, buffer.toString(), null, "sql");
            if (cursor != null) {
                // The result is the cursor's row count. It stays -1 when the cursor is null or an
                // exception is thrown.
                ret = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the session id, content and extension of every draft stored for the current account.
     */
    public static List<SessionDraft> queryAll() {
        List<SessionDraft> list = new ArrayList<>();
        String account = NimKit.getAccount();
        if (TextUtils.isEmpty(account)) {
            return list;
        }
        AppDbProvider adp = new AppDbProvider();
        Cursor cursor = adp.query(MatchURI.DRAFT, new String[]{DraftTable.Columns.SESSIONID, DraftTable.Columns.CONTENT, DraftTable.Columns.EXTENSION}, DraftTable.Columns.ACCOUNT + "=?", new String[]{account}, null);
        while(cursor.moveToNext()) {
            SessionDraft sessionDraft = new SessionDraft();
            sessionDraft.setSessionId(cursor.getString(cursor.getColumnIndex(DraftTable.Columns.SESSIONID)));
            sessionDraft.setDraftContent(cursor.getString(cursor.getColumnIndex(DraftTable.Columns.CONTENT)));
            sessionDraft.setExtension(cursor.getString(cursor.getColumnIndex(DraftTable.Columns.EXTENSION)));
            list.add(sessionDraft);
        }
        cursor.close();
        return list;
    }
}
