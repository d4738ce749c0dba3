/*
 * Shows a full-screen-width dialog with a YXDatePicker and returns the chosen day through
 * OnDateSelectListener. The Calendar given to the constructor seeds the picker in onCreate.
 * onDateChanged then edits that Calendar in place each time the picker reports a change, so the
 * caller's own object holds the selection. The positive button hands that Calendar to the listener
 * and dismisses; the negative button only dismisses.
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

import java.util.Calendar;

/**
 * 包含YXDatePicker的对话框
 */
public class DatePickerDialog extends ThemedDialog implements View.OnClickListener, YXDatePicker.OnDateChangedListener {
    /**
     * -1 marks "no lower bound": onCreate calls setMinDate only for other values, while maxDate is
     * always applied.
     */
    private long minDate = -1;
    private long maxDate = Long.MAX_VALUE;
    private Calendar calendar;
    private TextView titleView;
    private Button positiveButton;
    private Button negativeButton;
    private YXDatePicker datePicker;
    private OnDateSelectListener listener;
    private boolean lunarMode;

    private Context context;
    private String title;

    public DatePickerDialog(final Context context, String title, Calendar calendar, boolean lunarMode, OnDateSelectListener listener) {
        super(context, im.yixin.qiye.skinres.R.style.dtp_sdk_share_dialog);

        this.context = context;

        this.title = title;
        this.calendar = calendar;
        this.lunarMode = lunarMode;
        this.listener = listener;
    }

    @Override
    public void onDateChanged(YXDatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.set with three ints changes only the year, month and day, keeping the hour,
        // minute and other fields of the original Calendar. monthOfYear is in the same zero-based
        // form that onCreate reads from Calendar.MONTH.
        calendar.set(year, monthOfYear, dayOfMonth);
    }

    @Override
    protected boolean isSkinEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.easy_dialog_positive_btn) {
            // The listener is required here, because it is called without a null check before
            // dismiss.
            listener.onDateSelected(calendar);
            dismiss();
        } else if (id == R.id.easy_dialog_negative_btn) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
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
        datePicker = new YXDatePicker(context);
        // The lunarMode flag from the constructor drives the picker's day visibility.
        datePicker.setDayVisible(lunarMode);
        if (minDate != -1) {
            datePicker.setMinDate(minDate);
        }
        datePicker.setMaxDate(maxDate);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerRoot.addView(datePicker, params);

        // Seeds the picker from the Calendar and registers this dialog for onDateChanged
        // callbacks.
        datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        positiveButton = (Button) findViewById(R.id.easy_dialog_positive_btn);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.easy_dialog_negative_btn);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(this);
    }

    public interface OnDateSelectListener {
        void onDateSelected(Calendar calendar);
    }
}
