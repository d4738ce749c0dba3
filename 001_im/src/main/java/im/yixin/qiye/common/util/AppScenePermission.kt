/*
 * Serializable value naming an app scene and the permission it needs; permissionNameReal turns any
 * name containing 通讯录 into just 通讯录, so 读取通讯录 becomes 通讯录 while other names pass through
 * unchanged.
 */
package im.yixin.qiye.common.util

import java.io.Serializable

data class AppScenePermission(
    val sceneKey: Int,
    val sceneName: String,
    val permissionName: String,
    val sceneDesc: String,
    val permission: String
) :Serializable{

    val permissionNameReal: String
        get() = if (permissionName.contains("通讯录")) "通讯录" else permissionName

    override fun toString(): String {
        return "AppScenesPermissions(sceneKey=$sceneKey, sceneName=$sceneName, permissionName=$permissionName, sceneDesc=$sceneDesc, permission=$permission)"
    }
}
