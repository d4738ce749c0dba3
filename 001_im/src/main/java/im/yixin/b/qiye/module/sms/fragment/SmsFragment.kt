/*
 * Shows the SMS conversation list as a main tab, with a normal mode that opens, searches and
 * creates conversations and an edit mode for batch mark-read and delete. The list, the selection
 * and the edit flag live in the companion object, so the fragment and MyAdapter read the same
 * sessions, selectedSessions and editMode. refreshSessions reloads sessions from SmsSessionCache
 * and rebinds, and it is reached from the cache listener, from resume, from a return to this tab
 * and from a cache-change Remote. A batch action posts an HTTP request tagged "SmsFragment", and
 * onReceiveRemote handles the reply, updating the cache from the still-held selection before
 * setEditMode clears it.
 */
package im.yixin.b.qiye.module.sms.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import contactselect.ContactSelector
import app.dialog.DialogHelper
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.module.main.fragment.MainTabFragment
import im.yixin.qiye.module.main.guide.AnchorPosition
import im.yixin.qiye.module.main.guide.GuideFlags
import im.yixin.qiye.module.main.guide.GuideSequencer
import im.yixin.qiye.module.main.guide.GuideTipBuilder
import im.yixin.qiye.module.main.guide.HorizontalAlign
import im.yixin.qiye.module.main.guide.TriangleStyle
import im.yixin.qiye.module.selector.ContactSelectorUtils
import im.yixin.b.qiye.module.sms.activity.SmsSearchActivity
import im.yixin.b.qiye.module.sms.activity.SmsSessionActivity
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.SmsHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.trans.DeleteSessionTrans
import im.yixin.b.qiye.network.http.trans.MarkReadSessionTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.b.qiye.sip.view.NameAvatar
import im.yixin.qiye.R
import im.yixin.qiye.sms.R as SmsR
import app.sms.cache.SmsCacheManager
import app.sms.cache.SmsSessionCache
import app.sms.Conversation
import app.sms.SessionSnapshot
import sms.SmsSender
import toast.ToastUtils
import app.ui.toast.DateUtil2
import app.ui.toast.ScreenUtil

@SuppressLint("NotifyDataSetChanged")
class SmsFragment : MainTabFragment() {

    /**
     * State held in the companion outlives any one fragment view and is shared by every
     * SmsFragment instance and by MyAdapter, which reads it through getSessions and editMode.
     */
    companion object SessionSelector {
        /**
         * True while the batch-edit bar is shown; onBindViewHolder uses it to show check boxes and
         * to decide whether a row click selects the row or opens the conversation.
         */
        private var editMode = false
        /**
         * Target state for a bulk toggle: toggleSession copies it into each session when called
         * with selectAll = true.
         */
        private var selectAll = false
        private var sessions: List<Conversation>? = null
        /**
         * Kept in step with each Conversation's isSelected flag by toggleSession; the batch
         * actions and the counter read only this set.
         */
        private val selectedSessions = hashSetOf<Conversation>()

        fun getSessions(): List<Conversation>? {
            return sessions
        }

        /**
         * With selectAll false the flag flips, so an unselected row becomes selected and is added
         * to the set. With selectAll true the parameter shadows the property, so this.selectAll is
         * the companion value and the session is forced to it.
         */
        private fun toggleSession(session: Conversation, selectAll: Boolean = false) {
            session.isSelected = if (selectAll) this.selectAll else !session.isSelected
            if (session.isSelected) {
                // 已选择,则添加到选中列表里
                selectedSessions.add(session)
            } else {
                // 未选择,则从选中列表里移除
                selectedSessions.remove(session)
            }
        }
    }

    private var normalView: View? = null
    private var editView: View? = null
    private var selectAllView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: FrameLayout? = null
    private var adapter: MyAdapter? = null
    private var selectCountView: TextView? = null
    private var editActionView: View? = null

    /**
     * Replaces the shared list with a fresh one from the cache, rebinds all rows, then chooses
     * between the list and the empty view based on the new size.
     */
    private fun refreshSessions() {
        sessions = SmsSessionCache.getInstance().getSessionList()
        this.adapter?.notifyDataSetChanged()
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // Elvis binds tighter than <=, so a null list counts as size 0 and the empty view is
        // shown.
        val isShowEmptyView = sessions?.size ?: 0 <= 0
        this.recyclerView?.visibility = if (isShowEmptyView) View.GONE else View.VISIBLE
        this.emptyView?.visibility = if (isShowEmptyView) View.VISIBLE else View.GONE
    }

