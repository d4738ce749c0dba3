/*
 * Small enums for audio dump types, output devices, high or low video streams and main or sub
 * audio streams.
 */
package com.netease.yunxin.kit.roomkit.api.model

enum class NEAudioDumpType { PCM, ALL, WAV }

enum class NEAudioOutputDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH_HEADSET }

enum class NEVideoStreamType { HIGH, LOW }

enum class NERoomRtcAudioStreamType { NERtcAudioStreamTypeMain, NERtcAudioStreamTypeSub }
