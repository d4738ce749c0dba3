/*
 * Exposes a team audio/video tip's media type and nullable account list.
 */
package com.netease.service.audiovideo

interface TeamAVChatTipsInterface {
    fun getMediaType(): Int
    fun getAccounts(): List<String>?
}
