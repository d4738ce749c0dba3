/*
 * Keeps a table that maps Android permission strings to display text and an icon, and shows two
 * kinds of bottom-sheet dialog that let the user turn a permission on or off for one app scene. It
 * also starts permission requests by handing them to a PermissionFragment. The table is filled
 * once, the first time the object is used. Both dialogs store the user's choice through
 * AccountUtils under the scene's sceneKey, then report it through an optional Consumer<Boolean>.
 * requestPermissions reuses one fragment per activity, found by a fixed tag, and sets it up before
 * giving it the permission list.
 */
package im.yixin.qiye.common.util

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.qiye.R
import im.yixin.qiye.skinres.R.drawable

object PermissionRequester {

    /**
     * Keys are Manifest permission strings. The map is only written in init, so getPermissionInfo
     * returns null for any permission not added there.
     */
    private val permissionInfos = HashMap<String, PermissionInfo>()

    /**
     * Runs once, when the object is first used, so AppCache must be able to resolve string
     * resources by then. The last four entries use literal text rather than resources.
     */
    init {
        permissionInfos[android.Manifest.permission.RECORD_AUDIO] = PermissionInfo(
            android.Manifest.permission.RECORD_AUDIO,
            AppCache.getString(R.string.permission_request_title_voice),
            AppCache.getString(R.string.permission_request_send_voice_desc),
            drawable.ic_microphone_gray
        )

        permissionInfos[android.Manifest.permission.CAMERA] = PermissionInfo(
            android.Manifest.permission.CAMERA,
            AppCache.getString(R.string.permission_request_title_camera),
            AppCache.getString(R.string.permission_request_send_desc),
            drawable.ic_camera_gray
        )

        // Write and read storage share the album title and media description, so either request
        // shows the same text.
        permissionInfos[android.Manifest.permission.WRITE_EXTERNAL_STORAGE] = PermissionInfo(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            AppCache.getString(R.string.permission_request_title_album),
            AppCache.getString(R.string.permission_media_file_desc),
            drawable.ic_storage_gray
        )

        permissionInfos[android.Manifest.permission.READ_EXTERNAL_STORAGE] = PermissionInfo(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            AppCache.getString(R.string.permission_request_title_album),
            AppCache.getString(R.string.permission_media_file_desc),
            drawable.ic_storage_gray
        )

        permissionInfos[android.Manifest.permission.READ_CONTACTS] = PermissionInfo(
            android.Manifest.permission.READ_CONTACTS,
            AppCache.getString(R.string.permission_request_title_contacts),
            AppCache.getString(R.string.permission_request_desc_contacts),
            drawable.ic_address_book_gray
        )

        // Fine and coarse location share the same title, description and icon.
        permissionInfos[android.Manifest.permission.ACCESS_FINE_LOCATION] = PermissionInfo(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            AppCache.getString(R.string.permission_request_title_location),
            AppCache.getString(R.string.permission_request_send_location_desc),
            drawable.ic_location_gray
        )

        permissionInfos[android.Manifest.permission.ACCESS_COARSE_LOCATION] = PermissionInfo(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            AppCache.getString(R.string.permission_request_title_location),
            AppCache.getString(R.string.permission_request_send_location_desc),
            drawable.ic_location_gray
        )

        permissionInfos[android.Manifest.permission.ACCESS_WIFI_STATE] = PermissionInfo(
            android.Manifest.permission.ACCESS_WIFI_STATE,
            AppCache.getString(R.string.permission_request_title_wifi),
            AppCache.getString(R.string.permission_request_send_wifi_desc),
            R.drawable.system_permission_wifi
        )
        permissionInfos[android.Manifest.permission.POST_NOTIFICATIONS] = PermissionInfo(
            android.Manifest.permission.POST_NOTIFICATIONS,
            "协同通信需要申请通知权限",
            "允许协同通信向您发送通知。你可以设置是否允许以下功能使用该权限，或前往系统设置更改对协同通信的授权。",
            R.drawable.scene_permission_notify
        )
        permissionInfos[android.Manifest.permission.BLUETOOTH_CONNECT] = PermissionInfo(
            android.Manifest.permission.BLUETOOTH_CONNECT,
            "协同通信需要申请蓝牙权限",
            "允许协同通信使用蓝牙。你可以设置是否允许以下功能使用该权限，或前往系统设置更改对协同通信的授权。",
            R.drawable.scene_permission_notify
        )

        permissionInfos[android.Manifest.permission.READ_CALL_LOG] = PermissionInfo(
            android.Manifest.permission.READ_CALL_LOG,
            "协同通信需要申请通话记录权限",
            "允许协同通信读取通话记录。你可以设置是否允许以下功能使用该权限，或前往系统设置更改对协同通信的授权。",
            drawable.ic_storage_gray
        )

        permissionInfos[android.Manifest.permission.READ_PHONE_STATE] = PermissionInfo(
            android.Manifest.permission.READ_PHONE_STATE,
            "协同通信需要申请读取手机信息权限",
            "允许协同通信读取手机信息。你可以设置是否允许以下功能使用该权限，或前往系统设置更改对协同通信的授权。",
            drawable.ic_microphone_gray
        )
    }

    /**
     * The tag is the only link between calls. A fragment already attached under that tag is
     * reused. The cast throws if some other fragment type holds the tag.
     */
    private fun findOrCreateFragment(activity: FragmentActivity): PermissionFragment {
        val fm = activity.supportFragmentManager
        var fragment = fm.findFragmentByTag("PermissionFragment")
        if (fragment == null) {
            fragment = PermissionFragment()
            fm.beginTransaction().add(fragment, "PermissionFragment")
                .commitAllowingStateLoss()
        }
        return fragment as PermissionFragment
    }

