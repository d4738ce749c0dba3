/*
 * Turns a video state change of a member into the listener's mute callback. If another member
 * changed the local user's video, the local RTC video state is synced first.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.VideoStateChange

internal class MemberVideoMuteNotifier(
    private val evt: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // Both conditions must hold. A self-made change on the local user skips the sync.
        if (evt.source.userUuid == roomContext.localUserUuid && (evt as VideoStateChange).operator != roomContext.localUserUuid) {
            roomContext.rtcController.syncLocalVideoMuteState()
        }
        // The operator is looked up by uuid in uid2members and is null when the operator is not a
        // known member.
        listener.onMemberVideoMuteChanged(
            evt.source,
            (evt as VideoStateChange).isMute,
            roomContext.roomData.uid2members[(evt as VideoStateChange).operator] as NERoomMember?
        )
    }
}
