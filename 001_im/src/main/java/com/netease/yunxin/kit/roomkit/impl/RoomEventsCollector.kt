/*
 * Collects room events from a flow and passes each one, in arrival order, to the room context's
 * handleRoomEvents.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RoomEventsCollector(private val roomContext: RoomContextImpl) :
  FlowCollector<RoomEvent> {
  override suspend fun emit(value: RoomEvent) {
    roomContext.handleRoomEvents(value)
  }
}
