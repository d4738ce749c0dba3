/*
 * Declares the work-panel plugin contract: supplying the panel Fragment class, loading and
 * filtering app items per company id, answering visibility and HR-contact checks, and opening
 * micro apps, whose result is handed back through a Consumer.
 */
package com.netease.service

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.core.util.Consumer
import androidx.fragment.app.Fragment

import com.netease.service.work.AppItemInterface
import com.netease.service.work.IMPNoticeHolderInterface
import com.netease.service.work.UIResultOuter

interface WorkPlugin:BasePlugin {

    /**
     * Default name returned by every implementer that does not override it.
     */
    override fun getPluginName(): String {
        return "qiye_android_work"
    }

    fun getWorkPanelFragmentClass(): Class<out Fragment>

    /**
     * T is picked by the caller, so the returned item is used as whatever subtype the call site
     * expects.
     */
    fun <T: AppItemInterface?> newAppItem(): T

    fun getAppList(companyId: String, companyType: Int)

    fun createMsgAndSendNotify(isSendNotify: Boolean)

    fun handleImpNoticeApp()

    fun isPbxMeetingApp(appId: String, appUrl: String): Boolean

    fun getAppItems(companyId: String?): List<@JvmWildcard AppItemInterface>;

    fun getMsgPassAppItems(companyId: String?): List<@JvmWildcard AppItemInterface>;

    /**
     * Nullable result: null is distinct from false, and callers must handle it.
     */
    fun hasApp(companyId: String, appId:String):Boolean?;

    fun getAppItemsNoContact(companyId: String): List<@JvmWildcard AppItemInterface>;

    fun getAllAppNoContact(companyId: String): List<@JvmWildcard AppItemInterface>

    fun getAllAppList()

    fun newNoticeTable(): Any?

    fun getAppListTransPosition(appList: Any): Int?

    fun isHrVisiable(): Boolean?

    fun isHrVisiable(aid: String): Boolean?

    fun isHrContactID(id: String): Boolean

    fun onClickHrAppButton(context: Context, id: String): Boolean

    val hrUid: String?

    fun startAttendanceActivity(context: Context?)

    fun hasVisibleApp(aid: String?, url: String?): Boolean

    fun getIMPNoticeHolder(context: Activity?, parent: View?): IMPNoticeHolderInterface

    fun openMicroApp(context: Context, uid: String, aid: String, userName: String, callback: Consumer<UIResultOuter>)

}
