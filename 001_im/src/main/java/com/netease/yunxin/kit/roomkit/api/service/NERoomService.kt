/*
 * Creates, joins and previews rooms, and can cancel a join. joinRoom answers with an NERoomContext
 * and createRoom with Unit. getRoomContext looks a room up by uuid and may return null.
 */
package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomContext

interface NERoomService : NEBaseService {
    val previewRoomContext: NEPreviewRoomContext?
    fun cancelJoinRoom(roomUuid: String): Int
    fun createRoom(params: NECreateRoomParams, options: NECreateRoomOptions, callback: NECallback<Unit>)
    fun getRoomContext(roomUuid: String): NERoomContext?
    fun joinRoom(params: NEJoinRoomParams, options: NEJoinRoomOptions, callback: NECallback<NERoomContext>)
    fun previewRoom(params: NEPreviewRoomParams, options: NEPreviewRoomOptions, callback: NECallback<NEPreviewRoomContext>)
}
