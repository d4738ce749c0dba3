/*
 * Shows one scene permission as a list row: the title is the scene name, and the status text reads
 * 允许 or 不允许 depending on AccountUtils.isSceneAllowed for the scene key. Tapping the row opens
 * PermissionRequester's switch dialog. The dialog's callback reads the allowed state again, so the
 * row shows whatever the dialog changed. The description line is always hidden, and the arrow icon
 * is set once when the holder is built.
 */
package im.yixin.b.qiye.module.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.yixin.qiye.common.util.AccountUtils
import im.yixin.qiye.common.util.AppScenePermission
import im.yixin.qiye.common.util.PermissionRequester
import im.yixin.qiye.mine.R
import im.yixin.qiye.R.drawable

class PermissionSceneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.title_label)
    private val descView: TextView = itemView.findViewById(R.id.title_desc)
    private val settingView: TextView = itemView.findViewById(R.id.setting_desc)
    private val iconView: ImageView = itemView.findViewById(R.id.setting_item_icon)
    private val arrowView: ImageView = itemView.findViewById(R.id.setting_item_arrow_icon)
    private val dividerView: View = itemView.findViewById(R.id.line)
    /**
     * Runs on every bind, so the click listener is replaced each time and a recycled holder acts
     * on the permission it currently shows.
     */
    fun bind(recyclerView: RecyclerView?, permission: AppScenePermission, isLast: Boolean) {
        titleView.text = permission.sceneName
        if (AccountUtils.isSceneAllowed(permission.sceneKey)) {
            settingView.text="允许"

        } else {
            settingView.text="不允许"
        }
        descView.visibility = View.GONE
        itemView.setOnClickListener {
            val context = it.context
            PermissionRequester.showSwitchPermissionDialog(context, permission) {
                if (AccountUtils.isSceneAllowed(permission.sceneKey)) {
                    settingView.text="允许"

                } else {
                    settingView.text="不允许"
                }
            }
        }
    }

    init {
        arrowView.setImageResource(drawable.arrow_right_grey)
    }
}
