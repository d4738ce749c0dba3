/*
 * Reads and writes rows of the sms table through AppDbProvider, one short-lived provider per call.
 * Most methods splice values into raw SQL text, with session ids and phone numbers passed through
 * quote first. Deleting by session or by id only sets state to 2, and the session readers keep
 * only rows with state = 1. Every failure except in updateList's setup is caught and logged, so
 * callers get an empty list, 0, an empty SmsMessage or null instead of an exception.
 */
package im.yixin.b.qiye.model.dao

import android.annotation.SuppressLint
import android.database.DatabaseUtils
import android.text.TextUtils

import im.yixin.b.qiye.model.dao.table.CommonTableHelper
import im.yixin.b.qiye.model.dao.table.SmsTable

import app.sms.Conversation
import app.sms.SmsMessage

import app.log.LogHelper

class SmsTableHelper {
    companion object {
        private const val TAG = "SmsTableHelper"

        /**
         * Session ids come quoted (Conversation.sessionIdSql) while the column holds the key form:
         * the quotes are dropped, then sqlEscapeString wraps the value in single quotes and doubles
         * any embedded quote, so it is safe to splice into the SQL text.
         */
        private fun quote(value: String): String = DatabaseUtils.sqlEscapeString(Conversation.unquote(value))

        /**
         * Splits a comma-separated id string, trims each part, drops empty parts and quotes the
         * rest for an SQL in (...) list, so " a, ,b" yields two quoted items.
         */
        private fun quoteList(values: String): String =
            values.split(",").map { it.trim() }.filter { it.isNotEmpty() }.joinToString(",") { quote(it) }

        /**
         * 删除群发短信
         */
        fun deleteBatchSms(sessionId: String, batchId: Int) {
            // Rows are kept: a batch delete only marks every row of that session and batch with
            // state 2.
            try {
                val dbProvider = AppDbProvider()
                dbProvider.rawSql(MatchURI.SMS, "update sms set state = 2 where sessionId = ${quote(sessionId)} and batchId = $batchId")
            } catch (e: Exception) {
                LogHelper.e(TAG, "deleteBatchSms error: ${e.message}")
            }
        }

        /**
         * 删除多个会话对应的短信
         */
        fun deleteSessions(sessionIds: String) {
            try {
                val dbProvider = AppDbProvider()
                // One statement covers all the sessions given in the comma-separated string.
                dbProvider.rawSql(MatchURI.SMS, "update sms set state = 2 where sessionId in (${quoteList(sessionIds)})")
            } catch (e: Exception) {
                LogHelper.e(TAG, "deleteSessions error: ${e.message}")
            }
        }

        /**
         * 删除短信
         */
        fun deleteSms(smsId: Int) {
            try {
                val dbProvider = AppDbProvider()
                dbProvider.rawSql(MatchURI.SMS, "update sms set state = 2 where smsId = $smsId")
            } catch (e: Exception) {
                LogHelper.e(TAG, "deleteSms error: ${e.message}")
            }
        }

        /**
         * 查询短信会话内所有存在的消息
         */
        fun getAllExistOfSession(sessionId: String): List<SmsMessage> {
            // Rows come newest first; an error or no match returns an empty list.
            val list = mutableListOf<SmsMessage>()
            try {
                val dbProvider = AppDbProvider()
                dbProvider.query(
                    MatchURI.SMS, null,
                    "select * from sms where sessionId = ${quote(sessionId)} and state = 1 order by sendTime desc",
                    null, "sql"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        list.add(SmsTable.getSms(cursor))
                    }
                }
            } catch (e: Exception) {
                LogHelper.e(TAG, "getAllOfSession error: ${e.message}")
            }
            return list
        }

