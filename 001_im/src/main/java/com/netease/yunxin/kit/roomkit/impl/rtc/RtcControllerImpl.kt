/*
 * Connects a room's members to the real-time audio/video engine. Built from the join results, it
 * initializes the engine only when the channel id, rtc uid and key are all present, and registers
 * a callback that turns engine events into member-flag updates and room-listener notifications.
 * The own audio and video are muted optimistically: local state and the engine change first, and
 * the server is told in a retried background job. Unmuting asks the server first and applies local
 * changes only on success. Most other methods turn a member uuid into a numeric rtc uid, or a
 * room-level option into the engine's type, and forward one call. The audioEnabled and
 * videoEnabled flags, the pending join callback and the two sync jobs are shared state, which
 * destroy tears down.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.api.NERoomRtcController
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.model.NEAudioDumpType
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioEffectOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioMixingOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomReverbParam
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrameRequestFormat
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioStreamType
import com.netease.yunxin.kit.roomkit.api.model.NERtcServerConfig
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView
import com.netease.yunxin.kit.roomkit.impl.CallbackExt
import com.netease.yunxin.kit.roomkit.impl.ContextRegistry
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.RoomContextImpl
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.PermissionStreams
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.model.onFailure
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.model.onSuccessWithData
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RtcRepository
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Every constructor argument comes from the join flow. roomData holds the member objects whose
 * flags the engine callbacks and the mute methods update. onSyncStateError is posted when a
 * background mute sync still fails after its last attempt.
 */
