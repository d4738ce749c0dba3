/*
 * Serializes caller-set request data to JSON and parses the reply into GetSmsListRes. Like
 * GetSmsChangeListTrans, it passes true to setPreDo in the constructor. The caller must set
 * request data before encode runs.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.GetSmsListRes
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

class GetSmsListTrans : FNHttpsTrans(2000,2271) {
    init {
        setPreDo(true)
    }
    override fun decode(response: String): Any {
       return buildJsonToContactObj(response,GetSmsListRes::class.java)
    }

    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(getReqData())
    }

    override fun getCmd(): Int {
        return 1050
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
