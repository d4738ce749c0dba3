/*
 * Picks the HR app id from the server environment prefix once, when the object is first used. It
 * then asks the work plugin whether that app is visible to the user.
 */
package im.yixin.qiye.module.session.helper

import com.netease.service.work.WorkPluginHelper

import im.yixin.b.qiye.common.config.server.ServerEnvManager
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.qiye.R

object HrHelper {

    // hr 中台应用 id
    val hrAppId = when {
        ServerEnvManager.getServerEnv().startsWith("t_a") -> "3010"
        ServerEnvManager.getServerEnv().startsWith("t_b") -> "1075"
        else -> "1072"
    }

    // hr 中台应用名称
    private val hrAppName = AppCache.getString(R.string.hr_app_name)

    // 是否有 hr 业务可见权限
    @JvmStatic
    fun isHrVisible(): Boolean = WorkPluginHelper.isHrVisiable(hrAppId)
}
