/*
 * Declares a room's RTC controls on top of the preview controller. They cover joining and leaving
 * the channel, muting one's own and other members' audio and video, and subscribing to remote
 * streams. They also cover screen sharing, audio mixing and effects, voice processing, external
 * video and raw audio frames. Many calls return an Int directly, while channel, mute, relay and
 * screen share calls report through an NECallback that may be null.
 */
package com.netease.yunxin.kit.roomkit.api

import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.api.IVideoRender
import com.netease.yunxin.kit.roomkit.api.model.NEAudioDumpType
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioEffectOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioMixingOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomReverbParam
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrameRequestFormat
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView

interface NERoomRtcController : NEPreviewRoomRtcController {
    fun enableAudioVolumeIndication(enable: Boolean, interval: Int): Int
    fun muteMyAudio(callback: NECallback<Unit>?)
    fun unmuteMyAudio(callback: NECallback<Unit>?)
    fun enableAudioVolumeIndication(enable: Boolean, interval: Int, enableVad: Boolean): Int
    /**
     * These overloads add enableMediaPub, while the shorter muteMyAudio and unmuteMyAudio take
     * only the callback.
     */
    fun muteMyAudio(enableMediaPub: Boolean, callback: NECallback<Unit>?)
    fun unmuteMyAudio(enableMediaPub: Boolean, callback: NECallback<Unit>?)
    fun adjustPlaybackSignalVolume(volume: Int): Int
    fun adjustRecordingSignalVolume(volume: Int): Int
    fun adjustUserPlaybackSignalVolume(userUuid: String, volume: Int): Int
    fun disableEarBack(): Int
    fun disableLocalSubStreamAudio(): Int
    fun enableEarBack(volume: Int): Int
    fun enableLocalSubStreamAudio(): Int
    fun enableMediaPub(mediaType: Int, enable: Boolean): Int
    fun getAudioMixingCurrentPosition(): Long
    fun getAudioMixingPitch(): Int
    fun getEffectCurrentPositionWithId(effectId: Int): Long
    fun getEffectDurationWithId(effectId: Int): Long
    fun getEffectPitch(effectId: Int): Int
    fun getEffectPlaybackVolume(effectId: Int): Int
    fun getEffectSendVolume(effectId: Int): Int
    fun getNtpTimeOffset(): Long
    fun getParameter(parameterKey: String, extraInfo: String): String
    /**
     * Returns a nullable String, so callers must handle getting no uuid.
     */
    fun getScreenSharingUserUuid(): String?
    fun isSpeakerphoneOn(): Boolean
    fun joinRtcChannel(callback: NECallback<Unit>?)
    fun leaveRtcChannel(callback: NECallback<Unit>?)
    fun muteMemberAudio(userUuid: String, callback: NECallback<Unit>?)
    fun muteMemberVideo(userUuid: String, callback: NECallback<Unit>?)
    fun muteMyVideo(callback: NECallback<Unit>?)
    fun pauseAudioMixing(): Int
    fun pauseEffect(effectId: Int): Int
    fun pauseLocalAudioRecording(): Int
    fun pauseLocalVideoCapture(): Int
    /**
     * effectId is the caller's handle, and pauseEffect, resumeEffect, stopEffect and the effect
     * getters and setters take the same id. The option defaults to one loop, volumes of 100 and
     * the main stream.
     */
    fun playEffect(effectId: Int, option: NERoomCreateAudioEffectOption): Int
    /**
     * NERoomVideoFrame starts with zero size and null format and data, so the caller must set each
     * field the frame needs before pushing it.
     */
    fun pushExternalVideoFrame(frame: NERoomVideoFrame): Int
    fun resumeAudioMixing(): Int
    fun resumeEffect(effectId: Int): Int
    fun resumeLocalAudioRecording(): Int
    fun resumeLocalVideoCapture(): Int
    fun sendSEIMsg(seiMsg: String)
    /**
     * The observer gets recorded, playback, per-user and mixed frames.
     * setRecordingAudioFrameParameters and setMixedAudioFrameParameters request their channels,
     * sample rate and opMode through NERoomRtcAudioFrameRequestFormat.
     */
    fun setAudioFrameObserver(observer: NERoomRtcAudioFrameObserver?): Int
    fun setAudioMixingPitch(pitch: Int): Int
    fun setAudioMixingPlaybackVolume(volume: Int): Int
    fun setAudioMixingSendVolume(volume: Int): Int
    fun setAudioProfile(profile: Int, scenario: Int): Int
    fun setAudioSubscribeOnlyBy(uidList: List<String>)
    fun setChannelProfile(value: Int): Int
    fun setClientRole(role: Int): Int
    fun setEffectPitch(effectId: Int, pitch: Int): Int
    fun setEffectPlaybackVolume(effectId: Int, volume: Int): Int
    fun setEffectPosition(effectId: Int, pos: Long): Int
    fun setEffectPositionWithId(effectId: Int, pos: Long): Int
    fun setEffectSendVolume(effectId: Int, volume: Int): Int
    fun setExternalVideoSource(enable: Boolean): Int
    fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int
    fun setLocalVoicePitch(pitch: Double): Int
    fun setLocalVoiceReverbParam(param: NERoomReverbParam): Int
    fun setMixedAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int
    fun setParameters(parameter: String, value: Any)
    fun setRecordDeviceMute(mute: Boolean): Int
    fun setRecordingAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int
    fun setSpeakerphoneOn(on: Boolean): Int
    fun setStreamAlignmentProperty(enable: Boolean)
    /**
     * These four setters bind a remote user's main or sub stream either to an NERoomVideoView or
     * to an IVideoRender, and all of them accept null.
     */
    fun setupRemoteVideoCanvas(videoView: NERoomVideoView?, userUuid: String): Int
    fun setupRemoteVideoRender(videoRender: IVideoRender?, userUuid: String): Int
    fun setupRemoteVideoSubStreamCanvas(videoView: NERoomVideoView?, userUuid: String): Int
    fun setupRemoteVideoSubStreamRender(videoRender: IVideoRender?, userUuid: String): Int
    /**
     * type picks PCM, WAV or ALL, and stopAudioDump ends the dump.
     */
    fun startAudioDump(type: NEAudioDumpType): Int
    /**
     * Unlike the effect calls, the mixing calls take no id. The option defaults to one loop,
     * volumes of 100 and the main stream.
     */
    fun startAudioMixing(option: NERoomCreateAudioMixingOption): Int
    fun startChannelMediaRelay(callback: NECallback<Unit>?)
    /**
     * screenShareResultData is the Intent returned by Android's screen capture permission request,
     * and mediaProjectionCallback is a MediaProjection.Callback for that capture.
     */
    fun startScreenShare(screenShareResultData: Intent, mediaProjectionCallback: MediaProjection.Callback, callback: NECallback<Unit>?)
    fun stopAllEffects(): Int
    fun stopAudioDump(): Int
    fun stopAudioMixing(): Int
    fun stopChannelMediaRelay(): Int
    fun stopEffect(effectId: Int): Int
    /**
     * Stops another member's share by uuid, while stopScreenShare stops one's own.
     */
    fun stopMemberScreenShare(userUuid: String, callback: NECallback<Unit>?)
    fun stopScreenShare(callback: NECallback<Unit>?)
    fun subscribeRemoteAudioStream(userUuid: String): Int
    fun subscribeRemoteAudioSubStream(userUuid: String): Int
    /**
     * streamType picks the HIGH or LOW video stream, and the sub stream calls take no type.
     */
    fun subscribeRemoteVideoStream(userUuid: String, streamType: NEVideoStreamType): Int
    fun subscribeRemoteVideoSubStream(userUuid: String): Int
    fun unmuteMemberAudio(userUuid: String, callback: NECallback<Unit>?)
    fun unmuteMemberVideo(userUuid: String, callback: NECallback<Unit>?)
    fun unmuteMyVideo(callback: NECallback<Unit>?)
    fun unsubscribeRemoteAudioStream(userUuid: String): Int
    fun unsubscribeRemoteAudioSubStream(userUuid: String): Int
    fun unsubscribeRemoteVideoStream(userUuid: String, streamType: NEVideoStreamType): Int
    fun unsubscribeRemoteVideoSubStream(userUuid: String): Int
}
