package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlin.Unit
import retrofit2.http.Body as a_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2

/** 房间内消息服务相关接口 */
interface RetrofitMessageService {

  /**
   * Targets the whole room; sendMessage below adds {userUuid} to reach one member with the same
   * request type.
   */
  @o_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/send")
  suspend fun sendMessageToRoom(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @a_2 request: P2PMessageRequest
  ): NEResult<Unit>

  @o_2("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/send")
  suspend fun sendMessage(
      @s_2("appKey") appKey: String,
      @j_2 authorization: Map<String, String>,
      @s_2("roomUuid") roomId: String,
      @s_2("userUuid") userUuid: String,
      @a_2 request: P2PMessageRequest
  ): NEResult<Unit>
}
