/*
 * Keeps the ids of dismissed teams in memory. It loads them once, as a JSON set, from the
 * DISMISS_TEAM preference when the model is created. isTeamDismissed answers only from the
 * in-memory set. removeDismissedTeam drops an id and writes the whole remaining set back as JSON.
 */
package im.yixin.b.qiye.module.team.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.log.LogHelper
import com.alibaba.fastjson.JSON
import im.yixin.b.qiye.model.dao.preferences.FNPreferences

/**
 * 已解散的群
 */
class DismissTeamViewModel : ViewModel() {
    private val dismissedTeamIds = HashSet<String>(2)

    init {
        try {
            // A missing or empty stored value leaves the set empty. A parse error is caught and
            // logged, and the set stays as far as it was filled.
            val dismissTeamIds = FNPreferences.DISMISS_TEAM.getString(null)
            if (!TextUtils.isEmpty(dismissTeamIds)) {
                val any = JSON.parseObject(dismissTeamIds, HashSet::class.java)
                val set = if (any is HashSet<*>) {
                    any as HashSet<String>
                } else {
                    null
                }
                if (set != null) {
                    dismissedTeamIds.addAll(set)
                }
                LogHelper.info(
                    "-->>",
                    "已解散的群" + JSON.toJSONString(dismissedTeamIds)
                )
            }
        } catch (e: Exception) {
            LogHelper.info("-->>", "已解散catch:" + e.message)
            e.printStackTrace()
        }
    }

    fun removeDismissedTeam(tid: String) {
        dismissedTeamIds.remove(tid)
        // The full set is saved again on each removal, even when the id was not present.
        FNPreferences.DISMISS_TEAM.put(JSON.toJSONString((dismissedTeamIds)))
    }

    fun isTeamDismissed(tid: String?): Boolean {
        // A null id is never treated as dismissed.
        tid ?: return false
        return dismissedTeamIds.contains(tid)
    }
}
