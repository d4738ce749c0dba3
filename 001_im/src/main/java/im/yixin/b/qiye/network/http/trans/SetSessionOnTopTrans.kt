/*
 * Serializes caller-set request data to JSON and parses the reply into NoResInfo. The class sets
 * no request data of its own, so setReqData must be called before encode, and the setPreDo flag is
 * false.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.NoResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

class SetSessionOnTopTrans : FNHttpsTrans(2000,2275) {
    init {
        setPreDo(false)
    }
    override fun decode(response: String): Any {
        return buildJsonToContactObj(response,NoResInfo::class.java)
    }

    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(getReqData())
    }

    override fun getCmd(): Int {
        return 1059
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }
}
