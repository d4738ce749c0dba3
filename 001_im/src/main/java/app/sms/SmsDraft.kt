/*
 * Holds draft text with its receivers both as contact items and as Recipient records, both
 * nullable.
 */
package app.sms

import im.yixin.b.qiye.module.contact.item.BaseContactItem
import java.io.Serializable

class SmsDraft : Serializable {
    var receiverItems: List<BaseContactItem>? = null
    var receivers: List<Recipient>? = null
    var content = ""
}
