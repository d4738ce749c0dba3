/*
 * Passes preview-room virtual background events to Flutter, while the adapter's other callbacks
 * keep their default behaviour. With a null sink, these events are ignored, and one shared reply
 * object discards every answer.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomListenerAdapter

class PreviewRoomListenerPlatform(private val eventSink: Pigeon.PreviewRoomEventSink?) :
    NEPreviewRoomListenerAdapter() {
    private val reply = Pigeon.PreviewRoomEventSink.Reply<Void?> {}

    override fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
        eventSink?.onRtcVirtualBackgroundSourceEnabled(
            Pigeon.RtcVirtualBackgroundSourceEvent.Builder()
                .setRoomUuid("")
                .setEnabled(enabled)
                .setReason(reason.toLong()).build(),
            reply
        )
    }
}
