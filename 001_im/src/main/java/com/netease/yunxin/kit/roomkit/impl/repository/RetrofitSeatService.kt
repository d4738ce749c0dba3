/*
 * Declares the Retrofit endpoints for a room's seat list: setup and teardown, state switching,
 * user and host actions, manager switching, and three reads. Every call is keyed by the room id in
 * the uuid path segment and carries the app key and a caller-supplied authorization header map.
 * All changes are POSTs, including destroySeats, and return only an NEResult status. The reads are
 * GETs that return the seat info or the request and invitation lists.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.AppointSeatManagerRequest
import com.netease.yunxin.kit.roomkit.impl.model.ChangeSeatStateRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateSeatRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteHostSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteUserSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem
import kotlin.Unit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/** 房间内排麦相关服务 接口 */
internal interface RetrofitSeatService {
  /** 创建排麦列表 */
  @POST("scene/apps/{appKey}/v1/rooms/{uuid}/seat/init")
  suspend fun createSeats(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String,
      @Body request: CreateSeatRequest
  ): NEResult<Unit>

  /** 销毁排麦列表 */
  @POST("scene/apps/{appKey}/v1/rooms/{uuid}/seat/destroy")
  suspend fun destroySeats(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String
  ): NEResult<Unit>

  /** 改变排麦状态 */
  @POST("scene/apps/{appKey}/v1/rooms/{uuid}/seat/switch")
  suspend fun changeSeatsState(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String,
      @Body request: ChangeSeatStateRequest
  ): NEResult<Unit>

  /** 用户执行排麦动作 */
  @POST("scene/apps/{appKey}/v1/rooms/{uuid}/seat/user/action")
  suspend fun executeUserAction(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String,
      @Body request: ExecuteUserSeatActionRequest
  ): NEResult<Unit>

  /** 主持人执行排麦操作 */
  @POST("scene/apps/{appKey}/v1/rooms/{uuid}/seat/host/action")
  suspend fun executeHostAction(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String,
      @Body request: ExecuteHostSeatActionRequest
  ): NEResult<Unit>

  /** 管理员转移 */
  @POST("scene/apps/{appKey}/v1/rooms/{uuid}/seat/manager/switch")
  suspend fun appointManager(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String,
      @Body request: AppointSeatManagerRequest
  ): NEResult<Unit>

  /** 拉去排麦信息 */
  @GET("scene/apps/{appKey}/v1/rooms/{uuid}/seat/seatList")
  suspend fun getSeatInfo(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String
  ): NEResult<SeatInfo>

  /**
   * Reads the applyList path and returns SeatRequestItem entries; it is the counterpart of
   * getSeatInvitationList below.
   */
  @GET("scene/apps/{appKey}/v1/rooms/{uuid}/seat/applyList")
  suspend fun getSeatRequestList(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String
  ): NEResult<List<SeatRequestItem>>

  /**
   * Reads the pickUpList path and returns SeatInvitationItem entries. Like the other seat reads,
   * it is a GET with no body, keyed only by the room uuid.
   */
  @GET("scene/apps/{appKey}/v1/rooms/{uuid}/seat/pickUpList")
  suspend fun getSeatInvitationList(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("uuid") uuid: String
  ): NEResult<List<SeatInvitationItem>>
}
