/*
 * Tracks whether Wi-Fi and location matching are required and whether each matched; reset clears
 * all four flags.
 */
package im.yixin.b.qiye.module.attendance.model

class AttendanceStrategy(
        var needMatchWifi: Boolean = false,
        var wifiMatched: Boolean = false,

        var needMatchLocation: Boolean = false,
        var locationMatched: Boolean = false
) {
    fun reset() {
        needMatchWifi = false
        wifiMatched = false
        needMatchLocation = false
        locationMatched = false
    }
}
