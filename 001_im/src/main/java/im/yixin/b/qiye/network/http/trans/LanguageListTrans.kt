/*
 * Builds its own LanguageListReq at construction, serializes it to JSON, and parses the logged
 * reply into LangguageListResp, passing list as an extra argument. The command number depends on
 * the cached account at the moment getCmd is called, and setPreDo is never called.
 */
package im.yixin.b.qiye.network.http.trans

import android.text.TextUtils
import app.log.LogHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

class LanguageListTrans() : FNHttpsTrans(2000, 2218) {
    init {
        this.setReqData(LanguageListReq())
    }

    override fun decode(response: String): Any {
        LogHelper.logBaseInfo("LanguageListTrans response: $response")
        return buildJsonToContactObj(response, LangguageListResp::class.java, "list")
    }

    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(this.getReqData())
    }

    // 未登录时使用另一个命令号
    override fun getCmd(): Int {
        // TextUtils.isEmpty treats both null and an empty string as empty, so either case gives
        // 300 and any non-empty account gives 854. The check is made again on each call rather
        // than being fixed at construction.
        return if (TextUtils.isEmpty(AppCache.getAccount())) 300 else 854
    }

    override fun getPropertys(): HashMap<String, String>? {
        return null
    }

}
