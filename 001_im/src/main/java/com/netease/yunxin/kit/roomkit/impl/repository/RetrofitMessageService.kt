/*
 * Declares two Retrofit POSTs that send a P2PMessageRequest inside a room. Both are authorized by
 * a caller-supplied header map, and each returns an NEResult with no payload.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlin.Unit
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/** 房间内消息服务相关接口 */
interface RetrofitMessageService {

  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/send")
  suspend fun sendMessageToRoom(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Body request: P2PMessageRequest
  ): NEResult<Unit>

  /**
   * Sends the same body as sendMessageToRoom, but the extra userUuid path segment aims it at one
   * member.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/send")
  suspend fun sendMessage(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomId: String,
      @Path("userUuid") userUuid: String,
      @Body request: P2PMessageRequest
  ): NEResult<Unit>
}
