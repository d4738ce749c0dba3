package com.netease.service.meeting

interface NimMeetingDetailInterface {

    companion object {
        // 正常
        const val STATE_NORMAL = 1
        // 移除
        const val STATE_REMOVE = 2
        // 取消
        const val STATE_CANCEL = 3

        // 即时会议
        const val CONF_TYPE_INSTANT = 1

        // 预约会议
        const val CONF_TYPE_APPOINTMENT = 2
    }

    fun getInnerState(): Int
}
