/*
 * Shows the details of one SMS conversation, passed in the "session" extra and kept in the
 * companion's shared session field. A conversation with exactly one member gets a contact card;
 * any other count gets a five-column grid of at most 10 cells drawn by MyAdapter. The pin-to-top
 * switch and the clear action send HTTP requests tagged with this activity's name. Their results
 * come back through onReceiveRemote, which updates the SMS cache or undoes the change. Adding a
 * contact starts another screen with request code 100, and onActivityResult then reloads the cache
 * and redraws after a delay.
 */
package im.yixin.b.qiye.module.sms.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.DialogHelper
import app.dialog.DialogManager
import app.sms.Conversation
import app.sms.cache.SmsCacheManager
import app.sms.cache.SmsContactCache

import com.netease.service.TracePlugin
import com.netease.service.contact.ContactPluginHelper

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton
import im.yixin.b.qiye.model.common.SmsContact
import im.yixin.b.qiye.module.personal.AddPersonalContactActivity
import im.yixin.b.qiye.network.http.SmsHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.b.qiye.sip.view.NameAvatar
import im.yixin.qiye.sms.R

import app.ui.toast.ToastUtil

class SmsSessionDetailActivity : TActionBarActivity() {

    private lateinit var teamRecycler: RecyclerView
    private lateinit var personalFrame: FrameLayout
    private lateinit var switchButton: SwitchButton
    private lateinit var clearLayout: RelativeLayout

    private lateinit var tvName: TextView
    private lateinit var tvTel: TextView
    private lateinit var tvTelOnly: TextView

    private lateinit var ivToCard: ImageView
    private lateinit var tvAdd: TextView

    private lateinit var ivAvatar: HeadImageView
    private lateinit var nameAvatar: NameAvatar

    /**
     * The conversation this instance opened with. onResume writes it back into the shared
     * companion session, so another detail screen that replaced that field while this one was
     * hidden does not change what this one shows.
     */
    private var ownSession: Conversation? = null

    /**
     * Switches the one-member layout between two states. A valid contact shows name, phone and a
     * card button that opens the profile. Otherwise only the phone and an add button are shown.
     * Both branches set every view's visibility, so calling this again after a contact is added
     * changes the layout fully.
     */
    private fun refreshContactView() {
        val contact = session.contact
        contact.showAvatar(this, ivAvatar, nameAvatar)
        if (contact.valid) {
            tvName.visibility = View.VISIBLE
            tvTel.visibility = View.VISIBLE
            ivToCard.visibility = View.VISIBLE
            tvName.text = contact.name
            tvTel.text = session.phone
            ivToCard.setOnClickListener { openProfileFromSms(contact, it) }

            tvTelOnly.visibility = View.GONE
            tvAdd.visibility = View.GONE
        } else {
            tvName.visibility = View.GONE
            tvTel.visibility = View.GONE
            tvAdd.visibility = View.VISIBLE
            tvTelOnly.visibility = View.VISIBLE

            tvTelOnly.text = session.phone
            tvAdd.setOnClickListener { openAddContact(it) }

            ivToCard.visibility = View.GONE
        }
    }

    private fun openProfileFromSms(contact: SmsContact, v: View) {
        ContactPluginHelper.startProfileFromSms(this, contact)
    }

    private fun openAddContact(v: View) {
        // Kept in the companion so the delayed refresh knows which number to reload. Code 100 is
        // the request code that onActivityResult checks.
        selectedPhone = session.phone
        AddPersonalContactActivity.launchWithPhone(this, selectedPhone, 100)
    }

    /**
     * Reloads the cache entry for the number just added, then redraws whichever layout init chose:
     * the contact card for one member, otherwise the whole grid.
     */
    private fun refreshAfterContactAdded() {
        SmsContactCache.getInstance().loadContact(selectedPhone)
        if (session.memberCount == 1)
            refreshContactView()
        else
            teamRecycler.adapter?.notifyDataSetChanged()
    }

