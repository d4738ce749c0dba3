/*
 * Reads and writes the current account's last-read notice id for a team in the team_notice table.
 * NimKit.getAccount() is combined with the team id to locate the row. Writes go through the
 * provider's query call with a raw SQL statement, and reads use a normal selection that returns an
 * empty string when nothing is stored.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.database.Cursor;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.nim.NimKit;

/**
 * 存储本地通知公告相关数据 数据库表helper
 * 包括阅读的通知公告
 */
public class TeamNoticeTableHelper {

    /*
    * 添加阅读的通知公告（以 account + teamid 为主键，插入或替换最后阅读id）
    * 返回参数：游标的记录数
    */
    public static int addReadNoticeReadId(String teamId, String lastTime) {
        AppDbProvider appDbProvider = new AppDbProvider();
        int cout = 0;
        StringBuffer sb = new StringBuffer();
        try {

            // The three placeholders are bound in the order account, teamId, lastTime. A replace
            // removes the old row, so read_time, which is not listed here, goes back to its
            // default of 0.
            sb.append("insert or replace into ").append("team_notice")
                    .append(" (")
                    .append(TeamNoticeTable.Columns.ACCOUNT)
                    .append(" ,")
                    .append(TeamNoticeTable.Columns.TEAMID)
                    .append(" ,")
                    .append(TeamNoticeTable.Columns.LAST_READ_ID)
                    .append(") ").append("values( ?, ? ,?)");
            String[] selectionArgs = new String[]{NimKit.getAccount(), teamId, lastTime};
            // "sql" as sort order makes the provider run the selection as raw SQL
            Cursor query = appDbProvider.query(MatchURI.TEAMNOTICE, selectionArgs, sb.toString(), null, "sql");
            if (null != query) {
                cout = query.getCount();
                query.close();
            }

        } catch (Exception e) {
            // Any exception is swallowed and the method returns 0, so callers cannot distinguish a
            // failure from an empty cursor.
            e.printStackTrace();
        }

        return cout;
    }

    /**
     * 查询本地记录的最后阅读id
     */
    @SuppressLint("Range")
    public static String findNoticeLastTime(String teamId) {
        AppDbProvider appDbProvider = new AppDbProvider();
        // Stays empty when the cursor is null or no row matches. If a row exists with a NULL
        // last_read_id, getString returns null instead.
        String lastTime = "";
        String selection = TeamNoticeTable.Columns.TEAMID + "=? and " + TeamNoticeTable.Columns.ACCOUNT + "=?";

        String[] selections = new String[]{TeamNoticeTable.Columns.TEAMID, TeamNoticeTable.Columns.ACCOUNT,
                TeamNoticeTable.Columns.LAST_READ_ID};
        String[] selectionArgs = new String[]{teamId, NimKit.getAccount()};
        Cursor query = appDbProvider.query(MatchURI.TEAMNOTICE, selections, selection,
                selectionArgs, null);
        if (null != query) {
            // The (account, teamid) primary key allows at most one matching row, so reading only
            // the first row is enough.
            if (query.moveToNext()) {
                lastTime = query.getString(query.getColumnIndex(TeamNoticeTable.Columns.LAST_READ_ID));
            }
            query.close();
        }

        return lastTime;
    }

}
