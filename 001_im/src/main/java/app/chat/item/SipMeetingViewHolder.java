/*
 * Renders a SIP meeting invitation card. bindContent takes the NewSipMeetingModel from the
 * attachment and writes the title, subject, time range, initiator and members, then shows or hides
 * the enter button. getMemberNames builds the member list, and showMembers fits it to the view
 * width; showMembersWhenLaidOut waits for layout first, because the width must be measured. The
 * enter button requests meeting permissions and joins through the conversation plugin once they
 * are granted. Tapping the card body opens the meeting details by meeting id.
 */
package app.chat.item;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.service.PluginCenter;

import app.log.LogHelper;
import app.ui.toast.DateUtil2;
import im.yixin.b.qiye.application.language.LanString;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.data.NewSipMeetingAttachment;
import im.yixin.b.qiye.module.session.model.NewSipMeetingModel;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SipMeetingViewHolder extends BaseMessageItem {

    /**
     * The formatters are static, built once with the default locale when the class loads, and
     * shared by all holders.
     */
    private static final SimpleDateFormat dateFormatMonthDay = new SimpleDateFormat("MM/dd", Locale.getDefault());

    private static final SimpleDateFormat dateFormatHourMinute = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final SimpleDateFormat dateFormatYearMinute = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    private static final SimpleDateFormat dateFormatMonthMinute = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());

    private TextView titleView;

    private ImageView cancelIcon;

    private TextView subjectText;

    private TextView timeText2;

    private TextView creatorText;

    private TextView membersText;

    private TextView enterButton;

    public SipMeetingViewHolder() {
    }

    @Override
    protected boolean isLayoutEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_new_sip_meeting;
    }

    @Override
    protected void findViews() {
        titleView = (TextView) view.findViewById(R.id.head_title);
        cancelIcon = (ImageView) view.findViewById(R.id.meeting_cancel_icon);
        subjectText = (TextView) view.findViewById(R.id.meeting_subject_text);
        timeText2 = (TextView) view.findViewById(R.id.meeting_time_text);
        creatorText = (TextView) view.findViewById(R.id.meeting_creator_text);
        membersText = (TextView) view.findViewById(R.id.meeting_members_text);
        enterButton = (TextView) view.findViewById(R.id.sip_meeting_enter_btn);
    }

    /**
     * Uses the default Calendar, so days are compared in the device's time zone.
     */
    private static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Compares only calendar years, in the device time zone.
     */
    private static boolean isSameYear(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        int year1 = calendar.get(Calendar.YEAR);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time2);
        int year2 = calendar.get(Calendar.YEAR);

        return year1 == year2;
    }

    /**
     * Picks the format by what start and end share. Different years give yyyy/MM/dd
     * HH:mm-yyyy/MM/dd HH:mm, and the same year on different days gives MM/dd HH:mm-MM/dd HH:mm.
     * The same day gives MM/dd, the short weekday, then HH:mm-HH:mm, so a 09:00 to 10:30 meeting
     * ends in 09:00-10:30.
     */
    private String formatTimeRange(long start, long end) {
        boolean isSameYear = isSameYear(start, end);
        boolean isSameDay = isSameDay(start, end);
        StringBuilder sb = new StringBuilder();
        if (!isSameYear) {
            Date startDate = new Date(start);
            sb.append(dateFormatYearMinute.format(startDate));
            sb.append("-");
            sb.append(dateFormatYearMinute.format(new Date(end)));
        } else if (!isSameDay) {
            Date startDate = new Date(start);
            Date endDate = new Date(end);
            sb.append(dateFormatMonthMinute.format(startDate));
            sb.append("-");
            sb.append(dateFormatMonthMinute.format(endDate));
        } else {
            Date date = new Date(start);
            sb.append(dateFormatMonthDay.format(date));
            sb.append(" ");
            sb.append(DateUtil2.weekdayShortName(date));
            sb.append(" ");
            sb.append(dateFormatHourMinute.format(date));
            sb.append("-");
            sb.append(dateFormatHourMinute.format(new Date(end)));
        }

        return sb.toString();

    }

    /**
     * ECP names are paired by index with ECP phones, and names past the end of the phone list get
     * a null phone; non-ECP names follow unchanged. For ecpUser A,B,C, ecpPhone 1,2 and nonEcpUser
     * D, the list is A/1, B/2, C with no phone, then D. A null model gives an empty list.
     */
    private List<String> getMemberNames(NewSipMeetingModel data) {
        List<String> members = new ArrayList<>();
        if (data == null) {
            return members;
        }

        String ecpUser = data.getEcpUser();

        String ecpPhone = data.getEcpPhone();
        // An empty ecpUser adds no ECP names. Any exception here is logged, and the non-ECP names
        // are still appended.
        try {
            String[] names = TextUtils.isEmpty(ecpUser) ? null : ecpUser.split(",");
            String[] phones = TextUtils.isEmpty(ecpPhone) ? null : ecpPhone.split(",");
            for (int i = 0; i < names.length; i++) {
                if (phones != null && i < phones.length) {
                    members.add(formatDisplayName(names[i], phones[i]));
                } else {
                    members.add(formatDisplayName(names[i], null));
                }
            }


        } catch (Exception e) {
            LogHelper.info("MsgViewHolderNewSipMeeting", e.getMessage());
        }
        String nonEcpUser = data.getNonEcpUser();
        if (!TextUtils.isEmpty(nonEcpUser)) {
            String[] names = nonEcpUser.split(",");
            for (String name : names) {
                members.add(name);
            }
        }

        return members;

    }

    // 显示需要先判断最大值，不然获取会为0, 并且这个值，只有在该元素被渲染附加后才能获取到值，否则获取到的是0
    private void showMembers(List<String> members) {
        StringBuffer names = new StringBuffer();
        Rect rect = new Rect();
        int i;
        // Appends names joined by 、 while the text so far plus the next name fits the width, and
        // the first name is always taken. The width falls back to 500px when the view is
        // unmeasured.
        for (i = 0; i < members.size(); i++) {
            String memberInfo = names.toString() + members.get(i);
            membersText.getPaint().getTextBounds(memberInfo, 0, memberInfo.length(), rect);
            int len = rect.width();
            int maxWidth = membersText.getMeasuredWidth() > 0 ? membersText.getMeasuredWidth() : 500;
            // On overflow the trailing 、 is dropped and and_x_others_1 is added with the total
            // member count. For three names where A、B、C is too wide, the result is A、B followed by
            // the text for 3.
            if (len > maxWidth && i != 0) {
                if (members.size() - i > 0) {
                    if (names.toString().length() > 0
                            && names.toString().charAt(names.toString().length() - 1) == '、') {
                        names = names.deleteCharAt(names.toString().length() - 1);
                    }
                    names.append(AppCache.getString(R.string.and_x_others_1, members.size()));
                }
                break;
            }
            names.append(members.get(i));
            if (i != (members.size() - 1)) {
                names.append("、");
            }
        }
        membersText.setText(names.toString());
    }

    private static String formatDisplayName(String name, String phone) {
        return PluginCenter.getConversationPlugin().sipMeetingDisplayName(name, phone);
    }

    /**
     * A granted result joins the meeting by id and start time. A refusal with isDataString true
     * shows the permission dialog for RECORD_AUDIO as denied, and any other result does nothing.
     * The view's context must be an Activity.
     */
    private static void onPermissionResult(View view, NewSipMeetingModel data, PermissionFragment.PermissionResult permissionResult) {
        if (permissionResult.granted) {
            String mtgId = data.getMtgId();
            PluginCenter.getConversationPlugin().joinSipMeeting(mtgId, data.getStartTime());
        } else if (permissionResult.isDataString()) {
            Activity activity = (Activity) view.getContext();
            PermissionHelper.processPermissionResults(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                    new int[]{PackageManager.PERMISSION_DENIED},
                    AppCache.getString(R.string.permission_dialog_title), null);
        }
    }

    private static void onEnterClick(NewSipMeetingModel data, View view) {
        Activity activity = (Activity) view.getContext();
        // Requests the meeting permission set with request code 102, then passes the result, the
        // same view and the model to onPermissionResult.
        PermissionHelper.requestPermission(activity, AccountUtils.Permissions.meetingPermissions(), 102,
                permissionResult -> {
                    onPermissionResult(view, data, permissionResult);
                });
    }

    /**
     * An empty or null list clears membersText and returns.
     */
    private void showMembersWhenLaidOut(final List<String> members) {
        if (members == null || members.size() == 0) {
            membersText.setText("");
            return;
        }
        if (membersText.getMeasuredWidth() > 0) {
            showMembers(members);
        } else {
            // 等待TextView初始化完成再获取最大长度值
            membersText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    showMembers(members);
                    membersText.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    @Override
    protected void bindContent() {
        NewSipMeetingModel data = null;
        // A non-SIP attachment or a null model returns before any view is touched, so the views
        // keep values from an earlier bind.
        if (message != null && message.getAttachment() != null && message.getAttachment() instanceof NewSipMeetingAttachment) {
            final NewSipMeetingAttachment attachment = (NewSipMeetingAttachment) message.getAttachment();
            data = attachment.getData();
        } else {
            return;
        }
        if (data == null) {
            return;
        }
        // The title is treated as a language key and looked up through LanString.
        titleView.setText(LanString.getInstance().getStringFromKey(data.getTitle()));
        subjectText.setText("主    题:" + (data.getSubject() == null ? "" : data.getSubject()));
        timeText2.setText("时    间:" + formatTimeRange(data.getStartTime(), data.getEndTime()));
        // A null initiator shows only the label; otherwise the conversation plugin formats the
        // name with the phone.
        creatorText.setText("发起者:" + (data.getInitiator() != null ? formatDisplayName(data.getInitiator(), data.getInitiatorPhone()) : ""));
        showMembersWhenLaidOut(getMemberNames(data));

        // notifyType 3 hides the enter button. Every other value shows it and binds a click for
        // this model.
        if (data.getNotifyType() == 3) {
            enterButton.setVisibility(View.GONE);
        } else {
            enterButton.setVisibility(View.VISIBLE);
            // data is reassigned above, so the lambda needs this final copy.
            final NewSipMeetingModel data2 = data;
            final View.OnClickListener btnClickListener = view -> onEnterClick(data2, view);
            enterButton.setOnClickListener(btnClickListener);
        }
    }

    @Override
    protected void onContentClick() {
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof NewSipMeetingAttachment)) {
            return;
        }
        NewSipMeetingModel data = ((NewSipMeetingAttachment) message.getAttachment()).getData();
        if (data == null) {
            return;
        }
        // Uses the base class activity field, not context, to open the details page.
        PluginCenter.getConversationPlugin().skipTosSipMeetingDetails(activity,data.getMtgId());
    }


}
