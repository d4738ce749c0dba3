/*
 * Shows a card for a special contact identified by the "EXTRA_ID" argument instead of a full
 * Contact. onAttach reads that id into uid. onActivityCreated then sets up the toolbar and views
 * and calls fillData. fillData uses the file-assistant entry when uid equals the current account,
 * and otherwise the special-contact entry looked up by uid. In both cases the button opens a P2P
 * session with uid. Remote action 2009 reruns fillData to repaint the card. Private helpers build
 * dial, SMS and email intents.
 */
package im.yixin.b.qiye.module.contact.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.netease.service.PluginCenter
import com.netease.service.sms.SmsPluginHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.fragment.TFragment
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.contact.model.ContactsContact
import im.yixin.qiye.contact.R
import app.log.LogHelper
import java.util.Arrays

open class EcpSpecialCardFragment : TFragment() {

    companion object {
        const val TAG = "EcpProfileCardFragment"
    }

    protected val moreActionsConfig = MoreActionsConfig()

    /**
     * This field is lateinit, so reading it before assignment throws; doActionSendSms depends on
     * it.
     */
    protected lateinit var mContact: Contact

    protected lateinit var avatarImage: HeadImageView

    protected lateinit var nameText: TextView

    protected lateinit var tv_title1: TextView

    protected lateinit var tv_desc: TextView

    protected lateinit var tv_btn: TextView

    protected var mBusinessPhoneView: View? = null

    /**
     * Read from arguments in onAttach; it stays null when "EXTRA_ID" is absent.
     */
    protected var uid: String? = null

    override fun getContainerId(): Int {
        return im.yixin.qiye.R.id.fragment_container
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        uid = arguments?.getString("EXTRA_ID")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_ecp_special_card, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must run first because fillData writes to the lateinit views it assigns.
        initView()
        fillData()
    }

    protected fun initView() {
        val toolbar = findView<Toolbar>(R.id.toolbar)
        // The cast throws if the host activity is not an AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(toolbar)
        val actionBar = appCompatActivity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // A null title keeps the toolbar from showing any title text.
        appCompatActivity.setTitle(null)
        avatarImage = findView<HeadImageView>(R.id.profile_avatar)
        nameText = findView<TextView>(R.id.profile_name_text)
        tv_title1 = findView(R.id.tv_title1)
        tv_desc = findView(R.id.tv_desc)
        tv_btn = findView(R.id.tv_btn)
    }

    private fun doActionSendSms(phoneNumber: String) {
        LogHelper.logPlain(TAG, "send sms $phoneNumber")
        val smsPlugin = PluginCenter.getSmsPlugin()
        if (smsPlugin == null) {
            openSystemSmsSend(phoneNumber)
        } else {
            // No inner entry is added here, so only numbers already in the ContactsContact built
            // from mContact can match. With no match, nothing is sent.
            val contact = ContactsContact(mContact)
            for (inner in contact.innerContactInfo) {
                if (inner.mobile == phoneNumber) {
                    val contactItem = ContactItem(ContactsContact(mContact))
                    (contactItem.selectedMobile as HashSet<SelectContactItemResult>).add(inner)
                    SmsPluginHelper?.createSmsFromIM(requireActivity(), Arrays.asList(contactItem))
                    break
                }
            }
        }

    }

    private fun invokeSendEmail(email: String) {
        LogHelper.logPlain(TAG, "send email button click $email")
        // A mailto URI wrapped in a chooser. If the fragment has no activity, the click does
        // nothing.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        val context = activity
        if (context != null) {
            context.startActivity(Intent.createChooser(intent, getString(R.string.contact_profile_send_email)))
        }
    }

    private fun openSystemCall(phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        val call = Intent(Intent.ACTION_DIAL)
        call.data = Uri.parse("tel:$phoneNumber")
        startActivity(call)
    }

    private fun openSystemSmsSend(phoneNumber: String) {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber")))
    }

    fun isSelf(contact: Contact): Boolean {
        // TextUtils.equals treats two nulls as equal, so a null guid matches when the account is
        // also null.
        return TextUtils.equals(contact.guid, AppCache.getAccount())
    }

    val isConversationPluginLoaded: Boolean
        get() = PluginCenter.getConversationPlugin() != null

    protected fun fillData() {
        // uid equal to the current account shows the file-assistant card. If both uid and the
        // account are null, this branch is also taken.
        if (TextUtils.equals(this.uid, AppCache.getAccount())) {
            avatarImage.setImageResource(SpecialContactEnum.FILE_ASSISTANT.icon)
            nameText.text = SpecialContactEnum.FILE_ASSISTANT.getName()
            tv_title1.text = AppCache.getString(im.yixin.qiye.R.string.auto_gen_stringid761)
            tv_desc.text = SpecialContactEnum.FILE_ASSISTANT.getDesc()
            tv_btn.text = AppCache.getString(im.yixin.qiye.R.string.card_enter_im)
            tv_btn.setOnClickListener {
                v ->
                PluginCenter.getNimPlugin()?.startP2PSesstion(requireContext(), uid!!)
            }
        } else {
            tv_title1.text = AppCache.getString(im.yixin.qiye.R.string.auto_gen_stringid761)
            // The returned entry supplies the icon, name and description below.
            val contact =
                    SpecialContactEnum.getSpecialContactByUid(this.uid)

            avatarImage.setImageResource(contact.icon)
            nameText.text = contact.getName()
            tv_title1.text = AppCache.getString(im.yixin.qiye.R.string.auto_gen_stringid761)
            tv_desc.text = contact.getDesc()
            // Only the button label differs from the file-assistant branch; the click action is
            // the same P2P session.
            tv_btn.text = AppCache.getString(im.yixin.qiye.R.string.auto_gen_stringid760)
            tv_btn.setOnClickListener { v ->
                PluginCenter.getNimPlugin()?.startP2PSesstion(requireContext(), uid!!)
            }
        }
    }

    override fun onReceiveRemote(remote: Remote?) {
        // All other actions are ignored.
        when (remote?.action) {
            2009 -> {
                fillData()
            }
            else -> {}
        }
    }
}