        /**
         * 查询群发短信的全部消息
         */
        fun getBatchSms(sms: SmsMessage): List<SmsMessage> {
            val list = mutableListOf<SmsMessage>()
            try {
                val dbProvider = AppDbProvider()
                dbProvider.query(
                    MatchURI.SMS, null,
                    "select * from sms where batchId = ${sms.batchId}",
                    null, "sql"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        list.add(SmsTable.getSms(cursor))
                    }
                }
            } catch (e: Exception) {
                LogHelper.e(TAG, "getBatchSms error: ${e.message}")
            }
            return list
        }

        /**
         * 查询群发短信中某个号码对应的短信Id
         */
        fun getBatchSmsIdOfPhone(sms: SmsMessage, phone: String): Int {
            // Stays 0 when no row matches; if several rows match, the loop keeps the last one's
            // smsId.
            var smsId = 0
            try {
                val dbProvider = AppDbProvider()
                dbProvider.query(
                    MatchURI.SMS, null,
                    "select * from sms where batchId = ${sms.batchId} and receiverPhone = ${quote(phone)} ",
                    null, "sql"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        smsId = SmsTable.getSms(cursor).smsId
                    }
                }
            } catch (e: Exception) {
                LogHelper.e(TAG, "getBatchSmsIdOfPhone error: ${e.message}")
            }
            return smsId
        }

        /**
         * 取短信消息会话内最后一条消息
         */
        fun getLastSmsOfSession(sessionId: String): SmsMessage {
            // With no matching row, the freshly built SmsMessage is returned rather than null.
            var sms = SmsMessage()
            try {
                val dbProvider = AppDbProvider()
                dbProvider.query(
                    MatchURI.SMS, null,
                    "select * from sms where sessionId = ${quote(sessionId)} and state = 1 order by sendTime desc limit 1",
                    null, "sql"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        sms = SmsTable.getSms(cursor)
                    }
                }
            } catch (e: Exception) {
                LogHelper.e(TAG, "getLastSmsOfSession error: ${e.message}")
            }
            return sms
        }

        /**
         * 取短信
         */
        fun getSms(smsId: Int): SmsMessage? {
            // Returns null when no row has this smsId.
            var sms: SmsMessage? = null
            try {
                val dbProvider = AppDbProvider()
                dbProvider.query(
                    MatchURI.SMS, null,
                    "select * from sms where smsId = $smsId",
                    null, "sql"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        sms = SmsTable.getSms(cursor)
                    }
                }
            } catch (e: Exception) {
                LogHelper.e(TAG, "getSms error: ${e.message}")
            }
            return sms
        }

        /**
         * 取会话中未读消息数,按群发人数折算
         */
        @SuppressLint("Range")
        fun getUnreadOfSession(sessionId: String, groupSize: Int): Int {
            // Unlike the other session readers, this count does not filter on state, so rows
            // marked deleted are counted too.
            var unread = 0
            try {
                val dbProvider = AppDbProvider()
                dbProvider.query(
                    MatchURI.SMS, null,
                    "select count(sessionId) as total, sum(read) as read from sms where sessionId = ${quote(sessionId)}",
                    null, "sql"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // Unread is row count minus the sum of the read flags: 6 rows of which 2
                        // are read give 4.
                        unread = cursor.getInt(cursor.getColumnIndex("total")) - cursor.getInt(cursor.getColumnIndex("read"))
                    }
                }
            } catch (e: Exception) {
                LogHelper.e(TAG, "getUnreadOfSession error: ${e.message}")
            }
            if (unread != 0) {
                // Integer division spreads the count over the recipients: 4 unread with groupSize
                // 2 gives 2, while 5 with groupSize 2 also gives 2.
                unread /= groupSize
            }
            return unread
        }

        /**
         * 单条插入短信
         */
        fun insert(sms: SmsMessage) {
            try {
                val dbProvider = AppDbProvider()
                // An existing row with the same key is replaced, so inserting the same message
                // twice leaves one row.
                dbProvider.insertOrReplace(MatchURI.SMS, SmsTable.getContentValues(sms))
            } catch (e: Exception) {
                LogHelper.e(TAG, "insert error: ${e.message}")
            }
        }

        /**
         * 将多个会话对应的短信都标为已读
         */
        fun markRead(sessionIds: String) {
            try {
                val dbProvider = AppDbProvider()
                // Sets read on every row of the listed sessions, whatever its sendTime or state.
                dbProvider.rawSql(MatchURI.SMS, "update sms set read = 1 where sessionId in (${quoteList(sessionIds)})")
            } catch (e: Exception) {
                LogHelper.e(TAG, "markRead error: ${e.message}")
            }
        }

        /**
         * 根据推送将对应sessionId中readTime及之前的未读短信标记为已读
         */
        fun markReadFromPush(sessionId: String, readTime: Long) {
            try {
                val dbProvider = AppDbProvider()
                // Only unread rows sent at or before readTime change, so later messages stay
                // unread.
                dbProvider.rawSql(MatchURI.SMS, "update sms set read = 1 where sessionId = ${quote(sessionId)} and read = 0 and sendTime <= $readTime ")
            } catch (e: Exception) {
                LogHelper.e(TAG, "markReadFromPush error: ${e.message}")
            }
        }

        /**
         * 根据关键字搜索本地短信会话记录,同一群发批次只保留一条
         */
        fun searchSms(keyword: String): List<SmsMessage> {
            val list = mutableListOf<SmsMessage>()
            val batchIds = mutableListOf<Int>()
            // An empty keyword leaves the selection empty, so every row is read.
            var selection = ""
            if (!TextUtils.isEmpty(keyword)) {
                // The keyword is escaped before it goes into the LIKE pattern, and
                // assembleSearchWithEscape wraps the clause that uses it.
                val escape = CommonTableHelper.escapeSearch(keyword)
                selection = CommonTableHelper.assembleSearchWithEscape("content like '%$escape%' ")
            }
            try {
                val dbProvider = AppDbProvider()
                // Unlike the other queries, this call passes a where clause and a sort order
                // rather than a full SQL statement, so rows arrive newest first.
                dbProvider.query(MatchURI.SMS, null, selection, null, "sendTime desc")?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val sms = SmsTable.getSms(cursor)
                        // For a group batch only the first row seen is kept, which is the newest
                        // one because of the sort order. Non-group rows are never dropped here.
                        if (!(sms.isGroup && batchIds.contains(sms.batchId))) {
                            list.add(sms)
                            if (sms.isGroup) {
                                batchIds.add(sms.batchId)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogHelper.e(TAG, "searchSms error: ${e.message}")
            }
            // The exists filter runs after the batch de-duplication. If the newest row of a batch
            // does not exist, the whole batch is missing from the result, even when older rows of
            // that batch exist.
            return list.filter { it.exists }
        }

        /**
         * 批量更新:删除不存在的短信,插入或替换其余短信
         */
        fun updateList(list: List<SmsMessage>) {
            val batchProvider = AppDbProvider()
            val deleteIds = mutableListOf<Int>()
            val saveList = mutableListOf<SmsMessage>()
            val operations = ArrayList<DBOperation>(list.size)
            // Splits the input in one pass. With [1 exists, 2 not, 3 not], the list yields one
            // delete for "smsId in (2,3)" and one insert for 1.
            for (sms in list) {
                if (sms.exists) {
                    saveList.add(sms)
                } else {
                    deleteIds.add(sms.smsId)
                }
            }
            if (deleteIds.size > 0) {
                // These rows are really deleted in one operation, unlike the state = 2 marking
                // used by the other delete methods.
                operations.add(batchProvider.applyDelete("smsId in (" + TextUtils.join(",", deleteIds) + ")", null))
            }
            if (saveList.size > 0) {
                for (sms in saveList) {
                    // Each saved message gets its own insert-or-replace operation, added after the
                    // delete.
                    operations.add(batchProvider.applyInsertOrReplace(SmsTable.getContentValues(sms)))
                }
            }
            // Only applying the batch is guarded. Errors while building the operations reach the
            // caller, and an empty input still passes an empty operation list.
            try {
                batchProvider.applyBatch(operations, MatchURI.SMS)
            } catch (e: Exception) {
                LogHelper.e(TAG, "updateList error: ${e.message}")
            }
        }
    }
}
