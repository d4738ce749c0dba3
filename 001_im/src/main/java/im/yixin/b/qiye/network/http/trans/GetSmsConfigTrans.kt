/*
 * Sends an empty JSON object and parses the reply into SmsConfig. It is one of the few classes
 * here that never call setPreDo, so the base class default for that flag applies.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.res.SmsConfig
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

/**
 * 企信开关的配置
 */
class GetSmsConfigTrans : FNHttpsTrans(2000, 2280) {

    override fun decode(response: String): Any {
        return buildJsonToContactObj(response,SmsConfig::class.java)
    }

    override fun encode(): Any {
        return "{}"
    }

    override fun getCmd(): Int {
        return 1063
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
