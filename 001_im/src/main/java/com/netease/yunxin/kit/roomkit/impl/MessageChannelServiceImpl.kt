/*
 * Receives custom messages from the room event stream and sends them out, for a single user or a
 * whole room, through a message repository. Sends use a cross-app authorization when one is given
 * and the service's own provider when it is not. On the first initialization, a coroutine starts
 * collecting room events and passes each to handleMessageEvents. That method turns the event into
 * an NECustomMessage and notifies the listeners that were added through
 * add/removeMessageChannelListener.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.google.gson.Gson
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.service.NECrossAppAuthorization
import com.netease.yunxin.kit.roomkit.api.service.NECustomMessage
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelListener
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.impl.model.CustomMessageEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventDeserializer
import com.netease.yunxin.kit.roomkit.impl.repository.MessageRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomEventsRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.launch

internal class MessageChannelServiceImpl(private val authorizationProvider: AuthorizationProvider) : InitializeAwareService, NEMessageChannelService, CoroutineRunner() {

    /**
     * Receives each NECustomMessage that handleMessageEvents builds; notification happens on the
     * coroutine that collects the room events.
     */
    private val messageListenerRegistry = ListenerRegistry<NEMessageChannelListener>()

    /**
     * Built on first access, which is when startListeningMessageEvents begins collecting.
     */
    private val roomEventsRepository: RoomEventsRepository by lazy {
        createRoomEventsRepository()
    }

    private val gson: Gson = Gson()

    override fun sendCustomMessage(
        roomUuid: String,
        userUuid: String,
        commandId: Int,
        data: String,
        callback: NECallback<Unit?>
    ) {
        // Passing null makes getMessageRepository fall back to the provider this service was built
        // with.
        sendCustomMessage(
            roomUuid,
            userUuid,
            commandId,
            data,
            null,
            callback
        )
    }

    override fun sendCustomMessageToRoom(
        roomUuid: String,
        commandId: Int,
        data: String,
        callback: NECallback<Unit?>
    ) {
        // Same fallback as above: null authorization means the service's own provider.
        sendCustomMessageToRoom(roomUuid, commandId, data, null, callback)
    }

    override fun sendCustomMessage(
        roomUuid: String,
        userUuid: String,
        commandId: Int,
        data: String,
        crossAppAuthorization: NECrossAppAuthorization?,
        callback: NECallback<Unit?>
    ) {
        // The send runs inside performActionIfInitializedOrFail, and its outcome is reported
        // through the same callback passed to launch.
        performActionIfInitializedOrFail(callback) {
            launch(callback) {
                getMessageRepository(crossAppAuthorization).sendMessage(roomUuid, userUuid, commandId, data)
            }
        }
    }

    override fun sendCustomMessageToRoom(
        roomUuid: String,
        commandId: Int,
        data: String,
        crossAppAuthorization: NECrossAppAuthorization?,
        callback: NECallback<Unit?>
    ) {
        performActionIfInitializedOrFail(callback) {
            launch(callback) {
                getMessageRepository(crossAppAuthorization).sendMessageToRoom(roomUuid, commandId, data)
            }
        }
    }

    /**
     * A non-null authorization is wrapped in a CrossAppAuthorizationProvider; a null one selects
     * the constructor's provider. RepositoryCenter is keyed by both the repository class and this
     * provider.
     */
    private fun getMessageRepository(crossAppAuthorization: NECrossAppAuthorization?): MessageRepository {
        return RepositoryCenter.ofRepo(
                MessageRepository::class.java,
                crossAppAuthorization?.let {
                    CrossAppAuthorizationProvider(it)
                } ?: authorizationProvider
        )
    }

    /**
     * 处理消息通道的消息
     */
    internal fun handleMessageEvents(event: RoomEvent) {
        // Any RoomEvent that is not a CustomMessageEvent is ignored.
        if (event is CustomMessageEvent) {
            RoomLog.i(TAG, "receive custom passThrough message: $event")
            val passThroughMessage =
                event.let {
                    event.let {
                        it.cmd.let {
                            // Commands 99 and 98 are tested before the range check, so they take
                            // their own paths even if the range contains them.
                            when {
                                (it == 99) -> {
                                    // If data is not a Map, the message stays the raw data and the
                                    // operator stays null. Example: data
                                    // {"message":{"body":"hi"},"operatorMember":{"userUuid":"u1"}}
                                    // yields NECustomMessage(roomUuid, "u1", 99, "hi").
                                    var message: Any = event.data
                                    var operatorMember: String? = null
                                    if (event.data is Map<*, *>) {
                                        val eventMessage = event.data["message"]
                                        if (eventMessage is Map<*, *>) {
                                            message = eventMessage["body"] as String
                                        }
                                        // The operator is read only when operatorMember is itself
                                        // a Map; otherwise, or when userUuid is not a String, it
                                        // becomes null.
                                        operatorMember = (if (event.data["operatorMember"] is Map<*, *>) {
                                            (event.data["operatorMember"] as Map<*, *>)["userUuid"]
                                        } else {
                                            null
                                        }) as? String
                                    }
                                    NECustomMessage(
                                            event.roomUuid,
                                            operatorMember,
                                            event.cmd,
                                            toJsonString(message)
                                    )
                                }
                                // Command 98 carries no operator, and its whole data is passed as
                                // JSON when it is a Map.
                                it == 98 -> NECustomMessage(event.roomUuid, null, event.cmd, toJsonString(event.data))
                                (event.cmd in RoomEventDeserializer.MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE) -> {
                                    // Inside the range, data must be a Map holding an
                                    // operatorMember Map and a String message.
                                    val eventData = event.data as Map<*, *>
                                    val eventOperator = eventData["operatorMember"] as Map<*, *>
                                    NECustomMessage(
                                            event.roomUuid,
                                            eventOperator["userUuid"] as String?,
                                            event.cmd,
                                            eventData["message"] as String
                                    )
                                }
                                else -> null
                            }
                        }
                    }
                }
            // Commands outside 98, 99 and the range produce null, so no listener hears about them.
            if (passThroughMessage != null) {
                messageListenerRegistry.notifyListeners {
                    handleMessageEventsListener(passThroughMessage)
                }
            }
        }
    }

    private fun startListeningMessageEvents() {
        // Collection runs in globalScope, so it is not tied to any one call. It is started only
        // once, from onInitializeComplete.
        globalScope.launch {
            roomEventsRepository.roomEvents.collect { event ->
                handleMessageEvents(event)
            }
        }
    }

    /**
     * A Map becomes JSON, e.g. {"a":1} → "{\"a\":1}"; anything else uses toString, so the String
     * "hi" stays "hi".
     */
    private fun toJsonString(value: Any): String {
        return if (value is Map<*, *>) {
            gson.toJson(value)
        } else {
            value.toString()
        }
    }

    override fun addMessageChannelListener(listener: NEMessageChannelListener) {
        messageListenerRegistry.addListener(listener)
    }

    override fun removeMessageChannelListener(listener: NEMessageChannelListener) {
        messageListenerRegistry.removeListener(listener)
    }

    override fun onInitializeComplete(isFirstInitialize: Boolean) {
        // The isFirstInitialize check keeps later initializations from starting a second
        // collector, which would deliver every event twice.
        if (isFirstInitialize) {
            startListeningMessageEvents()
        }
    }

    companion object {

        const val TAG: String = "MessageChannelService"
    }
}
