/*
 * Data classes for live-stream state and requests. RoomLiveInfo defaults to IDLE with its other
 * fields empty.
 */
package com.netease.yunxin.kit.roomkit.impl.live

import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState

/** A room's live stream as the room server keeps it. */
data class RoomLiveInfo(
    val title: String? = null,
    val liveLayout: NERoomLiveLayout? = null,
    val state: NERoomLiveState = NERoomLiveState.IDLE,
    val userUuidList: List<String>? = null,
    var password: String? = null
)

/**
 * Unlike RoomLiveInfo, this requires a title, a layout and a user list. Only the password may be
 * null.
 */
data class RoomLiveRequest(
    val title: String,
    val liveLayout: NERoomLiveLayout,
    val password: String?,
    val userUuidList: List<String>
)
