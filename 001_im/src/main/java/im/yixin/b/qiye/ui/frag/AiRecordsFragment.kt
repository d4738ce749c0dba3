package im.yixin.b.qiye.ui.frag

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialpad.SipMeetingHelper
import app.dialpad.TimeFormatter
import app.log.LogHelper
import app.meeting.SipMeetingRequests
import app.ui.toast.DateUtil2
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.fragment.TFragment
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.ui.AiSummaryActivity
import im.yixin.qiye.conversation.R
import kotlin.math.absoluteValue
import sip.SipMeetingAiRecord
import sip.SipMeetingAiRecordsResp
import sip.SipMeetingAiRecordsTrans

/**
 * Shows a meeting's transcript lines as a vertical list. onViewCreated sends the request, and the
 * answer comes back later through onReceiveRemote, which fills records and refreshes RecordAdapter
 * or shows an explanatory empty text.
 */
class AiRecordsFragment : TFragment() {

    private lateinit var listView: RecyclerView
    private lateinit var emptyView: TextView
    /**
     * Both values come from the arguments bundle written by newInstance; startTime stays -1 when
     * no arguments exist.
     */
    private var mtgId: String? = null
    private var startTime: Long = -1
    /**
     * Stays null unless the host activity is an AiSummaryActivity.
     */
    private var guideHelper : MeetingTabController? = null

    /**
     * Backing list read directly by RecordAdapter. Each usable non-empty response replaces its
     * whole content, so entries never accumulate across responses.
     */
    private val records = ArrayList<SipMeetingAiRecord>(16)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_ai_records_content, container, false)
    }

    /**
     * Only action 2341 is handled, and its body is cast to SipMeetingAiRecordsTrans. Every other
     * action is ignored, as is a null remote.
     */
    override fun onReceiveRemote(remote: Remote?) {
        remote?.run {
            when (remote.action) {
                2341 -> handleAiRecordsTrans(remote.body as SipMeetingAiRecordsTrans)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mtgId = arguments?.getString("mtgId")
        // Bundle.getLong yields 0 for a missing key, so -1 appears only when arguments is null.
        // Both values count as unknown in bind.
        startTime = arguments?.getLong("start_time") ?: -1

        LogHelper.logPlain("ai_summary", "AiRecordsFragment MtgId : ${mtgId}")

        listView = view.findViewById(R.id.record_list_view)
        emptyView = view.findViewById(R.id.record_list_empty_tips)
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with an empty records list until a response arrives.
        listView.adapter = RecordAdapter()
        activity?.let {
            if (it is AiSummaryActivity) {
                guideHelper = MeetingTabController(view, it.mViewPager)
                guideHelper?.updateTabs(1)
            }
        }

        // The request goes out only after listView and emptyView are assigned, because the
        // response handler writes to both lateinit views.
        SipMeetingRequests.queryMeetingDetailPrecheck(mtgId)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun handleAiRecordsTrans(trans: SipMeetingAiRecordsTrans) {
        if (!trans.isSuccess) {
            LogHelper.info("ai_summary", "request Ai Records error ${trans.resCode}  ${trans.resMsg}")
            emptyView.visibility = View.VISIBLE
            // A code with no branch here leaves whatever text emptyView already had.
            when (trans.resCode) {
                2121 -> emptyView.text = "该会议未结束或已取消，暂无总结"
                2122 -> emptyView.text = "您无查看会议总结权限"
                2123, 5000 -> emptyView.text = "识别出错"
                2125 -> emptyView.text = "识别出错,暂未生成总结"
                2126 -> emptyView.text = "会议涉及敏感内容，无法生成会议总结"
                else -> {}
            }
            return
        }
        emptyView.visibility = View.GONE
        // The view is already hidden here, so a wrong payload type leaves the list as it was with
        // no empty hint.
        if (trans.resData !is SipMeetingAiRecordsResp) {
            LogHelper.info("ai_summary", "request Ai Records resp type error ${trans.resData}  ")
            return
        }
        val resp = trans.resData as SipMeetingAiRecordsResp
        val content = resp.transcripts
        // An empty list shows the empty hint and keeps the old records. A null list falls through
        // and clears them.
        if (content?.isEmpty() == true) {
            emptyView.visibility = View.VISIBLE
            return
        }
        // Clearing before adding and notifying keeps the adapter count equal to the new list size.
        records.clear()
        records.addAll(content ?: emptyList())
        listView.adapter?.notifyDataSetChanged()
    }

    inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: HeadImageView = itemView.findViewById(R.id.record_head_imageview)
        private val nameView: TextView = itemView.findViewById(R.id.record_name_text)
        private val timeView: TextView = itemView.findViewById(R.id.record_time_text)
        private val contentView: TextView = itemView.findViewById(R.id.record_content_text)

        fun bind(itemData: SipMeetingAiRecord) {
            // The numeric userId is passed as a string together with the phone, which lets the
            // helper resolve the avatar and name.
            SipMeetingHelper.loadHeadImageByUid(avatarView, itemData.userId.toString(), itemData.phone, -1)
            val name = SipMeetingHelper.resolveMemberName(itemData.userId.toString(), itemData.phone, false)
            nameView.text = name
            // Offset from the meeting start when it is known, otherwise the absolute time
            val speechTime = if (startTime > 0) {
                // For example, speechTime 1,065,000 and startTime 1,000,000 give 65,000 ms, or 65
                // seconds. absoluteValue keeps a line spoken before the start positive.
                DateUtil2.formatDuration(((itemData.speechTime - startTime).absoluteValue / 1000).toInt())
            } else {
                TimeFormatter.formatTime(itemData.speechTime)
            }
            timeView.text = speechTime
            contentView.text = itemData.asrContent
        }
    }

    inner class RecordAdapter : RecyclerView.Adapter<RecordViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
            // Uses the fragment's own layoutInflater rather than one taken from the parent.
            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.view_ai_records_item, parent, false)
            return RecordViewHolder(view)
        }

        override fun getItemCount(): Int = records.size

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            holder.bind(records[position])
        }

    }

    companion object Factory {
        /**
         * The bundle keys here must match the ones read in onViewCreated, or the fragment sees no
         * meeting id and startTime falls back to 0.
         */
        fun newInstance(mtgId: String?, startTime: Long): AiRecordsFragment {
            val args = AiRecordsFragment()
            val bundle = Bundle()
            bundle.putString("mtgId", mtgId)
            bundle.putLong("start_time", startTime)
            args.arguments = bundle
            return args
        }
    }
}
