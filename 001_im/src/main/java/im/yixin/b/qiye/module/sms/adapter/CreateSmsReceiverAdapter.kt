/*
 * Shows a list of SMS recipients and lets the user remove them with two taps. The first tap on any
 * item puts the whole list into delete mode, and every item is rebound with a delete icon. A tap
 * in delete mode removes that recipient from the list passed in and reports its phone number
 * through onDelete. The list is held by reference, so the caller sees each removal.
 */
package im.yixin.b.qiye.module.sms.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sms.Recipient
import im.yixin.qiye.R.drawable
import im.yixin.qiye.sms.R.layout

class CreateSmsReceiverAdapter(
    private val context: Context,
    private val receivers: MutableList<Recipient>,
    private val onDelete: (String) -> Unit
) : RecyclerView.Adapter<CreateSmsReceiverAdapter.MyViewHolder>() {

    /**
     * Bounds are set once here because setCompoundDrawables draws a drawable only at its own
     * bounds, and without them the icon would not show.
     */
    private val deleteIcon: Drawable? = ContextCompat.getDrawable(context, drawable.ic_delete)?.also {
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
    }

    private var deleteMode = false

    override fun onBindViewHolder(h: MyViewHolder, position: Int) {
        val receiver = receivers[position]
        (h.itemView as TextView).apply {
            // set text
            text = if (receiver.name.isNullOrEmpty()) {
                receiver.phone
            } else {
                receiver.name
            }

            // set click
            setOnClickListener {
                if (deleteMode) {
                    // delete receiver
                    receivers.removeAt(position)
                    onDelete(receiver.phone!!)
                } else {
                    // enter delete mode
                    setDeleteMode(true)
                }
            }
            // The icon goes in the right-hand slot; passing null clears any icon left on a reused
            // view when delete mode is off.
            setCompoundDrawables(null, null, if (deleteMode) {
                deleteIcon
            } else {
                null
            }, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(layout.create_sms_receiver_item, parent, false)!!)
    }

    /**
     * Only a real change rebinds, since that is when every visible item must add or drop its icon.
     */
    fun setDeleteMode(isDelete: Boolean) {
        if (deleteMode != isDelete) {
            deleteMode = isDelete
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return receivers.size
    }

    class MyViewHolder(view: View): RecyclerView.ViewHolder(view)
}
