/*
 * Sends the CreateDepartmentTeamReq given to the constructor, serialized to JSON by FNHttpsParser,
 * then logs the raw reply and parses it into NoResInfo. It never calls setPreDo, so the base class
 * default for that flag applies.
 */
package im.yixin.b.qiye.network.http.trans

import app.log.LogHelper
import im.yixin.b.qiye.network.http.policy.FNHttpsParser
import im.yixin.b.qiye.network.http.res.NoResInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans

/**
 * 通过选取的部门列表创建部门群
 */
class CreateDepartmentTeamTrans(req: CreateDepartmentTeamReq) : FNHttpsTrans(2000, 2215) {
    init {
        // The body is fixed at construction, so encode always has data to serialize.
        setReqData(req)
    }

    override fun decode(response: String):Any{
        LogHelper.logBaseInfo("CreateDepartmentTeamTrans response: $response")
        return buildJsonToContactObj(response,NoResInfo::class.java)
    }

    override fun encode(): Any {
        return FNHttpsParser.buildObjToJson(getReqData())
    }

    override fun getCmd(): Int {
        return 749
    }

    override fun getPropertys(): HashMap<String, String>? = null

}
