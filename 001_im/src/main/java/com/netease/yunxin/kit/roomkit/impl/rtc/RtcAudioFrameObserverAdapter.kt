/*
 * Adapts the engine's audio frame observer to a room-kit observer by converting each frame with
 * toRoomKitRtcAudioFrame and forwarding it to delegate. Per-user callbacks translate the numeric
 * RTC user id into the member's userUuid through roomData.rtcId2members. A frame is dropped when
 * no member is found or the member has no userUuid. Callbacks without a user are forwarded
 * directly.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.api.NERoomRtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

internal class RtcAudioFrameObserverAdapter(private val delegate: NERoomRtcAudioFrameObserver,private val roomData: RoomData):NERtcAudioFrameObserver {
    override fun onPlaybackAudioFrameBeforeMixingWithUserID(
        userID: Long,
        audioFrame: NERtcAudioFrame
    ) {
        // Passes channelId 0; the three-argument overload does not use channelId, so both paths
        // behave the same.
        onPlaybackAudioFrameBeforeMixingWithUserID(userID, audioFrame, 0)
    }

    override fun onPlaybackAudioFrameBeforeMixingWithUserID(
        userID: Long,
        audioFrame: NERtcAudioFrame,
        channelId: Long
    ) {
        // Looks the member up by the id's decimal string, e.g. userID 12345 becomes key "12345". A
        // missing entry becomes null through the nullable cast.
        val member = roomData.rtcId2members[userID.toString()] as RoomMemberImpl?
        member?.userUuid?.let {
            delegate.onPlaybackAudioFrameBeforeMixingWithUserID(
                it,
                audioFrame.toRoomKitRtcAudioFrame()
            )
        }
    }

    /**
     * Mixed, playback and record frames carry no user, so they need no member lookup.
     */
    override fun onMixedAudioFrame(audioFrame: NERtcAudioFrame) {
        delegate.onMixedAudioFrame(audioFrame.toRoomKitRtcAudioFrame())
    }

    override fun onPlaybackFrame(audioFrame: NERtcAudioFrame) {
        delegate.onPlaybackFrame(audioFrame.toRoomKitRtcAudioFrame())
    }

    override fun onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(
        userID: Long,
        audioFrame: NERtcAudioFrame,
        channelId: Long
    ) {
        // Same lookup as the main-stream callback. Sub-stream frames from unknown ids are dropped.
        val member = roomData.rtcId2members[userID.toString()] as RoomMemberImpl?
        member?.userUuid?.let {
            delegate.onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(
                it,
                audioFrame.toRoomKitRtcAudioFrame()
            )
        }
    }

    override fun onRecordFrame(audioFrame: NERtcAudioFrame) {
        delegate.onRecordFrame(audioFrame.toRoomKitRtcAudioFrame())
    }

    override fun onRecordSubStreamAudioFrame(audioFrame: NERtcAudioFrame) {
        delegate.onRecordSubStreamAudioFrame(audioFrame.toRoomKitRtcAudioFrame())
    }
}