    /**
     * Builds a dialog that the user can only close with one of its two buttons. Accept stores true
     * for the scene and passes true to the callback. Reject passes false and leaves the stored
     * flag as it is.
     */
    @JvmStatic
    fun showPermissionDetailDialog(
        context: Context,
        permission: AppScenePermission,
        callback: Consumer<Boolean>?,
    ) {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.permission_detail_dialog1)

        val title = dialog.findViewById<TextView>(R.id.title)
        val bottomSheetView = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // Clears the Material bottom-sheet container's background so only the layout's own
        // background shows.
        bottomSheetView?.setBackgroundResource(android.R.color.transparent)
        val desc = dialog.findViewById<TextView>(R.id.desc)
        // With both settings off, neither an outside touch nor the back key dismisses the dialog,
        // so the callback is reached only through a button.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // The title uses permissionNameReal, but the settings path in the description uses
        // permissionName. The two fields can differ.
        title!!.text = "${permission.sceneName}申请获取${permission.permissionNameReal}权限"
        desc!!.text =
            "${permission.sceneDesc}\n\n你可以前往我的-更多设置-隐私设置-个人信息与权限-系统权限管理-${permission.permissionName}权限-${permission.sceneName},开启或关闭此权限"
        val buttonAccept = dialog.findViewById<TextView>(R.id.btn_accept)
        val buttonReject = dialog.findViewById<TextView>(R.id.btn_reject)
        // The layout must contain btn_accept and btn_reject, or the !! throws before the dialog is
        // shown.
        buttonAccept!!.setOnClickListener { v -> onAcceptClicked(permission, callback, dialog, v) }
        buttonReject!!.setOnClickListener { v -> onRejectClicked(callback, dialog, v) }
        dialog.show()
    }

    /**
     * The flag is stored before the callback runs, so a callback that reads
     * isScenePermissionEnabled already sees true.
     */
    private fun onAcceptClicked(
        permission: AppScenePermission,
        callback: Consumer<Boolean>?,
        dialog: BottomSheetDialog,
        v: View,
    ) {
        AccountUtils.setScenePermissionEnabled(permission.sceneKey, true)
        callback?.accept(true)
        dialog.dismiss()
    }

    /**
     * Only reports the refusal and closes the dialog. Any earlier stored value for the scene stays
     * in place.
     */
    private fun onRejectClicked(callback: Consumer<Boolean>?, dialog: BottomSheetDialog, v: View) {
        callback?.accept(false)
        dialog.dismiss()
    }

    /**
     * Unlike the detail dialog, this one keeps the default cancel behaviour and has a close icon.
     * The callback runs on every toggle, so it may fire several times, or never if the user closes
     * without toggling.
     */
    @JvmStatic
    fun showSwitchPermissionDialog(
        context: Context,
        permission: AppScenePermission,
        callback: Consumer<Boolean>?,
    ) {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.permission_detail_dialog)

        val bottomSheetView = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheetView?.setBackgroundResource(android.R.color.transparent)
        val title = dialog.findViewById<TextView>(R.id.title)
        val desc = dialog.findViewById<TextView>(R.id.desc)
        val permissionTitle = dialog.findViewById<TextView>(R.id.permission_title)
        title?.text = permission.sceneName
        desc?.text = permission.sceneDesc

        dialog.findViewById<View>(R.id.ic_close)?.setOnClickListener { v -> onCloseClicked(dialog, v) }
        // permission_title is read with !!, so the layout must have it, while title and desc are
        // allowed to be missing.
        permissionTitle!!.text = "允许使用[${permission.permissionNameReal}]"

        // Set up the switch button
        val switchButton = dialog.findViewById<SwitchButton>(R.id.switcher)
        // The initial state is set before the listener is attached, so showing the stored value
        // cannot reach onSwitchChanged.
        switchButton?.setChecked(AccountUtils.isScenePermissionEnabled(permission.sceneKey))
        switchButton?.setOnChangedListener { v, isChecked ->
            onSwitchChanged(
                permission,
                callback,
                v,
                isChecked
            )
        }

        dialog.show()
    }

    /**
     * Closing only dismisses the dialog. Changes are already stored by each switch toggle.
     */
    private fun onCloseClicked(dialog: BottomSheetDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Stores the new value first, then reports it, so the stored flag and the callback value
     * always match.
     */
    private fun onSwitchChanged(
        permission: AppScenePermission,
        callback: Consumer<Boolean>?,
        v: View,
        isChecked: Boolean,
    ) {
        AccountUtils.setScenePermissionEnabled(permission.sceneKey, isChecked)
        callback?.accept(isChecked)
    }

    /**
     * Returns null for any permission without an entry in the table.
     */
    fun getPermissionInfo(permission: String): PermissionInfo? {
        return permissionInfos[permission]
    }

    /**
     * When the activity is null or finishing, nothing happens and resultCallback is never called.
     * Otherwise the callback is set and earlier state is cleared before the new list reaches the
     * fragment.
     */
    fun requestPermissions(
        activity: FragmentActivity?,
        permissions: List<AppScenePermission>,
        resultCallback: Consumer<PermissionFragment.PermissionResult>?,
    ) {
        if (activity != null && !activity.isFinishing) {
            val fragment = findOrCreateFragment(activity)
            fragment.setResultCallback(resultCallback)
            fragment.clearRequested()
            fragment.setPermissions(permissions)
        }
    }

    /**
     * icon is nullable, though every entry in the table passes a resource id.
     */
    data class PermissionInfo(
        val permission: String,
        val title: String,
        val content: String,
        @DrawableRes val icon: Int?,
    )
}
