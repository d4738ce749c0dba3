/*
 * Reads and writes the app-aide table through AppDbProvider and links its rows back to IM
 * messages. Inserts turn a message plus an AppAideInfo into rows. Search runs a LIKE query and
 * then re-checks each match in Java. The paged query by appId returns rows whose msgIds are looked
 * up in the IM SDK's MsgService and sorted by time. The async variants run on TaskExecutor's pool
 * and post the result to a Handler on the main looper, so their callbacks run on the main thread.
 */
package im.yixin.b.qiye.model.dao.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.DBOperation;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.AppAideTable.Columns;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.b.qiye.nim.NimKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.task.TaskExecutor;

import app.log.LogHelper;

public class AppAideTableHelper {
    
    /**
     * 根据关键字查询小助手信息
     * @param search
     * @param time
     * @param limit
     * @param callback
     */
    public static void searchAppContent(final String search, final long time, final int limit, final RequestCallbackWrapper<List<AppAideInfo>> callback) {
        // The Handler is created on the caller's thread but bound to the main looper, so the
        // callback reaches the main thread whatever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // The SQL limit applies before the Java filter, so fewer than limit results can
                // come back.
                final List<AppAideInfo> aideInfos = searchAppContent(search, time, limit);
                // search must be non-null because it is lowercased directly. The lowercased key is
                // compared with lowercased fields in the filter.
                fliterSearchResult(search.toLowerCase(), aideInfos);
                handler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Passes the fixed code 1 with the filtered list and no exception. Query
                        // errors are only logged, so an error yields an empty or partial list
                        // rather than a failure code.
                        callback.onResult(1, aideInfos, null);
                    }
                });
            }
        });
        
    }

    private static final String TAG = "AppAideTableHelper";

    /**
     * 根据关键字查询小助手
     * 模糊检索 appAide数据
     * @param key
     * @param timeTag
     * @param limit
     * @return
     */
    @SuppressLint("Range")
    public static  List<AppAideInfo> searchAppContent(String key, long timeTag, int limit){
        AppDbProvider appDbProvider = new AppDbProvider();
        String symbol = "%";
        // Wraps the key for a substring match, so "abc" becomes "%abc%". The key is bound as a
        // parameter, but a % or _ inside it still acts as a LIKE wildcard. The query keeps rows
        // newer than timeTag whose appName, content or raw form JSON contains the key, returns
        // them oldest first and stops at limit. headTitle is not searched in SQL.
        key = symbol + key + symbol;
        // 模糊查询
        Cursor cursor = appDbProvider.query(MatchURI.APPAIDE, new String[]{Columns.MSGID, Columns.APPID,Columns.APP_NAME, Columns.HEAD_TITLE,Columns.CONTENT, Columns.FORM,Columns.TIME}
                ,"(" + AppAideTable.Columns.TIME + " > ? ) and (" + Columns.APP_NAME + " like ? or "+ AppAideTable.Columns.CONTENT +" like ? or "+AppAideTable.Columns.FORM+" like ? )"
                , new String[]{""+timeTag,key,key,key}
                , Columns.TIME + " asc"
                , limit + "");
        AppAideInfo appAide = null;
        List<AppAideInfo> appAides = new ArrayList<>();
        try {
            // A null cursor yields an empty list. An exception mid-read keeps the rows read so
            // far, and the finally block closes the cursor.
            while (cursor != null && cursor.moveToNext()){
                appAide = new AppAideInfo();
                appAide.setMsgId(cursor.getString(cursor.getColumnIndex(Columns.MSGID)));
                appAide.setAppId(cursor.getString(cursor.getColumnIndex(Columns.APPID)));
                appAide.setTitle(cursor.getString(cursor.getColumnIndex(Columns.APP_NAME)));
                appAide.setHeadTitle(cursor.getString(cursor.getColumnIndex(Columns.HEAD_TITLE)));
                appAide.setContent(cursor.getString(cursor.getColumnIndex(Columns.CONTENT)));
                appAide.setForm(createFormList(cursor.getString(cursor.getColumnIndex(Columns.FORM))));
                appAide.setTime(cursor.getLong(cursor.getColumnIndex(Columns.TIME)));
                appAides.add(appAide);
            }
        } catch (Exception e){
            LogHelper.info(TAG,"searchAppContent  " + e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return appAides;
    }


    /**
     * 根据 JSON 字符串生成 List<String> 对象
     * @param formsStr
     * @return
     */
    private static List<String> createFormList(String formsStr){
        // Null or empty column values give an empty list without calling the parser.
        if (TextUtils.isEmpty(formsStr))
            return new ArrayList<>();
        return JSON.parseArray(formsStr,String.class);
    }

    public static int deleteAppAideMsg(String msgId){
        AppDbProvider appDbProvider = new AppDbProvider();
        // The match is on the primary key, so at most one row is removed.
        return appDbProvider.delete(MatchURI.APPAIDE,Columns.MSGID + " = ?",new String[]{msgId});
    }

    /**
     * 过滤搜索结果
     */
    private static void fliterSearchResult(String key, List<AppAideInfo> list) {        
        AppAideInfo aide;
        // A row is kept if the lowercased key occurs in title, content, headTitle or any form
        // entry. SQL matched against the raw form JSON, so a key such as "," that only hits the
        // punctuation of ["a","b"] is dropped here unless another field matches.
        for (int i = 0; i < list.size(); i++) {
            aide = list.get(i);
            boolean isKeepResult = false;
            // 比较 title
            if (TextUtils.isEmpty(aide.getTitle()) == false) {
                isKeepResult = aide.getTitle().toLowerCase().indexOf(key) >= 0;
            }
            // 比较 content
            if (isKeepResult == false && TextUtils.isEmpty(aide.getContent()) == false) {
                isKeepResult = aide.getContent().toLowerCase().indexOf(key) >= 0;
            }
            // 比较 headTitle
            if (isKeepResult == false && TextUtils.isEmpty(aide.getHeadTitle()) == false) {
                isKeepResult = aide.getHeadTitle().toLowerCase().indexOf(key) >= 0;
            }
            if (isKeepResult == false && aide.getForm() != null) {
                for (String s : aide.getForm()) {
                    if (s != null && s.toLowerCase().indexOf(key) >= 0) {
                        isKeepResult = true;
                        break;
                    }
                }
            }
            if (isKeepResult == false) {
                // Removing the item at i shifts the next element into slot i, so i is stepped
                // back. For example, with [A, B] and A removed, i goes from 0 to -1, the loop
                // raises it back to 0 and B is checked.
                list.remove(i--);
            }
        }
    }

    /**
     * 插入单个数据
     * @param message
     * @param aide
     */
    public static void insertAppAideInfo(IMMessage message,AppAideInfo aide){
        // Only a null aide stops the insert. With a null message, getAppAideBeanValues yields
        // empty ContentValues, which are still passed on.
        if (aide == null){
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        ContentValues contentValues = AppAideTable.getAppAideBeanValues(message,aide);
        long result = appDbProvider.insert(MatchURI.APPAIDE, contentValues);
        LogHelper.info(TAG,"add result  = " + result + "   "
                + aide.getTitle() + " " + aide.getHeadTitle());
    }
    
    /**
     * 批量插入数据
     * @param aides
     */
    public static void insertAppAideInfos(List<IMMessage> messages, List<AppAideInfo> aides){
        // Messages and aides are paired by index, so both lists must have the same length. If they
        // differ, or either list is null, nothing is written.
        if (messages == null || aides == null || messages.size() != aides.size()) {
            return;
        }
        ArrayList<DBOperation> operations = new ArrayList<>();
        AppDbProvider appDbProvider = new AppDbProvider();
        for (int i = 0; i < messages.size(); i++) {            
            operations.add(appDbProvider.applyInsert(AppAideTable.getAppAideBeanValues(messages.get(i), aides.get(i))));
        }
        try {
            // All inserts go in one applyBatch call. An OperationApplicationException is printed
            // and not rethrown, so the caller gets no signal that the batch failed.
            appDbProvider.applyBatch(operations, MatchURI.APPAIDE);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于检索本地信息
     */
    public static List<AppAideInfo> queryAppHasDataInfos(){
        AppDbProvider appDbProvider = new AppDbProvider();

        // The inner query orders by time and the outer one groups by appId, giving one row per
        // appId. No aggregate picks the row, so which row of each group supplies msgId, title and
        // time is left to SQLite.
        String sql = "select * from ( select * from " + AppAideTable.TABLE_NAME
                + " order by " + Columns.TIME +
                " ) as T group by T." + Columns.APPID;
        // The whole statement goes in the selection argument with "sql" as the last argument.
        // AtListTableHelper.insert uses the same form.
        Cursor cursor = appDbProvider.query(MatchURI.APPAIDE, null,sql,null,"sql");
        List<AppAideInfo> appAideInfos = new ArrayList<>();
        AppAideInfo info ;
        try {
            while (cursor != null && cursor.moveToNext()) {
                info = new AppAideInfo();
                info.setMsgId(cursor.getString(cursor.getColumnIndex(Columns.MSGID)));
                info.setTitle(cursor.getString(cursor.getColumnIndex(Columns.APP_NAME)));
                info.setHeadTitle(cursor.getString(cursor.getColumnIndex(Columns.HEAD_TITLE)));
                info.setTime(cursor.getLong(cursor.getColumnIndex(Columns.TIME)));
                info.setAppId(cursor.getString(cursor.getColumnIndex(Columns.APPID)));
                appAideInfos.add(info);
            }
        } catch (Exception e) {
            LogHelper.info(TAG,"queryByAppNameList  " + e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return appAideInfos;

    }

    /**
     * 在后台查询应用消息，并在主线程回调结果
     */
    public static void queryAppItem(final String appId, final long time, final int limit, final QueryDirectionEnum direction,
            final RequestCallback<List<IMMessage>> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs the local page query, then loads the matching IM messages. If the SDK
                // returns null, onSuccess receives null.
                final List<IMMessage> retList = queryIMMessageByIds(queryByAppName(appId, time, limit, direction));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(retList);
                    }
                });
            }
        });
    }

    /**
     * 根据时间、appid查询本地的信息
     * @param startPoint
     * @param time
     * @param limit
     * @param direction
     * @return
     */
    @SuppressLint("Range")
    public static List<AppAideInfo> queryByAppName(String startPoint, long time, int limit, QueryDirectionEnum direction) {
        AppDbProvider appDbProvider = new AppDbProvider();
        // QUERY_OLD selects rows older than time; any other direction selects rows newer than
        // time.
        String selection = (direction == QueryDirectionEnum.QUERY_OLD ? AppAideTable.Columns.TIME + " < ?" : AppAideTable.Columns.TIME + " > ?");
        // An empty startPoint drops the appId filter and searches all apps. The selectionArgs
        // below follow the same rule: one argument without appId, two with it.
        if (!TextUtils.isEmpty(startPoint)){
            selection = "appId = ? and " + selection;
        }
        Cursor cursor = appDbProvider.query(MatchURI.APPAIDE
                , new String[]{Columns.MSGID, Columns.APPID,Columns.APP_NAME, Columns.TIME}
                ,selection
                , TextUtils.isEmpty(startPoint) ? new String[]{""+time} : new String[]{startPoint,"" + time}
                , Columns.TIME + " desc"
                , limit + "");
        // Rows come newest first and limit applies in that order. For example, QUERY_NEW with time
        // 1000 and limit 20 returns the 20 newest rows after 1000, not the 20 just after it.
        AppAideInfo info;
        List<AppAideInfo> appAides = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                info = new AppAideInfo();
                info.setMsgId(cursor.getString(cursor.getColumnIndex(Columns.MSGID)));
                info.setTitle(cursor.getString(cursor.getColumnIndex(Columns.APP_NAME)));
                info.setTime(cursor.getLong(cursor.getColumnIndex(Columns.TIME)));
                info.setAppId(cursor.getString(cursor.getColumnIndex(Columns.APPID)));
                appAides.add(info);
            }
        } catch (Exception e) {
            LogHelper.info(TAG,"queryByAppNameList  " + e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return appAides;
    }

    public static List<IMMessage> queryIMMessageByIds(List<AppAideInfo> aideInfos){
        List<String> msgIds = new ArrayList<>();
        for (AppAideInfo l : aideInfos) {
            msgIds.add(l.getMsgId());
        }
        // queryMessageListByUuidBlock returns synchronously; queryAppItem calls this from the
        // executor thread. The uuid order is discarded because the result is re-sorted by time.
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(msgIds);
        if (messages != null) {
            Collections.sort(messages, comp);
        }
        return messages;
    }

    /**
     * 比较器，用于排序云信返回的消息
     */
    private static Comparator<IMMessage> comp = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage o1, IMMessage o2) {
            // Sorts by ascending time. For times 200 and 100, diff is 100, so the result is 1 and
            // the first message sorts after the second. Returning the sign instead of casting diff
            // to int stops large gaps from being truncated.
            long diff = o1.getTime() - o2.getTime();
            return (diff == 0 ? 0 : (diff > 0 ? 1 : -1));
        }
    };

    /**
     * 删除本地数据，并全量重新拉取小助手消息
     */
    public static void reInsertAppAideData() {
        // 删除
        AppDbProvider appDbProvider = new AppDbProvider();
        /**
         * 全量更新用
         */
        appDbProvider.delete(MatchURI.APPAIDE, null, null);
        // Starts from an empty message at time 0 in the P2P session with the aide id and asks for
        // up to Integer.MAX_VALUE newer messages, which covers the whole history. The table was
        // already cleared above, so on failure or exception it stays empty and the loaded flag
        // stays unset.
        NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(
                        AppAideHelper.getAppAideId(), SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_NEW, Integer.MAX_VALUE, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {

                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        // The flag is set and the remote notification is sent only after the
                        // messages have been handled.
                        NimKit.handleAppAideMsgs(param);
                        // 设置标记
                        FNPreferences.APP_AIDE_V2_DATALOAD.put(true);
                        // 发送通知
                        RemoteSender.send(3000, 3013);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }
}
