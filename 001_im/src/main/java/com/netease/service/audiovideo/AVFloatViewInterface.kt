/*
 * Lets callers ask whether the audio/video floating view is visible.
 */
package com.netease.service.audiovideo

interface AVFloatViewInterface {
    fun isFloatViewVisible(): Boolean
}
