/*
 * Shows the AI-made summary of one meeting and lets the user copy it or forward it as text. The
 * meeting id comes in through the arguments bundle made by newInstance. onViewCreated binds the
 * views and sends a meeting-detail request. The reply comes back through onReceiveRemote into
 * handleSummaryResponse, which stores the response data in summaryData and renders it. Copy and
 * both forward paths read only that stored data and do nothing until a successful response has
 * filled it. Member tags in the text are swapped for display names before it is shown, copied or
 * sent.
 */
package im.yixin.b.qiye.ui.frag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.service.PluginCenter
import com.netease.service.contact.ContactPluginHelper
import com.netease.service.nim.NimPluginHelper

import sip.SipMeetingAiSummaryRespData
import sip.SipMeetingAiSummaryTrans

import app.dialog.DialogHelper
import app.dialpad.SipMeetingHelper
import app.log.LogHelper
import app.markdown.MarkdownFactory
import app.meeting.SipMeetingRequests
import app.ui.toast.ClipboardHelper
import app.ui.toast.ToastUtil

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.fragment.TFragment
import im.yixin.b.qiye.model.SipMeetingMemberState
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption
import im.yixin.b.qiye.ui.AiSummaryActivity
import im.yixin.qiye.conversation.R

class AiSummaryFragment : TFragment() {
    companion object SummaryFactory {
        /**
         * The id is stored under the key "mtgId", which onViewCreated reads back. A fragment built
         * without this factory gets a null mtgId.
         */
        fun newInstance(mtgId: String) = AiSummaryFragment().apply {
            arguments = Bundle().apply {
                putString("mtgId", mtgId)
            }
        }
    }

    private var mtgId: String? = null
    /**
     * Stays null until a successful response arrives. copySummary and forwardToMeetingMembers log
     * and return while it is null.
     */
    private var summaryData: SipMeetingAiSummaryRespData? = null
    private var indicator: MeetingTabController? = null

