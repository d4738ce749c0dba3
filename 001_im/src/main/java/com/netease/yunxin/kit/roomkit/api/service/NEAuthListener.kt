/*
 * Auth events, from kick-out and token errors to login and logout, reach
 * NEAuthListener.onAuthEvent.
 */
package com.netease.yunxin.kit.roomkit.api.service

enum class NEAuthEvent { KICK_OUT, TOKEN_EXPIRED, INCORRECT_TOKEN, FORBIDDEN, ACCOUNT_TOKEN_ERROR, LOGGED_IN, LOGGED_OUT }

interface NEAuthListener {
    fun onAuthEvent(evt: NEAuthEvent)
}
