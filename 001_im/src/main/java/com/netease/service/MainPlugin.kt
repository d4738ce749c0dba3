/*
 * Declares a main screen plugin contract over BasePlugin: it supplies version info, unread
 * counters, Activity and Fragment classes, and Intents for starting screens.
 */
package com.netease.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.service.main.MainTabInterface

interface MainPlugin : BasePlugin {
    fun getVersionCode(): Int

    fun getVersionName(): String

    /**
     * Nullable Boolean results here and in isRootActivity and isFirstTime need null handling.
     */
    fun isRecord(item: RecentContact): Boolean?

    fun getSessionUnreadNum(): Int?

    fun updateSessionUnreadNum(totalCount: Int)

    fun updateSmsUnreadNum(unReadCount: Int)

    /**
     * Returns Int?, so callers must handle a null result.
     */
    fun unreadMessageShowRule(readMessageUnread: Int): Int?

    fun getWelcomeActivityClazz(): Class<out Activity>

    fun makeMainIntent(context: Context): Intent

    /**
     * intent is nullable, so callers may start without one.
     */
    fun startMain(context: Context, intent: Intent?)

    fun isRootActivity(activity: Activity): Boolean?

    fun makeWelcomeIntent(context: Context): Intent

    fun isFirstTime(): Boolean?

    fun switchTab(context: Context, index: Int)

    fun getEmptyMainTabClass(): Class<out Fragment>

    fun getSessionFragmentId(): Int

    fun setSessionUnreadNum(allUnreadNum: Int)

    fun switchToSessionTab(context: Context)

    fun getSessionTab(): MainTabInterface
}
