/*
 * Static entry points for login, sync and multi-device flows, almost all delegating to
 * PluginCenter.getLoginPlugin(). The plugin is fetched on every call, so with no plugin registered
 * the calls do nothing and the one query returns false. The exception is
 * startBindingMobileSettingActivity, which launches its activity directly. The two account-type
 * values are meant for the Int type parameters, such as those of enterLoginPage and startWebLogin.
 */
package com.netease.service.login

import android.app.Activity
import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.netease.nimlib.sdk.auth.OnlineClient
import com.netease.service.PluginCenter

object LoginPluginHelper {
    /**登录账号的类型*/
    @JvmStatic
    val ACCOUNT_TYPE_MAIL = 1
    @JvmStatic
    val ACCOUNT_TYPE_PHONE = 2

    @JvmStatic
    fun needLogoutForType(normol: Int){
        PluginCenter.getLoginPlugin()?.needLogoutForType(normol)
    }

    @JvmStatic
    fun startBindingMobileSettingActivity(activity: FragmentActivity){
        activity.startActivity(android.content.Intent(activity, im.yixin.b.qiye.module.login.activity.BindMobileSettingActivity::class.java))
    }

    @JvmStatic
    fun enterLoginPage(type: Int) {
        PluginCenter.getLoginPlugin()?.enterLoginPage(type)
    }

    @JvmStatic
    fun loginWithInfoAndNim(context: Context) {
        PluginCenter.getLoginPlugin()?.loginWithInfoAndNim(context)
    }

    @JvmStatic
    fun onNimAutoLogin() {
        PluginCenter.getLoginPlugin()?.onNimAutoLogin()
    }

    @JvmStatic
    fun kickOutByNim(code: Int) {
        PluginCenter.getLoginPlugin()?.kickOutByNim(code)
    }

    @JvmStatic
    fun startWebLogin(context: Activity, type: Int) {
        PluginCenter.getLoginPlugin()?.startWebLogin(context, type)
    }

    @JvmStatic
    fun setBindMobileState(code: String, mobile: String) {
        PluginCenter.getLoginPlugin()?.setBindMobileState(code, mobile)
    }

    @JvmStatic
    fun initForFnLogined(context: Context, nimLoginFailed: Boolean) {
        PluginCenter.getLoginPlugin()?.initForFnLogined(context, nimLoginFailed)
    }

    @JvmStatic
    fun fnRequestAfterLogin(loginFlag: MutableSet<Int>) {
        PluginCenter.getLoginPlugin()?.fnRequestAfterLogin(loginFlag)
    }

    @JvmStatic
    fun doLogin(welcomeActivity: Activity) {
        PluginCenter.getLoginPlugin()?.doLogin(welcomeActivity)
    }

    @JvmStatic
    fun removeLoginSynData(loginFlag: Int) {
        PluginCenter.getLoginPlugin()?.removeLoginSynData(loginFlag)
    }

    @JvmStatic
    fun observeSyncDataCompletedEvent(consumer: Consumer<Boolean>): Boolean {
        return PluginCenter.getLoginPlugin()?.observeSyncDataCompletedEvent(consumer)?:false
    }

    @JvmStatic
    fun startMultiPortActivity(activity: FragmentActivity, onlineClient: OnlineClient) {
        PluginCenter.getLoginPlugin()?.startMultiPortActivity(activity, onlineClient)
    }

}
