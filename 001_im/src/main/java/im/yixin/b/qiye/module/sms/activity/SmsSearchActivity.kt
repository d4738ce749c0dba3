/*
 * Runs the SMS search screen: each edit of the search field calls performSearch, which finds
 * matching contacts in the contact cache, maps them to sessions, and queries the SMS table. It
 * drops non-group messages whose contact is blacklisted, then fills the people list and the SMS
 * list. Tapping a "more" link sets peopleExpanded or smsExpanded; while a flag is set, the other
 * section stays hidden and the back button shows. Back clears both flags, collapses both adapters
 * and reruns the search on the current text.
 */
package im.yixin.b.qiye.module.sms.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import blacklist.BlacklistManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText
import im.yixin.b.qiye.model.dao.SmsTableHelper
import im.yixin.b.qiye.module.sms.adapter.SearchPeopleAdapter
import im.yixin.b.qiye.module.sms.adapter.SearchSmsAdapter
import im.yixin.qiye.sms.R
import app.sms.cache.SmsContactCache
import app.sms.cache.SmsSessionCache
import im.yixin.b.qiye.common.ui.views.MyDividerDecoration
import app.ui.toast.ScreenUtil

/**
 * 短信搜索页面
 */
class SmsSearchActivity : TActionBarActivity() {

    private lateinit var cancelView: TextView
    private lateinit var peopleList: RecyclerView
    private lateinit var smsList: RecyclerView
    private lateinit var morePeopleView: TextView
    private lateinit var smsView: View
    private lateinit var moreSmsView: TextView
    private lateinit var peopleView: View
    private lateinit var searchView: ClearableEditText
    private lateinit var emptyView: View
    private lateinit var backView: View

    /**
     * Nullable but assigned in init, so calls to it use safe calls.
     */
    private var peopleAdapter: SearchPeopleAdapter? = null
    private var smsAdapter: SearchSmsAdapter? = null

    /**
     * Set only by the matching "more" click and cleared only by onBackClick; performSearch reads
     * both to decide which sections may appear.
     */
    private var peopleExpanded = false
    private var smsExpanded = false

    companion object {
        /**
         * 在[content]中查找关键字[kw]出现的位置
         *
         * @param content 文本
         * @param kw 关键字
         * @return 关键字出现位置的索引列表
         */
        fun findMatchIndices(content: String, kw: String): List<Int> {
            // Finds non-overlapping matches by recursing on the text after each match and shifting
            // the returned indices back. Example: "abab" with "ab" finds 0, recurses on "ab" which
            // gives [0], and 0+0+2 adds 2, returning [0, 2].
            val indices = mutableListOf<Int>()
            if (content.contains(kw)) {
                val idx = content.indexOf(kw)
                indices.add(idx)

                // Indices from the recursive call are relative to remain, hence the idx +
                // kw.length offset below.
                val remain = content.substring(idx + kw.length)
                findMatchIndices(remain, kw).forEach { i ->
                    indices.add(i + idx + kw.length)
                }
            }
            return indices
        }

        /**
         * 启动短信搜索页面
         *
         * @param context [Context]实例
         * @param intent [Intent]
         */
        fun start(context: Context, intent: Intent?) {
            (intent ?: Intent(context, SmsSearchActivity::class.java)).also { i ->
                if (i.component == null) {
                    i.component = ComponentName(context, SmsSearchActivity::class.java)
                }
                context.startActivity(i)
            }
        }
    }

    /**
     * Remote events are ignored on this screen.
     */
    override fun onReceiveRemote(remote: Remote?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        init()
    }

