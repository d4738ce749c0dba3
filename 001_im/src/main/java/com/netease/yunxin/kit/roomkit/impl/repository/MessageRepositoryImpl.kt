/*
 * Sends command messages through the remote message service. Both the single-user call and the
 * whole-room call wrap commandId and data in a P2PMessageRequest. Each call runs on the IO
 * dispatcher with the current appKey and authorization, and returns the remote NEResult as is.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepositoryImpl(override val authorizationProvider: AuthorizationProvider) : MessageRepository, AuthorizationProvider by authorizationProvider {
  override suspend fun sendMessage(roomUuid: String, userUuid: String, commandId: Int, data: String): NEResult<Unit> = withContext(Dispatchers.IO) {
    remote.sendMessage(appKey, authorization, roomUuid, userUuid, P2PMessageRequest(commandId, data))
  }

  override suspend fun sendMessageToRoom(roomUuid: String, commandId: Int, data: String): NEResult<Unit> = withContext(Dispatchers.IO) {
    remote.sendMessageToRoom(appKey, authorization, roomUuid, P2PMessageRequest(commandId, data))
  }
}
