/*
 * Declares the events a room reports to the app: member role, name and property changes; joins and
 * leaves in the room, the RTC channel and the chatroom; mute and sharing state; chat messages;
 * whiteboard, live, lock and room property changes; and RTC audio and device events. Since each
 * body is empty, an implementer overrides just the events it handles.
 */
package com.netease.yunxin.kit.roomkit.api

import android.net.Uri
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo

/** Room events; every event has an empty default. */
interface NERoomListener {
    fun onMemberRoleChanged(member: NERoomMember, oldRole: NERoomRole, newRole: NERoomRole) {}
    fun onMemberNameChanged(member: NERoomMember, name: String) {}
    fun onMemberPropertiesChanged(member: NERoomMember, properties: Map<String, String>) {}
    fun onMemberPropertiesDeleted(member: NERoomMember, properties: Map<String, String>) {}
    /**
     * Join and leave events take a list, so one call can cover several members.
     */
    fun onMemberJoinRoom(members: List<NERoomMember>) {}
    fun onMemberLeaveRoom(members: List<NERoomMember>) {}
    fun onRoomEnded(reason: NERoomEndReason) {}
    /**
     * MemberRtcInOutNotifier calls this pair, and MemberChatroomInOutNotifier calls the chatroom
     * pair, each with a one-member list.
     */
    fun onMemberJoinRtcChannel(members: List<NERoomMember>) {}
    fun onMemberLeaveRtcChannel(members: List<NERoomMember>) {}
    fun onRtcChannelError(code: Int) {}
    fun onRtcDisconnect(reason: Int) {}
    fun onMemberJoinChatroom(members: List<NERoomMember>) {}
    fun onMemberLeaveChatroom(members: List<NERoomMember>) {}
    /**
     * operateBy is nullable, so a mute change may arrive without the member who made it.
     */
    fun onMemberAudioMuteChanged(member: NERoomMember, mute: Boolean, operateBy: NERoomMember?) {}
    fun onMemberVideoMuteChanged(member: NERoomMember, mute: Boolean, operateBy: NERoomMember?) {}
    fun onMemberScreenShareStateChanged(member: NERoomMember, isSharing: Boolean, operateBy: NERoomMember?) {}
    fun onMemberWhiteboardStateChanged(member: NERoomMember, isSharing: Boolean, operateBy: NERoomMember?) {}
    fun onReceiveChatroomMessages(messages: List<NERoomChatMessage>) {}
    fun onChatroomMessageAttachmentProgress(messageUuid: String, transferred: Long, total: Long) {}
    fun onWhiteboardError(code: Int, message: String) {}
    /**
     * The app answers through callback with the chosen Uris, or with null.
     */
    fun onWhiteboardShowFileChooser(types: Array<String>, callback: NEValueCallback<Array<Uri>?>) {}
    /**
     * RoomLiveStateNotifier calls this with its event's new state, and RoomLockStateNotifier calls
     * onRoomLockStateChanged the same way.
     */
    fun onRoomLiveStateChanged(state: NERoomLiveState) {}
    fun onRoomPropertiesChanged(properties: Map<String, String>) {}
    fun onRoomPropertiesDeleted(properties: Map<String, String>) {}
    fun onRoomLockStateChanged(isLocked: Boolean) {}
    fun onMyObserverRoleChanged() {}
    fun onRtcRemoteAudioVolumeIndication(volumes: List<NEMemberVolumeInfo>, totalVolume: Int) {}
    fun onRtcLocalAudioVolumeIndication(volume: Int, vadFlag: Boolean) {}
    fun onRtcAudioOutputDeviceChanged(device: NEAudioOutputDevice) {}
    fun onRtcRecvSEIMsg(uuid: String?, seiMsg: String) {}
    fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {}
    fun onAudioMixingStateChanged(reason: Int) {}
    fun onAudioEffectFinished(effectId: Int) {}
    fun onAudioEffectTimestampUpdate(effectId: Long, timeStampMS: Long) {}
}

/**
 * An open class whose events are all already empty, for callers that extend a class rather than
 * implement the interface.
 */
open class NERoomListenerAdapter : NERoomListener
