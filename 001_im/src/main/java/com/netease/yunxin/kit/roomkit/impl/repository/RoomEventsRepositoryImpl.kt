/*
 * Turns two IM inputs, pass-through data strings and chatroom custom messages, into one stream of
 * parsed RoomEvent values. Both sources are registered inside a callbackFlow whose awaitClose
 * unregisters them, and shareIn runs that upstream in the global scope only while someone
 * collects. Input the factory cannot parse is dropped. With shareIn's default replay of zero, a
 * subscriber sees only events that arrive after it joins.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomCustomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessageListener
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventFactory
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

/** 房间事件仓库实现 */
class RoomEventsRepositoryImpl(private val imRepository: IMRepository) : RoomEventsRepository {
  override val roomEvents: Flow<RoomEvent>
    get() = roomEventFlow

  companion object {
    private const val TAG = "RoomEventsRepository"
  }

  /**
   * One upstream is shared by all collectors. An unlimited buffer keeps every pending event, so a
   * slow collector does not miss events and trySend only fails once closed.
   * With no timeout, the listeners are removed when the last subscriber leaves and registered
   * again on the next one.
   */
  private val roomEventFlow: Flow<RoomEvent> by lazy {
    callbackFlow<RoomEvent> {
          // parseEvent returns null for strings that are not room events; the let skips those
          // without logging.
          imRepository.observePassThroughData { rawString ->
            val msg = RoomEventFactory.parseEvent(rawString)
            msg?.let {
              RoomLog.i(TAG, "receive passthrough channel room event: ${msg.javaClass.simpleName}")
              // trySend never suspends, which keeps the IM callback from blocking while it hands
              // the event over.
              trySend(it).onFailure {
                RoomLog.i(TAG, "send passthrough channel room event fail: ${it?.message}")
              }
            }
          }
          val chatroomMessageListener =
              object : IMChatroomMessageListener {
                override fun onReceiveIMChatroomMessage(
                    roomId: String,
                    messages: List<IMChatroomMessage>
                ) {
                  // Only custom messages can carry room events; all other message types are
                  // discarded before parsing.
                  val customMsgs =
                      messages.filterIsInstance<IMChatroomCustomMessage>().toMutableList()
                  // Events are parsed from attachStr, and mapNotNull drops messages whose
                  // attachment yields no event; roomId is not used.
                  val msgs =
                      customMsgs.mapNotNull { customMsg ->
                        val msg =
                            RoomEventFactory.parseEventFromChatroomChannel(customMsg.attachStr)
                        msg
                      }
                  msgs.forEach { msg ->
                    RoomLog.i(
                        TAG, "receive chatroom channel room event: ${msg.javaClass.simpleName}")
                    trySend(msg).onFailure {
                      RoomLog.i(TAG, "send chatroom channel room event fail: ${it?.message}")
                    }
                  }
                }

                // Attachment transfer progress carries no room events and is ignored.
                override fun onIMMessageAttachmentProgress(
                    messageUuid: String,
                    transferred: Long,
                    total: Long
                ) = Unit
              }
          // Runs each time the shared upstream starts, that is, when the first subscriber arrives
          // after none were collecting.
          imRepository.addChatroomMessageListener(chatroomMessageListener)
          awaitClose {
            RoomLog.i(TAG, "stop observe pass through data")
            // Passing null detaches the pass-through callback, and the same listener instance that
            // was added is removed.
            imRepository.observePassThroughData(null)
            imRepository.removeChatroomMessageListener(chatroomMessageListener)
          }
        }
        .buffer(Channel.UNLIMITED, BufferOverflow.SUSPEND)
        .shareIn(CoroutineRunner.globalScope, SharingStarted.WhileSubscribed())
  }
}
