/*
 * Lists phone meeting records, with a state header above the first item of each run of equal
 * states and the time panel hidden for repeated meeting times. Each holder decides its header and
 * time panel by comparing its record with the one just before it in the shared meetings list.
 * Clicking a row goes to onItemClick: state 1 joins the meeting, or returns to the current call if
 * the user is already in it, and any other state opens SipMeetingCreateOrUpdateActivity for that
 * meeting id.
 */
package im.yixin.b.qiye.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialpad.SipMeetingHelper;
import app.dialpad.TimeFormatter;
import app.log.LogHelper;
import app.meeting.SipMeetingRequests;
import app.ui.toast.DateUtil2;

import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.b.qiye.model.SipMeetingRecord;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.sipsdk.SipApp;
import im.yixin.b.qiye.ui.SipCallActivity;
import im.yixin.b.qiye.ui.SipMeetingCreateOrUpdateActivity;
import im.yixin.qiye.conversation.R;

import java.util.Date;
import java.util.List;

public class PhoneMeetingListAdapter extends RecyclerView.Adapter<PhoneMeetingListAdapter.PhoneMeetingRecordHolder> {

    /**
     * Held by reference and read by position in both binding and the previous-item comparison.
     * Headers appear once per state only if records of the same state are next to each other in
     * this list.
     */
    private List<SipMeetingRecord> meetings;
    private Activity activity;

    public PhoneMeetingListAdapter(final Activity activity, final List<SipMeetingRecord> meetings) {
        this.activity = activity;
        this.meetings = meetings;
    }

