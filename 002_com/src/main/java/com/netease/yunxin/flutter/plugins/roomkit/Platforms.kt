/*
 * Bridges the room kit to Dart through Pigeon. RoomKitPlugin passes engine attach and detach to
 * each platform, and each platform registers itself as its Pigeon API's handler on the engine's
 * messenger and unregisters on detach. Dart calls are forwarded to the kit's services, and their
 * outcome returns through simpleCallback as a code and message. The mapping functions copy kit
 * roles, members and messages into Pigeon objects field by field.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.content.Context
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.model.RoomTextMessages
import io.flutter.embedding.engine.plugins.FlutterPlugin

/** One part of the room kit plugin; attached and detached with the engine. */
interface IPlatform {
    /**
     * Each platform registers its own Pigeon handlers and listeners here.
     */
    fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding)
}

/** The room kit's Flutter plugin: attaches the kit, auth, room, room context and message platforms to an engine. */
class RoomKitPlugin : FlutterPlugin {
    /**
     * Attach and detach walk this list in the same order. Each platform instance lives as long as
     * the plugin.
     */
    private val platforms = listOf(RoomKitPlatform(), AuthServicePlatform(), RoomServicePlatform(), RoomContextPlatform(),
        MessageServicePlatform())

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        platforms.forEach { it.onAttachedToEngine(binding) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        platforms.forEach { it.onDetachedFromEngine(binding) }
    }
}

/** Initializes the room kit for the Dart side, with the engine's application context. */
class RoomKitPlatform : Pigeon.RoomKitApi, IPlatform {
    /**
     * The application context from the engine binding. It is null before attach and after detach.
     */
    private var context: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        Pigeon.RoomKitApi.setup(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null to setup removes this object as the handler of its API on the messenger.
        Pigeon.RoomKitApi.setup(binding.binaryMessenger, null)
        context = null
    }

    override fun initialize(appKey: String, serverUrl: String?, reuseIM: Boolean?, extras: Map<String, Any>?,
                            result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // context!! throws NullPointerException if initialize arrives while detached. A null
        // reuseIM becomes false and null extras become an empty map, while serverUrl passes
        // through as given, null included.
        NERoomKit.instance.initialize(context!!, NERoomKitOptions(appKey = appKey, serverUrl = serverUrl,
            reuseIM = reuseIM ?: false, extras = extras ?: mapOf()), simpleCallback(result))
    }
}

/** Leaves or ends a joined room for the Dart side; a room not joined is answered -1. */
class RoomContextPlatform : Pigeon.RoomContextApi, IPlatform {
    /**
     * Looked up on first use instead of at construction, so creating the platform does not touch
     * the room service.
     */
    private val roomService: NERoomService by lazy(RoomServiceLookup)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.RoomContextApi.setup(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.RoomContextApi.setup(binding.binaryMessenger, null)
    }

    override fun leaveRoom(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // When getRoomContext returns null, the Elvis branch answers instead. For uuid r1 the
        // message is "room r1 not joined".
        roomService.getRoomContext(roomUuid)?.leaveRoom(simpleCallback(result)) ?: notJoined(roomUuid, result)
    }

    override fun endRoom(roomUuid: String, isForce: Boolean?, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // A null isForce is sent to the room context as false.
        roomService.getRoomContext(roomUuid)?.endRoom(isForce ?: false, simpleCallback(result)) ?: notJoined(roomUuid, result)
    }

    /**
     * The not-joined case is sent through success, not as an error, so Dart has to check the code.
     */
    private fun notJoined(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) =
        result.success(Pigeon.SimpleResponse.Builder().setCode(-1L).setMsg("room $roomUuid not joined").build())
}

