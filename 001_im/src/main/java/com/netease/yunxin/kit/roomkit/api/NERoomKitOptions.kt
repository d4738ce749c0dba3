/*
 * Options for NERoomKit.initialize: only appKey is required, and the server settings, flags and
 * extras default to null, false or an empty map.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig

data class NERoomKitOptions(
    val appKey: String,
    val serverConfig: NEServerConfig? = null,
    val serverUrl: String? = null,
    val useAssetServerConfig: Boolean = false,
    val reuseIM: Boolean = false,
    val extras: Map<String, Any?> = mapOf()
)
