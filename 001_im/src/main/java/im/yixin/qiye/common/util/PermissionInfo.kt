/*
 * Serializable record of a permission's title, description, icon and scenes, whose toString labels
 * itself SystemPermission.
 */
package im.yixin.qiye.common.util

import java.io.Serializable

data class PermissionInfo(
    val title: String,
    val desc: String,
    val iconRes: Int,
    val scenes: MutableList<AppScenePermission>
):Serializable{
    override fun toString(): String {
        return "SystemPermission(title=$title, desc=$desc, iconRes=$iconRes, scenes=$scenes)"
    }

}