    /**
     * updateHiddenSessions reports whether the cache changed; only then is the list reloaded,
     * otherwise the rows are just rebound from the current list.
     */
    private fun refreshDataIfChanged() {
        val isChanged = SmsSessionCache.getInstance().updateHiddenSessions()
        if (isChanged) {
            refreshSessions()
        } else {
            this.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCurrent() {
        super.onCurrent()
        // 返回主界面需要判断一下是否需要更新获取数据
        refreshDataIfChanged()
    }

    override fun onResume() {
        super.onResume()
        refreshDataIfChanged()
    }

    override fun onInit() {
        // The listener reloads the list whenever the cache reports a refresh. The view lookups
        // below need onInit to run after the fragment view exists.
        SmsCacheManager.getInstance().registerListener(requireContext(), object : SmsCacheManager.SmsCacheListener {
            override fun onRefresh() {
                super.onRefresh()
                refreshSessions()
            }
        })
        this.normalView = view?.findViewById(R.id.rl_normal)
        this.editView = view?.findViewById(R.id.rl_edit)
        this.editActionView = view?.findViewById(R.id.ll_edit_action)
        this.selectCountView = view?.findViewById(R.id.tv_select_count)
        this.emptyView = view?.findViewById(R.id.fl_empty_view)
        this.recyclerView = view?.findViewById<RecyclerView?>(R.id.rv_sms)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter is also stored in the fragment field so other methods can rebind it, and
            // its callback keeps the selection counter in step with row clicks.
            adapter = MyAdapter(context, updateCallback = {
                updateSelectCount()
            }).apply {
                this@SmsFragment.adapter = this
            }
        }
        view?.findViewById<View?>(R.id.search)?.setOnClickListener(this::onSearchClick)
        view?.findViewById<View?>(R.id.edit_sms)?.setOnClickListener(this::onEditClick)
        view?.findViewById<View?>(R.id.create_sms)?.setOnClickListener(this::onCreateClick)
        view?.findViewById<View?>(R.id.tv_cancel)?.setOnClickListener(this::onCancelClick)
        // apply returns the TextView, or null, and also stores it for updateSelectCount to
        // relabel.
        view?.findViewById<TextView?>(R.id.tv_select_all)?.apply {
            setOnClickListener(this@SmsFragment::onSelectAllClick)
        }.also {
            this.selectAllView = it
        }
        view?.findViewById<View?>(R.id.tv_mark_read)?.setOnClickListener(this::onMarkReadClick)
        view?.findViewById<View?>(R.id.tv_delete)?.setOnClickListener(this::onDeleteClick)
        // Initial fill, so the list or the empty view is correct before any cache callback
        // arrives.
        refreshSessions()
    }

    override fun showGuide() {
        super.showGuide()
        // Without the create button there is no anchor, so no guide tip is shown.
        val navigation: View = view?.findViewById(R.id.create_sms) ?: return
        GuideSequencer.show(
            listOf(
                GuideTipBuilder()
                    .content(getString(R.string.sms_guide_content))
                    .anchor(navigation)
                    .bitMark(GuideFlags.bit2)
                    .offset(ScreenUtil.dpToPx(10f))
                    .triangleStyle(TriangleStyle.RIGHT_UP)
                    .horizontalAlign(HorizontalAlign.ALIGN_RIGHT)
                    .anchorPosition(AnchorPosition.ANCHOR_BOTTOM)
                    .build()
            )
        )
    }

    /**
     * Back first leaves edit mode and is consumed; it reaches the superclass only outside edit
     * mode.
     */
    override fun onBackPressed(): Boolean {
        if (editMode) {
            setEditMode(false)
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Guard for the batch actions: with nothing selected it shows a toast and returns false, so no
     * dialog or request follows.
     */
    private fun hasSelection(): Boolean {
        return if (selectedSessions.isEmpty()) {
            ToastUtils.showToast("请选择短信")
            false
        } else {
            true
        }
    }

    /**
     * Shows a loading dialog, then sends a single request covering every selected session. The
     * "SmsFragment" tag is what onReceiveRemote checks to pick out the reply, and the host
     * activity must be a TActionBarActivity or the cast throws.
     */
    private fun deleteOrMarkSessions(isDelete: Boolean) {
        DialogManager.showLoading(context)
        if (isDelete) {
            (activity as TActionBarActivity).addHttpTag(SmsHttpClient.deleteSessions(this.getSelectedSessionTypes()), "SmsFragment")
        } else {
            (activity as TActionBarActivity).addHttpTag(SmsHttpClient.markReadSessions(this.getSelectedSessionTypes()), "SmsFragment")
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // Only request code 100 is handled: the picked contacts' mobile numbers are passed to
        // SmsSender, and the !! means every collected item must carry a mobile.
        when (requestCode) {
            100 -> {
                val phoneNumbers = ContactSelector.collectSelectedMobiles(
                    ContactSelectorUtils.getResultItems()
                ).map { it.mobile!! }
                SmsSender.sendSms(requireContext(), phoneNumbers)
            }

            else -> {}
        }
    }

    /**
     * Joins each selected session's sessionIdSql with commas, so three sessions give "a,b,c" once
     * the trailing comma is removed; an empty set gives an empty string.
     */
    private fun buildSelectedIdsSql(): String {
        val sb = StringBuilder()
        selectedSessions.forEach {
            sb.append(it.sessionIdSql).append(",")
        }
        return sb.toString().removeSuffix(",")
    }

    /**
     * Converts each selected session into a SessionSnapshot for the HTTP request, in the hash
     * set's iteration order.
     */
    private fun getSelectedSessionTypes(): MutableList<SessionSnapshot> {
        val ids = arrayListOf<SessionSnapshot>()
        selectedSessions.forEach {
            ids.add(it.toTypeSession())
        }
        return ids
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding reuses them
     * through the getters.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: HeadImageView = view.findViewById(SmsR.id.iv_avatar)
        private val nameAvatar: NameAvatar = view.findViewById(SmsR.id.name_avatar)
        private val nameTelView: TextView = view.findViewById(SmsR.id.tv_name_tel)
        private val msgView: TextView = view.findViewById(SmsR.id.tv_msg)
        private val dateTimeView: TextView = view.findViewById(SmsR.id.tv_date_time)
        private val unreadCountView: TextView = view.findViewById(SmsR.id.tv_unread_count)
        private val checkBox: ImageView = view.findViewById(SmsR.id.check_box)

        fun getAvatar(): HeadImageView {
            return avatar
        }

        fun getNameAvatar(): NameAvatar {
            return nameAvatar
        }

        fun getNameTelView(): TextView {
            return nameTelView
        }

        fun getMsgView(): TextView {
            return msgView
        }

        fun getDateTimeView(): TextView {
            return dateTimeView
        }

        fun getUnreadCountView(): TextView {
            return unreadCountView
        }

        fun getCheckBox(): ImageView {
            return checkBox
        }
    }

    /**
     * Reads sessions and editMode from the companion instead of holding its own list, so callers
     * must call notifyDataSetChanged after changing either one.
     */
    class MyAdapter(private val context: Context, private val updateCallback: () -> Unit) :
        RecyclerView.Adapter<MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(context).inflate(SmsR.layout.sms_item, parent, false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return SessionSelector.getSessions()?.size ?: 0
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // The !! relies on sessions being non-null whenever rows are bound, which holds
            // because getItemCount returns 0 for a null list.
            val session = SessionSelector.getSessions()!![position]
            val contact = session.contact
            holder.getAvatar().visibility = View.VISIBLE
            holder.getNameAvatar().visibility = View.GONE
            // Group sessions get a default avatar keyed by the session id; for other sessions the
            // contact decides between the image and the name avatar.
            if (session.isGroup) {
                holder.getAvatar().setImageDrawable(null)
                holder.getAvatar().setDefaultAvatar(session.id)
            } else {
                contact.showAvatar(context, holder.getAvatar(), holder.getNameAvatar())
            }
            val contactName = if (contact.name.isEmpty()) "" else "${contact.name} "
            val phone = session.phone
            val memberCount = session.memberCount
            // A single member shows name and phone; otherwise the count is appended, so name "A",
            // phone "P" and 3 members give "A P等3人", and an empty name drops the leading part.
            val nameTel = if (memberCount == 1) "$contactName$phone" else "$contactName${phone}等${memberCount}人"
            holder.getNameTelView().text = nameTel
            val content = if (session.lastSms.exists) session.lastSms.content else ""
            holder.getMsgView().text = content
            holder.getDateTimeView().text = DateUtil2.formatChatTime(session.lastSms.sendTime, false, false)
            holder.getUnreadCountView().visibility = if (session.unreadCount > 0) View.VISIBLE else View.GONE
            // The badge is capped at 99, so 150 unread shows "99"; the badge is hidden when the
            // count is 0 or less.
            holder.getUnreadCountView().text = 99.coerceAtMost(session.unreadCount).toString()
            holder.getCheckBox().visibility = if (editMode) View.VISIBLE else View.GONE
            holder.getCheckBox().isSelected = session.isSelected
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    if (session.onTop) R.color.color_F6F6F6 else R.color.white
                )
            )
            // In edit mode a click toggles the selection and flips the check box in place instead
            // of rebinding the row; otherwise it opens the conversation with the session passed as
            // an extra.
            holder.itemView.setOnClickListener {
                if (editMode) {
                    toggleSession(session)
                    holder.getCheckBox().isSelected = !holder.getCheckBox().isSelected
                    updateCallback()
                } else {
                    SmsSessionActivity.LAUNCHER.launch(
                        holder.itemView.context, Intent().apply {
                            putExtra("session", session)
                        }
                    )
                }
            }
        }
    }

    /**
     * Requests the SMS configuration, refreshes the cache and fetches the list. Results come back
     * through the cache listener and Remote callbacks, not here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取短信配置
        FNHttpClient.getSmsConfig()
        SmsCacheManager.getInstance().refresh(false)
        // 获取短信列表
        SmsHttpClient.getSmsList()
    }

    private fun onSearchClick(view: View) {
        SmsSearchActivity.start(requireContext(), null)
    }

    private fun onEditClick(view: View) {
        // Edit mode is entered only when there is at least one session.
        if ((sessions?.size ?: 0) > 0) {
            setEditMode(true)
        }
    }

    private fun onCreateClick(view: View) {
        SmsSessionActivity.LAUNCHER.launch(
            requireContext(), null, true
        )
    }

    private fun onCancelClick(view: View) {
        setEditMode(false)
    }

    private fun onSelectAllClick(view: View) {
        // Selects every session when any is unselected and clears them all otherwise: 2 of 5
        // selected leads to all 5 selected, and 5 of 5 clears them. sessions must be non-null
        // here.
        selectAll = selectedSessions.size < sessions!!.size
        sessions?.forEach {
            toggleSession(it, true)
        }.also {
            adapter?.notifyDataSetChanged()
        }
        updateSelectCount()
    }

    private fun onMarkReadClick(view: View) {
        if (hasSelection()) {
            deleteOrMarkSessions(false)
        }
    }

    /**
     * Deletion asks for confirmation first, and only the OK button sends the request.
     */
    private fun onDeleteClick(view: View) {
        if (hasSelection()) {
            DialogHelper.buildConfirmDialog(
                context, "删除短信", "是否确定要删除所选的短信？", "确定", "取消",
                false, object : DialogHelper.DialogCallback {
                    override fun doOkAction() {
                        deleteOrMarkSessions(true)
                    }

                    override fun doCancelAction() {}
                }).show()
        }
    }

    /**
     * Clears every session's flag through toggleSession with selectAll false and empties the set
     * before switching, so either mode starts with no selection. normalView and editView must
     * already be found, because the tab bar and the action bar copy their visibility.
     */
    private fun setEditMode(edit: Boolean) {
        selectAll = false
        sessions?.forEach {
            toggleSession(it, true)
        }
        selectedSessions.clear()
        updateSelectCount()

        editMode = edit
        this.normalView?.visibility = if (edit) View.GONE else View.VISIBLE
        this.tabs.visibility = normalView!!.visibility
        this.editView?.visibility = if (editMode) View.VISIBLE else View.GONE
        this.editActionView?.visibility = editView!!.visibility
        adapter?.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectCount() {
        // When the counts match, the button offers to clear the selection. An empty list with no
        // selection gives 0 equals 0 and also shows the clear label, while a null list never
        // matches.
        this.selectCountView?.text = "已选${selectedSessions.size}条"
        if (selectedSessions.size == sessions?.size) {
            this.selectAllView?.text = "取消全选"
        } else {
            this.selectAllView?.text = "全选"
        }
    }

    override fun onReceiveRemote(r: Remote?) {
        super.onReceiveRemote(r)
        when {
            // A Remote with what 3000 and action 3081 only triggers the hidden-session check and a
            // possible reload.
            r != null && r.what == 3000 -> {
                if (r.action == 3081) {
                    refreshDataIfChanged()
                }
            }

            // A Remote with what 2000 is cast to FNHttpsTrans, and replies whose tag is not
            // "SmsFragment" are dropped by returning early.
            r != null && r.what == 2000 -> {
                var trans = (r.body as FNHttpsTrans)
                if (trans.tag != "SmsFragment") return
                when (r.action) {
                    // Action 2273 is handled as the mark-read reply and 2274 as the delete reply,
                    // matching the casts. On success the cache is updated from selectedSessions
                    // before setEditMode clears that set, so this order must stay.
                    2273 -> {
                        DialogManager.dismissDialog()
                        trans = r.body as MarkReadSessionTrans
                        if (trans.isSuccess) {
                            SmsCacheManager.getInstance().markRead(buildSelectedIdsSql(), true)
                            setEditMode(false)
                        }
                    }

                    2274 -> {
                        DialogManager.dismissDialog()
                        trans = r.body as DeleteSessionTrans
                        if (trans.isSuccess) {
                            SmsCacheManager.getInstance().deleteSessions(buildSelectedIdsSql())
                            setEditMode(false)
                        }
                    }

                    else -> {}
                }
                // Every failed reply that passed the tag check shows a hint, including actions
                // other than 2273 and 2274, for which the loading dialog is not dismissed. After a
                // failure, edit mode and the selection are kept.
                if (!trans.isSuccess) {
                    HttpResHintUtils.showHint(context, trans, "提示")
                }
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
