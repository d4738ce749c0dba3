package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

/** A colleague an outing punch is reported to. */
class OuttingPunchParamsUser : Serializable {
    var id: Long = 0
}
