/*
 * Shares its result type CreateSmsRes and the extra smsList argument with CreateSmsTrans, but uses
 * different constructor values and command number. The caller must set request data before encode
 * serializes it, and setPreDo is given false.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.CreateSmsRes
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

class ResendSmsTrans : FNHttpsTrans(2000,2279) {
    init {
        setPreDo(false)
    }
    override fun decode(response: String): Any {
        return buildJsonToContactObj(response,CreateSmsRes::class.java,"smsList")
    }

    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(getReqData())
    }

    override fun getCmd(): Int {
        return 1076
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
