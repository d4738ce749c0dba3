/*
 * Serializable record of one recipient's uid, name, phone and type code.
 */
package app.sms

import java.io.Serializable

class Recipient : Serializable {
    var uid: String? = null
    var name: String? = null
    var phone: String? = null
    var type = 0
}
