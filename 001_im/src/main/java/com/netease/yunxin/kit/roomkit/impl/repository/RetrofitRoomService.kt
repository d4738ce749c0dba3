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
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2

/** 房间相关接口 */
internal interface RetrofitRoomService {
  //region Room
  @p_2("scene/apps/{appKey}/v2/rooms/{roomUuid}")
  suspend fun createRoom(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @a_2 request: CreateRoomRequest
  ): NEResult<CreateRoomResult>

  /**
   * Same v2 path as createRoom; only the annotation differs, and no body is sent.
   */
  @b("scene/apps/{appKey}/v2/rooms/{roomUuid}")
  suspend fun endRoom(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String
  ): NEResult<Unit>

  /**
   * entry and entryLive take the same JoinRoomRequest and return JoinRoomResult; only the path
   * segment differs.
   */
  @o_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/entry")
  suspend fun joinRoom(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @a_2 request: JoinRoomRequest,
  ): NEResult<JoinRoomResult>

  /**
   * Observer entry; request and result types match joinRoom above.
   */
  @o_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/entryLive")
  suspend fun joinRoomAsObserver(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @a_2 request: JoinRoomRequest
  ): NEResult<JoinRoomResult>

  /**
   * Takes no body, only the room in the path.
   */
  @f_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/snapshot")
  suspend fun fetchRoomSnapshot(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String
  ): NEResult<RoomSnapshotResult>

  /**
   * The config path sits under v2 while the snapshot above sits under v1.
   */
  @f_2("scene/apps/{appKey}/v2/rooms/{roomUuid}/config")
  suspend fun fetchRoomTemplate(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String
  ): NEResult<RoomTemplateResult>
  //endregion

  //region Room Member
  @p_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}")
  suspend fun changeMemberInfo(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @s_2("userUuid") userId: String,
      @a_2 request: ChangeMemberInfoRequest
  ): NEResult<Unit>

  /**
   * Shares its path with changeMemberInfo and sends no body.
   */
  @b("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}")
  suspend fun deleteMember(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @s_2("userUuid") userId: String
  ): NEResult<Unit>

  /**
   * Sends no body; the room and user travel only in the path.
   */
  @o_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/handoverRole")
  suspend fun handOverMyRole(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @s_2("userUuid") userId: String
  ): NEResult<Unit>
  //endregion

  //region Room Properties
  @p_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/properties/{key}")
  suspend fun updateRoomProperty(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @s_2("key") key: String,
      @a_2 value: Map<String, @JvmSuppressWildcards Any>,
      @t_2("a") associatedUuid: String?
  ): NEResult<Unit>

  /**
   * Deletes by key alone; unlike the update, no associated uuid is passed.
   */
  @b("scene/apps/{appKey}/v1/rooms/{roomUuid}/properties/{key}")
  suspend fun deleteRoomProperty(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @s_2("key") key: String
  ): NEResult<Unit>
  //endregion

  //region Member Properties
  @p_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/properties/{key}")
  suspend fun updateMemberProperty(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @s_2("userUuid") userId: String,
      @s_2("key") userUuid: String,
      @a_2 value: Map<String, @JvmSuppressWildcards Any>
  ): NEResult<Unit>

  /**
   * Here {key} is bound from the parameter named key and {userUuid} from userId.
   */
  @b("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/properties/{key}")
  suspend fun deleteMemberProperty(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @s_2("userUuid") userId: String,
      @s_2("key") key: String
  ): NEResult<Unit>
  //endregion

  //region Room Stream
  @p_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/streams/{streamType}")
  suspend fun updateMemberStream(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @i_2("x-operation-number") sequence: Int,
      @s_2("roomUuid") roomId: String,
      @s_2("userUuid") userId: String,
      @s_2("streamType") streamType: String,
      @a_2 value: Map<String, @JvmSuppressWildcards Any?>
  ): NEResult<Unit>

  /**
   * Sends the same x-operation-number value as the stream update, with no body.
   */
  @b("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/streams/{streamType}")
  suspend fun deleteMemberStream(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @i_2("x-operation-number") sequence: Int,
      @s_2("roomUuid") roomId: String,
      @s_2("userUuid") userId: String,
      @s_2("streamType") streamType: String,
  ): NEResult<Unit>
  //endregion
}
