/*
 * Stores voice transcription text for a message id and reads it back from the VOICE_TRANS table.
 */
package im.yixin.b.qiye.model.dao.table;

import android.database.Cursor;
import android.text.TextUtils;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;

import app.log.LogHelper;

public class VoiceTransTableHelper {

    private static final String TAG = "VoiceTransTableHelper";

    public static void insertTransData(String msgId, String content){

        // Rejects empty input before getInsertValues, so its empty ContentValues never reaches
        // insert.
        if(TextUtils.isEmpty(msgId) || TextUtils.isEmpty(content)){
            return;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        appDbProvider.insert(MatchURI.VOICE_TRANS, VoiceTransTable.getInsertValues(msgId, content));
    }

    /**
     * Returns the content of the first matching row, or null when there is no row, the cursor is
     * null or the query throws; the finally block closes the cursor even on the early return.
     */
    public static String findAudioMsgText(String msgId){
        AppDbProvider appDbProvider = new AppDbProvider();

        Cursor cursor = null;
        try {
            cursor = appDbProvider.query(MatchURI.VOICE_TRANS, VoiceTransTable.selections, VoiceTransTable
                    .Columns.MSGID + "=?", new String[]{msgId}, null);

            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex(VoiceTransTable.Columns.CONTENT));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getAttachUrl " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
