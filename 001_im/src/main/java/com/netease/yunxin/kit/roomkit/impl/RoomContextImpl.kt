/*
 * Holds the client-side state of one joined room and keeps it in step with the server. The
 * constructor builds RoomData and the local member from the join result, then runs the startup
 * action. Controllers for chat, whiteboard, RTC, live and seats are created lazily and registered
 * for teardown. Room events flow into handleRoomEvents, which applies contiguous sequence numbers,
 * replaces state from embedded snapshots, and calls fetchSnapshot when it sees a gap;
 * updateRoomData merges any snapshot into the member maps and room properties. shutdown runs once:
 * it notifies listeners, unregisters every hook, destroys the controllers and cancels the
 * lifecycle scope.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.annotation.SuppressLint
import android.net.NetworkInfo
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.NetworkUtils
import com.netease.yunxin.kit.common.utils.gzipDecompress
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.api.NERoomWhiteboardController
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.live.LiveControllerImpl
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.LocalRoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinChatroomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinRtcChannelEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveChatroomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveRtcChannelEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberNameChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberRoleChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamResetEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.NERoomTemplate
import com.netease.yunxin.kit.roomkit.impl.model.RoomClosedEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomDetail
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveChangeMessageEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomMember
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.model.SequenceRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId
import com.netease.yunxin.kit.roomkit.impl.repository.LiveRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RetrofitRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RoomEventsRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RtcRepository
import com.netease.yunxin.kit.roomkit.impl.repository.SeatRepository
import com.netease.yunxin.kit.roomkit.impl.rtc.RtcControllerImpl
import com.netease.yunxin.kit.roomkit.impl.seat.SeatControllerImpl
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomUtils
import com.netease.yunxin.kit.roomkit.impl.utils.RtcStatsHelper
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Built from a completed join. templateResult supplies the roles that findRoleByName searches, and
 * firstSnapshotResult is handed to startup. joinResult is reassigned when a role change rejoins
 * the room. onCloseCallback is invoked from shutdown, which returns early once closed is set, so
 * the callback runs at most once.
 */
