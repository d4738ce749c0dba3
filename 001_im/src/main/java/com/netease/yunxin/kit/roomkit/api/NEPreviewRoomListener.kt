/*
 * Preview events. Every method has an empty default body, so an implementer overrides only what it
 * needs.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeResult

interface NEPreviewRoomListener {
    fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {}
    fun onRtcLastmileQuality(quality: Int) {}
    fun onRtcLastmileProbeResult(result: NERoomRtcLastmileProbeResult) {}
}

/**
 * Adds no members; gives an open class to extend.
 */
open class NEPreviewRoomListenerAdapter : NEPreviewRoomListener
