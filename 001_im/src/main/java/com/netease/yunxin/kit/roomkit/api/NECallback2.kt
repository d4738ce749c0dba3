package com.netease.yunxin.kit.roomkit.api

/** An NECallback split into onSuccess (code 0) and onError (any other code). */
abstract class NECallback2<in T> : NECallback<T> {
    final override fun onResult(code: Int, msg: String?, data: T?) {
        if (code == 0) {
            onSuccess(data)
        } else {
            onError(code, msg)
        }
    }

    open fun onSuccess(data: T?) {}

    open fun onError(code: Int, message: String?) {}
}
