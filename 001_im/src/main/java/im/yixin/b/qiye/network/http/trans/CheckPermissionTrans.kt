/*
 * Sends an empty JSON object and reads the reply as a boolean result through the NoCheck parser,
 * unlike the classes here that parse into a result type.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

class CheckPermissionTrans : FNHttpsTrans(2000,2278) {
    init {
        setPreDo(false)
    }
    override fun decode(response: String): Any {
        return buildJsonToBooleanResultNoCheck<Any>(response)
    }

    override fun encode(): Any {
        return "{}"
    }

    override fun getCmd(): Int {
        return 1061
    }

    /**
     * There are no extra properties, so only the base class's own request settings apply.
     */
    override fun getPropertys(): HashMap<String, String>? = null

}
