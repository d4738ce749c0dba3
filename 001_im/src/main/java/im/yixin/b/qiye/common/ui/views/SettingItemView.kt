/*
 * Serves as the shared RecyclerView holder base type for the settings row holders.
 */
package im.yixin.b.qiye.common.ui.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class SettingItemView(view: View) : RecyclerView.ViewHolder(view) {

}
