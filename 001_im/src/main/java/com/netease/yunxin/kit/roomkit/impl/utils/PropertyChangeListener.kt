package com.netease.yunxin.kit.roomkit.impl.utils

/** A change of one observed property. */
interface PropertyChangeEvent

/** Told of each change notified through a PropertyChangeRegistry. */
fun interface PropertyChangeListener<Event : PropertyChangeEvent> {
    fun onPropertyChanged(evt: Event)
}
