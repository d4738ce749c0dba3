/*
 * Models the events the room server pushes and turns their JSON text into typed objects.
 * RoomEventFactory parses the text, reads cmd and asks RoomEventDeserializer for the class mapped
 * to it. Gson then fills that class from the same JSON object. An unknown cmd, a missing cmd,
 * empty text and malformed JSON all end in null. Events that carry a sequence, snapshot and
 * operator extend SequenceRoomEvent; RoomClosedEvent and CustomMessageEvent do not.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.JsonParser
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.repository.GsonBuilder
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/* Room events pushed by the room server (IM pass-through or chatroom custom message), one JSON
 * object each: {"cmd": n, "roomUuid": ..., "appKey": ..., "sequence": ..., "detail"|"data": ...}. */

open class RoomEvent(val cmd: Int = 0, val roomUuid: String = "", val appKey: String? = null)

/**
 * Base class for ordered events. Its three fields hold whatever the parsed JSON supplies.
 */
open class SequenceRoomEvent : RoomEvent() {
    val sequence: Int = 0
    val snapshot: String? = null
    val operatorUuid: String? = null
}

/**
 * rtcUid is optional, since a member reference may name only the user.
 */
data class MemberRef(val userUuid: String, val rtcUid: String? = null)

data class LeaveReason(val type: String?, val deviceId: String?)

/**
 * Like MemberRef, but it may also carry why the member left, including the device.
 */
data class LeaveMember(val userUuid: String, val rtcUid: String? = null, val reason: LeaveReason? = null)

class ReasonDetail(val reason: String)
class KeyDetail(val key: String)
class RoomPropertiesDetail(val properties: RoomProperties)
class MemberPropertiesDetail(val operated: MemberRef, val properties: MemberProperties)
class MemberKeyDetail(val operated: MemberRef, val key: String)
class MembersJoinDetail(val members: List<RoomMember>)
/**
 * Lists several leaving members plus the operator reference.
 */
class MembersLeaveDetail(val members: List<LeaveMember>, val operator: MemberRef)
class MembersDetail(val members: List<MemberRef>)
/**
 * Carries the affected member, who made the change and the member's updated streams.
 */
class StreamUpdateDetail(val member: MemberRef, val operator: MemberRef, val streams: MemberStreams)
/**
 * A delete names a single stream type instead of a full stream set.
 */
class StreamDeleteDetail(val member: MemberRef, val operator: MemberRef, val streamType: String)
class MemberDetail(val member: MemberRef)
class RoleChangeDetail(val member: MemberRef, val role: String)
class NameChangeDetail(val member: MemberRef, val userName: String)

/**
 * Carries no sequence.
 */
class RoomClosedEvent(val detail: ReasonDetail) : RoomEvent()
class RoomPropertyUpdateEvent(val detail: RoomPropertiesDetail) : SequenceRoomEvent()
class RoomPropertyDeleteEvent(val detail: KeyDetail) : SequenceRoomEvent()
class MemberPropertyUpdateEvent(val detail: MemberPropertiesDetail) : SequenceRoomEvent()
class MemberPropertyDeleteEvent(val detail: MemberKeyDetail) : SequenceRoomEvent()
class MemberJoinRoomEvent(val detail: MembersJoinDetail) : SequenceRoomEvent()
class MemberLeaveRoomEvent(val detail: MembersLeaveDetail) : SequenceRoomEvent()
class MemberJoinChatroomEvent(val detail: MembersDetail) : SequenceRoomEvent()
class MemberLeaveChatroomEvent(val detail: MembersDetail) : SequenceRoomEvent()
class MemberJoinRtcChannelEvent(val detail: MembersDetail) : SequenceRoomEvent()
class MemberLeaveRtcChannelEvent(val detail: MembersDetail) : SequenceRoomEvent()
class MemberStreamUpdateEvent(val detail: StreamUpdateDetail) : SequenceRoomEvent()
class MemberStreamDeleteEvent(val detail: StreamDeleteDetail) : SequenceRoomEvent()
class MemberStreamResetEvent(val detail: MemberDetail) : SequenceRoomEvent()
class MemberRoleChangeEvent(val detail: RoleChangeDetail) : SequenceRoomEvent()
class MemberNameChangeEvent(val detail: NameChangeDetail) : SequenceRoomEvent()
/**
 * Reads its payload from data rather than detail, and that payload may be null.
 */
class RoomLiveChangeMessageEvent(val data: RoomLiveInfo?) : SequenceRoomEvent()
/**
 * data is typed Any, so Gson decides its shape from the JSON content.
 */
class CustomMessageEvent(val data: Any) : RoomEvent()

/** The event type of each cmd. */
object RoomEventDeserializer {
    /** Custom messages sent with sendCustomMessage carry their command id as cmd. */
    val MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE = 1000..Int.MAX_VALUE

    // Example: cmd 33 gives MemberNameChangeEvent, and cmds 98 and 99 both give
    // CustomMessageEvent.
    private val types = mapOf(
        10 to MemberJoinRoomEvent::class.java,
        11 to MemberLeaveRoomEvent::class.java,
        12 to MemberJoinRtcChannelEvent::class.java,
        13 to MemberLeaveRtcChannelEvent::class.java,
        14 to MemberJoinChatroomEvent::class.java,
        15 to MemberLeaveChatroomEvent::class.java,
        20 to MemberStreamUpdateEvent::class.java,
        21 to MemberStreamDeleteEvent::class.java,
        22 to MemberStreamResetEvent::class.java,
        30 to MemberPropertyUpdateEvent::class.java,
        31 to MemberPropertyDeleteEvent::class.java,
        32 to MemberRoleChangeEvent::class.java,
        33 to MemberNameChangeEvent::class.java,
        40 to RoomPropertyUpdateEvent::class.java,
        41 to RoomPropertyDeleteEvent::class.java,
        50 to RoomClosedEvent::class.java,
        60 to RoomLiveChangeMessageEvent::class.java,
        98 to CustomMessageEvent::class.java,
        99 to CustomMessageEvent::class.java
    )

    // Fixed cmds are checked first. Otherwise any cmd of 1000 or more becomes CustomMessageEvent,
    // and anything else, such as 70 or 500, gives null.
    fun typeOf(cmd: Int): Class<out RoomEvent>? =
        types[cmd] ?: CustomMessageEvent::class.java.takeIf { cmd in MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE }
}

object RoomEventFactory {
    private const val TAG = "RoomEventFactory"

    /** Null for text that is no room event. */
    fun parseEvent(raw: String?): RoomEvent? {
        // Null or empty text returns null before any parsing.
        if (raw.isNullOrEmpty()) return null
        // runCatching also catches JSON that is not an object (asJsonObject throws) and Gson
        // mapping errors. These are logged and give null.
        return runCatching {
            val obj = JsonParser.parseString(raw).asJsonObject
            // Because runCatching is inline, these returns leave parseEvent itself. A missing or
            // unmapped cmd yields null with no log entry.
            val type = RoomEventDeserializer.typeOf(obj["cmd"]?.asInt ?: return null) ?: return null
            GsonBuilder.gson.fromJson(obj, type)
        }.onFailure { RoomLog.e(TAG, "parse room event error: $it") }.getOrNull()
    }

    /** Chatroom custom messages carry the same event text as their attachment. */
    fun parseEventFromChatroomChannel(attachStr: String?): RoomEvent? = parseEvent(attachStr)
}
