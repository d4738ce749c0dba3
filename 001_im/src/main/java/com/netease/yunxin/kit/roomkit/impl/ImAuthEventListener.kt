/*
 * Listens for IM authentication events for one room context. Only LOGGED_IN triggers a room
 * snapshot fetch, tagged with the reason "login". All events are logged, and every other event is
 * ignored.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.im.IMAuthEvent
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class ImAuthEventListener(private val roomContext: RoomContextImpl) : IMAuthListener {
    override fun onIMAuthEvent(evt: IMAuthEvent) {
        RoomLog.i("RoomContext", "imEventListener evt: $evt")
        when (evt) {
            IMAuthEvent.LOGGED_IN -> {
                RoomLog.i("RoomContext", "imEventListener reLogin, start fetchSnapshot start")
                // The log calls this a re-login, so a snapshot is fetched each time this event
                // arrives.
                roomContext.fetchSnapshot("login")
            }
            else -> {
            }
        }
    }
}
