/*
 * A coroutine exception handler, registered under the key it is given, that logs uncaught
 * coroutine failures with the "RoomContext" tag.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LifeCycleExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Only logs the throwable; it does not rethrow it or cancel anything.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RoomLog.e("RoomContext", "coroutine exception", exception)
    }
}
