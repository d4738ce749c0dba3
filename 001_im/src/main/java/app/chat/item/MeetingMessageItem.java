/*
 * Renders a meeting-notification card from a MeetingNotifyAttachment: title, subject, time,
 * creator, a width-fitted member list and the conference id, plus an enter button. updateState 2
 * and 4 hide the enter button (4 also removes the title arrow), and tapping the card in those
 * states shows a toast instead of querying. Otherwise a tap asks MeetingPluginHelper for the
 * meeting detail and waits on a RemoteListener for action 2204, then opens the meeting activity if
 * the detail's inner state is not 2 and the user is still a member. The pending receiver lives in
 * queryReceiver and is unbound by a new query, by a 2204 reply and by reclaim.
 */
package app.chat.item;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.meeting.NimMeetingDetailInterface;

import remote.RemoteListener;
import app.ui.toast.TextViewUtil;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.application.language.LanString;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.app.qiye.module.session.extension.MeetingNotifyAttachment;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.util.List;

public class MeetingMessageItem extends BaseMessageItem {

    /**
     * Delivers a queried detail together with the attachment that started the query.
     */
    public interface MeetingDetailListener {
        void onDetailLoaded(MeetingNotifyAttachment attachment, NimMeetingDetailInterface detail);
    }

    private LinearLayout membersLayout;

    private TextView titleText;

    private TextView subjectText;

    private TextView timeText3;

    private TextView creatorText;

    private TextView membersText;

    private TextView idText;

    private ImageView cancelIcon;

    private View enterButton;

    public MeetingMessageItem() {
    }

    @Override
    protected void findViews() {
        titleText = (TextView) view.findViewById(R.id.head_title);
        membersLayout = (LinearLayout) view.findViewById(R.id.content_list);
        enterButton = view.findViewById(R.id.enter_meeting_btn);
        cancelIcon = (ImageView) view.findViewById(R.id.meeting_cancel_icon);
        subjectText = (TextView) view.findViewById(R.id.meeting_subject_text);
        timeText3 = (TextView) view.findViewById(R.id.meeting_time_text);
        creatorText = (TextView) view.findViewById(R.id.meeting_creator_text);
        membersText = (TextView) view.findViewById(R.id.meeting_members_text);
        idText = (TextView) view.findViewById(R.id.meeting_id_text);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_nim_meeting;
    }

    @Override
    protected boolean isLayoutEnabled() {
        return false;
    }

