/*
 * Holds one attendance record from a day's punching: the check-in and check-out times, their
 * result and exception codes, optional extra process lists for each side, and the configured punch
 * window times for that day. The companion's codes are plain Int constants, and no property in
 * this class restricts its field to them. All times are Long values that stay 0 until assigned,
 * and the nested Extend and ExtendItem types only carry data and render it as text.
 */
package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

class Attendance : Serializable {
    /**
     * The punch kinds skip the value 1 and the result codes skip 7, so adding a code must not
     * reuse a listed value.
     */
    companion object {
        /**
         * 普通打卡
         */
        const val PUNCH_NORMAL = 0
        /**
         * FIXED 打卡
         */
        const val PUNCH_FIXED = 2
        /**
         * 正常
         */
        const val ATTENDANCE_NORMAL = 1
        /**
         * 缺勤
         */
        const val ATTENDANCE_MISSING = 2
        /**
         * 迟到
         */
        const val ATTENDANCE_LATE = 3
        /**
         * 早退
         */
        const val ATTENDANCE_EARLY = 4
        /**
         * 休息
         */
        const val ATTENDANCE_REST = 5
        /**
         * 报批
         */
        const val ATTENDANCE_WORKFLOW_RELATED = 6
        /**
         * 允迟
         */
        const val ATTENDANCE_ALLOW_LATE = 8
        /**
         * 允早
         */
        const val ATTENDANCE_ALLOW_EARLY = 9
    }

    /**
     * 卡点时间 下班
     */
    var workOffTime: Long = 0
    /**
     * 签到时间
     */
    var startTime: Long = 0
    /**
     * 签退时间
     */
    var endTime: Long = 0
    /**
     * 记录时间
     */
    var dateTime: Long = 0

    /**
     * Plain Ints with no range check; the ATTENDANCE_* constants above are the named values
     * available for comparing against them.
     */
    var startResult = 0
    var endResult = 0

    //上班异常
    var startException = 0
    //下班异常
    var endException = 0

    /**
     * 额外流程信息
     */
    var extend: Extend? = null
    /**
     * 最晚卡点时间
     */
    var workOffLatestTime: Long = 0
    /**
     * 上班卡点时间
     */
    var workTime: Long = 0
    /**
     * 最早卡点时间
     */
    var workEarlyTime: Long = 0
    /**
     * 下班后卡点时间
     */
    var workOffAfterTime: Long = 0
    /**
     * 上班前卡点时间
     */
    var workBeforeTime: Long = 0

    /**
     * Not printed by toString, so a log line shows neither of these values.
     */
    var startFrom = 0
    var endFrom = 0

    /**
     * Both lists are nullable; a null list and an empty list print differently, as "null" and
     * "[]".
     */
    class Extend {
        var startProcess: List<ExtendItem>? = null
        var endProcess: List<ExtendItem>? = null

        override fun toString(): String {
            return "Extend{" +
                    "startProcess=" + startProcess +
                    ", endProcess=" + endProcess +
                    '}'
        }
    }

    class ExtendItem {
        var id = 0
        var name: String? = null

        override fun toString(): String {
            return "ExtendItem{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}'
        }
    }

    /**
     * Nested values print through Extend.toString and ExtendItem.toString, so a null extend shows
     * as "extend=null" and a filled one lists each item's id and quoted name.
     */
    override fun toString(): String {
        return "Attendance{" +
                "startTime=" + startTime +
                ", startResult=" + startResult +
                ", endTime=" + endTime +
                ", endResult=" + endResult +
                ", startException=" + startException +
                ", endException=" + endException +
                ", extend=" + extend +
                ", workTime=" + workTime +
                ", workOffTime=" + workOffTime +
                ", dateTime=" + dateTime +
                ", workBeforeTime=" + workBeforeTime +
                ", workEarlyTime=" + workEarlyTime +
                ", workOffAfterTime=" + workOffAfterTime +
                ", workOffLatestTime=" + workOffLatestTime +
                '}'
    }
}
