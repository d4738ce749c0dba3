/*
 * Shows the profile card for an enterprise friend contact on top of EcpProfileCardFragment.
 * buildFillData turns the EnterpriseUser in the "EXTRA_ECP_INFO" intent extra into a Contact.
 * forceRequestData asks the server for friend info by guid, and onReceiveRemote handles the reply:
 * it stores cardEntity, writes a refreshed EnterpriseUser back into the same extra and calls
 * fillData. applyAddFriend reads cardEntity and the blacklist flag set by that reply, so it does
 * nothing until a successful reply has arrived. visibleJudge hides buttons and panels based on
 * company, blacklist, friendship and visibility permission.
 */
package im.yixin.b.qiye.module.contact.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import blacklist.BlacklistCache
import com.netease.service.PluginCenter
import com.netease.service.nim.NimPluginHelper
import com.netease.service.sms.SmsPluginHelper
import app.dialog.DialogHelper
import app.contact.ui.FriendContact
import com.chad.library.adapter.base.entity.node.BaseNode
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactWrap
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.b.qiye.module.friends.SelectFriendGroupDialog
import im.yixin.b.qiye.module.friends.SendFriendsRequestActivity
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.FriendCardEntity
import im.yixin.b.qiye.network.http.res.RequestEntity
import im.yixin.b.qiye.network.http.trans.QueryFriendInfoTrans
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import app.log.LogHelper
import app.model.EnterpriseUser
import toast.ToastUtils
import java.util.Arrays

