/*
 * Holds the views of a settings row with a title, description, check image, arrow, and top and
 * bottom backgrounds, each looked up once when the holder is created.
 */
package im.yixin.b.qiye.common.ui.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import im.yixin.qiye.R

class SettingCheckItemView(view: View) : SettingItemView(view) {
    val titleView: TextView = view.findViewById(R.id.tv_title)
    val descView: TextView = view.findViewById(R.id.tv_desc)
    val checkBox: ImageView = view.findViewById(R.id.check_box)
    val arrowView: ImageView = view.findViewById(R.id.iv_arrow)
    val topBg: View = view.findViewById(R.id.top_bg)
    val bottomBg: View = view.findViewById(R.id.bottom_bg)
}
