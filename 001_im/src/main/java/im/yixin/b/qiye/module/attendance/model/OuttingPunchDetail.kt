/*
 * Serializable details of one outing punch: its time, address, remark, images and report users.
 */
package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

class OuttingPunchDetail : Serializable {
    var id: Long = 0
    var recordTime: Long = 0
    var address: String? = null
    var remark: String? = null
    var images: List<String>? = null
    var reportUsers: List<OuttingPunchParamsUser>? = null
}
