/*
 * Sends custom messages with a command id and text data to one user or to a whole room, and
 * registers listeners for custom messages.
 */
package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback

interface NEMessageChannelService : NEBaseService {
    fun sendCustomMessage(roomUuid: String, userUuid: String, commandId: Int, data: String, callback: NECallback<Unit?>)
    fun sendCustomMessageToRoom(roomUuid: String, commandId: Int, data: String, callback: NECallback<Unit?>)
    /**
     * These overloads add an NECrossAppAuthorization of app key, user and token, which may be
     * null, while the shorter forms omit it.
     */
    fun sendCustomMessage(roomUuid: String, userUuid: String, commandId: Int, data: String, crossAppAuthorization: NECrossAppAuthorization?, callback: NECallback<Unit?>)
    fun sendCustomMessageToRoom(roomUuid: String, commandId: Int, data: String, crossAppAuthorization: NECrossAppAuthorization?, callback: NECallback<Unit?>)
    fun addMessageChannelListener(listener: NEMessageChannelListener)
    fun removeMessageChannelListener(listener: NEMessageChannelListener)
}
