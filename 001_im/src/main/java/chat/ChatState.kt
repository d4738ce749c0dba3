package chat

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

/** State of a chat session that ChatViewModel publishes (3/4: left or removed from the team, 5: muted). */
data class ChatState(val sessionId: String, val sessionType: SessionTypeEnum, val state: Int)
