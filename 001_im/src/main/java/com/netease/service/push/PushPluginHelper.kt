/*
 * Exposes AppPushContentProvider.getPushPayload to Java as a static call on the same message.
 */
package com.netease.service.push

import com.netease.nimlib.sdk.msg.model.IMMessage

object PushPluginHelper {
    @JvmStatic
    fun getPushPayload(msg: IMMessage): Map<String, Any> {
        return AppPushContentProvider.getPushPayload(msg)
    }
}
