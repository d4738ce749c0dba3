/*
 * Forwards SMS operations to the SMS plugin obtained from PluginCenter, as static methods callable
 * from Java. Each call looks the plugin up again, so when it is absent the table factories return
 * null and the action methods do nothing.
 */
package com.netease.service.sms

import android.content.Context
import androidx.fragment.app.Fragment
import com.netease.service.PluginCenter
import kotlin.jvm.JvmStatic

object SmsPluginHelper {
    @JvmStatic
    fun getSmsFragmentClass(): Class<out Fragment?> {
        // Without an SMS plugin, the main plugin's empty tab class is returned instead; the !!
        // throws if the main plugin is also absent.
        return PluginCenter.getSmsPlugin()?.getSmsFragmentClass()
            ?: PluginCenter.getMainPlugin()!!.getEmptyMainTabClass()
    }

    @JvmStatic
    fun newSmsTable(): Any? {
        return PluginCenter.getSmsPlugin()?.newSmsTable()
    }

    @JvmStatic
    fun newSmsContactTable(): Any? {
        return PluginCenter.getSmsPlugin()?.newSmsContactTable()
    }

    @JvmStatic
    fun newSmsSessionTable(): Any? {
        return PluginCenter.getSmsPlugin()?.newSmsSessionTable()
    }

    @JvmStatic
    fun createSmsFromIM(c: Context, receiverList: Any) {
        PluginCenter.getSmsPlugin()?.createSmsFromIM(c, receiverList)
    }

    @JvmStatic
    fun startSession(c: Context, smsId: String) {
        PluginCenter.getSmsPlugin()?.startSession(c, smsId)
    }

    @JvmStatic
    fun deletePersonContact(contactId: String) {
        PluginCenter.getSmsPlugin()?.deletePersonContact(contactId)
    }

    @JvmStatic
    fun refreshAllContacts() {
        PluginCenter.getSmsPlugin()?.refreshAllContacts()
    }
}
