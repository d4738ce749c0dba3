/*
 * One remote member's volume, as listed by onRtcRemoteAudioVolumeIndication.
 */
package com.netease.yunxin.kit.roomkit.api.model

data class NEMemberVolumeInfo(val userUuid: String, val volume: Int)
