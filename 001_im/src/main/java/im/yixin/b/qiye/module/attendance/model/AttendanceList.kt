/*
 * Wraps a list of days, each with its day type, its attendance records and related processes, and
 * classifies each day as work or rest.
 */
package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

class AttendanceList : Serializable {
    var list: List<AttendanceItem>? = null

    class RelationProcess : Serializable {
        var id: Long = 0
        var name: String? = null
        var startTime: Long = 0
        var endTime: Long = 0
    }

    class AttendanceItem : Serializable {
        var id: Long = 0
        var dayType = 0
        var dateTime: Long = 0
        var attendances: List<Attendance>? = null
        var relationProcess: List<RelationProcess>? = null

        /**
         * Returns "班" only for type 1 or 4 and "休" for any other value, including 0 or unknown
         * codes; it never returns null despite the type.
         */
        fun getWorkDayStr(): String? {
            return if (dayType == DAY_TYPE_WORK || dayType == DAY_TYPE_WORK_FOR_FESTIVAL) "班" else "休"
        }

        /**
         * This is the exact negation of the check above, so for dayType 3 it returns true while
         * getWorkDayStr gives "休".
         */
        fun isRestDay(): Boolean {
            return dayType != DAY_TYPE_WORK && dayType != DAY_TYPE_WORK_FOR_FESTIVAL
        }

        companion object {
            /**
             * 工作日
             */
            const val DAY_TYPE_WORK = 1
            /**
             * 休息日
             */
            const val DAY_TYPE_REST = 2
            /**
             * 节假日
             */
            const val DAY_TYPE_FESTIVAL = 3
            /**
             * 节假日加班
             */
            const val DAY_TYPE_WORK_FOR_FESTIVAL = 4
        }
    }
}
