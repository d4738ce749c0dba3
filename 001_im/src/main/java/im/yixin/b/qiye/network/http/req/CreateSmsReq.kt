/*
 * Serializable body for creating an SMS, filled by createSms; withGroup holds 0 or 1.
 */
package im.yixin.b.qiye.network.http.req

import java.io.Serializable

class CreateSmsReq : Serializable {
    var phoneNumbers: List<String>? = null
    var withGroup: Int = 0
    var content: String = ""
    var groupId: Int = 0
}
