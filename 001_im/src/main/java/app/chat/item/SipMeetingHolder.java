/*
 * Renders a conference notice with title, subject, time, creator, members and meeting id, plus an
 * enter button and a cancelled marker. The attachment's update state drives both display and
 * behaviour: state 2 marks a cancelled meeting and state 4 a member removed from it, and both
 * block opening the meeting from the content tap. Tapping the content opens the appointment
 * meeting screen by conference id, while the enter button dials the configured conference phone
 * with the room id. The member line is packed into one line, waiting for layout first if the view
 * has not been measured yet.
 */
package app.chat.item;

import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.service.sip.SipPluginHelper;

import app.ui.toast.TextViewUtil;
import app.ui.toast.ToastUtil;
import app.log.LogHelper;
import im.yixin.b.qiye.application.language.LanString;
import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.app.qiye.module.session.extension.ConferenceAttachment;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议通知布局
 */
public class SipMeetingHolder extends BaseMessageItem {

    private TextView headTitleView;
    private TextView subjectView;
    private LinearLayout contentList;
    private View enterButton;
    private TextView timeView;
    private TextView creatorView;
    private TextView membersView;
    private TextView meetingIdView;

    private ImageView cancelIcon;

    public SipMeetingHolder() {

    }

    /**
     * Checks the update state before launching, so cancelled or removed-member notices only show a
     * toast instead of opening the meeting screen.
     */
    private void startMeeting(ConferenceAttachment attachment) {

        if (attachment == null) {
            return;
        }

        // 更新状态，取消
        if (attachment.getUpdateState() == 2) {
            ToastUtil.showToast(context, R.string.sip_meeting_has_canceled);
            return;
        }
        // 更新状态，成员删除
        if (attachment.getUpdateState() == 4) {
            ToastUtil.showToast(context, R.string.sip_meeting_remove_yourself);
            return;
        }

        SipPluginHelper.startAppointmentNimMeetingActivity(activity, attachment.getConfId());

    }

    /**
     * Needs a room id and a configured conference phone; if either is empty, or the isJoinBlocked
     * hook says so, the tap is silently ignored.
     */
    private void joinMeeting(ConferenceAttachment attachment) {
        //首先检查配置是否完备
        if (attachment == null || TextUtils.isEmpty(attachment.getPbxConfRoomId())) {
            return;
        }

        if (TextUtils.isEmpty(AppCache.getConferencePhone())) {
            return;
        }

        if (isJoinBlocked()) {
            return;
        }
        SipPluginHelper.doMakeCall(activity, AppCache.getConferencePhone(), attachment.getPbxConfRoomId());
    }

    /**
     * 检查入会按键相应过程中，需要阻塞用户的流程。
     * 不同的类继承，根据自己的逻辑进行检查
     */
    protected boolean isJoinBlocked() {
        return false;
    }

    /**
     * The view argument is not used; the click only forwards the attachment.
     */
    private void onEnterClick(ConferenceAttachment attachment, View view) {
        joinMeeting(attachment);
    }