    private lateinit var forwardAllButton: View
    private lateinit var forwardCustomButton: View
    private lateinit var copyButton: View
    private lateinit var bottomButtonPanel: View
    private lateinit var contentTextView: TextView
    private lateinit var emptyView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_ai_summary_content, container, false)
    }

    /**
     * Only remotes with this action and a SipMeetingAiSummaryTrans body are handled. Any other
     * remote delivered to this fragment is ignored.
     */
    override fun onReceiveRemote(remote: Remote?) {
        val body = remote?.body
        if (remote?.action == 0x924 && body is SipMeetingAiSummaryTrans) {
            handleSummaryResponse(body)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mtgId = arguments?.getString("mtgId")
        LogHelper.logPlain("ai_summary", "AiSummaryFragment MtgId : $mtgId")

        bindViews(view)
        // The summary is not requested directly here. It arrives later through onReceiveRemote, so
        // the views bound above must exist before that reply comes in.
        SipMeetingRequests.queryMeetingDetailForPrecheck(mtgId, false)
    }

    fun bindViews(view: View) {
        bottomButtonPanel = view.findViewById(R.id.action_buttons_panel)
        contentTextView = view.findViewById(R.id.summary_content_text)
        forwardAllButton = view.findViewById<View>(R.id.forward_meeting_member_btn).apply {
            setOnClickListener { confirmForwardToAll() }
        }
        forwardCustomButton = view.findViewById<View>(R.id.forward_custom_btn).apply {
            setOnClickListener { forwardToCustomMember() }
        }
        copyButton = view.findViewById<View>(R.id.copy_btn).apply {
            setOnClickListener { copySummary() }
        }
        emptyView = view.findViewById(R.id.summary_empty_tips)
        (activity as? AiSummaryActivity)?.let { hostActivity ->
            indicator = MeetingTabController(view, hostActivity.mViewPager).apply {
                updateTabs(0)
            }
        }
    }

    fun showSummary(content: String) {
        // trimIndent strips the indentation shared by all lines and drops a blank first and last
        // line.
        val summaryContent = content.trimIndent()
        val markdown = MarkdownFactory.create(requireActivity())
        // A non-empty body gets a Markdown heading line made only of spaces placed above it. Empty
        // content renders as "", so no stray heading is drawn.
        val fullText = if (summaryContent.isNotEmpty()) {
            "#     \n $summaryContent"
        } else ""
        markdown.setMarkdown(contentTextView, fullText)
    }

    fun handleSummaryResponse(response: SipMeetingAiSummaryTrans) {
        // On failure, each listed code sets its own tip text in emptyView, and unknown codes get a
        // generic tip. The empty tip is then shown and the action buttons are hidden.
        if (!response.isSuccess) {
            LogHelper.info("ai_summary", "request Ai Summary error ${response.resCode}  ${response.resMsg}")
            when (response.resCode) {
               2121 -> emptyView.text = "该会议未结束或已取消，暂无总结"
               2122 -> emptyView.text = "您无查看会议总结权限"
               // Codes 2123 and 5000 show a toast and finish the host activity. The visibility
               // lines below still run on the finishing view.
               2123,5000 -> {
                   ToastUtil.showToast(context, "智能会议总结正在生成，请稍后查看")
                   activity?.finish()
               }
               2125 -> emptyView.text = "识别出错,暂未生成总结"
               2126 -> emptyView.text = "会议涉及敏感内容，无法生成会议总结"
               else -> {
                   emptyView.text = "无会议总结"
               }
            }
            emptyView.visibility = View.VISIBLE
            bottomButtonPanel.visibility = View.GONE
            return
        }

        // If the payload is not the expected type, the method returns silently and the views keep
        // their current state.
        val summaryResp = response.resData as? SipMeetingAiSummaryRespData ?: return
        summaryData = summaryResp

        // Visibility depends on summaryContent, but copy and forward use plainContent. So the
        // buttons can be shown while plainContent is empty, and those actions then log and return.
        if (TextUtils.isEmpty(summaryResp.summaryContent)) {
            emptyView.visibility = View.VISIBLE
            bottomButtonPanel.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            bottomButtonPanel.visibility = View.VISIBLE
        }
        showSummary(resolveMemberNames(summaryResp.summaryContent))
    }

    // Replaces every "-->uid_phone<--" tag with the text returned by the replacer
    fun replaceMemberTags(input: String, replacer: (String, String) -> String): String {
        // Example: "x -->  42_abc<-- y" captures uid "42" and name "abc", and the whole tag,
        // arrows included, is replaced. \s* allows spaces after the arrow. The second group stops
        // at the first '<', so a name cannot contain '<'.
        val pattern = Regex("""-->\s*(\d+)_([^<]+)<--""")
        return pattern.replace(input) { matchResult ->
            val uid = matchResult.groupValues[1]
            val name = matchResult.groupValues[2]
            replacer(uid, name)
        }
    }


    fun copySummary() {
        LogHelper.logPlain("ai_summary", "copy content")
        val content= summaryData
        if (content == null || TextUtils.isEmpty(content.plainContent)) {
            LogHelper.logPlain("ai_summary", "forward summary is null")
            return
        }
        // The non-null assertion holds because the check above returned on a null or empty
        // plainContent.
        var text = content.plainContent!!
        text = replaceMemberTags(text) { uid, name->
            SipMeetingHelper.resolveMemberName(uid, name, false)
        }

        ClipboardHelper.copyToClipboard(context,text)
        ToastUtil.showToast(context, "复制成功")
    }

    fun confirmForwardToAll() {
        LogHelper.logPlain("ai_summary", "forward all meeting member")
        val activity = activity
        if (activity is AiSummaryActivity) {

            // Nothing is sent until the user confirms. Cancelling does nothing.
            DialogHelper.createConfirmDialog(
                context,
                "转发给参会人",
                "操作后，将一键转发给所有参会人",
                false,
                object : DialogHelper.DialogCallback {
                    override fun doOkAction() {
                        forwardToMeetingMembers()
                    }

                    override fun doCancelAction() {

                    }

                }).show()
        } else {
            LogHelper.logPlain("ai_summary", "forward activity is not AiSummaryActivity")
        }


    }

    private fun forwardToCustomMember() {
        LogHelper.logPlain("ai_summary", "forward to custom member")

        // Request code 1000 must match the branch in onActivityResult, which starts the actual
        // forward.
        val extModel = ContactSelectorOption(138).apply {
            type = 1
            maxSelectNum = 199
            showABC = false
            isNeedSelectContacts = true
            considerSecurityLevel = true
            title = "转发"
            submitText = "转发"
        }
        ContactSelectorFactory.startSelectorForResult(this, extModel, 1000)
    }
    fun forwardToMeetingMembers() {
        // This cast assumes the host is an AiSummaryActivity. The confirm dialog opens only under
        // that host.
        val act = activity as AiSummaryActivity
        val memberList = act.memberList
        // A null list passes this check but sends nothing, because forEach below is called through
        // ?. on the same list.
        if (memberList?.isEmpty() == true) {
            LogHelper.logPlain("ai_summary", "forward meeting member is empty")
            return
        }

        val summary = summaryData
        if (summary == null || TextUtils.isEmpty(summary.plainContent)) {
            LogHelper.logPlain("ai_summary", "forward summary is null")
            return
        }

        // Names are resolved once, and the same text is sent to every recipient.
        val content = resolveMemberNames(summary.plainContent)
        var success = false
        memberList?.forEach { item ->
            val member = item as SipMeetingMemberState
            // Members with an empty uid are skipped, and so is the current account.
            if (member.uid.isNotEmpty()) {
                if (TextUtils.equals(member.uid, AppCache.getAccount())) {
                    LogHelper.logPlain("ai_summary", "uid : ${member.uid} is self filter it")
                }else
                {

                    LogHelper.logPlain("ai_summary", "uid : ${member.uid.toString()} isOtherCompany : ${FriendsCache.isExternalContact(member.uid)}")
                    LogHelper.logPlain("ai_summary", "uid : ${member.uid} isTwoWayFriend : ${ContactPluginHelper.isTwoWayFriend(member.uid)}")
                    // External contacts are skipped unless they are two-way friends. Everyone else
                    // gets a P2P text message forwarded through the NIM plugin.
                    if ((FriendsCache.isExternalContact(member.uid) && !ContactPluginHelper.isTwoWayFriend(member.uid))
                    ) {
                        LogHelper.logPlain("ai_summary", "uid : ${member.uid} is not friend")
                    }

                    else
                    {
                        // This is set before the forward call, whose result is not checked. The
                        // success toast shows if at least one member passed the filters.
                        success = true

                        val message = MessageBuilder.createTextMessage(
                            member.uid,
                            SessionTypeEnum.P2P,
                            content
                        )

                        PluginCenter.getNimPlugin()?.forwardMessage(
                            requireContext(),
                            message,
                            member.uid,
                            SessionTypeEnum.P2P
                        )
                    }




                }

            }
        }
        if (success) {
            ToastUtil.showToast(context, "转发成功")
        }
    }
    private fun forwardSummary() {
        val result = summaryData
        var text = result?.plainContent
        // A null summary or plainContent becomes an empty string in resolveMemberNames, so the
        // text passed on is never null.
        text = resolveMemberNames(text)
        // The message is built with "0" as the session id. An empty Intent is passed to
        // forwardMessageOnResult along with it.
        val message = MessageBuilder.createTextMessage("0", SessionTypeEnum.P2P, text)

        NimPluginHelper.forwardMessageOnResult(requireContext(), Intent(), message)
    }

    /**
     * Null input is treated as empty. Each tag is replaced the same way as in copySummary.
     */
    fun resolveMemberNames(input: String?): String {
        return replaceMemberTags(input ?: "") { uid, name->
            SipMeetingHelper.resolveMemberName(uid, name, false)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection sends nothing. The selector's returned data is not read here;
        // forwardSummary builds the message from summaryData alone.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    forwardSummary()
                }
            }
        }
    }
}
