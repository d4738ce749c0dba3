/*
 * Declares the room calls the kit makes to the room server: creating, joining (as member or
 * observer) and ending rooms; reading a room's template and snapshot; and writing or deleting room
 * properties, member properties, member info and member streams. Each method suspends and returns
 * the server's NEResult. The Retrofit interface behind them is RetrofitRoomService, which the
 * inherited remote getter fetches from RepositoryCenter.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult

internal interface RoomRepository : RetrofitRepository<RetrofitRoomService> {
    override val serviceType: Class<RetrofitRoomService>
        get() = RetrofitRoomService::class.java

    suspend fun createRoom(params: NECreateRoomParams, options: NECreateRoomOptions ): NEResult<CreateRoomResult>
    suspend fun joinRoom(params: NEJoinRoomParams, options: NEJoinRoomOptions ): NEResult<JoinRoomResult>
    /**
     * Has the same parameters and answer type as joinRoom, so an observer also gets back a
     * JoinRoomResult with its own JoinMember.
     */
    suspend fun joinRoomAsObserver(params: NEJoinRoomParams, options: NEJoinRoomOptions ): NEResult<JoinRoomResult>
    suspend fun endRoom(roomUuid: String): NEResult<Unit>
    suspend fun fetchRoomTemplate(roomId: String): NEResult<RoomTemplateResult>
    suspend fun fetchRoomSnapshot(roomUuid: String): NEResult<RoomSnapshotResult>
    /**
     * The value is a map, so a property is written as a structured object. associatedUuid may be
     * left out, in which case it is null.
     */
    suspend fun updateRoomProperty(roomUuid: String, key: String, value: Map<String, Any>, associatedUuid: String? = null): NEResult<Unit>
    suspend fun deleteRoomProperty(roomUuid: String, key: String ): NEResult<Unit>
    suspend fun updateMemberProperty(roomUuid: String, userUuid: String, key: String, value: Map<String, Any> ): NEResult<Unit>
    suspend fun deleteMemberProperty(roomUuid: String, userUuid: String, key: String ): NEResult<Unit>
    suspend fun handOverMyRole(roomUuid: String, userUuid: String): NEResult<Unit>
    /**
     * name and role both default to null, so a caller may pass either one alone; this matches the
     * two nullable fields of ChangeMemberInfoRequest.
     */
    suspend fun changeMemberInfo(roomUuid: String, userUuid: String, name: String? = null, role: String? = null): NEResult<Unit>
    suspend fun deleteMember(roomUuid: String, userUuid: String ): NEResult<Unit>
    /**
     * sequence defaults to 0 for callers that have none to pass; deleteMemberStream below follows
     * the same rule.
     */
    suspend fun updateMemberStream(roomUuid: String, userUuid: String, streamType: String, value: Map<String, Any>, sequence: Int = 0): NEResult<Unit>
    suspend fun deleteMemberStream(roomUuid: String, userUuid: String, type: String, sequence: Int = 0): NEResult<Unit>
}