class EcpFriendProfileCardFragment : EcpProfileCardFragment() {
    /**
     * Set only by a successful 2258 reply in onReceiveRemote; stays null until then, and
     * applyAddFriend returns early while it is null.
     */
    var cardEntity: FriendCardEntity? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A newly added lifecycle observer is brought up to the current state, so ON_CREATE is
        // still delivered if the activity is already created; removing the observer there makes
        // the friend list subscription register only once.
        requireActivity().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_CREATE) return
                owner.lifecycle.removeObserver(this)
                // The result payload is ignored; each friend list update only triggers a refetch
                // when the shown contact's userId is in FriendsCache.
                UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java).observeFriendList()
                        .observe(requireActivity(), androidx.lifecycle.Observer<UIResult<List<BaseNode?>?>> { result ->
                            val friendListItem = FriendsCache.getFriend(mContact.userId)
                            //好友列表更新，刷新好友数据
                            if (friendListItem != null) {
                                forceRequestData()
                            }
                        })
            }
        })
    }

    override fun buildFillData(): Contact {
        var contact: Contact? = null
        // A missing extra or one of another type fails the `is` check below and yields an empty
        // Contact.
        val extraData = activity?.intent?.getSerializableExtra("EXTRA_ECP_INFO")
        if (extraData !is EnterpriseUser) {
            return Contact()
        }

        //外部好友的 friendId，却当作 contact 的 userId 来使用
        val friendId = extraData.friendId
        // friendId serves as the lookup key for both cache checks.
        val isExternal = FriendsCache.isExternalContact(friendId)
        val isFriend = FriendsCache.containsFriend(friendId)

        //不是 external 联系人且是好友时，直接作为内部联系人处理
        if (!isExternal && isFriend) {
            // A non-external friend is handed to the superclass by putting friendId into
            // "EXTRA_ID"; both paths mark the result with contactType 11.
            activity?.intent?.putExtra("EXTRA_ID", friendId)
            contact = super.buildFillData()
            contact.contactType = 11
            return contact
        }
        try {
            // Fields are copied generically first, then set explicitly; guid and userId both
            // receive friendId, and guid is later the key forceRequestData queries with.
            contact = JsonHelper.convertObject(extraData, Contact::class.java)
            contact.guid = extraData.friendId
            contact.name = extraData.name
            contact.icon = extraData.logo
            contact.userId = extraData.friendId
            contact.nick = extraData.nickname
            contact.sign = extraData.sign
            contact.companyName = extraData.companyName
            contact.ecpPhoneCode = extraData.ecpPhoneCode
            contact.extraData = extraData
            contact.contactType = 11
            LogHelper.logPlain(TAG, "contact : $contact")
        } catch (e: Exception) {
            LogHelper.logPlain(TAG, e.message)
        }
        // If conversion throws, contact stays null and an empty Contact is returned; a throw after
        // conversion leaves a partly filled Contact.
        return contact ?: Contact()
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the screen resumes, so returning from a friend request or dialog
        // shows current flags.
        forceRequestData()
    }

    override fun openSendMsg(contact: Contact) {
        NimPluginHelper.startP2PSession(requireActivity(), contact.userId, false, null)
    }

    override fun forceRequestData() {
        val id = mContact?.guid
        // A null or empty guid, as with the empty Contact from buildFillData, sends no request.
        if (!TextUtils.isEmpty(id)) {
            ContactHttpClient.queryFriendInfoById(id)
            ContactHttpClient.getBatchUserInfo(arrayListOf(id))
        }
    }

    override fun applyAddFriend(contact: Contact) {
        if (TextUtils.isEmpty(contact.userId)) return
        val cardEntity = this.cardEntity ?: return
        // flag is checked before beflag: flag 3 shows a tip dialog, beflag 3 only a toast, and
        // either ends the method.
        if (cardEntity.flag == 3) {
            DialogHelper.showTipDialog(requireActivity(), AppCache.getString(R.string.contacts_blacklist_prompt),
                    AppCache.getString(R.string.contacts_add_blacklist_tip4, cardEntity.name),
                    AppCache.getString(im.yixin.qiye.R.string.iknow), false, { })
            return
        }
        if (cardEntity.beflag == 3) {
            ToastUtils.showToast(AppCache.getString(R.string.contacts_add_blacklist_tip7))
            return
        }
        // A pending valid request or beflag 2 opens the group selection dialog for contact.guid;
        // otherwise a new request screen is opened. Both branches refuse first when the reply
        // marked the contact as blacklisted.
        if (cardEntity.isHasValidRequest || cardEntity.beflag == 2) {
            if (moreActionsConfig.inBlacklist) {
                DialogHelper.showTipDialog(requireContext(), AppCache.getString(R.string.contacts_blacklist_prompt),
                        AppCache.getString(R.string.contacts_add_blacklist_tip4, cardEntity.name),
                        AppCache.getString(im.yixin.qiye.R.string.iknow), false, { })
                return
            }

            SelectFriendGroupDialog.newInstance(contact.guid, ContactViewHelper.getContactNameOrDefault(contact.validUid, cardEntity.name), "0").showFrom(activity!!)
        } else {
            if (moreActionsConfig.inBlacklist) {
                DialogHelper.showTipDialog(requireContext(), AppCache.getString(R.string.contacts_blacklist_prompt),
                        AppCache.getString(R.string.contacts_add_blacklist_tip4, cardEntity.name),
                        AppCache.getString(im.yixin.qiye.R.string.iknow), false, { })
                return
            }
            // The request is built from the server reply, not from the contact, so it carries the
            // reply's userId as toUid.
            val requestEntity = RequestEntity().apply {
                name = cardEntity.name
                logo = cardEntity.logo
                ecpNickName = cardEntity.nick
                toUid = cardEntity.userId
            }

            requireActivity().let { SendFriendsRequestActivity.start(it, requestEntity) }
        }
    }

    override fun needCheckEcpAccount(): Boolean {
        return false
    }

    override fun visibleJudge(contact: Contact) {
        // For other-company contacts the answer rule is shown only when the contact is not blocked
        // and is a friend.
        if (ContactWrap.createContactWrap(contact.validUid).isOtherCompanyContact) {
            if (BlacklistCache.isBlocked(contact.validUid)) {
                moreActionsConfig.showAnswerRule = false
            } else {
                val friend = FriendsCache.containsFriend(contact.validUid)
                moreActionsConfig.showAnswerRule = friend
            }
        }
        //external联系人，展示更多操作
        if (FriendsCache.isExternalContact(contact.guid)) {
            moreActionBtn.visibility = View.VISIBLE
            if (BlacklistCache.isBlocked(contact.validUid)) {
                addFriendBtn.visibility = View.GONE
            }
            val isFriend = FriendsCache.containsFriend(contact.userId)
            //如果是好友，展示手机号码
            if (isFriend && mBusinessPhoneView != null) {
                // Every child of the phone container is hidden and then mBusinessPhoneView alone
                // is made visible.
                findView<View>(R.id.phone_info_panel)?.visibility = View.VISIBLE
                val container = findView<ViewGroup>(R.id.phone_info_container)
                for (i in 0 until container.childCount) {
                    container.getChildAt(i).visibility = View.GONE
                }
                mBusinessPhoneView?.visibility = View.VISIBLE
            }
            return
        }
        // A visible contact keeps the layout unchanged; otherwise actions and department info are
        // hidden and only the business phone is shown.
        val visible = VisiblePermissionHelper.visible(contact)

        LogHelper.logPlain("EcpProfileCardFragment", contact.displayName + "  - isvisible = " + visible)
        if (visible) return
        addFriendBtn.visibility = View.GONE
        sendMsgBtn.visibility = View.GONE
        moreActionBtn.visibility = View.GONE
        findView<View>(R.id.department_info_panel)?.visibility = View.GONE

        if (mBusinessPhoneView != null) {
            findView<View>(R.id.phone_info_panel)?.visibility = View.VISIBLE
            val container = findView<ViewGroup>(R.id.phone_info_container)
            for (i in 0 until container.childCount) {
                container.getChildAt(i).visibility = View.GONE
            }
            mBusinessPhoneView?.visibility = View.VISIBLE
        }
    }

    override fun doActionSendSms(phoneNumber: String) {
        // Without an SMS plugin the system SMS screen is used.
        if (null == PluginCenter.getSmsPlugin()) {
            openSystemSmsSend(phoneNumber)
            return
        }

        val extraData = mContact.extraData
        // Only the first inner contact whose mobile equals phoneNumber is sent; if none matches,
        // or extraData is not an EnterpriseUser, nothing happens.
        if (extraData is EnterpriseUser) {
            val smsContact = FriendContact(extraData)

            for (contactItemInner in smsContact.innerContactInfo) {
                if (contactItemInner.mobile == phoneNumber) {
                    val contactItem = ContactItem(smsContact)
                    contactItem.selectedMobile.add(contactItemInner)
                    SmsPluginHelper
                            ?: return
                    SmsPluginHelper.createSmsFromIM(requireActivity(), Arrays.asList(contactItem))
                    break
                }
            }
        }
    }

    override fun onReceiveRemote(remote: Remote?) {
        super.onReceiveRemote(remote)
        // Action 2239 closes the screen; 2258 carries the friend info reply requested in
        // forceRequestData.
        if (remote != null && remote.action == 2239) {
            activity?.finish()
        } else if (remote != null && remote.action == 2258) {
            val trans: HttpTrans = remote.body as QueryFriendInfoTrans
            if (trans.isSuccess) {
                cardEntity = trans.resData as FriendCardEntity
                // A fresh EnterpriseUser is built from the reply, then key fields are overwritten
                // from cardEntity, with ecpPhoneCode turned into a string.
                val subCardEntity = JsonHelper
                        .convertObject(trans.resData,
                                EnterpriseUser::class.java)

                subCardEntity.friendId = cardEntity?.userId
                subCardEntity.logo = cardEntity?.logo
                subCardEntity.name = cardEntity?.name
                subCardEntity.nickname = cardEntity?.nick
                subCardEntity.ecpPhoneCode = cardEntity?.ecpPhoneCode?.toString()
                subCardEntity.sign = cardEntity?.sign
                subCardEntity.companyName = cardEntity?.companyName
                // Writing the extra before fillData means the "EXTRA_ECP_INFO" value that
                // buildFillData reads now reflects the reply.
                activity?.intent?.putExtra("EXTRA_ECP_INFO", subCardEntity)
                fillData()
                // companyType 7 hides the department panel; this runs after fillData.
                if (cardEntity?.companyType == 7) {
                    findView<View>(R.id.department_info_panel).visibility = View.GONE
                }
                // inBlacklist 1 sets the flag that applyAddFriend checks and shows the blacklisted
                // label; any other value hides it.
                moreActionsConfig.inBlacklist = cardEntity?.inBlacklist == 1
                if (moreActionsConfig.inBlacklist) {
                    tv_blacklisted.visibility = View.VISIBLE
                } else {
                    tv_blacklisted.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        const val TAG = "EcpFriendProfileCardFragment"
    }
}
