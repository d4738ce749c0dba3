/*
 * One lazily created RoomKitImpl serves as the kit, reached through instance or getInstance.
 * Callers initialize it with a context and options. They then reach the auth, room and message
 * channel services through their getters or by class through getService, and register global event
 * listeners.
 */
package com.netease.yunxin.kit.roomkit.api

import android.content.Context
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEBaseService
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.RoomKitImpl

/** Entry point of the room kit: initialize once, then reach the services. */
interface NERoomKit {
    val sdkVersions: NESDKVersions
    val deviceId: String
    val isInitialized: Boolean

    fun initialize(context: Context, options: NERoomKitOptions, callback: NECallback<Unit>)
    fun <T : NEBaseService> getService(type: Class<T>): T
    fun getAuthService(): NEAuthService
    fun getRoomService(): NERoomService
    fun getMessageChannelService(): NEMessageChannelService
    fun addGlobalEventListener(listener: NEGlobalEventListener)
    fun removeGlobalEventListener(listener: NEGlobalEventListener)
    fun switchLanguage(language: NERoomLanguage): Int
    fun uploadLog(): Int

    companion object {
        /**
         * Renames the Java getter, because its default name, getInstance, would clash on the JVM
         * with the getInstance function below.
         */
        @get:JvmName("instanceValue")
        val instance: NERoomKit by lazy { RoomKitImpl() }

        @JvmStatic
        fun getInstance(): NERoomKit = instance
    }
}
