/*
 * Forwards a whiteboard sharing change to the listener with the source member, whether sharing is
 * on, and the operator.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardShareStateChange

internal class MemberWhiteboardNotifier(
    private val evt: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // Unlike screen share, no sharer is tracked here, and no local state is synced before
        // notifying.
        listener.onMemberWhiteboardStateChanged(
            evt.source,
            (evt as WhiteboardShareStateChange).isSharing,
            roomContext.roomData.uid2members.get((evt as WhiteboardShareStateChange).operator) as NERoomMember?
        )
    }
}
