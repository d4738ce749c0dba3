/*
 * Serializable wrapper carrying session snapshots for the delete and mark-read requests.
 */
package im.yixin.b.qiye.network.http.req

import app.sms.SessionSnapshot
import java.io.Serializable

class SessionActionReq : Serializable {
    var list: List<SessionSnapshot>? = null
}
