package com.netease.yunxin.kit.roomkit.api

/** A room role from the room template; params carry the role's RTC settings. */
data class NERoomRole(
    val name: String,
    val limit: Int,
    val hide: Boolean,
    val params: NERoomRoleParams?
)

data class NERoomRoleParams(
    val audio: AudioParams?,
    val video: VideoParams?,
    val screen: ScreenParams?
) {
    data class AudioParams(val profile: String?, val scenario: String?)

    data class VideoParams(val width: Int, val height: Int, val fps: Int)

    data class ScreenParams(val videoProfile: String?, val fps: Int)
}
