/*
 * Runs one SMS conversation screen, either for an existing session from the intent or in a create
 * mode where the user picks receivers before sending. In create mode the receiver chips, phone
 * input and search list all edit the shared receivers list, and each edit calls refreshSession,
 * which matches the list against cached sessions to show their history. Sending, deleting and
 * marking read go out through SmsHttpClient tagged "SmsSessionActivity"; onReceiveRemote applies
 * replies to SmsCacheManager and the adapter. The companion object checks send permission before
 * opening the screen, and keeps that result in static state that every instance reads.
 */
package im.yixin.b.qiye.module.sms.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import blacklist.BlacklistCache
import blacklist.BlacklistManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.service.contact.ContactPluginHelper
import contactselect.ContactSelector
import app.dialog.DialogHelper
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.qiye.common.util.SoftKeyboardObserver
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.item.BaseContactItem
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.qiye.module.selector.ContactSelectorUtils
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory
import im.yixin.b.qiye.module.sms.adapter.CreateSmsReceiverAdapter
import im.yixin.b.qiye.module.sms.adapter.SearchContactAdapter
import im.yixin.b.qiye.module.sms.adapter.SmsSessionAdapter
import im.yixin.b.qiye.network.http.SmsHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.req.CreateSmsReq
import im.yixin.b.qiye.network.http.req.DeleteSmsReq
import im.yixin.b.qiye.network.http.req.SessionActionReq
import im.yixin.b.qiye.network.http.res.CreateSmsRes
import im.yixin.b.qiye.network.http.res.CreateSmsResNew
import im.yixin.b.qiye.network.http.res.SmsPermissionAndCountRes
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.sms.R
import audio.KeyboardUtils
import sms.SmsConfigStore
import sms.SmsSender
import app.log.LogHelper
import remote.RemoteListener
import app.sms.cache.SmsCacheManager.SmsCacheListener
import app.sms.cache.SmsCacheManager
import app.sms.cache.SmsContactCache
import app.sms.cache.SmsSessionCache
import app.sms.Conversation
import app.sms.Recipient
import app.sms.SessionSnapshot
import app.sms.SmsDraft
import app.sms.SmsMessage
import toast.ToastUtils
import app.ui.toast.ClipboardHelper
import app.ui.toast.ToastUtil
import java.lang.ref.WeakReference

/**
 * Screen code depends on init having run findViews first, because every view field is lateinit and
 * is only assigned there.
 */
class SmsSessionActivity : TActionBarActivity() {
    private lateinit var toolbarTitle: TextView
    private lateinit var backText: TextView
    private lateinit var backButton: View
    private lateinit var rightButton: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var contentEdit: EditText
    private lateinit var sendButton: TextView
    private lateinit var receiverEdit: EditText
    private lateinit var receiversView: RecyclerView
    private lateinit var addButton: FrameLayout
    private lateinit var createLayout: LinearLayout
    private lateinit var countText: TextView
    private lateinit var receiverNamesText: TextView
    private lateinit var searchContactView: RecyclerView
    private lateinit var inputCountText: TextView
    private lateinit var inputEmptyText: TextView

    /**
     * Null in create mode until refreshSession finds a cached session whose members equal the
     * receivers. In session mode it is set from the intent and is then used with !!.
     */
    private var session: Conversation? = null
    private var adapter: SmsSessionAdapter? = null
    /**
     * Also marks create mode. It is set to true in each branch of init that has no session, and it
     * changes focus handling, send enabling, and whether the activity finishes after a successful
     * send.
     */
    private var finishAfterSend: Boolean = false
    /**
     * The same list instance is handed to CreateSmsReceiverAdapter, so it must be changed in place
     * (add, remove, clear) and never reassigned.
     */
    private var receivers: MutableList<Recipient> = ArrayList()
    /**
     * Contact items shown as checked when a selector opens. removeSelectedByMobile keeps this list
     * in step when a receiver is deleted.
     */
    private val selectedItems = ArrayList<BaseContactItem>()
    private var receiverAdapter: CreateSmsReceiverAdapter? = null
    private var searchAdapter: SearchContactAdapter? = null
    /**
     * Set when the detail screen is opened, so that onResume rebuilds the toolbar title once on
     * return.
     */
    private var awaitingDetailResult: Boolean = false
    /**
     * Row of the last long-press action, read back when the invite selector (request 102) returns.
     */
    private var selectedPosition: Int = 0

    /**
     * Binds every lateinit view. init calls it again on each onNewIntent, which refreshes the
     * references before new listeners are attached.
     */
    fun findViews() {
        toolbarTitle = findViewById(R.id.toolbar_title)
        backText = findViewById(R.id.tv_back)
        backButton = findViewById(R.id.back_btn)
        rightButton = findViewById(R.id.right_btn)
        recyclerView = findViewById(R.id.recycler_view)
        sendButton = findViewById(R.id.tv_send)
        contentEdit = findViewById(R.id.et_content)
        inputEmptyText = findViewById(R.id.tv_input_empty)
        inputCountText = findViewById(R.id.tv_input_count)
        receiverNamesText = findViewById(R.id.tv_receiver_names)
        receiversView = findViewById(R.id.rv_receivers)
        receiverEdit = findViewById(R.id.et_receiver)
        addButton = findViewById(R.id.iv_add)
        createLayout = findViewById(R.id.ll_create)
        countText = findViewById(R.id.tv_count)
        searchContactView = findViewById(R.id.rv_search_contact)
    }

