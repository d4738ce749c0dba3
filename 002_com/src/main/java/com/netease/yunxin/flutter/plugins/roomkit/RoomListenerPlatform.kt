/*
 * Forwards room events from the roomkit SDK to the Flutter side over the Pigeon channel. Each SDK
 * callback builds one event object, stamps it with this room's uuid, and calls the matching method
 * on the event sink. A null sink silently drops every event, because each call uses a safe call.
 * Most events are sent fire-and-forget with a shared no-op reply. The whiteboard file chooser is
 * the exception: it waits for Dart's answer and passes it back to the SDK callback.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.net.Uri
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.CommonEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.LocalVolumeEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.MemberRoleChangeEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.MemberToggleEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.MemberVolumeInfo
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.MembersEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.PropertyEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RoomEventSink
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RoomMessageEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RoomToggleEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RtcVirtualBackgroundSourceEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RtcVolumeEvent
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.WhiteboardShowFileChooserTypeEvent
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomListenerAdapter
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.api.NEValueCallback
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo
import java.io.File

/**
 * One instance serves one room, because roomUuid is fixed at construction and copied into every
 * event, so Dart can route events when several rooms are open.
 */
class RoomListenerPlatform(
    private val roomUuid: String,
    private val eventSink: RoomEventSink?
) : NERoomListenerAdapter() {

    /**
     * Shared by every fire-and-forget event, so whatever Dart returns for those calls is discarded
     * and never reaches the SDK.
     */
    private val reply: RoomEventSink.Reply<Void?> = RoomEventSink.Reply<Void?> {}

    /**
     * Only the new role and the member's uuid are sent; oldRole is dropped, so Dart must keep the
     * previous role itself if it needs the transition.
     */
    override fun onMemberRoleChanged(member: NERoomMember, oldRole: NERoomRole, newRole: NERoomRole) {
        eventSink?.onMemberRoleChanged(
            MemberRoleChangeEvent.Builder()
                .setRoomUuid(roomUuid)
                .setRole(mapToRoomRole(newRole))
                .setUserUuid(member.uuid)
                .build(),
            reply
        )
    }

    /**
     * The new name goes in the generic sArg1 string slot of CommonEvent rather than a named field;
     * Dart must read it from there.
     */
    override fun onMemberNameChanged(member: NERoomMember, name: String) {
        eventSink?.onMemberNameChanged(
            CommonEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUserUuid(member.uuid)
                .setSArg1(name)
                .build(),
            reply
        )
    }

    /**
     * Joins carry full member records built by mapToRoomMember, while the leave and channel events
     * below carry only uuids; an empty list still sends an event with no members.
     */
    override fun onMemberJoinRoom(members: List<NERoomMember>) {
        eventSink?.onMemberJoinRoom(
            MembersEvent.Builder()
                .setRoomUuid(roomUuid)
                .setMembers(members.map { mapToRoomMember(it) })
                .build(),
            reply
        )
    }

    /**
     * Only uuids are sent, so Dart must look up the departing members in its own state before
     * removing them.
     */
    override fun onMemberLeaveRoom(members: List<NERoomMember>) {
        eventSink?.onMemberLeaveRoom(
            MembersEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUuids(members.map { it.uuid })
                .build(),
            reply
        )
    }

    /**
     * The end reason crosses the channel as a string from stringifyRoomEndReason, not as a number.
     */
    override fun onRoomEnded(reason: NERoomEndReason) {
        eventSink?.onRoomEnd(roomUuid, stringifyRoomEndReason(reason), reply)
    }

    /**
     * The RTC channel and chatroom join and leave events below share this uuid-only MembersEvent
     * shape; Dart tells them apart only by which sink method is called.
     */
    override fun onMemberJoinRtcChannel(members: List<NERoomMember>) {
        eventSink?.onMemberJoinRtcChannel(
            MembersEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUuids(members.map { it.uuid })
                .build(),
            reply
        )
    }

    override fun onMemberLeaveRtcChannel(members: List<NERoomMember>) {
        eventSink?.onMemberLeaveRtcChannel(
            MembersEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUuids(members.map { it.uuid })
                .build(),
            reply
        )
    }

    /**
     * The Int code is widened to Long because Pigeon carries integers as Long on the Java side.
     */
    override fun onRtcChannelError(code: Int) {
        eventSink?.onRtcChannelError(
            CommonEvent.Builder()
                .setRoomUuid(roomUuid)
                .setArg1(code.toLong())
                .build(),
            reply
        )
    }

    override fun onMemberJoinChatroom(members: List<NERoomMember>) {
        eventSink?.onMemberJoinChatroom(
            MembersEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUuids(members.map { it.uuid })
                .build(),
            reply
        )
    }

    override fun onMemberLeaveChatroom(members: List<NERoomMember>) {
        eventSink?.onMemberLeaveChatroom(
            MembersEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUuids(members.map { it.uuid })
                .build(),
            reply
        )
    }

    /**
     * The SDK reports mute, but the event reports on, so the flag is inverted: mute = true sends
     * isOn = false. A null operateBy sends a null operateUuid.
     */
    override fun onMemberAudioMuteChanged(member: NERoomMember, mute: Boolean, operateBy: NERoomMember?) {
        eventSink?.onMemberAudioMuteChanged(
            MemberToggleEvent.Builder()
                .setRoomUuid(roomUuid)
                .setOperateUuid(operateBy?.uuid)
                .setUserUuid(member.uuid)
                .setIsOn(!mute)
                .build(),
            reply
        )
    }

    /**
     * Same inversion as audio: a muted video is sent as isOn = false.
     */
    override fun onMemberVideoMuteChanged(member: NERoomMember, mute: Boolean, operateBy: NERoomMember?) {
        eventSink?.onMemberVideoMuteChanged(
            MemberToggleEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUserUuid(member.uuid)
                .setOperateUuid(operateBy?.uuid)
                .setIsOn(!mute)
                .build(),
            reply
        )
    }

    /**
     * Not inverted, unlike the mute events: isSharing = true sends isOn = true.
     */
    override fun onMemberScreenShareStateChanged(member: NERoomMember, isSharing: Boolean, operateBy: NERoomMember?) {
        eventSink?.onMemberScreenShareStateChanged(
            MemberToggleEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUserUuid(member.uuid)
                .setOperateUuid(operateBy?.uuid)
                .setIsOn(isSharing)
                .build(),
            reply
        )
    }

    /**
     * Each message is converted by mapToRoomMessage, and the whole batch goes in one event.
     */
    override fun onReceiveChatroomMessages(messages: List<NERoomChatMessage>) {
        eventSink?.onReceiveChatroomMessages(
            RoomMessageEvent.Builder()
                .setRoomUuid(roomUuid)
                .setMessages(messages.map { mapToRoomMessage(it) })
                .build(),
            reply
        )
    }

    /**
     * The reason code is widened to Long and sent in arg1.
     */
    override fun onAudioMixingStateChanged(reason: Int) {
        eventSink?.onAudioMixingStateChanged(
            CommonEvent.Builder()
                .setRoomUuid(roomUuid)
                .setArg1(reason.toLong())
                .build(),
            reply
        )
    }

    /**
     * Progress is split across the two numeric slots. For example, 512 of 2048 bytes sends arg1 =
     * 512 and arg2 = 2048, with the message uuid in sArg1.
     */
    override fun onChatroomMessageAttachmentProgress(messageUuid: String, transferred: Long, total: Long) {
        eventSink?.onChatroomMessageAttachmentProgress(
            CommonEvent.Builder()
                .setRoomUuid(roomUuid)
                .setSArg1(messageUuid)
                .setArg1(transferred)
                .setArg2(total)
                .build(),
            reply
        )
    }

    /**
     * The SDK's onMemberWhiteboardStateChanged is sent under the sink method named
     * onMemberWhiteboardShareStateChanged.
     */
    override fun onMemberWhiteboardStateChanged(member: NERoomMember, isSharing: Boolean, operateBy: NERoomMember?) {
        eventSink?.onMemberWhiteboardShareStateChanged(
            MemberToggleEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUserUuid(member.uuid)
                .setOperateUuid(operateBy?.uuid)
                .setIsOn(isSharing)
                .build(),
            reply
        )
    }

    /**
     * The code goes in arg1 and the message text in sArg1.
     */
    override fun onWhiteboardError(code: Int, message: String) {
        eventSink?.onWhiteboardError(
            CommonEvent.Builder()
                .setRoomUuid(roomUuid)
                .setArg1(code.toLong())
                .setSArg1(message)
                .build(),
            reply
        )
    }

    /**
     * The enum's numeric value is sent, so Dart must use the same numbering for live states.
     */
    override fun onRoomLiveStateChanged(state: NERoomLiveState) {
        eventSink?.onRoomLiveStateChanged(
            CommonEvent.Builder()
                .setRoomUuid(roomUuid)
                .setArg1(state.value.toLong())
                .build(),
            reply
        )
    }

    /**
     * The only event whose reply carries data back. The SDK callback is completed from inside
     * Dart's reply, so if the sink is null the callback is never invoked.
     */
    override fun onWhiteboardShowFileChooser(types: Array<String>, callback: NEValueCallback<Array<Uri>?>) {
        eventSink?.onWhiteboardShowFileChooser(
            WhiteboardShowFileChooserTypeEvent.Builder()
                .setRoomUuid(roomUuid)
                .setTypes(types.toMutableList())
                .build()
        ) { path ->
            val uris: Array<Uri>? = if (path == null) {
                // A null path from Dart is passed to the SDK as a null array.
                null
            } else {
                arrayOf(Uri.fromFile(File(path)))
            }

            // Invoked once each time Dart replies, after converting the path.
            callback.onReceiveValue(uris)
        }
    }

    /**
     * The whole changed map is sent as one event, with no member uuid, which marks it as
     * room-level.
     */
    override fun onRoomPropertiesChanged(properties: Map<String, String>) {
        eventSink?.onRoomPropertiesChanged(
            PropertyEvent.Builder()
                .setRoomUuid(roomUuid)
                .setProperties(properties)
                .build(),
            reply
        )
    }

    /**
     * Uses the same PropertyEvent shape as changes; only the sink method distinguishes a deletion.
     */
    override fun onRoomPropertiesDeleted(properties: Map<String, String>) {
        eventSink?.onRoomPropertiesDeleted(
            PropertyEvent.Builder()
                .setRoomUuid(roomUuid)
                .setProperties(properties)
                .build(),
            reply
        )
    }

    /**
     * Member-level property events add the member's uuid, unlike the room-level ones above.
     */
    override fun onMemberPropertiesChanged(member: NERoomMember, properties: Map<String, String>) {
        eventSink?.onMemberPropertiesChanged(
            PropertyEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUserUuid(member.uuid)
                .setProperties(properties)
                .build(),
            reply
        )
    }

    override fun onMemberPropertiesDeleted(member: NERoomMember, properties: Map<String, String>) {
        eventSink?.onMemberPropertiesDeleted(
            PropertyEvent.Builder()
                .setRoomUuid(roomUuid)
                .setUserUuid(member.uuid)
                .setProperties(properties)
                .build(),
            reply
        )
    }

    /**
     * The lock flag is carried in the generic isOn field of RoomToggleEvent.
     */
    override fun onRoomLockStateChanged(isLocked: Boolean) {
        eventSink?.onRoomLockStateChanged(
            RoomToggleEvent.Builder()
                .setRoomUuid(roomUuid)
                .setIsOn(isLocked)
                .build(),
            reply
        )
    }

    /**
     * The SDK's remote-volume callback is sent as onRtcAudioVolumeIndication. The total and each
     * per-member volume are widened to Long, and an empty volumes list sends an event with no
     * entries.
     */
    override fun onRtcRemoteAudioVolumeIndication(volumes: List<NEMemberVolumeInfo>, totalVolume: Int) {
        eventSink?.onRtcAudioVolumeIndication(
            RtcVolumeEvent.Builder()
                .setRoomUuid(roomUuid)
                .setTotalVolume(totalVolume.toLong())
                .setVolumes(volumes.map {
                    // Each SDK volume entry is copied field by field into the Pigeon
                    // MemberVolumeInfo.
                    MemberVolumeInfo.Builder()
                        .setUserUuid(it.userUuid)
                        .setVolume(it.volume.toLong())
                        .build()
                }.toList())
                .build(),
            reply
        )
    }

    /**
     * The local volume is sent separately from remote volumes, with vadFlag carried in the
     * enableVad field.
     */
    override fun onRtcLocalAudioVolumeIndication(volume: Int, vadFlag: Boolean) {
        eventSink?.onLocalAudioVolumeIndicationwithVad(
            LocalVolumeEvent.Builder()
                .setRoomUuid(roomUuid)
                .setVolume(volume.toLong())
                .setEnableVad(vadFlag)
                .build(),
            reply
        )
    }

    /**
     * The device is sent by its ordinal, its declaration position in NEAudioOutputDevice.
     * Reordering that enum changes the numbers Dart receives.
     */
    override fun onRtcAudioOutputDeviceChanged(device: NEAudioOutputDevice) {
        eventSink?.onRtcAudioOutputDeviceChanged(
            CommonEvent.Builder()
                .setRoomUuid(roomUuid)
                .setArg1(device.ordinal.toLong())
                .build(),
            reply
        )
    }

    override fun onRtcRecvSEIMsg(uuid: String?, seiMsg: String) {
        // not implemented
    }

    /**
     * Both the enabled flag and the reason code are sent, with the reason widened to Long.
     */
    override fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
        eventSink?.onRtcVirtualBackgroundSourceEnabled(
            RtcVirtualBackgroundSourceEvent.Builder()
                .setRoomUuid(roomUuid)
                .setEnabled(enabled)
                .setReason(reason.toLong())
                .build(),
            reply
        )
    }
}
