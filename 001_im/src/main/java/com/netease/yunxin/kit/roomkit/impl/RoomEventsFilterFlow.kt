/*
 * Wraps an upstream room event flow so that each collector gets only the events that
 * RoomEventsFilterCollector lets through. A new filter is built for every collection, and no state
 * is kept between collections.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 过滤流被过滤当前房间 */
internal class RoomEventsFilterFlow(
  private val upstream: Flow<RoomEvent>,
  private val roomContext: RoomContextImpl,
) : Flow<RoomEvent> {

  override suspend fun collect(collector: FlowCollector<RoomEvent>) {
    upstream.collect(RoomEventsFilterCollector(collector, roomContext))
  }
}
