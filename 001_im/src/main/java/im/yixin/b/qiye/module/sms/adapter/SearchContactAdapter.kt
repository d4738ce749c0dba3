/*
 * Lists contact search results, each with a name, a phone number, a source label and an avatar,
 * and hands the tapped contact to onClick. setData copies the given list, so later changes to the
 * caller's list do not reach the adapter. Passing null to setData leaves no rows. clear empties
 * the held list in place. The avatar comes from one of three cases: a remote icon that Glide loads
 * as a circle, a name-based avatar when there is no icon, or the default drawable when both the
 * icon and the name are missing.
 */
package im.yixin.b.qiye.module.sms.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.netease.service.contact.SmallContact
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.sip.view.NameAvatar
import im.yixin.qiye.R.drawable
import im.yixin.qiye.sms.R.id
import im.yixin.qiye.sms.R.layout

class SearchContactAdapter(
    private val context: Context,
    private val onClick: (SmallContact) -> Unit
) : RecyclerView.Adapter<SearchContactAdapter.MyViewHolder>() {

    private var contacts: MutableList<SmallContact>? = null

    val currentContext: Context
        get() = context

    init {
        contacts = ArrayList()
    }

    override fun onBindViewHolder(h: MyViewHolder, position: Int) {
        // The !! holds because getItemCount is 0 while contacts is null, so no position is bound
        // then.
        val contact = contacts!![position]
        h.nameText.text = contact.name
        h.telText.text = contact.phone
        // Only types 1, 11 and 12 set a label. Any other type clears tagText.
        when (contact.type) {
            1 -> h.tagText.text = "单位通讯录"
            11 -> h.tagText.text = "好友"
            12 -> h.tagText.text = "个人通讯录"
            else -> h.tagText.text = ""
        }

        // 头像
        h.avatar.visibility = View.VISIBLE
        // Both views are reset on every bind because holders are reused, and the name-only branch
        // below is the only one that swaps them.
        h.nameAvatar.visibility = View.GONE
        val defaultAvatar = drawable.ic_avatar_def
        // Example: an icon URL with any name takes the Glide branch. A null icon with the name "A"
        // shows the name avatar. A null icon with an empty name falls to the default drawable.
        if (!contact.icon.isNullOrEmpty()) {
            Glide.with(currentContext)
                .load(contact.icon)
                .placeholder(defaultAvatar)
                .circleCrop()
                .into(h.avatar)
        } else if (!contact.name.isNullOrEmpty()) {
            h.avatar.visibility = View.GONE
            h.nameAvatar.visibility = View.VISIBLE
            h.nameAvatar.setName(contact.name)
        } else {
            // The default image is loaded through Glide as well, so it gets the same circle crop
            // as the remote icons.
            Glide.with(currentContext)
                .load(ContextCompat.getDrawable(currentContext, defaultAvatar))
                .placeholder(defaultAvatar)
                .circleCrop()
                .into(h.avatar)
        }


        // click
        h.itemView.setOnClickListener { onClick(contact) }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: HeadImageView
        val nameAvatar: NameAvatar
        val nameText: TextView
        val telText: TextView
        val tagText: TextView

        init {
            avatar = view.findViewById(id.iv_avatar)
            nameAvatar = view.findViewById(id.name_avatar)
            nameText = view.findViewById(id.tv_name)
            telText = view.findViewById(id.tv_tel)
            tagText = view.findViewById(id.tv_tag)
        }
    }

    /**
     * On a null list this only refreshes the view, which still shows zero rows.
     */
    fun clear() {
        contacts?.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(layout.search_contact_item, parent, false)!!)
    }

    override fun getItemCount(): Int {
        return if (contacts == null) 0 else contacts!!.size
    }

    fun setData(list: List<SmallContact>?) {
        // The list is copied into a new ArrayList, so clear never empties the caller's list.
        contacts = if (list == null) null else ArrayList(list)
        notifyDataSetChanged()
    }
}
