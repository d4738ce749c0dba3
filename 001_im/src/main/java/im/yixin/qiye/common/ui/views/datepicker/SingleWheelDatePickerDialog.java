/*
 * Shows a full-screen-width dialog with a SingleWheelDatePicker, caller-supplied button texts and
 * an optional close button, and reports choices through OnSingleDateListener. Construction fixes
 * the title and button texts. The Calendar, extra text and listener come from setData, which must
 * be called before the dialog is created, since onCreate passes them to picker.init. Picker
 * changes are received and ignored, so the positive button reports the Calendar reference given to
 * setData, and the negative button reports a clear request. Neither of those buttons dismisses;
 * only the close button does.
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

public class SingleWheelDatePickerDialog extends ThemedDialog implements View.OnClickListener, SingleWheelDatePicker.OnDateChangeListener {

    private Calendar calendar;
    private String extraText;
    private TextView titleView;
    private Button positiveButton;
    private Button negativeButton;
    private View closeButton;
    private View dividerView;
    private OnSingleDateListener listener;
    private SingleWheelDatePicker picker;

    private Context context;
    private String title;
    private final String positiveText;
    private final String negativeText;
    /**
     * Controls only visibility: when false, the close button is made invisible rather than
     * removed, so it still takes its place in the layout.
     */
    private final boolean showCloseButton;

    public SingleWheelDatePickerDialog(final Context context, String title, String positiveText, String negativeText, boolean showCloseButton) {
        super(context, im.yixin.qiye.skinres.R.style.dtp_sdk_share_dialog);

        this.context = context;

        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.showCloseButton = showCloseButton;
    }

    /**
     * Replaces the fields that onCreate reads; calling it after the dialog has been created does
     * not re-init the picker already built.
     */
    public void setData(Calendar calendar, String extraText, OnSingleDateListener listener) {
        this.calendar = calendar;
        this.listener = listener;
        this.extraText = extraText;
    }

    @Override
    public void onDateChanged(SingleWheelDatePicker view, Calendar calendar) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.easy_dialog_positive_btn) {
            if (listener != null) {
                listener.onSelectDone(this, calendar);
            }
        } else if (id == R.id.easy_dialog_negative_btn) {
            if (listener != null) {
                listener.onSelectClear(this);
            }
        } else {
            dismiss();
        }
    }

    @Override
    protected boolean isSkinEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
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
        picker = new SingleWheelDatePicker(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerRoot.addView(picker, params);
        // Uses the calendar and extraText from setData; both are still null if setData was never
        // called.
        picker.init(calendar, extraText, this);

        closeButton = findViewById(R.id.easy_dialog_close_button);
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.INVISIBLE);

        positiveButton = (Button) findViewById(R.id.easy_dialog_positive_btn);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.easy_dialog_negative_btn);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(this);

        dividerView = findViewById(R.id.easy_dialog_btn_divide_view);
    }

    public interface OnSingleDateListener {
        void onSelectDone(SingleWheelDatePickerDialog dialog, Calendar calendar);
        void onSelectClear(SingleWheelDatePickerDialog dialog);
    }

}
