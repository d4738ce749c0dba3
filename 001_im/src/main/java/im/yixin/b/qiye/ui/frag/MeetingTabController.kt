/*
 * Keeps a two-tab header, summary and records, in step with a ViewPager2. updateTabs finds the tab
 * views inside containerView, wires their clicks to move the pager to page 0 or 1, and marks the
 * selected tab with the highlight color and its visible indicator. Both containerView and pager
 * must be set, through the two-argument constructor or directly, before updateTabs runs or a tab
 * is clicked.
 */
package im.yixin.b.qiye.ui.frag

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import im.yixin.qiye.conversation.R

class MeetingTabController {

    lateinit var containerView: View

    lateinit var pager: ViewPager2

    private lateinit var mTabSummary: TextView

    private lateinit var mTabRecords: TextView

    private lateinit var mTabSummaryIndicator: View

    private lateinit var mTabRecordsIndicator: View

    /**
     * Leaves containerView and pager unset; reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    constructor()

    constructor(
        containerView: View,
        pager: ViewPager2
    ) {
        this.containerView = containerView
        this.pager = pager
    }


    /**
     * 按钮 切换
     */
    private fun onSummaryClick(v: View?) {
        // Jumps without smooth scrolling; the tab styling only changes when updateTabs is called
        // again.
        pager.setCurrentItem(0, false)
    }

    private fun onRecordsClick(v: View?) {
        pager.setCurrentItem(1, false)
    }

    /**
     * Looks up the views and sets the click listeners on every call, replacing any earlier
     * listeners.
     */
    fun updateTabs(currentItem: Int) {
        mTabSummaryIndicator =
            containerView.findViewById(R.id.meeting_summary_indicator)
        mTabRecordsIndicator =
            containerView.findViewById(R.id.meeting_records_indicator)

        mTabSummary = containerView.findViewById(R.id.meeting_summary_text)
        mTabSummary.setOnClickListener { this@MeetingTabController.onSummaryClick(it) }

        mTabRecords = containerView.findViewById(R.id.meeting_record_text)
        mTabRecords.setOnClickListener { this@MeetingTabController.onRecordsClick(it) }

        // Page 0 highlights summary; any other value, not just 1, highlights records.
        if (currentItem == 0) {
            mTabSummary.setTextColor(Color.parseColor("#439DF9"))
            mTabRecords.setTextColor(Color.parseColor("#666666"))

            mTabSummaryIndicator.visibility = View.VISIBLE
            mTabRecordsIndicator.visibility = View.INVISIBLE
        } else {
            mTabSummary.setTextColor(Color.parseColor("#666666"))
            mTabRecords.setTextColor(Color.parseColor("#439DF9"))

            mTabSummaryIndicator.visibility = View.INVISIBLE
            mTabRecordsIndicator.visibility = View.VISIBLE
        }
    }


}
