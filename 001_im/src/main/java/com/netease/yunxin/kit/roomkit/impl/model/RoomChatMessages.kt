/*
 * Chat messages as the room kit hands them out: one NERoomChatMessage data class per kind (text,
 * custom, image, file and notification). A fixed NERoomMember implementation covers users seen in
 * the chatroom but not among room members. Unlike the IM message classes, image messages here do
 * not extend file messages.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NERoomChatEventType
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole

/**
 * As a data class, equality compares every field, including messageUuid and timestamp.
 */
data class RoomTextMessages(
    override val messageUuid: String,
    override val senderUserId: String,
    override val senderName: String,
    override val receiverUserIds: List<String>?,
    val text: String?,
    override val timestamp: Long
) : NERoomChatMessage

/**
 * attach keeps the custom payload as an unparsed string.
 */
data class RoomCustomMessages(
    override val messageUuid: String,
    override val senderUserId: String,
    override val senderName: String,
    override val receiverUserIds: List<String>?,
    val attach: String?,
    override val timestamp: Long
) : NERoomChatMessage

/**
 * This is not a subtype of RoomFileMessages, so code that handles files must match both types.
 */
data class RoomImageMessages(
    override val messageUuid: String,
    override val senderUserId: String,
    override val senderName: String,
    override val receiverUserIds: List<String>?,
    override val timestamp: Long,
    val displayName: String?,
    val fileExtension: String?,
    val fileMd5: String?,
    val url: String?,
    val size: Long,
    val thumb: String?,
    val path: String?,
    val width: Int,
    val height: Int
) : NERoomChatMessage

/**
 * Same file fields as RoomImageMessages, without width and height.
 */
data class RoomFileMessages(
    override val messageUuid: String,
    override val senderUserId: String,
    override val senderName: String,
    override val receiverUserIds: List<String>?,
    override val timestamp: Long,
    val displayName: String?,
    val fileExtension: String?,
    val fileMd5: String?,
    val url: String?,
    val size: Long,
    val thumb: String?,
    val path: String?
) : NERoomChatMessage

/**
 * from and to are nullable members, and eventType tells what the notification reports.
 */
data class RoomNotificationMessages(
    override val messageUuid: String,
    override val senderUserId: String,
    override val senderName: String,
    override val receiverUserIds: List<String>?,
    override val timestamp: Long,
    val eventType: NERoomChatEventType,
    val from: NERoomMember?,
    val to: List<NERoomMember>?
) : NERoomChatMessage

/** Someone seen in the chatroom but not (known as) a room member. */
data class RoomMemberObserverImpl(val userUuid: String, override val name: String) : NERoomMember {
    /**
     * Identifies the user by the userUuid passed in.
     */
    override val uuid: String get() = userUuid
    override val avatar: String? get() = null
    /**
     * Creates a new role object on every read.
     */
    override val role: NERoomRole get() = NERoomRole("2E57BC78A5854B26AD3C", -1, false, null)
    override val properties: Map<String, String> get() = emptyMap()
    /**
     * All media and sharing flags are fixed at false. Only isInChatroom is true.
     */
    override val isAudioOn: Boolean get() = false
    override val isVideoOn: Boolean get() = false
    override val isSharingScreen: Boolean get() = false
    override val isSharingWhiteboard: Boolean get() = false
    override val isInRtcChannel: Boolean get() = false
    override val isInChatroom: Boolean get() = true
    /**
     * The client type is always reported as UNKNOWN.
     */
    override val clientType: NEClientType get() = NEClientType.UNKNOWN
}