internal class RtcControllerImpl(
    private val options: NEJoinRoomOptions,
    private val serverConfig: NERtcServerConfig?,
    private val templateResult: RoomTemplateResult,
    private val joinResult: JoinRoomResult,
    internal val roomData: RoomData,
    private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
    internal val retrofitRoomService: RoomRepository,
    private val retrofitRtcService: RtcRepository,
    internal val onSyncStateError: () -> Unit
) : PreviewControllerImpl(roomData.roomUuid),
    NERoomRtcController,
    IDestroyable {

    /**
     * action sequence
     */
    private val audioActionSequence = AtomicInteger(0)
    /**
     * Each counter is incremented once per own mute or unmute request, and the new value is sent
     * with that request's updateMemberStream call. Audio and video count independently: after
     * audio mute, unmute and mute, the audio sequences sent are 1, 2 and 3, while video's first
     * request still gets 1.
     */
    private val videoActionSequence = AtomicInteger(0)

    /**
     * rtc channel id, empty string indicate rtc not supported
     */
    private val rtcCid: String? = joinResult.room.rtcCid

    /**
     * rtc user id
     */
    internal val rtcUid = joinResult.member.rtcUid

    /**
     * rtc key
     */
    private val rtcKey: String? = joinResult.member.rtcKey

    /**
     * room uuid
     */
    internal val roomUuid = joinResult.room.roomUuid

    /**
     * user uuid
     */
    internal val userUuid = joinResult.member.userUuid

    /**
     * local member
     */
    private val myself = roomData.localMember

    /**
     * audio enabled
     */
    internal var audioEnabled = false

    /**
     * video enabled
     */
    private var videoEnabled = false

    /**
     * rtc repository
     */
    private val rtcRepository by lazy {
        // Resolved on first use from RTCRepository by room uuid and cached by lazy, so every later
        // call reaches the same instance. All engine calls in this class go through it, while
        // retrofitRtcService is the separate server-side repository.
        RTCRepository.getInstance(roomUuid)
    }

    /**
     * join rtc channel pending callback
     */
    internal var joinRtcChannelCallback: NECallback<Unit>? = null

    /**
     * serializes joinRtcChannel requests
     */
    private val joinRtcChannelMutex = Mutex()

    /**
     * audioSyncMuteJob
     */
    private var syncAudioMuteStateJob: Job? = null

    /**
     * videoSyncMuteJob
     */
    private var syncVideoMuteStateJob: Job? = null

    /**
     * rtc callback
     */
    private var rtcCallback: NERtcCallbackEx? = null

    /**
     * check rtc support
     */
    override fun isSupported(): Boolean {
        // Support needs all three of channel id, rtc uid and key to be non-null and non-empty. For
        // example, a room whose rtcCid is empty is unsupported even when uid and key are present.
        // When this is false, the init block skips engine setup and rtcCallback stays null.
        return !rtcCid.isNullOrEmpty() && !rtcUid.isNullOrEmpty() && !rtcKey.isNullOrEmpty()
    }

    /**
     * Runs once at construction. An unsupported room is only logged and the engine is left
     * untouched. Otherwise it builds options, installs the event callback, initializes the engine
     * with the room uuid and key, and then applies the local role's audio profile and video config
     * when the role defines them.
     */
    init {
        if (!isSupported()) {
            RoomLog.e(TAG, "rtc is unsupported in current room")
        } else {
            /**
             * when enter room success and the rtc params is also ok, the flag also enable
             */
            alreadyInitRTC = true
            // Log directory and level come from RoomLog and RtcUtils; server addresses are derived
            // from serverConfig, which may be null.
            val rtcOption = NERtcOption().apply {
                logDir = RoomLog.getNERtcRootPath(ContextRegistry.getContext())
                logLevel = RtcUtils.getLogLevel()
                serverAddresses = normalizeToServerAddresses(serverConfig)
            }
            // Each override runs on an engine event. Most only forward to roomListenerRegistry,
            // while the join, leave, rejoin, disconnect and user join/leave events keep the
            // client-side in-channel flags in roomData current.
            rtcCallback = object : NERtcCallbackWrapper() {
                override fun onJoinChannel(
                    result: Int,
                    channelId: Long,
                    elapsed: Long,
                    uid: Long
                ) {
                    RoomLog.i(
                        TAG,
                        "onJoinChannel: result=$result, channelId=$channelId:$rtcCid, elapsed=$elapsed"
                    )
                    // A result of 0 means success and reaches the pending callback as 0. Any other
                    // value is passed on unchanged, so a result of -1 reaches the callback as -1.
                    val joinDone = if (result == 0) true else false
                    roomData.localMember.setInRtcChannelOnClientSide(joinDone)
                    // The pending callback was stored by joinRtcChannel. It is answered once and
                    // then cleared, so a second onJoinChannel finds nothing to answer.
                    joinRtcChannelCallback?.let {
                        CallbackExt.onResult(
                            it,
                            if (joinDone) 0 else result
                        )
                    }
                    joinRtcChannelCallback = null
                    // With enableMyAudioDeviceOnJoinRtc set, a successful join turns publishing
                    // off and then enables the local audio device. The device is on, but nothing
                    // is published until an unmute turns publishing back on.
                    if (joinDone && options.enableMyAudioDeviceOnJoinRtc) {
                        RoomLog.i(TAG, "enableMyAudioDeviceOnJoinRtc")
                        rtcRepository.enableAudioMediaPub(false)
                        enableLocalAudio()
                    }
                }

                // Clears only the local member's flag; remote members' flags are not reset here.
                override fun onLeaveChannel(result: Int) {
                    RoomLog.i(TAG, "onLeaveChannel: result=$result")
                    roomData.localMember.setInRtcChannelOnClientSide(false)
                }

                override fun onReJoinChannel(result: Int, channelId: Long) {
                    RoomLog.i(TAG, "onReJoinChannel: result=$result, channelId=$channelId")
                    // A rejoin counts as being in the channel only when its result is 0.
                    roomData.localMember.setInRtcChannelOnClientSide(result == 0)
                }

                override fun onDisconnect(reason: Int) {
                    RoomLog.i(TAG, "onDisconnect: reason=$reason")
                    // Disconnect clears the local in-channel flag and passes the engine's reason
                    // code to room listeners.
                    roomData.localMember.setInRtcChannelOnClientSide(false)
                    roomListenerRegistry.notifyListeners { onRtcDisconnect(reason) }
                }

                override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
                    roomListenerRegistry.notifyListeners {
                        onRtcVirtualBackgroundSourceEnabled(enabled, reason)
                    }
                }

                override fun onUserJoined(uid: Long, info: NERtcUserJoinExtraInfo?) {
                    RoomLog.i(TAG, "onUserJoined: uid=$uid, info=$info")
                    // The engine gives the uid as a Long while roomData keys rtc ids as strings,
                    // hence toString. A uid with no known member yet is parked in
                    // pendingJoinedRtcIds instead of being dropped.
                    val member = roomData.rtcId2members[uid.toString()]
                    if (member != null) {
                        member.setInRtcChannelOnClientSide(true)
                    } else {
                        roomData.pendingJoinedRtcIds.add(uid.toString())
                    }
                }

                override fun onUserLeave(uid: Long, reason: Int, info: NERtcUserLeaveExtraInfo?) {
                    RoomLog.i(TAG, "onUserLeave: uid=$uid, reason=$reason")
                    // Leaving clears the flag on a known member and also removes the uid from the
                    // pending set. A user who joins and leaves before their member record exists
                    // therefore does not stay pending.
                    roomData.rtcId2members[uid.toString()]?.setInRtcChannelOnClientSide(false)
                    roomData.pendingJoinedRtcIds.remove(uid.toString())
                }

                // Engine errors are logged and forwarded with their code; no member state changes.
                override fun onError(code: Int) {
                    RoomLog.e(TAG, "onError: code=" + code)
                    roomListenerRegistry.notifyListeners { onRtcChannelError(code) }
                }

                override fun onAudioDeviceChanged(selected: Int) {
                    // Maps the engine's device code to the room enum: 0 is speakerphone, 1 is
                    // wired headset and 3 is bluetooth headset. A code of 2, or any other value,
                    // becomes EARPIECE.
                    val audioOutputDevice = when (selected) {
                        0 ->
                            NEAudioOutputDevice.SPEAKER_PHONE
                        1 ->
                            NEAudioOutputDevice.WIRED_HEADSET
                        3 ->
                            NEAudioOutputDevice.BLUETOOTH_HEADSET
                        else -> NEAudioOutputDevice.EARPIECE
                    }
                    roomListenerRegistry.notifyListeners { onRtcAudioOutputDeviceChanged(audioOutputDevice) }
                }

                override fun onLocalAudioVolumeIndication(volume: Int, vadFlag: Boolean) {
                    roomListenerRegistry.notifyListeners {
                        onRtcLocalAudioVolumeIndication(
                            volume,
                            vadFlag
                        )
                    }
                }

                override fun onRemoteAudioVolumeIndication(
                    volumeArray: Array<NERtcAudioVolumeInfo>?,
                    totalVolume: Int
                ) {
                    // A null array sends no notification. Entries whose uid resolves to no member
                    // through roomData.getMember are dropped, so listeners may get a shorter list
                    // than the engine sent, while totalVolume is passed through unchanged.
                    volumeArray?.let { _volumeArray ->
                        val filteredVolumeInfoList: List<NEMemberVolumeInfo> = _volumeArray.mapNotNull {
                            roomData.getMember(it.uid)?.let { member ->
                                NEMemberVolumeInfo(member.uuid, it.volume)
                            }
                        }
                        roomListenerRegistry.notifyListeners {
                            onRtcRemoteAudioVolumeIndication(
                                filteredVolumeInfoList,
                                totalVolume
                            )
                        }
                    }
                }

                override fun onAudioEffectFinished(effectId: Int) {
                    RoomLog.i(TAG, "onAudioEffectFinished: effectId=$effectId")
                    roomListenerRegistry.notifyListeners { onAudioEffectFinished(effectId) }
                }

                override fun onAudioMixingStateChanged(reason: Int) {
                    RoomLog.i(TAG, "onAudioMixingStateChanged: reason=$reason")
                    roomListenerRegistry.notifyListeners { onAudioMixingStateChanged(reason) }
                }

                override fun onAudioEffectTimestampUpdate(effectId: Long, timeStampMS: Long) {
                    roomListenerRegistry.notifyListeners {
                        onAudioEffectTimestampUpdate(
                            effectId,
                            timeStampMS
                        )
                    }
                }

                override fun onRecvSEIMsg(userID: Long, seiMsg: String?) {
                    // A null message is ignored. The sender's uuid is null when the uid matches no
                    // member, and listeners receive that null.
                    seiMsg?.let {
                        roomListenerRegistry.notifyListeners {
                            onRtcRecvSEIMsg(
                                roomData.getMember(
                                    userID
                                )?.uuid, seiMsg
                            )
                        }
                    }
                }
            }
            // rtcKey is non-null here because isSupported already required it to be non-empty.
            // Initialization comes first in this branch, ahead of adding the listener and applying
            // the role's profile and config.
            rtcRepository.initialize(
                ContextRegistry.getContext(),
                roomUuid,
                rtcKey!!,
                rtcOption
            )
            rtcRepository.addListener(rtcCallback!!)
            // Role params are optional, and audio and video are each applied only when present. A
            // role without params makes no profile or config call.
            roomData.localMember.role.params?.let { params ->
                params.audio?.let { audioParams ->
                    RoomLog.i(TAG, "use audio params: $audioParams")
                    rtcRepository.setLocalAudioProfile(
                        RtcUtils.getRtcAudioProfile(audioParams.profile),
                        RtcUtils.getRtcAudioScenario(audioParams.scenario)
                    )
                }
                params.video?.let { videoParams ->
                    RoomLog.i(TAG, "use video params: $videoParams")
                    rtcRepository.setLocalVideoConfig(
                        NERtcVideoConfig().apply {
                            // coerceAtLeast on the literal 0 gives the larger of 0 and the role
                            // value. A width of -1 becomes 0 while 1280 stays 1280; height is
                            // clamped the same way.
                            width = 0.coerceAtLeast(videoParams.width)
                            height = 0.coerceAtLeast(videoParams.height)
                            frameRate = RtcUtils.getRtcVideoFrameRate(videoParams.fps)
                        })
                }
            }
        }
    }

    companion object {
        const val TAG = "RtcControllerImpl"
        /**
         * Retry settings for launchSyncMuteStateJob: up to 3 attempts, each cut off after 60000
         * ms, with waits between attempts that grow by 15000 ms each time.
         */
        private const val STREAM_ACTION_DELAY = 15000L
        private const val STREAM_ACTION_RETRY = 3
        private const val STREAM_ACTION_TIMEOUT = 60000L
    }

    /**
     * incrementAndGet pre-increments, so the first request of each kind is numbered 1, not 0.
     */
    private fun getNextAudioActionSequence(): Int = audioActionSequence.incrementAndGet()

    private fun getNextVideoActionSequence(): Int = videoActionSequence.incrementAndGet()

    /**
     * sync mute state to server in background, retrying on failure
     */
    private fun launchSyncMuteStateJob(
        type: String,
        block: suspend CoroutineScope.() -> NEResult<Unit>
    ): Job {
        // The sync runs in this controller's scope, so the caller does not wait for it. Each
        // attempt is cut off after STREAM_ACTION_TIMEOUT; a timeout leaves result null, which
        // counts as failure just like a non-zero code.
        val job = launch {
            var result: NEResult<Unit>? = null
            var retryTimes = 0
            var nextRetryDelay = STREAM_ACTION_DELAY
            // Trace with every attempt failing: attempt 1, wait 15000 ms, attempt 2, wait 30000
            // ms, attempt 3, then exit with no wait because retryTimes has reached 3. The worst
            // case is three 60000 ms timeouts plus 45000 ms of waiting, 225000 ms in all. An
            // attempt returning code 0 breaks out at once.
            while (retryTimes++ < STREAM_ACTION_RETRY) {
                result = withTimeoutOrNull(STREAM_ACTION_TIMEOUT) {
                    block()
                }
                if (result?.code == 0) {
                    break
                }
                if (retryTimes < STREAM_ACTION_RETRY) {
                    delay(nextRetryDelay)
                    nextRetryDelay += STREAM_ACTION_DELAY
                }
            }
            RoomLog.i(TAG, "syncMute($type): ${result?.toShortString()}")
            // Only the last attempt's result is checked. If it is null or non-zero,
            // onSyncStateError is posted, and the mute already applied locally and in the engine
            // is not rolled back.
            if (result?.code != 0) {
                post {
                    onSyncStateError()
                }
            }
        }
        return job
    }

    /**
     * Muting is optimistic. The local flag and the engine stream change first, the server is told
     * in a background job, and the callback gets 0 without waiting for that job. enableMediaPub
     * decides whether audio publishing stays on while muted.
     */
    private fun muteMyAudioInner(enableMediaPub: Boolean, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "muteMyAudio: enableMediaPub=$enableMediaPub")
        launch {
            // The throw ends this coroutine before any flag or engine change is made.
            checkInRtcChannelOrThrow()
            /**
             * update state immediately
             */
            roomData.localMember.setAudioOn(false)
            /**
             * sync state
             */
            rtcRepository.muteLocalAudioStream(true)
            rtcRepository.enableAudioMediaPub(enableMediaPub)
            /**
             * sync server state in background
             */
            cancelSyncAudioMuteStateJob()
            val sequence = getNextAudioActionSequence()
            syncAudioMuteStateJob = launchSyncMuteStateJob("audio") {
                retrofitRoomService.updateMemberStream(
                    roomUuid,
                    userUuid,
                    "audio",
                    mapOf("value" to 0),
                    sequence
                )
            }
            /**
             * call callback
             */
            post {
                callback?.let { CallbackExt.onResult(it, 0) }
            }
        }
    }

    override fun enableAudioVolumeIndication(enable: Boolean, interval: Int): Int {
        return enableAudioVolumeIndication(enable, interval, false)
    }

    /**
     * The one-argument mute turns audio publishing off while muted.
     */
    override fun muteMyAudio(callback: NECallback<Unit>?) = muteMyAudioInner(false, callback)

    /**
     * The one-argument unmute turns audio publishing back on.
     */
    override fun unmuteMyAudio(callback: NECallback<Unit>?) = unmuteMyAudioInner(true, callback)

    /**
     * Unmuting asks the server first, with a fresh audio sequence. The local flag, device, stream
     * and publish changes all sit inside onSuccess(result). The block's result is the value handed
     * to launch(callback), so the caller sees the server's outcome.
     */
    private fun unmuteMyAudioInner(enableMediaPub: Boolean, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "unmuteMyAudio: enableMediaPub=$enableMediaPub")
        launch(callback) {
            checkInRtcChannelOrThrow()
            val result =
                retrofitRoomService.updateMemberStream(
                    roomUuid,
                    userUuid,
                    "audio",
                    mapOf("value" to 1),
                    getNextAudioActionSequence()
                )
            RoomLog.i(TAG, "unmuteMyAudio: ${result.toShortString()}")
            // enableLocalAudio runs before the stream is unmuted so the device is on first; it
            // does nothing when audioEnabled is already true.
            onSuccess(result) {
                /**
                 * update state immediately
                 */
                roomData.localMember.setAudioOn(true)
                /**
                 * sync state
                 */
                enableLocalAudio()
                rtcRepository.muteLocalAudioStream(false)
                rtcRepository.enableAudioMediaPub(enableMediaPub)
            }
        }
    }

    override fun enableAudioVolumeIndication(
        enable: Boolean,
        interval: Int,
        enableVad: Boolean
    ): Int = handleResult(rtcRepository.enableAudioVolumeIndication(enable, interval, enableVad))

    override fun muteMyAudio(enableMediaPub: Boolean, callback: NECallback<Unit>?) {
        muteMyAudioInner(enableMediaPub, callback)
    }

    override fun unmuteMyAudio(enableMediaPub: Boolean, callback: NECallback<Unit>?) {
        unmuteMyAudioInner(enableMediaPub, callback)
    }

    override fun adjustPlaybackSignalVolume(volume: Int): Int {
        RoomLog.i(TAG, "adjustPlaybackSignalVolume: volume=$volume")
        return handleResult(rtcRepository.adjustPlaybackSignalVolume(volume))
    }

    override fun adjustRecordingSignalVolume(volume: Int): Int =
        handleResult(rtcRepository.adjustRecordingSignalVolume(volume))

    override fun adjustUserPlaybackSignalVolume(userUuid: String, volume: Int): Int {
        RoomLog.i(TAG, "adjustUserPlaybackSignalVolume,uid:$userUuid")
        // Looks up the member by uuid and converts its rtcUid to Long. An unknown uuid, a null
        // rtcUid or a non-numeric one all give -1; the inner return leaves the whole function, not
        // just the let. Every later per-user method uses the same pattern.
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.adjustUserPlaybackSignalVolume(
                    it.toLongOrNull() ?: return -1,
                    volume
                )
            )
        }
            ?: -1
    }

    /**
     * Order matters. The pending join callback is cleared and the engine listener detached first,
     * so late events no longer reach this object. Then the local render is released, only the
     * devices whose flags say they were enabled here are switched off, and the engine is released
     * for this room. Last, the mute sync jobs are cancelled.
     */
    override fun destroy() {
        RoomLog.i(TAG, "destroy")
        // reset
        joinRtcChannelCallback = null
        rtcCallback?.let { rtcRepository.removeListener(it) }
        rtcRepository.releaseLocalVideoRender()
        if (audioEnabled) {
            rtcRepository.enableLocalAudio(false)
        }
        if (videoEnabled) {
            rtcRepository.enableLocalVideo(false)
        }
        rtcRepository.release(roomUuid)
        // stop all sync stream jobs
        cancelSyncAudioMuteStateJob()
        cancelSyncVideoMuteStateJob()
    }

    /**
     * Disabling ear-back passes a volume of 0 along with the false flag.
     */
    override fun disableEarBack(): Int = handleResult(rtcRepository.enableEarBack(false, 0))

    override fun disableLocalSubStreamAudio(): Int =
        handleResult(rtcRepository.enableLocalSubStreamAudio(false))

    override fun enableEarBack(volume: Int): Int = handleResult(
        rtcRepository.enableEarBack(true, volume)
    )

    override fun enableLocalSubStreamAudio(): Int {
        return handleResult(rtcRepository.enableLocalSubStreamAudio(true))
    }

    override fun enableMediaPub(mediaType: Int, enable: Boolean): Int {
        RoomLog.i(TAG, "enableMediaPub: $mediaType $enable")
        // The media type is passed to the engine unchanged; this does not touch member flags or
        // the server.
        return handleResult(rtcRepository.enableMediaPub(mediaType, enable))
    }

    override fun getAudioMixingCurrentPosition(): Long = rtcRepository.getAudioMixingCurrentPosition()

    override fun getAudioMixingPitch(): Int = rtcRepository.getAudioMixingPitch()

    override fun getEffectCurrentPositionWithId(effectId: Int): Long =
        rtcRepository.getEffectCurrentPositionWithId(effectId)

    override fun getEffectDurationWithId(effectId: Int): Long =
        rtcRepository.getEffectDurationWithId(effectId)

    override fun getEffectPitch(effectId: Int): Int = rtcRepository.getEffectPitch(effectId)

    override fun getEffectPlaybackVolume(effectId: Int): Int =
        rtcRepository.getEffectPlaybackVolume(effectId)

    override fun getEffectSendVolume(effectId: Int): Int =
        rtcRepository.getEffectSendVolume(effectId)

    override fun getNtpTimeOffset(): Long = rtcRepository.getNtpTimeOffset()

    override fun getParameter(parameterKey: String, extraInfo: String): String =
        rtcRepository.getParameter(parameterKey, extraInfo)

    override fun getScreenSharingUserUuid(): String? {
        // Finds the room context through the global NERoomKit service by room uuid. The result is
        // null when no context is found or it is not a RoomContextImpl.
        return (
            NERoomKit.getInstance().getService(NERoomService::class.java)
                .getRoomContext(roomUuid) as? RoomContextImpl
            )?.getScreenSharingUserUuid()
    }

    /**
     * Checks the member's role against the template's stream permissions. A stream kind is checked
     * only when its role list is non-empty. If the role is missing from a checked list and that
     * stream is on, it is turned off through this controller's own muteMyAudio, muteMyVideo or
     * stopScreenShare, and their outcomes are only logged. Example: audio roles ["host"], role
     * "member" with audio on leads to muteMyAudio.
     */
    fun handleStreamsPermission(member: NERoomMember) {
        val roleName = member.role.name

        RoomLog.i(TAG, "handleStreamsPermission roleName:$roleName")

        val streams = templateResult.permissions.member.streams

        if (needCheckAudioPermission(streams)) {
            if (!hasAudioPermission(streams, roleName) && member.isAudioOn) { // have no permission

                muteMyAudio { code, message, _ ->
                    RoomLog.i(TAG, "handleStreamsPermission muteMyAudio code:$code,message:$message")
                }
            }
        }

        if (needCheckVideoPermission(streams)) {
            if (!hasVideoPermission(streams, roleName) && member.isVideoOn) { // have no permission
                muteMyVideo { code, message, _ ->
                    RoomLog.i(TAG, "handleStreamsPermission muteMyVideo code:$code,message:$message")
                }
            }
        }

        if (needCheckSubVideoPermission(streams)) {
            if (!hasSubVideoPermission(streams, roleName) && member.isSharingScreen) {
                stopScreenShare { code, message, _ ->
                    RoomLog.i(
                        TAG,
                        "handleStreamsPermission stopScreenShare code:$code,message:$message"
                    )
                }
            }
        }
    }

    override fun isSpeakerphoneOn(): Boolean {
        // An unsupported room reports false without asking the engine.
        return isSupported() && rtcRepository.isSpeakerphoneOn()
    }

    /**
     * 角色是否有音频的流权限
     */
    private fun hasAudioPermission(streams: PermissionStreams, roleName: String?): Boolean {
        return streams.audio.roles.hasPermission(roleName)
    }

    /**
     * 角色是否有视频的流权限
     */
    private fun hasVideoPermission(streams: PermissionStreams, roleName: String?): Boolean {
        return streams.video?.roles.hasPermission(roleName)
    }

    /**
     * 角色是否有屏幕分享的流权限
     */
    private fun hasSubVideoPermission(streams: PermissionStreams, roleName: String?): Boolean {
        return streams.subVideo?.roles.hasPermission(roleName)
    }

    /**
     * 列表是否有权限
     */
    private fun List<String>?.hasPermission(roleName: String?): Boolean {
        // A null or empty list grants nothing. A role matches by its bare name or with a ".self"
        // suffix: for roleName "member", both "member" and "member.self" match, while
        // "member.other" does not.
        this ?: return false
        if (isEmpty()) {
            return false
        }
        return any { it == roleName || it == "$roleName.self" }
    }

    /**
     * 是否需要音频权限
     */
    private fun needCheckAudioPermission(streams: PermissionStreams): Boolean {
        val list = streams.audio.roles
        // A null or empty list means no restriction, so no check is made. Because hasPermission
        // returns false for an empty list, this guard is what stops an empty list from muting
        // every role.
        return list?.isNotEmpty() == true
    }

    /**
     * 是否需要视频权限
     */
    private fun needCheckVideoPermission(streams: PermissionStreams): Boolean {
        val list = streams.video?.roles
        return list?.isNotEmpty() == true
    }

    /**
     * 是否需要屏幕分享权限
     */
    private fun needCheckSubVideoPermission(streams: PermissionStreams): Boolean {
        val list = streams.subVideo?.roles
        return list?.isNotEmpty() == true
    }

    /**
     * 正在加入Rtc的协程引用，确保只有一个协程在加入Rtc
     */
    override fun joinRtcChannel(callback: NECallback<Unit>?) {
        // Rejects the call at once when the local member is already in the channel. Otherwise it
        // fetches a token from the server, starts the engine join with the stored callback, and
        // leaves the final answer to onJoinChannel.
        RoomLog.i(TAG, "joinRtcChannel")
        // This check reads isInRtcChannel, whereas the engine callbacks set the client-side flag.
        if (roomData.localMember.isInRtcChannel) {
            RoomLog.e(TAG, "Failed to joinRtcChannel because you are already in Rtc Channel")
            if (callback != null) {
                CallbackExt.onResult(
                    callback,
                    -1,
                    "Failed to joinRtcChannel because you are already in Rtc Channel"
                )
            }
            return
        }

        // Overlapping calls queue on the mutex, so their server requests and engine joins run one
        // at a time. The lock is released in finally as soon as the engine join call returns, not
        // when onJoinChannel arrives.
        launch {
            /**
             * waiting for joinChannel pending to reentrant
             */
            joinRtcChannelMutex.lock()
            try {
                onFailure(
                    onSuccessWithData(
                        retrofitRtcService.joinRtcChannel(roomUuid)
                    ) { data ->
                        joinRtcChannelCallback = callback
                        // The callback is stored before joinChannel so the engine event can answer
                        // it. A null or non-numeric rtcUid is sent as 0. On a non-zero return, the
                        // stored callback is cleared and answered here with that code; a server
                        // failure reaches the callback through the handler below.
                        val joinCode = rtcRepository.joinChannel(
                            data.rtcToken,
                            rtcCid,
                            rtcUid?.toLongOrNull() ?: 0L
                        )
                        if (joinCode != 0) {
                            RoomLog.e(TAG, "joinChannel failed: code=$joinCode")
                            joinRtcChannelCallback = null
                            callback?.let { CallbackExt.onResult(it, joinCode) }
                        }
                    }
                ) { code, msg ->
                    callback?.let { CallbackExt.onResult(it, code, msg) }
                }
            } finally {
                joinRtcChannelMutex.unlock()
            }
        }
    }

    /**
     * Clears the audio, video and screen-share flags on the local member, asks the engine to leave
     * and returns the engine's code. It does not call the server; leaveRtcChannel does that first.
     */
    fun leaveLocalRtcChannel(): Int {
        roomData.localMember.setAudioOn(false)
        roomData.localMember.setVideoOn(false)
        roomData.localMember.setSharingScreen(false)
        val leaveChannel = rtcRepository.leaveChannel()
        RoomLog.i(TAG, "leaveLocalRtcChannel: result=$leaveChannel")
        return leaveChannel
    }

    override fun leaveRtcChannel(callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "leaveRtcChannel")
        // The server is told first, and the engine leaves only inside onSuccess. A failure is
        // logged, and the block's result still goes to launch(callback).
        launch(callback) {
            onFailure(
                onSuccess(
                    retrofitRtcService.leaveRtcChannel(roomUuid)
                ) {
                    leaveLocalRtcChannel()
                }
            ) { code, msg ->
                RoomLog.e(TAG, "leaveRtcChannel failed: code=$code, msg=$msg")
            }
        }
    }

    override fun muteMemberAudio(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "muteMemberAudio: user=$userUuid")
        // Muting another member only deletes their audio stream on the server. No engine call or
        // local flag change is made here; the server result is the block's value for the callback.
        launch(callback) {
            val result =
                retrofitRoomService.deleteMemberStream(
                    roomUuid,
                    userUuid,
                    type = "audio"
                )
            RoomLog.i(TAG, "muteMemberAudio: user=$userUuid, result=${result.toShortString()}")
            result
        }
    }

    override fun muteMemberVideo(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "muteMemberVideo: user=$userUuid")
        launch(callback) {
            val result =
                retrofitRoomService.deleteMemberStream(
                    roomUuid,
                    userUuid,
                    type = "video"
                )
            RoomLog.i(TAG, "muteMemberVideo: user=$userUuid, result=${result.toShortString()}")
            result
        }
    }

    /**
     * Follows the same optimistic scheme as muteMyAudioInner, but the engine step closes the video
     * device through disableLocalVideo. That also resets videoEnabled, so a later enableLocalVideo
     * opens it again.
     */
    override fun muteMyVideo(callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "muteMyVideo")
        launch {
            checkInRtcChannelOrThrow()
            /**
             * sync state
             */
            disableLocalVideo()
            /**
             * update state immediately
             */
            roomData.localMember.setVideoOn(false)
            /**
             * sync server state in background
             */
            cancelSyncVideoMuteStateJob()
            // Taken once outside the job, so all retries of this video mute send the same number.
            val sequence = getNextVideoActionSequence()
            syncVideoMuteStateJob = launchSyncMuteStateJob("video") {
                retrofitRoomService.updateMemberStream(
                    roomUuid,
                    userUuid,
                    "video",
                    mapOf("value" to 0),
                    sequence
                )
            }
            /**
             * call callback
             */
            post {
                callback?.let { CallbackExt.onResult(it, 0) }
            }
        }
    }

    override fun pauseAudioMixing(): Int = handleResult(rtcRepository.pauseAudioMixing())

    override fun pauseEffect(effectId: Int): Int = handleResult(rtcRepository.pauseEffect(effectId))

    override fun pauseLocalAudioRecording(): Int {
        RoomLog.i(TAG, "pauseLocalAudioRecording")
        // Pausing and resuming recording only mute or unmute the outgoing stream; member flags and
        // the server are left unchanged.
        return handleResult(rtcRepository.muteLocalAudioStream(true))
    }

    override fun pauseLocalVideoCapture(): Int {
        RoomLog.i(TAG, "pauseLocalVideoCapture")
        // Likewise, capture pause and resume only toggle the outgoing video stream mute.
        return handleResult(rtcRepository.muteLocalVideoStream(true))
    }

    /**
     * Copies every option field into the engine's effect option. A sendWithAudioType of Sub maps
     * to the engine's sub stream, and any other value maps to main.
     */
    override fun playEffect(effectId: Int, option: NERoomCreateAudioEffectOption): Int =
        handleResult(
            rtcRepository.playEffect(
                effectId,
                NERtcCreateAudioEffectOption().apply {
                    path = option.path
                    loopCount = option.loopCount
                    sendEnabled = option.sendEnabled
                    sendVolume = option.sendVolume
                    playbackEnabled = option.playbackEnabled
                    playbackVolume = option.playbackVolume
                    startTimestamp = option.startTimestamp
                    progressInterval = option.progressInterval
                    sendWithAudioType = when (option.sendWithAudioType) {
                        NERoomRtcAudioStreamType.NERtcAudioStreamTypeSub ->
                            NERtcAudioStreamType.kNERtcAudioStreamTypeSub
                        else ->
                            NERtcAudioStreamType.kNERtcAudioStreamTypeMain
                    }
                }
            )
        )

    override fun pushExternalVideoFrame(frame: NERoomVideoFrame): Int =
        if (rtcRepository.pushExternalVideoFrame(frame)) 0 else -1

    override fun resumeAudioMixing(): Int = handleResult(rtcRepository.resumeAudioMixing())

    override fun resumeEffect(effectId: Int): Int = handleResult(rtcRepository.resumeEffect(effectId))

    override fun resumeLocalAudioRecording(): Int {
        RoomLog.i(TAG, "resumeLocalAudioRecording")
        return handleResult(rtcRepository.muteLocalAudioStream(false))
    }

    override fun resumeLocalVideoCapture(): Int {
        RoomLog.i(TAG, "resumeLocalVideoCapture")
        return handleResult(rtcRepository.muteLocalVideoStream(false))
    }

    override fun sendSEIMsg(seiMsg: String) {
        rtcRepository.sendSEIMsg(seiMsg)
    }

    override fun setAudioFrameObserver(observer: NERoomRtcAudioFrameObserver?): Int =
        handleResult(
            rtcRepository.setAudioFrameObserver(
                observer?.let {
                    // A null observer is passed through as null; otherwise it is wrapped together
                    // with roomData.
                    RtcAudioFrameObserverAdapter(observer, roomData)
                }
            )
        )

    override fun setAudioMixingPitch(pitch: Int): Int =
        handleResult(rtcRepository.setAudioMixingPitch(pitch))

    override fun setAudioMixingPlaybackVolume(volume: Int): Int =
        handleResult(rtcRepository.setAudioMixingPlaybackVolume(volume))

    override fun setAudioMixingSendVolume(volume: Int): Int =
        handleResult(rtcRepository.setAudioMixingSendVolume(volume))

    override fun setAudioProfile(profile: Int, scenario: Int): Int =
        handleResult(rtcRepository.setLocalAudioProfile(profile, scenario))

    override fun setAudioSubscribeOnlyBy(uidList: List<String>) {
        // Turns member uuids into numeric rtc uids, skipping without error any uuid with no member
        // and any rtc uid that is not numeric. For ["a", "b"] where only "a" is known, the engine
        // receives a one-element array.
        rtcRepository.setAudioSubscribeOnlyBy(
            ArrayList<Long>().apply {
                uidList.forEach {
                    roomData.uid2members[it]?.rtcUid?.toLongOrNull()?.let {
                        add(it)
                    }
                }
            }.toLongArray()
        )
    }

    override fun setChannelProfile(value: Int): Int {
        return handleResult(rtcRepository.setChannelProfile(value))
    }

    override fun setClientRole(role: Int): Int {
        RoomLog.i(TAG, "setClientRole: role=$role")
        return handleResult(rtcRepository.setClientRole(role))
    }

    override fun setEffectPitch(effectId: Int, pitch: Int): Int =
        handleResult(rtcRepository.setEffectPitch(effectId, pitch))

    override fun setEffectPlaybackVolume(effectId: Int, volume: Int): Int =
        handleResult(rtcRepository.setEffectPlaybackVolume(effectId, volume))

    override fun setEffectPosition(effectId: Int, pos: Long): Int =
        handleResult(rtcRepository.setEffectPosition(effectId, pos))

    override fun setEffectPositionWithId(effectId: Int, pos: Long): Int =
        handleResult(rtcRepository.setEffectPositionWithId(effectId, pos))

    override fun setEffectSendVolume(effectId: Int, volume: Int): Int =
        handleResult(rtcRepository.setEffectSendVolume(effectId, volume))

    override fun setExternalVideoSource(enable: Boolean): Int {
        RoomLog.i(TAG, "setExternalVideoSource")
        return handleResult(rtcRepository.setExternalVideoSource(enable))
    }

    override fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int =
        handleResult(rtcRepository.setLocalVoiceEqualization(bandFrequency, bandGain))

    override fun setLocalVoicePitch(pitch: Double): Int =
        handleResult(rtcRepository.setLocalVoicePitch(pitch))

    @Suppress("SpellCheckingInspection")
    override fun setLocalVoiceReverbParam(param: NERoomReverbParam): Int =
        handleResult(
            rtcRepository.setLocalVoiceReverbParam(
                NERtcReverbParam().apply {
                    // Each reverb field is copied one-to-one into the engine's parameter object.
                    this.wetGain = param.wetGain
                    this.dryGain = param.dryGain
                    this.damping = param.damping
                    this.decayTime = param.decayTime
                    this.preDelay = param.preDelay
                    this.roomSize = param.roomSize
                }
            )
        )

    override fun setMixedAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int =
        handleResult(
            rtcRepository.setMixedAudioFrameParameters(
                NERtcAudioFrameRequestFormat().apply {
                    // Mixed and recording frame formats copy the same three fields: channels,
                    // sample rate and mode.
                    channels = format.channels
                    sampleRate = format.sampleRate
                    opMode = format.opMode
                }
            )
        )

    override fun setParameters(parameter: String, value: Any) {
        rtcRepository.setParameters(parameter, value)
    }

    override fun setRecordDeviceMute(mute: Boolean): Int =
        handleResult(rtcRepository.setRecordDeviceMute(mute))

    override fun setRecordingAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int =
        handleResult(
            rtcRepository.setRecordingAudioFrameParameters(
                NERtcAudioFrameRequestFormat().apply {
                    channels = format.channels
                    sampleRate = format.sampleRate
                    opMode = format.opMode
                }
            )
        )

    override fun setSpeakerphoneOn(on: Boolean): Int {
        return handleResult(rtcRepository.setSpeakerphoneOn(on))
    }

    override fun setStreamAlignmentProperty(enable: Boolean) {
        rtcRepository.setStreamAlignmentProperty(enable)
    }

    override fun setupLocalVideoRender(videoRender: IVideoRender?): Int {
        RoomLog.i(TAG, "setupLocalVideoRender: videoRender=$videoRender")
        return handleResult(rtcRepository.setupLocalVideoCanvas(videoRender))
    }

    override fun setupRemoteVideoCanvas(videoView: NERoomVideoView?, userUuid: String): Int {
        RoomLog.i(TAG, "setupRemoteVideoCanvas，userUuid:$userUuid")
        // The engine receives the view's rtcVideoView, or null when videoView itself is null.
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.setupRemoteVideoCanvas(
                    videoView?.rtcVideoView,
                    it.toLongOrNull() ?: return -1
                )
            )
        }
            ?: -1
    }

    override fun setupRemoteVideoRender(videoRender: IVideoRender?, userUuid: String): Int {
        RoomLog.i(TAG, "setupRemoteVideoRender: videoRender=$videoRender, userUuid=$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.setupRemoteVideoCanvas(videoRender, it.toLongOrNull() ?: return -1)
            )
        }
            ?: -1
    }

    override fun setupRemoteVideoSubStreamCanvas(
        videoView: NERoomVideoView?,
        userUuid: String
    ): Int {
        RoomLog.i(TAG, "setupRemoteSubStreamVideoCanvas,uid:$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.setupRemoteSubStreamVideoCanvas(
                    videoView?.rtcVideoView,
                    it.toLongOrNull() ?: return -1
                )
            )
        }
            ?: -1
    }

    override fun setupRemoteVideoSubStreamRender(videoRender: IVideoRender?, userUuid: String): Int {
        RoomLog.i(
            TAG,
            "setupRemoteSubStreamVideoRender: videoRender=$videoRender, userUuid=$userUuid"
        )
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.setupRemoteSubStreamVideoCanvas(
                    videoRender,
                    it.toLongOrNull() ?: return -1
                )
            )
        }
            ?: -1
    }

    override fun startAudioDump(type: NEAudioDumpType): Int {
        return handleResult(
            rtcRepository.startAudioDump(
                when (type) {
                    // Maps the dump type to the engine's integer: PCM is 0, ALL is 1 and WAV is 2.
                    // The when has no else branch, so a new enum value will not compile until it
                    // is mapped here.
                    NEAudioDumpType.PCM -> 0
                    NEAudioDumpType.ALL -> 1
                    NEAudioDumpType.WAV -> 2
                }
            )
        )
    }

    override fun startAudioMixing(option: NERoomCreateAudioMixingOption): Int = handleResult(
        rtcRepository.startAudioMixing(
            NERtcCreateAudioMixingOption().apply {
                path = option.path
                loopCount = option.loopCount
                sendEnabled = option.sendEnabled
                sendVolume = option.sendVolume
                playbackEnabled = option.playbackEnabled
                playbackVolume = option.playbackVolume
                startTimeStamp = option.startTimeStamp
                // Uses the same stream-type mapping as playEffect: Sub goes to the sub stream and
                // everything else to main.
                sendWithAudioType = when (option.sendWithAudioType) {
                    NERoomRtcAudioStreamType.NERtcAudioStreamTypeSub ->
                        NERtcAudioStreamType.kNERtcAudioStreamTypeSub
                    else ->
                        NERtcAudioStreamType.kNERtcAudioStreamTypeMain
                }
            }
        )
    )

    /**
     * check whether in rtc channel
     */
    private fun checkInRtcChannelOrThrow() {
        // Reads the client-side flag set by the engine callbacks, not the server's view. The
        // IllegalStateException ends the calling coroutine.
        if (!myself.isInRtcChannelOnClientSide) {
            throw IllegalStateException("Not in rtc channel")
        }
    }

    override fun startChannelMediaRelay(callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "startChannelMediaRelay")
        // Uses the server's join endpoint only to get a token. It then relays to a destination
        // channel named by the room uuid, using this member's rtc uid, or 0 when that is missing
        // or non-numeric. The engine's code, 0 on success, goes to the callback.
        launch {
            onFailure(
                onSuccessWithData(
                    retrofitRtcService.joinRtcChannel(roomUuid)
                ) { data ->
                    val code = rtcRepository.startChannelMediaRelay(
                        ChannelMediaRelayConfiguration(
                            data.rtcToken,
                            roomUuid,
                            rtcUid?.toLongOrNull() ?: 0L
                        )
                    )
                    callback?.let { CallbackExt.onResult(it, code) }
                }
            ) { code, msg ->
                callback?.let { CallbackExt.onResult(it, code, msg) }
            }
        }
    }

    /**
     * build a relay configuration targeting the given channel
     */
    private fun ChannelMediaRelayConfiguration(
        rtcToken: String,
        channelName: String,
        uid: Long
    ) = NERtcMediaRelayParam().ChannelMediaRelayConfiguration().also {
        // The destination entry is keyed by the channel name and carries the token, the name and
        // the uid.
        it.setDestChannelInfo(
            channelName,
            NERtcMediaRelayParam().ChannelMediaRelayInfo(rtcToken, channelName, uid)
        )
    }

    override fun startScreenShare(
        screenShareResultData: Intent,
        mediaProjectionCallback: MediaProjection.Callback,
        callback: NECallback<Unit>?
    ) {
        RoomLog.d(TAG, "startLocalScreenShare")
        launch {
            // Unlike the mute methods, a missing channel connection is reported to the callback as
            // code -1 instead of being thrown.
            if (!myself.isInRtcChannelOnClientSide) {
                callback?.let { CallbackExt.onResult(it, -1, "Not in rtc channel") }
            } else {
                val screenConfig: NERtcScreenConfig = NERtcScreenConfig()
                val screenParams =
                    roomData.localMember.role.params?.screen
                // When the role has no screen params, screenConfig keeps the values
                // NERtcScreenConfig was constructed with.
                screenParams?.let { params ->
                    screenConfig.videoProfile =
                        RtcUtils.getRtcVideoProfile(params.videoProfile)
                    screenConfig.frameRate = RtcUtils.getRtcVideoFrameRate(params.fps)
                }

                // The server is asked first to set subVideo to 1, with no action sequence, and
                // capture starts inside onSuccess. The callback receives the engine's capture
                // code, or the server's code and message on failure.
                onFailure(
                    onSuccess(
                        retrofitRoomService.updateMemberStream(
                            roomUuid,
                            userUuid,
                            "subVideo",
                            mapOf("value" to 1)
                        )
                    ) {
                        val code = rtcRepository.startScreenCapture(
                            screenConfig,
                            screenShareResultData,
                            mediaProjectionCallback
                        )
                        callback?.let { cb -> CallbackExt.onResult(cb, code) }
                    }
                ) { code, msg ->
                    callback?.let { CallbackExt.onResult(it, code, msg) }
                }
            }
        }
    }

    override fun stopAllEffects(): Int {
        return handleResult(
            rtcRepository.stopAllEffects()
        )
    }

    override fun stopAudioDump(): Int {
        return handleResult(
            rtcRepository.stopAudioDump()
        )
    }

    override fun stopAudioMixing(): Int {
        return handleResult(
            rtcRepository.stopAudioMixing()
        )
    }

    override fun stopChannelMediaRelay(): Int {
        // Stopping a relay is engine-only, whereas starting one fetches a token from the server
        // first.
        RoomLog.i(TAG, "stopChannelMediaRelay")
        return handleResult(rtcRepository.stopChannelMediaRelay())
    }

    override fun stopEffect(effectId: Int): Int {
        return handleResult(
            rtcRepository.stopEffect(effectId)
        )
    }

    override fun stopMemberScreenShare(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "stopMemberScreenShare: userUuid=$userUuid")
        launch(callback) {
            // A missing member and a member who is not sharing both produce a -1 result, and the
            // server is not called.
            val member = roomData.uid2members[userUuid]
            if (member?.isSharingScreen != true) {
                NEResult(
                    code = -1,
                    msg = "User($userUuid) is not sharing screen"
                )
            } else {
                val result =
                    retrofitRoomService.deleteMemberStream(
                        roomUuid,
                        userUuid,
                        type = "subVideo",
                    )
                RoomLog.i(
                    TAG,
                    "stopMemberScreenShare: user=$userUuid, result=${result.toShortString()}"
                )

                result
            }
        }
    }

    override fun stopScreenShare(callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "stopLocalScreenShare")
        launch(callback) {
            // The local flag and capture change only after the server deletes the subVideo stream.
            // syncLocalScreenShareState then stops capture, since the flag is now false.
            if (!roomData.localMember.isSharingScreen) {
                NEResult(
                    code = -1,
                    msg = "Local member is not sharing screen"
                )
            } else {
                val result =
                    retrofitRoomService.deleteMemberStream(
                        roomUuid,
                        userUuid,
                        type = "subVideo"
                    )
                RoomLog.i(
                    TAG,
                    "stopLocalScreenShare: ${result.toShortString()}"
                )
                onSuccess(result) {
                    roomData.localMember.setSharingScreen(false)
                    syncLocalScreenShareState()
                }
            }
        }
    }

    override fun subscribeRemoteAudioStream(userUuid: String): Int {
        RoomLog.i(TAG, "subscribeRemoteAudioStream: userUuid=$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.subscribeRemoteAudioStream(
                    it.toLongOrNull() ?: return -1,
                    true
                )
            )
        }
            ?: -1
    }

    override fun subscribeRemoteAudioSubStream(userUuid: String): Int {
        RoomLog.i(TAG, "subscribeRemoteAudioSubStream: userUuid=$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.subscribeRemoteAudioSubStream(
                    it.toLongOrNull() ?: return -1,
                    true
                )
            )
        }
            ?: -1
    }

    override fun subscribeRemoteVideoStream(userUuid: String, streamType: NEVideoStreamType): Int {
        RoomLog.i(
            TAG,
            "subscribeRemoteVideoStream: userUuid=$userUuid, streamType=$streamType"
        )
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.subscribeRemoteVideoStream(
                    it.toLongOrNull() ?: return -1,
                    streamType,
                    true
                )
            )
        }
            ?: -1
    }

    override fun subscribeRemoteVideoSubStream(userUuid: String): Int {
        RoomLog.i(TAG, "subscribeRemoteSubStreamVideo: userUuid=$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.subscribeRemoteSubStreamVideo(
                    it.toLongOrNull() ?: return -1,
                    true
                )
            )
        }
            ?: -1
    }

    /**
     * enable rtc local audio device if it is not enabled yet
     */
    private fun enableLocalAudio() {
        // Only a 0 result marks the device as enabled, so a failed attempt is tried again on the
        // next call instead of being remembered as on.
        if (!audioEnabled) {
            val result = rtcRepository.enableLocalAudio(true)
            RoomLog.i(TAG, "enableLocalAudio: result=$result")
            audioEnabled = result == 0
        }
    }

    /**
     * enable rtc local video device if it is not enabled yet
     */
    private fun enableLocalVideo() {
        if (!videoEnabled) {
            val result = rtcRepository.enableLocalVideo(true)
            RoomLog.i(TAG, "enableLocalVideo: result=$result")
            videoEnabled = result == 0
        }
    }

    /**
     * disable rtc local audio device
     */
    private fun disableLocalAudio() {
        // The flag is reset before the engine call and whatever that call returns.
        audioEnabled = false
        rtcRepository.enableLocalAudio(false)
    }

    /**
     * disable rtc local video device
     */
    private fun disableLocalVideo() {
        videoEnabled = false
        rtcRepository.enableLocalVideo(false)
    }

    /**
     * check current local audio mute state and sync it to rtc sdk
     */
    internal fun syncLocalAudioMuteState() {
        RoomLog.i(TAG, "syncLocalAudioMuteState")
        // Re-applies the local member's audio flag to the engine. Off mutes the stream and stops
        // publishing; on enables the device if needed, unmutes and publishes. Unlike
        // unmuteMyAudio, publishing is always set to true here.
        if (!roomData.localMember.isAudioOn) {
            rtcRepository.muteLocalAudioStream(true)
            rtcRepository.enableAudioMediaPub(false)
        } else {
            enableLocalAudio()
            rtcRepository.muteLocalAudioStream(false)
            rtcRepository.enableAudioMediaPub(true)
        }
    }

    /**
     * check current local video mute state and sync it to rtc sdk
     */
    internal fun syncLocalVideoMuteState() {
        RoomLog.i(TAG, "syncLocalVideoMuteState")
        // Video sync toggles the device itself rather than muting a stream. Off closes it and
        // clears videoEnabled; on opens it unless already enabled. This is the only caller of
        // enableLocalVideo in this class.
        if (!roomData.localMember.isVideoOn) {
            disableLocalVideo()
        } else {
            enableLocalVideo()
        }
    }

    /**
     * check current local screen share state and sync it to rtc sdk
     */
    internal fun syncLocalScreenShareState() {
        // Only stopping is synced: a false flag stops capture and a true flag does nothing,
        // because capture is started in startScreenShare.
        if (!roomData.localMember.isSharingScreen) {
            rtcRepository.stopScreenCapture()
        }
    }

    /**
     * cancel the pending audio mute state sync job
     */
    private fun cancelSyncAudioMuteStateJob() {
        // The field is nulled after cancelling so a later cancel or
        // waitUntilAudioAndVideoSyncJobsFinished finds no job.
        syncAudioMuteStateJob?.cancel()
        syncAudioMuteStateJob = null
    }

    /**
     * cancel the pending video mute state sync job
     */
    private fun cancelSyncVideoMuteStateJob() {
        syncVideoMuteStateJob?.cancel()
        syncVideoMuteStateJob = null
    }

    override fun unmuteMemberAudio(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "unmuteMemberAudio: user=$userUuid")
        // Asks the server to set another member's audio to 1, with no action sequence and no local
        // or engine change.
        launch(callback) {
            val result =
                retrofitRoomService.updateMemberStream(
                    roomUuid,
                    userUuid,
                    "audio",
                    mapOf("value" to 1)
                )
            RoomLog.i(TAG, "unmuteMemberAudio: user=$userUuid, result=${result.toShortString()}")
            result
        }
    }

    override fun unmuteMemberVideo(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "unmuteMemberVideo: user=$userUuid")
        launch(callback) {
            val result =
                retrofitRoomService.updateMemberStream(
                    roomUuid,
                    userUuid,
                    "video",
                    mapOf("value" to 1)
                )
            RoomLog.i(TAG, "unmuteMemberVideo: user=$userUuid, result=${result.toShortString()}")
            result
        }
    }

    override fun unmuteMyVideo(callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "unmuteMyVideo")
        // The server is asked first, with a fresh video sequence. On success only the local flag
        // is set, and this method makes no engine call; syncLocalVideoMuteState is the method here
        // that opens the device when the flag is on.
        launch(callback) {
            checkInRtcChannelOrThrow()
            val result =
                retrofitRoomService.updateMemberStream(
                    roomUuid,
                    userUuid,
                    "video",
                    mapOf("value" to 1),
                    getNextVideoActionSequence()
                )
            RoomLog.i(TAG, "unmuteMyVideo: ${result.toShortString()}")
            onSuccess(result) {
                /**
                 * update state immediately
                 */
                roomData.localMember.setVideoOn(true)
            }
        }
    }

    override fun unsubscribeRemoteAudioStream(userUuid: String): Int {
        RoomLog.i(TAG, "unsubscribeRemoteAudioStream: userUuid=$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.subscribeRemoteAudioStream(
                    it.toLongOrNull() ?: return -1,
                    false
                )
            )
        }
            ?: -1
    }

    override fun unsubscribeRemoteAudioSubStream(userUuid: String): Int {
        RoomLog.i(TAG, "subscribeRemoteAudioSubStream: userUuid=$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.subscribeRemoteAudioSubStream(
                    it.toLongOrNull() ?: return -1,
                    false
                )
            )
        }
            ?: -1
    }

    override fun unsubscribeRemoteVideoStream(userUuid: String, streamType: NEVideoStreamType): Int {
        RoomLog.i(TAG, "unsubscribeRemoteVideoStream: userUuid=$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.subscribeRemoteVideoStream(
                    it.toLongOrNull() ?: return -1,
                    streamType,
                    false
                )
            )
        }
            ?: -1
    }

    override fun unsubscribeRemoteVideoSubStream(userUuid: String): Int {
        RoomLog.i(TAG, "unsubscribeRemoteSubStreamVideo: userUuid=$userUuid")
        return roomData.uid2members[userUuid]?.rtcUid?.let {
            handleResult(
                rtcRepository.subscribeRemoteSubStreamVideo(
                    it.toLongOrNull() ?: return -1,
                    false
                )
            )
        }
            ?: -1
    }

    /**
     * wait until the audio and video mute state sync jobs finish
     */
    suspend fun waitUntilAudioAndVideoSyncJobsFinished() {
        // Waits for the audio job and then the video job, skipping either when null. In the worst
        // case traced in launchSyncMuteStateJob, each can run for 225000 ms.
        syncAudioMuteStateJob?.join()
        syncVideoMuteStateJob?.join()
    }
}