internal class RoomContextImpl(
    internal val authorizationProvider: AuthorizationProvider,
    private val params: NEJoinRoomParams,
    private val options: NEJoinRoomOptions,
    private val serverConfig: NEServerConfig?,
    private var templateResult: RoomTemplateResult,
    private var firstSnapshotResult: RoomSnapshotResult? = null,
    private var joinResult: JoinRoomResult,
    private val onCloseCallback: () -> Unit
) : CoroutineRunner(), NERoomContext {

    companion object {
        private const val TAG = "RoomContext"

        /**
         * Reason keys passed to fetchSnapshot and counted per key in fetchSnapshotCounts. In this
         * class, NETWORK_ERROR comes from the network listener and SEQUENCE_DISCONTINUE from a
         * sequence gap in handleRoomEvents.
         */
        private const val INITIAL = "initial"
        private const val LOGIN = "login"
        private const val NETWORK_ERROR = "network_error"
        private const val SEQUENCE_DISCONTINUE = "sequence_discontinue"
    }

    /**
     * The init block copies this and the following public values from roomData once. Later writes
     * to roomData, such as updateRoomInfo setting roomData.roomName, do not change them.
     */
    override val password: String?
    internal val roomData: RoomData
    override val roomName: String?
    override val remainingSeconds: Double?
    override val roomUuid: String
    override val sipCid: String?
    override val rtcStartTime: Long

    /**
     * The same object that init stores in roomData.localMember, so role changes written through
     * roomData are visible here.
     */
    override val localMember: NERoomMember
    internal val localUserUuid: String

    /**
     * Each lazy controller adds itself to destroyables on first access, so shutdown destroys only
     * the controllers that were actually used.
     */
    override val chatController: NERoomChatControllerImpl by lazy {
        NERoomChatControllerImpl(
            joinResult.room.properties.chatroom?.chatroomId,
            roomData,
            roomListenerRegistry,
            imRepository
        ).apply { destroyables.add(this) }
    }

    override val whiteboardController: NERoomWhiteboardController by lazy {
        NERoomWhiteboardControllerImpl(
            authorizationProvider.appKey,
            serverConfig?.whiteboardServerConfig,
            joinResult,
            roomData,
            roomListenerRegistry,
            roomRepository
        ).apply { destroyables.add(this) }
    }

    override val rtcController: RtcControllerImpl by lazy {
        RtcControllerImpl(
            options,
            serverConfig?.rtcServerConfig,
            templateResult,
            joinResult,
            roomData,
            roomListenerRegistry,
            roomRepository,
            ofRepo<RtcRepository>(),
            RtcControllerCallback(this)
        ).apply { destroyables.add(this) }
    }

    override val liveController: LiveControllerImpl by lazy {
        LiveControllerImpl(
            joinResult,
            roomData,
            ofRepo<LiveRepository>()
        ).apply { destroyables.add(this) }
    }

    /**
     * Receives lifeCycleScope and the same filtered roomEventsFlow that startListeningRoomEvents
     * collects, so seat handling sees the room's event stream and is bound to this context's
     * lifetime.
     */
    override val seatController: SeatControllerImpl by lazy {
        SeatControllerImpl(
            roomUuid,
            joinResult.room.properties.roomSeat,
            joinResult.room.properties.chatroom?.chatroomId,
            lifeCycleScope,
            ofRepo<SeatRepository>(),
            roomEventsFlow
        ).apply { destroyables.add(this) }
    }

    /**
     * Obtained through ofRepo, so requests carry this context's authorizationProvider. Every
     * member and property API call below goes through it.
     */
    internal val roomRepository: RoomRepository by lazy {
        ofRepo<RoomRepository>()
    }

    /**
     * Cancelled as the last step of shutdown, which also ends the room-event collection started in
     * startListeningRoomEvents.
     */
    private val lifeCycleScope: CoroutineScope by lazy { createLifeCycleScope() }

    /**
     * Wraps the shared RoomEventsRepository stream in RoomEventsFilter, passing this context. The
     * repository is fetched without the authorizationProvider that ofRepo would add.
     */
    private val roomEventsFlow: Flow<RoomEvent> by lazy {
        RoomEventsFilter(
            RepositoryCenter.ofRepo(RoomEventsRepository::class.java).roomEvents,
            this
        )
    }

    private val imRepository: IMRepository by lazy {
        createImRepository()
    }

    /**
     * Built on first use from templateResult.roles; findRoleByName resolves every role name except
     * the fixed role string against it.
     */
    private val template by lazy { NERoomTemplate(templateResult.roles) }

    /**
     * Set for the whole fetch loop; a successful fetch or a 1021 stop clears it here.
     */
    private val isFetchingSnapshot = AtomicBoolean(false)

    /**
     * Counts fetch attempts per reason key, not fetchSnapshot calls. If the network returns and
     * two attempts fail before the third succeeds, the entry becomes network_error=3. shutdown
     * logs the totals through outputFetchCount.
     */
    private val fetchSnapshotCounts = HashMap<String, Int>()

    private val networkStateListener: NetworkUtils.NetworkStateListener

    /**
     * Set by addMembers when a newly added member already has isSharingScreen.
     * getScreenSharingUserUuid returns it.
     */
    internal var screenShareUserUuid: String? = null

    /**
     * Each lazy listener is constructed with this context, so it can call back into the internal
     * handlers.
     */
    private val roomInfoPropertyChangeListener by lazy {
        RoomInfoPropertyChangeListener(this)
    }

    private val memberPropertyChangeListener by lazy {
        MemberPropertyChangeListener(this)
    }

    private val authEventListener by lazy {
        AuthEventListener(this)
    }

    private val imEventListener by lazy {
        ImEventListener(this)
    }

    override fun addRoomListener(listener: NERoomListener) {
        roomListenerRegistry.addListener(listener)
    }

    private var rtcStatsHelper: RtcStatsHelper? = null

    /**
     * The helper is created with the first listener and discarded in shutdown. A listener added
     * after shutdown would create a new helper.
     */
    override fun addRtcStatsListener(listener: NERoomRtcStatsListener) {
        RoomLog.i(TAG, "addRtcStatsListener,listener:$listener")
        if (rtcStatsHelper == null) {
            rtcStatsHelper = RtcStatsHelper(roomData)
        }
        rtcStatsHelper?.addRtcStatsListener(listener)
    }

    override fun changeMemberRole(
        userUuid: String,
        role: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.i(TAG, "changeMemberRole: $userUuid $role")
        // A role change for the local user is routed to changeMyObserverRole when either the
        // current role or the target role is the fixed role string that isSelfObserver tests; that
        // path rejoins the room. All other changes, including any change to another member, are a
        // plain server update of the member's role.
        if (TextUtils.equals(userUuid, localUserUuid) &&
            (TextUtils.equals(localUserRole, "2E57BC78A5854B26AD3C") ||
                TextUtils.equals(role, "2E57BC78A5854B26AD3C"))
        ) {
            changeMyObserverRole(role, callback)
        } else {
            launch(callback) { roomRepository.changeMemberInfo(roomUuid, userUuid, role = role) }
        }
    }

    override fun changeMyName(
        name: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.i(TAG, "changeMyName: $name")
        // When the server call succeeds, ChangeMyNameSuccess receives this context and the new
        // name.
        launch(callback) {
            roomRepository.changeMemberInfo(roomUuid, localUserUuid, name)
                .onSuccess(ChangeMyNameSuccess(this@RoomContextImpl, name))
        }
    }

    override fun deleteMemberProperty(
        userUuid: String,
        key: String,
        callback: NECallback<Unit>
    ) {
        launch(callback) { roomRepository.deleteMemberProperty(roomUuid, userUuid, key) }
    }

    override fun deleteRoomProperty(
        key: String,
        callback: NECallback<Unit>
    ) {
        launch(callback) { roomRepository.deleteRoomProperty(roomUuid, key) }
    }

    override fun endRoom(isForce: Boolean, callback: NECallback<Unit>) {
        RoomLog.i(TAG, "end room")
        // endRoomAction builds the coroutine body from isForce and this context; launch reports
        // its result to callback.
        launch(callback, endRoomAction(isForce, this))
    }

    override fun getMember(uuid: String): NERoomMember? {
        return roomData.getMember(uuid)
    }

    /**
     * Recomputed on every read from the current member map, so each call returns a new list that
     * leaves out the local user.
     */
    override val remoteMembers: List<NERoomMember>
        get() = roomData.uid2members.values.filter {
            it.userUuid != localUserUuid
        }

    /**
     * Each stored property keeps its string under value, which is the shape the update methods
     * below write; this flattens the holder to key to value.
     */
    override val roomProperties: Map<String, String>
        get() = roomData.propertyHolder.value.mapValues { it.value.value }

    fun getScreenSharingUserUuid(): String? = screenShareUserUuid

    override fun handOverMyRole(
        userUuid: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.i(TAG, "handOverMyRole: $userUuid $localUserRole")
        launch(callback) { roomRepository.handOverMyRole(roomUuid, userUuid) }
    }

    override val isRoomLocked: Boolean
        get() = roomData.isLocked

    override fun kickMemberOut(
        userUuid: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.i(TAG, "kickMemberOut: $userUuid")
        launch(callback) { roomRepository.deleteMember(roomUuid, userUuid) }
    }

    override fun leaveRoom(callback: NECallback<Unit>) {
        RoomLog.i(TAG, "leave room")
        // shutdown runs first, so listeners receive onRoomEnded(LEAVE_BY_SELF) and local state is
        // torn down before the server removes the member. The deleteMember result, as the last
        // expression, is what callback receives.
        launch(callback) {
            shutdown(NERoomEndReason.LEAVE_BY_SELF)
            roomRepository.deleteMember(roomUuid, localUserUuid)
        }
    }

    override fun lockRoom(callback: NECallback<Unit>) {
        RoomLog.i(TAG, "lock room")
        launch(callback) {
            // Locking is the room property lock set to a value of 1. unlockRoom deletes that
            // property, and isRoomLocked reads roomData.isLocked.
            roomRepository.updateRoomProperty(roomUuid, "lock", mapOf("value" to 1))
        }
    }

    override fun removeRoomListener(listener: NERoomListener) {
        roomListenerRegistry.removeListener(listener)
    }

    override fun removeRtcStatsListener(listener: NERoomRtcStatsListener) {
        RoomLog.i(TAG, "removeRtcStatsListener,listener:$listener")
        rtcStatsHelper?.removeRtcStatsListener(listener)
    }

    override fun unlockRoom(callback: NECallback<Unit>) {
        RoomLog.i(TAG, "unlock room")
        launch(callback) {
            roomRepository.deleteRoomProperty(roomUuid, "lock")
        }
    }

    override fun updateMemberProperty(
        userUuid: String,
        key: String,
        value: String,
        callback: NECallback<Unit>
    ) {
        launch(callback) {
            // The value is wrapped as a map with the single key value, matching how roomProperties
            // and the property holders read entries back.
            roomRepository.updateMemberProperty(roomUuid, userUuid, key, mapOf("value" to value))
        }
    }

    override fun updateRoomProperty(
        key: String,
        value: String,
        associatedUserUuid: String?,
        callback: NECallback<Unit>
    ) {
        launch(callback) {
            roomRepository.updateRoomProperty(roomUuid, key, mapOf("value" to value), associatedUserUuid)
        }
    }

    /**
     * curSequence is the last event sequence applied; latestSequence is the highest sequence seen,
     * gaps included. Both start at -1, so an event with sequence 0 is contiguous. With cur=5,
     * event 6 is applied. Then event 9 sets latest=9 and starts a fetch. A later event 7 is
     * dropped, because 7 is not cur+1 and is not above latest. A snapshot with sequence 8 is
     * rejected by updateRoomData.
     */
    private var curSequence = -1
    private var latestSequence = -1

    private val roomListenerRegistry = ListenerRegistry<NERoomListener>()

    /**
     * Filled by the lazy controllers and by nothing else shown here. shutdown calls destroy on
     * each entry and then empties the list.
     */
    private val destroyables = ArrayList<IDestroyable>()

    /**
     * True only while joinRoomAsObserver is in flight. While it is set, fetchSnapshot,
     * handleMySelfState and the self-leave event do not treat the local user's absence as a kick.
     */
    private var isChangingObserver = false

    init {
        roomData = joinResult.room.run {
            // The live password from the join result is written into properties.live before
            // RoomData is built, so roomData.liveState starts with it; updateRoomInfo later
            // carries it over when it replaces liveState.
            properties.live?.password = livePassword
            RoomData(
                roomUuid = roomUuid,
                roomName = roomName,
                password = password,
                rtcCid = rtcCid,
                remainingSeconds = remainingSeconds,
                properties = properties
            )
        }
        roomData.addPropertyChangeListener(roomInfoPropertyChangeListener)
        roomName = roomData.roomName
        sipCid = roomData.sip?.sipCid
        remainingSeconds = roomData.remainingSeconds
        roomUuid = roomData.roomUuid
        password = roomData.password
        // Zero when the join result has no rtc property.
        rtcStartTime = joinResult.room.properties.rtc?.startTime ?: 0L

        // Built after roomData is assigned, because isMemberWhiteboardSharing reads
        // roomData.whiteboardSharingUuid. findRoleByName throws if the member's role is neither
        // the fixed role string nor in the template.
        val localRoomMember = joinResult.member.run {
            LocalRoomMemberImpl(
                userUuid = userUuid,
                name = userName,
                avatar = userIcon,
                role = findRoleByName(role),
                isAudioOn = streams.isAudioOn,
                isVideoOn = streams.isVideoOn,
                inRtcChannelOnServerSide = properties.states?.isInRtcChannel ?: false,
                inChatroom = properties.states?.isInChatroom ?: false,
                isSharingScreen = streams.isSubVideoOn,
                isSharingWhiteboard = isMemberWhiteboardSharing(joinResult.member.userUuid),
                rtcUid = rtcUid,
                rtcToken = rtcToken,
                rtcKey = rtcKey,
                wbAuth = wbAuth,
                extraProperties = properties.extraProperties,
                clientType = NEClientType.fromValue(clientType.uppercase(Locale.getDefault()))
            )
        }
        roomData.localMember = localRoomMember
        // Registers the local member in both member maps without sending onMemberJoinRoom to
        // listeners.
        addMembers(listOf(localRoomMember), false)
        localMember = localRoomMember
        localUserUuid = localMember.uuid
        // Hands the optional first snapshot to startupAction, which runs through launch.
        startup(firstSnapshotResult)

        // The listener is only registered when handleNetworkStatusEvents(true) is called. On each
        // available network it requests a snapshot, which fetchSnapshot ignores if a fetch loop is
        // already running.
        networkStateListener = object : NetworkUtils.NetworkStateListener {
            override fun onAvailable(networkInfo: NetworkInfo?) {
                RoomLog.i(TAG, "on network available")
                fetchSnapshot(NETWORK_ERROR)
            }

            override fun onLost(networkInfo: NetworkInfo?) {
                RoomLog.i(TAG, "on network unavailable")
            }
        }
    }

    /**
     * Applies action only to a member already in uid2members; unknown uuids are a no-op.
     */
    private inline fun updateMemberInfo(userUuid: String, action: (RoomMemberImpl) -> Unit) {
        roomData.uid2members[userUuid]?.let(action)
    }

    /**
     * Maps a server member record to a RoomMemberImpl, reading stream flags from streams and
     * channel flags from properties.states, which default to false when states is absent.
     */
    private fun createMember(member: RoomMember): RoomMemberImpl {
        val user = RoomMemberImpl(
            userUuid = member.userUuid,
            rtcUid = member.rtcUid,
            name = member.userName,
            avatar = member.userIcon,
            role = findRoleByName(member.role),
            isAudioOn = member.streams.isAudioOn,
            isVideoOn = member.streams.isVideoOn,
            inRtcChannelOnServerSide = member.properties.states?.isInRtcChannel ?: false,
            inChatroom = member.properties.states?.isInChatroom ?: false,
            isSharingScreen = member.streams.isSubVideoOn,
            isSharingWhiteboard = isMemberWhiteboardSharing(member.userUuid),
            extraProperties = member.properties.extraProperties,
            clientType = NEClientType.fromValue(member.clientType.uppercase(Locale.getDefault()))
        )
        // The member's RTC uid, as a string, is removed from roomData.pendingJoinedRtcIds, and the
        // result of that removal becomes inRtcChannelOnClientSide. The pending entry is therefore
        // consumed when the member object is created.
        user.inRtcChannelOnClientSide = roomData.pendingJoinedRtcIds.remove(user.rtcUid.toString())
        return user
    }

    /**
     * Runs asynchronously once the RTC controller's audio and video sync jobs finish. The
     * isFetchingSnapshot flag then keeps a single retry loop alive at a time.
     */
    internal fun fetchSnapshot(fetchSnapshotReason: String) {
        RoomLog.i(TAG, "fetch room snapshot")
        launch {
            rtcController.waitUntilAudioAndVideoSyncJobsFinished()
            if (!isFetchingSnapshot.compareAndSet(false, true)) {
                return@launch
            }
            // At most three attempts. The loop stops early when the coroutine is no longer active
            // or the room is closed.
            for (index in 1..3) {
                if (!isActive || closed) {
                    return@launch
                }
                incrementFetchCount(fetchSnapshotReason)
                val result = roomRepository.fetchRoomSnapshot(roomUuid)
                if (result.isSuccess) {
                    // The flag is cleared before the data is applied, so a fetch requested during
                    // updateRoomData can start a new loop.
                    isFetchingSnapshot.compareAndSet(true, false)
                    updateRoomData(result.data!!)
                    return@launch
                }
                RoomLog.e(
                    TAG,
                    "fetch room snapshot error: index=$index code=${result.code} msg=${result.msg}"
                )
                when (result.code) {
                    // Server code 1004 ends the room with CLOSE_BY_MEMBER and stops retrying.
                    1004 -> {
                        shutdown(NERoomEndReason.CLOSE_BY_MEMBER)
                        return@launch
                    }
                    // Server code 1021 stops retrying. It ends the room with KICK_OUT unless the
                    // local role is the fixed role string or a role change is in flight. Either
                    // way the flag is cleared, so later fetches can run.
                    1021 -> {
                        if (!isSelfObserver() && !isChangingObserver) {
                            shutdown(NERoomEndReason.KICK_OUT)
                        }
                        isFetchingSnapshot.set(false)
                        return@launch
                    }
                }
                // Any other failure waits index*100 ms before the next attempt: 100 ms after the
                // first, 200 ms after the second, and no wait after the third.
                if (index < 3) {
                    delay(index * 100L)
                }
            }
            // Reached only after three failures with codes other than 1004 and 1021.
            RoomLog.e(TAG, "fetch room snapshot error too many times")
            shutdown(NERoomEndReason.SYNC_DATA_ERROR)
        }
    }

    /**
     * The fixed role string gets a synthesized NERoomRole instead of a template lookup. Any other
     * name, including null unless a template role has a null name, must match a template role, or
     * first throws NoSuchElementException.
     */
    private fun findRoleByName(roleName: String?): NERoomRole {
        return if (TextUtils.equals(roleName, "2E57BC78A5854B26AD3C")) {
            NERoomRole("2E57BC78A5854B26AD3C", -1, false, null)
        } else {
            template.roles.first { it.name == roleName }
        }
    }

    /**
     * Read on every access, so it follows role changes made through roomData.localMember.
     */
    private val localUserRole: String
        get() = localMember.role.name

    /**
     * Maps the server's close reason string; any unrecognised value becomes UNKNOWN.
     */
    private fun getRoomEndReason(reason: String) = when (reason) {
        "CLOSE_BY_MEMBER" -> NERoomEndReason.CLOSE_BY_MEMBER
        "CLOSE_BY_BACKEND" -> NERoomEndReason.CLOSE_BY_BACKEND
        "END_OF_LIFE" -> NERoomEndReason.END_OF_LIFE
        "ALL_MEMBERS_OUT" -> NERoomEndReason.ALL_MEMBERS_OUT
        else -> NERoomEndReason.UNKNOWN
    }

    /**
     * Adds or removes authEventListener on the auth service obtained from NERoomKit. shutdown
     * calls this with false.
     */
    internal fun handleAuthEvents(enable: Boolean) {
        NERoomKit.instance.getService(NEAuthService::class.java)
            .apply {
                if (enable) {
                    addAuthListener(authEventListener)
                } else {
                    removeAuthListener(authEventListener)
                }
            }
    }

    /**
     * Adds or removes imEventListener through the IM repository's addAuthListener and
     * removeAuthListener. shutdown calls this with false.
     */
    internal fun handleImEvents(enable: Boolean) {
        imRepository.apply {
            if (enable) {
                addAuthListener(imEventListener)
            } else {
                removeAuthListener(imEventListener)
            }
        }
    }

    /**
     * Only the local member's permissions are pushed to the RTC controller; calls for any other
     * member do nothing.
     */
    internal fun handleLocalMemberPermissions(member: NERoomMember) {
        if (member.uuid == localUserUuid) {
            rtcController.handleStreamsPermission(member)
        }
    }

    /**
     * A snapshot that does not list the local user ends the room as KICK_OUT, except when the
     * local role is the fixed role string or a role change is in progress.
     */
    private fun handleMySelfState(snapshot: RoomSnapshotResult) {
        if (snapshot.snapshot.members.all { it.userUuid != localUserUuid } &&
            !isSelfObserver() &&
            !isChangingObserver
        ) {
            shutdown(NERoomEndReason.KICK_OUT)
        }
    }

    @SuppressLint("MissingPermission")
    internal fun handleNetworkStatusEvents(enable: Boolean) {
        if (enable) {
            NetworkUtils.registerNetworkStatusChangedListener(networkStateListener)
        } else {
            NetworkUtils.unregisterNetworkStatusChangedListener(networkStateListener)
        }
    }

    /**
     * Branches are tried in order. A closed context drops everything. A close event ends the room.
     * An event carrying a snapshot replaces state. An event exactly one past curSequence is
     * applied. An event beyond both counters triggers a refetch. Any other sequence event falls
     * through and is ignored.
     */
    internal fun handleRoomEvents(event: RoomEvent) {
        if (closed) {
            RoomLog.w(TAG, "ignore room event due to closed: $event")
            return
        }
        when {
            event is RoomClosedEvent -> {
                shutdown(getRoomEndReason(event.detail.reason))
            }
            event is SequenceRoomEvent && !TextUtils.isEmpty(event.snapshot) -> {
                val json: String = event.snapshot!!.run {
                    // The embedded snapshot is Base64 text of gzip-compressed JSON; it is decoded,
                    // decompressed and parsed into a RoomSnapshotResult.
                    val binary = Base64.decode(this, Base64.DEFAULT)
                    gzipDecompress(binary)
                }
                val snapshot = Gson().fromJson(json, RoomSnapshotResult::class.java)
                // The self-presence check runs only for snapshots not older than latestSequence.
                // updateRoomData applies the same bound and ignores older ones.
                if (snapshot.sequence >= latestSequence) {
                    handleMySelfState(snapshot)
                }
                updateRoomData(snapshot)
            }
            event is SequenceRoomEvent && event.sequence == curSequence + 1 -> {
                // Both counters advance together, so a contiguous event also closes any gap
                // recorded in latestSequence.
                curSequence = event.sequence
                latestSequence = curSequence
                when (event) {
                    is RoomPropertyUpdateEvent -> {
                        // Extra properties are merged with putAll rather than reset. The
                        // whiteboard sharer is updated with the operator, and live state is
                        // replaced only when the event carries it.
                        event.detail.properties.run {
                            extraProperties?.let { roomData.propertyHolder.putAll(it) }
                            wbSharingUuid?.also {
                                roomData.updateWhiteboardSharingInfo(it.value, event.operatorUuid)
                                roomData.updateWhiteboardSharingMember()
                            }
                            live?.also { roomData.liveState = it }
                        }
                    }
                    is RoomPropertyDeleteEvent -> {
                        // The keys wbSharingUuid and live also clear their dedicated state. The
                        // key is removed from the generic property holder in every case.
                        when (event.detail.key) {
                            "wbSharingUuid" -> {
                                roomData.updateWhiteboardSharingInfo(
                                    null,
                                    event.operatorUuid
                                )
                                roomData.updateWhiteboardSharingMember()
                            }
                            "live" -> {
                                roomData.liveState = null
                            }
                        }
                        roomData.propertyHolder.remove(event.detail.key)
                    }
                    is MemberPropertyUpdateEvent -> {
                        // Property events for members not in uid2members are ignored.
                        roomData.uid2members[event.detail.operated.userUuid]?.also { member ->
                            event.detail.properties.extraProperties?.also {
                                member.propertyHolder.putAll(it)
                            }
                        }
                    }
                    is MemberPropertyDeleteEvent -> {
                        roomData.uid2members[event.detail.operated.userUuid]?.also { member ->
                            member.propertyHolder.remove(event.detail.key)
                        }
                    }
                    is MemberJoinRoomEvent -> {
                        // Each joined member is built through createMember and added with the
                        // onMemberJoinRoom notification.
                        addMembers(event.detail.members.map { createMember(it) })
                    }
                    is MemberLeaveRoomEvent -> {
                        // When the local user is in the leave list, this branch handles only that
                        // entry. Otherwise it removes the other members.
                        val leaveInfo = event.detail.members.find { it.userUuid == localUserUuid }
                        if (leaveInfo != null) {
                            RoomLog.w(TAG, "self leave reason: ${leaveInfo.reason}, isSelfObserver = ${isSelfObserver()}")
                            if (isChangingObserver) {
                                // 主动切身份
                                return
                            }
                            // 忽略其他设备上的离开事件
                            if (leaveInfo.reason?.deviceId == null || leaveInfo.reason?.deviceId == DeviceId.value
                            ) {
                                shutdown(
                                    when {
                                        leaveInfo.reason?.type == "SELF_KICK" -> {
                                            NERoomEndReason.KICK_BY_SELF
                                        }
                                        event.detail.operator.userUuid != localUserUuid -> {
                                            NERoomEndReason.KICK_OUT
                                        }
                                        else -> {
                                            NERoomEndReason.LEAVE_BY_SELF
                                        }
                                    }
                                )
                            }
                        } else {
                            // A leave is applied only when the stored member has the same rtcUid
                            // as the event. If user B rejoined with rtcUid 2, a late leave for
                            // rtcUid 1 leaves the new B in place.
                            removeMembers(
                                event.detail.members.mapNotNull {
                                    roomData.uid2members[it.userUuid]?.takeIf { member ->
                                        member.rtcUid == it.rtcUid
                                    }
                                }
                            )
                        }
                    }
                    is MemberJoinChatroomEvent -> {
                        // Chatroom and RTC-channel events only flip flags on members already
                        // known; unknown uuids are skipped.
                        event.detail.members.forEach {
                            updateMemberInfo(it.userUuid) { member -> member.inChatroom = true }
                        }
                    }
                    is MemberLeaveChatroomEvent -> {
                        event.detail.members.forEach {
                            updateMemberInfo(it.userUuid) { member -> member.inChatroom = false }
                        }
                    }
                    is MemberJoinRtcChannelEvent -> {
                        event.detail.members.forEach {
                            updateMemberInfo(it.userUuid) { member -> member.inRtcChannelOnServerSide = true }
                        }
                    }
                    is MemberLeaveRtcChannelEvent -> {
                        event.detail.members.forEach {
                            updateMemberInfo(it.userUuid) { member -> member.inRtcChannelOnServerSide = false }
                        }
                    }
                    is MemberStreamUpdateEvent -> {
                        // Only the stream kinds present in the event (audio, video, subVideo)
                        // change. Each records the operator alongside the new state before the
                        // flag is set.
                        roomData.uid2members[event.detail.member.userUuid]?.also { member ->
                            val streams = event.detail.streams
                            val operatorUuid = event.detail.operator.userUuid
                            streams.audio?.also {
                                member.audioStateOperatorRecord.set(streams.isAudioOn, operatorUuid)
                                member.isAudioOn = streams.isAudioOn
                            }
                            streams.video?.also {
                                member.videoStateOperatorRecord.set(streams.isVideoOn, operatorUuid)
                                member.isVideoOn = streams.isVideoOn
                            }
                            streams.subVideo?.also {
                                member.screenShareStateOperatorRecord.set(
                                    streams.isSubVideoOn,
                                    operatorUuid
                                )
                                member.isSharingScreen = streams.isSubVideoOn
                            }
                        }
                    }
                    is MemberStreamDeleteEvent -> {
                        roomData.uid2members[event.detail.member.userUuid]?.also { member ->
                            val operatorUuid = event.detail.operator.userUuid
                            // Unrecognised stream type strings leave the member unchanged.
                            when (event.detail.streamType) {
                                "audio" -> {
                                    member.audioStateOperatorRecord.set(false, operatorUuid)
                                    member.isAudioOn = false
                                }
                                "video" -> {
                                    member.videoStateOperatorRecord.set(false, operatorUuid)
                                    member.isVideoOn = false
                                }
                                "subVideo" -> {
                                    member.screenShareStateOperatorRecord.set(false, operatorUuid)
                                    member.isSharingScreen = false
                                }
                            }
                        }
                    }
                    is MemberStreamResetEvent -> {
                        // All three stream flags go off; the operator records are not touched
                        // here.
                        updateMemberInfo(event.detail.member.userUuid) { member ->
                            member.isAudioOn = false
                            member.isVideoOn = false
                            member.isSharingScreen = false
                        }
                    }
                    is MemberRoleChangeEvent -> {
                        roomData.uid2members[event.detail.member.userUuid]
                            ?.also { it.role = findRoleByName(event.detail.role) }
                    }
                    is MemberNameChangeEvent -> {
                        roomData.uid2members[event.detail.member.userUuid]
                            ?.also { it.name = event.detail.userName }
                    }
                    is RoomLiveChangeMessageEvent -> {
                        roomData.liveState = event.data
                    }
                }
            }
            // latestSequence records the gap's upper end, so events between cur+1 and it are
            // dropped until a snapshot at or beyond it is applied. With cur=5, event 9 sets
            // latest=9.
            event is SequenceRoomEvent && event.sequence > curSequence + 1 && event.sequence > latestSequence -> {
                RoomLog.w(
                    TAG,
                    "sequence not continuous, refetch snapshot: cur=$curSequence, latest=$latestSequence, actual=${event.sequence}"
                )
                latestSequence = event.sequence
                fetchSnapshot(SEQUENCE_DISCONTINUE)
            }
        }
    }

    /**
     * Missing keys start at zero, so the first attempt for a reason stores 1.
     */
    private fun incrementFetchCount(fetchSnapshotReason: String) {
        fetchSnapshotCounts[fetchSnapshotReason] =
            (fetchSnapshotCounts[fetchSnapshotReason] ?: 0) + 1
    }

    internal fun isMemberWhiteboardSharing(userUuid: String) = roomData.whiteboardSharingUuid == userUuid

    private fun isSelfObserver(): Boolean {
        return TextUtils.equals(localUserRole, "2E57BC78A5854B26AD3C")
    }

    /**
     * Runs action on every registered listener inline; notifyListenersDelay instead posts the same
     * call through postLaunch.
     */
    private fun notifyListeners(action: NERoomListener.() -> Unit) {
        roomListenerRegistry.notifyListeners { it.action() }
    }

    internal fun notifyListenersDelay(action: NERoomListener.() -> Unit) {
        postLaunch {
            notifyListeners(action)
        }
    }

    /**
     * Resolves a repository of type T from RepositoryCenter, bound to this context's
     * authorizationProvider.
     */
    private inline fun <reified T : RetrofitRepository<*>> ofRepo(): T =
        RepositoryCenter.ofRepo(T::class.java, authorizationProvider)

    private fun outputFetchCount() {
        RoomLog.i(TAG, "fetch snapshot counts: ${fetchSnapshotCounts.entries.joinToString { "${it.key}=${it.value}" }}")
    }

    /**
     * Each member's isSharingScreen is cleared before it leaves both maps. Listeners then receive
     * onMemberLeaveRoom with the whole batch through the delayed path. An empty list sends
     * nothing.
     */
    private fun removeMembers(members: List<RoomMemberImpl>) {
        if (members.isEmpty()) {
            return
        }
        RoomLog.i(TAG, "remove members: ${members.joinToString { "\n${it.userUuid}: ${it.name}" }}")
        for (member in members) {
            member.isSharingScreen = false
            roomData.uid2members.remove(member.userUuid)
            member.rtcUid?.let { roomData.rtcId2members.remove(it) }
        }
        notifyListenersDelay { onMemberLeaveRoom(members) }
    }

    /**
     * Guarded by closed, so repeated calls return at once. Listeners get onRoomEnded before the
     * registry is cleared. Auth, IM and network hooks are removed next, controllers are destroyed,
     * and cancelling lifeCycleScope last ends event collection.
     */
    internal fun shutdown(reason: NERoomEndReason) {
        if (closed) {
            return
        }
        RoomLog.i(TAG, "close room: reason=$reason")
        outputFetchCount()
        closed = true
        onCloseCallback()
        notifyListeners { onRoomEnded(reason) }
        roomListenerRegistry.clear()
        rtcStatsHelper?.stopListeningRtcStatsEvent()
        rtcStatsHelper = null
        handleAuthEvents(false)
        handleImEvents(false)
        handleNetworkStatusEvents(false)
        rtcStatsHelper?.stopListeningRtcStatsEvent()
        rtcStatsHelper = null
        destroyables.forEach { it.destroy() }
        destroyables.clear()
        lifeCycleScope.cancel()
    }

    private var closed = false

    /**
     * Collects the filtered event stream inside lifeCycleScope, so collection stops when shutdown
     * cancels that scope.
     */
    internal fun startListeningRoomEvents() {
        lifeCycleScope.launch {
            roomEventsFlow.collect { handleRoomEvents(it) }
        }
    }

    /**
     * startupAction builds the coroutine body from the optional first snapshot and this context.
     */
    private fun startup(firstSnapshotResult: RoomSnapshotResult?) {
        launch(startupAction(firstSnapshotResult, this))
    }

    /**
     * Snapshots older than latestSequence are dropped; an equal sequence is accepted. Say A is
     * local and the stored members are A, B (rtc 1) and C, while the snapshot lists A, B (rtc 2)
     * and D. Then A is updated in place, B and D are created, and C is removed. callStartCallback
     * decides whether additions notify listeners.
     */
    internal fun updateRoomData(fetchResult: RoomSnapshotResult, callStartCallback: Boolean = true) {
        if (fetchResult.sequence < latestSequence) {
            RoomLog.w(
                TAG,
                "illegal sequence, cur=$curSequence, latest=$latestSequence, actual=${fetchResult.sequence}"
            )
            return
        }
        RoomLog.i(TAG, "update room data")
        curSequence = fetchResult.sequence
        latestSequence = curSequence
        updateRoomInfo(fetchResult.snapshot.room)
        val waitingCreatingMembers = ArrayList<RoomMemberImpl>()
        for (member in fetchResult.snapshot.members) {
            val existingMember = roomData.uid2members[member.userUuid]
            if (existingMember != null && existingMember.rtcUid == member.rtcUid) {
                updateMemberInfo(existingMember, member)
            } else {
                waitingCreatingMembers.add(createMember(member))
            }
        }
        // Members absent from the snapshot are computed before the additions, and the local user
        // is never among them.
        val disconnectedMembers =
            roomData.uid2members.minus(fetchResult.snapshot.members.map { it.userUuid })
                .minus(listOf(localUserUuid)).values.toList()
        addMembers(waitingCreatingMembers, callStartCallback)
        removeMembers(disconnectedMembers)
        roomData.updateWhiteboardSharingMember()
        handleLocalMemberPermissions(localMember)
    }

    /**
     * Live state is replaced from the snapshot but keeps the password already stored. Extra
     * properties are reset to the snapshot's set, unlike events, which merge.
     */
    private fun updateRoomInfo(roomDetail: RoomDetail) {
        roomData.roomName = roomDetail.roomName
        roomData.liveState = roomDetail.properties.live?.apply {
            this.password = roomData.liveState?.password
        }
        roomData.updateWhiteboardSharingInfo(roomDetail.properties.wbSharingUuid?.value, null)
        roomData.propertyHolder.reset(roomDetail.properties.extraProperties)
    }

    /**
     * Registers the property listener on each member and indexes it by user uuid and RTC uid. When
     * a member replaces an entry with a different rtcUid, the old RTC uid mapping is removed, so
     * rtcId2members keeps no stale entry.
     */
    private fun addMembers(waitingCreatingMembers: List<RoomMemberImpl>, needCallback: Boolean = true) {
        if (waitingCreatingMembers.isEmpty()) {
            return
        }
        RoomLog.i(
            TAG, "add members: ${
                waitingCreatingMembers.joinToString { "\n${it.userUuid}: ${it.name}" }
            }"
        )
        for (member in waitingCreatingMembers) {
            member.addPropertyChangeListener(memberPropertyChangeListener)
            val existingMember = roomData.uid2members.put(member.userUuid, member)
            member.rtcUid?.let { roomData.rtcId2members[it] = member }
            if (member.isSharingScreen) {
                screenShareUserUuid = member.uuid
            }
            if (existingMember != null && existingMember.rtcUid != member.rtcUid) {
                roomData.rtcId2members.remove(existingMember.rtcUid)
            }
        }
        if (needCallback) {
            notifyListenersDelay { onMemberJoinRoom(waitingCreatingMembers) }
        }
    }

    /**
     * Overwrites every snapshot-backed field and resets extra properties. The rtcUid is left alone
     * because callers only reach this when it already matches.
     */
    private fun updateMemberInfo(
        existingMember: RoomMemberImpl,
        member: RoomMember
    ) {
        existingMember.apply {
            this.name = member.userName
            this.avatar = member.userIcon
            this.role = findRoleByName(member.role)
            this.inRtcChannelOnServerSide = member.properties.states?.isInRtcChannel ?: false
            this.inChatroom = member.properties.states?.isInChatroom ?: false
            this.isAudioOn = member.streams.isAudioOn
            this.isVideoOn = member.streams.isVideoOn
            this.isSharingScreen = member.streams.isSubVideoOn
            this.isSharingWhiteboard = isMemberWhiteboardSharing(this.userUuid)
            this.propertyHolder.reset(member.properties.extraProperties)
        }
    }

    /**
     * Rejoins with the same params except the role. For the fixed role string it joins as
     * observer; isChangingObserver stays set until the call returns, whatever the code. Only code
     * 0 updates the local role and chatroom tags. The callback receives an NEResult carrying the
     * server's code, requestId and message.
     */
    private fun changeMyObserverRole(role: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "changeMyRole role = $role")
        launch(callback) {
            val curParams = params.copy(role = role)
            if (TextUtils.equals(role, "2E57BC78A5854B26AD3C")) {
                isChangingObserver = true
                val joinObserverResult = roomRepository.joinRoomAsObserver(curParams, options)
                RoomLog.i(
                    TAG,
                    "changeMyRole joinRoomAsObserver code = ${joinObserverResult.code} msg = ${joinObserverResult.msg}"
                )
                isChangingObserver = false
                if (joinObserverResult.code == 0) {
                    roomData.localMember.role = findRoleByName(role)
                    chatController.updateChatroomTags(
                        RoomUtils.getChatroomTags(role), RoomUtils.chatroomNotifyTags, null
                    )
                    // 加入observer成功后，需要离开音视频通道
                    if (localMember.isInRtcChannel) {
                        rtcController.leaveLocalRtcChannel()
                        // onMyObserverRoleChanged is sent only when the local member was in the
                        // RTC channel and has just left it.
                        notifyListenersDelay { onMyObserverRoleChanged() }
                    }
                }
                NEResult<Unit>(joinObserverResult.code, joinObserverResult.requestId, joinObserverResult.msg)
            } else {
                val joinRoomResult = roomRepository.joinRoom(curParams, options)
                // A successful rejoin's data replaces joinResult; the lazy controllers already
                // built keep the result they received.
                joinRoomResult.data?.let { this@RoomContextImpl.joinResult = it }
                RoomLog.i(
                    TAG,
                    "changeMyRole joinRoom code = ${joinRoomResult.code} msg = ${joinRoomResult.msg}"
                )
                if (joinRoomResult.code == 0) {
                    roomData.localMember.role = findRoleByName(role)
                    chatController.updateChatroomTags(
                        RoomUtils.getChatroomTags(role), RoomUtils.chatroomNotifyTags, null
                    )
                }
                NEResult<Unit>(joinRoomResult.code, joinRoomResult.requestId, joinRoomResult.msg)
            }
        }
    }
}
