/*
 * Wraps XKitLog for the kit: init passes the options on, and the leveled methods forward each
 * message with the tag wrapped as "[RoomKit][tag]". It also works out where log files live. It
 * picks a "nim" folder once and caches it, then builds the RoomKit and NERtc log folders beneath
 * it. The path methods write to android.util.Log directly, so they do not depend on init having
 * run.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.netease.yunxin.kit.corekit.XKitLog
import com.netease.yunxin.kit.corekit.XKitLogOptions
import java.io.File

object RoomLog {
    private const val PREFIX = "[RoomKit]"
    /**
     * Filled by the first getNimSDKRootPath call and reused afterwards, so later calls always
     * return that first result.
     */
    private var nimRootPath: String? = null

    fun init(applicationContext: Context, options: XKitLogOptions) {
        XKitLog.init(applicationContext, options)
    }

    @SuppressLint("UsingALog")
    fun getNimSDKRootPath(context: Context): String {
        if (nimRootPath == null) {
            // 优先SDCard的APP私有目录，其次APP私有目录（无SDCard等情况下）
            var rootDir: File? =
                context.getExternalFilesDir(null) ?: context.cacheDir
            // mkdirs can fail without an error, so the exists and canWrite test below is what
            // decides whether this folder is kept.
            rootDir = File(rootDir, "nim").apply { mkdirs() }
            if (!(rootDir.exists() && rootDir.canWrite())) {
                rootDir = null
            }
            // e.g. if the external folder cannot be written, the result is "<filesDir>/nim", and
            // this fallback is not checked for write access.
            nimRootPath = if (rootDir != null) rootDir.absolutePath else
                File(context.filesDir ?: context.cacheDir, "nim").absolutePath
            Log.i("RoomLog", "nim sdk root path: $nimRootPath")
        }
        return nimRootPath!!
    }

    @SuppressLint("UsingALog")
    fun getRoomKitRootPath(context: Context): String {
        // The returned path ends with a slash, e.g. "<root>/extra_log/RoomKit/", so a file name
        // can be appended directly.
        val relative = "${getNimSDKRootPath(context)}/extra_log/RoomKit/"
        Log.i("RoomLog", "roomkit root path: $relative")
        return relative
    }

    @SuppressLint("UsingALog")
    fun getNERtcRootPath(context: Context): String {
        val relative = "${getNimSDKRootPath(context)}/extra_log/NERtc/"
        Log.i("RoomLog", "getNERtcRootPath root path: $relative")
        return relative
    }

    fun i(tag: String, log: String) {
        XKitLog.i("$PREFIX[$tag]", log)
    }

    fun e(tag: String, log: String) {
        XKitLog.e("$PREFIX[$tag]", log)
    }

    fun e(tag: String, log: String, throwable: Throwable?) {
        XKitLog.e("$PREFIX[$tag]", log, throwable)
    }

    /**
     * Unlike the other methods, the tag goes to XKitLog.api as given, without the "[RoomKit]"
     * prefix.
     */
    fun api(tag: String, log: String, module: String? = null) {
        XKitLog.api(tag, log, module)
    }

    fun d(tag: String, log: String) {
        XKitLog.d("$PREFIX[$tag]", log)
    }

    fun w(tag: String, log: String) {
        XKitLog.w("$PREFIX[$tag]", log)
    }
}
