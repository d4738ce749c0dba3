package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.service.NESeatItem

/* Room server request bodies and seat answers (written and read with Gson). */

/** Which room resources the server sets up for a new room. */
data class RoomResources(
    val record: Boolean,
    val live: Boolean,
    val rtc: Boolean,
    val chatroom: Boolean,
    val whiteboard: Boolean,
    val seat: Boolean
)

data class CreateRoomRequestConfig(val resources: RoomResources)

data class CreateRoomRequest(
    val templateId: Int,
    val roomName: String,
    val password: String?,
    val config: CreateRoomRequestConfig,
    val properties: Map<String, Any>
)

data class JoinRoomRequest(
    val userName: String,
    val avatar: String?,
    val role: String,
    val password: String?,
    val properties: Map<String, Any>,
    val userToken: Map<String, Any>
)

data class ChangeMemberInfoRequest(val name: String?, val role: String?)

data class CreateSeatRequest(val seatCount: Int)

/** state: 1 open, -1 closed. */
data class ChangeSeatStateRequest(val seatIndices: List<Int>, val state: Int)

/** action: 1 submit, 2 cancel, 3 reject invitation, 4 accept invitation, 5 leave. */
data class ExecuteUserSeatActionRequest(
    val action: Int,
    val seatIndex: Int? = null,
    val exclusive: Boolean? = null
)

/** action: 1 approve, 2 invite, 3 cancel invitation, 4 reject request, 5 kick. */
data class ExecuteHostSeatActionRequest(
    val action: Int,
    val seatIndex: Int? = null,
    val user: String
)

/** action: 1 appoint, -1 revoke. */
data class AppointSeatManagerRequest(val user: String, val action: Int)

data class SeatInfo(
    val creator: String?,
    val managers: List<String>?,
    val seatItems: List<NESeatItem>?
)

data class SeatRequestItem(val index: Int, val user: String, val userName: String?, val icon: String?)

data class SeatInvitationItem(val index: Int, val user: String, val userName: String?, val icon: String?)
