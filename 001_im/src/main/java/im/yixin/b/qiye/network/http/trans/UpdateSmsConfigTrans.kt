/*
 * Serializes the request data the caller set into JSON and parses the reply into NoResInfo. Unlike
 * GetSmsConfigTrans, which sends an empty object, it needs a body, so setReqData must be called
 * before encode runs.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.NoResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

/**
 * 修改企信开关配置
 */
class UpdateSmsConfigTrans : FNHttpsTrans(2000, 2281) {
    init {
        setPreDo(false)
    }
    override fun decode(response: String): Any {
       return  buildJsonToContactObj(response,NoResInfo::class.java)
    }

    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(getReqData())
    }

    override fun getCmd(): Int {
        return 1064
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
