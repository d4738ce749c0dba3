/*
 * Declares a login plugin contract over BasePlugin, with a fixed default plugin name and methods
 * driven by Int codes, a command set or an Activity.
 */
package com.netease.service

import android.app.Activity
import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.netease.nimlib.sdk.auth.OnlineClient

interface LoginPlugin : BasePlugin {

    override fun getPluginName(): String = "qiye_android_login"

    fun initForFnLogined(context: Context, isNewIntent: Boolean)

    fun loginWithInfoAndNim(context: Context)

    /**
     * Takes the same Set<Int> shape as BasePlugin.afterLogin.
     */
    fun fnRequestAfterLogin(cmds: Set<Int>)

    /**
     * Returns Boolean?; null is a separate outcome from false.
     */
    fun observeSyncDataCompletedEvent(consumer: Consumer<Boolean>): Boolean?

    fun startWebLogin(context: Activity, loginFrom: Int)

    fun onNimAutoLogin()

    fun startMultiPortActivity(context: FragmentActivity, line: OnlineClient)

    fun setBindMobileState(
        title: String,
        url: String
    )

    fun enterLoginPage(logoutType: Int)

    fun doLogin(welcomeActivity: Activity)

    fun kickOutByNim(code: Int)

    fun oldUserLogin(activity: Activity, anyway: Boolean)

    fun removeLoginSynData(cmd: Int)

    fun needLogoutForType(type: Int)

    /**
     * Same Int parameter as needLogoutForType; both return nothing.
     */
    fun needLogoutQuietlyForType(type: Int)
}
