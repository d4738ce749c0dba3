package com.netease.yunxin.kit.roomkit.api

/** Hooks around the life of the shared RTC engine. */
interface NEGlobalEventListener {
    fun beforeRtcEngineInitialize(roomUuid: String, wrapper: NERtcWrapper)
    fun afterRtcEngineInitialize(roomUuid: String, wrapper: NERtcWrapper)
    fun beforeRtcEngineRelease(roomUuid: String, wrapper: NERtcWrapper)
}
