// Stand-in for the XKit common utils (com.netease.yunxin.kit:common), the maker's library, not
// served: a set of listeners, notified in the order added.
package com.netease.yunxin.kit.common.utils

import java.util.concurrent.CopyOnWriteArrayList

class ListenerRegistry<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    fun addListener(listener: T) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    fun isEmpty(): Boolean = listeners.isEmpty()

    fun clear() {
        listeners.clear()
    }

    /** The action gets each listener both as receiver and as its argument. */
    fun notifyListeners(action: T.(T) -> Unit) {
        listeners.forEach { it.action(it) }
    }
}
