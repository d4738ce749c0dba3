/*
 * Chatroom event kinds: UNDEFINED, ENTER and EXIT.
 */
package com.netease.yunxin.kit.roomkit.api

enum class NERoomChatEventType { UNDEFINED, ENTER, EXIT }
