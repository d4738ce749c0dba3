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
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2

/** 房间内排麦相关服务 接口 */
internal interface RetrofitSeatService {
  /** 创建排麦列表 */
  @o_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/init")
  suspend fun createSeats(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String,
      @a_2 request: CreateSeatRequest
  ): NEResult<Unit>

  /** 销毁排麦列表 */
  @o_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/destroy")
  suspend fun destroySeats(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String
  ): NEResult<Unit>

  /** 改变排麦状态 */
  @o_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/switch")
  suspend fun changeSeatsState(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String,
      @a_2 request: ChangeSeatStateRequest
  ): NEResult<Unit>

  /** 用户执行排麦动作 */
  @o_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/user/action")
  suspend fun executeUserAction(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String,
      @a_2 request: ExecuteUserSeatActionRequest
  ): NEResult<Unit>

  /** 主持人执行排麦操作 */
  @o_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/host/action")
  suspend fun executeHostAction(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String,
      @a_2 request: ExecuteHostSeatActionRequest
  ): NEResult<Unit>

  /** 管理员转移 */
  @o_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/manager/switch")
  suspend fun appointManager(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String,
      @a_2 request: AppointSeatManagerRequest
  ): NEResult<Unit>

  /** 拉去排麦信息 */
  @f_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/seatList")
  suspend fun getSeatInfo(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String
  ): NEResult<SeatInfo>

  /**
   * Pending seat requests; paths in this service name the room {uuid} rather than {roomUuid}.
   */
  @f_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/applyList")
  suspend fun getSeatRequestList(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String
  ): NEResult<List<SeatRequestItem>>

  /**
   * Pending invitations come back as a list, where getSeatInfo returns a single SeatInfo.
   */
  @f_2("scene/apps/{appKey}/v1/rooms/{uuid}/seat/pickUpList")
  suspend fun getSeatInvitationList(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("uuid") uuid: String
  ): NEResult<List<SeatInvitationItem>>
}
