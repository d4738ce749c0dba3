/*
 * Declares the room live-stream operations (start, stop and update) as suspend calls returning
 * NEResult, plus the Retrofit service that maps each one to an HTTP endpoint. Outer methods take
 * only the room UUID and request; the service methods also need the app key for the path and a
 * header map for authorization, which the implementing class has to supply.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface LiveRepository : RetrofitRepository<LiveRepository.RetrofitLiveService> {
    override val serviceType: Class<RetrofitLiveService>
        get() = RetrofitLiveService::class.java

    suspend fun startLive(roomUuid: String, request: RoomLiveRequest): NEResult<RoomLiveInfo>

    suspend fun stopLive(roomUuid: String): NEResult<Unit>

    suspend fun updateLive(
        roomUuid: String,
        request: RoomLiveRequest
    ): NEResult<RoomLiveInfo>

    interface RetrofitLiveService {

        // roomId fills the {roomUuid} segment, the map entries become request headers, and the
        // request body is serialized by the configured converter.
        @PUT("scene/apps/{appKey}/v1/{roomUuid}/live/start")
        suspend fun startLive(
            @Path("appKey") appKey: String,
            @HeaderMap authorization: Map<String, String>,
            @Path("roomUuid") roomId: String,
            @Body request: RoomLiveRequest
        ): NEResult<RoomLiveInfo>

        // Sent as DELETE with no body; the result data is typed as Unit.
        @DELETE("scene/apps/{appKey}/v1/{roomUuid}/live/end")
        suspend fun stopLive(
            @Path("appKey") appKey: String,
            @HeaderMap authorization: Map<String, String>,
            @Path("roomUuid") roomId: String
        ): NEResult<Unit>

        // Takes the same parameters as startLive but is sent as POST to the update endpoint,
        // returning RoomLiveInfo.
        @POST("scene/apps/{appKey}/v1/{roomUuid}/live/update")
        suspend fun updateLive(
            @Path("appKey") appKey: String,
            @HeaderMap authorization: Map<String, String>,
            @Path("roomUuid") roomId: String,
            @Body request: RoomLiveRequest
        ): NEResult<RoomLiveInfo>
    }
}
