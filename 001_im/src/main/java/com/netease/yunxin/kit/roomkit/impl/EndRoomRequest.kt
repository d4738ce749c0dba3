/*
 * Ends the room on the server through the room repository; when forced, first shuts down the local
 * context with a self-leave reason.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

internal suspend fun RoomContextImpl.endRoomRequest(isForce: Boolean): NEResult<Unit> {
    if (isForce) {
        shutdown(NERoomEndReason.LEAVE_BY_SELF)
    }
    return roomRepository.endRoom(roomUuid)
}
