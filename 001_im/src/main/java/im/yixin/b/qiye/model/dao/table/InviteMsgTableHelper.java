/*
 * Stores and looks up which invite-member message id belongs to a uuid, through AppDbProvider on
 * the INVITE_MSG uri. insertOrReplace first drops blank input. It then asks isExist, which runs
 * queryInviteMsgIdByUuid, and writes only when no non-empty msg id is stored yet, so the first
 * mapping saved for a uuid is kept. Errors are logged and not thrown.
 */
package im.yixin.b.qiye.model.dao.table;

import android.database.Cursor;
import android.text.TextUtils;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;

import app.log.LogHelper;

public class InviteMsgTableHelper {
    private final static String TAG = "InviteMsgTableHelper";


    /**
     * Logs a failing close instead of rethrowing it, so a close error inside a finally block
     * cannot hide the method's own result.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogHelper.info(TAG, "closeCursor  " + e.getMessage());
            }
        }
    }

    /**
     * 保存uuid和邀请成员消息id
     */
    public static void insertOrReplace(String uuid,String msgId){
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(msgId)){
            return;
        }
        AppDbProvider dbProvider = new AppDbProvider();
        try {
            // A second call with the same uuid and a different msgId returns here, leaving the
            // earlier msg id in place.
            if (isExist(uuid)) {
                return;
            }
            long suc = dbProvider.insertOrReplace(MatchURI.INVITE_MSG, InviteMsgTable.getContentValues(uuid, msgId));
            LogHelper.info(TAG,"-->>insertOrReplace保存 映射成功  :" + suc);
        } catch (Exception e) {
            LogHelper.info(TAG, "insertOrUpdate " + e.getMessage());
        }
    }

    /**
     * True only when a row exists and its msg_id is non-empty; a row holding an empty msg_id, a
     * null cursor or a failed read all count as absent.
     */
    public static boolean isExist(String uuid) {
        if (TextUtils.isEmpty(queryInviteMsgIdByUuid(uuid))) {
            return false;
        }
        return true;
    }

    /**
     * 根据uuid查询对应邀请成员的消息id
     */
    public static String queryInviteMsgIdByUuid(String uuid) {
        AppDbProvider dbProvider = new AppDbProvider();
        // The uuid is bound through the "?" argument, not concatenated into the selection.
        Cursor cursor = dbProvider.query(MatchURI.INVITE_MSG, new String[]{
                        "uuid",
                        "msg_id"
                }
                , "uuid = ? ",
                new String[]{
                        uuid
                },
                null);
        if (cursor == null) {
            return null;
        }

        try {
            // Only the first matching row is read; any further rows with the same uuid are
            // ignored.
            if(cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("uuid"));
                String value = cursor.getString(cursor.getColumnIndex("msg_id"));
                LogHelper.info(TAG,"-->>queryInviteMsgIdByUuid  :" + key + ", msgId="+value);
                // Returning from inside the try still runs the finally, so the cursor is closed on
                // this path too.
                return value;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            LogHelper.info(TAG, "queryInviteMsgIdByUuid Error :" + e1.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }
}
