/*
 * Stores SMS Conversation records in the sms_session table through AppDbProvider, with
 * SmsSessionTable mapping rows and ContentValues. Reads, single inserts, deletes and the on-top
 * flag each run as their own call and log and swallow any exception, while updateList groups all
 * its inserts into one batch. Session ids embedded in SQL text are first unquoted and then escaped
 * again with sqlEscapeString.
 */
package im.yixin.b.qiye.model.dao

import android.content.OperationApplicationException
import android.database.DatabaseUtils
import app.log.LogHelper
import app.sms.Conversation
import im.yixin.b.qiye.model.dao.table.SmsSessionTable

class SmsSessionTableHelper {

    companion object {
        fun getAll(): List<Conversation> {
            val list = ArrayList<Conversation>()
            try {
                val cursor = AppDbProvider().query(MatchURI.SMS_SESSION, null, "select * from sms_session", null, "sql")
                cursor.use {
                    // A null cursor leaves the list empty, and an exception partway through
                    // returns the rows read so far.
                    while (it != null && it.moveToNext()) {
                        list.add(SmsSessionTable.getSession(it))
                    }
                }
            } catch (e: Exception) {
                LogHelper.info(TAG, "getAll error: ${e.message}")
            }

            return list
        }

        fun insert(session: Conversation) {
            try {
                AppDbProvider().insertOrReplace(MatchURI.SMS_SESSION, SmsSessionTable.getContentValues(session))
            } catch (e: Exception) {
                LogHelper.info(TAG, "insert error: ${e.message}")
            }
        }

        /**
         * sessionId in operation (xx, xx, xx)
         */
        fun deleteSessions(sessionIds: String) {
            try {
                // sessionIds is one comma-separated string; quoteIdList rebuilds it so each id is
                // escaped on its own, and input holding only blanks leaves the parentheses empty.
                AppDbProvider().rawSql(MatchURI.SMS_SESSION, "delete from sms_session where sessionId in (${quoteIdList(sessionIds)})")
            } catch (e: Exception) {
                LogHelper.info(TAG, "deleteSessions error: ${e.message}")
            }
        }

        /**
         * 置顶消息
         */
        fun setOnTop(sessionId: String, onTop: Boolean) {
            try {
                // The flag is stored as the integer 1 or 0, and only the row whose sessionId
                // matches exactly is updated, so an unknown id changes nothing.
                val onTopNumber = if (onTop) 1 else 0
                AppDbProvider().rawSql(MatchURI.SMS_SESSION, "update sms_session set onTop = $onTopNumber where sessionId = ${DatabaseUtils.sqlEscapeString(Conversation.unquote(sessionId))} ")
            } catch (e: Exception) {
                LogHelper.info(TAG, "setOnTop error: ${e.message}")
            }
        }

        fun updateList(list: List<Conversation>) {
            val db = AppDbProvider()
            // All operations are built first and applied in a single applyBatch call; only
            // OperationApplicationException is caught, so other exceptions, including any raised
            // while building, reach the caller.
            val operations = ArrayList<DBOperation>(list.size)
            list.forEach {
                operations.add(db.applyInsertOrReplace(SmsSessionTable.getContentValues(it)))
            }

            try {
                db.applyBatch(operations, MatchURI.SMS_SESSION)
            } catch (e: OperationApplicationException) {
                LogHelper.info(TAG, "updateList error: ${e.message}")
            }
        }

        /**
         * Entries are trimmed, blanks dropped, unquoted (they come as Conversation.sessionIdSql) and
         * each quoted with sqlEscapeString, which doubles inner quotes: "'x','y'" gives "'x', 'y'".
         */
        private fun quoteIdList(ids: String): String {
            return ids.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .joinToString(", ") { DatabaseUtils.sqlEscapeString(Conversation.unquote(it)) }
        }

        private const val TAG = "SmsSessionTableHelper"
    }
}
