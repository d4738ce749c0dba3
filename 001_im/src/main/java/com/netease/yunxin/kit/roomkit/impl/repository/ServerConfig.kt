/*
 * Picks the room server address and app key, keeps a per-device id, and builds the shared Gson
 * instance with the kit's own deserializers. selectServer falls back to defaultServerUrl and adds
 * a trailing slash when one is missing. pointDefaultAt moves the default, and it re-points
 * RepositoryCenter.serverConfig only while that config still uses the old default. DeviceId and
 * gson are each built lazily on first read, and DeviceId needs ContextRegistry.context to be set
 * by then.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import com.netease.yunxin.kit.roomkit.impl.ContextRegistry
import java.util.UUID

/** Where room server requests go. */
data class ServerConfig(val appKey: String?, val serverUrl: String) {
    companion object {
        /** The loopback room server, used when no address is set. */
        @JvmField
        var defaultServerUrl = "http://127.0.0.1:8080/"

        /**
         * Built once, when the companion is initialized, from the default URL at that moment and
         * without going through selectServer. A later pointDefaultAt does not change it.
         */
        val DEFAULT = ServerConfig(null, defaultServerUrl)

        /** Sets the default address; a kit initialized on the former default follows it. */
        @JvmStatic
        fun pointDefaultAt(url: String) {
            val former = defaultServerUrl
            defaultServerUrl = url
            val current = RepositoryCenter.serverConfig
            if (current.serverUrl == former || current.serverUrl == "$former/") {
                // Goes through selectServer, so the new URL also gets its trailing slash and the
                // current app key is kept.
                RepositoryCenter.serverConfig = selectServer(current.appKey, url)
            }
        }

        fun selectServer(appKey: String?, serverUrl: String?): ServerConfig {
            // A null or empty URL takes the default as it stands at the time of the call, not at
            // startup.
            val url = if (serverUrl.isNullOrEmpty()) defaultServerUrl else serverUrl
            return ServerConfig(appKey, if (url.endsWith("/")) url else "$url/")
        }
    }
}

/** This device's id: kept in preferences once made. */
object DeviceId {
    val value: String by lazy {
        val prefs = ContextRegistry.context.getSharedPreferences("roomkit", Context.MODE_PRIVATE)
        // A stored id wins. Otherwise the secure Android id, or a random UUID when that is null,
        // is saved with apply() and returned. lazy then keeps that value in memory, and later
        // process starts read it back from preferences.
        prefs.getString("deviceId", null) ?: (
            Settings.Secure.getString(ContextRegistry.context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: UUID.randomUUID().toString()
            ).also { prefs.edit().putString("deviceId", it).apply() }
    }
}

fun createDeviceId(): String = DeviceId.value

object GsonBuilder {
    val gson: Gson by lazy {
        // Registers one deserializer for each listed type; all other types use Gson's default
        // reflection. lazy builds it on the first read, and every later reader shares the same
        // instance.
        com.google.gson.GsonBuilder()
            .registerTypeAdapter(com.netease.yunxin.kit.roomkit.api.NERoomLiveState::class.java, LiveStateDeserializer)
            .registerTypeAdapter(com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout::class.java, LiveLayoutDeserializer)
            .registerTypeAdapter(
                com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode::class.java, LiveAdaptionDeserializer)
            .registerTypeAdapter(com.netease.yunxin.kit.roomkit.impl.model.MemberProperties::class.java, MemberPropertiesDeserializer)
            .create()
    }
}
