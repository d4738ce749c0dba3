package com.netease.yunxin.kit.roomkit.impl.model

/** A room server reply: code 0 is success; data is set on success. */
data class NEResult<T>(
    val code: Int = 0,
    val requestId: String? = null,
    val msg: String? = null,
    val ts: Long = 0,
    val data: T? = null
) {
    val isSuccess: Boolean
        get() = code == 0

    fun toShortString(): String = "NEResult(code=$code, msg=$msg, requestId=$requestId)"

    /** On success the data is transformed; a failure keeps its code and message with no data. */
    inline fun <R> map(transform: (T) -> R?): NEResult<R> {
        @Suppress("UNCHECKED_CAST")
        val mapped = if (isSuccess) transform(data as T) else null
        return NEResult(code, requestId, msg, ts, mapped)
    }

    /** Runs action with the data when successful; returns this result. */
    fun onSuccess(action: (T?) -> Unit): NEResult<T> {
        if (isSuccess) action(data)
        return this
    }
}

fun <T> onSuccess(result: NEResult<T>, action: (T?) -> Unit): NEResult<T> = result.onSuccess(action)

/** Runs action only when successful with data. */
fun <T> onSuccessWithData(result: NEResult<T>, action: (T) -> Unit): NEResult<T> {
    val data = result.data
    if (result.isSuccess && data != null) action(data)
    return result
}

/** Runs action with the code and message when the result failed. */
fun <T> onFailure(result: NEResult<T>, action: (Int, String?) -> Unit): NEResult<T> {
    if (!result.isSuccess) action(result.code, result.msg)
    return result
}

@JvmName("onSuccessWithDataOf")
fun <T> NEResult<T>.onSuccessWithData(action: (T) -> Unit): NEResult<T> = onSuccessWithData(this, action)

@JvmName("onFailureOf")
fun <T> NEResult<T>.onFailure(action: (Int, String?) -> Unit): NEResult<T> = onFailure(this, action)