    /**
     * 初始化相关控件
     */
    private fun init() {
        // Must run first, since every lateinit view below is read right after.
        findViews()
        // Starts collapsed, with no back button and the search field given its 20dp left margin.
        setBackVisible(false)

        cancelView.setOnClickListener(this::onCancelClick)

        peopleList.layoutManager = LinearLayoutManager(this)
        peopleList.addItemDecoration(MyDividerDecoration(this, 1, true))
        peopleAdapter = SearchPeopleAdapter(this)
        peopleList.adapter = peopleAdapter

        smsList.layoutManager = LinearLayoutManager(this)
        smsAdapter = SearchSmsAdapter(this)
        smsList.adapter = smsAdapter

        morePeopleView.setOnClickListener(this::onMorePeopleClick)
        moreSmsView.setOnClickListener(this::onMoreSmsClick)

        showKeyboardDelayed(searchView)
        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit, including clearing the field, reruns the whole search.
            override fun afterTextChanged(s: Editable) {
                performSearch(s.toString())
            }
        })
    }

    /**
     * 取消按钮点击回调
     */
    private fun onCancelClick(v: View) {
        finish()
    }

    /**
     * “更多联系人”点击回调
     */
    private fun onMorePeopleClick(v: View) {
        // Once this is set, performSearch no longer fills the SMS section until back is pressed.
        peopleExpanded = true
        setBackVisible(true)

        morePeopleView.visibility = View.GONE
        smsView.visibility = View.GONE
        peopleAdapter?.setExpanded(true)
    }

    /**
     * “更多短信记录”点击回调
     */
    private fun onMoreSmsClick(v: View) {
        // Once this is set, performSearch no longer fills the people section until back is
        // pressed.
        smsExpanded = true
        setBackVisible(true)

        moreSmsView.visibility = View.GONE
        peopleView.visibility = View.GONE
        smsAdapter?.setExpanded(true)
    }

    /**
     * 搜索短信
     *
     * @param kw 关键字
     */
    private fun performSearch(kw: String) {
        // Everything is hidden first, so an empty keyword leaves all sections hidden and each
        // branch below re-shows only sections with results.
        peopleView.visibility = View.GONE
        smsView.visibility = View.GONE
        emptyView.visibility = View.GONE

        if (kw.isNotEmpty()) {
            val contacts = SmsContactCache.getInstance().searchContacts(kw)
            val sessions = SmsSessionCache.getInstance().getSessionsByContacts(contacts)

            // 过滤掉被拦截联系人的非群组短信
            val sms = SmsTableHelper.searchSms(kw).filter { m ->
                m.isGroup || !BlacklistManager.isBlocked(
                    SmsContactCache.getInstance().getContact(m.sessionId).userId
                )
            }
            // Example: 5 matching sessions with nothing expanded shows the people section with the
            // "more" link, since 5 > 3; after expanding, the link stays hidden.
            if (sessions.isNotEmpty() && !smsExpanded) {
                peopleView.visibility = View.VISIBLE
                peopleAdapter?.setData(sessions as MutableList, kw)
                morePeopleView.visibility = if (sessions.size > 3 && !peopleExpanded) View.VISIBLE else View.GONE
            }

            if (sms.isNotEmpty() && !peopleExpanded) {
                smsView.visibility = View.VISIBLE
                smsAdapter?.setData(sms as MutableList, kw)
                moreSmsView.visibility = if (sms.size > 3 && !smsExpanded) View.VISIBLE else View.GONE
            }

            // The empty view shows when the expanded section has no results, even if the hidden
            // section has some, or when nothing is expanded and both searches are empty.
            if ((peopleExpanded && sessions.isEmpty())
                || (smsExpanded && sms.isEmpty())
                || (!peopleExpanded && !smsExpanded && sessions.isEmpty() && sms.isEmpty())
            ) {
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置“返回”按钮的可见性
     *
     * @param visible “返回”按钮的可见性
     */
    private fun setBackVisible(visible: Boolean) {
        // The margin change assumes the search field sits in a LinearLayout; the cast fails
        // otherwise.
        if (visible) {
            backView.visibility = View.VISIBLE
            backView.setOnClickListener(this::onBackClick)
            // With the back button visible, the search field's left margin drops to zero.
            val lp = searchView.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(0, 0, 0, 0)
            searchView.layoutParams = lp
        }
        else {
            backView.visibility = View.GONE
            val lp = searchView.layoutParams as LinearLayout.LayoutParams
            // Without the back button, the search field gets a 20dp left margin instead.
            lp.setMargins(ScreenUtil.dpToPx(20f), 0, 0, 0)
            searchView.layoutParams = lp
        }
    }

    /**
     * “返回”按钮点击回调
     */
    private fun onBackClick(v: View) {
        // Both flags are cleared before searching again, so both sections can reappear.
        setBackVisible(false)
        peopleExpanded = false
        smsExpanded = false
        peopleAdapter?.setExpanded(false)
        smsAdapter?.setExpanded(false)

        // Rebuilds both lists for the text still in the field.
        performSearch(searchView.text.toString())
    }

    /**
     * 查找相关控件
     */
    private fun findViews() {
        cancelView = findViewById(R.id.tv_cancel)
        peopleList = findViewById(R.id.rv_people)
        smsList = findViewById(R.id.rv_sms)
        morePeopleView = findViewById(R.id.tv_more_people)
        smsView = findViewById(R.id.ll_sms_view)
        moreSmsView = findViewById(R.id.tv_more_sms)
        peopleView = findViewById(R.id.ll_people_view)
        searchView = findViewById(R.id.search_view)
        emptyView = findViewById(R.id.empty_view)
        backView = findViewById(R.id.iv_back)
    }
}
