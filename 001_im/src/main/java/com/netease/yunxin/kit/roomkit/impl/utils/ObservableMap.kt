/*
 * Backs a delegated Map property and, after each assignment, compares the old map with the new
 * one. It calls the listener with both maps and a MapChangeDetail only when some key was added,
 * removed or got a different value. Entries in the detail come from the new map for added and
 * updated, and from the old map for removed.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ObservableMap<K, V>(
    initialValue: Map<K, V>,
    private val onChangeListener: (old: Map<K, V>, new: Map<K, V>, detail: MapChangeDetail<K, V>) -> Unit
) : ObservableProperty<Map<K, V>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Map<K, V>, newValue: Map<K, V>) {
        // This is a reference check, so assigning the very same instance again skips the
        // comparison and never calls the listener.
        if (oldValue !== newValue) {
            val added = mutableListOf<Map.Entry<K, V>>()
            val updated = mutableListOf<Map.Entry<K, V>>()
            val removed = mutableListOf<Map.Entry<K, V>>()
            for (e in newValue.entries) {
                if (!oldValue.containsKey(e.key)) {
                    added.add(e)
                } else if (oldValue[e.key] != e.value) {
                    updated.add(e)
                }
            }
            // The second pass only looks for keys missing from the new map, since added and
            // changed keys were handled above.
            for (e in oldValue.entries) {
                if (!newValue.containsKey(e.key)) {
                    removed.add(e)
                }
            }
            // A new instance with the same content gives three empty lists and no callback.
            if (added.isNotEmpty() || removed.isNotEmpty() || updated.isNotEmpty()) {
                onChangeListener.invoke(oldValue, newValue, MapChangeDetail(added, removed, updated))
            }
        }
    }
}
