package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2

interface LiveRepository : RetrofitRepository<LiveRepository.RetrofitLiveService> {
    override val serviceType: Class<RetrofitLiveService>
        get() = RetrofitLiveService::class.java

    suspend fun startLive(roomUuid: String, request: RoomLiveRequest): NEResult<RoomLiveInfo>

    suspend fun stopLive(roomUuid: String): NEResult<Unit>

    suspend fun updateLive(
        roomUuid: String,
        request: RoomLiveRequest
    ): NEResult<RoomLiveInfo>

    /**
     * The Kotlin parameter roomId binds to the {roomUuid} placeholder, so the string names must
     * stay in step with the paths.
     */
    interface RetrofitLiveService {

        // Start and update send the same RoomLiveRequest body and both decode a RoomLiveInfo.
        @p_2("scene/apps/{appKey}/v1/{roomUuid}/live/start")
        suspend fun startLive(
            @s_2("appKey") appKey: String,
            @j_2 authorization: Map<String, String>,
            @s_2("roomUuid") roomId: String,
            @a_2 request: RoomLiveRequest
        ): NEResult<RoomLiveInfo>

        // Ending a live stream sends no body and yields NEResult<Unit>.
        @b("scene/apps/{appKey}/v1/{roomUuid}/live/end")
        suspend fun stopLive(
            @s_2("appKey") appKey: String,
            @j_2 authorization: Map<String, String>,
            @s_2("roomUuid") roomId: String
        ): NEResult<Unit>

        @o_2("scene/apps/{appKey}/v1/{roomUuid}/live/update")
        suspend fun updateLive(
            @s_2("appKey") appKey: String,
            @j_2 authorization: Map<String, String>,
            @s_2("roomUuid") roomId: String,
            @a_2 request: RoomLiveRequest
        ): NEResult<RoomLiveInfo>
    }
}
