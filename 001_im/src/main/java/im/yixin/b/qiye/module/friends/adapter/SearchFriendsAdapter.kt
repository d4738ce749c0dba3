/*
 * Binds search-result rows for users: avatar, a title and sub-title chosen from the contact cache
 * or the search entity, and an action button on fl_op. Same-company users get a send-message
 * button. Other users get a button whose text and clickability follow their status. The final
 * check hides the button on the row for the current account, whatever the earlier branches set.
 */
package im.yixin.b.qiye.module.friends.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.contact.ui.FriendContact
import app.limit.SeniorLimitCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper
import im.yixin.b.qiye.network.http.res.SearchFriendsEntity
import im.yixin.qiye.R.color
import im.yixin.qiye.contact.R

class SearchFriendsAdapter : BaseQuickAdapter<SearchFriendsEntity, BaseViewHolder>(R.layout.contacts_item_new_friends_type, null) {

    /**
     * Registering fl_op routes its taps to the host's item child-click listener, the same way as
     * for new-friend rows.
     */
    init {
        addChildClickViewIds(R.id.fl_op)
    }

    override fun convert(holder: BaseViewHolder, item: SearchFriendsEntity) {
        val headView = holder.getView<HeadImageView>(R.id.contacts_item_head)
        // The avatar is set first, from the search entity alone and independent of the cache
        // lookup below.
        ContactViewHelper.setContactAvatar(FriendContact(item.convertToFriendsEntity()), headView)

        val contactData = ContactsDataCache.getInstance().getContactByUid(item.userId)
        // Without a cached contact, a non-empty ecpNickName becomes the title and the plain name
        // moves to the sub-title. Otherwise the name is the title and the sub-title is cleared, so
        // a recycled row shows no stale text.
        if (contactData == null) {
            if (TextUtils.isEmpty(item.ecpNickName)) {
                holder.setText(R.id.tv_title, item.name)
                holder.setText(R.id.tv_sub_title, "")
            } else {
                holder.setText(R.id.tv_title, item.ecpNickName)
                holder.setText(R.id.tv_sub_title, item.name)
            }
        } else {
            // A cached contact supplies both lines: display name as the title, real name beneath
            // it.
            holder.setText(R.id.tv_sub_title, contactData.realName)
            holder.setText(R.id.tv_title, contactData.displayName)
        }
        val opLayout = holder.getView<ViewGroup>(R.id.fl_op)
        val opText = holder.getView<TextView>(R.id.tv_op)
        if (item.sameCompanyFlag == 1) {
            opLayout.visibility = View.VISIBLE
            opText.setText(R.string.contacts_send_msg)
            opLayout.isClickable = true
            opLayout.setBackgroundResource(R.drawable.bg_corner_rect_pass)
            opText.setTextColor(AppCache.getContext().resources.getColor(color.white))
            contactData?.apply {
                opLayout.visibility = if (VisiblePermissionHelper.visible(this)) View.VISIBLE else View.GONE
            }
            // A user id held in SeniorLimitCache hides the button, and any other id shows it.
            opLayout.visibility = if (SeniorLimitCache.getInstance().containsGuid(item.userId)) View.GONE else View.VISIBLE
        } else {
            // Visibility is set back to visible because a recycled row may have been hidden by the
            // same-company branch.
            opLayout.visibility = View.VISIBLE
            when (item.status) {
                // Statuses 3, 5, 6 and 0 share the clickable add-friend button.
                3, 5, 6, 0 -> {
                    opLayout.setBackgroundResource(R.drawable.bg_corner_rect_pass)
                    opText.setText(R.string.contacts_add_friends_1)
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.white))
                    opLayout.isClickable = true
                }
                1 -> {
                    opLayout.setBackgroundResource(0)
                    opText.text = "已添加"
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.desc))
                    opLayout.isClickable = false
                }
                2 -> {
                    opLayout.setBackgroundResource(R.drawable.bg_corner_rect_pass)
                    opText.text = "通过"
                    opText.setTextColor(AppCache.getContext().resources.getColor(color.white))
                    opLayout.isClickable = true
                }
            }
        }

        // This runs last, so it overrides every branch above. Example: userId 1001 with account
        // "1001" hides the button.
        if (item.userId.toString() == AppCache.getAccount()) {
            opLayout.visibility = View.GONE
        }
    }
}
