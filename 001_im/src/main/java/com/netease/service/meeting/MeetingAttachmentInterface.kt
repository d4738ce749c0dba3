package com.netease.service.meeting

interface MeetingAttachmentInterface {

    // 音视频的ID
    fun getNimConfId(): String

    // 房间号
    fun getConfRoomId(): String
}
