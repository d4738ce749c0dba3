/*
 * Shows a full-screen-width dialog with a YXTimePicker and returns the chosen hour and minute
 * through OnTimeSelectListener. The constructor's hour and minute seed the picker in onCreate, and
 * onTimeChanged overwrites them as the user scrolls. The positive button reports the latest pair
 * and dismisses. For example, a dialog opened at 9 and 30 and changed to 10 and 15 calls
 * onSelectTimeDone(10, 15); leaving the picker untouched returns 9 and 30.
 */
package im.yixin.qiye.common.ui.views.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.toast.ScreenUtil;
import im.yixin.qiye.R;

/**
 * 包含YXTimePicker的对话框
 */
public class TimePickerDialog extends ThemedDialog implements View.OnClickListener, YXTimePicker.OnTimeChangedListener {
    /**
     * Hour and minute hold the current selection; after construction, only onTimeChanged callbacks
     * write them.
     */
    private int hour;
    private int minute;
    private TextView titleView;
    private Button positiveButton;
    private Button negativeButton;
    private YXTimePicker timePicker;
    private OnTimeSelectListener listener;

    private Context context;
    private String title;

    public TimePickerDialog(final Context context, String title, int hour, int minute, OnTimeSelectListener listener) {
        // Passes theme id 0 here, whereas the date dialogs pass the share-dialog style.
        super(context, 0);

        this.context = context;

        this.title = title;
        this.hour = hour;
        this.minute = minute;
        this.listener = listener;
    }

    @Override
    protected boolean isSkinEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.easy_dialog_positive_btn) {
            // Called without a null check, so a listener must be supplied.
            listener.onSelectTimeDone(hour, minute);
            dismiss();
        } else if (id == R.id.easy_dialog_negative_btn) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.easy_alert_dialog_for_datepicker);

        LinearLayout panelRoot = (LinearLayout) findViewById(R.id.easy_edit_dialog_root);
        if (panelRoot != null) {
            ViewGroup.LayoutParams layoutParams = panelRoot.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth();
            panelRoot.setLayoutParams(layoutParams);
        }

        titleView = (TextView) findViewById(R.id.easy_dialog_title_text_view);
        titleView.setText(title);

        RelativeLayout pickerRoot = (RelativeLayout) findViewById(R.id.datepicker_area);
        timePicker = new YXTimePicker(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerRoot.addView(timePicker, params);

        // Registers this dialog as the change listener, which is how onTimeChanged gets called.
        timePicker.setTime(hour, minute, this);
        positiveButton = (Button) findViewById(R.id.easy_dialog_positive_btn);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.easy_dialog_negative_btn);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onTimeChanged(YXTimePicker view, int hour, int minute) {
        // Only updates the fields; nothing reaches the listener until the positive button is
        // pressed.
        this.hour = hour;
        this.minute = minute;
    }

    public interface OnTimeSelectListener {
        void onSelectTimeDone(int hour, int minute);
    }
}