    @NonNull
    @Override
    public PhoneMeetingRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(this.activity).inflate(R.layout.view_sip_phone_meeting_item, parent, false);
        return new PhoneMeetingRecordHolder(itemView);
    }

    /**
     * Logs every request. An empty id stops right after the log.
     */
    public void joinMeeting(final String mtgId, long mtgStartTime) {
        LogHelper.logPlain("JoinMeeting", "joinMeeting mtgid: " + mtgId);
        if (TextUtils.isEmpty(mtgId)) {
            return;
        }
        //判断当前是否处在该会议中
        final MyCall myCall = SipApp.findAvailableCall(SipApp.getInstance().getCallList());
        if (myCall != null && myCall.isSipMeeting() && TextUtils.equals(myCall.getSipMeetingId(), mtgId)) {
            LogHelper.logPlain("JoinMeeting", "joinMeeting mtgid: " + mtgId + " cureent in meeting direct join this");
            SipCallActivity.showFromFloatWindow(this.activity);
        } else {
            //不在会议中，加入会议
            SipMeetingRequests.joinAppointmentMeeting(mtgId, mtgStartTime, false);
        }
    }


    public void onItemClick(final int position, final SipMeetingRecord item) {
        LogHelper.logPlain("onItemClick", "onItemClick  pos : " + position);
        // A null item or an item with no meeting id does nothing beyond the log.
        if (item == null || TextUtils.isEmpty(item.getMtgId())) {
            return;
        }
        // This compares against the literal 1, not the named state constants used in updateState.
        if (1 == item.getState()) {
            //进行中会议，直接加入会议
            joinMeeting(item.getMtgId(), item.getStartTime());
        } else {
            SipMeetingCreateOrUpdateActivity.start(this.activity, item.getMtgId());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneMeetingRecordHolder holder, int position) {
        holder.bind(this.meetings.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.meetings == null ? 0 : this.meetings.size();
    }

    public class PhoneMeetingRecordHolder extends RecyclerView.ViewHolder {
        View meetingStatePanel;
        TextView stateText;
        View stateIcon;
        View appointmentIcon;
        View timePanel;
        TextView subjectText;
        TextView timeText;
        TextView subTimeText;
        TextView todayIndicator;
        View tipsText;
        View recordItem;
        ImageView volteIcon;


        public PhoneMeetingRecordHolder(@NonNull View itemView) {
            super(itemView);
            this.meetingStatePanel = itemView.findViewById(R.id.meeting_state_panel);
            this.stateText = itemView.findViewById(R.id.meeting_state_text);
            this.stateIcon = itemView.findViewById(R.id.state_icon);
            this.appointmentIcon = itemView.findViewById(R.id.ic_my_appointment);
            this.timePanel = itemView.findViewById(R.id.meeting_time_panel);
            this.subjectText = itemView.findViewById(R.id.meeting_subject_text);
            this.timeText = itemView.findViewById(R.id.meeting_time_text);
            this.subTimeText = itemView.findViewById(R.id.record_sub_time);
            this.todayIndicator = itemView.findViewById(R.id.meeting_time_today_indicator);
            this.tipsText = itemView.findViewById(R.id.last_item_tips_text);
            this.recordItem = itemView.findViewById(R.id.record_list_item);
            this.volteIcon  = itemView.findViewById(R.id.volte_video_meeting_iccon);
        }

        private void onItemClicked(int pos, SipMeetingRecord record, View view) {
            onItemClick(pos, record);
        }


        /**
         * Every view touched here is reset first, because RecyclerView reuses holders for
         * different records.
         */
        private void updateState(SipMeetingRecord record, int pos) {
            this.stateIcon.setVisibility(View.VISIBLE);
            this.timePanel.setVisibility(View.VISIBLE);
            this.appointmentIcon.setVisibility(View.GONE);
            // The previous record is null at position 0 or when pos-1 is not a valid index. A null
            // previous record forces the state header.
            SipMeetingRecord last = CollectionUtils2.isValidIndex(meetings, pos-1)?meetings.get(pos-1):null;
            boolean checkNeedDisplayState = last==null || last.getState() != record.getState();
            // This hide for ongoing meetings lasts only when there is no previous record, or when
            // the previous record has the same state and an equal meeting time. Otherwise the
            // checks below make the time panel visible again.
            if(record.getState() == SipMeetingRecord.STATE_ONGONING){
                this.stateIcon.setVisibility(View.VISIBLE);
                this.timePanel.setVisibility(View.GONE);
            } else {
                this.stateIcon.setVisibility(View.INVISIBLE);
            }
            // The time panel repeats only when the time changes. For example, with [appointment
            // mtgTime "X", appointment "X", history "X"], the second row hides its time and the
            // third shows it, because its state differs.
            if(last!=null){
                if(record.getState()!=last.getState()){
                    this.timePanel.setVisibility(View.VISIBLE);
                } else {
                    // getMtgTime() is compared with equals, so the current record's meeting time
                    // must be non-null.
                    if(record.getMtgTime().equals(last.getMtgTime())){
                        this.timePanel.setVisibility(View.GONE);
                    } else {
                        this.timePanel.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A state other than the three handled keeps the panel visible but leaves stateText
            // with whatever it showed before.
            if (checkNeedDisplayState) {
                meetingStatePanel.setVisibility(View.VISIBLE);
                switch (record.getState()) {
                    case SipMeetingRecord.STATE_ONGONING:
                        stateText.setText(R.string.phone_meeting_state_ongoing);
                        break;
                    case SipMeetingRecord.STATE_APPOINTMENT:
                        stateText.setText(R.string.phone_meeting_state_appointment);
                        break;
                    case SipMeetingRecord.STATE_HISTORY:
                        stateText.setText(R.string.phone_meeting_state_history);
                        break;
                    default:
                        break;
                }
            } else {
                meetingStatePanel.setVisibility(View.GONE);
            }

            // Marks appointments chaired by the signed-in account. The chairman uid is compared
            // with AppCache.getAccount() as a string, and a uid of 0 never matches.
            if (record.getState() == SipMeetingRecord.STATE_APPOINTMENT
                    && record.getChairmanUid() != 0 && TextUtils.equals(AppCache.getAccount(), String.valueOf(record.getChairmanUid()))) {
                this.appointmentIcon.setVisibility(View.VISIBLE);
            }
            if(record.getMtgMediaType() == SipMeetingRecord.MTG_MEDIA_TYPE_VIDEO){
                volteIcon.setVisibility(View.VISIBLE);
            } else {
                volteIcon.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        public void bind(final SipMeetingRecord record,int pos) {
            // Joins the record's meeting time and its formatted start time with a space in the
            // main time line.
            timeText.setText(record.getMtgTime() + " " + TimeFormatter.formatDateTime(new Date(record.getStartTime())));
            updateState(record,pos);
            String subject = record.getSubject();
            // Without a subject, the title is built from the sip_meeting_title string with the
            // chairman's name, which is resolved from the uid and phone.
            if (TextUtils.isEmpty(subject)) {
                String nickname = SipMeetingHelper.resolveMemberName(
                        String.valueOf(record.getChairmanUid()),
                        record.getChairmanPhone(), false);
                subject =  activity.getString(R.string.sip_meeting_title, nickname);
            }
            subjectText.setText(subject);
            subTimeText.setText(TimeFormatter.formatTime(record.getStartTime()));
            // The today badge is shown only for appointments whose start time falls on the same
            // day as the current clock. It is INVISIBLE rather than GONE, so it keeps its space.
            if(record.getState()==SipMeetingRecord.STATE_APPOINTMENT && DateUtil2.isSameDay(System.currentTimeMillis(),record.getStartTime())){
                todayIndicator.setVisibility(View.VISIBLE);
            } else{
                todayIndicator.setVisibility(View.INVISIBLE);
            }
            // The click captures the position and record from this bind. A later bind replaces the
            // listener.
            recordItem.setOnClickListener(v -> onItemClicked(pos, record, v));
        }

    }
}