    private fun findViews() {
        teamRecycler = findViewById(R.id.rv_team)
        personalFrame = findViewById(R.id.fl_personal)
        switchButton = findViewById(R.id.switch_button)
        clearLayout = findViewById(R.id.rl_clear)
        tvName = findViewById(R.id.tv_name)
        tvTel = findViewById(R.id.tv_tel)
        tvTelOnly = findViewById(R.id.tv_tel_only)
        ivToCard = findViewById(R.id.iv_to_card)
        tvAdd = findViewById(R.id.tv_add)
        ivAvatar = findViewById(R.id.iv_avatar)
        nameAvatar = findViewById(R.id.name_avatar)
    }

    /**
     * Views are looked up before the intent is read because both layouts use them. A missing extra
     * finishes the activity and returns early. The title gets the member count only for groups;
     * for example, 3 members gives the suffix " (3)".
     */
    private fun init() {
        findViews()

        val s = intent.getSerializableExtra("session")
        if (s == null) {
            finish()
            return
        }
        session = s as Conversation
        ownSession = session
        title = "会话详情" + if (session.memberCount > 1) " (${session.memberCount})" else ""

        // Exactly one member shows the personal frame. Every other count shows the grid, whose
        // adapter reads the shared session.
        when (session.memberCount) {
            1 -> {
                personalFrame.visibility = View.VISIBLE
                refreshContactView()
            }
            else -> {
                teamRecycler.visibility = View.VISIBLE
                teamRecycler.layoutManager = GridLayoutManager(teamRecycler.context, 5)
                teamRecycler.adapter = MyAdapter(this)
            }
        }

        switchButton.setChecked(session.onTop)
        switchButton.setOnChangedListener { switchView, isOpened -> onTopChanged(switchView, isOpened) }

        clearLayout.setOnClickListener { showClearConfirm(it) }
    }

    /**
     * Sets the local flag before the request is sent. onReceiveRemote writes it to the cache on
     * success, or flips it and the switch back on failure. The tag string is how onReceiveRemote
     * recognises responses meant for this screen.
     */
    private fun onTopChanged(switchView: View, isOpened: Boolean) {
        session.onTop = isOpened
        val typeSession = session.toTypeSession()
        typeSession.setTop(isOpened)
        addHttpTag(SmsHttpClient.setSessionOnTop(typeSession), "SmsSessionDetailActivity")
    }

    private fun showClearConfirm(v: View) {
        DialogHelper.createConfirmDialog(this,
                "确认清除短信记录",
                "是否确认清除短信记录？",
                "确认",
                "取消",
                false,
                object : DialogHelper.DialogCallback {
                    // The loading dialog stays open until the 2274 branch in onReceiveRemote
                    // dismisses it. The request carries only this conversation, as a one-item
                    // list.
                    override fun doOkAction() {
                        DialogManager.showLoading(this@SmsSessionDetailActivity)
                        val list = listOf(session.toTypeSession())
                        addHttpTag(SmsHttpClient.deleteSessions(list), "SmsSessionDetailActivity")
                    }

                    override fun doCancelAction() {
                    }
                }).show()
    }

    override fun getActivityTagName() = TracePlugin.SMS_DETAIL

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the add-contact screen, launched with code 100 by either layout,
        // triggers a refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Give the contact cache time to pick up the newly added contact
            Handler(Looper.getMainLooper()).postDelayed({
                refreshAfterContactAdded()
            }, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_session_detail)

