/*
 * Lists the SMS notification channels, each with its id, name, description and importance.
 */
package sms

import androidx.core.app.NotificationManagerCompat

enum class SmsChannel(val channelId: String, val channelName: String, val desc: String, val importance: Int) {
    RECEIPT("sms_receipt", "短信回执", "发出的短信是否成功", NotificationManagerCompat.IMPORTANCE_DEFAULT)
}
