/*
 * Wraps the NIM SDK so the room kit can configure and log in to IM, join and leave chatrooms, send
 * and receive chatroom messages, and download their attachments. `initialize` runs first and
 * configures the SDK at most once per process through a shared flag. `login` then registers SDK
 * observers, and `logout` unregisters the same instances. Those observers translate SDK events
 * into kit events for the registered auth and chatroom listeners, keeping only messages of rooms
 * joined through `joinChatroom`. Outgoing messages sent with a caller key, and received image or
 * file messages, are cached by uuid. This lets progress be reported under the caller's key and
 * lets `downloadAttachment` find the SDK message again.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.netease.nimlib.push.net.lbs.IPVersion
import com.netease.nimlib.push.packet.asymmetric.AsymmetricType
import com.netease.nimlib.push.packet.symmetry.SymmetryType
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.NimHandshakeType
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.ServerAddresses
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTagsInfo
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve
import com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.ifNotEmpty
import com.netease.yunxin.kit.common.utils.isMainProcess
import com.netease.yunxin.kit.common.utils.removeWhen
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.model.NEIMServerConfig
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.io.File

/**
 * Holds mutable state in plain collections with no locking, so every caller and every SDK observer
 * callback is expected to reach it from the same thread.
 */
class IMRepositoryV1 : IMRepository {

  /**
   * State here is shared by every instance in the process. `hasInitialized` becomes true only when
   * the main-process SDK init reports success, and once true, later `initialize` calls return
   * success immediately.
   */
  internal companion object {

    private const val TAG = "IMRepositoryV1"

    /** NIM SDK 版本号 */
    internal val version: String = NIMClient.getSDKVersion()

    /** 是否已经初始化过 NIM SDK */
    internal var hasInitialized = false

  }

  /** 是否复用现有IM */
  private var reuseIM = false

  /** 直传数据监听 */
  private val _passThroughObserver: Observer<PassthroughNotifyData?> by lazy {
    // Forwards only a non-empty body; a null notification or a null or empty body is dropped. When
    // no action has been set through `observePassThroughData`, the body is discarded.
    Observer { notifyData ->
      if (!notifyData?.body.isNullOrEmpty()) {
        passThroughAction?.invoke(notifyData?.body!!)
      }
    }
  }

  /** 鉴权服务 */
  private val authService: AuthService by lazy {
    // Resolved lazily on first use rather than at construction, so building this object does not
    // touch the SDK.
    NIMClient.getService(AuthService::class.java)
  }

  /** 聊天室服务 */
  private val chatRoomService: ChatRoomService by lazy {
    NIMClient.getService(ChatRoomService::class.java)
  }

  /** 在线状态监听 */
  private val _onlineStatusObserver: Observer<StatusCode> by lazy {
    // Maps SDK status codes to kit auth events: both kick-out codes become `KICK_OUT`, and codes
    // not listed are ignored. Each branch iterates a `toList()` snapshot, so a listener that
    // removes itself during the callback does not break iteration of the HashSet.
    Observer { code ->
      RoomLog.i(TAG, "online status changed: $code")
      when (code) {
        StatusCode.KICKOUT, StatusCode.KICK_BY_OTHER_CLIENT -> {
          authListeners.toList().forEach { it.onIMAuthEvent(IMAuthEvent.KICK_OUT) }
        }
        StatusCode.FORBIDDEN -> {
          authListeners.toList().forEach { it.onIMAuthEvent(IMAuthEvent.FORBIDDEN) }
        }
        StatusCode.UNLOGIN -> {
          authListeners.toList().forEach { it.onIMAuthEvent(IMAuthEvent.LOGGED_OUT) }
        }
        StatusCode.PWD_ERROR -> {
          authListeners.toList().forEach { it.onIMAuthEvent(IMAuthEvent.ACCOUNT_TOKEN_ERROR) }
        }
        StatusCode.LOGINED -> {
          authListeners.toList().forEach { it.onIMAuthEvent(IMAuthEvent.LOGGED_IN) }
        }
        else -> {}
      }
    }
  }

