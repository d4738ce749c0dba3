/*
 * Holds the version strings of the IM, RTC, whiteboard and room kit components.
 */
package com.netease.yunxin.kit.roomkit.api

data class NESDKVersions(
    val imVersion: String,
    val rtcVersion: String,
    val whiteboardVersion: String,
    val roomKitVersion: String
)
