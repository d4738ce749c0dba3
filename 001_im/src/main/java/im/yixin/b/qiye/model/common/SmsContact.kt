/*
 * Holds one SMS contact as a serializable record and draws its avatar into a pair of views. The
 * contactType code decides validity, company status and which branch showAvatar takes. Displayed
 * names fall back in layers: a linked IContact overrides the stored name, and a uid lookup
 * overrides both for avatarName.
 */
package im.yixin.b.qiye.model.common

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.netease.service.contact.ContactPluginHelper
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.module.contact.IContact
import im.yixin.b.qiye.sip.view.NameAvatar
import im.yixin.qiye.R
import java.io.Serializable

class SmsContact : Serializable {
    var contactType: Int = 0
    var phone: String = ""
    var userId: String = ""
    /**
     * The getter prefers the linked innerContact's displayName, so the stored field is read only
     * while innerContact is null.
     */
    var name: String = ""
        get() {
            return if (innerContact != null) {
                innerContact!!.displayName
            } else {
                field
            }
        }
    var userType = 0
    var avatar: String = ""
    var innerContact: IContact? = null
    /**
     * Looks up a name by userId first; with an empty userId or a null lookup result it falls back
     * to name, which may itself come from innerContact.
     */
    val avatarName: String
        get() {
            if (!TextUtils.isEmpty(userId)) {
                val name = ContactPluginHelper.getContactNameByUidTopTier(userId)
                if (name != null) {
                    return name
                }
            }
            return name
        }

    fun isCompanyContact(): Boolean {
        return contactType == CONTACT_COMPANY
    }

    /**
     * 是否是有效的联系人
     */
    val valid: Boolean
        get() {
            return contactType != CONTACT_NONE
        }

    fun showAvatar(context: Context, headImageView: HeadImageView, nameAvatar: NameAvatar) {
        if (contactType == CONTACT_YELLOW_PAGE) {
            headImageView.loadAvatar(userId, avatar, avatarName)
        } else if (contactType == CONTACT_FRIEND) {
            headImageView.loadContactAvatar(userId)
        } else if (isCompanyContact()) {
            // A company contact with an empty userId or userId "0" has no image to load, so the
            // head view is hidden and the name avatar is shown instead.
            if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "0")) {
                headImageView.visibility = View.GONE
                nameAvatar.visibility = View.VISIBLE
                nameAvatar.setName(avatarName)
            } else {
                headImageView.loadContactAvatar(userId)
            }
        } else {
            // For every other type a non-empty avatar URL wins, then a text avatar for personal
            // contacts with a name, then the name avatar, and with no name the default drawable.
            if (avatar.isNullOrEmpty().not()) {
                Glide.with(context).load(avatar).placeholder(R.drawable.ic_avatar_def).circleCrop().into(headImageView)
            } else if (contactType == CONTACT_PERSONAL && name.isNullOrEmpty().not()) {
                headImageView.drawTextAvatar(userId, name)
            } else if (name.isNullOrEmpty().not()) {
                headImageView.visibility = View.GONE
                nameAvatar.visibility = View.VISIBLE
                nameAvatar.setName(avatarName)
            } else {
                Glide.with(context).load(ContextCompat.getDrawable(context, R.drawable.ic_avatar_def)).placeholder(R.drawable.ic_avatar_def).circleCrop().into(headImageView)
            }
        }
    }

    companion object {
        const val CONTACT_NONE = 0x00
        const val CONTACT_COMPANY = 0x01
        const val CONTACT_PERSONAL = 0x03
        const val CONTACT_PHONE = 0x04
        const val CONTACT_FRIEND = 0x05
        const val CONTACT_YELLOW_PAGE = 0x06
    }

}
