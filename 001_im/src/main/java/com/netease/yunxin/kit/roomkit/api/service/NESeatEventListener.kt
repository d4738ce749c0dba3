/*
 * NESeatItem holds a seat's index, status, occupant, display name, icon, on-seat type and update
 * value. NESeatEventListener, an open class, reports manager changes, requests, invitations,
 * leaving, kicks and whole-list changes.
 */
package com.netease.yunxin.kit.roomkit.api.service

data class NESeatItem(val index: Int, val status: Int, val user: String?, val userName: String?, val icon: String?, val onSeatType: Int, val updated: Long)

/** Seat events; every event has an empty default. */
open class NESeatEventListener {
    open fun onSeatManagerAdded(managers: List<String>) {}
    open fun onSeatManagerRemoved(managers: List<String>) {}
    open fun onSeatRequestSubmitted(seatIndex: Int, user: String) {}
    open fun onSeatRequestCancelled(seatIndex: Int, user: String) {}
    /**
     * Request and invitation events name the seat by index and the user by a String, and
     * approvals, rejections, invitation cancellations and kicks also name the operator.
     */
    open fun onSeatRequestApproved(seatIndex: Int, user: String, operateBy: String, isAutoAgree: Boolean) {}
    open fun onSeatRequestRejected(seatIndex: Int, user: String, operateBy: String) {}
    open fun onSeatInvitationReceived(seatIndex: Int, user: String, operateBy: String) {}
    open fun onSeatInvitationCancelled(seatIndex: Int, user: String, operateBy: String) {}
    open fun onSeatInvitationAccepted(seatIndex: Int, user: String, isAutoAgree: Boolean) {}
    open fun onSeatInvitationRejected(seatIndex: Int, user: String) {}
    open fun onSeatLeave(seatIndex: Int, user: String) {}
    open fun onSeatKicked(seatIndex: Int, user: String, operateBy: String) {}
    /**
     * Passes NESeatItem entries whose user, userName and icon may be null.
     */
    open fun onSeatListChanged(seatItems: List<NESeatItem>) {}
}
