/*
 * Bridges authentication events from the room kit to Flutter. Each event becomes a status string,
 * paired with the auth service's login state read at that moment, and is pushed through the
 * platform's status sink. The reply is ignored.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener

internal class AuthEventListener(private val platform: AuthServicePlatform) : NEAuthListener {
    override fun onAuthEvent(evt: NEAuthEvent) {
        // When no sink is attached, the event is dropped.
        platform.authStatusEventSink?.let {
            it.onAuthStatusChanged(
                Pigeon.AuthStatusEvent.Builder()
                    .setStatus(
                        when (evt) {
                            NEAuthEvent.KICK_OUT -> "KickOut"
                            NEAuthEvent.TOKEN_EXPIRED -> "TokenExpired"
                            NEAuthEvent.INCORRECT_TOKEN -> "IncorrectToken"
                            NEAuthEvent.FORBIDDEN -> "Forbidden"
                            NEAuthEvent.ACCOUNT_TOKEN_ERROR -> "AccountTokenError"
                            NEAuthEvent.LOGGED_IN -> "LoggedIn"
                            NEAuthEvent.LOGGED_OUT -> "LoggedOut"
                        }
                    )
                    .setIsLoggedIn(
                        platform.authService.isLoggedIn
                    )
                    .build()
            ) {}
        }
    }

}
