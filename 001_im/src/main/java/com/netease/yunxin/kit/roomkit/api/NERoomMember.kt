package com.netease.yunxin.kit.roomkit.api

/** A member of a room as listeners and callers see it. */
interface NERoomMember {
    val uuid: String
    val name: String
    val avatar: String?
    val role: NERoomRole
    val properties: Map<String, String>
    val isAudioOn: Boolean
    val isVideoOn: Boolean
    val isSharingScreen: Boolean
    val isSharingWhiteboard: Boolean
    val isInRtcChannel: Boolean
    val isInChatroom: Boolean
    val clientType: NEClientType
}
