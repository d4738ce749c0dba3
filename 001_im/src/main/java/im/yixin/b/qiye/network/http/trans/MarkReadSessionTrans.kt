/*
 * Serializes caller-set request data to JSON and parses the reply into NoResInfo. The class never
 * fills the request itself, so setReqData must be called before encode, and setPreDo is given
 * false in the constructor.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.NoResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

/**
 * 设置已读和全部标记已读
 */
class MarkReadSessionTrans : FNHttpsTrans(2000,2273) {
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
        return 1052
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
