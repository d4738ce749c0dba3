/*
 * Follows the same flow as CreateSmsTrans but parses the reply into CreateSmsResNew with no extra
 * key, and uses its own constructor values and command number. The caller must set request data
 * before encode runs, since this class never does.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.CreateSmsResNew
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

/**
 * 创建企信的接口调用
 */
class CreateSmsTransNew : FNHttpsTrans(2000,91006) {
    init {
        setPreDo(false)
    }

    override fun decode(response: String): Any {
        return buildJsonToContactObj(response,CreateSmsResNew::class.java)
    }


    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(getReqData())
    }

    override fun getCmd(): Int {
        return 1073
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }


}
