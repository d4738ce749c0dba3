package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.Flow

/** Room events from the IM channels, shared by all rooms. */
interface RoomEventsRepository : BaseRepository {
    val roomEvents: Flow<RoomEvent>
}
