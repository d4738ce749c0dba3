/*
 * Declares suspend calls that send a command-tagged string to one user or to a whole room. It
 * names RetrofitMessageService as the Retrofit service type behind them.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult

interface MessageRepository : RetrofitRepository<RetrofitMessageService> {

  override val serviceType: Class<RetrofitMessageService>
    get() = RetrofitMessageService::class.java

  suspend fun sendMessage(
    roomUuid: String,
    userUuid: String,
    commandId: Int,
    data: String
  ): NEResult<Unit>

  suspend fun sendMessageToRoom(roomUuid: String, commandId: Int, data: String): NEResult<Unit>
}
