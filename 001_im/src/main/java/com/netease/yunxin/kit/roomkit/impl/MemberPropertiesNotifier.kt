/*
 * Splits a member property change into up to two callbacks: one for added and updated properties,
 * then one for removed properties.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent

internal class MemberPropertiesNotifier(private val evt: MemberPropertyChangeEvent) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // The changed callback fires only when added or updated is non-empty. Each entry's value
        // supplies the property name and value.
        if (!(evt as MemberPropertyChange).detail.added.isEmpty() || !(evt as MemberPropertyChange).detail.updated.isEmpty()) {
            listener.onMemberPropertiesChanged(
                evt.source,
                buildMap {
                    for (entry in (evt as MemberPropertyChange).detail.added) {
                        set(entry.value.name, entry.value.value)
                    }
                    // Updated entries are written after added ones, so if both hold the same name,
                    // the updated value wins.
                    for (entry in (evt as MemberPropertyChange).detail.updated) {
                        set(entry.value.name, entry.value.value)
                    }
                }
            )
        }
        // Deletions are reported separately and only when removed is non-empty. With only
        // removals, the changed callback is skipped.
        if (!(evt as MemberPropertyChange).detail.removed.isEmpty()) {
            listener.onMemberPropertiesDeleted(
                evt.source,
                buildMap {
                    for (entry in (evt as MemberPropertyChange).detail.removed) {
                        set(entry.value.name, entry.value.value)
                    }
                }
            )
        }
    }
}
