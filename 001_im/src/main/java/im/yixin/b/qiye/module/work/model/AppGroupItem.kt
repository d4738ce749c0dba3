/*
 * Holds one app's group type, sort number and id, and orders items ascending by sort number so a
 * list of them can be sorted.
 */
package im.yixin.b.qiye.module.work.model

import java.io.Serializable

class AppGroupItem : Serializable, Comparable<AppGroupItem> {
    //1 常用app  2 我的app
    var groupType = 0
    var mySortNum = 0
    var appId: String? = null
    companion object{
        const val GROUP_TYPE_COMMON=1
        const val GROUP_TYPE_MY=2
    }

    /**
     * Ascending by mySortNum. A tie returns 0.
     */
    override fun compareTo(other: AppGroupItem): Int {
        return if (mySortNum - other.mySortNum > 0) {
            1
        } else if (mySortNum == other.mySortNum) {
            0
        } else {
            -1
        }
    }
}
