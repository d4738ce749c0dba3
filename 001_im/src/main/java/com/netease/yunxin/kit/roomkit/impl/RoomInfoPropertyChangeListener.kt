/*
 * Reacts to changes in room information. It logs each change and forwards live state, lock state
 * and room property changes to listeners via the room context. It ignores name changes. For
 * whiteboard changes, it updates the affected members in place and does not notify listeners.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomInfoChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomLockStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNameChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomWhiteboardStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class RoomInfoPropertyChangeListener(private val roomContext: RoomContextImpl) :
  PropertyChangeListener<RoomInfoChangeEvent> {
  override fun onPropertyChanged(evt: RoomInfoChangeEvent) {
    RoomLog.i("RoomContext", "room info property change: $evt")
    when (evt) {
      is RoomNameChange -> {}
      is RoomWhiteboardStateChange -> {
        // The previous and the new sharing member are both refreshed with the same operator name,
        // which is read from room data once. A null side is skipped.
        val operatorName = roomContext.roomData.whiteboardStateOperator
        evt.oldValue?.apply { updateMemberWhiteboardState(roomContext, this, operatorName) }
        evt.newValue?.apply { updateMemberWhiteboardState(roomContext, this, operatorName) }
      }
      is RoomLiveStateChange -> {
        roomContext.notifyListenersDelay(RoomLiveStateNotifier(evt))
      }
      is RoomPropertyChange -> {
        roomContext.notifyListenersDelay(RoomInfoPropertyChangedNotifier(evt))
      }
      is RoomLockStateChange -> {
        roomContext.notifyListenersDelay(RoomLockStateNotifier(evt))
      }
    }
  }

  private fun updateMemberWhiteboardState(
    roomContext: RoomContextImpl,
    member: RoomMemberImpl,
    operatorName: String,
  ) {
    // The sharing flag is recomputed from the room context rather than taken from the event. also
    // records that flag with the operator before it is assigned to the member.
    member.sharingWhiteboard = roomContext.isMemberWhiteboardSharing(member.uuid).also {
      member.whiteboardShareStateOperatorRecord.set(it, operatorName)
    }
  }
}
