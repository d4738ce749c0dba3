/*
 * Logs a user in with a fixed or dynamic token, renews the token, logs out and registers auth
 * listeners; isLoggedIn reports the current state.
 */
package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback

interface NEAuthService : NEBaseService {
    val isLoggedIn: Boolean
    fun login(account: String, token: String, callback: NECallback<Unit>?)
    fun loginByDynamicToken(account: String, token: String, callback: NECallback<Unit>?)
    fun renewToken(token: String, callback: NECallback<Unit>?)
    fun logout(callback: NECallback<Unit>?)
    fun addAuthListener(listener: NEAuthListener)
    fun removeAuthListener(listener: NEAuthListener)
}
