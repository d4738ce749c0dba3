/*
 * Holds a room's seat listeners and reports whether the room has seats. isSupported is fixed when
 * the controller is built, from whether a RoomSeatInfo was passed. Adding and removing go straight
 * to the registry, and destroy empties it.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NESeatController
import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomSeatInfo
import com.netease.yunxin.kit.roomkit.impl.repository.SeatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The room's seats: available when the room was created with seats; keeps the seat listeners. */
internal class SeatControllerImpl(
    private val roomUuid: String,
    private val roomSeat: RoomSeatInfo?,
    private val chatroomId: String?,
    private val scope: CoroutineScope,
    private val seatRepository: SeatRepository,
    private val roomEvents: Flow<RoomEvent>
) : NESeatController, IDestroyable {

    private val listeners = ListenerRegistry<NESeatEventListener>()

    /**
     * Computed once, so a controller built without RoomSeatInfo stays unsupported for its whole
     * life.
     */
    override val isSupported: Boolean = roomSeat != null

    override fun addSeatListener(listener: NESeatEventListener) = listeners.addListener(listener)

    override fun removeSeatListener(listener: NESeatEventListener) = listeners.removeListener(listener)

    /**
     * Only the listeners are cleared; the scope, repository and event flow passed in are left to
     * whoever owns them.
     */
    override fun destroy() = listeners.clear()
}
