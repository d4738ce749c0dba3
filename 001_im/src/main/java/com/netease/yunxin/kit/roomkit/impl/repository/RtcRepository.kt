/*
 * Tells the room server that the current user enters or leaves a room's RTC channel; entering
 * returns an RtcChannelToken. Unlike the other repositories here, its Retrofit interface is nested
 * inside the repository. RtcRepositoryImpl takes both the appKey and the authorization header map
 * from the AuthorizationProvider it delegates to. It runs each request on Dispatchers.IO.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The only field the join answer yields; rtcToken is declared non-null.
 */
data class RtcChannelToken(val rtcToken: String)

/** The server side of entering and leaving a room's RTC channel. */
internal interface RtcRepository : RetrofitRepository<RtcRepository.RetrofitRtcService> {
    override val serviceType: Class<RetrofitRtcService>
        get() = RetrofitRtcService::class.java

    suspend fun joinRtcChannel(roomUuid: String): NEResult<RtcChannelToken>
    suspend fun leaveRtcChannel(roomUuid: String): NEResult<Unit>

    interface RetrofitRtcService {
        // Both endpoints are POSTs with no body, only path values and headers. With appKey A and
        // room R, this call goes to scene/apps/A/v1/rooms/R/rtc/join, resolved against the
        // Retrofit base URL.
        @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/rtc/join")
        suspend fun joinRtcChannel(
            @Path("appKey") appKey: String,
            @HeaderMap authorization: Map<String, String>,
            @Path("roomUuid") roomUuid: String
        ): NEResult<RtcChannelToken>

        @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/rtc/leave")
        suspend fun leaveRtcChannel(
            @Path("appKey") appKey: String,
            @HeaderMap authorization: Map<String, String>,
            @Path("roomUuid") roomUuid: String
        ): NEResult<Unit>
    }
}

internal class RtcRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
    RtcRepository, AuthorizationProvider by authorizationProvider {
    /**
     * The appKey and authorization values are read from the delegated provider at call time rather
     * than stored here.
     */
    override suspend fun joinRtcChannel(roomUuid: String) =
        withContext(Dispatchers.IO) { remote.joinRtcChannel(appKey, authorization, roomUuid) }

    override suspend fun leaveRtcChannel(roomUuid: String) =
        withContext(Dispatchers.IO) { remote.leaveRtcChannel(appKey, authorization, roomUuid) }
}
