// Stand-in for the XKit core kit (com.netease.yunxin.kit:corekit), the maker's library, not
// served: the kits' logger, writing to android.util.Log at or above the configured level.
package com.netease.yunxin.kit.corekit

import android.content.Context
import android.util.Log

object XKitLog {
    private var level = Log.INFO

    fun init(context: Context, options: XKitLogOptions) {
        level = options.level
    }

    fun d(tag: String, log: String) {
        if (level <= Log.DEBUG) Log.d(tag, log)
    }

    fun i(tag: String, log: String) {
        if (level <= Log.INFO) Log.i(tag, log)
    }

    fun w(tag: String, log: String) {
        if (level <= Log.WARN) Log.w(tag, log)
    }

    fun e(tag: String, log: String) {
        Log.e(tag, log)
    }

    fun e(tag: String, log: String, throwable: Throwable?) {
        Log.e(tag, log, throwable)
    }

    fun api(tag: String, log: String, module: String? = null) {
        Log.i(if (module != null) "[$module][$tag]" else tag, "API: $log")
    }
}
