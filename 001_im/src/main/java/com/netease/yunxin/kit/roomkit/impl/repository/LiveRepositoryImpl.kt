/*
 * Forwards the start, stop and update live-stream calls for a room to the remote service. Each
 * call attaches the current appKey and authorization. Each call first switches to the IO
 * dispatcher, so callers may suspend on any thread. The NEResult from the remote call is returned
 * unchanged.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveRepositoryImpl(
  override val authorizationProvider: AuthorizationProvider,
) : LiveRepository,
  AuthorizationProvider by authorizationProvider {
  override suspend fun startLive(roomUuid: String, request: RoomLiveRequest): NEResult<RoomLiveInfo> = withContext(Dispatchers.IO) {
    remote.startLive(
      appKey, authorization, roomUuid, request
    )
  }

  override suspend fun stopLive(roomUuid: String): NEResult<Unit> = withContext(
    Dispatchers.IO
  ) {
    remote.stopLive(
      appKey, authorization, roomUuid
    )
  }

  override suspend fun updateLive(
    roomUuid: String,
    request: RoomLiveRequest
  ): NEResult<RoomLiveInfo> = withContext(Dispatchers.IO) {
    remote.updateLive(
      appKey, authorization, roomUuid, request
    )
  }
}
