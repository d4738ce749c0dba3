/*
 * Renders a call tip for a meeting audio/video call as a notification-style row. bindContent casts
 * the attachment to NimMeetingAVChatAttachment, writes a bracketed meeting label followed by a
 * status phrase, and hides recallView on each bind. onClick reacts only to recallView: it reads
 * the accounts from a TeamAVChatAttachment and shows a busy toast while a team call is running.
 */
package app.chat.item;

import android.view.View;
import android.widget.TextView;

import com.netease.service.audiovideo.TeamAVChatTipsInterface;
import com.netease.service.meeting.MeetingChatTipsInterface;
import com.netease.service.meeting.MeetingPluginHelper;

import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.biz.qiye.module.audiovideo.model.TeamAVChatAttachment;
import im.yixin.b.qiye.module.meeting.data.NimMeetingAVChatAttachment;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class TeamAvChatTipsViewHolder extends BaseMessageItem implements View.OnClickListener{

    protected TextView contentView;

    protected TextView recallView;

    @Override
    protected boolean isNotification() {
        return true;
    }

    @Override
    protected boolean isLongPressDisabled() {
        return false;
    }

    @Override
    protected void bindContent() {
        NimMeetingAVChatAttachment attachment = (NimMeetingAVChatAttachment) message.getAttachment();
        // A missing attachment or payload returns early, and contentView keeps its earlier text.
        if (attachment == null || attachment.getData() == null) return;
        MeetingChatTipsInterface action = attachment.getData();
        String text = "";
        text = String.format("[%s] ", context.getString(R.string.nim_avchat_meeting));
        // innerStatus 1, 2, 3 and 5 add the finished, no-answer, refused and busy phrases, and any
        // other value, such as 4, leaves only the label. For status 3 the text is the bracketed
        // label, a space, then the has_refused string.
        switch (action.getInnerStatus()) {
            case 1:
                text += (AppCache.getString(R.string.avchat_call_finish));
                break;
            case 2:
                text += AppCache.getString(R.string.avchat_no_pick_up);
                break;
            case 3:
                text += AppCache.getString(R.string.has_refused);
                break;
            case 5:
                text += AppCache.getString(R.string.remote_busy);
                break;
            default:
                break;
        }
        contentView.setText(text);
        recallView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v != recallView) return;
        // Clicks are ignored unless the host is a BaseMessageActivity with a message fragment.
        if (!(context instanceof BaseMessageActivity) || ((BaseMessageActivity) context).getMessageFragment() == null) {
            return;
        }

        BaseMessageActivity baseMsgActivity = (BaseMessageActivity) context;

        baseMsgActivity.getMessageFragment();
        TeamAVChatAttachment attachment = (TeamAVChatAttachment) message.getAttachment();

        // A missing attachment, payload or account list ends the click without a toast.
        if (attachment == null || attachment.getData() == null) return;
        TeamAVChatTipsInterface action = attachment.getData();
        if (action == null || action.getAccounts() == null) return;
        List<String> members = action.getAccounts();
        List<String> uuids = new ArrayList(members);
        // The toast shows only while MeetingPluginHelper reports a team call in progress;
        // otherwise the click has no visible effect.
        if (MeetingPluginHelper.isTeamAVChatting()) {
            ToastUtil.showToast(context, AppCache.getString(R.string.net_chatting_wait));
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_team_avchat_tips;
    }

    @Override
    protected void findViews() {
        contentView = (TextView) view.findViewById(R.id.content);
        recallView = (TextView) view.findViewById(R.id.recall);
    }

}
