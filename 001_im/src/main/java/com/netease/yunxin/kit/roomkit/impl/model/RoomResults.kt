/*
 * Describes the shapes Gson fills from the room server's answers: a new room's id and name, a
 * template's roles and stream rules, a room with its properties, and its members with their
 * streams and properties. A join answer pairs a RoomDetail with the caller's JoinMember, while a
 * snapshot pairs the same RoomDetail with a list of RoomMember and a sequence number. Properties
 * are split into the keys the kit reads by name and a free-form extraProperties map whose values
 * carry a value string and a time.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.whiteboard.model.NEWbAuth

/* Room server answers (read with Gson). */

data class CreateRoomResult(val roomUuid: String?, val roomName: String?)

/**
 * The stream rules sit three levels down, at permissions.member.streams, with one class for each
 * JSON level.
 */
data class RoomTemplateResult(val roles: List<NERoomRole>, val permissions: TemplatePermissions)

data class TemplatePermissions(val member: MemberPermissions)

data class MemberPermissions(val streams: PermissionStreams)

/** Which roles may publish each stream. */
data class PermissionStreams(
    val audio: StreamPermission,
    val video: StreamPermission?,
    val subVideo: StreamPermission?
)

/**
 * Holds role names as plain strings, unlike the NERoomRole objects that RoomTemplateResult and
 * NERoomTemplate hold.
 */
data class StreamPermission(val roles: List<String>)

data class NERoomTemplate(val roles: List<NERoomRole>)

/**
 * time is 0 when the kit builds a value in Kotlin without giving one.
 */
data class NERoomPropertyValue(val value: String, val time: Long = 0)

data class PropertyValue(val value: String?)

data class ChatroomInfo(val chatroomId: String?)

data class RtcInfo(val startTime: Long?)

data class SipInfo(val sipCid: String?)

data class RoomSeatInfo(val seatCount: Int, val applyMode: Int, val inviteMode: Int)

/** The room's own properties plus the ones the kit reads by name. */
data class RoomProperties(
    val chatroom: ChatroomInfo? = null,
    val rtc: RtcInfo? = null,
    val sip: SipInfo? = null,
    val roomSeat: RoomSeatInfo? = null,
    var live: RoomLiveInfo? = null,
    val wbSharingUuid: PropertyValue? = null,
    val extraProperties: Map<String, NERoomPropertyValue>? = null
)

/**
 * Every field but roomUuid is nullable or defaulted, and properties starts as an empty
 * RoomProperties rather than null. remainingSeconds is a Double, so it can hold fractions of a
 * second.
 */
data class RoomDetail(
    val roomUuid: String,
    val roomName: String?,
    val password: String? = null,
    val livePassword: String? = null,
    val rtcCid: String? = null,
    val remainingSeconds: Double? = null,
    val properties: RoomProperties = RoomProperties()
)

data class MemberStates(val isInRtcChannel: Boolean = false, val isInChatroom: Boolean = false)

data class MemberProperties(
    val states: MemberStates? = null,
    val extraProperties: Map<String, NERoomPropertyValue>? = null
)

data class StreamState(val value: Int)

data class MemberStreams(
    val audio: StreamState? = null,
    val video: StreamState? = null,
    val subVideo: StreamState? = null
) {
    // Each flag is true only when the state value is exactly 1. A missing stream or any other
    // value counts as off: StreamState(1) gives true, while StreamState(0) or null gives false.
    val isAudioOn: Boolean get() = audio?.value == 1
    val isVideoOn: Boolean get() = video?.value == 1
    val isSubVideoOn: Boolean get() = subVideo?.value == 1
}

/**
 * clientType is "UNKNOWN" and streams and properties are empty objects when the kit builds a
 * member without them.
 */
data class RoomMember(
    val userUuid: String,
    val userName: String,
    val userIcon: String? = null,
    val role: String,
    val rtcUid: String? = null,
    val clientType: String = "UNKNOWN",
    val streams: MemberStreams = MemberStreams(),
    val properties: MemberProperties = MemberProperties()
)

/**
 * Has RoomMember's fields plus rtcToken, rtcKey and wbAuth, which RoomMember does not have. A
 * JoinRoomResult carries one of these for the joining user.
 */
data class JoinMember(
    val userUuid: String,
    val userName: String,
    val userIcon: String? = null,
    val role: String,
    val rtcUid: String? = null,
    val rtcToken: String? = null,
    val rtcKey: String? = null,
    val wbAuth: NEWbAuth? = null,
    val clientType: String = "UNKNOWN",
    val streams: MemberStreams = MemberStreams(),
    val properties: MemberProperties = MemberProperties()
)

data class JoinRoomResult(val room: RoomDetail, val member: JoinMember)

data class RoomSnapshot(val room: RoomDetail, val members: List<RoomMember>)

data class RoomSnapshotResult(val sequence: Int, val snapshot: RoomSnapshot)
