/*
 * Serializes caller-supplied request data to JSON with FNHttpsParser and parses the reply into
 * NoResInfo. Nothing in the class sets request data, so setReqData has to be called before encode,
 * and the flag passed to setPreDo is false.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.NoResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

/**
 * 删除会话
 */
class DeleteSessionTrans : FNHttpsTrans(2000, 2274) {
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
        return 1060
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
