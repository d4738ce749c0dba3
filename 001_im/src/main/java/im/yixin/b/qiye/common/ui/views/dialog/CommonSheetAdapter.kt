/*
 * Binds each sheet title to a row, and on tap dismisses the dialog and then calls the listener
 * registered for that title.
 */
package im.yixin.b.qiye.common.ui.views.dialog

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import im.yixin.qiye.R

class CommonSheetAdapter(titles: MutableList<String>, private val dialog: CommonSheetDialog, layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, titles) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The listener is looked up by title text, so duplicate titles share the last-added
        // listener.
        val listener: View.OnClickListener? = CommonSheetDialog.getListeners(dialog)[item]
        holder.itemView.setOnClickListener { view -> dismissAndInvoke(dialog = dialog, listener = listener, view = view) }
        holder.setText(R.id.tv_title, item)
    }

    companion object{
        private fun dismissAndInvoke(dialog: CommonSheetDialog, listener: View.OnClickListener?, view: View){
            dialog.dismiss()
            // This assumes every title has a listener, which addItem guarantees.
            listener!!.onClick(view)
        }
    }
}
