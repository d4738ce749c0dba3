package com.netease.yunxin.kit.roomkit.impl

import android.content.Context

/** The application context the kit was initialized with. */
internal object ContextRegistry {
    lateinit var context: Context
        private set

    @JvmName("registerContext")
    fun setContext(context: Context) {
        this.context = context
    }

    @JvmName("obtainContext")
    fun getContext(): Context = context
}

/** Something a room owns and releases when the room closes. */
internal interface IDestroyable {
    fun destroy()
}
