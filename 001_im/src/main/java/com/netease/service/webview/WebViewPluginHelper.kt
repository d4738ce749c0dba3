/*
 * Gives callers, including Java through @JvmStatic, one static entry point to the web-view plugin.
 * Every method looks the plugin up from PluginCenter at call time and forwards its arguments
 * unchanged. Nothing is cached, so a plugin that is registered later is picked up on the next
 * call. When no plugin is present, void calls do nothing and value-returning calls fall back to
 * null, false or the input.
 */
package com.netease.service.webview

import android.app.Activity
import android.app.PendingIntent
import android.content.Context

import androidx.fragment.app.Fragment

import com.netease.service.PluginCenter

import kotlin.jvm.JvmStatic

object WebViewPluginHelper {
    @JvmStatic
    fun startApp(activity: Activity, upgradeUrl: String, track: Boolean, appId: String) {
        PluginCenter.getWebViewPlugin()?.startApp(activity, upgradeUrl, track, appId)
    }

    @JvmStatic
    fun startApp(activity: Activity, upgradeUrl: String) {
        PluginCenter.getWebViewPlugin()?.startApp(activity, upgradeUrl)
    }

    @JvmStatic
    fun isFnWebAPP(addrurl: String) = PluginCenter.getWebViewPlugin()?.isFnWebAPP(addrurl) ?: false

    @JvmStatic
    fun makeWebViewAppPendingIntent(url: String?): PendingIntent? = PluginCenter.getWebViewPlugin()?.makeWebViewAppPendingIntent(url)

    @JvmStatic
    fun newYXNormalWebViewFragment(url: String): Fragment? = PluginCenter.getWebViewPlugin()?.newYXNormalWebViewFragment(url)

    @JvmStatic
    fun start(context: Context, url: String) {
        PluginCenter.getWebViewPlugin()?.startActivity(context, url)
    }

    @JvmStatic
    fun startExcept(context: Context, s: String) {
        PluginCenter.getWebViewPlugin()?.startExcept(context, s)
    }

    @JvmStatic
    fun startForFindPW(context: Context, account: String) {
        PluginCenter.getWebViewPlugin()?.startForFindPW(context, account)
    }

    @JvmStatic
    fun startForNoAccountGuide(context: Activity) {
        PluginCenter.getWebViewPlugin()?.startForNoAccountGuide(context)
    }

    @JvmStatic
    fun startForPrivatePolicy(context: Context) {
        PluginCenter.getWebViewPlugin()?.startForPrivatePolicy(context)
    }

    @JvmStatic
    fun startForServerProtocol(context: Context) {
        PluginCenter.getWebViewPlugin()?.startForServerProtocol(context)
    }

    @JvmStatic
    fun startTreaty(context: Context, url: String, title: String?) {
        PluginCenter.getWebViewPlugin()?.startTreaty(context, url, title)
    }

    @JvmStatic
    fun startWebApp(activity: Activity, appUrl: String?, appId: String?, stUrl: String?) {
        PluginCenter.getWebViewPlugin()?.startWebApp(activity, appUrl, appId, stUrl)
    }

    @JvmStatic
    fun startWebAppFromPasswordActivity(context: Context) {
        PluginCenter.getWebViewPlugin()?.startWebAppFromPasswordActivity(context)
    }

    @JvmStatic
    fun wrapUrlWithSignature(url: String) = PluginCenter.getWebViewPlugin()?.wrapUrlWithSignature(url) ?: url
}