/** Log in and out for the Dart side; auth events go back through the auth sink. */
class AuthServicePlatform : Pigeon.AuthServiceApi, IPlatform {
    /**
     * Attach reads this property, so the service lookup happens on the first attach.
     */
    internal val authService: NEAuthService by lazy(AuthServiceLookup)
    /**
     * One lazily created listener, so the object removed on detach is the same one added on
     * attach.
     */
    private val authListener by lazy { AuthEventListener(this) }
    /**
     * Replaced with a new sink on every attach and set to null on detach.
     */
    internal var authStatusEventSink: Pigeon.AuthEventSink? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.AuthServiceApi.setup(binding.binaryMessenger, this)
        authStatusEventSink = Pigeon.AuthEventSink(binding.binaryMessenger)
        authService.addAuthListener(authListener)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        authStatusEventSink = null
        Pigeon.AuthServiceApi.setup(binding.binaryMessenger, null)
        authService.removeAuthListener(authListener)
    }

    override fun login(account: String, token: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        authService.login(account, token, simpleCallback(result))
    }

    override fun logout(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        authService.logout(simpleCallback(result))
    }
}

/** A room's RTC statistics listener for the Dart side. */
class RoomRtcStatsListenerPlatform(
    private val roomUuid: String,
    private val eventSink: Pigeon.RoomStatsSink?
) : NERoomRtcStatsListener

/** Answers Flutter with the code and message of a call. */
fun simpleCallback(result: Pigeon.Result<Pigeon.SimpleResponse>): NECallback<Unit?> =
    FlutterResultCallback<Pigeon.SimpleResponse, Unit?>(result) { code, msg, _ ->
        Pigeon.SimpleResponse.Builder().setCode(code.toLong()).setMsg(msg).build()
    }

/**
 * The extension and the top-level function compile to static methods with the same JVM signature,
 * so the extension gets its own JVM name.
 */
@JvmName("simpleCallbackOf")
fun Pigeon.Result<Pigeon.SimpleResponse>.simpleCallback(): NECallback<Unit?> = simpleCallback(this)

/**
 * The role limit is converted to Long for the Pigeon field. Name and hide are copied as they are.
 */
fun mapToRoomRole(role: NERoomRole): Pigeon.RoomRole =
    Pigeon.RoomRole.Builder().setName(role.name).setLimit(role.limit.toLong()).setHide(role.hide).build()

/**
 * Each member field is copied one to one. The role goes through mapToRoomRole, and clientType is
 * sent as its enum constant's name.
 */
fun mapToRoomMember(member: NERoomMember): Pigeon.RoomMember =
    Pigeon.RoomMember.Builder()
        .setUuid(member.uuid)
        .setName(member.name)
        .setAvatar(member.avatar)
        .setRole(mapToRoomRole(member.role))
        .setIsAudioOn(member.isAudioOn)
        .setIsVideoOn(member.isVideoOn)
        .setIsInRtcChannel(member.isInRtcChannel)
        .setIsInChatroom(member.isInChatroom)
        .setIsSharingScreen(member.isSharingScreen)
        .setIsSharingWhiteboard(member.isSharingWhiteboard)
        .setClientType(member.clientType.name)
        .setProperties(member.properties)
        .build()

/**
 * Renamed on the JVM for the same signature clash as simpleCallbackOf.
 */
@JvmName("mapToRoomMemberOf")
fun NERoomMember.mapToRoomMember(): Pigeon.RoomMember = mapToRoomMember(this)

/**
 * Text is set only for RoomTextMessages, and any other message type maps with null text. The
 * sender id and name become the from fields.
 */
fun mapToRoomMessage(message: NERoomChatMessage): Pigeon.RoomMessage =
    Pigeon.RoomMessage.Builder()
        .setMessageUuid(message.messageUuid)
        .setFromUserUuid(message.senderUserId)
        .setFromNick(message.senderName)
        .setToUserUuidList(message.receiverUserIds)
        .setTime(message.timestamp)
        .setText((message as? RoomTextMessages)?.text)
        .build()

/**
 * Sends the enum constant's name, so Dart must match the Kotlin spelling exactly.
 */
fun stringifyRoomEndReason(reason: NERoomEndReason): String = reason.name
