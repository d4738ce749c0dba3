/*
 * Acts as a registry that turns module keys into lazily built plugin singletons. init records the
 * enabled keys (main always first, then those from a JSON array) and runs two setup passes over
 * them. The typed getters call getPlugin, which refuses keys that are not enabled, maps the key to
 * an implementation class name, loads that class by reflection and caches the instance. The
 * lifecycle broadcasts reach only plugins already in the cache, and no getter can return non-null
 * until init has added its key.
 */
package com.netease.service

import android.content.Context
import com.netease.nim.highavailable.LogUtils
import org.json.JSONArray

object PluginCenter {

    /**
     * Package prefix joined to the simple names below; for example the key qiye_android_sms
     * becomes im.yixin.b.qiye.service.impl.SmsPluginImpl in getPlugin.
     */
    val PLUGIN_NAME_IMPL = "im.yixin.b.qiye.service.impl."

    /**
     * Simple class names of the implementations, picked per module key in getPluginImpName.
     */
    const val LOCATION_PLUGIN_NAME = "LocationPluginImpl"
    const val CALLING_SHOW_NAME = "CallingShowPluginImpl"
    const val CLOUDDISK_PLUGIN_NAME = "CloudDiskPluginImpl"
    const val CONTACT_PLUGIN_NAME = "ContactPluginImpl"
    const val CONVERSATION_PLUGIN_NAME = "ConversationPluginImpl"
    const val MAIN_PLUGIN_NAME = "MainPluginImpl"
    const val MINE_PLUGIN_NAME = "MinePluginImpl"
    const val NIM_PLUGIN_NAME = "NimPluginImpl"
    const val PICKER_PLUGIN_NAME = "PickImagePluginImpl"
    const val STICKER_PLUGIN_NAME = "StickerPluginImpl"
    const val TEAM_PLUGIN_NAME = "TeamPluginImpl"
    const val TRACE_PLUGIN_NAME = "TracePluginImpl"
    const val WEB_PLUGIN_NAME = "WebPluginImpl"
    const val WORK_PLUGIN_NAME = "WorkPluginImpl"
    const val SIP_PLUGIN_NAME = "SipPluginImpl"
    const val LOGIN_PLUGIN_NAME = "LoginPluginImpl"
    const val SMS_PLUGIN_NAME = "SmsPluginImpl"
    const val AV_PLUGIN_NAME = "AVPluginImpl"
    const val MEETING_PLUGIN_NAME = "MeetingPluginImpl"
    const val TODO_PLUGIN_NAME = "TodoPluginImpl"

    /**
     * Module keys enabled by init, kept in insertion order; getPlugin returns null for any key not
     * listed here, and duplicates are kept.
     */
    val supportModules = ArrayList<String>()

    /**
     * Cache of created plugins keyed by module key; entries are added only inside getPlugin under
     * lock and are never removed in this code.
     */
    val pluginMaps = HashMap<String, BasePlugin>()
    /**
     * Monitor that serializes the check-then-create in getPlugin, so concurrent first calls for
     * one key yield a single instance.
     */
    private val lock = Object()

    /**
     * Like every typed getter, returns null when the module is not enabled or its implementation
     * cannot be created; the declared return type fixes T.
     */
    @JvmStatic
    fun getLocationPlugin(): LocationPlugin? {
        return getPlugin("qiye_android_location")
    }

    @JvmStatic
    fun getCallingShowPlugin(): CallingShowPlugin? {
        return getPlugin("qiye_android_callingshow")
    }

    fun getCloudDiskPlugin(): CloudDiskPlugin? {
        return getPlugin("qiye_android_storage")
    }

    @JvmStatic
    fun getContactPlugin(): ContactPlugin? {
        return getPlugin("qiye_android_contact")
    }

    @JvmStatic
    fun getConversationPlugin(): ConversationPlugin? {
        return getPlugin("qiye_android_conversation")
    }

    @JvmStatic
    fun getAVPlugin(): AVPlugin? {
        return getPlugin("qiye_android_av")
    }

    @JvmStatic
    fun getLoginPlugin(): LoginPlugin? {
        return getPlugin("qiye_android_login")
    }

    @JvmStatic
    fun getMainPlugin(): MainPlugin? {
        return getPlugin("qiye_android_main")
    }

    fun getMeetingPlugin(): MeetingPlugin? {
        return getPlugin("qiye_android_meeting")
    }

    @JvmStatic
    fun getMinePlugin(): MinePlugin? {
        return getPlugin("qiye_android_mine")
    }

    @JvmStatic
    fun getNimPlugin(): NimPlugin? {
        return getPlugin("qiye_android_nim")
    }

    @JvmStatic
    fun getPickImagePlugin(): PickImagePlugin? {
        return getPlugin("qiye_android_pick_image")
    }

    fun getSipPlugin(): SipPlugin? {
        return getPlugin("qiye_android_sip")
    }

    fun getStickerPlugin(): StickerPlugin? {
        return getPlugin("qiye_android_sticker")
    }

    @JvmStatic
    fun getSmsPlugin(): SmsPlugin? {
        return getPlugin("qiye_android_sms")
    }

    @JvmStatic
    fun getTeamPlugin(): TeamPlugin? {
        return getPlugin("qiye_android_team")
    }

    fun getTodoPlugin(): TodoPlugin? {
        return getPlugin("qiye_android_todo")
    }

