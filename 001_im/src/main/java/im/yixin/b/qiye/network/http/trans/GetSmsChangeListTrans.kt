/*
 * Serializes caller-set request data to JSON and parses the reply into GetSmsChangeListRes. Unlike
 * most classes here it passes true to setPreDo, matching GetSmsListTrans. The caller must set
 * request data before encode runs.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.GetSmsChangeListRes
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

class GetSmsChangeListTrans : FNHttpsTrans(2000,2272) {
    init {
        setPreDo(true)
    }
    override fun decode(response: String): Any {
        return buildJsonToContactObj(response,GetSmsChangeListRes::class.java)
    }

    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(getReqData())
    }

    override fun getCmd(): Int {
        return 1053
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
