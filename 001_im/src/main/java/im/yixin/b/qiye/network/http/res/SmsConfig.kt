/*
 * Holds SMS settings from JSON; useLocal is true only when useLocalPhoneNumber equals 1.
 */
package im.yixin.b.qiye.network.http.res

import java.io.Serializable

class SmsConfig : Serializable {
    var useLocalPhoneNumber: Int = 0
    var receiptStrategy: Int = 0
    var sendPhoneStrategy: Int = 0
    var ecpPhoneCode: String = ""
    var ecpCdmaPhone: String = ""

    fun useLocal(): Boolean {
        return useLocalPhoneNumber == 1
    }
}
