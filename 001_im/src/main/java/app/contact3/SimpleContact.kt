/*
 * Holds a fixed id, phone, name and icon as a SmallContact of type 6, with no cache lookups;
 * create only forwards its arguments to the constructor.
 */
package app.contact3

import com.netease.service.contact.SmallContact

/**
 * 简单构造一个[SmallContact]
 */
internal class SimpleContact(
    override val id: String?,
    override val phone: String?,
    override val name: String?,
    override val icon: String?
) : SmallContact {

    companion object Factory {

        fun create(id: String?, phone: String?, name: String?, icon: String?) : SmallContact {
            return SimpleContact(
                id, phone, name, icon
            )
        }

    }

    override val type: Int
        get() = 6
}
