/*
 * Binds one permission row in a RecyclerView list. A click opens a system settings screen for that
 * row's permission. A `permissionStatus` of -1 shows a link-coloured prompt to go to settings, and
 * any other value shows the enabled text in the description colour. The divider under the row is
 * inset except on the last row.
 */
package im.yixin.b.qiye.module.mine.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.toast.ScreenUtil

import im.yixin.qiye.R.color
import im.yixin.qiye.R.drawable
import im.yixin.qiye.mine.R.id

class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(id.title_label)
    private val descView: TextView = itemView.findViewById(id.title_desc)
    private val settingView: TextView = itemView.findViewById(id.setting_desc)
    private val iconView: ImageView = itemView.findViewById(id.setting_item_icon)
    private val arrowView: ImageView = itemView.findViewById(id.setting_item_arrow_icon)
    private val lineView: View = itemView.findViewById(id.line)

    /**
     * 跳转权限管理
     */
    private fun launchSettings(permission: PriPermissions, view: View) {
        val context = view.context
        SystemSettingSceneActivity.start(context, permission.getPermission())
    }

    /**
     * Every view is rewritten on each call. This includes the click listener and the icon, so a
     * recycled holder shows and opens only the permission bound most recently.
     */
    fun bind(recyclerView: RecyclerView?, permission: PriPermissions, isLast: Boolean) {
        this.itemView.setOnClickListener {
            launchSettings(permission, it)
        }
        if (permission.iconRes != null) {
            iconView.setImageResource(permission.iconRes!!)
        } else {
            // Clearing the drawable stops a recycled row from keeping the icon of the row it
            // showed before.
            iconView.setImageDrawable(null)
        }
        titleView.text = permission.permissionName
        descView.text = permission.permissionDesc
        // Only -1 is treated as not granted. Any other status, 0 included, shows the enabled text.
        settingView.text = if (permission.permissionStatus == -1) "去设置" else "已开启"
        val color = if (permission.permissionStatus == -1) {
            settingView.context.resources.getColor(color.text_link)
        } else {
            settingView.context.resources.getColor(color.desc)
        }
        settingView.setTextColor(color)
        arrowView.setImageResource(drawable.arrow_right_grey)
        val params = lineView.layoutParams as ViewGroup.MarginLayoutParams
        // The last row's divider spans the full width. Other rows are inset 45dp on the left, past
        // the icon, and 15dp on the right.
        if (isLast) {
            params.rightMargin = 0
            params.leftMargin = 0
        } else {
            params.rightMargin = ScreenUtil.dpToPx(15f)
            params.leftMargin = ScreenUtil.dpToPx(45f)
        }
        // The edited params are assigned back so the view lays out again with the new margins.
        lineView.layoutParams = params
    }
}
