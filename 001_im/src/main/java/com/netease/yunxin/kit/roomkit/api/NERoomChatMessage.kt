package com.netease.yunxin.kit.roomkit.api

/** A chatroom message as listeners receive it. */
interface NERoomChatMessage {
    val messageUuid: String
    val senderUserId: String
    val senderName: String
    val receiverUserIds: List<String>?
    val timestamp: Long
}
