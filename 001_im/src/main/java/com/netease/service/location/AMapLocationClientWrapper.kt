/*
 * Abstract location client bound to a Context: subclasses apply options and start, stop and report
 * running state, while callers assign the listener field.
 */
package com.netease.service.location

import android.content.Context

abstract class AMapLocationClientWrapper (val context: Context) {

    var locationListener: AMapLocationListenerWrapper? = null

    abstract fun setAmapClientLocationOption(option: AmapLocationClientOptionWrapper)

    abstract fun startLocation()

    abstract fun stopLocation()

    abstract fun isStarted(): Boolean


}
