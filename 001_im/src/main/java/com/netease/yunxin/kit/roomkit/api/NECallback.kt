package com.netease.yunxin.kit.roomkit.api

/** Result of a room kit call: code 0 means success. */
fun interface NECallback<in T> {
    fun onResult(code: Int, msg: String?, data: T?)
}
