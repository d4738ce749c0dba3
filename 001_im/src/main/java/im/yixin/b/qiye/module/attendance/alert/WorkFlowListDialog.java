/*
 * Shows related process entries in a dialog. onCreate inflates the layout, and initViews wires the
 * confirm button to dismiss and attaches a vertical RecyclerView whose inner adapter reads the
 * list given to the constructor. Each row shows the process name, start time and end time in
 * year/month/day hours:minutes form, and hides the end time when it lies within one second of the
 * start. A null list shows no rows.
 */
package im.yixin.b.qiye.module.attendance.alert;

import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.module.attendance.model.AttendanceList;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class WorkFlowListDialog extends AlertDialog implements View.OnClickListener {

    private AttendanceActivity activity;
    /**
     * Stored by reference and read directly by the inner adapter.
     */
    private List<AttendanceList.RelationProcess> relationProcesses;

    public WorkFlowListDialog(@NonNull AttendanceActivity activity, List<AttendanceList.RelationProcess> relationProcesses) {
        super(activity, im.yixin.qiye.skinres.R.style.dialog_default_style);
        this.activity = activity;
        this.relationProcesses = relationProcesses;
    }

    private View confirmButton;

    private void initViews() {
        confirmButton = findViewById(R.id.btn_know);
        confirmButton.setOnClickListener(this);
        workflowList = findViewById(R.id.workflow_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        workflowList.setLayoutManager(layoutManager);
        workflowList.setAdapter(new WorkFlowAdapter());
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_punch_wokrflow_list);
        initViews();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {}

    /**
     * SimpleDateFormat is not thread-safe, and this static instance is shared by every dialog;
     * here it is used only while rows are bound.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Holds the three text views of one row, looked up once when the holder is created.
     */
    private final class RelationViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView startTimeText;
        TextView endTimeText;

        public RelationViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            startTimeText = itemView.findViewById(R.id.start_time_text);
            endTimeText = itemView.findViewById(R.id.end_time_text);
        }
    }

    private RecyclerView workflowList;

    private final class WorkFlowAdapter extends RecyclerView.Adapter<RelationViewHolder> {

        @Override
        public void onBindViewHolder(RelationViewHolder holder, int position) {
            // An out-of-range position or a null entry leaves the recycled row as it was.
            if (relationProcesses == null || relationProcesses.size() <= position) return;
            AttendanceList.RelationProcess relationProcess = relationProcesses.get(position);
            if (relationProcess == null) return;
            holder.nameText.setText(relationProcess.getName());
            holder.startTimeText.setText(dateFormat.format(new Date(relationProcess.getStartTime())));
            holder.endTimeText.setText(dateFormat.format(new Date(relationProcess.getEndTime())));
            // Times at most 1000 ms apart, e.g. 10:00:00.000 and 10:00:00.800, count as one
            // moment, so only the start is shown.
            if (Math.abs(relationProcess.getEndTime() - relationProcess.getStartTime()) <= 1000) {
                holder.endTimeText.setVisibility(View.GONE);
            } else {
                holder.endTimeText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RelationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The dialog's own context is used to inflate rows.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_punch_workflow_list_item, parent, false);
            return new RelationViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return relationProcesses == null ? 0 : relationProcesses.size();
        }
    }
}
