package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener

/** Hands an event to every global listener of the running kit. */
internal object GlobalEventDispatcher {
    fun notifyEvent(action: NEGlobalEventListener.() -> Unit) {
        SDKContext.current.globalEventListeners.notifyListeners { it.action() }
    }
}
