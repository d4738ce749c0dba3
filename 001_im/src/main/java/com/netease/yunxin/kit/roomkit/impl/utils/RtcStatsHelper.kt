/*
 * Holds one room's RTC statistics listeners in a registry. Callers add and remove them one at a
 * time, and stopListeningRtcStatsEvent drops them all at once.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.impl.model.RoomData

/** Keeps a room's RTC statistics listeners until the room stops listening. */
internal class RtcStatsHelper(private val roomData: RoomData) {

    /**
     * Each helper has its own registry, so the listeners of different rooms are kept apart.
     */
    private val listeners = ListenerRegistry<NERoomRtcStatsListener>()

    fun addRtcStatsListener(listener: NERoomRtcStatsListener) = listeners.addListener(listener)

    fun removeRtcStatsListener(listener: NERoomRtcStatsListener) = listeners.removeListener(listener)

    fun stopListeningRtcStatsEvent() = listeners.clear()
}
