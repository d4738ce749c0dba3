/*
 * Turns a room property change into listener callbacks. An empty group triggers no call.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.RoomInfoChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyChange

internal class RoomInfoPropertyChangedNotifier(private val evt: RoomInfoChangeEvent) :
  (NERoomListener) -> Unit {
  override fun invoke(listener: NERoomListener) {
    val change = evt as RoomPropertyChange
    if (change.detail.added.isNotEmpty() || change.detail.updated.isNotEmpty()) {
      // Added and updated entries are merged and keyed by property name. For example, added
      // {k1→(a, 1)} with updated {k2→(b, 2)} gives {a=1, b=2}. If a name repeats, the later entry
      // wins.
      listener.onRoomPropertiesChanged(
        (change.detail.added + change.detail.updated).associate { entry ->
          entry.value.name to entry.value.value
        }
      )
    }
    if (change.detail.removed.isNotEmpty()) {
      listener.onRoomPropertiesDeleted(
        change.detail.removed.associate { entry -> entry.value.name to entry.value.value }
      )
    }
  }
}
