/*
 * Sends chatroom text, image and file messages, handles attachment downloads, and joins, lists or
 * leaves the chatroom. Every result comes through an NECallback, which may be null.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NEChatroomMember

interface NERoomChatController {
    val isSupported: Boolean
    fun sendBroadcastTextMessage(message: String, callback: NECallback<Unit>?)
    fun sendDirectTextMessage(userUuid: String, message: String, callback: NECallback<Unit>?)
    fun sendGroupTextMessage(userUuids: List<String>, message: String, callback: NECallback<Unit>?)
    /**
     * A null userUuids list is accepted here. The text calls above require a list or a single
     * user.
     */
    fun sendImageMessage(messageUuid: String, imagePath: String, userUuids: List<String>?, callback: NECallback<Unit>?)
    fun sendFileMessage(messageUuid: String, filePath: String, userUuids: List<String>?, callback: NECallback<Unit>?)
    fun downloadAttachment(messageUuid: String, callback: NECallback<Unit>?)
    fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<Unit>?)
    fun joinChatroom(callback: NECallback<Unit>?)
    /**
     * limit caps how many members the callback receives.
     */
    fun fetchChatroomMembers(type: NEChatroomMemberQueryType, limit: Int, callback: NECallback<List<NEChatroomMember>>?)
    /**
     * The only method with a default argument, so Kotlin callers may leave out the callback.
     */
    fun leaveChatroom(callback: NECallback<Unit>? = null)
}