    /**
     * Wires all listeners and the message adapter, then picks a mode from the intent extras. With
     * neither "session" nor "session_id", it enters create mode from "forward_info", then
     * "im_receiver_info", then an empty form. Otherwise it loads the session and marks it read.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        findViews()
        // Touching the message list hides the keyboard and closes row popups. In create mode it
        // also turns any typed phone text into a receiver. It returns false so the list still
        // scrolls.
        recyclerView.setOnTouchListener { _, _ ->
            KeyboardUtils.hideKeyboard(this@SmsSessionActivity, contentEdit)
            adapter?.dismissPopups()
            if (finishAfterSend) {
                commitTypedReceiver()
            }
            receiverAdapter?.setDeleteMode(false)
            false
        }
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false))
        // The three callbacks handle row actions, resend of a message, and opening the status
        // detail with request code 103, which this screen never handles on return.
        adapter = SmsSessionAdapter(this, recyclerView, { position, actionType -> onItemAction(position, actionType) }, { _, sms -> addHttpTag(SmsHttpClient.resend(sms), "SmsSessionActivity") }, { _, sms ->
            val intent = Intent()
            intent.putExtra("session", session)
            intent.putExtra("sms", sms)
            SmsStatusDetailActivity.start(this@SmsSessionActivity, intent, 103)
        })
        recyclerView.setAdapter(adapter)
        backButton.setOnClickListener { onBackPressed() }
        // Only reacts when the content box holds focus. The second call passes false so the hint
        // and counter visibility are fixed without rewriting the counter text.
        SoftKeyboardObserver(this).setKeyboardListener { visible ->
            if (visible && contentEdit.hasFocus()) {
                adapter?.let {
                    it.scrollToBottom()
                    it.dismissPopups()
                }
            }
            if (visible && contentEdit.hasFocus()) {
                updateInputCount(contentEdit.getText(), false)
            }
        }
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                updateSendEnabled()
                updateInputCount(s, true)
            }
        })
        // Moving focus to the content box in create mode closes receiver editing and commits typed
        // text. The permission dialog appears only once a permission result exists and denies
        // sending. While permissionRes is null nothing is blocked.
        contentEdit.setOnFocusChangeListener { _, hasFocus ->
            if (finishAfterSend && hasFocus) {
                setEditMode(false)
                commitTypedReceiver()
                receiverAdapter?.setDeleteMode(false)
            }
            if (hasFocus && permissionRes != null && !permissionRes!!.hasSmsPermission) {
                showNoPermissionDialog(contentEdit.getContext())
            }
        }
        // With local SMS on, the box is not focusable (see the next statement), so a tap hands the
        // session's phones to SmsSender instead of typing here.
        contentEdit.setOnClickListener {
            if (SmsConfigStore.isLocalSmsEnabled && session != null) {
                SmsSender.sendSms(this@SmsSessionActivity, session!!.phoneList)
            }
        }
        contentEdit.isFocusable = !SmsConfigStore.isLocalSmsEnabled
        sendButton.isEnabled = false
        // Checks run in a fixed order and the first failure returns: single-receiver blacklist,
        // any blocked receiver uid, blocked session contact, permission, daily limit, then empty
        // content. Only after all of them is the button disabled and the request sent.
        sendButton.setOnClickListener {
            val conv = session
            if (receivers.size == 1) {
                val receiverPhone = receivers[0].phone
                val contact = SmsContactCache.getInstance().getContact(receiverPhone!!)
                if (BlacklistManager.isBlocked(contact.userId)) {
                    val receiver = receivers[0]
                    val receiverName = if (receiver.name.isNullOrEmpty()) receiver.phone else receiver.name
                    DialogHelper.createAlert(sendButton.getContext(), "黑名单提示", "您已将" + receiverName + "加入黑名单，需将其移出黑名单后才能发短信。", "好的", true, null).show()
                    return@setOnClickListener
                }
            }
            if (receivers.size > 0) {
                val receiverList = ArrayList<Recipient>()
                val nameList = StringBuilder()
                for (item in receivers) {
                    // Only receivers with a uid are checked here. Names are joined with "、" and
                    // the trailing separator is dropped, so "A、B、" becomes "A、B".
                    if (!TextUtils.isEmpty(item.uid) && ContactPluginHelper.blockedByMe(item.uid!!)) {
                        receiverList.add(item)
                        nameList.append(item.name).append("、")
                    }
                }
                if (receiverList.isNotEmpty()) {
                    if (nameList.length > 1) {
                        nameList.deleteCharAt(nameList.length - 1)
                    }
                    DialogHelper.createAlert(sendButton.getContext(), "黑名单提示", "您已将" + nameList.toString() + "加入黑名单，需将其移出黑名单后才能发短信。", "好的", true, null).show()
                    return@setOnClickListener
                }
            }
            if (conv != null) {
                val sessionContact = conv.contact
                // Only contact types 1 and 5 are checked. A missing userId is looked up as "0".
                if (sessionContact != null && (sessionContact.contactType == 1 || sessionContact.contactType == 5)) {
                    val blockId = if (sessionContact.userId != null) sessionContact.userId else "0"
                    if (BlacklistCache.isBlocked(blockId)) {
                        DialogHelper.createAlert(sendButton.getContext(), "黑名单提示", "您已将" + sessionContact.name + "加入黑名单，需将其移出黑名单后才能发短信。", "好的", true, null).show()
                        return@setOnClickListener
                    }
                }
            }
            if (permissionRes != null && !permissionRes!!.hasSmsPermission) {
                showNoPermissionDialog(sendButton.getContext())
                return@setOnClickListener
            }
            if (permissionRes != null && !permissionRes!!.getCanSendToady()) {
                showDailyLimitDialog()
                return@setOnClickListener
            }
            // A known session sends to its own phone list, and a group session also passes its id
            // as groupId. Without a session the receivers' phones are used with groupId 0.
            val receiverPhones: List<String>
            var groupId = 0
            if (conv != null) {
                receiverPhones = conv.phoneList
                if (conv.isGroup) {
                    groupId = conv.id.toInt()
                }
            } else {
                val phones = ArrayList<String>()
                for (item in receivers) {
                    phones.add(item.phone!!)
                }
                receiverPhones = phones
            }
            // Newlines and spaces are stripped before the emptiness test, so a message of only
            // those characters is refused. Tabs are not stripped.
            if (contentEdit.getText().toString().replace("\n", "").replace(" ", "").isEmpty()) {
                ToastUtil.showToast("不能发送空消息")
                return@setOnClickListener
            }
            // Disabled until the reply arrives. onReceiveRemote re-enables it for action 2276
            // whether or not that reply succeeded.
            sendButton.setEnabled(false)
            addHttpTag(SmsHttpClient.createSms(contentEdit.getText().toString(), receiverPhones, groupId), "SmsSessionActivity")
        }

        if (this.getIntent().getSerializableExtra("session") == null && this.getIntent().getStringExtra("session_id") == null) {
            if (this.getIntent().getSerializableExtra("forward_info") != null) {
                finishAfterSend = true
                setupReceiverViews()
                initFromForward()
            } else if (this.getIntent().getSerializableExtra("im_receiver_info") != null) {
                finishAfterSend = true
                setupReceiverViews()
                initFromReceiverInfo()
            } else {
                finishAfterSend = true
                setupReceiverViews()
                setEditMode(true)
                showKeyboardDelayed(receiverEdit)
            }
        } else {
            loadSessionFromIntent()
            markRead()
        }
    }

    /**
     * Action type 0 opens the invite selector (request 102) only when both permission and the
     * daily quota allow it. Type 1 copies the text. Type 2 deletes the message.
     */
    private fun onItemAction(position: Int, actionType: Int) {
        selectedPosition = position
        val sms = adapter!!.smsAt(position)
        if (actionType == 0) {
            if (permissionRes != null && permissionRes!!.hasSmsPermission) {
                if (permissionRes != null && permissionRes!!.getCanSendToady()) {
                    ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createSmsInviteSelector(selectedItems), 102)
                } else {
                    showDailyLimitDialog()
                }
            } else {
                showNoPermissionDialog(getContext())
            }
        } else if (actionType == 1) {
            ClipboardHelper.copyToClipboard(this, sms.content)
            ToastUtil.showToast(this, "复制成功")
        } else if (actionType == 2) {
            // Group messages are deleted as a whole batch through a snapshot of session id and
            // batch id. Other messages are deleted by their own smsId.
            if (sms.isGroup) {
                val snapshot = SessionSnapshot()
                snapshot.targetType = 2
                snapshot.targetId = sms.sessionId
                snapshot.batchId = sms.batchId
                addHttpTag(SmsHttpClient.deleteBatchSms(listOf(snapshot)), "SmsSessionActivity")
            } else {
                addHttpTag(SmsHttpClient.deleteSms(listOf(sms.smsId)), "SmsSessionActivity")
            }
        }
    }

    /**
     * Needs a non-null session, so it is called only after loadSessionFromIntent.
     */
    private fun markRead() {
        addHttpTag(SmsHttpClient.markReadSessions(listOf(session!!.toTypeSession())), "SmsSessionActivity")
    }

    /**
     * Recomputes everything that depends on receivers: the cap of 200 on adding, send enabling,
     * the names text and the matching session. A cached session matches when its memberCount
     * equals the receiver count and either its id equals the single phone, or its ">"-separated
     * groupMembers contain every receiver phone. For example, receivers P and Q match a session of
     * 2 members with groupMembers "P>Q".
     */
    private fun refreshSession() {
        // Cleared first so that a receiver list with no match leaves no stale session to send
        // into.
        session = null
        val sessionAdapter = adapter
        val canAddReceiver = receivers.size < 200
        addButton.setEnabled(canAddReceiver)
        receiverEdit.setEnabled(canAddReceiver)
        updateSendEnabled()
        refreshReceiverText()
        for (conv in SmsSessionCache.getInstance().getSessionList()) {
            if (conv.memberCount != receivers.size) continue
            if (receivers.size == 1) {
                val phone = receivers[0].phone
                if (phone == conv.id) {
                    session = conv
                    break
                }
                continue
            }
            val members = conv.groupMembers.split(">")
            var match = true
            for (item in receivers) {
                if (!members.contains(item.phone)) {
                    match = false
                    break
                }
            }
            if (match) {
                session = conv
                break
            }
        }
        if (session != null) {
            loadMessages(session!!)
        } else {
            sessionAdapter?.clear()
        }
    }

    /**
     * The cached list is reversed before display. A missing or empty list clears the adapter
     * instead of passing data.
     */
    private fun loadMessages(conv: Conversation) {
        val sessionAdapter = adapter
        val messages = SmsCacheManager.getOrCreate().getSmsList(conv)?.reversed()
        if (messages == null || messages.isEmpty()) {
            sessionAdapter?.clear()
        } else {
            sessionAdapter?.setData(messages as MutableList<SmsMessage>)
        }
    }

    /**
     * Builds the create-mode receiver UI. The chip list starts hidden and is shown by setEditMode.
     * Tapping the names text enters editing, and the add button opens the selector with request
     * 101, pre-checked from selectedItems.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupReceiverViews() {
        toolbarTitle.setText("短信")
        createLayout.setVisibility(View.VISIBLE)
        receiverNamesText.setOnClickListener {
            setEditMode(true)
            showKeyboardDelayed(receiverEdit)
        }
        addButton.setOnClickListener { v ->
            ContactSelectorFactory.startSelector(v.getContext(), ContactSelectorFactory.createSmsInviteSelector(selectedItems), 101)
        }
        receiversView.setVisibility(View.GONE)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setJustifyContent(0)
        layoutManager.setAlignItems(0)
        receiversView.setLayoutManager(layoutManager)
        // The chip adapter's delete callback passes a phone. Only the selectedItems entry is
        // removed here, so the adapter is relied on to have already taken it out of receivers.
        receiverAdapter = CreateSmsReceiverAdapter(this, receivers) { phone ->
            removeSelectedByMobile(phone)
            refreshSession()
        }
        receiversView.setAdapter(receiverAdapter)
        searchContactView.setLayoutManager(LinearLayoutManager(this))
        // Picking a search result clears the query, adds the contact as a receiver (duplicates by
        // phone are ignored), and records a matching contact item so the selector shows it
        // checked.
        searchAdapter = SearchContactAdapter(this) { item ->
            receiverEdit.setText("")
            val recipient = Recipient()
            recipient.name = item.name
            recipient.phone = item.phone
            recipient.type = item.type
            recipient.uid = item.id
            addReceiver(recipient)
            val contactItem = ContactSelector.buildContactItemFromSmall4SelectFilter(item)
            if (contactItem != null) {
                selectedItems.add(contactItem)
            }
            refreshSession()
        }
        searchContactView.setAdapter(searchAdapter)
        receiverEdit.setVisibility(View.GONE)
        receiverEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each change clears the results and queries by number. At most 30 results are shown,
            // since slice(0..29) keeps indexes 0 through 29.
            override fun afterTextChanged(s: Editable?) {
                searchAdapter?.clear()
                if (s != null && s.length > 0) {
                    val queryResult = ContactPluginHelper.queryIContactByNum(s.toString())
                    if (queryResult.size > 30) {
                        searchAdapter?.setData(queryResult.slice(0..29))
                    } else {
                        searchAdapter?.setData(queryResult)
                    }
                }
            }
        })
        // The listener returns false, so the default editor action still runs after the typed
        // phone is committed.
        receiverEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 6) commitTypedReceiver()
            false
        }
        receiverEdit.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Backspace on an empty receiver input removes the last receiver. It then consumes
                // the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && receiverEdit.getText().length == 0 && receivers.size > 0) {
                    val deleted = receivers.removeAt(receivers.lastIndex)
                    removeSelectedByMobile(deleted.phone!!)
                    refreshSession()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Empty text shows the empty hint. Otherwise the counter shows characters and segments, but
     * the counter text changes only when update is true.
     */
    private fun updateInputCount(s: Editable, update: Boolean) {
        if (s.length == 0) {
            inputEmptyText.setVisibility(View.VISIBLE)
            inputCountText.setVisibility(View.GONE)
        } else {
            inputEmptyText.setVisibility(View.GONE)
            inputCountText.setVisibility(View.VISIBLE)
            if (update) {
                inputCountText.setText(s.length.toString() + "字/计" + countSmsSegments(s) + "条")
            }
        }
    }

    fun containsChinese(str: String): Boolean {
        for (c in str.toCharArray()) {
            if (isChineseChar(c)) {
                return true
            }
        }
        return false
    }

    /**
     * Only the three listed CJK ideograph blocks count, so Chinese punctuation alone keeps a
     * message on the 140/134 limits.
     */
    fun isChineseChar(c: Char): Boolean {
        val ub = Character.UnicodeBlock.of(c)
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
    }

    /**
     * Text with any Chinese ideograph uses 70 characters for one message and 67 per part beyond
     * that. Other text uses 140 and 134. Parts are the length divided by the part size, rounded
     * up: 141 plain characters give 141/134 = 1 remainder 7, so 2, and 100 Chinese characters give
     * 1 remainder 33, so 2.
     */
    fun countSmsSegments(message: Editable): Int {
        val isUnicode = containsChinese(message.toString())
        var segments: Int
        if (!isUnicode) {
            segments = if (message.length <= 140) 1 else {
                val count = message.length / 134
                if (message.length % 134 == 0) count else count + 1
            }
        } else {
            segments = if (message.length <= 70) 1 else {
                val count = message.length / 67
                if (message.length % 67 == 0) count else count + 1
            }
        }
        return segments
    }

    /**
     * Refreshes the chip list too, and shows each receiver by name, or by phone when the name is
     * empty, each followed by a space.
     */
    private fun refreshReceiverText() {
        receiverAdapter?.notifyDataSetChanged()
        var text = ""
        for (receiver in receivers) {
            text += (if (receiver.name.isNullOrEmpty()) receiver.phone else receiver.name) + ' '
        }
        receiverNamesText.setText(text)
        countText.setText(receivers.size.toString() + "人")
    }

    /**
     * Editing shows the chips and the phone input. Otherwise it shows the names text, plus the
     * count only when there is at least one receiver.
     */
    private fun setEditMode(editing: Boolean) {
        refreshReceiverText()
        receiverNamesText.setVisibility(if (editing) View.GONE else View.VISIBLE)
        countText.setVisibility(if (!editing && !receivers.isEmpty()) View.VISIBLE else View.GONE)
        receiversView.setVisibility(if (editing) View.VISIBLE else View.GONE)
        receiverEdit.setVisibility(receiversView.getVisibility())
    }

    /**
     * Needs text in the content box and, in create mode, at least one receiver. A known session
     * needs only text.
     */
    private fun updateSendEnabled() {
        val length = contentEdit.getText().toString().length
        sendButton.isEnabled = length > 0 && (!finishAfterSend || receivers.isNotEmpty())
    }

    /**
     * Receivers are copied before refreshSession so that the session lookup sees them. The content
     * is set last, and its text watcher then enables send with the receivers already in place.
     */
    private fun initFromForward() {
        val draft = this.getIntent().getSerializableExtra("forward_info") as SmsDraft
        val draftReceivers = draft.receivers
        if (draftReceivers != null) {
            for (src in draftReceivers) {
                val recipient = Recipient()
                recipient.phone = src.phone
                recipient.name = src.name
                recipient.type = src.type
                recipient.uid = src.uid
                receivers.add(recipient)
            }
        }
        refreshSession()
        contentEdit.setText(draft.content)
    }

    /**
     * Also seeds selectedItems from the draft's contact items so that the selector opens
     * pre-checked and chip deletion can find them. receiverItems must be present.
     */
    private fun initFromReceiverInfo() {
        val draft = this.getIntent().getSerializableExtra("im_receiver_info") as SmsDraft
        val draftReceivers = draft.receivers
        if (draftReceivers != null) {
            for (src in draftReceivers) {
                val recipient = Recipient()
                recipient.phone = src.phone
                recipient.name = src.name
                recipient.type = src.type
                recipient.uid = src.uid
                receivers.add(recipient)
            }
        }
        selectedItems.addAll(draft.receiverItems!!)
        refreshSession()
    }

    /**
     * A serialized session in the intent wins over a lookup by "session_id" in SmsSessionCache.
     * The back label shows the unread count only when it is non-zero.
     */
    private fun loadSessionFromIntent() {
        createLayout.setVisibility(View.GONE)
        session = (if (this.getIntent().getSerializableExtra("session") != null) this.getIntent().getSerializableExtra("session") as Conversation else SmsSessionCache.getInstance().getSession(this.getIntent().getStringExtra("session_id")!!))
        val unreadCount = SmsSessionCache.getInstance().getUnreadCount(session!!)
        backText.setText("短信" + (if (unreadCount == 0) "" else " ($unreadCount)"))
        var title: String
        var count: String
        val contact = session!!.contact
        // The title falls back to the phone when the name is empty, and adds the member count for
        // groups. onResume repeats this after the detail screen.
        title = if (contact.name.isEmpty()) contact.phone else contact.name
        count = ""
        if (session!!.memberCount > 1) {
            count = "等" + session!!.memberCount + "人"
        }
        toolbarTitle.setText(title + count)
        rightButton.setVisibility(View.VISIBLE)
        rightButton.setOnClickListener {
            awaitingDetailResult = true
            val args = Intent()
            args.putExtra("session", session)
            SmsSessionDetailActivity.start(this, args, 100)
        }
        // Registered under this activity. onNewIntent unregisters before init registers again, and
        // onDestroy unregisters. Updates for other session keys are ignored.
        SmsCacheManager.getOrCreate().registerListener(this, object : SmsCacheListener {
            override fun onSessionsChanged(sessionKeys: List<String>) {
                super.onSessionsChanged(sessionKeys)
                if (sessionKeys.contains(session!!.idAsKey)) {
                    loadMessages(session!!)
                }
            }

            override fun onTopChanged(sessionId: String, onTop: Boolean) {
                super.onTopChanged(sessionId, onTop)
                if (sessionId == session!!.idAsKey) {
                    session!!.onTop = onTop
                }
            }
        })
        loadMessages(session!!)
        // When "sms_id" is given, the matching row is scrolled to and marked for animation. This
        // has to follow loadMessages, because it searches the adapter's data.
        val smsId = this.getIntent().getIntExtra("sms_id", -1)
        if (smsId != -1) {
            val messages = adapter!!.getData()
            for (i in messages.indices) {
                if (smsId == messages[i].smsId) {
                    adapter?.animatePosition = i
                    recyclerView.scrollToPosition(i)
                    break
                }
            }
        }
    }

    /**
     * Every selected item is scanned and the break only leaves the inner loop, so the last item
     * with a matching mobile is removed. At most one item goes per call. Each item is cast to
     * ContactItem.
     */
    private fun removeSelectedByMobile(mobile: String) {
        var index = -1
        for ((i, item) in selectedItems.withIndex()) {
            val phones = (item as ContactItem).getSelectedMobile()
            for (selectedItem in phones) {
                if (selectedItem.mobile == mobile) {
                    index = i
                    break
                }
            }
        }
        if (index >= 0 && index < selectedItems.size) {
            selectedItems.removeAt(index)
        }
    }

    /**
     * Ignores a null or empty phone and any phone already present, so receivers stay unique by
     * phone.
     */
    private fun addReceiver(recipient: Recipient) {
        if (!recipient.phone.isNullOrEmpty()) {
            var exists = false
            for (item in receivers) {
                if (item.phone == recipient.phone) {
                    exists = true
                    break
                }
            }
            if (!exists) {
                receivers.add(recipient)
            }
        }
    }

    /**
     * The typed text is taken as a phone exactly as entered, with no format check.
     */
    private fun commitTypedReceiver() {
        val typedPhone = receiverEdit.getText().toString()
        if (typedPhone.length > 0) {
            val recipient = Recipient()
            recipient.phone = typedPhone
            addReceiver(recipient)
            receiverEdit.setText("")
            refreshSession()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_session)
        init()
    }

    /**
     * Resets mode and receiver state and drops the cache listener before init rebinds views,
     * rebuilds the adapter and picks the mode from the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        finishAfterSend = false
        receivers.clear()
        selectedItems.clear()
        SmsCacheManager.getOrCreate().unregisterListener(this)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        SmsCacheManager.getOrCreate().unregisterListener(this)
    }

    /**
     * Handles only replies with what 2000 whose tag is "SmsSessionActivity" or that ignore tags.
     * Successful replies update SmsCacheManager first and then the adapter. Failures show either
     * the server message (action 2276 with code 405) or a general hint.
     */
    override fun onReceiveRemote(remote: Remote?) {
        if (remote == null || remote.what != 2000) {
            return
        }
        val res = remote.body as FNHttpsTrans
        if (res.tag != "SmsSessionActivity" && !res.isIgnoreTag()) {
            return
        }
        if (remote.action == 2276) {
            sendButton.isEnabled = true
        }
        if (res.isSuccess) {
            when (remote.action) {
                2273 -> {
                    SmsCacheManager.getOrCreate().markRead(session!!.sessionIdSql)
                }

                // Only the first snapshot of the request is applied, matching onItemAction, which
                // sends one. The cache key is built from its targetId as a group key.
                2274 -> {
                    val deleteBatchSmsReq = res.getReqData() as SessionActionReq
                    val batches = deleteBatchSmsReq.list!!
                    val batch = batches[0]
                    val sessionKey: String = Conversation.quote(Conversation.toKey(batch.targetId, true))
                    val batchId = batch.batchId
                    SmsCacheManager.getOrCreate().deleteBatch(sessionKey, batchId)
                    adapter?.let {
                        it.removeByBatchId(batchId)
                        it.notifyDataSetChanged()
                    }
                }

                2276 -> {
                    // An empty or missing list returns early, leaving the input text in place.
                    // Otherwise the server messages update the cache, the input is cleared, and
                    // create mode finishes the activity.
                    val createSmsRes = res.getResData() as CreateSmsRes
                    if (createSmsRes.smsList == null || createSmsRes.smsList!!.isEmpty()) {
                        return
                    }
                    val messages: MutableList<SmsMessage> = ArrayList()
                    if (createSmsRes.smsList != null) {
                        for (server in createSmsRes.smsList!!) {
                            messages.add(server.toSms())
                        }
                    }
                    SmsCacheManager.getOrCreate().updateSmsList(messages)
                    SmsCacheManager.getOrCreate().updateSmsAndSessions(messages, false)
                    contentEdit.setText("")
                    if (finishAfterSend) {
                        finish()
                    } else {
                        // Only the first returned message is added to the list, with status 1, and
                        // only when it belongs to the session on screen.
                        val sessionKey = messages[0].sessionIdAsKey
                        val isSameSession = sessionKey == session?.idAsKey
                        if (isSameSession) {
                            val messageAdapter = adapter
                            if (messageAdapter != null) {
                                val sentMessage = messages[0]
                                sentMessage.status = 1
                                messageAdapter.addSms(sentMessage)
                            }
                        }
                    }
                }

                2277 -> {
                    // Only the first id of the request is removed from the cache and the adapter.
                    val deleteSmsReq = res.getReqData() as DeleteSmsReq
                    val smsIds = deleteSmsReq.smsIds!!
                    val smsId = smsIds[0]
                    SmsCacheManager.getOrCreate().deleteSms(smsId)
                    adapter?.let {
                        it.removeBySmsId(smsId)
                        it.notifyDataSetChanged()
                    }
                }

                91006 -> {
                    // The server here returns ids but no messages, so one local message is built
                    // per phone in the request from its content, sender phone, group id and batch
                    // id. The rest follows the path for action 2276.
                    val createSmsResNew = res.getResData() as CreateSmsResNew
                    val newMessages: MutableList<SmsMessage> = ArrayList()
                    val createSmsReqNew = res.getReqData() as CreateSmsReq
                    val phoneNumbers = createSmsReqNew.phoneNumbers
                    if (phoneNumbers != null) {
                        for (number in phoneNumbers) {
                            val insertSms = buildSms(number, createSmsReqNew.content, createSmsResNew.fromPhoneNumber, createSmsResNew.groupIdServer, createSmsResNew.batchIdServer)
                            newMessages.add(insertSms)
                            LogHelper.logPlain("TempSms", "insertSms " + insertSms.smsId)
                        }
                    }
                    SmsCacheManager.getOrCreate().updateSmsList(newMessages)
                    SmsCacheManager.getOrCreate().updateSmsAndSessions(newMessages, false)
                    contentEdit.setText("")
                    if (finishAfterSend) {
                        finish()
                    } else {
                        val sessionKey = newMessages[0].sessionIdAsKey
                        val isSameSession = sessionKey == session?.idAsKey
                        if (isSameSession) {
                            val messageAdapter = adapter
                            if (messageAdapter != null) {
                                val sentMessage = newMessages[0]
                                sentMessage.status = 1
                                messageAdapter.addSms(sentMessage)
                            }
                        }
                    }
                }
            }
        } else if (res.action == 2276 && res.resCode == 405) {
            DialogHelper.showMessage(getContext(), res.resMsg, null)
        } else {
            HttpResHintUtils.showHint(getContext(), res)
        }
    }

    /**
     * The smsId is derived from group id, batch id and receiver phone, so each phone of one send
     * gets its own id. Both times are the current time, and the message is marked as read.
     */
    fun buildSms(numbers: String, contentServer: String, fromPhoneNumber: String, groupIdServer: Int, batchIdServer: Int): SmsMessage {
        val sms = SmsMessage()
        sms.smsId = SmsMessage.createSmsId(groupIdServer, batchIdServer, numbers)
        sms.groupId = groupIdServer
        sms.batchId = batchIdServer
        sms.senderPhone = fromPhoneNumber
        sms.receiverPhone = numbers
        sms.content = contentServer
        sms.sendTime = System.currentTimeMillis()
        sms.updateTime = System.currentTimeMillis()
        sms.status = 1
        sms.state = 1
        sms.isRead = true
        return sms
    }

    /**
     * Relies on session being set, which holds because only the session-mode right button sets the
     * flag.
     */
    override fun onResume() {
        super.onResume()
        if (awaitingDetailResult) {
            awaitingDetailResult = false
            val contact = session!!.contact
            val title = if (contact.name.isEmpty()) contact.phone else contact.name
            val count = if (session!!.memberCount > 1) "等" + session!!.memberCount + "人" else ""
            toolbarTitle.setText(title + count)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 comes from the add button's selector and replaces selectedItems with its
        // result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                val intentDataList = ContactSelectorUtils.getResultItems()
                selectedItems.clear()
                selectedItems.addAll(intentDataList)
                val selectResults = ContactSelector.buildSelectResults(selectedItems)
                val toRemove: MutableList<Recipient> = ArrayList()
                // Receivers with type 0 are kept as they are. Others stay only if a result has the
                // same contact type and id. For example, with a typed phone of type 0 and a
                // contact u1, a result of only u2 keeps the phone, drops u1 and then adds u2.
                for (recipient in receivers) {
                    if (recipient.type != 0) {
                        var exists = false
                        for (result in selectResults) {
                            if (result.contactType == recipient.type && (result.id == recipient.uid)) {
                                exists = true
                                break
                            }
                        }
                        if (!exists) {
                            toRemove.add(recipient)
                        }
                    }
                }
                for (item in toRemove) {
                    receivers.remove(item)
                }
                // Each result's name is replaced by the contact name found for its uid when there
                // is one. addReceiver then skips phones already present.
                for (result in selectResults) {
                    val recipient = Recipient()
                    recipient.phone = result.mobile
                    recipient.name = result.name
                    recipient.type = result.contactType
                    recipient.uid = result.id
                    if (!TextUtils.isEmpty(result.id)) {
                        val contactName = ContactPluginHelper.getContactNameByUid(result.id!!)
                        if (!TextUtils.isEmpty(contactName)) {
                            recipient.name = contactName
                        }
                    }
                    addReceiver(recipient)
                }
                refreshSession()
            } else if (requestCode == 102) {
                val smallSMSContacts = ContactSelectorUtils.getResultItems()
                val entries = ContactSelector.buildSelectResults(smallSMSContacts)
                val content = adapter!!.smsAt(selectedPosition).content
                if (!SmsConfigStore.isLocalSmsEnabled) {
                    val targets: MutableList<Recipient> = ArrayList()
                    for (item in entries) {
                        val recipient = Recipient()
                        recipient.phone = item.mobile
                        recipient.name = item.name
                        recipient.type = item.contactType
                        recipient.uid = item.id
                        targets.add(recipient)
                    }
                    val inviteIntent = Intent()
                    val draft = SmsDraft()
                    draft.receivers = targets
                    draft.content = content
                    inviteIntent.putExtra("forward_info", draft)
                    launch(getContext(), inviteIntent, checkPermission = false)
                } else {
                    val phones: MutableList<String> = ArrayList()
                    for (item in entries) {
                        phones.add(item.mobile!!)
                    }
                    SmsSender.sendSms(this, phones, content)
                }
            }
        }
    }

    /**
     * Static state shared by every instance. permissionRes is the last successful permission
     * result and is read by instance checks. createContext and pendingIntent hold a deferred
     * create launch until that result arrives.
     */
    companion object LAUNCHER {
        private var createContext: WeakReference<Context>? = null
        private var pendingIntent: Intent? = null
        private var permissionRes: SmsPermissionAndCountRes? = null
        private var permissionReceiver: RemoteListener? = null

        /**
         * The block alert for AppCache state 2 stops every launch. With isCreateSms the start is
         * deferred: the context is kept weakly, the intent is stored and a loading dialog is
         * shown, so checkPermission must stay true or the screen never opens. Otherwise the intent
         * gets this activity as its component when it has none, and starts at once.
         */
        fun launch(context: Context, intent: Intent?, isCreateSms: Boolean = false, checkPermission: Boolean = true) {
            if (AppCache.getItState() == 2) {
                DialogHelper.createAlert(context, "您的号码己停机", "您暂时无法使用通话、短信等通讯功能", null, true, null).show()
                return
            }
            var i = intent
            if (isCreateSms) {
                createContext = WeakReference(context)
                pendingIntent = intent
                DialogManager.showLoading(context)
            } else {
                if (i == null) {
                    i = Intent(context, SmsSessionActivity::class.java)
                } else if (i.component == null) {
                    i.component = ComponentName(context, SmsSessionActivity::class.java)
                }
                context.startActivity(i)
            }
            // A new receiver is bound for each check and replaced in LAUNCHER.permissionReceiver.
            // onPermissionResult unbinds it when the reply arrives.
            if (checkPermission) {
                val permissionReceiver = PermissionReceiver()
                permissionReceiver.bind(true)
                LAUNCHER.permissionReceiver = permissionReceiver
                SmsHttpClient.checkPermissionAndCount()
            }
        }

        fun start(context: Context, intent: Intent?) {
            launch(context, intent)
        }

        /**
         * Turns selected contact items into recipients, keeps the items themselves in the draft,
         * and starts a deferred create launch.
         */
        fun launchWithReceivers(context: Context, receiverItems: Any) {
            val contactItems = receiverItems as List<BaseContactItem>
            val selectResults = ContactSelector.buildSelectResults(contactItems)
            val receivers: MutableList<Recipient> = mutableListOf()
            for (item in selectResults) {
                val recipient = Recipient()
                recipient.phone = item.mobile
                recipient.name = item.name
                recipient.type = item.contactType
                recipient.uid = item.id
                receivers.add(recipient)
            }
            val intent = Intent()
            val draft = SmsDraft()
            draft.receivers = receivers
            draft.receiverItems = contactItems
            intent.putExtra("im_receiver_info", draft)
            launch(context, intent, true)
        }

        /**
         * Reacts only to action 2328. It unbinds the receiver and closes the loading dialog, and
         * on success stores permissionRes even when no create launch is waiting. A waiting launch
         * then goes to the selector (request 100) when local SMS is on, to the stored intent with
         * no further check when today's quota allows, or to the limit toast. Without permission it
         * shows the no-permission dialog.
         */
        fun onPermissionResult(remote: Remote?) {
            if (remote != null && remote.what == 2000) {
                if (remote.action == 2328) {
                    permissionReceiver?.bind(false)
                    val res = remote.body as FNHttpsTrans
                    DialogManager.dismissDialog()
                    if (res.isSuccess) {
                        permissionRes = res.resData as SmsPermissionAndCountRes
                        if (createContext?.get() != null) {
                            if (permissionRes!!.hasSmsPermission) {
                                if (SmsConfigStore.isLocalSmsEnabled) {
                                    ContactSelectorFactory.startSelector(createContext!!.get(), ContactSelectorFactory.createSmsInviteSelector(emptyList()), 100)
                                } else if (permissionRes!!.getCanSendToady()) {
                                    val fillReceiverIntent = pendingIntent
                                    if (fillReceiverIntent != null && fillReceiverIntent.hasExtra("im_receiver_info")) {
                                        val receiveDraft = fillReceiverIntent.getSerializableExtra("im_receiver_info") as SmsDraft
                                    }
                                    launch(createContext!!.get()!!, pendingIntent, false, false)
                                } else {
                                    showDailyLimitDialog()
                                }
                            } else {
                                showNoPermissionDialog(createContext!!.get()!!)
                            }
                            // Cleared only on success with a live context, so a failed reply shows
                            // a hint and leaves the deferred launch stored.
                            createContext = null
                            pendingIntent = null
                        }
                    } else if (createContext?.get() != null) {
                        HttpResHintUtils.showHint(createContext!!.get(), res)
                    }
                }
            }
        }

        private fun showNoPermissionDialog(context: Context) {
            DialogHelper.createAlert(context, "无法发送短信", "您暂无发送短信权限，无法使用此功能，如有疑问，请联系单位管理员", "知道了", false, null).show()
        }

        private fun showDailyLimitDialog() {
            ToastUtils.showToast("今天短信发送量已达上限哦～")
        }

        /**
         * Forwards every received remote to onPermissionResult, which filters by what and action.
         */
        class PermissionReceiver : RemoteListener() {
            override fun onReceive(remote: Remote) {
                SmsSessionActivity.onPermissionResult(remote)
            }
        }
    }
}
