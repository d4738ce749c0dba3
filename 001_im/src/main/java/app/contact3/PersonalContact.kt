/*
 * Adapts a personal contact's id and phone to SmallContact of type 12 with no icon. The name is
 * looked up in PersonalDataCache on each read, and a null id throws there.
 */
package app.contact3

import com.netease.service.contact.SmallContact

import personal.cache.PersonalDataCache

internal class PersonalContact(
    override val id: String?,
    override val phone: String?
) : SmallContact {
    companion object Factory {
        fun create(id: String?, phone: String?): SmallContact = PersonalContact(id, phone)
    }

    override val type: Int
        get() = 12

    override val icon: String?
        get() = null

    override val name: String?
        get() = PersonalDataCache.getContactById(id!!)?.name
}
