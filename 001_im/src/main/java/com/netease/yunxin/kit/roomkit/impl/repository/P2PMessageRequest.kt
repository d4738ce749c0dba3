/*
 * Request body that pairs a command id with its message text.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

data class P2PMessageRequest(
    val cmdId: Int,
    val message: String
)
