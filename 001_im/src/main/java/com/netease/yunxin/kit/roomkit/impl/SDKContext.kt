/*
 * Exposes the running kit's environment to internal code through one process-wide holder.
 * setCurrent must be called before anything reads current.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.NESDKVersions
import com.netease.yunxin.kit.roomkit.api.service.NEBaseService

/** What the kit's internals read from the running kit. */
internal interface SDKContext {
    val context: Context
    val options: NERoomKitOptions
    val authorizationProvider: AuthorizationProvider
    val sdkVersions: NESDKVersions
    val deviceId: String
    val globalEventListeners: ListenerRegistry<NEGlobalEventListener>
    val acceptLanguage: String
    val localizationContext: Context

    fun <T : NEBaseService> getService(type: Class<T>): T

    companion object {
        @Volatile
        private var instance: SDKContext? = null

        val current: SDKContext
            /**
             * The JVM name is changed so this getter does not clash with getCurrent() below.
             * Reading before setCurrent throws IllegalStateException.
             */
            @JvmName("currentContext") get() = instance ?: throw IllegalStateException("room kit not created")

        @JvmStatic
        fun getCurrent(): SDKContext = current

        @JvmStatic
        fun setCurrent(context: SDKContext) {
            // Replaces any earlier context without checking. @Volatile makes the new value visible
            // to other threads.
            instance = context
        }
    }
}