  /** 聊天室消息监听 */
  private val chatroomMsgObserver: Observer<List<ChatRoomMessage>> by lazy {
    // Filters a batch to chatroom messages of joined rooms, groups them by room id and converts
    // each group. For example, a batch with two messages from joined room A and one from unjoined
    // room B gives a single callback for A with two messages. Unsupported types convert to null
    // and are dropped. A group whose messages all drop is still delivered as an empty list.
    Observer<List<ChatRoomMessage>> { messages ->
      val messageMap =
          messages.filter {
                // 只关注当前订阅过的
                it.sessionType == SessionTypeEnum.ChatRoom && joinedChatroomIds.contains(it.sessionId)
              }
              .groupBy { it.sessionId }
              .mapValues { (_, chatroomMessages) ->
                chatroomMessages.mapNotNull { convertChatroomMessage(it) }
              }
      // One notification per room, so a listener never receives messages of two rooms in the same
      // call.
      messageMap.forEach { (chatroomId, messages) ->
        chatroomMessageListeners.notifyListeners { listener ->
          listener.onReceiveIMChatroomMessage(chatroomId, messages)
        }
      }
    }
  }

  /** 聊天室消息状态监听 */
  private val chatroomMsgStatusObserver: Observer<ChatRoomMessage> =
    Observer { message ->
      if (message.attachment is FileAttachment) {
        // This path is reached only for `FileAttachment` instances, including its subclasses.
        val attachment = message.attachment as FileAttachment
        // 只关注当前订阅过的
        if (joinedChatroomIds.contains(message.sessionId)) {
          // On transfer completion it reports size as both transferred and total. For a 2048-byte
          // file, listeners get (2048, 2048), which signals 100% even if no final progress event
          // arrived.
          if (message.attachStatus == AttachStatusEnum.transferred) {
            // 附件传输完成
            notifyMessageAttachmentProgress(message.uuid, attachment.size, attachment.size)
          }
        }
      }
    }

  /** 文件进度监听 */
  private val chatroomMsgAttachmentObserver: Observer<AttachmentProgress> =
    Observer { progress ->
      notifyMessageAttachmentProgress(progress.uuid, progress.transferred, progress.total)
    }

  /** 登录状态监听器 */
  private val authListeners = hashSetOf<IMAuthListener>()

  /** 聊天室消息监听器 */
  private val chatroomMessageListeners = ListenerRegistry<IMChatroomMessageListener>()

  /** 透传数据业务监听 */
  private var passThroughAction: ((String) -> Unit)? = null

  /** 已经加入的聊天室ID列表 */
  private val joinedChatroomIds = mutableSetOf<String>()

  /**
   * Maps a caller-supplied message key to the SDK uuid of the outgoing message. It is used to
   * report attachment progress under the caller's key.
   */
  private val key2Uuid = mutableMapOf<String, String>()

  /**
   * Holds two kinds of SDK messages by uuid: outgoing ones sent with a key, until their send
   * finishes, and received image or file ones, until `leaveChatroom` for their room.
   * `downloadAttachment` only works for uuids present here.
   */
  private val uuid2Msg = mutableMapOf<String, IMMessage>()

  /** 下载附件任务 */
  private val downloadAttachmentJobs = mutableMapOf<String, AbortableFuture<*>>()

  /**
   * Fills both maps. Reusing a message key overwrites its earlier uuid mapping, but the earlier
   * uuid's message stays in `uuid2Msg` until its send completes.
   */
  private fun addMessage(messageKey: String, msg: IMMessage) {
    uuid2Msg[msg.uuid] = msg
    key2Uuid[messageKey] = msg.uuid
  }

