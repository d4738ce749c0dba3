/*
 * Shows a meeting's AI summary screen. The launcher packs the meeting id, start time and member
 * list into the intent, onCreate reads them back, and a two-page ViewPager2 hosts a summary
 * fragment and a records fragment built from those values. Swiping is turned off, so the user
 * cannot drag between pages. The member list is kept for other code to read but is not passed to
 * either fragment.
 */
package im.yixin.b.qiye.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.model.SipMeetingMemberState
import im.yixin.b.qiye.ui.frag.AiRecordsFragment
import im.yixin.b.qiye.ui.frag.AiSummaryFragment
import im.yixin.qiye.conversation.R

class AiSummaryActivity : TActionBarActivity() {
    lateinit var mViewPager: ViewPager2
    private var mtgId: String? = null
    private var startTime = 0L
    var memberList: ArrayList<*>? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_summary)
        // A missing start_time defaults to 0, and mtgId may be null; it is replaced by an empty
        // string when the fragments are built.
        mtgId = intent.getStringExtra("mtgId")
        startTime = intent.getLongExtra("start_time", 0)
        val list = intent.getSerializableExtra("member_list")
        // Only an ArrayList extra is kept; anything else leaves memberList null.
        if (list is ArrayList<*>) {
            this.memberList = list
        }
        initUI()
    }

    private fun initUI() {
        findViewById<Toolbar>(R.id.toolbar).let {
            it.setContentInsetsAbsolute(0, 0)
            it.setContentInsetStartWithNavigation(0)
            setSupportActionBar(it)
            setTitle(R.string.sip_meeting_ai_summary)
        }
        mViewPager = findViewById<ViewPager2>(R.id.view_pager).apply {
            adapter = PagerAdapter(this@AiSummaryActivity)
            // With only two pages, a limit of 2 keeps both pages created while offscreen.
            offscreenPageLimit = 2
            isUserInputEnabled = false
        }
    }

    inner class PagerAdapter(frgActivity: FragmentActivity) : FragmentStateAdapter(frgActivity) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Position 0 is the summary page, and position 1 is the records page, which also needs
            // the start time.
            return if (position == 0) {
                AiSummaryFragment.newInstance(mtgId ?: "")
            } else {
                AiRecordsFragment.newInstance(mtgId ?: "", startTime)
            }
        }
    }

    override fun onReceiveRemote(remote: Remote) {

    }

    companion object AiSummaryLauncher {
        fun start(ctx: Context, mtgId: String, startTime: Long, memberList: ArrayList<SipMeetingMemberState>) {
            val intent = Intent(ctx, AiSummaryActivity::class.java)
            intent.putExtra("mtgId", mtgId)
            intent.putExtra("member_list", memberList)
            intent.putExtra("start_time", startTime)
            ctx.startActivity(intent)
        }
    }
}
