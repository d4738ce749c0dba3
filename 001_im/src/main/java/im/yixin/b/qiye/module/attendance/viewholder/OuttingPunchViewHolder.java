/*
 * Holds the views of one outing punch row in a RecyclerView list and fills them from an
 * OuttingPunchRecord. The constructor looks up the time, address and connector-line views once.
 * bind shows the record time as hours and minutes inside a localized string and sets the line's
 * visibility from its flag. clearContent blanks both texts and hides the line.
 */
package im.yixin.b.qiye.module.attendance.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.module.attendance.model.OuttingPunchRecord;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OuttingPunchViewHolder extends RecyclerView.ViewHolder {

    /**
     * One formatter shared by every holder; "HH:mm" is 24-hour time, so a record at 2:05 pm shows
     * "14:05".
     */
    private static final SimpleDateFormat timeFormat;

    static {
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    public View rootView;

    public TextView timeText;
    public TextView addressText;

    public View recordsLine;

    public OuttingPunchViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.timeText = itemView.findViewById(R.id.time_text);
        this.addressText = itemView.findViewById(R.id.address_text);
        this.recordsLine = itemView.findViewById(R.id.records_list_line);
    }

    public void clearContent() {
        this.timeText.setText(null);
        this.addressText.setText(null);
        this.recordsLine.setVisibility(View.INVISIBLE);
    }

    public void bind (OuttingPunchRecord record, boolean hideLine) {
        // A null record returns before any view is touched, so whatever the row showed before
        // stays on screen.
        if (record == null) return;
        this.recordsLine.setVisibility(hideLine ? View.INVISIBLE : View.VISIBLE);
        // new Date reads getRecordTime as epoch milliseconds.
        this.timeText.setText(this.rootView.getContext().getString(R.string.outting_punch_item_time, timeFormat.format(new Date(record.getRecordTime()))));
        this.addressText.setText(record.getAddress());
    }
}
