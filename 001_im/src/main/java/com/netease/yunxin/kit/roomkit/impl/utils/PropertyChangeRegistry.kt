/*
 * Keeps the listeners for one event type and sends each event to every listener registered at the
 * moment of notification, after logging the event.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

internal abstract class PropertyChangeRegistry<Event : PropertyChangeEvent> {
    companion object {
        const val TAG = "PropertyChangeRegistry"
    }
    /**
     * Being a HashSet, the same listener added twice is stored once and removed by one call, and
     * listeners are called in no fixed order.
     */
    private val propertyChangeListeners = HashSet<PropertyChangeListener<Event>>()

    fun addPropertyChangeListener(listener: PropertyChangeListener<Event>) {
        propertyChangeListeners.add(listener)
    }

    fun removePropertyChangeListener(listener: PropertyChangeListener<Event>) {
        propertyChangeListeners.remove(listener)
    }

    /**
     * 通知属性变化
     *
     * @param evt 属性变化事件
     */
    fun notifyPropertyChanged(evt: Event) {
        RoomLog.d(TAG, "notifyPropertyChanged,evt:$evt")
        // 拷贝一份监听器列表，避免在通知过程中监听器列表发生变化
        val listeners = propertyChangeListeners.toList()
        listeners.forEach {
            // The event goes on to the remaining listeners only if this call returns normally; an
            // exception stops the loop.
            it.onPropertyChanged(evt)
        }
    }
}
