package com.netease.service.meeting

interface MeetingChatTipsInterface {

    // 内部状态码
    fun getInnerStatus(): Int

}
