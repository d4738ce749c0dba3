/*
 * Serializes whatever request data the caller set into JSON and parses the reply into
 * CreateSmsRes, passing smsList as an extra argument. The class never sets request data itself, so
 * setReqData must be called before encode runs.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.CreateSmsRes
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

class CreateSmsTrans : FNHttpsTrans(2000,2276) {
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
        return 1054
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }
}
