/*
 * Holds the result of comparing two maps as three entry lists, and prints it as text that shows
 * only the values, grouped as added, updated, then removed.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

internal data class MapChangeDetail<K, V>(
    val added: List<Map.Entry<K, V>>,
    val removed: List<Map.Entry<K, V>>,
    val updated: List<Map.Entry<K, V>>
) {
    /**
     * Keys are left out of the text, and an empty list prints as "()", so no change at all gives
     * "added: (); updated: (); removed: ()".
     */
    override fun toString(): String {
        var result = "added: ("
        result += added.joinToString { it.value.toString() }
        result += ")"
        result += "; updated: ("
        result += updated.joinToString { it.value.toString() }
        result += ")"
        result += "; removed: ("
        result += removed.joinToString { it.value.toString() }
        result += ")"
        return result
    }
}
