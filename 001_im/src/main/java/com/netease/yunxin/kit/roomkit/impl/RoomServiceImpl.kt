/*
 * Creates, joins and previews rooms, keeping joined room contexts keyed by room uuid and the
 * in-flight join job for each room uuid. A join first waits for any earlier join of the same room.
 * It then fetches the room template and joins at the same time, fetches a snapshot, and builds a
 * RoomContextImpl that it stores in the context map. The context gets a callback that removes its
 * own map entry. cancelJoinRoom cancels the registered join job, and a finishing job clears its
 * registry entry only if it is still the registered one.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.text.TextUtils
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

/**
 * Implementation of RoomService
 */
internal class RoomServiceImpl constructor(private val authorizationProvider: AuthorizationProvider) :
  CoroutineRunner(), InitializeAwareService, NERoomService {

  /** Room repository */
  private val roomRepository: RoomRepository by lazy {
    // Bound to the service-level provider; joinRoom builds its own repository per call instead.
    RepositoryCenter.ofRepo(RoomRepository::class.java, authorizationProvider)
  }

  /**
   * Replaced on every previewRoom call; only this class can set it.
   */
  override var previewRoomContext: NEPreviewRoomContext? = null
    private set

  /** Room context: roomUuid -> NERoomContext */
  private val roomUuid2Context: MutableMap<String, NERoomContext> = HashMap()

  /** room uuid -> job */
  private val joiningRoomJobs: MutableMap<String, Job> = HashMap()

  /**
   * Always returns 0, whether or not a join was pending for this uuid.
   */
  override fun cancelJoinRoom(roomUuid: String): Int {
    RoomLog.api(TAG, "cancelJoinRoom roomUuid = $roomUuid")
    val job = joiningRoomJobs.remove(roomUuid)
    job?.cancel(CancellationException("the coroutines of joinRoom is canceled"))
    return 0
  }

  override fun createRoom(
      params: NECreateRoomParams,
      options: NECreateRoomOptions,
      callback: NECallback<Unit>
  ) {
    RoomLog.api(TAG, "createRoom params = $params options = $options")
    launch(callback) {
      ensureInitialized()
      roomRepository.createRoom(params, options).map { Unit }
    }
  }

  override fun getRoomContext(roomUuid: String): NERoomContext? {
    return roomUuid2Context[roomUuid]
  }

  override fun joinRoom(
      params: NEJoinRoomParams,
      options: NEJoinRoomOptions,
      callback: NECallback<NERoomContext>
  ) {
    RoomLog.api(TAG, "joinRoom params = $params options = $options")
    // Read before the new job is registered, so it holds the previous join for this room, if any.
    val job = joiningRoomJobs[params.roomUuid]
    val joinJob = launch(callback) {
      // Serializes joins of the same room: this one starts only after the earlier job finishes or
      // is cancelled.
      job?.join()
      ensureInitialized()
      // Cross-app authorization, when given, replaces the service's provider for this join and for
      // the resulting context.
      val provider = params.crossAppAuthorization?.let { CrossAppAuthorizationProvider(it) } ?: authorizationProvider
      val repository: RoomRepository = RepositoryCenter.ofRepo(RoomRepository::class.java, provider)

      // Template fetch and join run concurrently, and both are awaited before either result is
      // checked.
      val deferredTemplate = async {
        repository.fetchRoomTemplate(params.roomUuid)
      }
      val deferredJoin = async {
        // One fixed role value selects the observer join; every other role takes the normal join.
        if (TextUtils.equals(params.role, "2E57BC78A5854B26AD3C")) {
          repository.joinRoomAsObserver(params, options)
        } else {
          repository.joinRoom(params, options)
        }
      }
      val templateFetchResult = deferredTemplate.await()
      val roomInfo = deferredJoin.await()
      // A failed template fetch fails the whole join with the template's code and message, even if
      // the join itself succeeded.
      if (!templateFetchResult.isSuccess) {
        RoomLog.e(TAG,"fetch template result: ${templateFetchResult.toShortString()}")
        removeJoiningJob(params.roomUuid, coroutineContext[Job])
        return@launch NEResult(
            code = templateFetchResult.code,
            requestId = templateFetchResult.requestId,
            msg = templateFetchResult.msg,
            ts = templateFetchResult.ts,
            data = null)
      }
      // The snapshot is fetched only after a successful join, and its data may still be null when
      // passed to the context.
      val snapshot = if (roomInfo.isSuccess) repository.fetchRoomSnapshot(params.roomUuid) else null
      // Throws if cancelJoinRoom cancelled this job during the fetches, so no context is
      // registered.
      ensureActive()
      val roomUuid = params.roomUuid
      RoomLog.i(TAG, "join room result: ${roomInfo.toShortString()}")
      roomInfo.map { roomInfoData ->
        val serverConfig = SDKContext.getCurrent().options.serverConfig
        // Safe to unwrap here because template failure already returned above.
        val template = templateFetchResult.data!!
        // The last argument lets the context remove its own map entry.
        val roomContextImpl =
            RoomContextImpl(
                provider,
                params,
                options,
                serverConfig,
                template,
                snapshot?.data,
                roomInfoData,
                { roomUuid2Context.remove(roomUuid) })
        roomUuid2Context[params.roomUuid] = roomContextImpl

        removeJoiningJob(params.roomUuid, coroutineContext[Job])
        roomContextImpl
      }
    }
    // Registered after launch returns and overwrites any earlier job for this uuid.
    joiningRoomJobs[params.roomUuid] = joinJob
  }

  override fun previewRoom(
      params: NEPreviewRoomParams,
      options: NEPreviewRoomOptions,
      callback: NECallback<NEPreviewRoomContext>
  ) {
    RoomLog.api(TAG, "previewRoom params = $params options = $options")
    // Runs synchronously with no network call and always reports code 0.
    ensureInitialized()
    previewRoomContext =
        NEPreviewRoomContextImpl(params, options, SDKContext.getCurrent().options.serverConfig)
    callback.onResult(0, "previewRoom success", previewRoomContext)
  }

  private fun removeJoiningJob(roomUuid: String, job: Job?) {
    // Identity check keeps a newer join's entry when an older job finishes.
    if (joiningRoomJobs[roomUuid] === job) {
      joiningRoomJobs.remove(roomUuid)
    }
  }

  companion object {
    private const val TAG = "RoomService"
  }
}
