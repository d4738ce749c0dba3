package com.netease.yunxin.kit.roomkit.impl.live

import com.netease.yunxin.kit.roomkit.api.NERoomLiveController
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.repository.LiveRepository

/** The room's live stream: available when the room was created with the live resource. */
internal class LiveControllerImpl(
    private val joinResult: JoinRoomResult,
    private val roomData: RoomData,
    private val liveRepository: LiveRepository
) : NERoomLiveController, IDestroyable {

    override val isSupported: Boolean = joinResult.room.properties.live != null

    override fun destroy() {}
}
