/*
 * Reads and writes SmsContact rows through AppDbProvider, with SmsContactTable mapping between
 * cursor rows and ContentValues. Every exception is logged and swallowed, so getAll can return an
 * empty or partly filled list and a failed insert leaves no sign to the caller.
 */
package im.yixin.b.qiye.model.dao

import app.log.LogHelper
import im.yixin.b.qiye.model.common.SmsContact
import im.yixin.b.qiye.model.dao.table.SmsContactTable

class SmsContactTableHelper {

    companion object {

        fun getAll(): List<SmsContact> {
            val list = ArrayList<SmsContact>()
            try {
                val cursor = AppDbProvider().query(MatchURI.SMS_CONTACT, null, "select * from sms_contact", null, "sql")
                cursor.use {
                    // The null check covers a query that yields no cursor, and each row becomes
                    // one SmsContact in cursor order.
                    while (it != null && it.moveToNext()) {
                        list.add(SmsContactTable.getContact(it))
                    }
                }
            } catch (e: Exception) {
                LogHelper.info(TAG, "getAll error: ${e.message}")
            }

            return list
        }

        fun insert(contact: SmsContact) {
            try {
                AppDbProvider().insertOrReplace(MatchURI.SMS_CONTACT, SmsContactTable.getContentValues(contact))
            } catch (e: Exception) {
                LogHelper.info(TAG, "insert error: ${e.message}")
            }
        }

        private const val TAG = "SmsContactTableHelper"
    }
}
