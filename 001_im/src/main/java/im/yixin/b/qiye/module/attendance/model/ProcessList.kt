/*
 * Serializable list of process entries, each with a name, an icon and a link.
 */
package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

class ProcessList : Serializable {
    var list: List<ProcessListItem>? = null

    class ProcessListItem {
        var processName: String? = null
        var icon: String? = null
        var curl: String? = null
    }
}
