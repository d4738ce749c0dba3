/*
 * Declares a room's seat calls to the room server. These are: creating and destroying seats,
 * opening or closing seats by index, the user's own seat actions, host actions aimed at another
 * user, reads of seat state and of the pending request and invitation lists, and appointing
 * managers. Each call names its target by uuid, suspends and returns the server's NEResult. The
 * user and host actions match the action codes listed on the request classes in RoomRequests.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem

internal interface SeatRepository : RetrofitRepository<RetrofitSeatService> {
    override val serviceType: Class<RetrofitSeatService>
        get() = RetrofitSeatService::class.java

    suspend fun createSeats(uuid: String, seatCount: Int): NEResult<Unit>
    suspend fun destroySeats(uuid: String): NEResult<Unit>
    /**
     * Takes a list, so several seats can be closed or opened in one call. ChangeSeatStateRequest,
     * the request class with a seat list, uses -1 for closed and 1 for open.
     */
    suspend fun closeSeat(uuid: String, seatIndices: List<Int>): NEResult<Unit>
    suspend fun openSeat(uuid: String, seatIndices: List<Int>): NEResult<Unit>
    /**
     * seatIndex may be null, leaving the seat unnamed. exclusive is required here, although
     * ExecuteUserSeatActionRequest holds it as nullable.
     */
    suspend fun submitSeatRequest(uuid: String, seatIndex: Int?, exclusive: Boolean ): NEResult<Unit>
    suspend fun cancelSeatRequest(uuid: String): NEResult<Unit>
    suspend fun leaveSeat(uuid: String): NEResult<Unit>
    suspend fun acceptSeatInvitation(uuid: String): NEResult<Unit>
    suspend fun rejectSeatInvitation(uuid: String): NEResult<Unit>
    /**
     * Here and in sendSeatInvitation the seat index is optional, but the target user is not.
     */
    suspend fun kickSeat(uuid: String, seatIndex: Int?, user: String ): NEResult<Unit>
    suspend fun sendSeatInvitation(uuid: String, seatIndex: Int?, user: String ): NEResult<Unit>
    /**
     * The cancel, reject and approve calls name only the user, with no seat index.
     */
    suspend fun cancelSeatInvitation(uuid: String, user: String): NEResult<Unit>
    suspend fun rejectSeatRequest(uuid: String, user: String): NEResult<Unit>
    suspend fun approveSeatRequest(uuid: String, user: String): NEResult<Unit>
    suspend fun getSeatInfo(uuid: String): NEResult<SeatInfo>
    suspend fun getSeatRequestList(uuid: String): NEResult<List<SeatRequestItem>>
    suspend fun getSeatInvitationList(uuid: String): NEResult<List<SeatInvitationItem>>
    /**
     * Together with removeManager, this matches AppointSeatManagerRequest's actions 1 (appoint)
     * and -1 (revoke).
     */
    suspend fun addManager(uuid: String, user: String): NEResult<Unit>
    suspend fun removeManager(uuid: String, user: String): NEResult<Unit>
}
