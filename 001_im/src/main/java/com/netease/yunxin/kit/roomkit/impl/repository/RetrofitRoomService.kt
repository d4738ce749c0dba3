/*
 * Declares the Retrofit endpoints for rooms, their members, key-value properties and member
 * streams, all under the app key path and keyed by roomUuid. Every call takes the app key and a
 * caller-built authorization header map, and its result comes back wrapped in NEResult, with Unit
 * where there is no payload. A resource is written with PUT and removed with DELETE on the same
 * URL, while reads use GET. Property and stream values go as a map body marked
 * JvmSuppressWildcards; without it Kotlin would emit a wildcard type, which Retrofit refuses.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.ChangeMemberInfoRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import kotlin.Unit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** 房间相关接口 */
internal interface RetrofitRoomService {
  //region Room
  @PUT("scene/apps/{appKey}/v2/rooms/{roomUuid}")
  suspend fun createRoom(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Body request: CreateRoomRequest
  ): NEResult<CreateRoomResult>

  /**
   * Deletes the room on the same v2 path that createRoom PUTs to, so the caller-chosen roomUuid
   * names the room in both calls.
   */
  @DELETE("scene/apps/{appKey}/v2/rooms/{roomUuid}")
  suspend fun endRoom(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String
  ): NEResult<Unit>

  /**
   * Posts a JoinRoomRequest to entry. joinRoomAsObserver below sends the same body type to
   * entryLive and gets the same JoinRoomResult.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/entry")
  suspend fun joinRoom(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Body request: JoinRoomRequest,
  ): NEResult<JoinRoomResult>

  /**
   * Only the entryLive path segment separates this from joinRoom; the request and result types
   * match.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/entryLive")
  suspend fun joinRoomAsObserver(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Body request: JoinRoomRequest
  ): NEResult<JoinRoomResult>

  /**
   * Reads the snapshot from the v1 API, while the template read below is served by v2. Both need
   * only the room id.
   */
  @GET("scene/apps/{appKey}/v1/rooms/{roomUuid}/snapshot")
  suspend fun fetchRoomSnapshot(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String
  ): NEResult<RoomSnapshotResult>

  /**
   * Fetches the room's config path as a RoomTemplateResult with no request body.
   */
  @GET("scene/apps/{appKey}/v2/rooms/{roomUuid}/config")
  suspend fun fetchRoomTemplate(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String
  ): NEResult<RoomTemplateResult>
  //endregion

  //region Room Member
  @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}")
  suspend fun changeMemberInfo(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Path("userUuid") userId: String,
      @Body request: ChangeMemberInfoRequest
  ): NEResult<Unit>

  /**
   * Removes the member named by userUuid. Which member is targeted comes entirely from the path.
   */
  @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}")
  suspend fun deleteMember(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Path("userUuid") userId: String
  ): NEResult<Unit>

  /**
   * A POST with no body, so the only data sent besides the app key and headers is the room id and
   * userUuid in the path.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/handoverRole")
  suspend fun handOverMyRole(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Path("userUuid") userId: String
  ): NEResult<Unit>
  //endregion

  //region Room Properties
  @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/properties/{key}")
  suspend fun updateRoomProperty(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Path("key") key: String,
      @Body value: Map<String, @JvmSuppressWildcards Any>,
      @Query("a") associatedUuid: String?
  ): NEResult<Unit>

  /**
   * Removes a room property by key only. The matching PUT sends the value as a map body plus an
   * optional query parameter a, which Retrofit leaves out when associatedUuid is null.
   */
  @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/properties/{key}")
  suspend fun deleteRoomProperty(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Path("key") key: String
  ): NEResult<Unit>
  //endregion

  //region Member Properties
  @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/properties/{key}")
  suspend fun updateMemberProperty(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Path("userUuid") userId: String,
      @Path("key") userUuid: String,
      @Body value: Map<String, @JvmSuppressWildcards Any>
  ): NEResult<Unit>

  /**
   * Deletes one member's property. In the member-property PUT the key segment is filled from its
   * parameter named userUuid, while here it comes from key.
   */
  @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/properties/{key}")
  suspend fun deleteMemberProperty(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Path("userUuid") userId: String,
      @Path("key") key: String
  ): NEResult<Unit>
  //endregion

  //region Room Stream
  @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/streams/{streamType}")
  suspend fun updateMemberStream(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Header("x-operation-number") sequence: Int,
      @Path("roomUuid") roomId: String,
      @Path("userUuid") userId: String,
      @Path("streamType") streamType: String,
      @Body value: Map<String, @JvmSuppressWildcards Any?>
  ): NEResult<Unit>

  /**
   * Carries the same x-operation-number header as updateMemberStream, with Retrofit turning the
   * Int sequence into its decimal string. No body is sent.
   */
  @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/streams/{streamType}")
  suspend fun deleteMemberStream(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Header("x-operation-number") sequence: Int,
      @Path("roomUuid") roomId: String,
      @Path("userUuid") userId: String,
      @Path("streamType") streamType: String,
  ): NEResult<Unit>
  //endregion
}
