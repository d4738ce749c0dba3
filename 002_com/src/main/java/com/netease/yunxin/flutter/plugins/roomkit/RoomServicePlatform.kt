/*
 * Bridges the Flutter room API to the native room service. Create, join and preview calls arrive
 * through the Pigeon handler and are turned into SDK parameter objects. SDK results go back to
 * Dart through the Pigeon result as response objects. Attaching to the engine registers the
 * handler and builds four event sinks on the same messenger. A successful join or preview hands
 * these sinks to listeners on the new context, so attach must run before a join for its events to
 * have a sink.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NECrossAppAuthorization
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.api.service.NESeatInitParams
import io.flutter.embedding.engine.plugins.FlutterPlugin

class RoomServicePlatform : Pigeon.RoomServiceApi, IPlatform {
    /**
     * The service is looked up on the first create, join or preview call rather than at
     * construction, so building this object does not touch NERoomKit.instance.
     */
    private val roomService: NERoomService by lazy {
        NERoomKit.instance.getService(NERoomService::class.java)
    }

    /**
     * Registers this object as the handler for the room service channel and replaces all four
     * sinks; listeners created earlier keep the sink they were given.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.RoomServiceApi.setup(binding.binaryMessenger, this)
        roomEventSink = Pigeon.RoomEventSink(binding.binaryMessenger)
        roomRtcStatsSink = Pigeon.RoomStatsSink(binding.binaryMessenger)
        previewRoomEventSink = Pigeon.PreviewRoomEventSink(binding.binaryMessenger)
        seatEventSink = Pigeon.SeatEventSink(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null unregisters the handler; after the sinks are cleared, any join or preview
        // that completes gives its listeners a null sink.
        Pigeon.RoomServiceApi.setup(binding.binaryMessenger, null)
        roomEventSink = null
        roomRtcStatsSink = null
        previewRoomEventSink = null
        seatEventSink = null
    }

    override fun createRoom(params: Pigeon.CreateRoomParams, options: Pigeon.CreateRoomOptions, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // A missing property map becomes an empty map, so the SDK never receives null here.
        val initialProperties = params.initialProperties ?: mapOf()
        // templateId and the seat fields arrive from Pigeon as Long and are narrowed with toInt,
        // which keeps only the low 32 bits: 4294967297 becomes 1.
        roomService.createRoom(
            NECreateRoomParams(
                roomUuid = params.roomUuid,
                roomName = params.roomName,
                templateId = params.templateId.toInt(),
                password = params.password,
                seatInitParams = params.seatInitParams?.let {
                    // Seat settings are built only when the caller sent them; otherwise
                    // seatInitParams stays null.
                    NESeatInitParams(
                        seatCount = it.seatCount.toInt(),
                        seatRequestApprovalMode = it.seatRequestApprovalMode.toInt(),
                        seatInvitationConfirmMode = it.seatInvitationConfirmMode.toInt()
                    )
                },
                initialProperties = initialProperties
            ),
            NECreateRoomOptions(
                enableRecord = options.enableRecord,
                enableLive = options.enableLive,
                enableRtc = options.enableRtc,
                enableChatroom = options.enableChatroom,
                enableWhiteboard = options.enableWhiteboard,
            ),
            result.simpleCallback()
        )
    }

    override fun joinRoom(params: Pigeon.JoinRoomParams, options: Pigeon.JoinRoomOptions, result: Pigeon.Result<Pigeon.JoinRoomResponse>) {
        val initialProperties = params.initialProperties ?: mapOf()
        // Turns the SDK's code, message and context into the Flutter response. The snapshot is
        // filled whenever a context is present, even with a nonzero code, and is null otherwise.
        // Cloud recording is always reported as unsupported. Code 0 with a context returns a full
        // snapshot, and a nonzero code with no context returns only code and message.
        val transform: (code: Int, msg: String?, ctx: NERoomContext?) -> Pigeon.JoinRoomResponse? = { code, msg, ctx ->
            if (code == 0 && ctx != null) {
                // Listeners are attached only on success, and each captures the sink held at this
                // moment; every successful join adds a new room, RTC stats and seat listener.
                ctx.addRoomListener(RoomListenerPlatform(ctx.roomUuid, roomEventSink))
                ctx.addRtcStatsListener(RoomRtcStatsListenerPlatform(ctx.roomUuid, roomRtcStatsSink))
                ctx.seatController.addSeatListener(SeatListenerPlatform(seatEventSink))
            }
            Pigeon.JoinRoomResponse.Builder()
                .setCode(code.toLong())
                .setMsg(msg)
                .setSnapshot(if (ctx == null) null else Pigeon.RoomSnapshot.Builder()
                    .setRoomUuid(ctx.roomUuid)
                    .setRoomName(ctx.roomName)
                    .setPassword(ctx.password)
                    .setRtcStartTime(ctx.rtcStartTime)
                    .setIsRoomLocked(ctx.isRoomLocked)
                    .setProperties(ctx.roomProperties)
                    .setLocalMember(ctx.localMember.mapToRoomMember())
                    .setRemoteMembers(ctx.remoteMembers.map { it.mapToRoomMember() })
                    .setIsChatroomSupported(ctx.chatController.isSupported)
                    .setIsRtcSupported(ctx.rtcController.isSupported())
                    .setIsWhiteboardSupported(ctx.whiteboardController.isSupported)
                    .setIsLiveSupported(ctx.liveController.isSupported)
                    .setIsSeatSupported(ctx.seatController.isSupported)
                    .setIsCloudRecordSupported(false)
                    .setSipCid(ctx.sipCid)
                    .setRemainingSeconds(ctx.remainingSeconds)
                    .build())
                .build()
        }

        roomService.joinRoom(
            NEJoinRoomParams(
                roomUuid = params.roomUuid,
                userName = params.userName,
                avatar = params.avatar,
                role = params.role,
                password = params.password,
                crossAppAuthorization = params.crossAppAuthorization?.let {
                    NECrossAppAuthorization(
                        appKey = it.appKey,
                        user = it.user,
                        token = it.token,
                    )
                },
                initialProperties = initialProperties
            ),
            NEJoinRoomOptions().also {
                // Only this flag is taken from the Flutter options; every other join option keeps
                // its NEJoinRoomOptions default.
                it.enableMyAudioDeviceOnJoinRtc = options.enableMyAudioDeviceOnJoinRtc
            },
            FlutterResultCallback(result, transform)
        )
    }

    override fun previewRoom(params: Pigeon.PreviewRoomParams, options: Pigeon.PreviewRoomOptions, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        val transform: (code: Int, msg: String?, ctx: NEPreviewRoomContext?) -> Pigeon.SimpleResponse? = { code, msg, ctx ->
            if (code == 0 && ctx != null) {
                // The preview listener is attached only when the call succeeds with a context; the
                // response carries code and message alone.
                ctx.addPreviewRoomListener(PreviewRoomListenerPlatform(previewRoomEventSink))
            }
            Pigeon.SimpleResponse.Builder().setCode(code.toLong()).setMsg(msg).build()
        }
        roomService.previewRoom(NEPreviewRoomParams(), NEPreviewRoomOptions(), FlutterResultCallback(result, transform))
    }

    /**
     * These are set on engine attach and cleared on detach, and they are null before attach.
     */
    private var roomEventSink: Pigeon.RoomEventSink? = null
    private var roomRtcStatsSink: Pigeon.RoomStatsSink? = null
    private var previewRoomEventSink: Pigeon.PreviewRoomEventSink? = null
    private var seatEventSink: Pigeon.SeatEventSink? = null
}