  /** 转换聊天室消息 */
  private fun convertChatroomMessage(message: ChatRoomMessage): IMChatroomMessage? {
    // Prefers the sender nick from the message extension and falls back to `fromNick` when the
    // extension or its nick is null or the nick is empty. For example, an extension nick of ""
    // yields `fromNick`.
    val nick =
        message.chatRoomMessageExtension?.senderNick?.ifEmpty {
          message.fromNick
        }
            ?: message.fromNick
    // Only text, image, file, custom and notification messages are converted; any other type
    // returns null and is filtered out by the receive observer.
    return when (message.msgType) {
      MsgTypeEnum.text -> {
        IMChatroomTextMessage(
            messageUuid = message.uuid,
            text = message.content,
            fromNick = nick,
            timeStamp = message.time,
            remoteExtension = message.remoteExtension,
        )
      }
      // Received images are cached so a later `downloadAttachment` by uuid can hand the SDK
      // message back to the chatroom service.
      MsgTypeEnum.image -> {
        // 缓存此条消息
        uuid2Msg[message.uuid] = message
        // Assumes an image message always carries an `ImageAttachment`; any other attachment type
        // would throw `ClassCastException` here.
        val attachment = message.attachment as ImageAttachment
        IMChatroomImageMessage(
            messageUuid = message.uuid,
            displayName = attachment.displayName,
            extension = attachment.extension,
            md5 = attachment.md5,
            url = attachment.url,
            size = attachment.size,
            thumbPath = attachment.thumbPathForSave,
            path = attachment.pathForSave,
            width = attachment.width,
            height = attachment.height,
            fromNick = nick,
            timeStamp = message.time,
            remoteExtension = message.remoteExtension,
        )
      }
      // Received files are cached for the same download lookup as images. The fields mirror the
      // image message without width and height.
      MsgTypeEnum.file -> {
        // 缓存此条消息
        uuid2Msg[message.uuid] = message
        val attachment = message.attachment as FileAttachment
        IMChatroomFileMessage(
            messageUuid = message.uuid,
            displayName = attachment.displayName,
            extension = attachment.extension,
            md5 = attachment.md5,
            url = attachment.url,
            size = attachment.size,
            thumbPath = attachment.thumbPathForSave,
            path = attachment.pathForSave,
            fromNick = nick,
            timeStamp = message.time,
            remoteExtension = message.remoteExtension,
        )
      }
      // The custom attachment is passed on as its raw string, `attachStr`, leaving parsing to
      // listeners.
      MsgTypeEnum.custom -> {
        IMChatroomCustomMessage(
            messageUuid = message.uuid,
            attachStr = message.attachStr,
            fromNick = nick,
            timeStamp = message.time,
            remoteExtension = message.remoteExtension,
        )
      }
      // Notification messages take sender id and nick from the attachment's operator rather than
      // from the computed `nick`, and they are not cached.
      MsgTypeEnum.notification -> {
        val attachment = message.attachment as ChatRoomNotificationAttachment
        IMChatroomNotificationMessage(
            messageUuid = message.uuid,
            type = attachment.type,
            fromId = attachment.operator,
            fromNick = attachment.operatorNick,
            targets = attachment.targets,
            targetNicks = attachment.targetNicks,
            timeStamp = message.time,
            remoteExtension = message.remoteExtension,
        )
      }
      else -> null
    }
  }

  /**
   * Returns a key only while the uuid is cached. It then scans `key2Uuid` linearly and returns the
   * first key in insertion order. Received messages never get a key, so for them this returns
   * null, and callers fall back to the uuid.
   */
  private fun getMsgKeyFromMsgUuid(uuid: String): String? {
    return if (uuid2Msg.containsKey(uuid)) {
      key2Uuid.filterValues { it == uuid }.keys.firstOrNull()
    } else {
      null
    }
  }

