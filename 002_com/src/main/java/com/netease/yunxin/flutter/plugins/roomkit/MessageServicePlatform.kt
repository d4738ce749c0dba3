/*
 * Serves the Flutter-side message API and relays incoming channel messages back to Flutter.
 * Attaching registers this object as the API handler, opens the event sink and subscribes the
 * listener, and detaching undoes all three. sendCustomMessage converts optional cross-app
 * credentials and forwards the call to the room kit service.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.service.NECrossAppAuthorization
import io.flutter.embedding.engine.plugins.FlutterPlugin

class MessageServicePlatform : Pigeon.MessageServiceApi, IPlatform {
    /**
     * The service is resolved on first access, not when the object is constructed.
     */
    private val messageService by lazy(MessageServiceLookup)
    /**
     * A single lazily built instance is used, so the remove on detach matches the add on attach.
     */
    private val messageListener by lazy { MessageChannelListener(this) }
    internal var messageEventSink: Pigeon.MessageEventSink? = null
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.MessageServiceApi.setup(binding.binaryMessenger, this)
        messageEventSink = Pigeon.MessageEventSink(binding.binaryMessenger)
        messageService.addMessageChannelListener(messageListener)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The sink is cleared first, so the listener drops any message that arrives during
        // teardown.
        messageEventSink = null
        Pigeon.MessageServiceApi.setup(binding.binaryMessenger, null)
        messageService.removeMessageChannelListener(messageListener)
    }

    override fun sendCustomMessage(
        roomUuid: String,
        userUuid: String,
        commandId: Long,
        data: String,
        crossAppAuthorization: Pigeon.CrossAppAuthorization?,
        result: Pigeon.Result<Pigeon.SimpleResponse>,
    ) {
        val authorization = crossAppAuthorization?.let {
            NECrossAppAuthorization(it.appKey, it.user, it.token)
        }
        messageService.sendCustomMessage(
            roomUuid, userUuid, commandId.toInt(), data, authorization,
            simpleCallback(result)
        )
    }
}
