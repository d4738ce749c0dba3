package com.netease.yunxin.kit.roomkit.api

/** Receives the RTC statistics of a room. */
interface NERoomRtcStatsListener