  /** 转换服务器地址配置 */
  private fun normalizeToServerAddresses(from: NEIMServerConfig?): ServerAddresses? {
    // A null config yields null, which `initialize` assigns to `options.serverConfig` unchanged.
    if (from == null) {
      return null
    }
    // Copies fields one by one. Backup lists are copied with `toList()` and the accelerate host
    // list becomes a set, so later changes to the source collections do not reach the SDK object.
    return ServerAddresses().also { normalized ->
      normalized.module = from.module
      normalized.publicKeyVersion = from.version
      normalized.lbs = from.lbs
      normalized.lbsBackup = from.lbsBackup?.toList()
      normalized.defaultLink = from.link
      normalized.defaultLinkBackup = from.linkBackup?.toList()
      normalized.nosUploadLbs = from.nosLbs
      normalized.nosUploadDefaultLink = from.nosUploader
      normalized.nosUpload = from.nosUploaderHost
      normalized.nosSupportHttps = from.httpsEnabled
      normalized.nosDownloadUrlFormat = from.nosDownloader
      normalized.nosDownload = from.nosAccelerateHost
      normalized.nosAccess = from.nosAccelerate
      normalized.ntServerAddress = from.ntServer
      normalized.bdServerAddress = from.bdServer
      normalized.dedicatedClusteFlag = from.dedicatedClusteFlag
      // Kit enums are mapped to the SDK enums of the same name. A null value stays null, and the
      // exhaustive `when` makes any new kit constant a compile error until it is mapped.
      normalized.negoKeyNeca = from.negoKeyNeca?.let {
        when (it) {
          NEIMServerConfig.AsymmetricType.RSA -> AsymmetricType.RSA
          NEIMServerConfig.AsymmetricType.SM2 -> AsymmetricType.SM2
          NEIMServerConfig.AsymmetricType.RSA_OAEP_1 -> AsymmetricType.RSA_OAEP_1
          NEIMServerConfig.AsymmetricType.RSA_OAEP_256 -> AsymmetricType.RSA_OAEP_256
        }
      }
      normalized.negoKeyEncaKeyVersion = from.negoKeyEncaKeyVersion
      normalized.negoKeyEncaKeyParta = from.negoKeyEncaKeyParta
      normalized.negoKeyEncaKeyPartb = from.negoKeyEncaKeyPartb
      normalized.commEnca = from.commEnca?.let {
        when (it) {
          NEIMServerConfig.SymmetryType.RC4 -> SymmetryType.RC4
          NEIMServerConfig.SymmetryType.AES -> SymmetryType.AES
          NEIMServerConfig.SymmetryType.SM4 -> SymmetryType.SM4
        }
      }
      normalized.linkIpv6 = from.linkIpv6
      normalized.ipProtocolVersion = from.ipProtocolVersion?.let {
        when (it) {
          NEIMServerConfig.IPVersion.IPV4 -> IPVersion.IPV4
          NEIMServerConfig.IPVersion.IPV6 -> IPVersion.IPV6
          NEIMServerConfig.IPVersion.ANY -> IPVersion.ANY
        }
      }
      normalized.probeIpv4Url = from.probeIpv4Url
      normalized.probeIpv6Url = from.probeIpv6Url
      normalized.handshakeType = from.handshakeType?.let {
        when (it) {
          NEIMServerConfig.HandshakeType.V0 -> NimHandshakeType.V0
          NEIMServerConfig.HandshakeType.V1 -> NimHandshakeType.V1
        }
      }
      normalized.nosCdnEnable = from.nosCdnEnable
      normalized.nosDownloadSet = from.nosAccelerateHostList?.toSet()
    }
  }

  /**
   * Reports progress under the caller's message key when one is cached for this uuid, otherwise
   * under the raw uuid.
   */
  private fun notifyMessageAttachmentProgress(uuid: String, transferred: Long, total: Long) {
    chatroomMessageListeners.notifyListeners { listener ->
      listener.onIMMessageAttachmentProgress(
          getMsgKeyFromMsgUuid(uuid) ?: uuid,
          transferred,
          total
      )
    }
  }

  /**
   * Removes the message and every key pointing to its uuid, so progress after this point is
   * reported by uuid.
   */
  private fun removeMessage(uuid: String) {
    uuid2Msg.remove(uuid)
    key2Uuid.removeWhen {
      it.value == uuid
    }
  }

