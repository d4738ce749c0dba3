package com.netease.yunxin.kit.roomkit.impl.utils

/** Creates the instance a Factory hands out for one class. */
interface Fetcher<T> {
    fun fetch(): T
}
