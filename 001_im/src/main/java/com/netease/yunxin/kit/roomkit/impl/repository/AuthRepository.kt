/*
 * Logs an account in to the room server, by static or dynamic token, and checks a token; each call
 * suspends and returns the server's NEResult. AuthRepositoryImpl delegates AuthorizationProvider
 * to the provider it is given, and that is where the appKey sent with each request comes from.
 * remote is the RetrofitRepository getter, which asks RepositoryCenter's RetrofitServiceRepository
 * for a RetrofitAuthService on every access.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The logged-in account as the room server gives it. */
data class AccountInfo(
    val userUuid: String,
    val userToken: String,
    val imKey: String,
    val imToken: String,
    val rtcKey: String?
)

internal interface AuthRepository : RetrofitRepository<RetrofitAuthService> {
    /**
     * Pins the Retrofit interface type, so the inherited remote getter builds the auth service.
     */
    override val serviceType: Class<RetrofitAuthService>
        get() = RetrofitAuthService::class.java

    suspend fun login(account: String, token: String): NEResult<AccountInfo>
    suspend fun loginByDynamicToken(account: String, token: String, authType: String): NEResult<AccountInfo>
    suspend fun checkToken(account: String, token: String, authType: String): NEResult<Unit>
}

internal class AuthRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
    AuthRepository, AuthorizationProvider by authorizationProvider {
    /**
     * Each call switches to Dispatchers.IO before the request, so callers may suspend from the
     * main thread. These requests pass only the appKey and the account details, not the
     * authorization header map that RtcRepositoryImpl sends.
     */
    override suspend fun login(account: String, token: String) =
        withContext(Dispatchers.IO) { remote.login(appKey, account, token) }

    override suspend fun loginByDynamicToken(account: String, token: String, authType: String) =
        withContext(Dispatchers.IO) { remote.loginByDynamicToken(appKey, account, token, authType) }

    override suspend fun checkToken(account: String, token: String, authType: String) =
        withContext(Dispatchers.IO) { remote.checkToken(appKey, account, token, authType) }
}
