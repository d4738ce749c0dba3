/*
 * Reads and changes at_list rows through AppDbProvider, but only while NimKit reports a non-empty
 * account. With no account, each method returns an empty map or 0 without touching the database.
 * queryAll2 loads every row into a map from session id to its AtInfo list. The two deletes remove
 * rows by session or by message id, and insert runs a parameterized INSERT statement.
 */
package im.yixin.b.qiye.model.dao.table;

import android.database.Cursor;
import android.text.TextUtils;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.qiye.module.session.helper.AtInfo;
import im.yixin.b.qiye.nim.NimKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtListTableHelper {

    public static HashMap<String, List<AtInfo>> queryAll2() {
        HashMap<String, List<AtInfo>> ret = new HashMap<>();
        String account = NimKit.getAccount();
        if (TextUtils.isEmpty(account)) {
            return ret;
        }
        AppDbProvider dbPorvide = new AppDbProvider();
        Cursor c = dbPorvide.query(MatchURI.ATLIST, new String[]{AtListTable.Columns.SESSION, AtListTable.Columns.MSG_ID, AtListTable.Columns.AT_TYPE}, null, null,
                null);
        // Rows of one session go into one list in cursor order. The query has no ORDER BY, so that
        // order is not fixed.
        while (c.moveToNext()) {
            String sessionid = c.getString(c.getColumnIndex(AtListTable.Columns.SESSION));
            String msgId = c.getString(c.getColumnIndex(AtListTable.Columns.MSG_ID));
            int type = c.getInt(c.getColumnIndex(AtListTable.Columns.AT_TYPE));
            List<AtInfo> list = ret.get(sessionid);
            if (list == null) {
                // Each new list starts at capacity 1 and grows when a session has more rows.
                list = new ArrayList<>(1);
                ret.put(sessionid, list);
            }
            list.add(new AtInfo(sessionid, msgId, type));
        }
        c.close();
        return ret;
    }

    public static int delete(String sessionid) {
        String account = NimKit.getAccount();
        if(TextUtils.isEmpty(account)){
            return 0;
        }
        AppDbProvider dbProvider = new AppDbProvider();
        int res;
        try{
           res =  dbProvider.delete(MatchURI.ATLIST, AtListTable.Columns.SESSION + "=?", new String[]{sessionid});
        }catch (Exception e){
           e.printStackTrace();
            // -1 marks a failed delete and differs from 0, which means no account or no matching
            // row.
            res = -1;
        }
        return res;
    }
    public static int deleteMsgId(String msgId) {
        String account = NimKit.getAccount();
        if(TextUtils.isEmpty(account)){
            return 0;
        }
        AppDbProvider dbProvider = new AppDbProvider();
        int res;
        try{
            res =  dbProvider.delete(MatchURI.ATLIST, AtListTable.Columns.MSG_ID + "=?", new String[]{msgId});
        }catch (Exception e){
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    public static long insert(String sessionid, String msgId, int type) {
        String account = NimKit.getAccount();
        if (TextUtils.isEmpty(account)) {
            return 0;
        }
        AppDbProvider dbProvider = new AppDbProvider();
        long count = -1;
        try{
            StringBuffer insertStr = new StringBuffer()
                    .append(String.format("insert into at_list (%s,%s,%s) VALUES( ?, ?, ?)",
                            AtListTable.Columns.SESSION,AtListTable.Columns.MSG_ID,AtListTable.Columns.AT_TYPE));
            // The bound values go in the projection slot and the statement in the selection slot,
            // with "sql" last. count is the returned cursor's row count, or -1 if the cursor is
            // null or the call throws.
            Cursor res = dbProvider.query(MatchURI.ATLIST, new String[]{sessionid,msgId,String.valueOf(type)}, insertStr.toString(), null, "sql");
            if (res != null) {
                count = res.getCount();
                res.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }
}
