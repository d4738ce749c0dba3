/*
 * Declares a click callback receiving the clicked view and its position.
 */
package im.yixin.b.qiye.module.friends

import android.view.View

interface OnItemClickListener2 {
    fun onItemClick(view: View, position: Int)
}
