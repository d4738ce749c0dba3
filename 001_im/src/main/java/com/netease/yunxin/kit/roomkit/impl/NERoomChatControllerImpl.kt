/*
 * Connects a room to its IM chatroom. Outgoing text, image and file messages go to IMRepository
 * with an extension map that carries the local member's uuid and any receiver list. Incoming
 * chatroom messages are filtered by chatroom id, converted into room message models and passed to
 * every room listener. The message listener is registered in init only when a chatroom id is
 * present, and destroy removes it and then leaves the chatroom. Most operations run inside
 * ensureSupportedThenRun with this controller and the caller's callback, and their lambdas
 * dereference chatroomId with !!.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEChatroomMemberQueryType
import com.netease.yunxin.kit.roomkit.api.NERoomChatController
import com.netease.yunxin.kit.roomkit.api.NERoomChatEventType
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEChatroomMember
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.failure
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomCustomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomFileMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomImageMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessageListener
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomNotificationMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomTextMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.RoomCustomMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomFileMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomImageMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberObserverImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNotificationMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomTextMessages
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomUtils

/**
 * chatroomId may be null or empty; either one makes the controller unsupported for its whole
 * lifetime.
 */
internal class NERoomChatControllerImpl(
  private val chatroomId: String?,
  private val roomData: RoomData,
  private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
  private val imRepository: IMRepository
) : CoroutineRunner(), NERoomChatController, IDestroyable {
  /**
   * Computed once at construction, so isSupported never changes even if room state changes later.
   */
  private val supported: Boolean = !chatroomId.isNullOrEmpty()
  /**
   * Held in a field so that the same instance is passed to both addChatroomMessageListener and
   * removeChatroomMessageListener.
   */
  private val messageListener =
    object : IMChatroomMessageListener {
      override fun onReceiveIMChatroomMessage(
        chatroomId: String,
        messages: List<IMChatroomMessage>
      ) {
        // The repository delivers messages for any chatroom, so batches for a different chatroom
        // id are dropped here before any conversion.
        if (this@NERoomChatControllerImpl.chatroomId != chatroomId) {
          return
        }
        // mapNotNull drops message types that have no room model (the else branch yields null), so
        // one batch may produce fewer room messages than it received.
        val roomMessages =
          messages.mapNotNull { message ->
            val (receiver, receivers) = parseChatroomMessageExtension(message.senderExtension)
            // Falls back in order: a non-empty fromNick, then the name of the room member keyed by
            // that uuid, then "". For example, fromNick "" and a member "u1" named "Ann" give
            // "Ann".
            val senderName =
              message.fromNick?.takeIf {
                it.isNotEmpty()
              }
                ?: (roomData.uid2members[receiver] as RoomMemberImpl?)?.name.orEmpty()
            when (message) {
              is IMChatroomTextMessage -> {
                RoomTextMessages(
                  messageUuid = message.uuid,
                  senderUserId = receiver,
                  senderName = senderName,
                  receiverUserIds = receivers,
                  text = message.text,
                  timestamp = message.time
                )
              }
              is IMChatroomCustomMessage -> {
                RoomCustomMessages(
                  messageUuid = message.uuid,
                  senderUserId = receiver,
                  senderName = senderName,
                  receiverUserIds = receivers,
                  attach = message.attachStr,
                  timestamp = message.time
                )
              }
              is IMChatroomImageMessage -> {
                RoomImageMessages(
                  messageUuid = message.uuid,
                  senderUserId = receiver,
                  senderName = senderName,
                  receiverUserIds = receivers,
                  timestamp = message.time,
                  displayName = message.displayName,
                  fileExtension = message.extension,
                  fileMd5 = message.md5,
                  url = message.url,
                  size = message.size,
                  thumb = message.thumbPath,
                  path = message.path,
                  width = message.width,
                  height = message.height
                )
              }
              is IMChatroomFileMessage -> {
                RoomFileMessages(
                  messageUuid = message.uuid,
                  senderUserId = receiver,
                  senderName = senderName,
                  receiverUserIds = receivers,
                  timestamp = message.time,
                  displayName = message.displayName,
                  fileExtension = message.extension,
                  fileMd5 = message.md5,
                  url = message.url,
                  size = message.size,
                  thumb = message.thumbPath,
                  path = message.path
                )
              }
              is IMChatroomNotificationMessage -> {
                // Only member enter and exit notifications get a specific event type; every other
                // notification type is reported as UNDEFINED.
                val eventType =
                  when (message.notificationType) {
                    NotificationType.ChatRoomMemberIn -> NERoomChatEventType.ENTER
                    NotificationType.ChatRoomMemberExit -> NERoomChatEventType.EXIT
                    else -> NERoomChatEventType.UNDEFINED
                  }
                // The from member is built only when the notification names an account, and its
                // name defaults to "" when there is no nick.
                val fromMember =
                  if (message.fromAccount != null) {
                    RoomMemberObserverImpl(
                      userUuid = message.fromAccount,
                      name = message.fromNick.orEmpty()
                    )
                  } else {
                    null
                  }
                // Each nick is taken from toNicks at the index of its account in toAccounts. For
                // example, accounts [a, b] with nicks [A, B] give b the name B. A null toNicks
                // gives every member "", and a null toAccounts makes the whole list null.
                val toMembers =
                  message.toAccounts?.let { toAccounts ->
                    buildList(toAccounts.size) {
                      for (toAccount in toAccounts) {
                        val toNick =
                          message.toNicks?.get(message.toAccounts.indexOf(toAccount))
                            .orEmpty()
                        add(
                          RoomMemberObserverImpl(
                            userUuid = toAccount,
                            name = toNick
                          )
                        ) } } }
                RoomNotificationMessages(
                  messageUuid = message.uuid,
                  senderUserId = receiver,
                  senderName = senderName,
                  receiverUserIds = receivers,
                  timestamp = message.time,
                  eventType = eventType,
                  from = fromMember,
                  to = toMembers
                )
              }
              else -> {
                null
              }
            } }
        // Listeners are called once per batch, and only when at least one message was converted.
        if (roomMessages.isNotEmpty()) {
          roomListenerRegistry.notifyListeners { onReceiveChatroomMessages(roomMessages) } } }

      // Progress is forwarded to all listeners without a chatroom-id check.
      override fun onIMMessageAttachmentProgress(
        messageUuid: String,
        transferred: Long,
        total: Long
      ) {
        roomListenerRegistry.notifyListeners {
          onChatroomMessageAttachmentProgress(messageUuid, transferred, total)
        } } }

  /**
   * Registration only happens when supported; destroy still calls remove either way.
   */
  init {
    if (isSupported) {
      imRepository.addChatroomMessageListener(messageListener)
    } }

  override val isSupported: Boolean
    get() = supported

  /**
   * Passing null receivers leaves toAccounts out of the extension, so receivers see the message as
   * addressed to no one in particular.
   */
  override fun sendBroadcastTextMessage(
    message: String,
    callback: NECallback<Unit>?
  ) {
    sendTextMessageInner(
      receivers = null,
      message = message,
      callback = callback
    )
  }

  /**
   * Wraps the single user in a one-element list so that it shares the group path.
   */
  override fun sendDirectTextMessage(
    userUuid: String,
    message: String,
    callback: NECallback<Unit>?
  ) {
    val receivers = listOf(userUuid)
    sendTextMessageInner(
      receivers = receivers,
      message = message,
      callback = callback
    )
  }

  /**
   * An empty list is still passed to the repository, but buildMessageExtension omits toAccounts
   * for it, so the extension looks the same as a broadcast.
   */
  override fun sendGroupTextMessage(
    userUuids: List<String>,
    message: String,
    callback: NECallback<Unit>?
  ) {
    sendTextMessageInner(
      receivers = userUuids,
      message = message,
      callback = callback
    )
  }

  /**
   * The caller supplies messageUuid; the extension is built from userUuids the same way as for
   * text messages.
   */
  override fun sendImageMessage(
    messageUuid: String,
    imagePath: String,
    userUuids: List<String>?,
    callback: NECallback<Unit>?
  ) {
    RoomLog.i(
      TAG,
      "sendImageMessage: userUuids=$userUuids, filePath=$imagePath"
    )
    ensureSupportedThenRun(this, callback) {
      imRepository.sendChatroomImageMessage(
        chatroomId = chatroomId!!,
        receivers = userUuids,
        messageUuid = messageUuid,
        filePath = imagePath,
        extension = buildMessageExtension(userUuids),
        callback = callback
      )
    }
  }

  override fun sendFileMessage(
    messageUuid: String,
    filePath: String,
    userUuids: List<String>?,
    callback: NECallback<Unit>?
  ) {
    RoomLog.i(
      TAG,
      "sendFileMessage: userUuids=$userUuids, filePath=$filePath"
    )
    ensureSupportedThenRun(this, callback) {
      imRepository.sendChatroomFileMessage(
        chatroomId = chatroomId!!,
        receivers = userUuids,
        messageUuid = messageUuid,
        filePath = filePath,
        extension = buildMessageExtension(userUuids),
        callback = callback
      )
    }
  }

  /**
   * Download and cancel work by message uuid only; the result is reported through the callback
   * passed to the repository.
   */
  override fun downloadAttachment(
    messageUuid: String,
    callback: NECallback<Unit>?
  ) {
    RoomLog.i(TAG, "Download attachment: messageUuid=$messageUuid")
    ensureSupportedThenRun(this, callback) {
      imRepository.downloadAttachment(messageUuid, false, callback) } }

  override fun cancelDownloadAttachment(
    messageUuid: String,
    callback: NECallback<Unit>?
  ) {
    RoomLog.i(TAG, "Cancel download attachment: messageUuid=$messageUuid")
    ensureSupportedThenRun(this, callback) {
      imRepository.cancelDownloadAttachment(messageUuid, callback) } }

  /**
   * A missing fromAccount becomes "" and a missing toAccounts becomes null. Both casts are
   * unchecked against the map's Any? values, so a non-String fromAccount throws
   * ClassCastException.
   */
  fun parseChatroomMessageExtension(ext: Map<String, Any?>?): Pair<String, List<String>?> {
    return Pair(
      (ext?.get(EXTENSION_KEY_FROM_ACCOUNT) ?: "") as String,
      ext?.get(EXTENSION_KEY_TO_ACCOUNTS) as List<String>? ) }

  /**
   * For example, receivers ["u1"] give {fromAccount: local uuid, toAccounts: ["u1"]}. A null or
   * empty list gives only fromAccount, which the receiving side parses back into a null receiver
   * list.
   */
  private fun buildMessageExtension(receivers: List<String>?): MutableMap<String, Any?> {
    return HashMap<String, Any?>().apply {
      put(EXTENSION_KEY_FROM_ACCOUNT, roomData.localMember.userUuid)
      if (!receivers.isNullOrEmpty()) {
        put(EXTENSION_KEY_TO_ACCOUNTS, receivers)
      }
    }
  }

  /**
   * Shared by broadcast, direct and group sends; the receivers value is passed unchanged both to
   * the repository and to the extension builder.
   */
  private fun sendTextMessageInner(
    receivers: List<String>?,
    message: String,
    callback: NECallback<Unit>?
  ) {
    ensureSupportedThenRun(this, callback) {
      imRepository.sendChatroomTextMessage(
        chatroomId = chatroomId!!,
        receivers = receivers,
        message = message,
        extension = buildMessageExtension(receivers),
        callback = callback
      )
    }
  }

  /**
   * The chatroom nick is the local member's name, and the tags are derived from the name of the
   * local member's role.
   */
  override fun joinChatroom(callback: NECallback<Unit>?) {
    ensureSupportedThenRun(this, callback) {
      imRepository.joinChatroom(
        chatroomId = chatroomId!!,
        nick = roomData.localMember.name,
        tags = RoomUtils.getChatroomTags(roomData.localMember.role.name),
        notifyTags = RoomUtils.chatroomNotifyTags,
        callback = callback
      )
    }
  }

  /**
   * Passes a null callback, so the caller gets no success or failure result for the nickname
   * update.
   */
  internal fun updateMyChatroomNickname(nickname: String) {
    ensureSupportedThenRun<Unit>(this, null) {
      imRepository.updateMyChatroomInfo(
        chatroomId = chatroomId!!,
        nickname = nickname
      )
    }
  }

  /**
   * Unlike the other operations, this one skips ensureSupportedThenRun. A null chatroomId silently
   * does nothing and never invokes the callback, while an empty id is still passed on.
   */
  fun updateChatroomTags(
    tags: String,
    notifyTags: String?,
    callback: NECallback<Unit>?
  ) {
    chatroomId?.let { id ->
      imRepository.updateChatroomTags(
        chatroomId = id,
        tags = tags,
        notifyTags = notifyTags,
        callback = callback
      )
    }
  }

  override fun fetchChatroomMembers(
    type: NEChatroomMemberQueryType,
    limit: Int,
    callback: NECallback<List<NEChatroomMember>>?
  ) {
    // The when expression is exhaustive over the API enum, so adding a value there forces a
    // mapping here.
    val memberQueryType =
      when (type) {
        NEChatroomMemberQueryType.GUEST_ASC -> MemberQueryType.GUEST_ASC
        NEChatroomMemberQueryType.GUEST_DESC -> MemberQueryType.GUEST_DESC
        NEChatroomMemberQueryType.NORMAL -> MemberQueryType.NORMAL
        NEChatroomMemberQueryType.ONLINE_NORMAL -> MemberQueryType.ONLINE_NORMAL
      }
    ensureSupportedThenRun(this, callback) {
    // anchorTime 0 is passed with the caller's limit. Only nick and avatar survive in each
    // resulting member.
    imRepository.fetchChatRoomMembers(
      chatroomId = chatroomId!!,
      type = memberQueryType,
      anchorTime = 0,
      limit = limit,
      callback =
        object : NECallback2<List<ChatRoomMember>>() {
          override fun onSuccess(data: List<ChatRoomMember>?) {
            val memberList = ArrayList<NEChatroomMember>()
            if (data != null) {
              data.forEach {
                val name = it.nick
                val iconUrl = it.avatar
                memberList.add(NEChatroomMember(name, iconUrl))
              }
              // Code 0 marks success, and a null data list is reported as code -1 with no members.
              callback?.onResult(0, "Success", memberList)
            } else {
              callback?.onResult(-1, "fetchChatRoomMembers but data is empty")
            }
          }
        }
    )
    }
  }

  /**
   * Success is reported as soon as the repository call returns, without waiting for any server
   * result. Only a null chatroomId leads to failure.
   */
  override fun leaveChatroom(callback: NECallback<Unit>?) {
    chatroomId?.let {
      imRepository.leaveChatroom(it)
      callback?.successWith(Unit)
    } ?: callback?.failure() }

  /**
   * The listener is removed before leaving, so nothing is dispatched to room listeners from this
   * point; leaveChatroom is called with no callback.
   */
  override fun destroy() {
    imRepository.removeChatroomMessageListener(messageListener)
    leaveChatroom()
  }

  companion object {
    private const val TAG = "RoomChatController"
    /**
     * These keys must stay the same in buildMessageExtension and parseChatroomMessageExtension,
     * because each receiving client reads back what a sending client wrote.
     */
    private const val EXTENSION_KEY_FROM_ACCOUNT = "fromAccount"
    private const val EXTENSION_KEY_TO_ACCOUNTS = "toAccounts"
  }

  var index: Int = 0
}
