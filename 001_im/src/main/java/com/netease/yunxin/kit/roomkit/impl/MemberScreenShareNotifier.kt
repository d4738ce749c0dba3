/*
 * Handles a screen share state change. It syncs local RTC share state for the local member, tracks
 * which user is sharing, then notifies the listener with the operator.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.ScreenShareStateChange

internal class MemberScreenShareNotifier(
    private val evt: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        val source = evt.source
        // Unlike the mute notifiers, this compares with localMember.uuid and does not check who
        // the operator was.
        if (source.userUuid == roomContext.localMember.uuid) {
            roomContext.rtcController.syncLocalScreenShareState()
        }
        // A stop clears screenShareUserUuid only if it names this user. If "u1" is sharing and
        // "u2" stops, "u1" stays recorded.
        if ((evt as ScreenShareStateChange).isSharing) {
            roomContext.screenShareUserUuid = evt.source.userUuid
        } else if (roomContext.screenShareUserUuid == evt.source.userUuid) {
            roomContext.screenShareUserUuid = null
        }
        // The operator is looked up in uid2members and is null when the operator is not a known
        // member.
        listener.onMemberScreenShareStateChanged(
            evt.source,
            (evt as ScreenShareStateChange).isSharing,
            roomContext.roomData.uid2members.get((evt as ScreenShareStateChange).operator) as NERoomMember?
        )
    }
}
