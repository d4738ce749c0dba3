/*
 * Runs suspend work on one shared main-thread scope and reports each outcome to an NECallback. The
 * callback form of launch calls the subclass hook beforeLaunchAction and then the action, and
 * turns either the returned NEResult or a thrown exception into one onResult call. post and
 * postLaunch run work on a main-looper Handler dispatcher after an optional delay; post suspends
 * the caller, while postLaunch returns at once.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.os.Handler
import android.os.Looper
import com.netease.yunxin.kit.roomkit.R
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.SDKContext
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResultException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 协程辅助类
 */
abstract class CoroutineRunner {
    /**
     * 在协程中执行并回调结果
     */
    fun <T> launch(
        callback: NECallback<in T>?,
        action: suspend CoroutineScope.() -> NEResult<T>
    ): Job {
        return globalScope.launch {
            // runCatching wraps both the hook and the action, so an exception from either reaches
            // the callback instead of the scope's exception handler.
            runCatching {
                beforeLaunchAction()
                action.invoke(this)
            }.onSuccess { result ->
                callback?.onResult(result.code, result.msg, result.data)
            }.onFailure { e ->
                RoomLog.e(TAG, "launch exception", e)
                when (e) {
                    is NEResultException -> {
                        // NEResultException keeps its own code and message.
                        callback?.onResult(e.code, e.message, null)
                    }
                    is UnknownHostException -> {
                        // An unresolved host gives code -1 with the localized network-error text
                        // instead of the exception message.
                        val message =
                            SDKContext.current.localizationContext.getString(R.string.roomkit_net_error)
                        callback?.onResult(-1, message, null)
                    }
                    else -> {
                        // Any other failure gives code -1 and the exception's message, which may
                        // be null.
                        callback?.onResult(-1, e.message, null)
                    }
                }
            }
        }
    }

    /**
     * 在协程中执行
     */
    fun launch(action: suspend CoroutineScope.() -> Unit): Job {
        // No callback here, so a thrown exception goes to the scope's logging handler; the
        // SupervisorJob keeps other coroutines in the scope running.
        return globalScope.launch {
            action()
        }
    }

    /**
     * Subclass hook that runs inside the guarded block before each callback-style action; by
     * default it does nothing.
     */
    open fun beforeLaunchAction() {}

    /**
     * 在协程中执行任务
     */
    suspend fun post(delay: Long = 0, action: suspend () -> Unit) {
        // Suspends until the action finishes; a delay of 0 or less runs it without waiting.
        withContext(postActionHandler) {
            if (delay > 0) {
                delay(delay)
            }
            action()
        }
    }

    /**
     * 启动协程并执行任务
     */
    fun postLaunch(delay: Long = 0, action: suspend CoroutineScope.() -> Unit) {
        globalScope.launch(postActionHandler) {
            if (delay > 0) {
                delay(delay)
            }
            action()
        }
    }

    companion object {
        private const val TAG = "CoroutineRunner"

        /**
         * Created lazily, on first use of post or postLaunch.
         */
        private val postActionHandler by lazy {
            Handler(Looper.getMainLooper()).asCoroutineDispatcher()
        }

        val globalScope by lazy {
            // Main.immediate lets a coroutine launched on the main thread start without being
            // re-dispatched.
            CoroutineScope(
                SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, exception ->
                    RoomLog.e("RoomKit", "coroutine exception", exception)
                }
            )
        }
    }
}
