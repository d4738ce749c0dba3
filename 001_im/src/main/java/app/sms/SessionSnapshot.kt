/*
 * Carries a session's batch id, target type and id, and its top flag stored as 1 or 0.
 */
package app.sms

import java.io.Serializable

class SessionSnapshot : Serializable {
    var batchId: Int = 0
    var izTop: Int = 0
    var targetType: Int = 0
    var targetId: String = ""

    fun setTop(onTop: Boolean) {
        izTop = if (onTop) 1 else 0
    }
}
