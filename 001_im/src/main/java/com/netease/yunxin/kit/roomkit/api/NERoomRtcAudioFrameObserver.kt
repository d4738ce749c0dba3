/*
 * Receives audio frames once passed to NERoomRtcController.setAudioFrameObserver. These are the
 * recorded main and sub streams, playback, each remote user's playback before mixing, and the
 * mixed result.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrame

interface NERoomRtcAudioFrameObserver {
    fun onRecordFrame(audioFrame: NERoomRtcAudioFrame)
    fun onRecordSubStreamAudioFrame(audioFrame: NERoomRtcAudioFrame)
    fun onPlaybackFrame(audioFrame: NERoomRtcAudioFrame)
    fun onPlaybackAudioFrameBeforeMixingWithUserID(userUuid: String, audioFrame: NERoomRtcAudioFrame)
    fun onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(userUuid: String, audioFrame: NERoomRtcAudioFrame)
    fun onMixedAudioFrame(audioFrame: NERoomRtcAudioFrame)
}
