/*
 * Turns an audio state change of a member into the listener's mute callback. When another member
 * changed the local user's audio, the local RTC audio state is synced first.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.impl.model.AudioStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent

internal class MemberAudioMuteNotifier(
    private val evt: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        val source = evt.source
        // Syncs only if the source is the local user and the operator is someone else. Every
        // invoke repeats this check.
        if (source.userUuid == roomContext.localUserUuid && (evt as AudioStateChange).operator != roomContext.localUserUuid) {
            roomContext.rtcController.syncLocalAudioMuteState()
        }
        // The operator is looked up in uid2members, so it is null when the operator is not a known
        // member.
        listener.onMemberAudioMuteChanged(
            evt.source,
            (evt as AudioStateChange).isMute,
            roomContext.roomData.uid2members.get((evt as AudioStateChange).operator) as NERoomMember?
        )
    }
}
