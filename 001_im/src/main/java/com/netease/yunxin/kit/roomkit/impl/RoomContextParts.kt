/*
 * Small factories and adapters that hook a RoomContextImpl up to the pieces it uses. These include
 * event filtering, startup and end-room coroutine actions, auth and RTC callbacks, and a cross-app
 * authorization provider. Most of them close over the room context and call it only when they are
 * invoked later, so building them has no side effects.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener
import com.netease.yunxin.kit.roomkit.api.service.NECrossAppAuthorization
import com.netease.yunxin.kit.roomkit.api.service.NECustomMessage
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelListener
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/* Small pieces RoomContextImpl and the services are built from. */

internal fun RoomEventsFilter(upstream: Flow<RoomEvent>, roomContext: RoomContextImpl): Flow<RoomEvent> =
    RoomEventsFilterFlow(upstream, roomContext)

/**
 * Returns a suspend lambda. The StartupTask is built and run only when a coroutine invokes the
 * lambda, not when this function is called.
 */
internal fun startupAction(
    firstSnapshotResult: RoomSnapshotResult?,
    roomContext: RoomContextImpl
): suspend CoroutineScope.() -> Unit = { StartupTask(firstSnapshotResult, roomContext)() }

/**
 * This action is also deferred: endRoomRequest runs inside the coroutine that invokes the lambda,
 * and its NEResult becomes the lambda's result.
 */
internal fun endRoomAction(isForce: Boolean, roomContext: RoomContextImpl): suspend CoroutineScope.() -> NEResult<Unit> =
    { roomContext.endRoomRequest(isForce) }

/** After the server took the new name, the local member gets it too. */
internal class ChangeMyNameSuccess(private val roomContext: RoomContextImpl, private val name: String) :
    (Unit?) -> Unit {
    /**
     * The data argument is ignored. Any call, including one with null, counts as success.
     */
    override fun invoke(data: Unit?) {
        // Writing the name goes through the member's change-checking setter, so listeners hear a
        // UserNameChange only if the name differs. localMember must already be assigned.
        roomContext.roomData.localMember.name = name
    }
}

internal fun createLifeCycleScope(): CoroutineScope = LifeCycleScopeProvider()

internal fun createImRepository(): IMRepository = RepositoryCenter.ofRepo(IMRepository::class.java)

internal fun ImEventListener(roomContext: RoomContextImpl) = ImAuthEventListener(roomContext)

/** A room stops when the account is gone (kicked out, token wrong, forbidden or logged out). */
internal class AuthEventListener(private val roomContext: RoomContextImpl) : NEAuthListener {
    // Reacts to exactly five events. Any other auth event leaves the room running.
    override fun onAuthEvent(evt: NEAuthEvent) {
        when (evt) {
            NEAuthEvent.KICK_OUT, NEAuthEvent.INCORRECT_TOKEN, NEAuthEvent.ACCOUNT_TOKEN_ERROR,
            NEAuthEvent.FORBIDDEN, NEAuthEvent.LOGGED_OUT -> roomContext.shutdown(NERoomEndReason.LOGIN_STATE_ERROR)
            else -> {}
        }
    }
}

/** When the RTC state can't be synced with the server, the room state is fetched again. */
internal fun RtcControllerCallback(roomContext: RoomContextImpl): () -> Unit = { roomContext.fetchSnapshot("rtc_sync_error") }

/** Requests made for another app's user. */
internal class CrossAppAuthorizationProvider(private val cross: NECrossAppAuthorization) : AuthorizationProvider {
    /**
     * The value is read from the cross-app authorization on each access rather than stored.
     */
    override val appKey: String
        get() = cross.appKey
    /**
     * The headers are built again on each read. A null result becomes an empty map, so callers
     * always get a map.
     */
    override val authorization: Map<String, String>
        get() = UserTokenHeadersProvider.buildWith(cross.user, cross.token, null).orEmpty()
}

/**
 * Forwards the message unchanged to onReceiveCustomMessage.
 */
internal fun NEMessageChannelListener.handleMessageEventsListener(message: NECustomMessage) {
    onReceiveCustomMessage(message)
}

/**
 * Gets the events repository from RepositoryCenter by its class.
 */
internal fun createRoomEventsRepository(): com.netease.yunxin.kit.roomkit.impl.repository.RoomEventsRepository =
    RepositoryCenter.ofRepo(com.netease.yunxin.kit.roomkit.impl.repository.RoomEventsRepository::class.java)
