package com.netease.yunxin.kit.roomkit.api

import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx

/** Gives hooks the raw RTC engine and a way to hear its events. */
interface NERtcWrapper {
    val rtcEngine: NERtcEx
    fun addRtcCallback(callback: NERtcCallbackEx)
    fun removeRtcCallback(callback: NERtcCallbackEx)
}
