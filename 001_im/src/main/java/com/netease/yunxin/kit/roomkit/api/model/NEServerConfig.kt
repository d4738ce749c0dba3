package com.netease.yunxin.kit.roomkit.api.model

import com.google.gson.Gson

/** Private server settings of the kits (room server, IM, RTC, whiteboard). */
data class NEServerConfig(
    val roomKitServerConfig: NERoomKitServerConfig? = null,
    val imServerConfig: NEIMServerConfig? = null,
    val rtcServerConfig: NERtcServerConfig? = null,
    val whiteboardServerConfig: NEWhiteboardServerConfig? = null
) {
    companion object {
        /** Null for a null, empty or unreadable text. */
        @JvmStatic
        fun fromJson(json: String?): NEServerConfig? =
            if (json.isNullOrEmpty()) null else runCatching { Gson().fromJson(json, NEServerConfig::class.java) }.getOrNull()
    }
}

data class NERoomKitServerConfig(val roomServer: String? = null)

data class NEWhiteboardServerConfig(val webServer: String? = null)
