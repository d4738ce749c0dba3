/*
 * Tells whether whiteboard features are available to this member, going by whether the join result
 * gave the member whiteboard credentials. The constructor receives the app key, server config,
 * room data, room listeners and repository, and it keeps them as fields.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomWhiteboardController
import com.netease.yunxin.kit.roomkit.api.model.NEWhiteboardServerConfig
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository

/** The room's whiteboard: available when the server handed this member whiteboard credentials. */
internal class NERoomWhiteboardControllerImpl(
    private val appKey: String,
    private val serverConfig: NEWhiteboardServerConfig?,
    private val joinResult: JoinRoomResult,
    private val roomData: RoomData,
    private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
    private val roomRepository: RoomRepository
) : NERoomWhiteboardController, IDestroyable {

    /**
     * Worked out once, when the object is built. Later changes to the join result do not affect
     * it.
     */
    override val isSupported: Boolean = joinResult.member.wbAuth != null

    override fun destroy() {}
}
