package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback

/** Shorthands for answering an NECallback, callable as extensions or with the callback first. */
object CallbackExt {
    @JvmName("successWithCallback")
    fun <T> NECallback<T>.successWith(data: T) = onResult(0, "success", data)

    fun <T> successWith(callback: NECallback<T>, data: T) = callback.onResult(0, "success", data)

    fun <T> NECallback<T>.failure(code: Int = -1, message: String? = "failure") = onResult(code, message, null)

    @JvmName("onResultCallback")
    fun <T> NECallback<T>.onResult(code: Int, message: String? = null) = onResult(code, message, null)

    fun <T> onResult(callback: NECallback<T>, code: Int, message: String? = null) =
        callback.onResult(code, message, null)

    /** A callback that drops the result when none was given. */
    fun <T> NECallback<T>?.orEmpty(): NECallback<T> = this ?: NECallback { _, _, _ -> }
}
