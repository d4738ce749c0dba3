/*
 * Shows a profile card for a person whose data arrives as a PersonalEntity2 in the activity intent
 * under "EXTRA_ECP_INFO". buildFillData turns that entity into a Contact for the base card to
 * display, and the raw entity rides along in extraData. The intent extra is the shared state:
 * refreshData overwrites it with converted fresh data and then calls fillData, so buildFillData
 * rereads the new value. SMS goes through the SMS plugin when one is loaded, otherwise through the
 * system SMS app. Remote events either refresh the card after a successful update or finish the
 * activity.
 */
package im.yixin.b.qiye.module.contact.card

import android.text.TextUtils
import android.view.View
import com.netease.service.PluginCenter
import com.netease.service.sms.SmsPluginHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2
import im.yixin.b.qiye.network.http.trans.AddOrUpdateContactTrans
import im.yixin.qiye.contact.R
import app.log.LogHelper
import app.contact2.PersonalContact
import java.io.Serializable
import java.util.Arrays

class EcpPersonProfileCardFragment : EcpProfileCardFragment() {

    /**
     * 创建员工数据
     */
    private fun updateByEcpInfo(ecpInfo: PersonalEntity2): Contact {
        val contact = Contact()
        // userId and guid both take the entity id.
        contact.userId = ecpInfo.id
        contact.guid = ecpInfo.id
        contact.name = ecpInfo.name
        contact.icon = ecpInfo.logo
        contact.phoneList = ArrayList()
        if (!TextUtils.isEmpty(ecpInfo.officePhone)) {
            contact.phoneList.add(ecpInfo.officePhone)
        }
        if (!TextUtils.isEmpty(ecpInfo.mobile)) {
            contact.phoneList.add(ecpInfo.mobile)
        }
        if (!TextUtils.isEmpty(ecpInfo.mobile2)) {
            contact.phoneList.add(ecpInfo.mobile2)
        }
        // Keeping the raw entity lets customViewSetting and doActionSendSms read it back later.
        contact.extraData = ecpInfo
        contact.contactType = 12
        return contact
    }

    override fun buildFillData(): Contact {
        // If there is no activity, or the extra is of another type, an empty Contact is returned.
        val arg = activity?.intent?.getSerializableExtra("EXTRA_ECP_INFO")
        if (arg is PersonalEntity2) {
            return updateByEcpInfo(arg)
        } else {
            return Contact()
        }
    }

    override fun customViewSetting(contact: Contact) {
        addFriendBtn.visibility = View.GONE
        sendMsgBtn.visibility = View.GONE
        moreActionsConfig.data = contact.extraData
        // The answer-rule item is shown only while the conversation plugin is loaded.
        moreActionsConfig.showAnswerRule = isConversationPluginLoaded()
        moreActionsConfig.showEditContact = true
        moreActionsConfig.showDeleteContact = true
        moreActionsConfig.isEcpUser = false
        // Applies the config fields set above, so it must run after them.
        updateMoreActionMenu()
    }

    override fun doActionSendSms(phoneNumber: String) {
        LogHelper.logPlain("EcpProfileCardFragment", "send sms $phoneNumber")
        val smsPlugin = PluginCenter.getSmsPlugin()
        if (smsPlugin == null) {
            openSystemSmsSend(phoneNumber)
        } else {
            val data = mContact.extraData
            // If extraData is not a PersonalEntity2, nothing is sent at all; there is no fallback
            // to the system app.
            val entity2 = if (data is PersonalEntity2) {
                data
            } else {
                null
            }
            entity2?.let {
                val contactsContact = PersonalContact(it)
                // Only the first inner entry whose mobile equals the number exactly is selected.
                // If none matches, no SMS is created.
                for (inner in contactsContact.innerContactInfo) {
                    if (inner.mobile == phoneNumber) {
                        val contact = ContactItem(contactsContact)
                        (contact.selectedMobile as HashSet<SelectContactItemResult>).add(inner)
                        SmsPluginHelper?.createSmsFromIM(requireActivity(), Arrays.asList(contact))
                        break
                    }
                }
            }
        }
    }

    override fun phoneTitle(): String {
        return getString(R.string.personal_contact_profile_phone)
    }

    /**
     * Left empty because the data comes only from the intent extra.
     */
    override fun forceRequestData() {
    }

    override fun refreshData(newData: Any) {
        LogHelper.logPlain("EcpProfileCardFragment", "refresh data $newData")
        activity?.intent?.putExtra("EXTRA_ECP_INFO",
                JsonHelper.convertObject(newData, PersonalEntity2::class.java) as Serializable
        )
        fillData()
    }

    override fun onReceiveRemote(remote: Remote?) {
        super.onReceiveRemote(remote)
        when (remote?.action) {
            2260 -> {// 修改远程联系人返回
                // The body is cast to AddOrUpdateContactTrans, and the card refreshes only when
                // the transaction succeeded.
                val trans = remote?.body as AddOrUpdateContactTrans
                if (trans.isSuccess) {
                    refreshData(trans.resData)
                }
            }
            2262 -> {
                activity?.finish()
            }
            else -> {}
        }
    }
}
