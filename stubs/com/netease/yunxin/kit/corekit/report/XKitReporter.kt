// Stand-in for the XKit core kit's event reporter (com.netease.yunxin.kit:corekit), the maker's
// library, not served: API events are kept in memory and logged; nothing leaves the device.
package com.netease.yunxin.kit.corekit.report

import android.os.SystemClock
import com.netease.yunxin.kit.corekit.XKitLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** The outcome of one API call. */
data class ApiCallbackEventInfo(
    val apiName: String,
    val requestId: Long? = null,
    val errorCode: Int = 0,
    val result: String? = null
)

object XKitReporter {
    private const val TAG = "XKitReporter"
    internal val nextId = AtomicLong(1)
    internal val pending = ConcurrentHashMap<Long, Pair<String, Long>>()

    internal fun log(text: String) = XKitLog.i(TAG, text)
}

fun XKitReporter.reportApiCallbackEvent(moduleName: String, moduleVersion: String, info: ApiCallbackEventInfo) {
    log("$moduleName/$moduleVersion ${info.apiName} requestId=${info.requestId} code=${info.errorCode} result=${info.result}")
}

/** Starts timing an event; the returned id closes it in endReport. */
fun XKitReporter.beginReport(moduleName: String, moduleVersion: String, eventName: String, params: String?): Long {
    val id = nextId.getAndIncrement()
    pending[id] = eventName to SystemClock.elapsedRealtime()
    log("$moduleName/$moduleVersion begin $eventName id=$id params=$params")
    return id
}

fun XKitReporter.endReport(
    moduleName: String,
    moduleVersion: String,
    identifyCode: Long,
    errorCode: Int,
    result: String?,
    rightNow: Boolean
) {
    val begun = pending.remove(identifyCode) ?: return
    val cost = SystemClock.elapsedRealtime() - begun.second
    log("$moduleName/$moduleVersion end ${begun.first} id=$identifyCode code=$errorCode cost=${cost}ms result=$result")
}
