/*
 * Shows SIP call records in a RecyclerView, with each row bound by RecordViewHolder in one of two
 * layouts chosen by durationMode at construction. In duration mode a row shows the record's date
 * and either the talk duration or a not-connected or ring-length text. Otherwise a row shows the
 * time and a contact name plus number matched through ContactPluginHelper, with a count when
 * records are merged. In that layout a tap redials, a long press opens a copy/delete menu, and the
 * info view opens the detail screen. The static getDisplayTime picks the timestamp both layouts
 * show, and the outer removeRecord gathers the call ids of a record and its merged records.
 */
package im.yixin.b.qiye.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.service.PluginCenter;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.contact.SmallContact;
import com.netease.service.trace.TracePluginHelper;

import app.dialog.ListAlertDialog;
import app.dialpad.TimeFormatter;
import app.log.LogHelper;
import app.meeting.SipMeetingRequests;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.ToastUtil;
import im.yixin.qiye.common.util.UserCollectUtils;
import im.yixin.b.qiye.model.SipRecord;
import im.yixin.b.qiye.ui.SipRecordDetailActivity;
import im.yixin.qiye.conversation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SipRecordListAdapter extends RecyclerView.Adapter<SipRecordListAdapter.RecordViewHolder> {

    private final Activity activity;
    private final List<SipRecord> records;
    /**
     * Row text colors: gray time and dark name for normal rows, red for both on an incoming call
     * that was never established, as chosen at the end of bind.
     */
    private final static int colorGray = Color.parseColor("#A9AAB7");
    private final static int colorDark = Color.parseColor("#051B3F");
    private final static int colorRed = Color.parseColor("#FE3B30");
    /**
     * Fixed at construction; it switches bind between the date/duration layout without click
     * handlers and the contact/time layout with them.
     */
    private boolean durationMode;

    public SipRecordListAdapter(Activity activity, List<SipRecord> records, boolean durationMode) {
        this.activity = activity;
        this.records = records;
        this.durationMode = durationMode;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_sip_record_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        holder.bind(records.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing, so onBindViewHolder is never asked for
        // a position.
        return records == null ? 0 : records.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        ImageView callIcon;
        TextView nameText;
        TextView timeText;
        View infoView;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            callIcon = itemView.findViewById(R.id.sip_call_out_icon);
            nameText = itemView.findViewById(R.id.sip_record_name);
            timeText = itemView.findViewById(R.id.sip_record_time);
            infoView = itemView.findViewById(R.id.sip_call_record_info);
        }

        /**
         * The copy entry is added only when the number is non-empty; the delete entry is always
         * offered.
         */
        private void showItemMenu(SipRecord record) {
            if (record == null) {
                return;
            }
            LogHelper.logPlain("displayItemMenu", "displayItemMenu " + record.getId() + "  " + record.getNumber());
            ListAlertDialog listAlertDialog = new ListAlertDialog(activity);
            if (!TextUtils.isEmpty(record.getNumber())) {
                listAlertDialog.addItem("复制号码", () -> copyNumber(record));
            }
            listAlertDialog.addItem("删除记录", () -> removeRecord(record));
            listAlertDialog.show();
        }

        private void copyNumber(SipRecord record) {
            ClipboardHelper.copyToClipboard(activity, record.getNumber());
            ToastUtil.showToast(activity, "号码复制成功");
        }

        private void removeRecord(SipRecord record) {
            // Delegates to the adapter-level removeRecord, which also covers every record merged
            // into this row.
            SipRecordListAdapter.this.removeRecord(record);
        }

        private void redial(SipRecord record, View view) {
            // Does nothing when no conversation plugin is registered; otherwise it starts the call
            // with the record's number, user and contact identifiers, then sends a click trace
            // tagged with source page CallLog.
            if (PluginCenter.getConversationPlugin() != null) {
                PluginCenter.getConversationPlugin().resumeMakeCall(record.getNumber(),
                    record.getUserId(), record.getContactId(), record.getContactType(), false);
                Map<String, Object> params = new HashMap<>();
                params.put("CallSrcPage", "CallLog");
                TracePluginHelper.traceClick(itemView, "CallEntry", params);
                UserCollectUtils.collectType10();
            }
        }

        private boolean onItemLongClick(SipRecord record, View view) {
            showItemMenu(record);
            // Returning true consumes the long press, so the row's click listener (redial) does
            // not also run.
            return true;
        }

        private void openDetail(SipRecord record, View view) {
            SipRecordDetailActivity.start(activity, record);
        }

        public void bind(SipRecord record) {
            // callDrt 1 marks an outgoing call; otherwise the icon is made INVISIBLE rather than
            // GONE, so it still takes up its space in the row.
            if (record.getCallDrt() == 1) {
                // 去电
                callIcon.setVisibility(View.VISIBLE);
            } else {
                callIcon.setVisibility(View.INVISIBLE);
            }
            if (durationMode) {
                infoView.setVisibility(View.GONE);
                nameText.setText(TimeFormatter.formatDate(getDisplayTime(record)));
                // 时间
                if (record.getEstablish() == 1) {
                    timeText.setText(TimeFormatter.formatDuration(record.getDuration()));
                } else {
                    LogHelper.logPlain("test", "endTime : " + record.getEndTime() + "   ringTime:" + record.getRingTime());
                    // 未通话
                    // 如果是无应答的话, 需要显示响铃时间;
                    long start = record.getRingTime() > 0 ? record.getRingTime() : record.getAnswerTime();
                    // Ring length starts from ringTime, or from answerTime when no ring time was
                    // recorded; for example, ringTime 10000 and endTime 25000 give 15000 ms, shown
                    // as 15 after integer division by 1000.
                    long ringDuration = record.getEndTime() - start;
                    // Outgoing calls that were not connected get a fixed not-established text;
                    // incoming ones show the ring length in whole seconds.
                    if (record.getCallDrt() == 1) {
                        timeText.setText(R.string.sip_no_established);
                    } else {
                        timeText.setText(activity.getString(R.string.sip_no_response, String.valueOf(ringDuration / 1000)));
                    }
                }
            } else {
                timeText.setText(TimeFormatter.formatTime(getDisplayTime(record)));
                // Matching uses the number together with the stored contact id and type; with no
                // match, only the raw number is shown.
                SmallContact contact = ContactPluginHelper.numberExactMatch(record.getNumber(), record.getContactId(), record.getContactType());
                if (contact != null) {
                    nameText.setText(contact.getName());
                    nameText.append(" ");
                    nameText.append(record.getNumber());
                } else {
                    nameText.setText(record.getNumber());
                }
                // The count includes the row itself, so two merged records display as (3).
                if (record.getMergedRecords() != null && !record.getMergedRecords().isEmpty()) {
                    nameText.append("(" + (record.getMergedRecords().size() + 1) + ")");
                }
                // Listeners are set on every bind because a holder is reused for different
                // records.
                itemView.setOnClickListener(view -> redial(record, view));
                itemView.setOnLongClickListener(view -> onItemLongClick(record, view));
                infoView.setOnClickListener(view -> openDetail(record, view));
                infoView.setVisibility(View.VISIBLE);
            }
            // Only an incoming call that was never established turns red; every other case resets
            // the normal colors, which a recycled holder needs.
            if (record.getEstablish() == 0 && record.getCallDrt() == 0) {
                timeText.setTextColor(colorRed);
                nameText.setTextColor(colorRed);
            } else {
                timeText.setTextColor(colorGray);
                nameText.setTextColor(colorDark);
            }
        }
    }

    // 按通话方向取展示时间，没有时依次退回接听、结束、响铃、开始时间
    private static long getDisplayTime(SipRecord record) {
        if (record == null) {
            return 0L;
        }
        // Outgoing calls prefer ringTime and incoming calls prefer answerTime; any other direction
        // starts at 0 and falls to the fallbacks. For example, an outgoing call with ringTime 0
        // and answerTime 5000 returns 5000.
        long time = record.getCallDrt() == 1 ? record.getRingTime() :
            record.getCallDrt() == 0 ? record.getAnswerTime() : 0;
        if (time > 0) {
            return time;
        }
        if (record.getAnswerTime() > 0) {
            return record.getAnswerTime();
        }
        if (record.getEndTime() > 0) {
            return record.getEndTime();
        }
        if (record.getRingTime() > 0) {
            return record.getRingTime();
        }
        // Returns 0 when no timestamp is positive.
        return record.getStartTime() > 0 ? record.getStartTime() : 0;
    }

    private void removeRecord(SipRecord record) {
        LogHelper.logPlain("displayItemMenu", "deleteRecord " + record.getCallId());
        // Lists the row's own call id first, followed by the call id of each merged record.
        List<String> ids = new ArrayList<>(4);
        ids.add(record.getCallId());
        if (record.getMergedRecords() != null && !record.getMergedRecords().isEmpty()) {
            for (SipRecord subRecord : record.getMergedRecords()) {
                ids.add(subRecord.getCallId());
            }
        }
        // The id list and the row's start time go to SipMeetingRequests.queryCallRecordsByMonth;
        // the adapter's own list is not changed here.
        SipMeetingRequests.queryCallRecordsByMonth(ids, record.getStartTime());
    }
}
