/*
 * Binds each friend-request row: the title comes from the contact cache or the request, the
 * sub-title from the request's last message, and the action button on the right is styled from
 * requestType and result. Only the view fl_op is registered for child clicks. It is enabled only
 * when requestType is 1 and result is 1, so the host's child-click listener can act only in that
 * state. The avatar is built from the request converted to a friends entity, after the text and
 * button are set.
 */
package im.yixin.b.qiye.module.friends.adapter

import android.view.ViewGroup
import android.widget.TextView
import app.contact.ui.FriendContact
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.network.http.res.UIFriendsRequest
import im.yixin.qiye.R.color
import im.yixin.qiye.contact.R

class NewFriendsAdapter :
    BaseQuickAdapter<UIFriendsRequest, BaseViewHolder>(R.layout.contacts_item_new_friends_type, null) {

    /**
     * Registering fl_op makes BaseQuickAdapter forward taps on it to the item child-click listener
     * that the host sets.
     */
    init {
        addChildClickViewIds(R.id.fl_op)
    }

    override fun convert(holder: BaseViewHolder, item: UIFriendsRequest) {
        // A cached contact's display name takes priority over the name carried in the request
        // itself.
        val contactData = ContactsDataCache.getInstance().getContactByUid(item.friendUid)
        if (contactData != null) {
            holder.setText(R.id.tv_title, contactData.displayName)
        } else {
            holder.setText(R.id.tv_title, item.displayName)
        }
        val requestMsgList = item.requestMsgList
        // Only the newest request message is shown; a null or empty list clears the sub-title.
        if (!requestMsgList.isNullOrEmpty()) {
            holder.setText(R.id.tv_sub_title, requestMsgList.last().msg)
        } else {
            holder.setText(R.id.tv_sub_title, "")
        }

        val opLayout = holder.getView<ViewGroup>(R.id.fl_op)
        val opText = holder.getView<TextView>(R.id.tv_op)
        val headView = holder.getView<HeadImageView>(R.id.contacts_item_head)
        // Rows are recycled, so the button is disabled first and only re-enabled in the one case
        // below. A result outside 1 to 3 leaves it disabled.
        opLayout.isEnabled = false
        // Only requestType 1 with result 1 gets the filled background, white text and an enabled
        // button. Every other handled combination shows desc-coloured text with no background.
        if (item.requestType == 1) {
            when (item.result) {
                1 -> {
                    opLayout.setBackgroundResource(R.drawable.bg_corner_rect_pass)
                    opText.setText(R.string.contacts_pass)
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.white))
                    opLayout.isEnabled = true
                }
                2 -> {
                    opLayout.setBackgroundResource(0)
                    opText.text = "已添加"
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.desc))
                    opLayout.isEnabled = false
                }
                3 -> {
                    opLayout.setBackgroundResource(0)
                    opText.text = "已过期"
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.desc))
                    opLayout.isEnabled = false
                }
            }
        } else {
            // For any requestType other than 1, result 1 shows the waiting text instead of a
            // button.
            when (item.result) {
                1 -> {
                    opLayout.setBackgroundResource(0)
                    opText.text = "等待验证"
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.desc))
                    opLayout.isEnabled = false
                }
                2 -> {
                    opLayout.setBackgroundResource(0)
                    opText.text = "已添加"
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.desc))
                    opLayout.isEnabled = false
                }
                3 -> {
                    opLayout.setBackgroundResource(0)
                    opText.text = "已过期"
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.desc))
                    opLayout.isEnabled = false
                }
            }
        }
        // The avatar comes from the same request item, converted to a friends entity and wrapped
        // as a FriendContact.
        ContactViewHelper.setContactAvatar(FriendContact(item.convertToFriendsEntity()), headView)
    }
}
