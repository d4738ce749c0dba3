/*
 * Value types for RTC audio: effect and mixing options, reverb settings, raw frame formats,
 * last-mile probe settings and results, and virtual background sources.
 */
package com.netease.yunxin.kit.roomkit.api.model

import java.nio.ByteBuffer

/**
 * Only the effect option has progressInterval, and it spells its start startTimestamp, where the
 * mixing option uses startTimeStamp.
 */
data class NERoomCreateAudioEffectOption(
    val path: String,
    val loopCount: Int = 1,
    val sendEnabled: Boolean = true,
    val sendVolume: Int = 100,
    val playbackEnabled: Boolean = true,
    val playbackVolume: Int = 100,
    val startTimestamp: Long = 0,
    val progressInterval: Long = 0,
    val sendWithAudioType: NERoomRtcAudioStreamType = NERoomRtcAudioStreamType.NERtcAudioStreamTypeMain
)

data class NERoomCreateAudioMixingOption(
    val path: String,
    val loopCount: Int = 1,
    val sendEnabled: Boolean = true,
    val sendVolume: Int = 100,
    val playbackEnabled: Boolean = true,
    val playbackVolume: Int = 100,
    val startTimeStamp: Long = 0,
    val sendWithAudioType: NERoomRtcAudioStreamType = NERoomRtcAudioStreamType.NERtcAudioStreamTypeMain
)

data class NERoomReverbParam(
    val wetGain: Float = 0f,
    val dryGain: Float = 1f,
    val damping: Float = 1f,
    val roomSize: Float = 0.1f,
    val decayTime: Float = 0.1f,
    val preDelay: Float = 0f
)

data class NERoomRtcAudioFrameRequestFormat(val channels: Int, val sampleRate: Int, val opMode: Int)

/**
 * data may be null. With samplesPerChannel 480, channels 2 and bytesPerSample 2, a PCM frame spans
 * 480 × 2 × 2 = 1920 bytes.
 */
data class NERoomRtcAudioFrame(
    val data: ByteBuffer?,
    val samplesPerChannel: Int,
    val channels: Int,
    val sampleRate: Int,
    val bytesPerSample: Int
)

data class NERoomRtcLastmileProbeConfig(
    val probeUplink: Boolean = true,
    val probeDownlink: Boolean = true,
    val expectedUplinkBitrate: Int = 0,
    val expectedDownlinkBitrate: Int = 0
)

data class NERoomRtcLastmileProbeOneWayResult(val packetLossRate: Int, val jitter: Int, val availableBandwidth: Int)

/**
 * Both reports share one type, so uplink and downlink each give packet loss, jitter and available
 * bandwidth.
 */
data class NERoomRtcLastmileProbeResult(
    val state: Int,
    val rtt: Int,
    val uplinkReport: NERoomRtcLastmileProbeOneWayResult,
    val downlinkReport: NERoomRtcLastmileProbeOneWayResult
)

data class NERoomVirtualBackgroundSource(
    val backgroundSourceType: Int,
    val color: Int,
    val source: String?,
    val blurDegree: Int
)
