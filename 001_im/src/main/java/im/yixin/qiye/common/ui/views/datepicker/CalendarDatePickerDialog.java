/*
 * Shows a full-screen-width dialog hosting a YXCanlendarPicker and relays its events to one
 * OnCalendarListener. The constructor only stores the title, initial Calendar, hint and listener.
 * The views are built later in onCreate, which hands the Calendar, the hint and this dialog to the
 * picker. Picker changes arrive in onCalendarChanged2 and are forwarded as onCalendarChanged,
 * while the positive button reports onSelectDone with the stored Calendar. Any setPickerListener
 * call has to come before onCreate runs, because the interval is applied only there.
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
 * 包含YXCanlendarPicker的对话框
 */
public class CalendarDatePickerDialog extends ThemedDialog implements View.OnClickListener, YXCanlendarPicker.OnCalendarChangeListener {
    /**
     * Optional: every callback checks for null, so a dialog without a listener still opens, but
     * then only the negative button has any effect.
     */
    protected OnCalendarListener listener;
    private Context context;
    private String title;
    private TextView titleView;
    protected Button positiveButton;
    protected Button negativeButton;
    private Calendar calendar;
    private String hint;
    private YXCanlendarPicker picker;
    private YXCanlendarPicker.MinuteInterval pickerListener;

    public CalendarDatePickerDialog(final Context context, String title, Calendar calendar, String hint, OnCalendarListener listener) {
        super(context, im.yixin.qiye.skinres.R.style.dtp_sdk_share_dialog);

        this.context = context;

        this.title = title;
        this.calendar = calendar;
        this.listener = listener;
        this.hint = hint;
    }

    @Override
    protected boolean isSkinEnabled() {
        return true;
    }

    public void setPickerListener(YXCanlendarPicker.MinuteInterval pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The positive button does not dismiss, so closing the dialog after onSelectDone is up to
        // the listener; the negative button dismisses without any callback.
        if (id == R.id.easy_dialog_positive_btn) {
            if (listener != null) {
                listener.onSelectDone(this, calendar);
            }
        } else if (id == R.id.easy_dialog_negative_btn) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, because Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.easy_alert_dialog_for_datepicker);

        LinearLayout panelRoot = (LinearLayout) findViewById(R.id.easy_edit_dialog_root);
        // Widens the root panel to the full screen width; this step is skipped if the layout has
        // no such view.
        if (panelRoot != null) {
            ViewGroup.LayoutParams layoutParams = panelRoot.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth();
            panelRoot.setLayoutParams(layoutParams);
        }

        titleView = (TextView) findViewById(R.id.easy_dialog_title_text_view);
        titleView.setText(title);

        RelativeLayout pickerRoot = (RelativeLayout) findViewById(R.id.datepicker_area);
        picker = new YXCanlendarPicker(context);
        // When no interval was set, setInterval is never called on the picker.
        if (pickerListener != null) {
            picker.setInterval(pickerListener);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerRoot.addView(picker, params);

        // Passing this registers the dialog as the picker's change listener, which is what drives
        // onCalendarChanged2.
        picker.init(calendar, hint, this);

        positiveButton = (Button) findViewById(R.id.easy_dialog_positive_btn);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.easy_dialog_negative_btn);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onCalendarChanged2(YXCanlendarPicker view, Calendar calendar) {
        if (listener != null) {
            listener.onCalendarChanged(this, calendar);
        }
    }

    public interface OnCalendarListener {
        void onSelectDone(CalendarDatePickerDialog pickerDialog, Calendar calendar);
        void onCalendarChanged(CalendarDatePickerDialog pickerDialog, Calendar calendar);
    }
}
