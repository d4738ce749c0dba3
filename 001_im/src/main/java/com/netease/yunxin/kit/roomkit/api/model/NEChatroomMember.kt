/*
 * A chatroom member's display name and avatar, either of which may be null.
 */
package com.netease.yunxin.kit.roomkit.api.model

data class NEChatroomMember(val name: String?, val avatar: String?)
