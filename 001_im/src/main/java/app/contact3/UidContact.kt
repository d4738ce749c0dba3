/*
 * Builds a SmallContact of type 1 from an id and phone. The icon is resolved from
 * ContactsDataCache and the name from ContactPluginHelper on each read.
 */
package app.contact3

import com.netease.service.contact.ContactPluginHelper
import com.netease.service.contact.SmallContact

import im.yixin.b.qiye.module.contact.ContactsDataCache

import java.util.Objects

/**
 * 由Uid构造的[SmallContact]
 */
internal class UidContact(
    override val id: String?,
    private val phoneNumber: String?
) : SmallContact {

    companion object Factory {
        fun create(id: String?, phone: String?): SmallContact = UidContact(id, phone)
    }

    /**
     * Two UidContacts are equal when both id and phone match, consistent with hashCode; any other
     * type falls back to identity comparison.
     */
    override fun equals(other: Any?) =
        when (other) {
            is UidContact -> id == other.id && phoneNumber == other.phoneNumber
            else -> super.equals(other)
        }

    override fun hashCode(): Int = Objects.hash(id, phoneNumber)

    override val type: Int
        get() = 1

    /**
     * Throws NullPointerException when the contact was built with a null phone.
     */
    override val phone: String
        get() = phoneNumber!!

    override val icon: String?
        get() = ContactsDataCache.getInstance().getContactByValidId(id!!)?.icon

    override val name: String?
        get() = ContactPluginHelper.getContactNameByUid(id)
}
