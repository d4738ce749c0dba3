/*
 * Carries the batch id, group id and sender phone number that fastjson binds from a response, with
 * no other logic.
 */
package im.yixin.b.qiye.network.http.res

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class CreateSmsResNew : Serializable {

    @JSONField(name = "batchId")
    var batchIdServer: Int = 0

    @JSONField(name = "groupId")
    var groupIdServer: Int = 0

    @JSONField(name = "fromPhoneNumber")
    var fromPhoneNumber: String = ""
}
