// Stand-in for the XKit core kit (com.netease.yunxin.kit:corekit), the maker's library, not
// served: log options handed to XKitLog.init.
package com.netease.yunxin.kit.corekit

data class XKitLogOptions(
    val level: Int = android.util.Log.INFO,
    val path: String? = null
)
