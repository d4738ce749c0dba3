/*
 * Declares a sink for HTTP result events plus a StateFlow through which collectors observe the
 * latest event.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import kotlinx.coroutines.flow.StateFlow

interface HttpErrorReporter {
    fun reportHttpErrorEvent(error: ErrorEvent)

    val httpErrorEvents: StateFlow<ErrorEvent>

    data class ErrorEvent(
        val code: Int,
        val msg: String?,
        val requestId: String
    )
}
