/*
 * Manages one NERtcEx engine that is shared by every room through a single RTCRepository object.
 * Rooms register their uuid through getInstance(roomUuid). initialize sets the engine up once,
 * guarded by an AtomicBoolean, then attaches a shared EGL context and fixed codec parameters and
 * fires global before and after hooks. release removes the room and tears the engine down only
 * when no rooms remain. The engine reports events to one rtcCallback object, which passes most of
 * them on to the listeners that callers add with addListener or through engineWrapper. Most other
 * methods forward to the engine and return its code, and two of them convert video frames between
 * the room and engine frame types.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import com.google.gson.Gson
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.LastmileProbeConfig
import com.netease.lava.nertc.sdk.LastmileProbeResult
import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcParameters
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource
import com.netease.lava.webrtc.EglBase
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.NERtcWrapper
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView
import com.netease.yunxin.kit.roomkit.impl.GlobalEventDispatcher
import com.netease.yunxin.kit.roomkit.impl.repository.BaseRepository
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.concurrent.atomic.AtomicBoolean

class RTCRepository : BaseRepository {

  companion object {
    private const val TAG = "RTCRepository"
    /**
     * Read from the NERtc library's own version info when the companion object is first loaded. It
     * does not depend on the engine being initialized.
     */
    val version: String = NERtc.version().versionName

    /**
     * Holds the one repository that every room shares. getInstance sets it on the first call, and
     * nothing in this class clears it, so release keeps the object, its listeners and its EglBase.
     */
    private var instance: RTCRepository? = null

    /**
     * Creates the repository on the first call and returns that same object on every later call.
     * Rooms added afterwards therefore share its engine, room set and listener registry.
     */
    private fun getInstance(): RTCRepository {
      if (instance == null) {
        instance = RTCRepository()
      }
      return instance!!
    }

    // Rooms using the shared engine are tracked so release only tears it down for the last one.
    fun getInstance(roomUuid: String?): RTCRepository {
      // A null roomUuid still returns the shared instance but is not counted, so it cannot keep
      // the engine alive. The uuids are kept in a set, so a room that calls this twice is still
      // removed by a single release.
      return getInstance().apply { roomUuid?.let { roomUuidSet.add(it) } }
    }
  }

  /**
   * Resolved on first access, which can be before initialize. The forwarding methods below use it
   * without checking isInitialized.
   */
  private val engine: NERtcEx by lazy { NERtcEx.getInstance() }

  /**
   * Holds the uuids of the rooms that currently use the engine. getInstance(roomUuid) adds to it
   * and release removes from it. The engine is torn down only when this set becomes empty.
   */
  private val roomUuidSet = mutableSetOf<String>()
  /**
   * initialize switches this from false to true and release switches it back, each with
   * compareAndSet. Engine init and engine release therefore each run once per cycle, however many
   * rooms call them.
   */
  private var isInitialized: AtomicBoolean = AtomicBoolean(false)
  /**
   * Holds the listeners that receive the events relayed by rtcCallback. release does not clear it,
   * so listeners stay registered when the engine is released and later initialized again.
   */
  private val rtcListenerRegistry = ListenerRegistry<NERtcCallbackEx>()
  /**
   * Created lazily by getOrCreateEglBase and never released or replaced in this class. Its context
   * is written into the option on every initialize call.
   */
  private var eglBase: EglBase? = null

  /**
   * Passed to the GlobalEventDispatcher init and release hooks. Outside code can use it to reach
   * the engine and to register callbacks in this repository's registry.
   */
  val engineWrapper: RtcEngineWrapperImpl by lazy { RtcEngineWrapperImpl(engine) }

  /**
   * Returns the same EglBase on every call, so every caller and the engine option get one and the
   * same EGL context.
   */
  fun getOrCreateEglBase(): EglBase {
    if (eglBase == null) {
      eglBase = RtcUtils.createEglBase()
    }
    return eglBase!!
  }

  /**
   * The EGL context is written into option on every call, but only the first call after
   * construction or after a release initializes the engine. Later calls ignore appKey and the rest
   * of option. Inside the guarded block the steps run in this order: beforeRtcEngineInitialize
   * hooks, engine.init with rtcCallback, the fixed parameters, then afterRtcEngineInitialize
   * hooks. A null roomUuid is passed to both hooks as an empty string.
   */
  fun initialize(context: Context, roomUuid: String?, appKey: String, option: NERtcOption) {
    RoomLog.i(
        TAG, "initialize: appKey=$appKey, option=${Gson().toJson(option)}, initialized=$isInitialized")
    getOrCreateEglBase().let { eglBase ->
      option.eglContext = eglBase.eglBaseContext?.eglContext
      // compareAndSet makes the check and the flag change one atomic step, so only one caller runs
      // the init block until release resets the flag.
      if (isInitialized.compareAndSet(false, true)) {
        GlobalEventDispatcher.notifyEvent {
          beforeRtcEngineInitialize(roomUuid ?: "", engineWrapper)
        }
        // rtcCallback is passed here as the engine's callback, so every event the engine reports
        // goes through that object before any listener sees it.
        engine.init(context, appKey, rtcCallback, option)
        // These parameters are applied right after init and before any channel can be joined. They
        // set hardware media-codec encoding and decoding, and keep volume reports coming while
        // local audio is muted.
        engine.setParameters(
            NERtcParameters().apply {
              set(NERtcParameters.KEY_VIDEO_ENCODE_MODE, "media_codec_hardware")
              set(NERtcParameters.KEY_VIDEO_DECODE_MODE, "media_codec_hardware")
              set(NERtcParameters.KEY_ENABLE_REPORT_VOLUME_WHEN_MUTE, true)
            })
        GlobalEventDispatcher.notifyEvent {
          afterRtcEngineInitialize(roomUuid ?: "", engineWrapper)
        }
      }
    }
  }

  /**
   * Returns the engine's result code. If the engine throws, the exception is logged and the method
   * returns -1, so callers check only the returned code. The log records only whether a token was
   * given, not the token itself.
   */
  fun joinChannel(rtcToken: String?, rtcCid: String?, rtcUid: Long): Int {
    RoomLog.i(
        TAG,
        "joinRtcChannel: hasToken=${!rtcToken.isNullOrEmpty()}, rtcCid=$rtcCid, rtcUid=$rtcUid")
    return try {
      val ret = engine.joinChannel(rtcToken, rtcCid, rtcUid)
      RoomLog.i(TAG, "joinRtcChannel: result=$ret")
      ret
    } catch (e: Exception) {
      RoomLog.e(TAG, "joinRtcChannel failed: $e")
      -1
    }
  }

  /**
   * Unlike joinChannel, this does not catch exceptions from the engine, so they reach the caller,
   * and that includes release.
   */
  fun leaveChannel(): Int {
    RoomLog.i(TAG, "leaveRtcChannel")
    return engine.leaveChannel().also { RoomLog.i(TAG, "leaveRtcChannel result = $it") }
  }

  fun getParameter(parameterKey: String, extraInfo: String): String {
    return engine.getParameter(parameterKey, extraInfo)
  }

  fun setClientRole(role: Int): Int {
    return engine.setClientRole(role)
  }

  fun setChannelProfile(value: Int): Int {
    return engine.setChannelProfile(value)
  }

  fun getNtpTimeOffset(): Long {
    RoomLog.i(TAG, "getNtpTimeOffset")
    return engine.ntpTimeOffset
  }

  fun isSpeakerphoneOn(): Boolean {
    return engine.isSpeakerphoneOn
  }

  fun setSpeakerphoneOn(on: Boolean): Int {
    RoomLog.i(TAG, "setSpeakerphoneOn: $on")
    return engine.setSpeakerphoneOn(on)
  }

  fun setStatsObserver(observer: NERtcStatsObserver?) {
    engine.setStatsObserver(observer)
  }

  fun setStreamAlignmentProperty(enable: Boolean) {
    RoomLog.i(TAG, "setStreamAlignmentProperty")
    engine.setStreamAlignmentProperty(enable)
  }

  /**
   * Each engine frame is copied field by field into a new NERoomVideoFrame before the callback
   * runs, and the callback's Boolean result is returned to the engine. If the engine passes a null
   * frame, the callback gets a frame with zero width, height, rotation, timestamp and texture id,
   * and a null format and data.
   */
  fun setVideoFrameCallback(
      textureWithI420: Boolean,
      callback: (NERoomVideoFrame) -> Boolean
  ) {
    RoomLog.i(TAG, "setVideoFrameCallback")
    engine.setVideoCallback(
        {
          val frame = NERoomVideoFrame()
          frame.width = it?.width ?: 0
          frame.height = it?.height ?: 0
          frame.rotation = it?.rotation ?: 0
          // Formats are matched one to one by name, and any engine format not listed here becomes
          // null. For example, NV21 maps to NV21, while a null frame gives a null format.
          frame.format =
              when (it?.format) {
                NERtcVideoFrame.Format.I420 -> NERoomVideoFrame.Format.I420
                NERtcVideoFrame.Format.NV21 -> NERoomVideoFrame.Format.NV21
                NERtcVideoFrame.Format.RGBA -> NERoomVideoFrame.Format.RGBA
                NERtcVideoFrame.Format.TEXTURE_OES -> NERoomVideoFrame.Format.TEXTURE_OES
                NERtcVideoFrame.Format.TEXTURE_RGB -> NERoomVideoFrame.Format.TEXTURE_RGB
                else -> null
              }
          frame.timeStamp = it?.timeStamp ?: 0
          frame.data = it?.data
          frame.textureId = it?.textureId ?: 0
          frame.transformMatrix = it?.transformMatrix
          callback.invoke(frame)
        },
        textureWithI420)
  }

  fun adjustUserPlaybackSignalVolume(uid: Long, volume: Int): Int {
    RoomLog.i(TAG, "adjustUserPlaybackSignalVolume volume = $volume")
    return engine.adjustUserPlaybackSignalVolume(uid, volume)
  }

  /**
   * Builds the key from the raw name at runtime and casts it to Key<Any>. The value's type is not
   * checked against the key here, so whether the value is accepted depends on the engine.
   */
  fun setParameters(parameter: String, value: Any) {
    engine.setParameters(
        NERtcParameters().apply {
          set(NERtcParameters.Key.createSpecializedKey(parameter) as NERtcParameters.Key<Any>, value)
        })
  }

  fun muteLocalAudioStream(mute: Boolean): Int {
    RoomLog.i(TAG, "muteLocalAudioStream,mute:$mute")
    return engine.muteLocalAudioStream(mute)
  }

  fun muteLocalVideoStream(mute: Boolean): Int {
    RoomLog.i(TAG, "muteLocalVideoStream,mute:$mute")
    return engine.muteLocalVideoStream(mute)
  }

  fun uploadLog() {
    engine.uploadSdkInfo()
  }

  fun startChannelMediaRelay(
      relayConfiguration: NERtcMediaRelayParam.ChannelMediaRelayConfiguration
  ): Int {
    RoomLog.i(TAG, "startRtcChannelMediaRelay")
    return engine.startChannelMediaRelay(relayConfiguration)
  }

  fun stopChannelMediaRelay(): Int {
    RoomLog.i(TAG, "stopChannelMediaRelay")
    return engine.stopChannelMediaRelay()
  }

  fun updateChannelMediaRelay(
      relayConfiguration: NERtcMediaRelayParam.ChannelMediaRelayConfiguration
  ): Int {
    RoomLog.i(TAG, "updateChannelMediaRelay")
    return engine.updateChannelMediaRelay(relayConfiguration)
  }

  fun setExternalVideoSource(enable: Boolean): Int {
    RoomLog.i(TAG, "setExternalVideoSource enable = $enable")
    return engine.setExternalVideoSource(enable)
  }

  /**
   * The reverse of the mapping in setVideoFrameCallback, and a room format without a match becomes
   * null. This method sets only data, size, format, rotation, texture id and timestamp on the
   * engine frame before pushing it.
   */
  fun pushExternalVideoFrame(roomVideoFrame: NERoomVideoFrame): Boolean {
    val frame = NERtcVideoFrame()
    frame.data = roomVideoFrame.data
    frame.height = roomVideoFrame.height
    frame.width = roomVideoFrame.width
    frame.format =
        when (roomVideoFrame.format) {
          NERoomVideoFrame.Format.I420 -> NERtcVideoFrame.Format.I420
          NERoomVideoFrame.Format.NV21 -> NERtcVideoFrame.Format.NV21
          NERoomVideoFrame.Format.RGBA -> NERtcVideoFrame.Format.RGBA
          NERoomVideoFrame.Format.TEXTURE_OES -> NERtcVideoFrame.Format.TEXTURE_OES
          NERoomVideoFrame.Format.TEXTURE_RGB -> NERtcVideoFrame.Format.TEXTURE_RGB
          else -> null
        }
    frame.rotation = roomVideoFrame.rotation
    frame.textureId = roomVideoFrame.textureId
    frame.timeStamp = roomVideoFrame.timeStamp
    return engine.pushExternalVideoFrame(frame)
  }

  /**
   * A null videoView sends null to the engine, which is the same call releaseLocalVideoRender
   * makes.
   */
  fun setupLocalVideoCanvas(videoView: NERoomVideoView?): Int {
    RoomLog.i(TAG, "setupLocalVideoCanvas videoView:$videoView")
    return engine.setupLocalVideoCanvas(videoView?.rtcVideoView)
  }

  fun setupLocalVideoCanvas(videoRender: IVideoRender?): Int {
    RoomLog.i(TAG, "setupLocalVideoCanvas videoRender=$videoRender")
    return engine.setupLocalVideoCanvas(videoRender)
  }

  /**
   * Clears the local render by setting a null canvas. There is no separate release call on the
   * engine here.
   */
  fun releaseLocalVideoRender(): Int {
    RoomLog.i(TAG, "releaseLocalVideoCanvas")
    return engine.setupLocalVideoCanvas(null)
  }

  /**
   * Like setupLocalVideoCanvas, but for the local sub-stream. A null view sends null to the
   * engine.
   */
  fun setupLocalSubStreamVideoCanvas(videoView: NERoomVideoView?): Int {
    RoomLog.i(TAG, "setupLocalSubStreamVideoCanvas videoView:$videoView")
    return engine.setupLocalSubStreamVideoCanvas(videoView?.rtcVideoView)
  }

  fun setupRemoteVideoCanvas(videoRender: IVideoRender?, uid: Long): Int {
    RoomLog.i(TAG, "setupRemoteVideoCanvas")
    return engine.setupRemoteVideoCanvas(videoRender, uid)
  }

  /**
   * A null videoRender is passed on unchanged for the given uid.
   */
  fun setupRemoteSubStreamVideoCanvas(videoRender: IVideoRender?, uid: Long): Int {
    RoomLog.i(TAG, "setupRemoteSubStreamVideoCanvas,uid:$uid")
    return engine.setupRemoteSubStreamVideoCanvas(videoRender, uid)
  }

  fun switchCamera(): Int {
    RoomLog.i(TAG, "switchCamera")
    return engine.switchCamera()
  }

  /**
   * Sends profile and scenario to the engine's setAudioProfile and returns its code.
   */
  fun setLocalAudioProfile(profile: Int, scenario: Int): Int {
    RoomLog.i(TAG, "setLocalVideoConfig: $profile $scenario")
    return engine.setAudioProfile(profile, scenario)
  }

  fun setLocalVideoConfig(config: NERtcVideoConfig): Int {
    RoomLog.i(TAG, "setLocalVideoConfig: $config")
    return engine.setLocalVideoConfig(config)
  }

  fun enableAudioVolumeIndication(enable: Boolean, interval: Int, enableVad: Boolean): Int {
    return engine.enableAudioVolumeIndication(enable, interval, enableVad)
  }

  fun startPreview(): Int {
    RoomLog.i(TAG, "startPreview")
    return engine.startVideoPreview()
  }

  fun stopPreview(): Int {
    RoomLog.i(TAG, "stopPreview")
    return engine.stopVideoPreview()
  }

  fun subscribeRemoteAudioStream(uid: Long, subscribe: Boolean): Int {
    RoomLog.i(TAG, "subscribeRemoteAudioStream $subscribe")
    return engine.subscribeRemoteAudioStream(uid, subscribe)
  }

  fun subscribeRemoteAudioSubStream(uid: Long, subscribe: Boolean): Int {
    val ret = engine.subscribeRemoteSubStreamAudio(uid, subscribe)
    RoomLog.i(TAG, "subscribeRemoteAudioSubStream: uid=$uid, subscribe=$subscribe, ret=$ret")
    return ret
  }

  /**
   * Only HIGH selects the high remote stream, and any other NEVideoStreamType value subscribes to
   * the low stream. For example, HIGH maps to kNERtcRemoteVideoStreamTypeHigh, and anything else
   * maps to kNERtcRemoteVideoStreamTypeLow.
   */
  fun subscribeRemoteVideoStream(uid: Long, streamType: NEVideoStreamType, subscribe: Boolean): Int {
    val type =
        if (streamType == NEVideoStreamType.HIGH) {
          NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh
        } else {
          NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow
        }
    val ret = engine.subscribeRemoteVideoStream(uid, type, subscribe)
    RoomLog.i(TAG, "subscribeRemoteVideoStream: uid=$uid, streamType=$streamType, subscribe=$subscribe, ret=$ret")
    return ret
  }

  fun subscribeRemoteSubStreamVideo(uid: Long, subscribe: Boolean): Int {
    val ret = engine.subscribeRemoteSubStreamVideo(uid, subscribe)
    RoomLog.i(TAG, "subscribeRemoteSubStreamVideo: uid=$uid, subscribe=$subscribe, ret=$ret")
    return ret
  }

  /**
   * The whole uid array is passed to the engine in a single call.
   */
  fun setAudioSubscribeOnlyBy(uidArray: LongArray) {
    RoomLog.i(TAG, "setAudioSubscribeOnlyBy")
    engine.setAudioSubscribeOnlyBy(uidArray)
  }

  fun startLastmileProbeTest(config: LastmileProbeConfig): Int {
    return engine.startLastmileProbeTest(config)
  }

  fun stopLastmileProbeTest(): Int {
    return engine.stopLastmileProbeTest()
  }

  fun enableLocalAudio(enable: Boolean): Int {
    RoomLog.i(TAG, "enableLocalAudio $enable")
    return engine.enableLocalAudio(enable)
  }

  fun enableLocalSubStreamAudio(enable: Boolean): Int {
    return engine.enableLocalSubStreamAudio(enable)
  }

  fun enableLocalVideo(enable: Boolean): Int {
    RoomLog.i(TAG, "enableLocalVideo $enable")
    return engine.enableLocalVideo(enable)
  }

  fun enableAudioMediaPub(enable: Boolean): Int {
    // Media type 0 is the audio stream.
    val ret = engine.enableMediaPub(0, enable)
    RoomLog.i(TAG, "enableAudioMediaPub: enable=$enable, result=$ret")
    return ret
  }

  /**
   * The general form of publishing control. enableAudioMediaPub is this same call with mediaType
   * fixed at 0.
   */
  fun enableMediaPub(mediaType: Int, enable: Boolean): Int {
    return engine.enableMediaPub(mediaType, enable)
  }

  /**
   * intent may be null and is passed to the engine unchanged together with the MediaProjection
   * callback.
   */
  fun startScreenCapture(screenConfig: NERtcScreenConfig, intent: Intent?, callback: MediaProjection.Callback): Int {
    RoomLog.i(
        TAG, "startScreenCapture,screenConfig:$screenConfig,intent:$intent,callback:$callback")
    return engine.startScreenCapture(screenConfig, intent, callback)
  }

  fun stopScreenCapture() {
    RoomLog.i(TAG, "stopScreenCapture")
    engine.stopScreenCapture()
  }

  fun sendSEIMsg(seiMsg: String) {
    engine.sendSEIMsg(seiMsg)
  }

  /**
   * A listener added here receives every event rtcCallback relays, whichever room caused it, until
   * it is removed.
   */
  fun addListener(callback: NERtcCallbackEx) {
    RoomLog.i(TAG, "addListener")
    rtcListenerRegistry.addListener(callback)
  }

  fun removeListener(callback: NERtcCallbackEx) {
    RoomLog.i(TAG, "removeListener")
    rtcListenerRegistry.removeListener(callback)
  }

  fun startAudioMixing(option: NERtcCreateAudioMixingOption): Int {
    RoomLog.i(TAG, "startAudioMixing")
    return engine.startAudioMixing(option)
  }

  fun stopAudioMixing(): Int {
    RoomLog.i(TAG, "stopAudioMixing")
    return engine.stopAudioMixing()
  }

  fun pauseAudioMixing(): Int {
    RoomLog.i(TAG, "pauseAudioMixing")
    return engine.pauseAudioMixing()
  }

  fun resumeAudioMixing(): Int {
    RoomLog.i(TAG, "resumeAudioMixing")
    return engine.resumeAudioMixing()
  }

  /**
   * effectId is the id that was given to playEffect for that effect.
   */
  fun setEffectSendVolume(id: Int, volume: Int): Int {
    RoomLog.i(TAG, "setEffectSendVolume effectId = $id volume = $volume")
    return engine.setEffectSendVolume(id, volume)
  }

  fun setAudioMixingSendVolume(volume: Int): Int {
    RoomLog.i(TAG, "setAudioMixingSendVolume volume = $volume")
    return engine.setAudioMixingSendVolume(volume)
  }

  fun setEffectPlaybackVolume(id: Int, volume: Int): Int {
    RoomLog.i(TAG, "setEffectPlaybackVolume effectId = $id volume = $volume")
    return engine.setEffectPlaybackVolume(id, volume)
  }

  fun getEffectSendVolume(id: Int): Int {
    RoomLog.i(TAG, "getEffectSendVolume effectId = $id")
    return engine.getEffectSendVolume(id)
  }

  fun setAudioMixingPlaybackVolume(volume: Int): Int {
    RoomLog.i(TAG, "setAudioMixingPlaybackVolume volume = $volume")
    return engine.setAudioMixingPlaybackVolume(volume)
  }

  fun getEffectPlaybackVolume(id: Int): Int {
    RoomLog.i(TAG, "getEffectPlaybackVolume effectId = $id")
    return engine.getEffectPlaybackVolume(id)
  }

  fun enableEarBack(enable: Boolean, volume: Int): Int {
    RoomLog.i(TAG, "enableEarBack enable = $enable volume = $volume")
    return engine.enableEarback(enable, volume)
  }

  fun getAudioMixingPitch(): Int {
    return engine.audioMixingPitch
  }

  fun setAudioMixingPitch(pitch: Int): Int {
    return engine.setAudioMixingPitch(pitch)
  }

  fun getAudioMixingCurrentPosition(): Long {
    return engine.audioMixingCurrentPosition
  }

  /**
   * The engine returns the effect's duration for this id, and this method returns it unchanged.
   */
  fun getEffectDurationWithId(effectId: Int): Long {
    return engine.getEffectDuration(effectId)
  }

  /**
   * Makes the same engine call as setEffectPosition further down, so the two methods behave the
   * same.
   */
  fun setEffectPositionWithId(effectId: Int, pos: Long): Int {
    return engine.setEffectPosition(effectId, pos)
  }

  fun getEffectCurrentPositionWithId(effectId: Int): Long {
    return engine.getEffectCurrentPosition(effectId)
  }

  fun setEffectPitch(effectId: Int, pitch: Int): Int {
    return engine.setEffectPitch(effectId, pitch)
  }

  fun getEffectPitch(effectId: Int): Int {
    return engine.getEffectPitch(effectId)
  }

  /**
   * The id passed here is the one the other effect methods use to refer to this effect.
   */
  fun playEffect(id: Int, option: NERtcCreateAudioEffectOption): Int {
    RoomLog.i(TAG, "playEffect effectId = $id")
    return engine.playEffect(id, option)
  }

  fun pauseEffect(effectId: Int): Int {
    return engine.pauseEffect(effectId)
  }

  fun resumeEffect(effectId: Int): Int {
    return engine.resumeEffect(effectId)
  }

  /**
   * Makes the same engine call as setEffectPositionWithId.
   */
  fun setEffectPosition(effectId: Int, pos: Long): Int {
    return engine.setEffectPosition(effectId, pos)
  }

  fun stopEffect(id: Int): Int {
    RoomLog.i(TAG, "stopEffect effectId = $id")
    return engine.stopEffect(id)
  }

  /**
   * Stops every playing effect without needing their ids.
   */
  fun stopAllEffects(): Int {
    RoomLog.i(TAG, "stopAllEffects")
    return engine.stopAllEffects()
  }

  fun adjustRecordingSignalVolume(volume: Int): Int {
    return engine.adjustRecordingSignalVolume(volume)
  }

  fun adjustPlaybackSignalVolume(volume: Int): Int {
    return engine.adjustPlaybackSignalVolume(volume)
  }

  fun setLocalVoiceReverbParam(param: NERtcReverbParam): Int {
    return engine.setLocalVoiceReverbParam(param)
  }

  fun setLocalVoicePitch(pitch: Double): Int {
    return engine.setLocalVoicePitch(pitch)
  }

  fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int {
    return engine.setLocalVoiceEqualization(bandFrequency, bandGain)
  }

  fun addBeautyFilter(path: String): Int {
    return engine.addBeautyFilter(path)
  }

  fun removeBeautyFilter() {
    engine.removeBeautyFilter()
  }

  fun setBeautyFilterLevel(level: Float): Int {
    return engine.setBeautyFilterLevel(level)
  }

  fun addBeautySticker(path: String): Int {
    return engine.addBeautySticker(path)
  }

  fun setBeautyEffect(beautyType: NERtcBeautyEffectType, level: Float): Int {
    return engine.setBeautyEffect(beautyType, level)
  }

  fun removeBeautySticker() {
    engine.removeBeautySticker()
  }

  fun enableBeauty(openBeauty: Boolean): Int {
    return engine.enableBeauty(openBeauty)
  }

  /**
   * Removes the room first, then tears the engine down only if no uuid remains and the engine was
   * initialized. Teardown runs in this order: leave the channel, beforeRtcEngineRelease hooks,
   * then engine.release. Example: with rooms A and B registered, release(A) leaves {B} and does
   * nothing more, while release(B) empties the set and releases the engine. Afterwards
   * isInitialized is false, so the next initialize runs the full init again.
   */
  fun release(roomUuid: String?) {
    RoomLog.i(TAG, "release")
    roomUuidSet.remove(roomUuid)
    // compareAndSet makes sure only one caller runs the teardown, and that it runs only if
    // initialize actually initialized the engine.
    if (roomUuidSet.isEmpty() && isInitialized.compareAndSet(true, false)) {
      RoomLog.i(TAG, "release")
      leaveChannel()
      GlobalEventDispatcher.notifyEvent {
        beforeRtcEngineRelease(roomUuid ?: "", engineWrapper)
      }
      engine.release()
      RoomLog.i(TAG, "rtc engine released")
    }
  }

  /**
   * backgroundSource may be null and is passed to the engine unchanged.
   */
  fun enableVirtualBackground(enabled: Boolean, backgroundSource: NERtcVirtualBackgroundSource?): Int {
    return engine.enableVirtualBackground(enabled, backgroundSource)
  }

  fun startBeauty(): Int {
    return engine.startBeauty()
  }

  fun stopBeauty() {
    engine.stopBeauty()
  }

  /**
   * The returned code comes from the request call itself, and the callback is handed to the engine
   * unchanged.
   */
  fun addLiveStreamTask(taskInfo: NERtcLiveStreamTaskInfo, callback: AddLiveTaskCallback): Int {
    RoomLog.i(TAG, "addLiveStreamTask")
    return engine.addLiveStreamTask(taskInfo, callback)
  }

  fun setMixedAudioFrameParameters(format: NERtcAudioFrameRequestFormat): Int {
    return engine.setMixedAudioFrameParameters(format)
  }

  fun setRecordingAudioFrameParameters(format: NERtcAudioFrameRequestFormat): Int {
    return engine.setRecordingAudioFrameParameters(format)
  }

  fun setRecordDeviceMute(mute: Boolean): Int {
    return engine.setRecordDeviceMute(mute)
  }

  /**
   * A null observer is passed to the engine unchanged.
   */
  fun setAudioFrameObserver(observer: NERtcAudioFrameObserver?): Int {
    return engine.setAudioFrameObserver(observer)
  }

  fun updateLiveStreamTask(taskInfo: NERtcLiveStreamTaskInfo, callback: UpdateLiveTaskCallback): Int {
    RoomLog.i(TAG, "updateLiveStreamTask")
    return engine.updateLiveStreamTask(taskInfo, callback)
  }

  /**
   * Identifies the task by taskId and hands the callback to the engine.
   */
  fun removeLiveStreamTask(taskId: String, callback: DeleteLiveTaskCallback): Int {
    RoomLog.i(TAG, "removeLiveStreamTask taskId = $taskId")
    return engine.removeLiveStreamTask(taskId, callback)
  }

  fun startAudioDump(type: Int): Int {
    return engine.startAudioDumpWithType(type)
  }

  fun stopAudioDump(): Int {
    return engine.stopAudioDump()
  }

  /**
   * Handed to engine.init, so it is the engine's only callback. Each overridden event is logged
   * where shown and then passed to every listener in rtcListenerRegistry. The property is set when
   * the object is constructed, so it exists before initialize passes it to the engine. Events that
   * are not overridden here, or whose override is empty, never reach listeners.
   */
  private val rtcCallback: NERtcCallbackEx =
      object : NERtcCallbackWrapper() {

        override fun onAudioDeviceChanged(selected: Int) {
          rtcListenerRegistry.notifyListeners { it.onAudioDeviceChanged(selected) }
        }

        override fun onAudioEffectFinished(effectId: Int) {
          rtcListenerRegistry.notifyListeners { it.onAudioEffectFinished(effectId) }
        }

        override fun onAudioEffectTimestampUpdate(effect: Long, timeStampMS: Long) {
          rtcListenerRegistry.notifyListeners {
            it.onAudioEffectTimestampUpdate(effect, timeStampMS)
          }
        }

        override fun onAudioMixingStateChanged(reason: Int) {
          rtcListenerRegistry.notifyListeners { it.onAudioMixingStateChanged(reason) }
        }

        override fun onDisconnect(reason: Int) {
          RoomLog.i("RtcControllerImpl", "onDisconnect: reason=$reason")
          rtcListenerRegistry.notifyListeners { it.onDisconnect(reason) }
        }

        override fun onError(code: Int) {
          RoomLog.e("RtcControllerImpl", "onError: code=$code")
          rtcListenerRegistry.notifyListeners { it.onError(code) }
        }

        // A result of 0 is logged as info and any other value as an error. Listeners receive the
        // call in both cases.
        override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
          if (result == 0) {
            RoomLog.i(
                "RtcControllerImpl",
                "onJoinChannel: result=$result, channelId=$channelId, elapsed=$elapsed, uid=$uid")
          } else {
            RoomLog.e(
                "RtcControllerImpl",
                "onJoinChannel: result=$result, channelId=$channelId, elapsed=$elapsed, uid=$uid")
          }

          rtcListenerRegistry.notifyListeners { it.onJoinChannel(result, channelId, elapsed, uid) }
        }

        override fun onLastmileProbeResult(result: LastmileProbeResult) {
          RoomLog.i("RtcControllerImpl", "onLastmileProbeResult: result=$result")
          rtcListenerRegistry.notifyListeners { it.onLastmileProbeResult(result) }
        }

        override fun onLastmileQuality(status: Int) {
          RoomLog.i("RtcControllerImpl", "onLastmileQuality: status=$status")
          rtcListenerRegistry.notifyListeners { it.onLastmileQuality(status) }
        }

        override fun onLeaveChannel(result: Int) {
          RoomLog.i("RtcControllerImpl", "onLeaveChannel: result=$result")
          rtcListenerRegistry.notifyListeners { it.onLeaveChannel(result) }
        }

        override fun onLocalAudioVolumeIndication(volume: Int, vadFlag: Boolean) {
          rtcListenerRegistry.notifyListeners { it.onLocalAudioVolumeIndication(volume, vadFlag) }
        }

        // Left empty, so listeners never receive this event.
        override fun onLocalPublishFallbackToAudioOnly(
            fallback: Boolean,
            streamType: NERtcVideoStreamType
        ) {
        }

        // Left empty, so listeners never receive this event.
        override fun onLocalVideoWatermarkState(streamType: NERtcVideoStreamType, state: Int) {
        }

        // Left empty, so listeners never receive this event.
        override fun onMediaRightChange(first: Boolean, second: Boolean) {
        }

        override fun onReJoinChannel(result: Int, channelId: Long) {
          RoomLog.i("RtcControllerImpl", "onReJoinChannel: result=$result, channelId=$channelId")
          rtcListenerRegistry.notifyListeners {
            it.onReJoinChannel(result, channelId)
          }
        }

        override fun onRecvSEIMsg(userID: Long, seiMsg: String) {
          rtcListenerRegistry.notifyListeners { it.onRecvSEIMsg(userID, seiMsg) }
        }

        // Array entries may be null and are passed to listeners unchanged.
        override fun onRemoteAudioVolumeIndication(
            volumeArray: Array<NERtcAudioVolumeInfo?>,
            totalVolume: Int
        ) {
          rtcListenerRegistry.notifyListeners {
            it.onRemoteAudioVolumeIndication(volumeArray, totalVolume)
          }
        }

        // Left empty, so listeners never receive this event.
        override fun onRemoteSubscribeFallbackToAudioOnly(
            uid: Long,
            fallback: Boolean,
            streamType: NERtcVideoStreamType?
        ) {
        }

        override fun onUserJoined(uid: Long, info: NERtcUserJoinExtraInfo?) {
          RoomLog.i("RtcControllerImpl", "onUserJoined: uid=$uid, info=$info")
          rtcListenerRegistry.notifyListeners { it.onUserJoined(uid, info) }
        }

        override fun onUserLeave(uid: Long, reason: Int, info: NERtcUserLeaveExtraInfo?) {
          RoomLog.i("RtcControllerImpl", "onUserLeave: uid=$uid, reason=$reason, info=$info")
          rtcListenerRegistry.notifyListeners { it.onUserLeave(uid, reason, info) }
        }

        override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
          RoomLog.i("RtcControllerImpl", "onVirtualBackgroundSourceEnabled: uid=$enabled,reason:$reason")
          rtcListenerRegistry.notifyListeners { it.onVirtualBackgroundSourceEnabled(enabled, reason) }
        }
      }

  /**
   * Declared inner so it can reach this repository's registry. Callbacks added through the wrapper
   * go into the same list as those from addListener. Its rtcEngine property gives direct access to
   * the engine, so calls made through it skip this class's methods.
   */
  inner class RtcEngineWrapperImpl(override val rtcEngine: NERtcEx) : NERtcWrapper {

    override fun addRtcCallback(callback: NERtcCallbackEx) {
      this@RTCRepository.addListener(callback)
    }

    override fun removeRtcCallback(callback: NERtcCallbackEx) {
      this@RTCRepository.removeListener(callback)
    }
  }
}