    private void showMembers(List<String> memberList) {
        // Works on a copy, so the list captured by the deferred listener is not touched by changes
        // to the caller's list.
        final List<String> members = new ArrayList<>(memberList);
        // Ellipsizing needs a real width, so an unmeasured view defers the work to its first
        // layout change.
        if (membersView.getMeasuredWidth() <= 0) {
            //wait for layout and perform ellipsize

            membersView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ellipsizeMembers(members);
                    // Removes itself after one run so later layouts do not recompute the text.
                    membersView.removeOnLayoutChangeListener(this);
                }
            });
            return;
        }

        //show at once
        ellipsizeMembers(members);
    }

    /**
     * 折叠处理组员名字
     */
    private void ellipsizeMembers(List<String> members) {
        StringBuilder sb = new StringBuilder();
        boolean ellipsized = false;

        Rect testSource = new Rect();
        // Clears any end-ellipsis left from an earlier bind so line counts are measured on the
        // unclipped text.
        membersView.setEllipsize(null);
        for (int i = 0; i < members.size(); i++) {
            String name = members.get(i);
            sb.append(name);
            // Each name is followed by the separator; the trailing one is removed at the end when
            // everything fits.
            sb.append("、");

            //calculate for the left space
            int loc = TextViewUtil.measureLineCount(membersView, sb.toString(), testSource);
            LogHelper.info("-->>", name + " 计算的行数为=" + loc);
            // Keeps adding names while the text still fits on one line.
            if (loc <= 1) {
                continue;
            }

            //too many, calculate how many left
            if (i < 1 && members.size() <= 1) {
                membersView.setText(sb.toString());
                membersView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                // The suffix is formatted with the full member count, not the number of names
                // hidden.
                String andOthers = AppCache.getString(R.string.and_x_others_2, members.size());
                Rect others = new Rect();
                TextPaint paint = membersView.getPaint();
                paint.getTextBounds(andOthers, 0, andOthers.length(), others);
                // Available width is the measured width minus both paddings and a further 15dp
                // margin.
                int ellipsizeWidth = membersView.getMeasuredWidth() - membersView.getPaddingLeft() - membersView.getPaddingRight() - DensityUtil.dip2px(AppCache.getContext(), 15.0F);
                Rect src = new Rect();
                membersView.getPaint().getTextBounds(sb.toString(), 0, sb.length(), src);
                // Drops characters from the end until text plus suffix fit; with members A, B, C
                // where "A、B、C、" wraps, characters are removed from that string until it and the
                // suffix fit on one line, then the suffix is appended.
                while (src.width() + others.width() > ellipsizeWidth) {
                    sb.deleteCharAt(sb.length() - 1);
                    membersView.getPaint().getTextBounds(sb.toString(), 0, sb.length(), src);
                }
                sb.append(andOthers);
            }
            ellipsized = true;
            break;
        }

        // When every name fit, only the trailing separator is removed, so A, B, C become "A、B、C".
        if (!ellipsized && sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        membersView.setText(sb.toString());
    }

    @Override
    protected void onContentClick() {
        if (message != null && message.getAttachment() != null && message.getAttachment() instanceof ConferenceAttachment) {
            startMeeting((ConferenceAttachment) message.getAttachment());
        }
    }

    @Override
    protected void bindContent() {
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof ConferenceAttachment)) {
            return;
        }

        final ConferenceAttachment attachment = (ConferenceAttachment)message.getAttachment();

        // The title is treated as a key for the language lookup, not shown as raw text.
        headTitleView.setText(LanString.getInstance().getStringFromKey(attachment.getTitle()));

        subjectView.setText(AppCache.getString(R.string.theme_1,
                attachment.getSubject() != null ? attachment.getSubject() : ""));

        timeView.setText(AppCache.getString(R.string.time_1,
                attachment.getDateStr() != null ? attachment.getDateStr() : ""));

        creatorView.setText(AppCache.getString(R.string.creator_1,
                attachment.getCreateName() != null ? attachment.getCreateName() : ""));

        showMembers(attachment.getConfUserNames());

        meetingIdView.setText(AppCache.getString(R.string.conference_id_1,
                !TextUtils.isEmpty(attachment.getPbxConfRoomId()) ? attachment.getPbxConfRoomId() : ""));

        // The lambda captures this bind's attachment, so a reused view joins the meeting it
        // currently shows.
        enterButton.setOnClickListener((view) -> onEnterClick(attachment, view));

        // Re-adds the arrow on every bind because the removed-member branch below clears it and
        // the view may be reused.
        TextViewUtil.setCompoundDrawableResources(headTitleView, -1, -1, R.drawable.arrow_goto, -1);

        //会议取消状态
        if (attachment.getUpdateState() == 2
                || (attachment.getUpdateState() == 0
                && AppCache.getString(R.string.cancel_conference).equals(attachment.getTitle()))) {
            enterButton.setVisibility(View.GONE);
            cancelIcon.setVisibility(View.VISIBLE);
        } else {
            //成员删除
            if (attachment.getUpdateState() == 4) {
                // For a removed member the arrow and cancel icon are hidden, and the enter button
                // keeps whatever visibility it had.
                TextViewUtil.setCompoundDrawableResources(headTitleView, -1, -1, -1, -1);
                cancelIcon.setVisibility(View.GONE);
            } else {
                enterButton.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                cancelIcon.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    protected boolean isLayoutEnabled() {
        // Returns false for this hook, unlike the other holders here.
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_sip_meeting;
    }

    @Override
    protected void findViews() {
        headTitleView = (TextView) view.findViewById(R.id.head_title);
        contentList = (LinearLayout) view.findViewById(R.id.content_list);
        enterButton = view.findViewById(R.id.enter_meeting_btn);
        cancelIcon = (ImageView) view.findViewById(R.id.meeting_cancel_icon);
        subjectView = (TextView) view.findViewById(R.id.meeting_subject_text);
        timeView = (TextView) view.findViewById(R.id.meeting_time_text);
        creatorView = (TextView) view.findViewById(R.id.meeting_creator_text);
        membersView = (TextView) view.findViewById(R.id.meeting_members_text);
        meetingIdView = (TextView) view.findViewById(R.id.meeting_id_text);
    }
}