  /** 发送聊天室消息 */
  private fun sendChatroomMessage(
    chatroomId: String,
    receivers: List<String>?,
    messageKey: String?,
    messageBuilder: () -> ChatRoomMessage,
    senderExtension: Map<String, Any?>?,
    callback: NECallback<in Unit>?,
  ) {
    // Shared send path for all message kinds: it validates the room, builds the message, applies
    // the extension and receivers, caches, sends and clears the cache on completion.
    RoomLog.d(TAG, "Send chatroom message roomId: $chatroomId, receivers: ${receivers?.joinToString()}")
    // Checked before the builder runs, so an empty room id creates and caches nothing and only
    // calls back with -1.
    if(TextUtils.isEmpty(chatroomId)){
      RoomLog.e(TAG, "Send chatroom message fail: empty roomId")
      callback?.run { onResult(-1, "RoomId is empty") }
      return
    }
    // The builder is a lambda so that no message is created for an invalid room.
    messageBuilder().also { msg ->
      senderExtension?.run { msg.remoteExtension = this }
      // A null or empty receiver list leaves `toAccounts` untouched. Otherwise duplicates are
      // removed, keeping first-seen order; for example, [a, b, a] becomes [a, b].
      receivers?.ifNotEmpty { msg.toAccounts = it.toSet().toList() }
      // 缓存消息
      messageKey?.run { addMessage(this, msg) }
      // The callback object captures `msg`, so each branch clears the cache for exactly the
      // message it sent.
      chatRoomService
          .sendMessage(msg, true)
          .setCallback(object : RequestCallback<Void?> {
            override fun onSuccess(param: Void?) {
              RoomLog.d(TAG, "Send chatroom message success")
              // The cache is cleared on success, failure and exception alike, so a sent message
              // cannot later be downloaded through `downloadAttachment`.
              removeMessage(msg.uuid)
              callback?.run { onResult(0, "Success") }
            }

            override fun onFailed(code: Int) {
              RoomLog.e(TAG, "Send chatroom message failed, code:$code")
              // 移除缓存
              removeMessage(msg.uuid)
              callback?.onResult(code, "Send chatroom text message failed")
            }

            override fun onException(exception: Throwable?) {
              RoomLog.e(TAG, "Send chatroom message exception: $exception")
              // 移除缓存
              removeMessage(msg.uuid)
              callback?.run { onResult(-1, "Send chatroom message exception: ${exception?.message}") }
            }
          })
    }
  }

  /**
   * Listeners live in a HashSet, so adding the same instance twice has no extra effect.
   */
  override fun addAuthListener(listener: IMAuthListener) {
    authListeners.add(listener)
  }

  override fun addChatroomMessageListener(listener: IMChatroomMessageListener) {
    chatroomMessageListeners.addListener(listener)
  }

