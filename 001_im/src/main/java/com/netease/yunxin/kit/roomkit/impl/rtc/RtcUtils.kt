package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrame
import com.netease.lava.webrtc.EglBase

/** Maps the role params of the room template onto engine values. */
object RtcUtils {

    private var logLevel = -1

    private val audioProfiles = listOf(
        "default", "standard", "standard_extend", "middle_quality", "middle_quality_stereo",
        "high_quality", "high_quality_stereo"
    )
    private val audioScenarios = listOf("default", "speech", "music", "chatroom")
    private val videoProfiles = listOf("lowest", "low", "standard", "hd720p", "hd1080p")
    private val frameRates = intArrayOf(7, 10, 15, 24, 30, 60)

    fun getLogLevel(): Int = logLevel

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    fun createEglBase(): EglBase = EglBase.create()

    fun getRtcAudioProfile(profile: String?): Int =
        audioProfiles.indexOf(profile?.lowercase()).coerceAtLeast(0)

    fun getRtcAudioScenario(scenario: String?): Int =
        audioScenarios.indexOf(scenario?.lowercase()).coerceAtLeast(0)

    fun getRtcVideoProfile(profile: String?): Int =
        videoProfiles.indexOf(profile?.lowercase()).let { if (it < 0) 2 else it }

    /** The nearest supported rate at or below fps (the lowest for smaller values). */
    fun getRtcVideoFrameRate(fps: Int): Int = frameRates.lastOrNull { it <= fps } ?: frameRates[0]
}

/** The room kit's copy of an engine audio frame. */
internal fun NERtcAudioFrame.toRoomKitRtcAudioFrame(): NERoomRtcAudioFrame =
    NERoomRtcAudioFrame(data, samplesPerChannel, channels, sampleRate, bytesPerSample)
