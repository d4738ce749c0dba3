/*
 * An outing punch record that orders by recordTime in ascending order.
 */
package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

class OuttingPunchRecord : Serializable, Comparable<OuttingPunchRecord> {
    var recordTime: Long = 0
    var address: String? = null
    var detailUrl: String? = null
    var id: Long = 0

    /**
     * Reduces the Long difference to its sign, since returning it directly would need a narrowing
     * conversion to Int.
     */
    override fun compareTo(other: OuttingPunchRecord): Int {
        val diff = recordTime - other.recordTime
        return if (diff > 0) 1 else if (diff < 0) -1 else 0
    }
}
