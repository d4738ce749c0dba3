/*
 * Holds the display data of one privacy permission row and maps its private key to a
 * PermissionInfo from AccountUtils.Permissions.
 */
package im.yixin.b.qiye.module.mine.activity

import im.yixin.qiye.common.util.AccountUtils
import im.yixin.qiye.common.util.PermissionInfo

data class PriPermissions(
    private val key: Int,
    val iconRes: Int?,
    val permissionName: String,
    val permissionDesc: String,
    var permissionStatus: Int,
    val permissionSysName: String,
    private var canFoward: Boolean = true,
) {

    /**
     * Keys 0 to 5 each pick their own accessor. Any other key, such as 9 or -1, falls back to the
     * same result as key 2.
     */
    fun getPermission(): PermissionInfo {
        return if (key == 0) {
            AccountUtils.Permissions.permissionOfKey0()
        } else if (key == 1) {
            AccountUtils.Permissions.permissionOfKey1()
        } else if (key == 2) {
            AccountUtils.Permissions.permissionOfKey2()
        } else if (key == 3) {
            AccountUtils.Permissions.permissionOfKey3()
        } else if (key == 4) {
            AccountUtils.Permissions.permissionOfKey4()
        } else if (key == 5) {
            AccountUtils.Permissions.permissionOfKey5()
        } else {
            AccountUtils.Permissions.permissionOfKey2()
        }
    }

}