    @Override
    protected void bindContent() {
        // Messages without a MeetingNotifyAttachment bind nothing and leave the views untouched.
        if(message == null)
            return;
        if(message.getAttachment() == null || !(message.getAttachment() instanceof MeetingNotifyAttachment))
            return;
        final MeetingNotifyAttachment attachment = (MeetingNotifyAttachment) message.getAttachment();
        // The attachment's title is a key resolved through LanString, not display text.
        titleText.setText(LanString.getInstance().getStringFromKey(attachment.getTitle()));
        subjectText.setText(AppCache.getString(R.string.theme_1, attachment.getSubject() == null ? "" : attachment.getSubject()));
        timeText3.setText(AppCache.getString(R.string.time_1, attachment.getDateStr() == null ? "" : attachment.getDateStr()));
        creatorText.setText(AppCache.getString(R.string.creator_1, attachment.getCreateName() == null ? "" : attachment.getCreateName()));
        showMembers(attachment.getConfUserNames());
        // An empty room id still shows the label and colon with nothing after them.
        idText.setText(AppCache.getString(R.string.conference_id) + ": " + (!TextUtils.isEmpty(attachment.getConfRoomId()) ? attachment.getConfRoomId() : ""));
        enterButton.setOnClickListener(view -> onEnterClick(attachment, view));

        cancelIcon.setVisibility(View.INVISIBLE);
        // The arrow is restored on every bind because views are reused; state 4 then passes -1 for
        // all four positions.
        TextViewUtil.setCompoundDrawableResources(titleText, -1, -1, R.drawable.arrow_goto, -1);
        if(attachment.getUpdateState() == 2){
            enterButton.setVisibility(View.GONE);
        } else if(attachment.getUpdateState() == 4) {
            TextViewUtil.setCompoundDrawableResources(titleText, -1, -1, -1, -1);
            enterButton.setVisibility(View.GONE);
        } else {
            enterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onContentClick() {
        if(message != null && message.getAttachment() != null && message.getAttachment() instanceof MeetingNotifyAttachment) {
            checkAndQueryMeeting((MeetingNotifyAttachment)message.getAttachment());
        }
    }

    @Override
    public void reclaim() {
        super.reclaim();
        unbindReceiver();
    }

    private void onEnterClick(MeetingNotifyAttachment attachment, View view) {
        enterMeeting(attachment);
    }

    // Adds names while they fit the view's width, then appends the total member count.
    private void setMembersText(List<String> userNames) {
        StringBuffer sb = new StringBuffer();
        Rect bounds = new Rect();
        // Example: for A, B, C where "A、B" fits but "A、B、C" is too wide, the trailing '、' is
        // dropped and the and-others text with the total 3 is appended. The first name is always
        // added, even if it alone is too wide.
        for (int i = 0; i < userNames.size(); i++) {
            String temp = sb.toString() + userNames.get(i);
            membersText.getPaint().getTextBounds(temp, 0, temp.length(), bounds);
            if (bounds.width() > membersText.getMeasuredWidth() && i != 0) {
                if (userNames.size() - i > 0) {
                    if (sb.toString().length() > 0 && sb.toString().charAt(sb.toString().length() - 1) == '、') {
                        sb = sb.deleteCharAt(sb.toString().length() - 1);
                    }
                    sb.append(AppCache.getString(R.string.and_x_others_1, userNames.size()));
                }
                break;
            } else {
                sb.append(userNames.get(i));
                if (i != (userNames.size() - 1)) {
                    sb.append("、");
                }
            }
        }
        membersText.setText(sb.toString());
    }

    private void showMembers(List<String> userNames) {
        // A null or empty list clears the members text.
        if (userNames == null || userNames.size() == 0) {
            membersText.setText("");
            return;
        }
        // Before the first layout the measured width is 0, so fitting waits for a one-shot layout
        // listener that removes itself after it runs.
        if (membersText.getMeasuredWidth() > 0) {
            setMembersText(userNames);
        } else {
            membersText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {
                    setMembersText(userNames);
                    membersText.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    private void checkAndQueryMeeting(MeetingNotifyAttachment attachment) {
        // Attachments without a NIM conference id are ignored with no feedback.
        if(attachment == null || TextUtils.isEmpty(attachment.getNimConfId())) {
            return;
        }
        if(attachment.getUpdateState() == 2){
            ToastUtil.showToastRes(context, R.string.sip_meeting_has_canceled);
        } else if(attachment.getUpdateState() == 4) {
            ToastUtil.showToastRes(context, R.string.sip_meeting_remove_yourself);
        } else {
            queryMeetingDetail(attachment, (detailAttachment, nmdi) -> onMeetingDetail(detailAttachment, nmdi));
        }
    }
    private RemoteListener queryReceiver;
    private void queryMeetingDetail(final MeetingNotifyAttachment attachment, final MeetingDetailListener listener) {
        // Each query unbinds any previous receiver and installs a new one in queryReceiver.
        unbindReceiver();
        queryReceiver = new RemoteListener(){
            @Override
            public void onReceive(Remote msg) {
                if (msg == null) {
                    return;
                }
                // Only action 2204 is handled; other actions leave the receiver bound.
                if (msg.getAction() == 2204) {
                    FNHttpsTrans trans = (FNHttpsTrans)msg.getBody();
                    if (trans.isSuccess()) {
                        NimMeetingDetailInterface detail = (NimMeetingDetailInterface) trans.getResData();
                        if (listener != null) {
                            listener.onDetailLoaded(attachment, detail);
                        }
                    } else {
                        // On failure the server's message is shown as a toast and the listener is
                        // not called.
                        ToastUtil.showToastText(trans.getResMsg());
                    }
                    unbindReceiver();
                }
            }
        };
        // Binding before the request is issued means the receiver is already listening when the
        // reply comes back.
        queryReceiver.bind(true);
        MeetingPluginHelper.nimMeetingQueryDetail(attachment.getNimConfId());
    }
    /**
     * Safe to call repeatedly; the null check makes later calls no-ops.
     */
    private void unbindReceiver() {
        if (queryReceiver != null) {
            queryReceiver.bind(false);
            queryReceiver = null;
        }
    }

    private void onMeetingDetail(MeetingNotifyAttachment attachment, NimMeetingDetailInterface nmdi) {
        handleMeetingDetail(attachment, nmdi);
    }

    private void handleMeetingDetail(MeetingNotifyAttachment attachment, NimMeetingDetailInterface nmdi) {
        if(nmdi == null){
            return;
        }
        // Inner state 2 shows a toast; a user missing from the conference users gets the removed
        // toast, and only the remaining case opens the activity.
        if(nmdi.getInnerState() == 2) {
            ToastUtil.showToastRes(context, R.string.meeting_cancel_tip);
        } else if(!MeetingPluginHelper.checkMeetingConfUsersContainSelf(nmdi)) {
            ToastUtil.showToastRes(context, R.string.sip_meeting_remove_yourself);
        } else {
            // ensureActivity runs first because the activity field is passed to the helper next.
            ensureActivity();
            MeetingPluginHelper.startAppointmentNimMeetingActivity(activity, attachment.getNimConfId(), attachment.getConfRoomId());
        }
    }

    /**
     * The enter button skips the detail query and state checks and hands the attachment straight
     * to doEnterMeetingFromMsg.
     */
    private void enterMeeting(MeetingNotifyAttachment attachment) {
        if(attachment == null) {
            return;
        }
        MeetingPluginHelper.doEnterMeetingFromMsg(context, attachment);
    }
}
