/*
 * Shows SMS messages that match a search keyword, at most three unless expanded. Each row looks up
 * its conversation in SmsSessionCache by the message's session key. The conversation supplies the
 * avatar, the name-and-phone title and the member count, the row shows the send time, and every
 * keyword match in the message body is highlighted. Tapping a row opens the conversation screen,
 * passing both the conversation and the message id. setData swaps the messages and the keyword
 * together, and setExpanded switches between the three-row preview and the full list.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sms.Conversation
import app.sms.SmsMessage
import app.sms.cache.SmsSessionCache
import app.ui.toast.DateUtil2
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.module.sms.activity.SmsSearchActivity
import im.yixin.b.qiye.module.sms.activity.SmsSessionActivity
import im.yixin.b.qiye.sip.view.NameAvatar
import im.yixin.qiye.R.color
import im.yixin.qiye.sms.R.id
import im.yixin.qiye.sms.R.layout

class SearchSmsAdapter(private val context: Context) : RecyclerView.Adapter<SearchSmsAdapter.MyViewHolder>() {
    private var messages: List<SmsMessage> = ArrayList()
    private var keyword: String = ""
    private var expanded = false

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(h: MyViewHolder, position: Int) {
        val sms = messages[position]
        // Every message's session key must have a conversation in the cache; a miss throws at the
        // !! and the row cannot be bound.
        val session: Conversation = SmsSessionCache.getInstance().getSession(sms.sessionIdAsKey)!!
        val contact = session.contact
        h.avatar.visibility = View.VISIBLE
        h.nameAvatar.visibility = View.GONE

        // 显示头像
        if (session.isGroup) {
            // Group rows clear any image left on the reused holder before the default avatar keyed
            // on the session id is set.
            h.avatar.setImageDrawable(null)
            h.avatar.setDefaultAvatar(session.id)
        } else {
            contact.showAvatar(context, h.avatar, h.nameAvatar)
        }

        // 设置顶部
        val name = (if (contact.name.isNullOrEmpty()) "" else contact.name + " ")
        val memberCountStr = (if (session.memberCount == 1) "" else "等${session.memberCount}人")
        // Example: the name "A", phone P and 3 members give "A P等3人". Unlike the people search,
        // this title is never highlighted.
        h.nameTelText.text = name + session.phone + memberCountStr
        h.dateTimeText.text = DateUtil2.formatChatTime(sms.sendTime, false, false)

        // 用户点击事件
        h.itemView.setOnClickListener {
            val intent = Intent().apply {
                putExtra("session", session)
                // The message id travels with the conversation, so the opened screen receives
                // which message matched.
                putExtra("sms_id", sms.smsId)
            }
            SmsSessionActivity.LAUNCHER.launch(h.itemView.context, intent)
        }

        // 高亮消息内容
        val color = ContextCompat.getColor(context, color.text_link)
        h.msgText.text = SpannableString(sms.content).apply {
            // Matches are found in the message body only. Each returned index starts a span of
            // keyword.length characters.
            SmsSearchActivity.findMatchIndices(sms.content, keyword).forEach {
                setSpan(ForegroundColorSpan(color), it, it + keyword.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(layout.sms_item, parent, false)!!)
    }

    fun setData(list: List<SmsMessage>, key: String) {
        this.messages = list
        this.keyword = key
        notifyDataSetChanged()
    }

    fun setExpanded(show: Boolean) {
        expanded = show
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: 7 matching messages show 3 rows until setExpanded(true), then all 7 rows.
        return if (expanded || messages.size <= 3) {
            messages.size
        } else {
            3
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: HeadImageView = view.findViewById(id.iv_avatar)
        val nameAvatar: NameAvatar = view.findViewById(id.name_avatar)
        val nameTelText: TextView = view.findViewById(id.tv_name_tel)
        val msgText: TextView = view.findViewById(id.tv_msg)
        val dateTimeText: TextView = view.findViewById(id.tv_date_time)
        private val unreadCountText: TextView = view.findViewById(id.tv_unread_count)
        private val checkBox: ImageView = view.findViewById(id.check_box)
    }

}
