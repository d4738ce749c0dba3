/*
 * A joined room: read-only state such as members, properties and lock status, controllers for
 * chat, whiteboard, RTC, live and seats, and asynchronous actions that report through
 * NECallback<Unit>. The whiteboard and live controllers only expose whether they are supported.
 * The seat controller also registers listeners.
 */
package com.netease.yunxin.kit.roomkit.api

/** A joined room: its members, properties and controllers. */
interface NERoomContext {
    val roomUuid: String
    /**
     * Nullable, unlike roomUuid.
     */
    val roomName: String?
    val password: String?
    val remainingSeconds: Double?
    val sipCid: String?
    val rtcStartTime: Long
    val isRoomLocked: Boolean
    val localMember: NERoomMember
    val remoteMembers: List<NERoomMember>
    /**
     * Keys and values are both strings, so callers encode any structured value themselves.
     */
    val roomProperties: Map<String, String>
    val chatController: NERoomChatController
    val whiteboardController: NERoomWhiteboardController
    val rtcController: NERoomRtcController
    val liveController: NERoomLiveController
    val seatController: NESeatController

    /**
     * The result can be null, so callers must handle a missing member.
     */
    fun getMember(uuid: String): NERoomMember?
    fun addRoomListener(listener: NERoomListener)
    fun removeRoomListener(listener: NERoomListener)
    fun addRtcStatsListener(listener: NERoomRtcStatsListener)
    fun removeRtcStatsListener(listener: NERoomRtcStatsListener)
    fun changeMemberRole(userUuid: String, role: String, callback: NECallback<Unit>)
    fun handOverMyRole(userUuid: String, callback: NECallback<Unit>)
    fun changeMyName(name: String, callback: NECallback<Unit>)
    fun updateMemberProperty(userUuid: String, key: String, value: String, callback: NECallback<Unit>)
    fun deleteMemberProperty(userUuid: String, key: String, callback: NECallback<Unit>)
    /**
     * associatedUserUuid may be null.
     */
    fun updateRoomProperty(key: String, value: String, associatedUserUuid: String?, callback: NECallback<Unit>)
    fun deleteRoomProperty(key: String, callback: NECallback<Unit>)
    fun kickMemberOut(userUuid: String, callback: NECallback<Unit>)
    fun lockRoom(callback: NECallback<Unit>)
    fun unlockRoom(callback: NECallback<Unit>)
    /**
     * isForce is passed along with the request.
     */
    fun endRoom(isForce: Boolean, callback: NECallback<Unit>)
    fun leaveRoom(callback: NECallback<Unit>)
}

/**
 * Exposes only whether the feature is available.
 */
interface NERoomWhiteboardController {
    val isSupported: Boolean
}

/**
 * Exposes only whether the feature is available.
 */
interface NERoomLiveController {
    val isSupported: Boolean
}

/**
 * Besides isSupported, adds and removes NESeatEventListener instances.
 */
interface NESeatController {
    val isSupported: Boolean
    fun addSeatListener(listener: com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener)
    fun removeSeatListener(listener: com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener)
}
