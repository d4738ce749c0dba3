/*
 * Routes work-related calls from IM code to the work plugin held by PluginCenter, looking it up on
 * every call. It supplies a default whenever that plugin is absent: null for objects and lists,
 * false for checks, -1 for positions and an empty string for the HR uid. Two fragment-class
 * lookups consult the conversation and main plugins instead. Several email, assistant and boss
 * entries never consult any plugin and return fixed values.
 */
package com.netease.service.work

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.core.util.Consumer
import androidx.fragment.app.Fragment

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.service.PluginCenter
import com.netease.service.nim.NimBaseAction

import kotlin.jvm.JvmStatic

object WorkPluginHelper {

    @JvmStatic
    fun HRUid(): String {
        // An empty string, not null, stands for "no HR uid" when the work plugin is missing.
        return PluginCenter.getWorkPlugin()?.hrUid ?: ""
    }

    @JvmStatic
    fun changeTask(selectedItem: IMMessage): Any? {
        // Returns null for any message and consults no plugin.
        return null
    }

    @JvmStatic
    fun createMsgAndSendNotify(sendNotify: Boolean) {
        PluginCenter.getWorkPlugin()?.createMsgAndSendNotify(sendNotify)
    }

    @JvmStatic
    fun emailAction(): NimBaseAction? {
        return null
    }

    @JvmStatic
    fun geAppItemsNoContact(companyId: String): List<out AppItemInterface>? {
        return PluginCenter.getWorkPlugin()?.getAppItemsNoContact(companyId)
    }

    @JvmStatic
    fun getAllAppList() {
        PluginCenter.getWorkPlugin()?.getAllAppList()
    }

    @JvmStatic
    fun getAllAppNoContact(companyId: String): List<out AppItemInterface>? {
        return PluginCenter.getWorkPlugin()?.getAllAppNoContact(companyId)
    }

    @JvmStatic
    fun getAppItems(companyId: String?): List<out AppItemInterface>? {
        return PluginCenter.getWorkPlugin()?.getAppItems(companyId)
    }

    @JvmStatic
    fun getAppList(account: String, position: Int) {
        PluginCenter.getWorkPlugin()?.getAppList(account, position)
    }

    @JvmStatic
    fun getAppListTransPosition(body: Any): Int {
        // -1 marks that no position could be resolved because the work plugin is absent.
        return PluginCenter.getWorkPlugin()?.getAppListTransPosition(body)  ?: -1
    }

    @JvmStatic
    fun getConversationTabFragmentClass(): Class<out Fragment> {
        // Without a conversation plugin this yields the base Fragment class, so callers that
        // instantiate it get an empty fragment rather than null.
        return  PluginCenter.getConversationPlugin()?.mainTabFragment() ?:  Fragment::class.java
    }

    @JvmStatic
    fun getEmailAttachUrl(mid: String?): String? {
        // Gives an empty string for any mid, including null.
        return ""
    }

    @JvmStatic
    fun getMsgPassAppItems(companyId: String?): List<out AppItemInterface>? {
        return PluginCenter.getWorkPlugin()?.getMsgPassAppItems(companyId)
    }

    @JvmStatic
    fun getNameByEmail(From: String, isForDebug: Boolean): String {
        // Returns the same fixed literal whatever the sender or debug flag.
        return "邮件"
    }

    @JvmStatic
    fun getWorkPanelFragmentClass(): Class<out Fragment?>? {
        // Falls back to the main plugin's empty tab class. The !! throws NullPointerException if
        // the work and main plugins are both absent.
        return PluginCenter.getWorkPlugin()?.getWorkPanelFragmentClass() ?: PluginCenter.getMainPlugin()!!.getEmptyMainTabClass()
    }

    @JvmStatic
    fun handleImpNoticeApp() {
        PluginCenter.getWorkPlugin()?.handleImpNoticeApp()
    }

    @JvmStatic
    fun hasApp(companyId: String, appId: String): Boolean {
        return PluginCenter.getWorkPlugin()?.hasApp(companyId, appId) ?: false
    }

    @JvmStatic
    fun hasVisibleApp(companyId: String?, appUrl: String?): Boolean {
        return PluginCenter.getWorkPlugin()?.hasVisibleApp(companyId, appUrl) ?: false
    }

    @JvmStatic
    fun isAppAide(sessionId: String): Boolean {
        // Returns false for every session id without consulting a plugin.
        return false
    }

    @JvmStatic
    fun isBizNews(account: String): Boolean {
        return false
    }

    @JvmStatic
    fun isEmail(contactId: String): Boolean {
        return false
    }

    @JvmStatic
    fun isHrContactId(contactId: String): Boolean {
        return PluginCenter.getWorkPlugin()?.isHrContactID(contactId) ?: false
    }

    @JvmStatic
    fun isHrVisible(): Boolean {
        return PluginCenter.getWorkPlugin()?.isHrVisiable() ?: false
    }

    fun isHrVisiable(appId: String): Boolean {
        return PluginCenter.getWorkPlugin()?.isHrVisiable(appId) ?: false
    }

    @JvmStatic
    fun isPbxMeetingApp(appId: String, appName: String): Boolean {
        return PluginCenter.getWorkPlugin()?.isPbxMeetingApp(appId, appName) ?: false
    }

    /**
     * T is fixed by the caller's expected type, and the result is null when no work plugin is
     * present.
     */
    @JvmStatic
    fun <T: AppItemInterface> newAppItem():T? {
        return  PluginCenter.getWorkPlugin()?.newAppItem()
    }

    @JvmStatic
    fun newBossFragment(): Fragment {
        // Creates a new, empty Fragment on each call.
        return Fragment()
    }

    @JvmStatic
    fun newImpNoticeHolder(context: Activity, root: View?): IMPNoticeHolderInterface? {
        // Null when the work plugin is absent, leaving the caller no holder to pass remotes to.
        return  PluginCenter.getWorkPlugin()?.getIMPNoticeHolder(context, root)

    }

    @JvmStatic
    fun newNoticeTable(): Any? {
        return PluginCenter.getWorkPlugin()?.newNoticeTable()
    }

    @JvmStatic
    fun onClickHrAppButton(context: Context, appId: String): Boolean {
        return PluginCenter.getWorkPlugin()?.onClickHrAppButton(context, appId) ?: false
    }

    @JvmStatic
    fun openMicroApp(
        context: Context,
        appId: String,
        appUrl: String,
        localUrl: String,
        callback: Consumer<UIResultOuter>
    ) {
        // If the work plugin is absent the call is skipped, and the callback is never invoked from
        // here.
        PluginCenter.getWorkPlugin()?.openMicroApp(context, appId, appUrl, localUrl, callback)
    }

    @JvmStatic
    fun startAttendanceActivity(context: Context) {
        PluginCenter.getWorkPlugin()?.startAttendanceActivity(context)
    }

    /**
     * Has an empty body, so both arguments are ignored.
     */
    @JvmStatic
    fun updateEmailTableAttachUrl(mid: String?, targetPath: String?){

    }
}
