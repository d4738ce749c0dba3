/*
 * Binds blacklisted users into list rows that show a name, an avatar and an action button. The
 * button's look and clickability follow the item's status, where 1 offers removal and 2 shows the
 * user as already removed. Clicks on the button area reach the host through the child-click ids
 * registered in init. updateStatus changes one item's status in place and redraws its row.
 */
package im.yixin.b.qiye.module.blacklist.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.network.http.res.BlackListUserEntity
import im.yixin.qiye.contact.R
import app.contact.ui.FriendContact

class BlackListAdapter : BaseQuickAdapter<BlackListUserEntity, BaseViewHolder>(
    R.layout.contacts_item_new_friends_type, null) {

    init {
        // Without this registration, clicks on fl_op would not reach the adapter's child-click
        // listener.
        addChildClickViewIds(R.id.fl_op)
    }

    override fun convert(holder: BaseViewHolder, item: BlackListUserEntity) {
        holder.setText(R.id.tv_title, item.userName)
        holder.setText(R.id.tv_sub_title, item.ecpPhoneCode)
        // The subtitle text is set and then hidden.
        holder.setGone(R.id.tv_sub_title, true)
        val avatar = holder.getView<HeadImageView>(R.id.contacts_item_head)
        // A non-empty result replaces the userName already set as the title.
        var displayName = ContactViewHelper.getContactNameOrDefault(item.targetUserId, item.userName)
        if (!displayName.isNullOrEmpty()) {
            holder.setText(R.id.tv_title, displayName)
        }
        ContactViewHelper.setContactAvatar(FriendContact(item.convertToFriendsEntity()), avatar)

        val flOp = holder.getView<ViewGroup>(R.id.fl_op)
        val tvOp = holder.getView<TextView>(R.id.tv_op)
        when(item.status) {
            1  -> {
                //移除黑名单可执行
                flOp.setBackgroundResource(im.yixin.qiye.contact.R.drawable.bg_corner_rect_pass)
                tvOp.setText(R.string.contacts_remove_from_blacklist)
                tvOp.setTextColor(AppCache.getContext().resources.getColor(im.yixin.qiye.R.color.white))
                flOp.isClickable = true
            }
            2 -> {
                // Status 2 clears the background and turns off clicks. A status other than 1 or 2
                // leaves the recycled views as they were last bound.
                flOp.setBackgroundResource(0)
                tvOp.setText("已移出")
                tvOp.setTextColor(AppCache.getContext().resources.getColor(im.yixin.qiye.R.color.desc))
                flOp.isClickable = false
            }
        }
    }

    fun updateStatus(userId: String, operateType: Int) {

        var index = -1
        // Scans the whole list, so if the userId appears twice, the last match is used.
        data.forEachIndexed { i, userEntity ->
            if (userEntity.targetUserId == userId) {
                index = i
            }
        }
        if (index >= 0) {
            getItem(index).status = operateType
            notifyItemChanged(index)

            //1:在黑名单中
            if (operateType == 1) {
                // Status 1 also moves the row to the top. The data move and notifyItemMoved use
                // the same index, which keeps the list and its views in step.
                data.add(0, data.removeAt(index))
                notifyItemMoved(index, 0)
            }
        }
    }

}
