/*
 * Each class is a function on NERoomListener built from one state change event, so it fits
 * wherever a (NERoomListener) -> Unit is expected, such as a loop over listeners. The in/out
 * notifiers treat newValue true as joining and false as leaving. They wrap the single source
 * member in a one-element list for the list-taking listener methods.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomLockStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RtcInOutStateChange

/** Tells listeners a member entered or left the chatroom. */
internal class MemberChatroomInOutNotifier(private val evt: ChatroomInOutStateChange) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        if (evt.newValue) {
            listener.onMemberJoinChatroom(listOf(evt.source))
        } else {
            listener.onMemberLeaveChatroom(listOf(evt.source))
        }
    }
}

/** Tells listeners a member entered or left the RTC channel. */
internal class MemberRtcInOutNotifier(private val evt: RtcInOutStateChange) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        if (evt.newValue) {
            listener.onMemberJoinRtcChannel(listOf(evt.source))
        } else {
            listener.onMemberLeaveRtcChannel(listOf(evt.source))
        }
    }
}

internal class RoomLiveStateNotifier(private val evt: RoomLiveStateChange) :
    (NERoomListener) -> Unit {
    /**
     * Passes the new live state through unchanged, and the lock notifier below does the same with
     * its Boolean.
     */
    override fun invoke(listener: NERoomListener) {
        listener.onRoomLiveStateChanged(evt.newValue)
    }
}

internal class RoomLockStateNotifier(private val evt: RoomLockStateChange) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        listener.onRoomLockStateChanged(evt.newValue)
    }
}
