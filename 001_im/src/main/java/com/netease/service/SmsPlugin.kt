/*
 * Declares the SMS module's contract: opening sessions, building its table objects and fragment
 * class, and keeping contacts up to date.
 */
package com.netease.service

import android.content.Context
import androidx.fragment.app.Fragment

interface SmsPlugin : BasePlugin {

    /**
     * resetCount defaults to true for Kotlin callers only; Java callers must pass it.
     */
    fun startSession(c: Context, smsId: String, resetCount: Boolean = true)

    fun newSmsContactTable(): Any

    fun newSmsSessionTable(): Any

    fun getSmsFragmentClass(): Class<out Fragment>?

    fun newSmsTable(): Any

    fun createSmsFromIM(c: Context, receiverList: Any)

    fun refreshAllContacts()

    fun deletePersonContact(contactId: String)

}
