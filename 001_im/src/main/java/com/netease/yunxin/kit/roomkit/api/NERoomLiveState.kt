/*
 * Live-stream enums each pair a constant with an Int value, and NERoomLiveLayout goes from FOCUS 2
 * to SCREEN_SHARE 4.
 */
package com.netease.yunxin.kit.roomkit.api

enum class NERoomLiveState(val value: Int) { IDLE(0), STARTED(1), PAUSED(2), STOPPED(3) }

enum class NERoomLiveLayout(val value: Int) { NONE(0), GALLERY(1), FOCUS(2), SCREEN_SHARE(4) }

enum class NERoomLiveStreamVideoScaleMode(val value: Int) { SCALE_TO_FIT(0), SCALE_CROP_FILL(1) }
