package com.netease.yunxin.kit.roomkit.api

/** Hands back one value. */
fun interface NEValueCallback<in T> {
    fun onReceiveValue(value: T)
}