    fun getTracePlugin(): TracePlugin? {
        return getPlugin("qiye_android_trace")
    }

    @JvmStatic
    fun getWebViewPlugin(): WebViewPlugin? {
        return getPlugin("qiye_android_webview")
    }

    @JvmStatic
    fun getWorkPlugin(): WorkPlugin? {
        return getPlugin("qiye_android_work")
    }

    /**
     * Maps a module key to an implementation simple name; a key with no branch is returned
     * unchanged, so getPlugin tries the prefix plus the raw key and returns null if no such class
     * loads.
     */
    private fun getPluginImpName(name: String): String {
        var impName = name
        when (name) {
            "qiye_android_pick_image" -> impName = PICKER_PLUGIN_NAME
            "qiye_android_sticker" -> impName = STICKER_PLUGIN_NAME
            "qiye_android_storage" -> impName = CLOUDDISK_PLUGIN_NAME
            "qiye_android_login" -> impName = LOGIN_PLUGIN_NAME
            "qiye_android_trace" -> impName = TRACE_PLUGIN_NAME
            "qiye_android_conversation" -> impName = CONVERSATION_PLUGIN_NAME
            "qiye_android_main" -> impName = MAIN_PLUGIN_NAME
            "qiye_android_mine" -> impName = MINE_PLUGIN_NAME
            "qiye_android_team" -> impName = TEAM_PLUGIN_NAME
            "qiye_android_work" -> impName = WORK_PLUGIN_NAME
            "qiye_android_location" -> impName = LOCATION_PLUGIN_NAME
            "qiye_android_callingshow" -> impName = CALLING_SHOW_NAME
            "qiye_android_meeting" -> impName = MEETING_PLUGIN_NAME
            "qiye_android_contact" -> impName = CONTACT_PLUGIN_NAME
            "qiye_android_webview" -> impName = WEB_PLUGIN_NAME
            "qiye_android_nim" -> impName = NIM_PLUGIN_NAME
            "qiye_android_sip" -> impName = SIP_PLUGIN_NAME
            "qiye_android_sms" -> impName = SMS_PLUGIN_NAME
            "qiye_android_av" -> impName = AV_PLUGIN_NAME
            "qiye_android_todo" -> impName = TODO_PLUGIN_NAME
        }
        return impName
    }

    /**
     * True only when qiye_android_meeting is enabled and MeetingPluginImpl can be created; calling
     * it also creates and caches that plugin.
     */
    @JvmStatic
    fun hasPhoneMeeting(): Boolean {
        return getMeetingPlugin() != null
    }

    /**
     * Runs two passes, so every enabled plugin has had initListeners before any plugin's init
     * runs; each plugin is created here through getPlugin.
     */
    private fun initPlugins(context: Context) {
        for (plugin in supportModules) {
            // Not wrapped in try: an exception from initListeners propagates out of init and skips
            // the second pass.
            getPlugin<BasePlugin>(plugin)?.initListeners(context)
        }
        for (plugin in supportModules) {
            // A failing init is logged with its message, and the loop goes on to the next key.
            try {
                getPlugin<BasePlugin>(plugin)?.init(context)
            } catch (e: Exception) {
                LogUtils.i("PluginCenter",e.message)
            }
        }
    }

    /**
     * Sends the command set to every cached plugin, each call wrapped so that one failure does not
     * stop the rest; plugins not yet created by getPlugin are not notified.
     */
    fun afterLogin(cmds: Set<Int>) {
        for (plugin in pluginMaps) {
            try {
                plugin.value.afterLogin(cmds)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the cached instance for name, creating it on first use; any failure to load,
     * instantiate or cast to BasePlugin yields null, and the failed key is not cached, so the next
     * call tries again. The cast to T is unchecked because of erasure, so a wrong T surfaces at
     * the caller.
     */
    fun <T : BasePlugin> getPlugin(name: String): T? {
        // Checked outside the lock and before any reflection.
        if (!supportModules.contains(name)) {
            return null
        }
        synchronized(lock) {
            return try {
                if (!pluginMaps.containsKey(name)) {
                    val impName = getPluginImpName(name)
                    val clz = Class.forName("$PLUGIN_NAME_IMPL$impName")
                    // Needs an accessible no-argument constructor; otherwise newInstance throws
                    // and the catch returns null.
                    val plugin = clz.newInstance() as BasePlugin
                    pluginMaps[name] = plugin
                    plugin as T
                } else {
                    pluginMaps[name] as T?
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Expects modules to be a JSON array of key strings, e.g. ["qiye_android_sms"]; main is added
     * first regardless. Malformed JSON throws from JSONArray before any plugin is set up, and a
     * second call appends to supportModules again.
     */
    fun init(modules: String, context: Context) {
        supportModules.add("qiye_android_main")
        val modulesArray = JSONArray(modules)
        for (i in 0 until modulesArray.length()) {
            supportModules.add(modulesArray.getString(i))
        }
        initPlugins(context)
    }

    /**
     * Unlike afterLogin, these calls are not wrapped, so an exception from one plugin stops the
     * remaining ones.
     */
    fun onLogOut() {
        for (plugin in pluginMaps) {
            plugin.value.onLogOut()
        }
    }

    /**
     * Same unwrapped broadcast, reaching only plugins already cached.
     */
    fun onUserAgreeProtocol() {
        for (plugin in pluginMaps) {
            plugin.value.onUserAgreeProtocol()
        }
    }
}
