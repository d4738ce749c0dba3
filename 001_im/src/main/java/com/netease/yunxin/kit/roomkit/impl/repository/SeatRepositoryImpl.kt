/*
 * Wraps the room's seat endpoints as suspend calls. Each method moves to Dispatchers.IO, builds a
 * request body where the endpoint takes one, and hands it to remote together with appKey and
 * authorization. Seat state changes, user seat actions, host seat actions and manager changes each
 * share one endpoint and differ only in the integer code put into the request. No state is kept
 * between calls, and the NEResult from remote is returned unchanged, so callers read success or
 * failure from it.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.AppointSeatManagerRequest
import com.netease.yunxin.kit.roomkit.impl.model.ChangeSeatStateRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateSeatRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteHostSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteUserSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AuthorizationProvider is implemented by delegation to the constructor argument, so its members
 * forward to that provider. appKey and authorization are read inside each call rather than stored,
 * so the values used are whatever the provider returns at the moment a request is built.
 */
internal class SeatRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
    SeatRepository, AuthorizationProvider by authorizationProvider {

    /**
     * seatCount is put into CreateSeatRequest as is; nothing here checks its range, so zero or
     * negative counts are passed on to remote.
     */
    override suspend fun createSeats(uuid: String, seatCount: Int): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            val request = CreateSeatRequest(seatCount)
            remote.createSeats(appKey, authorization, uuid, request)
        }
    }

    /**
     * Sends no request body; the room uuid alone identifies which seats are removed.
     */
    override suspend fun destroySeats(uuid: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            remote.destroySeats(appKey, authorization, uuid)
        }
    }

    /**
     * closeSeat and openSeat call the same changeSeatsState endpoint and differ only in the state
     * code. The whole seatIndices list goes in one request, so an empty list or repeated indices
     * are forwarded without filtering.
     */
    override suspend fun closeSeat(uuid: String, seatIndices: List<Int>): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // seat state -1: closed
            val request = ChangeSeatStateRequest(seatIndices, -1)
            remote.changeSeatsState(appKey, authorization, uuid, request)
        }
    }

    override suspend fun openSeat(uuid: String, seatIndices: List<Int>): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // seat state 1: open
            val request = ChangeSeatStateRequest(seatIndices, 1)
            remote.changeSeatsState(appKey, authorization, uuid, request)
        }
    }

    /**
     * seatIndex may be null and is then forwarded as null; exclusive is passed along untouched.
     */
    override suspend fun submitSeatRequest(
        uuid: String,
        seatIndex: Int?,
        exclusive: Boolean
    ): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // user action 1: submit request
            val request =
                ExecuteUserSeatActionRequest(1, seatIndex, exclusive)
            remote.executeUserAction(appKey, authorization, uuid, request)
        }
    }

    /**
     * Cancel, leave, accept and reject pass only the action code, so every other field of the
     * request takes the constructor's defaults.
     */
    override suspend fun cancelSeatRequest(uuid: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // user action 2: cancel request
            val request = ExecuteUserSeatActionRequest(2)
            remote.executeUserAction(appKey, authorization, uuid, request)
        }
    }

    override suspend fun leaveSeat(uuid: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // user action 5: leave seat
            val request = ExecuteUserSeatActionRequest(5)
            remote.executeUserAction(appKey, authorization, uuid, request)
        }
    }

    override suspend fun acceptSeatInvitation(uuid: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // user action 4: accept invitation
            val request = ExecuteUserSeatActionRequest(4)
            remote.executeUserAction(appKey, authorization, uuid, request)
        }
    }

    override suspend fun rejectSeatInvitation(uuid: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // user action 3: reject invitation
            val request = ExecuteUserSeatActionRequest(3)
            remote.executeUserAction(appKey, authorization, uuid, request)
        }
    }

    /**
     * Host actions name their target by user. Kick and invitation also carry an optional seat
     * index, while cancel, reject and approve leave it at its default.
     */
    override suspend fun kickSeat(
        uuid: String,
        seatIndex: Int?,
        user: String
    ): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // host action 5: kick
            val request =
                ExecuteHostSeatActionRequest(5, seatIndex, user)
            remote.executeHostAction(appKey, authorization, uuid, request)
        }
    }

    override suspend fun sendSeatInvitation(
        uuid: String,
        seatIndex: Int?,
        user: String
    ): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // host action 2: send invitation
            val request =
                ExecuteHostSeatActionRequest(2, seatIndex, user)
            remote.executeHostAction(appKey, authorization, uuid, request)
        }
    }

    /**
     * seatIndex is skipped by naming the user argument, which is why user = user is written out
     * instead of passed positionally.
     */
    override suspend fun cancelSeatInvitation(uuid: String, user: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // host action 3: cancel invitation
            val request =
                ExecuteHostSeatActionRequest(3, user = user)
            remote.executeHostAction(appKey, authorization, uuid, request)
        }
    }

    override suspend fun rejectSeatRequest(uuid: String, user: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // host action 4: reject request
            val request =
                ExecuteHostSeatActionRequest(4, user = user)
            remote.executeHostAction(appKey, authorization, uuid, request)
        }
    }

    override suspend fun approveSeatRequest(uuid: String, user: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // host action 1: approve request
            val request =
                ExecuteHostSeatActionRequest(1, user = user)
            remote.executeHostAction(appKey, authorization, uuid, request)
        }
    }

    /**
     * The three read calls send no body and pass remote's typed NEResult straight back; no
     * parsing, caching or error mapping is done here.
     */
    override suspend fun getSeatInfo(uuid: String): NEResult<SeatInfo> {
        return withContext(Dispatchers.IO) {
            remote.getSeatInfo(appKey, authorization, uuid)
        }
    }

    override suspend fun getSeatRequestList(uuid: String): NEResult<List<SeatRequestItem>> {
        return withContext(Dispatchers.IO) {
            remote.getSeatRequestList(appKey, authorization, uuid)
        }
    }

    override suspend fun getSeatInvitationList(uuid: String): NEResult<List<SeatInvitationItem>> {
        return withContext(Dispatchers.IO) {
            remote.getSeatInvitationList(appKey, authorization, uuid)
        }
    }

    /**
     * Appoint and revoke reuse appointManager with 1 or -1 as the action code; nothing here checks
     * whether the user already holds the role, so the call is always sent.
     */
    override suspend fun addManager(uuid: String, user: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // manager action 1: appoint
            val request = AppointSeatManagerRequest(user, 1)
            remote.appointManager(appKey, authorization, uuid, request)
        }
    }

    /**
     * Mirrors addManager with the code -1. Because withContext rethrows, an exception from remote
     * reaches the caller as an exception rather than as a failed NEResult.
     */
    override suspend fun removeManager(uuid: String, user: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // manager action -1: revoke
            val request = AppointSeatManagerRequest(user, -1)
            remote.appointManager(appKey, authorization, uuid, request)
        }
    }
}
