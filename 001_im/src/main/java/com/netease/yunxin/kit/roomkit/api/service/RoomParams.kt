/*
 * Parameter and option types for creating, joining and previewing rooms. Creation defaults to the
 * COMMUNICATION profile, with RTC and chatroom on and record, live and whiteboard off.
 */
package com.netease.yunxin.kit.roomkit.api.service

data class NECrossAppAuthorization(val appKey: String, val user: String, val token: String)

data class NESeatInitParams(
    val seatCount: Int,
    val seatRequestApprovalMode: Int,
    val seatInvitationConfirmMode: Int
)

data class NECreateRoomParams(
    val roomUuid: String,
    val roomName: String,
    val templateId: Int,
    val password: String? = null,
    val seatInitParams: NESeatInitParams? = null,
    val initialProperties: Map<String, String> = mapOf(),
    val roomProfile: NERoomProfile = NERoomProfile.COMMUNICATION
)

data class NECreateRoomOptions(
    val enableRecord: Boolean = false,
    val enableLive: Boolean = false,
    val enableRtc: Boolean = true,
    val enableChatroom: Boolean = true,
    val enableWhiteboard: Boolean = false
)

/**
 * role has no default and must be given, while avatar, password and crossAppAuthorization may be
 * left null.
 */
data class NEJoinRoomParams(
    val roomUuid: String,
    val userName: String,
    val avatar: String? = null,
    val role: String,
    val password: String? = null,
    val crossAppAuthorization: NECrossAppAuthorization? = null,
    val initialProperties: Map<String, String> = mapOf()
)

class NEJoinRoomOptions {
    /**
     * Unlike the immutable data classes around it, this option is mutable and starts false.
     */
    var enableMyAudioDeviceOnJoinRtc: Boolean = false
}

class NEPreviewRoomParams

class NEPreviewRoomOptions

enum class NERoomProfile(val value: Int) { COMMUNICATION(0), LIVE_BROADCASTING(1) }
