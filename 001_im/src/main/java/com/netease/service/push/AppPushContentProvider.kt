package com.netease.service.push

import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Builds the payload that vendor pushes carry for a message: the payload already set on it plus
 * the session it belongs to, so that a tap on the push can open that session.
 */
object AppPushContentProvider {
    fun getPushPayload(msg: IMMessage): Map<String, Any> {
        val payload = HashMap<String, Any>()
        msg.pushPayload?.let { payload.putAll(it) }
        msg.sessionId?.let { payload["sessionId"] = it }
        msg.sessionType?.let { payload["sessionType"] = it.name }
        return payload
    }
}
