/*
 * Sends an empty JSON object as the body and parses the reply into SmsPermissionAndCountRes,
 * giving the permission flag, the daily limit and today's sent count. Callers set no request data.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.res.SmsPermissionAndCountRes
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

/**
 * 获取企信发送权限，当天可以发送的总数和已经发送的条数
 */
class CheckPermissionAndCountTrans: FNHttpsTrans(2000,2328) {
    init {
        // Runs in the constructor, so every instance carries the flag false before it is sent.
        setPreDo(false)
    }
    override fun decode(response: String): Any {
        return buildJsonToContactObj(response,SmsPermissionAndCountRes::class.java)
    }

    override fun encode(): Any {
        return "{}"
    }

    override fun getCmd(): Int {
        return 1068
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
