/*
 * Kinds of member query for fetchChatroomMembers.
 */
package com.netease.yunxin.kit.roomkit.api

enum class NEChatroomMemberQueryType { NORMAL, ONLINE_NORMAL, GUEST_DESC, GUEST_ASC }
