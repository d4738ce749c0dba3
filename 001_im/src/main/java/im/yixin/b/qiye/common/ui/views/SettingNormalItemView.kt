/*
 * Holds a plain settings row's icon, arrow, title and trailing text views, each found once when
 * the holder is built; the icon is kept private.
 */
package im.yixin.b.qiye.common.ui.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import im.yixin.qiye.R

class SettingNormalItemView(view: View) : SettingItemView(view) {
    private val iconView: ImageView = view.findViewById(R.id.iv_icon)
    val arrowView: ImageView = view.findViewById(R.id.iv_arrow)
    val titleView: TextView = view.findViewById(R.id.tv_title)
    val tailView: TextView = view.findViewById(R.id.tv_tail)
}
