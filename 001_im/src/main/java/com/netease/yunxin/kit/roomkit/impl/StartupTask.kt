/*
 * Starts room processing. It applies the first snapshot if one was given, then suspends for one
 * millisecond. Next it subscribes to network status, room, auth and IM events in that order. Only
 * when no snapshot was given does it fetch one tagged "initial", after all subscriptions are in
 * place.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import kotlinx.coroutines.delay

/** 启动：先应用首个快照，再开始监听各类事件；没有首个快照时主动拉取 */
internal class StartupTask(
  private val firstSnapshotResult: RoomSnapshotResult?,
  private val roomContext: RoomContextImpl,
) {
  suspend operator fun invoke() {
    if (firstSnapshotResult != null) {
      roomContext.updateRoomData(firstSnapshotResult, false)
    }
    delay(1L)
    roomContext.handleNetworkStatusEvents(true)
    roomContext.startListeningRoomEvents()
    roomContext.handleAuthEvents(true)
    roomContext.handleImEvents(true)
    if (firstSnapshotResult == null) {
      roomContext.fetchSnapshot("initial")
    }
  }
}
