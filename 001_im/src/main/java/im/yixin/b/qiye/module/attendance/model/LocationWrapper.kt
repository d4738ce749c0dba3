/*
 * Serializable holder for coordinates plus an optional address and title.
 */
package im.yixin.b.qiye.module.attendance.model

import java.io.Serializable

class LocationWrapper(
        var lat: Double,
        var lng: Double,
        var address: String?,
        var title: String?
) : Serializable
