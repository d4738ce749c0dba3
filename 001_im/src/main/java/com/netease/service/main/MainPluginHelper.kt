package com.netease.service.main

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.service.MainPlugin
import com.netease.service.PluginCenter

import kotlin.jvm.JvmStatic

object MainPluginHelper {

    val mainPlugin: MainPlugin
        get() = PluginCenter.getMainPlugin()!!

    @JvmStatic
    fun getSession(): MainTabInterface? {
        return PluginCenter.getMainPlugin()?.getSessionTab()
    }

    @JvmStatic
    fun getSessionFragmentId():Int{
        return mainPlugin.getSessionFragmentId()
    }

    @JvmStatic
    fun getSessionUnReadNum(): Int {
        return PluginCenter.getMainPlugin()?.getSessionUnreadNum() ?: 0
    }

    @JvmStatic
    fun getVersionCode(): Int {
        return PluginCenter.getMainPlugin()?.getVersionCode() ?: 13001
    }

    @JvmStatic
    fun getVersionName(): String {
        return PluginCenter.getMainPlugin()?.getVersionName() ?: "5.0.1.13001"
    }

    @JvmStatic
    fun getWelcomeActivityClazz(): Class<out Activity>? {
        return PluginCenter.getMainPlugin()!!.getWelcomeActivityClazz()
    }

    /**
     * 是否隐藏音频聊天
     */
    @JvmStatic
    fun hideAudioChat():Boolean{
        return false
    }

    /**
     * 是否隐藏云盘
     */
    @JvmStatic
    fun hideCloudDisk(): Boolean {
        return PluginCenter.getCloudDiskPlugin() == null
    }

    /**
     * 是否隐藏视频聊天
     */
    @JvmStatic
    fun hideVideoChat(): Boolean {
        return false
    }

    @JvmStatic
    fun iFirstTime(): Boolean {
        return PluginCenter.getMainPlugin()?.isFirstTime() ?:false
    }

    @JvmStatic
    fun isRecord(r: RecentContact): Boolean {
        return PluginCenter.getMainPlugin()?.isRecord(r) ?: false
    }

    @JvmStatic
    fun isRootActivity(rootActivity: Activity): Boolean {
        return PluginCenter.getMainPlugin()?.isRootActivity(rootActivity) ?: false
    }

    @JvmStatic
    fun makeMainIntent(context: Context): Intent? {
        return PluginCenter.getMainPlugin()?.makeMainIntent(context)
    }

    @JvmStatic
    fun makeWelcomeIntent(context: Context): Intent? {
            return PluginCenter.getMainPlugin()?.makeWelcomeIntent(context)
    }

    @JvmStatic
    fun msgHideTodo(): Boolean {
        return true
    }

    @JvmStatic
    fun msgShowVoiceToText(): Boolean {
        return true
    }

    @JvmStatic
    fun setSessionUnreadNum(unreadNum: Int) {
        PluginCenter.getMainPlugin()?.setSessionUnreadNum(unreadNum)
    }

    @JvmStatic
    fun startMain(context: Context, intent: Intent?) {
        mainPlugin.startMain(context, intent)
    }

    @JvmStatic
    fun switchTab(context: Activity, index: Int) {
        PluginCenter.getMainPlugin()?.switchTab(context, index)
    }

    @JvmStatic
    fun switchToSessionTab(context: Context) {
        PluginCenter.getMainPlugin()?.switchToSessionTab(context)
    }

    @JvmStatic
    fun unreadMessageShowRule(mUnReadNum: Int): Int {
        return PluginCenter.getMainPlugin()?.unreadMessageShowRule(mUnReadNum) ?: mUnReadNum
    }

    @JvmStatic
    fun updateSessionUnreadNum(unreadCount: Int) {
        PluginCenter.getMainPlugin()?.updateSessionUnreadNum(unreadCount)
    }

    @JvmStatic
    fun updateSmsUnreadNum(unreadCount: Int) {
        PluginCenter.getMainPlugin()?.updateSmsUnreadNum(unreadCount)
    }
}
