/*
 * Shows a profile card for a PhoneContact passed in the activity intent under "EXTRA_ECP_INFO".
 * buildFillData maps its telContact into a Contact, and customViewSetting hides the add-friend,
 * send-message and more-actions buttons. Sending an SMS uses the SMS plugin when one is loaded,
 * otherwise the system SMS app.
 */
package im.yixin.b.qiye.module.contact.card

import android.text.TextUtils
import android.view.View
import com.netease.service.PluginCenter
import com.netease.service.sms.SmsPluginHelper
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.item.ContactsContactItemInner
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.contact.model.ContactsContact
import im.yixin.b.qiye.module.contact.model.PhoneContact
import app.log.LogHelper
import java.util.Arrays

class EcpPhoneProfileCardFragment : EcpProfileCardFragment() {
    override fun buildFillData(): Contact {
        val arg = activity?.intent?.getSerializableExtra("EXTRA_ECP_INFO")
        // Any other extra type yields an empty Contact.
        if (arg is PhoneContact) {
            val contact = Contact()
            val phone =arg.telContact
            // When telContact is null, the Contact gets only its contactType.
            if (phone != null) {
                contact.userId = arg.contactId
                contact.guid = contact.userId
                // A null or empty contactId is replaced by "0", so both userId and guid become
                // "0".
                if (arg.contactId.isNullOrEmpty()) {
                    contact.userId = "0"
                    contact.guid = contact.userId
                }
                contact.name = phone.name
                contact.icon = ""
                contact.phoneList = ArrayList()
                if (phone.allPhone != null) {
                    // Keeps the order of allPhone but drops null or empty numbers.
                    for (num in phone.allPhone) {
                        if (!TextUtils.isEmpty(num)) {
                            contact.phoneList.add(num)
                        }
                    }
                }
            }
            contact.contactType = 6
            return contact
        } else {
            return Contact()
        }
    }

    override fun customViewSetting(contact: Contact) {
        addFriendBtn.visibility = View.GONE
        sendMsgBtn.visibility = View.GONE
        moreActionBtn.visibility = View.GONE
    }

    override fun doActionSendSms(phoneNumber: String) {
        LogHelper.logPlain("EcpProfileCardFragment", "send sms $phoneNumber")
        val smsPlugin = PluginCenter.getSmsPlugin()
        if (smsPlugin == null) {
            openSystemSmsSend(phoneNumber)
        } else {
            val contact = ContactsContact(mContact)
            // Adds an inner entry for the requested number, using the contact's display name and
            // guid. This means the loop below has at least this entry whose mobile equals
            // phoneNumber.
            contact.innerContactInfo.add(
                    ContactsContactItemInner(
                            mContact.displayName,
                            "mobile1",
                            phoneNumber,
                            mContact.guid
                    )
            )
            // The loop stops at the first matching entry; that entry is added to the ContactItem's
            // selection and handed to the SMS plugin.
            for (inner in contact.innerContactInfo) {
                if (inner.mobile == phoneNumber) {
                    val model = ContactItem(ContactsContact(mContact))
                    (model.selectedMobile as HashSet<SelectContactItemResult>).add(inner)
                    SmsPluginHelper?.createSmsFromIM(requireActivity(), Arrays.asList(model))
                    break
                }
            }
        }
    }

    /**
     * Left empty because the data comes only from the intent extra.
     */
    override fun forceRequestData() {
    }
}
