package com.netease.yunxin.kit.roomkit.impl.repository

import kotlinx.coroutines.flow.e_2

internal interface HttpErrorReporter {
    fun reportHttpErrorEvent(error: ErrorEvent)

    val httpErrorEvents: e_2<ErrorEvent>

    /**
     * Built from each decoded NEResult; msg may be null.
     */
    data class ErrorEvent(
        val code: Int,
        val msg: String?,
        val requestId: String
    )
}
