/*
 * Forwards each seat event from the room SDK to Dart through one SeatEventSink, widening Int seat
 * indexes and item fields to the Long values Pigeon sends. When the sink is null, every handler
 * does nothing, so events are dropped rather than queued. All calls share one reply object that
 * ignores what Dart sends back.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener
import com.netease.yunxin.kit.roomkit.api.service.NESeatItem

/**
 * The sink is fixed at construction, so later changes to the sink fields in RoomServicePlatform do
 * not reach an existing listener.
 */
class SeatListenerPlatform(private val eventSink: Pigeon.SeatEventSink?) : NESeatEventListener() {
    override fun onSeatInvitationAccepted(seatIndex: Int, user: String, isAutoAgree: Boolean) {
        // Widening from Int to Long keeps the value: seat 3 is sent as 3L.
        eventSink?.onSeatInvitationAccepted(seatIndex.toLong(), user, isAutoAgree, reply)
    }

    override fun onSeatInvitationCancelled(seatIndex: Int, user: String, operateBy: String) {
        eventSink?.onSeatInvitationCancelled(seatIndex.toLong(), user, operateBy, reply)
    }

    override fun onSeatInvitationReceived(seatIndex: Int, user: String, operateBy: String) {
        eventSink?.onSeatInvitationReceived(seatIndex.toLong(), user, operateBy, reply)
    }

    override fun onSeatKicked(seatIndex: Int, user: String, operateBy: String) {
        eventSink?.onSeatKicked(seatIndex.toLong(), user, operateBy, reply)
    }

    override fun onSeatLeave(seatIndex: Int, user: String) {
        eventSink?.onSeatLeave(seatIndex.toLong(), user, reply)
    }

    override fun onSeatInvitationRejected(seatIndex: Int, user: String) {
        eventSink?.onSeatInvitationRejected(seatIndex.toLong(), user, reply)
    }

    override fun onSeatManagerAdded(managers: List<String>) {
        // The manager list is passed through as received, without filtering.
        eventSink?.onSeatManagerAdded(managers, reply)
    }

    override fun onSeatManagerRemoved(managers: List<String>) {
        eventSink?.onSeatManagerRemoved(managers, reply)
    }

    override fun onSeatRequestApproved(seatIndex: Int, user: String, operateBy: String, isAutoAgree: Boolean) {
        eventSink?.onSeatRequestApproved(seatIndex.toLong(), user, operateBy, isAutoAgree, reply)
    }

    override fun onSeatRequestCancelled(seatIndex: Int, user: String) {
        eventSink?.onSeatRequestCancelled(seatIndex.toLong(), user, reply)
    }

    override fun onSeatRequestRejected(seatIndex: Int, user: String, operateBy: String) {
        eventSink?.onSeatRequestRejected(seatIndex.toLong(), user, operateBy, reply)
    }

    override fun onSeatRequestSubmitted(seatIndex: Int, user: String) {
        eventSink?.onSeatRequestSubmitted(seatIndex.toLong(), user, reply)
    }

    override fun onSeatListChanged(seatItems: List<NESeatItem>) {
        // Each NESeatItem becomes one SeatItem in the same order, so an empty list is forwarded as
        // an empty list; updated, status, onSeatType and index are widened to Long.
        eventSink?.onSeatListChanged(seatItems.map {
            Pigeon.SeatItem.Builder()
                .setUserName(it.userName)
                .setUser(it.user)
                .setUpdated(it.updated.toLong())
                .setStatus(it.status.toLong())
                .setOnSeatType(it.onSeatType.toLong())
                .setIndex(it.index.toLong())
                .setIcon(it.icon)
                .build()
        }, reply)
    }

    // Replies from the Flutter side are ignored.
    private val reply = Pigeon.SeatEventSink.Reply<Void> {

    }
}
