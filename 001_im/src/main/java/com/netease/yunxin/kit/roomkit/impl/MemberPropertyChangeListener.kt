/*
 * Routes each member property change event to a matching listener notifier. It logs the event,
 * picks the notifier class by the event's concrete type, and hands that notifier to the room
 * context through notifyListenersDelay. The audio, video, role, screen share and whiteboard
 * notifiers also get the room context along with the event. The listener keeps no state beyond
 * that context reference.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.AudioStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoleChange
import com.netease.yunxin.kit.roomkit.impl.model.RtcInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ScreenShareStateChange
import com.netease.yunxin.kit.roomkit.impl.model.UserNameChange
import com.netease.yunxin.kit.roomkit.impl.model.VideoStateChange
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardShareStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class MemberPropertyChangeListener(private val roomContext: RoomContextImpl) :
  PropertyChangeListener<MemberPropertyChangeEvent> {
  override fun onPropertyChanged(evt: MemberPropertyChangeEvent) {
    RoomLog.i("RoomContext", "member property change: $evt")
    // Branches are tested top to bottom, so an event matching several types goes to the first one
    // only. There is no else branch, so an event of none of these types is logged and then
    // dropped.
    when (evt) {
      is UserNameChange -> {
        roomContext.notifyListenersDelay(MemberNameChangedNotifier(evt))
      }
      is RoleChange -> {
        roomContext.notifyListenersDelay(MemberRoleChangedNotifier(roomContext, evt))
      }
      is AudioStateChange -> {
        roomContext.notifyListenersDelay(MemberAudioMuteNotifier(evt, roomContext))
      }
      is ChatroomInOutStateChange -> {
        roomContext.notifyListenersDelay(MemberChatroomInOutNotifier(evt))
      }

      is RtcInOutStateChange -> {
        roomContext.notifyListenersDelay(MemberRtcInOutNotifier(evt))
      }

      is ScreenShareStateChange -> {
        roomContext.notifyListenersDelay(MemberScreenShareNotifier(evt, roomContext))
      }
      is WhiteboardShareStateChange -> {
        roomContext.notifyListenersDelay(MemberWhiteboardNotifier(evt, roomContext))
      }
      is VideoStateChange -> {
        roomContext.notifyListenersDelay(MemberVideoMuteNotifier(evt, roomContext))
      }
      is MemberPropertyChange -> {
        roomContext.notifyListenersDelay(MemberPropertiesNotifier(evt))
      }
    }
  }
}
