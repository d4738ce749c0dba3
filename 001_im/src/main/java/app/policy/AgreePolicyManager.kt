/*
 * Handles the user rejecting the agreement: the policy flag is cleared and the account state wiped
 * at once, then the logout request is queued on the main thread's handler rather than run inline.
 */
package app.policy

import com.netease.service.login.LoginPluginHelper
import im.yixin.qiye.common.util.AccountUtils
import im.yixin.qiye.common.util.MainHandlerHolder
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.dao.preferences.FNPreferences

/** 用户协议状态管理器 */
object AgreePolicyManager {

    /** 用户拒绝协议 */
    fun resetAgreePolicy() {
        FNPreferences.AGREE_POLICY.put(false)
        AccountUtils.clearAccountState()
        MainHandlerHolder.getMainHandler(AppCache.getContext()).post {
            logoutOnPolicyReject()
        }
    }

    private fun logoutOnPolicyReject() {
        LoginPluginHelper.needLogoutForType(10)
    }
}
