/*
 * Keeps an hour and a minute as two ints and shows them on an hour wheel of 0 to 23 and a minute
 * wheel of 0 to 59. The constructor seeds both ints from the current time, but the wheels show
 * them only after setTime or a wheel move. When the minute wheel wraps, it carries into the hour.
 * The wheels are then redrawn from the ints, and the listener gets the new pair.
 */
package im.yixin.qiye.common.ui.views.datepicker;

import android.widget.NumberPicker;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import im.yixin.qiye.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器
 * 使用说明：
 *
 * 初始化调用setTime函数，传入初始时间
 */
public class YXTimePicker extends LinearLayout {
    private NumberPicker hourPicker;          // 中间的数字选择器
    private NumberPicker minutePicker;          // 底部的数字选择器

    private final int minHour = 0;
    private final int maxHour = 23;
    private final int minMinute = 0;
    private final int maxMinute = 59;

    private int hour, minute;
    private OnTimeChangedListener listener;

    public YXTimePicker(Context context) {
        this(context, null);
    }

    public YXTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YXTimePicker(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs);

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_time_picker_holo, this, true);

        // 应用Locale
        applyLocale(Locale.getDefault());

        hourPicker = (NumberPicker) findViewById(R.id.picker_hour);
        hourPicker.setOnValueChangedListener(valueListener);
        hourPicker.setOnLongPressUpdateInterval(100L);
        hourPicker.setMinValue(minHour);
        hourPicker.setMaxValue(maxHour);

        minutePicker = (NumberPicker) findViewById(R.id.picker_minute);
        minutePicker.setOnValueChangedListener(valueListener);
        minutePicker.setOnLongPressUpdateInterval(200L);
        minutePicker.setMinValue(minMinute);
        minutePicker.setMaxValue(maxMinute);
    }

    private Calendar copyCalendar(Calendar calendar, Locale locale) {
        if (calendar == null) {
            return Calendar.getInstance(locale);
        }

        final long currentTimeMillis = calendar.getTimeInMillis();
        final Calendar newCalendar = Calendar.getInstance(locale);
        newCalendar.setTimeInMillis(currentTimeMillis);
        return newCalendar;
    }

    /**
     * The hour wheel sets the hour alone, so wrapping it from 23 to 0 leaves the minute unchanged.
     * A minute wrap carries: turning 23:59 to :00 gives 0:00 through (23 + 1) % 24, and turning
     * 0:00 back to :59 gives 23:59.
     */
    private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker picker, int oldVal, int newVal) {
            if (picker == hourPicker) {
                hour = newVal;
            } else if (picker == minutePicker) {
                minute = newVal;

                // 59 to 0, add one
                if (oldVal == 59 && newVal == 0) {
                    hour = (hour + 1) % 24;
                } else if (oldVal == 0 && newVal == 59) {
                    // 0 to 59, minus one
                    if (hour == 0) {    // 0点往前退一小时为23点
                        hour = 23;
                    } else {
                        hour = hour - 1;
                    }
                }
            }

            // 更新Picker的显示
            updatePickers();

            notifyListener();
        }
    };

    private void notifyListener() {
        if (listener != null) {
            listener.onTimeChanged(this, hour, minute);
        }
    }

    /**
     * Seeds hour and minute from the current time. The wheels are not updated here.
     */
    private void applyLocale(Locale locale) {
        Calendar calendar = copyCalendar(Calendar.getInstance(), locale);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Pushes the ints back onto both wheels, which is how a carried hour appears on the hour
     * wheel.
     */
    private void updatePickers() {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    /**
     * 设置初始时分
     * @param inithour           小时（0到23）
     * @param initminute         分钟（0到59）
     * @param l                  时间更改后的回调
     */
    public void setTime(int inithour, int initminute,
                        OnTimeChangedListener l) {

        // Values are stored as given, with no range check. The listener is stored after the wheels
        // are set, and nothing is reported for this call.
        hour = inithour;
        minute = initminute;
        updatePickers();
        this.listener = l;
    }

    /**
     * 时间改变时的回调
     */
    public interface OnTimeChangedListener {
        /**
         * 所选时间改变
         *
         * @param view      当前的选择器
         * @param hour      当前选择的小时（0到23）
         * @param minute    当前选择的分钟（0到59）
         */
        void onTimeChanged(YXTimePicker view, int hour, int minute);
    }
}
