package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

/** The user's outing punch records (reply key "list"). */
class OuttingPunchRecordList : Serializable {
    var list: MutableList<OuttingPunchRecord>? = null
}
