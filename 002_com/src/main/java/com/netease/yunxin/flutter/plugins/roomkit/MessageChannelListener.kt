/*
 * Forwards custom messages received on the room kit's message channel to Flutter as pass-through
 * events, copying the room, sender, command and payload fields. Nothing is sent while the platform
 * has no event sink.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.service.NECustomMessage
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelListener

internal class MessageChannelListener(private val platform: MessageServicePlatform) :
    NEMessageChannelListener {
    override fun onReceiveCustomMessage(message: NECustomMessage) {
        platform.messageEventSink?.let {
            it.onReceivePassThroughMessage(
                Pigeon.PassThroughMessageEvent.Builder()
                    .setRoomUuid(message.roomUuid)
                    .setSenderUuid(message.senderUuid)
                    .setCommandId(message.commandId.toLong())
                    .setData(message.data)
                    .build()
            ) {}
        }

    }

}
