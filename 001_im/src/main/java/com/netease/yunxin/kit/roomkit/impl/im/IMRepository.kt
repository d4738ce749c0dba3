/*
 * Defines how the room kit talks to IM: auth events, chatroom message callbacks, the message types
 * it reads, and the repository interface for login, chatroom membership, messaging and attachment
 * transfer. Incoming chatroom messages arrive as lists of IMChatroomMessage subclasses. Callers
 * tell the kinds apart by type, and IMChatroomImageMessage is a subtype of IMChatroomFileMessage.
 * Requests report back through NECallback.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import android.content.Context
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.model.NEIMServerConfig
import com.netease.yunxin.kit.roomkit.impl.repository.BaseRepository

/**
 * Auth states IM reports to IMAuthListener.
 */
enum class IMAuthEvent { LOGGED_IN, LOGGED_OUT, KICK_OUT, FORBIDDEN, ACCOUNT_TOKEN_ERROR }

/**
 * A fun interface, so a Kotlin lambda can be passed wherever an IMAuthListener is expected.
 */
fun interface IMAuthListener {
    fun onIMAuthEvent(evt: IMAuthEvent)
}

interface IMChatroomMessageListener {
    /**
     * Messages are delivered as a batch per chatroom id.
     */
    fun onReceiveIMChatroomMessage(chatroomId: String, messages: List<IMChatroomMessage>)
    /**
     * Reports attachment transfer progress for the message with this uuid, as bytes transferred
     * out of total.
     */
    fun onIMMessageAttachmentProgress(messageUuid: String, transferred: Long, total: Long)
}

/** A chatroom message as the room kit reads it from IM. */
sealed class IMChatroomMessage(
    messageUuid: String,
    val fromNick: String?,
    timeStamp: Long,
    remoteExtension: Map<String, Any>?
) {
    /**
     * The constructor parameters are stored under other names: messageUuid becomes uuid, timeStamp
     * becomes time and remoteExtension becomes senderExtension.
     */
    val uuid: String = messageUuid
    val time: Long = timeStamp
    val senderExtension: Map<String, Any>? = remoteExtension
}

/**
 * text may be null.
 */
class IMChatroomTextMessage(
    messageUuid: String,
    val text: String?,
    fromNick: String?,
    timeStamp: Long,
    remoteExtension: Map<String, Any>?
) : IMChatroomMessage(messageUuid, fromNick, timeStamp, remoteExtension)

/**
 * The attachment stays a raw string. The room kit can parse it as a room event.
 */
class IMChatroomCustomMessage(
    messageUuid: String,
    val attachStr: String?,
    fromNick: String?,
    timeStamp: Long,
    remoteExtension: Map<String, Any>?
) : IMChatroomMessage(messageUuid, fromNick, timeStamp, remoteExtension)

/**
 * This class is open and IMChatroomImageMessage extends it, so an `is IMChatroomFileMessage` check
 * also matches images. In a `when`, the image branch must come first.
 */
open class IMChatroomFileMessage(
    messageUuid: String,
    val displayName: String?,
    val extension: String?,
    val md5: String?,
    val url: String?,
    val size: Long,
    val thumbPath: String?,
    val path: String?,
    fromNick: String?,
    timeStamp: Long,
    remoteExtension: Map<String, Any>?
) : IMChatroomMessage(messageUuid, fromNick, timeStamp, remoteExtension)

/**
 * Adds pixel width and height to the file fields. Every other argument is passed up to the file
 * constructor.
 */
class IMChatroomImageMessage(
    messageUuid: String,
    displayName: String?,
    extension: String?,
    md5: String?,
    url: String?,
    size: Long,
    thumbPath: String?,
    path: String?,
    val width: Int,
    val height: Int,
    fromNick: String?,
    timeStamp: Long,
    remoteExtension: Map<String, Any>?
) : IMChatroomFileMessage(messageUuid, displayName, extension, md5, url, size, thumbPath, path, fromNick, timeStamp, remoteExtension)

/**
 * The IM notification fields are renamed here: type becomes notificationType, fromId becomes
 * fromAccount, targets becomes toAccounts and targetNicks becomes toNicks.
 */
class IMChatroomNotificationMessage(
    messageUuid: String,
    type: NotificationType?,
    fromId: String?,
    fromNick: String?,
    targets: List<String>?,
    targetNicks: List<String>?,
    timeStamp: Long,
    remoteExtension: Map<String, Any>?
) : IMChatroomMessage(messageUuid, fromNick, timeStamp, remoteExtension) {
    val notificationType: NotificationType? = type
    val fromAccount: String? = fromId
    val toAccounts: List<String>? = targets
    val toNicks: List<String>? = targetNicks
}

/** IM as the room kit uses it: login, chatroom and pass-through data. */
interface IMRepository : BaseRepository {
    /**
     * NECallback<in Unit> also accepts callbacks typed for a supertype of Unit, such as
     * NECallback<Any?>.
     */
    fun initialize(context: Context, reuseIM: Boolean, serverConfig: NEIMServerConfig?, callback: NECallback<in Unit>)
    fun login(account: String, token: String, appKey: String, callback: NECallback<in Unit>)
    fun logout()
    fun addAuthListener(listener: IMAuthListener)
    fun removeAuthListener(listener: IMAuthListener)
    fun observePassThroughData(action: ((String) -> Unit)?)
    fun addChatroomMessageListener(listener: IMChatroomMessageListener)
    fun removeChatroomMessageListener(listener: IMChatroomMessageListener)
    fun joinChatroom(chatroomId: String, nick: String?, tags: String?, notifyTags: String?, callback: NECallback<in Unit>?)
    fun leaveChatroom(chatroomId: String)
    fun updateChatroomTags(chatroomId: String, tags: String, notifyTags: String?, callback: NECallback<in Unit>?)
    fun updateMyChatroomInfo(chatroomId: String, nickname: String)
    /**
     * Pages through members by query type, anchor time and a limit. The result arrives as IM
     * ChatRoomMember objects.
     */
    fun fetchChatRoomMembers(chatroomId: String, type: MemberQueryType, anchorTime: Long, limit: Int, callback: NECallback<in List<ChatRoomMember>>?)
    /**
     * receivers and extension are nullable, and the extension map may hold null values.
     */
    fun sendChatroomTextMessage(chatroomId: String, receivers: List<String>?, message: String, extension: Map<String, Any?>?, callback: NECallback<in Unit>?)
    /**
     * Image and file sends take a caller-chosen messageUuid along with a local file path.
     */
    fun sendChatroomImageMessage(chatroomId: String, receivers: List<String>?, messageUuid: String, filePath: String, extension: Map<String, Any?>?, callback: NECallback<in Unit>?)
    fun sendChatroomFileMessage(chatroomId: String, receivers: List<String>?, messageUuid: String, filePath: String, extension: Map<String, Any?>?, callback: NECallback<in Unit>?)
    /**
     * thumb selects the thumbnail rather than the full attachment.
     */
    fun downloadAttachment(messageUuid: String, thumb: Boolean, callback: NECallback<in Unit>?)
    fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<in Unit>?)

    companion object {
        // Read from IMRepositoryV1 on each access.
        val version: String get() = IMRepositoryV1.version
    }
}
