// Stand-in for the XKit common utils (com.netease.yunxin.kit:common), the maker's library, not
// served: keeps the application context.
package com.netease.yunxin.kit.common.utils

import android.content.Context

object XKitUtils {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getApplicationContext(): Context? = context
}