        init()
    }

    /**
     * Only messages with what == 2000 are treated as HTTP results, and those without this
     * activity's tag are ignored. A failure in any action, including actions not listed in the
     * when, shows a server hint after the branch.
     */
    override fun onReceiveRemote(param: Remote?) {
        param?.apply {
            if (what == 2000) {
                val t = getBody() as FNHttpsTrans
                if (t.tag != "SmsSessionDetailActivity")
                    return
                when (action) {
                    2274 -> {
                        DialogManager.dismissDialog()
                        if (t.isSuccess) {
                            ToastUtil.showToast("短信记录清除成功")
                            // The conversation is removed from the local cache by its SQL id only
                            // after the server reports success.
                            SmsCacheManager.getInstance().deleteSession(session.sessionIdSql)
                        }
                    }
                    2275 -> {
                        if (t.isSuccess) {
                            // session.onTop was already set in onTopChanged, so the cache
                            // receives the value the switch was moved to.
                            SmsCacheManager.getInstance().setSessionOnTop(session.sessionIdSql, session.onTop)
                        } else {
                            // Rolls back the change made in onTopChanged. For example, if the
                            // switch was turned on and the request failed, onTop returns to false
                            // and the switch is unchecked.
                            session.onTop = !session.onTop
                            switchButton.setChecked(session.onTop)
                        }
                    }
                }
                if (!t.isSuccess) {
                    HttpResHintUtils.showHint(getContext(), t)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores this instance's conversation before redrawing, so the shared field matches this
        // screen again.
        ownSession?.let { session = it }
        // Redraws from the current cache on every return, for example after coming back from a
        // profile or add-contact screen.
        if (session.memberCount > 1)
            teamRecycler.adapter?.notifyDataSetChanged()
        else
            refreshContactView()
    }

    companion object {
        /**
         * Shared by all instances and by MyAdapter, which reads session directly instead of
         * holding a reference to a conversation. selectedPhone carries the number from the
         * add-contact launch to the delayed refresh.
         */
        private var selectedPhone = ""
        lateinit var session: Conversation

        /**
         * Reuses the caller's intent when one is given, so the caller can put the "session" extra
         * on it. This activity is filled in as the component only if none is set. The result goes
         * back to the caller under code.
         */
        fun start(c: Activity, intent: Intent?, code: Int) {
            (intent ?: Intent(c, SmsSessionDetailActivity::class.java)).apply {
                if (component == null)
                    component = ComponentName(c, SmsSessionDetailActivity::class.java)
                c.startActivityForResult(this, code)
            }
        }
    }

    /**
     * Builds the member grid from the companion session, so it shows whatever conversation that
     * field holds at bind time.
     */
    class MyAdapter(private val mContext: Context) : RecyclerView.Adapter<MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.session_team_detail_item, parent, false))
        }

        /**
         * Caps the grid at 10 cells: 4 members gives 4 cells, 25 members gives 10.
         */
        override fun getItemCount(): Int {
            return if (session.memberCount < 10)
                session.memberCount
            else
                10
        }

        private fun openReceiverList(v: View) {
            SmsReceiverListActivity.start(mContext, null)
        }

        private fun openContactProfile(contact: SmsContact, v: View) {
            ContactPluginHelper.startProfileFromSms(mContext, contact)
        }

        private fun addContactByPhone(realPhone: String, v: View) {
            selectedPhone = realPhone
            // The context is the activity that created the adapter, so the result with code 100
            // reaches its onActivityResult.
            AddPersonalContactActivity.launchWithPhone(mContext as FragmentActivity, selectedPhone, 100)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(h: MyViewHolder, position: Int) {
            // With more than 10 members the last cell opens the full receiver list
            if (session.memberCount > 10 && position == 9) {
                h.getNameTel().text = "查看全部"
                h.itemView.setOnClickListener { openReceiverList(it) }
            } else {
                // Each holder is reset to show the image avatar before showAvatar runs, because a
                // recycled holder may still hold the state of an earlier cell.
                val contact = session.getContact(position)
                h.getAvatar().visibility = View.VISIBLE
                h.getNameAvatar().visibility = View.GONE
                contact.showAvatar(mContext, h.getAvatar(), h.getNameAvatar())
                if (contact.valid) {
                    h.getNameTel().text = contact.name
                    h.itemView.setOnClickListener { openContactProfile(contact, it) }
                } else {
                    // p keeps the full number for adding the contact, while phone is shortened for
                    // display. For example, 13800001234 is shown as 1234, but the add screen
                    // receives all 11 digits.
                    val p = session.getPhone(position)
                    var phone = session.getPhone(position)
                    // Show only the last four digits of an 11-digit number
                    if (phone.length == 11) phone = phone.substring(7, 11)
                    h.getNameTel().text = phone
                    h.itemView.setOnClickListener { addContactByPhone(p, it) }
                }
            }
        }

    }

    /**
     * Looks up the three cell views once per inflated item, so binding does not search the view
     * tree again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: HeadImageView = itemView.findViewById(R.id.iv_avatar)
        private val nameAvatar: NameAvatar = itemView.findViewById(R.id.name_avatar)
        private val nameTel: TextView = itemView.findViewById(R.id.tv_name_tel)

        fun getAvatar() = avatar

        fun getNameAvatar() = nameAvatar

        fun getNameTel() = nameTel
    }
}
