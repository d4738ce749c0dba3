/*
 * Shows conversations that match a search keyword, with the keyword highlighted in each
 * name-and-phone line. Tapping a row opens that conversation's session screen. setData replaces
 * the list and the keyword together, so the highlights always match the current results.
 * setExpanded switches between a preview of at most three rows and the full list, and each change
 * rebinds every row. The list is held by reference, not copied.
 */
package im.yixin.b.qiye.module.sms.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sms.Conversation
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.module.sms.activity.SmsSearchActivity
import im.yixin.b.qiye.module.sms.activity.SmsSessionActivity
import im.yixin.b.qiye.sip.view.NameAvatar
import im.yixin.qiye.R.color
import im.yixin.qiye.sms.R.id
import im.yixin.qiye.sms.R.layout

class SearchPeopleAdapter(private val context: Context) : RecyclerView.Adapter<SearchPeopleAdapter.MyViewHolder>() {
    private var sessions: List<Conversation> = ArrayList()
    private var keyword: String = ""
    private var expanded = false

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(h: MyViewHolder, position: Int) {
        val session = sessions[position]
        val contact = session.contact
        h.avatar.visibility = View.VISIBLE
        h.nameAvatar.visibility = View.GONE

        // 显示头像
        if (session.isGroup) {
            // Group rows first clear any image left on the reused holder, then set a default
            // avatar keyed on the session id.
            h.avatar.setImageDrawable(null)
            h.avatar.setDefaultAvatar(session.id)
        } else {
            contact.showAvatar(context, h.avatar, h.nameAvatar)
        }
        // Example: the name "A", phone P and 3 members give "A P等3人". An empty name with 1 member
        // gives just "P".
        val name = (if (contact.name.isNullOrEmpty()) "" else contact.name + " ")
        val memberCountStr = (if (session.memberCount == 1) "" else "等${session.memberCount}人")
        val nameTel: String = name + session.phone
        val color = ContextCompat.getColor(context, color.text_link)
        h.nameTelText.text = SpannableString(nameTel + memberCountStr).apply {
            // Matches are searched only in nameTel, so the member-count suffix is never
            // highlighted. Each returned index starts a span that is keyword.length characters
            // long.
            SmsSearchActivity.findMatchIndices(nameTel, keyword).forEach {
                setSpan(ForegroundColorSpan(color), it, it + keyword.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }

        // 用户点击事件
        h.itemView.setOnClickListener {
            val intent = Intent().apply { putExtra("session", session) }
            // The context comes from the row's own view, not the adapter's context field.
            SmsSessionActivity.LAUNCHER.launch(h.itemView.context, intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(layout.search_people_item, parent, false)!!)
    }

    fun setData(list: List<Conversation>, key: String) {
        this.sessions = list
        this.keyword = key
        notifyDataSetChanged()
    }

    fun setExpanded(show: Boolean) {
        expanded = show
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: 5 results show 3 rows collapsed and 5 rows expanded, while 2 results show 2
        // rows either way.
        return if (expanded || sessions.size <= 3) {
            sessions.size
        } else {
            3
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: HeadImageView = view.findViewById(id.iv_avatar)
        val nameAvatar: NameAvatar = view.findViewById(id.name_avatar)
        val nameTelText: TextView = view.findViewById(id.tv_name_tel)
    }

}
