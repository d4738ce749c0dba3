// Stand-in for the XKit common utils (com.netease.yunxin.kit:common), the maker's library, not
// served: small extension helpers.
package com.netease.yunxin.kit.common.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

/** The gzip-compressed bytes as UTF-8 text. */
fun gzipDecompress(data: ByteArray): String =
    GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes().toString(Charsets.UTF_8) }

fun <T, C : Collection<T>> C.ifNotEmpty(action: (C) -> Unit) {
    if (isNotEmpty()) action(this)
}

/** Removes the entries the predicate matches. */
fun <K, V> MutableMap<K, V>.removeWhen(predicate: (Map.Entry<K, V>) -> Boolean) {
    entries.removeAll { predicate(it) }
}

fun String?.toIntOrDefault(default: Int): Int = this?.toIntOrNull() ?: default

/** True in the app's main process (the one named after the package). */
fun Context.isMainProcess(): Boolean {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
    val name = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: return true
    return name == packageName
}