  /**
   * Only aborts the future. The map entry is removed by the callbacks installed in
   * `downloadAttachment`, not here, and success here means the abort was requested, not that it
   * finished.
   */
  override fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<in Unit>?) {
    val job = downloadAttachmentJobs[messageUuid]
    if (job == null) {
      callback?.run { onResult(-1, "Download job not exists") }
    } else {
      job.abort()
      callback?.run { successWith(Unit) }
    }
  }

  /**
   * Needs the message to be in `uuid2Msg`, that is, a received image or file message of a room not
   * yet left, or an outgoing message still sending.
   */
  override fun downloadAttachment(messageUuid: String, thumb: Boolean, callback: NECallback<in Unit>?) {
    val message = uuid2Msg[messageUuid]
    if (message == null) {
      callback?.run { onResult(-1, "Message not exists") }
    } else {
      // `uuid2Msg` only ever receives `ChatRoomMessage` instances in this class, which is what
      // makes this cast hold.
      val job = chatRoomService.downloadAttachment(message as ChatRoomMessage, thumb)
      if (job == null) {
        callback?.run { onResult(-1, "Message attachment error") }
      } else {
        // Stored by uuid so `cancelDownloadAttachment` can abort it. Starting a second download
        // for the same uuid replaces the stored future.
        downloadAttachmentJobs[messageUuid] = job
        job.setCallback(object : RequestCallback<Void> {
          override fun onSuccess(param: Void?) {
            RoomLog.d(TAG, "Download attachment success")
            downloadAttachmentJobs.remove(messageUuid)
            callback?.run { onResult(0, "Success") }
          }

          override fun onFailed(code: Int) {
            RoomLog.e(TAG, "Download attachment failed, code:$code")
            downloadAttachmentJobs.remove(messageUuid)
            callback?.run { onResult(code, "Download attachment failed") }
          }

          override fun onException(exception: Throwable?) {
            RoomLog.e(TAG, "Download attachment exception: $exception")
            downloadAttachmentJobs.remove(messageUuid)
            callback?.run { onResult(-1, "Download attachment exception: ${exception?.message}") }
          }
        })
      }
    }
  }

  /**
   * Passes query type, time anchor and limit straight to the SDK and returns the SDK member list
   * unchanged on success.
   */
  override fun fetchChatRoomMembers(chatroomId: String, type: MemberQueryType, time: Long, limit: Int, callback: NECallback<in List<ChatRoomMember>>?) {
    chatRoomService.fetchRoomMembers(chatroomId, type, time, limit).setCallback(object : RequestCallback<List<ChatRoomMember>> {
      override fun onSuccess(param: List<ChatRoomMember>) {
        callback?.run { onResult(0, "Success", param) }
      }

      override fun onFailed(code: Int) {
        RoomLog.e(TAG, "fetchChatRoomMembers failed code: $code")
        callback?.run { onResult(code, "fetchChatRoomMembers failed") }
      }

      override fun onException(exception: Throwable?) {
        RoomLog.e(TAG, "fetchChatRoomMembers exception exception: ${exception?.message}")
        callback?.run { onResult(-1, "fetchChatRoomMembers exception: ${exception?.message}") }
      }
    })
  }

  override fun initialize(
    context: Context,
    reuseIM: Boolean,
    serverConfig: NEIMServerConfig?,
    callback: NECallback<in Unit>
  ) {
    // Stored before the early return, so `login` and `logout` follow the latest flag even when the
    // SDK was already initialized.
    this.reuseIM = reuseIM
    if (IMRepositoryV1.hasInitialized) {
      callback.successWith(Unit)
      return
    }
    // With `reuseIM` the existing SDK setup is left alone and success is reported immediately.
    // Only the non-reuse path configures the SDK.
    if (!reuseIM) {
      val options = SDKOptions()
      options.sdkStorageRootPath = RoomLog.getNimSDKRootPath(context)
      // 设置服务器配置
      options.serverConfig = normalizeToServerAddresses(serverConfig)
      options.disableAwake = true
      // The login custom tag is a JSON object of the form {"deviceId": <value>}.
      options.loginCustomTag = Gson().toJson(mapOf("deviceId" to DeviceId.value))
      NIMClient.config(context, null, options)
      // SDK init and the wait for its result happen only in the main process. Other processes get
      // success right after `config`, and `hasInitialized` stays false there.
      if (context.isMainProcess()) {
        NIMClient.initSDK()
        val service = NIMClient.getService(SdkLifecycleObserver::class.java)
        service.observeMainProcessInitCompleteResult(object : Observer<Boolean> {
          override fun onEvent(success: Boolean) {
            // The observer unregisters itself on its first event, so the caller's callback runs
            // exactly once per `initialize`.
            service.observeMainProcessInitCompleteResult(this, false)
            IMRepositoryV1.hasInitialized = success
            callback.onResult(
              code = if (success) 0 else -1,
              msg = if (success) "Success" else "IM initialize error",
              data = Unit
            )
          }
        }, true)
      } else {
        callback.successWith(Unit)
      }
    } else {
      callback.successWith(Unit)
    }
  }

  override fun joinChatroom(
    chatroomId: String,
    nickname: String?,
    tags: String?,
    notifyTargetTags: String?,
    callback: NECallback<in Unit>?
  ) {
    RoomLog.d(
      TAG,
      "joinChatroom roomId:$chatroomId,nickname:$nickname,tags:$tags,notifyTargetTags:$notifyTargetTags"
    )
    // An empty room id fails with -1 before any SDK call.
    if(TextUtils.isEmpty(chatroomId)){
      callback?.onResult(-1,"joinChatroom onFailed,roomId isEmpty",null)
      return
    }
    val data = EnterChatRoomData(chatroomId)
    // A null or empty nickname leaves the SDK default. Tags are applied whenever non-null, even
    // when empty.
    if (nickname.isNullOrEmpty().not()) {
      data.nick = nickname
    }
    if (null != tags) {
      data.tags = tags
    }
    if (null != notifyTargetTags) {
      data.notifyTargetTags = notifyTargetTags
    }
    chatRoomService.enterChatRoom(data).setCallback(object : RequestCallback<EnterChatRoomResultData> {
      override fun onSuccess(param: EnterChatRoomResultData?) {
        RoomLog.d(TAG,"joinChatroom onSuccess,param:$param")
        // A room is added only on successful entry, so messages arriving for it before this point
        // are dropped by the receive observer.
        joinedChatroomIds.add(chatroomId)
        callback?.onResult(0, "joinChatroom success", null)
      }

      override fun onFailed(code: Int) {
        RoomLog.e(TAG,"joinChatroom onFailed,code:$code")
        callback?.onResult(code, "joinChatroom onFailed,code:$code", null)
      }

      override fun onException(exception: Throwable?) {
        RoomLog.e(TAG,"joinChatroom onException,exception:$exception")
        callback?.onResult(-1, "joinChatroom onException,exception:$exception", null)
      }
    })
  }

  /**
   * Drops cached messages of the room, stops delivering its messages and exits without waiting for
   * any result; no callback is given.
   */
  override fun leaveChatroom(chatroomId: String) {
    RoomLog.d(TAG, "leaveChatroom roomId:$chatroomId")
    // 移除缓存消息
    uuid2Msg.removeWhen {
      it.value.sessionId == chatroomId
    }
    // 移除聊天室订阅
    joinedChatroomIds.remove(chatroomId)
    // 离开聊天室
    chatRoomService.exitChatRoom(chatroomId)
  }

  override fun login(account: String, token: String, appKey: String, callback: NECallback<in Unit>) {
    // Without reuse, observers are registered only after a successful login, and only after the
    // caller has been told of success.
    if (!reuseIM) {
      LoginInfo(account, token, appKey).also { info ->
        authService.login(info).setCallback(object : RequestCallback<LoginInfo> {
          override fun onSuccess(param: LoginInfo) {
            callback.successWith(Unit)
            setupObservers(true)
          }

          override fun onFailed(code: Int) {
            RoomLog.i(TAG, "login failure $code")
            callback.onResult(code)
          }

          override fun onException(exception: Throwable?) {
            RoomLog.i(TAG, "login exception ${exception?.message}")
            callback.onResult(-1, "login exception ${exception?.message}")
          }
        })
      }
    } else {
      // In reuse mode no login is made. The SDK must already be logged in (else 100004), and
      // `account` must equal the `fromAccount` the SDK puts on a freshly built throwaway text
      // message (else 100005).
      if (NIMClient.getStatus() == StatusCode.LOGINED) {
        MessageBuilder.createTextMessage("", SessionTypeEnum.None, "").also { msg ->
          if (account != msg.fromAccount) {
            callback.onResult(100005, "reuse IM, but IM account not match")
          } else {
            callback.successWith(Unit)
            setupObservers(true)
          }
        }
      } else {
        callback.onResult(100004, "reuse IM, but IM not login")
      }
    }
  }

  /**
   * In reuse mode the shared IM session stays logged in. Only this repository's observers are
   * removed, in both modes.
   */
  override fun logout() {
    if (!reuseIM) {
      authService.logout()
    }
    setupObservers(false)
  }

  /**
   * Passing null stops forwarding; pass-through bodies are then discarded by the observer.
   */
  override fun observePassThroughData(action: ((String) -> Unit)?) {
    passThroughAction = action
  }

  override fun removeAuthListener(listener: IMAuthListener) {
    authListeners.remove(listener)
  }

  override fun removeChatroomMessageListener(listener: IMChatroomMessageListener) {
    chatroomMessageListeners.removeListener(listener)
  }

  override fun sendChatroomFileMessage(
    chatroomId: String,
    receivers: List<String>?,
    messageKey: String,
    filePath: String,
    senderExtension: Map<String, Any?>?,
    callback: NECallback<in Unit>?,
  ) {
    // A missing file fails with -1 before any message is built. The file's name becomes the
    // attachment's display name, and the same pattern is used for images below.
    File(filePath).also { file->
      if(file.exists()){
        sendChatroomMessage(chatroomId,receivers,messageKey, { ChatRoomMessageBuilder.createChatRoomFileMessage(chatroomId, file, file.name) },senderExtension, callback)
      } else {
        callback?.run { onResult(-1, "File not exists: $filePath") }
      }
    }
  }

  override fun sendChatroomImageMessage(
    chatroomId: String,
    receivers: List<String>?,
    messageKey: String,
    imagePath: String,
    senderExtension: Map<String, Any?>?,
    callback: NECallback<in Unit>?,
  ) {
    File(imagePath).also { file ->
      if (file.exists()) {
        sendChatroomMessage(chatroomId,receivers,messageKey, { ChatRoomMessageBuilder.createChatRoomImageMessage(chatroomId, file, file.name) },senderExtension, callback)
      } else {
        callback?.run { onResult(-1, "Image file not exists: $imagePath") }
      }
    }
  }

  override fun sendChatroomTextMessage(
    chatroomId: String,
    receivers: List<String>?,
    message: String,
    senderExtension: Map<String, Any?>?,
    callback: NECallback<in Unit>?
  ) {
    // An empty text fails with -1. Text is sent without a message key, so it is never cached and
    // gets no progress reporting.
    if(message.isEmpty()){
      callback?.run { onResult(-1, "Message is empty") }
    } else {
      sendChatroomMessage(chatroomId,receivers,null, { ChatRoomMessageBuilder.createChatRoomTextMessage(chatroomId, message) },senderExtension, callback)
    }
  }

  /**
   * Replaces the room tags. `notifyTargetTags` is applied only when non-null, so passing null
   * leaves the SDK value unset.
   */
  override fun updateChatroomTags(
    chatroomId: String,
    tags: String,
    notifyTargetTags: String?,
    callback: NECallback<in Unit>?
  ) {
    RoomLog.d(
      TAG,
      "updateChatroomTags roomId:$chatroomId,tags:$tags,notifyTargetTags:$notifyTargetTags"
    )
    val info = ChatRoomTagsInfo()
    info.tags = tags
    notifyTargetTags?.let { info.notifyTargetTags = it }
    chatRoomService.updateChatRoomTags(chatroomId, info).setCallback(object :RequestCallback<Void>{
      override fun onSuccess(param: Void?) {
       RoomLog.d(TAG,"updateChatRoomTags onSuccess")
        callback?.onResult(0, "updateChatRoomTags success", null)
      }

      override fun onFailed(code: Int) {
       RoomLog.d(TAG,"updateChatRoomTags onFailed,code:$code")
        callback?.onResult(code, "updateChatRoomTags onFailed", null)
      }

      override fun onException(exception: Throwable?) {
       RoomLog.d(TAG,"updateChatRoomTags onException,exception:${exception?.message}")
        callback?.onResult(-1, "updateChatRoomTags onException,exception:$exception", null)
      }
    })
  }

  /**
   * Updates the nickname with `needSave` set and passes a null callback, so the caller never
   * learns whether the update succeeded.
   */
  override fun updateMyChatroomInfo(chatroomId: String, nickname: String) {
    chatRoomService.updateMyRoomRole(chatroomId, ChatRoomMemberUpdate().apply {
      nick = nickname
      needSave = true
    }, true, null)
  }

  /**
   * Registers or unregisters the pass-through, online-status and chatroom observers together. It
   * relies on the same lazily created or field instances being passed both times, since
   * unregistering matches the instance given at registration.
   */
  private fun setupObservers(register: Boolean){
    NIMClient.getService(PassthroughServiceObserve::class.java)
        .observePassthroughNotify(_passThroughObserver, register)
    // 监听登录状态
    NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(_onlineStatusObserver, register)
    // 聊天室消息监听
    NIMClient.getService(ChatRoomServiceObserver::class.java).run {
      observeReceiveMessage(chatroomMsgObserver, register)
      observeMsgStatus(chatroomMsgStatusObserver, register)
      observeAttachmentProgress(chatroomMsgAttachmentObserver, register)
    }
  }

}
