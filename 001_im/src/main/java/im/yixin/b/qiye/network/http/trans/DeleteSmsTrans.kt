/*
 * Serializes the request data the caller set into JSON and parses the reply into NoResInfo. The
 * class supplies no body of its own, so setReqData must come before encode, and the setPreDo flag
 * is fixed to false.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.NoResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

class DeleteSmsTrans : FNHttpsTrans(2000,2277) {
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
        return 1051
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
