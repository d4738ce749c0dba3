package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.service.NEAuthService

/** The app key and the user headers sent with each room server request. */
interface AuthorizationProvider {
    val appKey: String
    val authorization: Map<String, String>
}

/** Reads both from the kit: the options' app key and the logged-in user's token headers. */
internal class RoomKitAuthorizationProvider(private val sdkContext: SDKContext) : AuthorizationProvider {
    override val appKey: String
        get() = sdkContext.options.appKey
    override val authorization: Map<String, String>
        get() = (sdkContext.getService(NEAuthService::class.java) as UserTokenHeadersProvider).getUserTokenHeaders()
}

/** A fixed app key with no user (requests made before login). */
internal class ValuedAuthorizationProvider(
    override val appKey: String,
    override val authorization: Map<String, String> = emptyMap()
) : AuthorizationProvider

internal interface UserTokenHeadersProvider {
    fun getUserTokenHeaders(): Map<String, String>

    companion object {
        /** user/token (and authType when given) headers; null when user or token is missing. */
        fun buildWith(user: String?, token: String?, authType: String?): Map<String, String>? {
            if (user.isNullOrEmpty() || token.isNullOrEmpty()) return null
            return buildMap {
                put("user", user)
                put("token", token)
                authType?.let { put("authType", it) }
            }
        }
    }
}
