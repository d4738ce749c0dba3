/*
 * Serializes caller-set request data to JSON and parses the reply into NoResInfo through the
 * NoCheck variant of the parser, where the other NoResInfo classes here use the checked one. The
 * caller must set request data before encode runs.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.NoResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

/**
 * 上传企信未读数
 */
class UploadSmsUnreadCountTrans : FNHttpsTrans(2000, 7057) {
    init {
        setPreDo(false)
    }
    override fun decode(response: String): Any {
        return buildJsonToContactObjNoCheck(response,NoResInfo::class.java)
    }

    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(getReqData())
    }

    override fun getCmd(): Int {
        return 1071
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
