/*
 * Reports the call kind, participant mode, numeric state and duration of an audio/video message.
 */
package com.netease.service.audiovideo

interface AVMsgStatus {
    fun isAudioCall(): Boolean

    fun geState(): Int

    fun isMultiUser(): Boolean

    fun getDuration(): Int
}
