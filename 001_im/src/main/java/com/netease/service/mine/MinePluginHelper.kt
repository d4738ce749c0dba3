/*
 * Forwards each call to the plugin that PluginCenter.getMinePlugin() returns, so callers never
 * touch that plugin directly. The plugin is looked up again on every call rather than cached, so a
 * plugin registered later is still picked up. When no plugin is registered, each call does
 * nothing. The value-returning call yields null in that case. @JvmStatic lets Java code call these
 * as plain static methods.
 */
package com.netease.service.mine

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.netease.service.PluginCenter

object MinePluginHelper {
    @JvmStatic
    fun startQrcodeActivity(context: Context, intent: Intent) {
        PluginCenter.getMinePlugin()?.startQrcodeActivity(context, intent)
    }

    @JvmStatic
    fun startMyQrCodeActivity(context: Context) {
        PluginCenter.getMinePlugin()?.startMyQrCodeActivity(context)
    }

    /**
     * 接入规则个人界面入口 start
     * @param c
     * @param name
     */
    @JvmStatic
    fun startRulesProfileActivity(c: Context, name: String, fromType: Int, contactId: Int) {
        PluginCenter.getMinePlugin()?.startRulesProfileActivity(c, name, fromType, contactId)
    }

    /**
     * @param context
     */
    @JvmStatic
    fun startSpecialAnswerRulesSettingActivity(context: Context) {
        PluginCenter.getMinePlugin()?.startSpecialAnswerRulesSettingActivity(context)
    }

    /**
     *
     * 拨号设置
     */
    @JvmStatic
    fun startDialSettingActivity(context: Context) {
        PluginCenter.getMinePlugin()?.startDialSettingActivity(context)
    }

    /*******
     * 问题反馈和申诉
     */
    @JvmStatic
    fun startCreateFeedbackWithComplaintActivity(messageInfoActivity: Context) {
        PluginCenter.getMinePlugin()?.startCreateFeedbackWithComplaintActivity(messageInfoActivity)
    }

    @JvmStatic
    fun createFeedbackTrans(reqstr:String): Any? {
        // Returns null when no plugin is registered, so Java callers must handle a null result.
        return PluginCenter.getMinePlugin()?.createFeedbackTrans(reqstr)
    }

    @JvmStatic
    fun startSettings(context: Context) {
        PluginCenter.getMinePlugin()?.startSettings(context)
    }
    @JvmStatic
    fun startSettingsActivity(activity: FragmentActivity) {
    }
}
