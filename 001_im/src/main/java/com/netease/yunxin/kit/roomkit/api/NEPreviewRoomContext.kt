/*
 * Pre-join preview: gives its RTC controller and registers preview listeners.
 */
package com.netease.yunxin.kit.roomkit.api

interface NEPreviewRoomContext {
    val previewController: NEPreviewRoomRtcController
    fun addPreviewRoomListener(listener: NEPreviewRoomListener)
    fun removePreviewRoomListener(listener: NEPreviewRoomListener)
}
