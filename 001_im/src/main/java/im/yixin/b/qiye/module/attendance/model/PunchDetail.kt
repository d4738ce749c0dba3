/*
 * Describes the punch rule shown to the user: links for rule details, the rule itself and a
 * fieldwork flag. A Rule holds its allowance counts and times, weekly time sets and per-key
 * calculated times, plus the permitted Wi-Fi and GPS methods. Time uses the same six window field
 * names as Attendance.
 */
package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

class PunchDetail : Serializable {
    var ruleDetailUrl: String? = null
    var ruleAnalysisUrl: String? = null
    var rule: Rule? = null
    var allowFieldwork = 0

    class Rule : Serializable {
        var ruleId: Long = 0
        var ruleName: String? = null
        var allowEarlyNum = 0
        var allowEarlyTime = 0
        var allowLateNum = 0
        var allowLateTime = 0
        var tomorrow = 0
        var jumpHoliday = 0
        var flexibleTime: Long = 0

        /**
         * The type of the String keys is not set by anything here; each value carries its own
         * week, day type, times and methods.
         */
        var attendanceCalTimes: Map<String, AttendanceCalTime>? = null
        var attendanceTimes: List<AttendanceTime>? = null
        var methods: Method? = null
    }

    class Time : Serializable {
        var workTime: Long = 0
        var workEarlyTime: Long = 0
        var workOffTime: Long = 0
        var workOffAfterTime: Long = 0
        var workBeforeTime: Long = 0
        var workOffLatestTime: Long = 0
    }

    class AttendanceTime : Serializable {
        var weeks: List<Int>? = null
        var times: List<Time>? = null
    }

    class AttendanceCalTime : Serializable {
        var week: Long = 0
        var dayType = 0
        var times: List<Time>? = null
        var methods: Method? = null

        /**
         * These are plain vals rather than const, so they are read through the companion at
         * runtime.
         */
        companion object {
            /**
             * 工作日
             */
            val TYPE_WORKDAY = 1
            /**
             * 休息日
             */
            val TYPE_NOWORKDAY = 2
        }
    }

    class Method : Serializable {
        var gps: List<Gps>? = null
        var wifi: List<Wifi>? = null
    }

    class Wifi : Serializable {
        var wifiName: String? = null
        var wifiMac: String? = null
    }

    /**
     * Coordinates are Float here, while LocationWrapper uses Double.
     */
    class Gps : Serializable {
        var lat = 0f
        var lng = 0f
        var address: String? = null
        var distance: Long = 0
    }
}
