/*
 * Turns room create, join, property, member and stream operations into calls on a remote endpoint,
 * each wrapped in withContext(Dispatchers.IO) so the caller's coroutine suspends while the request
 * runs off the main thread. Every remote call receives the app key and authorization first, then
 * the room identifier and any request body built here from the public params. The class also
 * delegates AuthorizationProvider to the constructor argument. Each NEResult is returned
 * unchanged, so checking error codes is left to the caller.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.ChangeMemberInfoRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequestConfig
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomResources
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Domain level implementation of [RoomRepository], it's a wrapper of http request with a data
 * processing.This class does not do error handling,the caller needs to do it.
 *
 * All interface methods need to use the withContext suspension function in order to ensure that
 * the coroutine context has been switched to the IO thread, avoiding situations where the
 * requester may incorrectly set up execution on the main thread, and ensuring that no
 * business requests are placed on the main thread.
 *
 */
internal class RoomRepositoryImpl(
  override val authorizationProvider: AuthorizationProvider
) : RoomRepository, AuthorizationProvider by authorizationProvider {

  /**
   * Maps the public create params and options into one CreateRoomRequest, whose resource flags
   * come from the options and whose properties map is assembled from several param fields.
   */
  override suspend fun createRoom(
    params: NECreateRoomParams,
    options: NECreateRoomOptions
  ): NEResult<CreateRoomResult> {
    return withContext(Dispatchers.IO) {
      // The seat resource is enabled only when seatInitParams exists and its seatCount is above
      // zero. With seatInitParams null or a seatCount of 0, seat is false.
      remote.createRoom(
        appKey,
        authorization,
        params.roomUuid,
        CreateRoomRequest(
          templateId = params.templateId,
          roomName = params.roomName,
          password = params.password,
          config = CreateRoomRequestConfig(
            resources = RoomResources(
              record = options.enableRecord,
              live = options.enableLive,
              rtc = options.enableRtc,
              chatroom = options.enableChatroom,
              whiteboard = options.enableWhiteboard,
              seat = (params.seatInitParams?.seatCount ?: 0) > 0
            )
          ),
          properties = mutableMapOf<String, Any>().apply {
            // Each initial property is wrapped in a "value" map, so {"k" to "v"} is sent as {"k":
            // {"value": "v"}}. These go in first, so the roomSeat and roomProfile entries written
            // below replace any initial property with the same key.
            putAll(params.initialProperties.mapValues { mapOf("value" to it.value) })
            // The roomSeat entry is added whenever seatInitParams is non-null, even if seatCount
            // is 0 and the seat resource above is false. With null seat params the key is left out
            // entirely.
            params.seatInitParams?.let {
              this["roomSeat"] = mapOf(
                "seatCount" to it.seatCount,
                "applyMode" to it.seatRequestApprovalMode,
                "inviteMode" to it.seatInvitationConfirmMode
              )
            }
            // roomProfile is always written, wrapped in a "value" map like the other properties.
            this["roomProfile"] = mapOf(
              "value" to params.roomProfile.value
            )
          }
        )
      )
    }
  }

  override suspend fun joinRoom(
    params: NEJoinRoomParams,
    options: NEJoinRoomOptions
  ): NEResult<JoinRoomResult> {
    return withContext(Dispatchers.IO) {
      // Initial member properties get the same {"value": ...} wrapping as room properties, and
      // userToken is always sent as an empty map. The options argument does not affect the
      // request.
      remote.joinRoom(
        appKey,
        authorization,
        params.roomUuid,
        JoinRoomRequest(
          userName = params.userName,
          avatar = params.avatar,
          role = params.role,
          password = params.password,
          properties = params.initialProperties.mapValues { mapOf("value" to it.value) },
          userToken = emptyMap()
        )
      )
    }
  }

  override suspend fun joinRoomAsObserver(
    params: NEJoinRoomParams,
    options: NEJoinRoomOptions
  ): NEResult<JoinRoomResult> {
    return withContext(Dispatchers.IO) {
      // Builds the same JoinRoomRequest as joinRoom and differs only in the remote endpoint it
      // targets.
      remote.joinRoomAsObserver(
        appKey,
        authorization,
        params.roomUuid,
        JoinRoomRequest(
          userName = params.userName,
          avatar = params.avatar,
          role = params.role,
          password = params.password,
          properties = params.initialProperties.mapValues { mapOf("value" to it.value) },
          userToken = emptyMap()
        )
      )
    }
  }

  /**
   * Passes the room uuid straight through; the result carries no payload, only success or failure.
   */
  override suspend fun endRoom(roomUuid: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) { remote.endRoom(appKey, authorization, roomUuid) }
  }

  /**
   * Takes a room id rather than a room uuid and forwards it as given.
   */
  override suspend fun fetchRoomTemplate(roomId: String): NEResult<RoomTemplateResult> {
    return withContext(Dispatchers.IO) {
      remote.fetchRoomTemplate(appKey, authorization, roomId)
    }
  }

  override suspend fun fetchRoomSnapshot(roomUuid: String): NEResult<RoomSnapshotResult> {
    return withContext(Dispatchers.IO) {
      remote.fetchRoomSnapshot(appKey, authorization, roomUuid)
    }
  }

  /**
   * associatedUuid may be null and is forwarded without a check, as is the caller's value map.
   */
  override suspend fun updateRoomProperty(
    roomUuid: String,
    key: String,
    value: Map<String, Any>,
    associatedUuid: String?
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.updateRoomProperty(appKey, authorization, roomUuid, key, value, associatedUuid)
    }
  }

  override suspend fun deleteRoomProperty(
    roomUuid: String,
    key: String
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.deleteRoomProperty(appKey, authorization, roomUuid, key)
    }
  }

  override suspend fun updateMemberProperty(
    roomUuid: String,
    userUuid: String,
    key: String,
    value: Map<String, Any>
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.updateMemberProperty(appKey, authorization, roomUuid, userUuid, key, value)
    }
  }

  override suspend fun deleteMemberProperty(
    roomUuid: String,
    userUuid: String,
    key: String
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.deleteMemberProperty(appKey, authorization, roomUuid, userUuid, key)
    }
  }

  override suspend fun handOverMyRole(roomUuid: String, userUuid: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.handOverMyRole(appKey, authorization, roomUuid, userUuid)
    }
  }

  /**
   * name and role are both nullable and are packed into a ChangeMemberInfoRequest unchanged, so
   * one call can update either field or both.
   */
  override suspend fun changeMemberInfo(
    roomUuid: String,
    userUuid: String,
    name: String?,
    role: String?
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.changeMemberInfo(
        appKey, authorization, roomUuid, userUuid, ChangeMemberInfoRequest(name, role)
      )
    }
  }

  override suspend fun deleteMember(
    roomUuid: String,
    userUuid: String
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.deleteMember(appKey, authorization, roomUuid, userUuid)
    }
  }

  override suspend fun updateMemberStream(
    roomUuid: String,
    userUuid: String,
    streamType: String,
    value: Map<String, Any>,
    sequence: Int
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      // The remote call expects sequence before roomUuid, unlike this method's parameter order, so
      // reordering these arguments would send the sequence in the wrong slot.
      remote.updateMemberStream(
        appKey,
        authorization,
        sequence,
        roomUuid,
        userUuid,
        streamType,
        value
      )
    }
  }

  override suspend fun deleteMemberStream(
    roomUuid: String,
    userUuid: String,
    streamType: String,
    sequence: Int
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      // Uses the same sequence-first argument order as updateMemberStream, but sends no value map.
      remote.deleteMemberStream(
        appKey,
        authorization,
        sequence,
        roomUuid,
        userUuid,
        streamType
      )
    }
  }
}
