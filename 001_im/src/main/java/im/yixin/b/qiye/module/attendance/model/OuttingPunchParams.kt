/*
 * Collects the inputs for an outing punch and builds a partial detail from them.
 */
package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

class OuttingPunchParams : Serializable {
    var attendanceRecord: LocationWrapper? = null
    var remark: String? = null
    var images: List<String>? = null
    var reportUsers: List<OuttingPunchParamsUser>? = null

    /**
     * Copies only the time and address; a null attendanceRecord gives a null address, and the
     * other fields keep their defaults.
     */
    fun convertToOuttingPunchDetail(recordTime: Long): OuttingPunchDetail {
        return OuttingPunchDetail().apply {
            this.recordTime = recordTime
            address = attendanceRecord?.address
        }
    }
}
