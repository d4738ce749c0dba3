/*
 * Reports RoomKit API calls. Every call is logged through RoomLog.api, and only the "initialize"
 * call tagged "RoomKit" is also sent to XKitReporter as a timed event. init must run before any
 * other method, because each one reads the stored context. Outside the main process every report
 * method returns at once. beginApiReport returns a request id, or 0 when no event was started, and
 * endApiReport uses that id to close the event.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.netease.yunxin.kit.common.utils.isMainProcess
import com.netease.yunxin.kit.corekit.XKit
import com.netease.yunxin.kit.corekit.report.ApiCallbackEventInfo
import com.netease.yunxin.kit.corekit.report.XKitReporter
import com.netease.yunxin.kit.corekit.report.beginReport
import com.netease.yunxin.kit.corekit.report.endReport
import com.netease.yunxin.kit.corekit.report.reportApiCallbackEvent
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.impl.RoomXKitService

@SuppressLint("StaticFieldLeak")
internal object RoomReporter {
    private const val REPORT_MODULE_NAME = "RoomKit"

    /**
     * lateinit, so calling a report method before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    fun init(context: Context, appKey: String) {
        RoomReporter.context = context
        // The app key and RoomXKitService are set up only in the main process, the same condition
        // needReport checks.
        if (context.isMainProcess()) {
            XKit.setDefaultKey(appKey)
            XKit.instance().registerService(RoomXKitService(appKey))
        }
    }

    private fun needReport(context: Context): Boolean {
        return context.isMainProcess()
    }

    fun reportApiCallbackEvent(
        tag: String,
        method: String,
        code: Int = 0,
        response: String? = null,
        requestId: Long?
    ) {
        if (!needReport(context)) return

        RoomLog.api(tag, "method=$method code=$code response=$response requestId=$requestId")

        /// KIT上报
        if (TextUtils.equals(tag, REPORT_MODULE_NAME) && TextUtils.equals(method, "initialize")) {
            XKitReporter.reportApiCallbackEvent(
                REPORT_MODULE_NAME,
                NERoomKit.instance.sdkVersions.roomKitVersion,
                ApiCallbackEventInfo(
                    "$tag#$method",
                    requestId = requestId,
                    errorCode = code,
                    result = response,
                )
            )
        }
    }

    /**
     * Log-only variant: it has no request id and never calls XKitReporter.
     */
    fun reportCallbackEvent(
        tag: String,
        method: String,
        code: Int = 0,
        response: String? = null
    ) {
        if (!needReport(context)) return

        RoomLog.api(tag, "method=$method code=$code response=$response")
    }

    fun beginApiReport(tag: String, method: String, parameterMap: Map<String, Any>? = null): Long {
        // Returning 0 here has the same meaning as the non-initialize branch below: no event was
        // started.
        if (!needReport(context)) return 0

        RoomLog.api(tag, "request begin method=$method param= $parameterMap")

        /// KIT上报
        return if (TextUtils.equals(tag, REPORT_MODULE_NAME) && TextUtils.equals(
                method,
                "initialize"
            )
        ) {
            // The parameters are sent as the map's string form, so a null map is sent as "null".
            XKitReporter.beginReport(
                moduleName = REPORT_MODULE_NAME,
                moduleVersion = NERoomKit.instance.sdkVersions.roomKitVersion,
                eventName = "$tag#$method",
                params = "$parameterMap"
            )
        } else 0
    }

    fun endApiReport(
        requestId: Long,
        code: Int = 0,
        response: String? = null,
        rightNow: Boolean = false
    ) {
        // An id of 0 comes from a beginApiReport that started nothing, so there is no event to
        // end.
        if (!needReport(context) || requestId == 0L) return

        /// KIT上报
        XKitReporter.endReport(
            moduleName = REPORT_MODULE_NAME,
            moduleVersion = NERoomKit.instance.sdkVersions.roomKitVersion,
            identifyCode = requestId,
            errorCode = code,
            result = response,
            rightNow = rightNow
        )
    }
}
