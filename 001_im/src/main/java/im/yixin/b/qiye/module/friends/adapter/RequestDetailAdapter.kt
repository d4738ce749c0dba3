/*
 * Lists the messages of one friend request, each with its time and a speaker prefix. bindRequest
 * stores the request, resolves the other party's name and then loads the message list. Rows drawn
 * without a bound request show only the bare message.
 */
package im.yixin.b.qiye.module.friends.adapter

import android.text.TextUtils
import app.ui.toast.DateUtil2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.service.contact.ContactPluginHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.network.http.res.UIFriendsRequest
import im.yixin.qiye.contact.R

class RequestDetailAdapter :
    BaseQuickAdapter<UIFriendsRequest.RequestMsg, BaseViewHolder>(R.layout.contacts_item_request_detail_type, null) {

    /**
     * The name resolved in bindRequest, which convert uses as the speaker prefix.
     */
    private var contactName :String ?= null
    private var request :UIFriendsRequest ?= null
    override fun convert(holder: BaseViewHolder, item: UIFriendsRequest.RequestMsg) {
        holder.setText(R.id.tv_time, DateUtil2.isoDateTimeFormat.format(item.requestTime))
        // A local copy of the mutable property lets the null check smart-cast it.
        val request = request
        if (request != null) {
            // Example: fromUid 42 with account "42" gives "我：hello". Otherwise the resolved name,
            // or the request's name when that is empty, prefixes the text.
            if (TextUtils.equals(request.fromUid.toString(), AppCache.getAccount())) {
                holder.setText(R.id.tv_detail, "我："+ item.msg)
            } else {
                val name = if (!TextUtils.isEmpty(contactName)) {
                    contactName
                } else {
                    request.name
                }
                holder.setText(R.id.tv_detail, name + "："+ item.msg)
            }
        } else {
            holder.setText(R.id.tv_detail, item.msg)
        }
    }

    fun bindRequest(friendsRequest: UIFriendsRequest) {
        this.request = friendsRequest
        // The uid looked up is fromUid when requestType is 1 and toUid otherwise. An empty result
        // falls back to the request's name.
        contactName = ContactPluginHelper.getContactNameByUid(
            if (friendsRequest.requestType == 1) friendsRequest.fromUid else
                friendsRequest.toUid)
        if (contactName.isNullOrEmpty()) {
            contactName = friendsRequest.name
        }
        // setList replaces the data and redraws, so request and contactName are already set before
        // any row binds.
        setList(friendsRequest.requestMsgList)
    }
}
