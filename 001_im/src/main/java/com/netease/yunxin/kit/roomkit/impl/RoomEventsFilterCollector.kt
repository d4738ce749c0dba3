/*
 * Passes a value downstream only if it is an event for the current room. Its roomUuid must equal
 * the context's, and its appKey must be null or equal the authorization provider's. The cast
 * throws if T is not a RoomEvent.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.FlowCollector

/** 过滤当前房间事件 */
internal class RoomEventsFilterCollector<T>(
  private val downstream: FlowCollector<T>,
  private val roomContext: RoomContextImpl,
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    val event = value as RoomEvent
    if (
      event.roomUuid == roomContext.roomUuid &&
        (event.appKey == null || event.appKey == roomContext.authorizationProvider.appKey)
    ) {
      downstream.emit(value)
    }
  }
}
