/*
 * Client platforms. fromValue needs the exact name, so null or "android" gives UNKNOWN.
 */
package com.netease.yunxin.kit.roomkit.api

enum class NEClientType {
    UNKNOWN, WEB, ANDROID, IOS, PC, MINIAPP, MAC, SIP, LINUX;

    companion object {
        @JvmStatic
        fun fromValue(value: String?): NEClientType = values().firstOrNull { it.name == value } ?: UNKNOWN
    }
}
