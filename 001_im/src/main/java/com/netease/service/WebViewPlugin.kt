/*
 * Declares the web-view operations a plugin must provide on top of BasePlugin: opening URLs and
 * named web apps from a Context or Activity, signing URLs, launching fixed pages such as password
 * retrieval, server protocol and privacy policy, and building a web-view Fragment or a
 * PendingIntent.
 */
package com.netease.service

import android.app.Activity
import android.app.PendingIntent
import android.content.Context

import androidx.fragment.app.Fragment

interface WebViewPlugin: BasePlugin {
    fun startActivity(context: Context, url: String?)

    fun startWebApp(activity: Activity, appname: String?, begunix_sid_key: String?, begunix_sid_name: String?)

    fun startApp(activity: Activity?, appname: String?)

    fun startApp(activity: Activity?, appname: String?, isUrl: Boolean, begunix_sid: String?)

    fun wrapUrlWithSignature(url: String?): String?

    fun startWebAppFromPasswordActivity(context: Context?)

    fun startExcept(context: Context, title: String?)
    fun startForFindPW(context: Context?, accid: String?)
    fun startForServerProtocol(context: Context?)
    fun startForPrivatePolicy(context: Context?)
    fun startForNoAccountGuide(context: Activity?)
    /**
     * Returns a nullable Boolean, so callers must treat null as its own case.
     */
    fun isFnWebAPP(url: String?): Boolean?

    fun startTreaty(activity: Context, url: String?, title: String?)

    /**
     * 创建normal webview panel
     */
    fun newYXNormalWebViewFragment(url: String): Fragment

    fun makeWebViewAppPendingIntent(text: String?): PendingIntent
}
