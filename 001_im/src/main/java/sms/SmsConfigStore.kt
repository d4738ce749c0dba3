/*
 * Process-wide holder of the SMS config; local sending counts as off while no config is set.
 */
package sms

import im.yixin.b.qiye.network.http.res.SmsConfig

object SmsConfigStore {

    var config: SmsConfig? = null

    val isLocalSmsEnabled: Boolean
        get() {
            return config?.useLocal() ?: false
        }

}
