/*
 * Adapts a friend's id and phone to SmallContact of type 11. The icon and name are read from
 * FriendsCache and ContactsDataCache on every access rather than stored.
 */
package app.contact3

import android.text.TextUtils

import com.netease.service.contact.SmallContact

import im.yixin.b.qiye.module.contact.ContactWrap
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.friends.FriendsCache

/**
 * 好友联系人
 * 同通讯录的其他公司联系人取通讯录的显示名（displayName）
 * 否则优先取好友昵称，昵称为空时取好友名字
 */
internal class FriendContact(
    override val id: String?,
    override val phone: String?
) : SmallContact {

    companion object Factory {
        fun create(id: String?, phone: String?, name: String? = null): SmallContact = FriendContact(id, phone)
    }

    override val type: Int
        get() = 11

    override val icon: String?
        get() {
            return FriendsCache.getFriend(id)?.logo
        }

    override val name: String?
        get() {
            // A null id makes the !! throw NullPointerException.
            val nimContact = ContactsDataCache.getInstance().getContactByValidId(id!!)
            val wrap = ContactWrap.createContactWrap(nimContact)
            // Contacts from another company in the same address list use the directory display
            // name. Otherwise a non-empty nickname wins, then the friend's name, which is null
            // when the friend is not cached.
            if (wrap.isSameAddressListOtherCompany) {
                return nimContact.displayName
            }

            val friend = FriendsCache.getFriend(id)
            if (!TextUtils.isEmpty(friend?.nickname)) {
                return friend?.nickname
            }
            return friend?.name
        }
}
