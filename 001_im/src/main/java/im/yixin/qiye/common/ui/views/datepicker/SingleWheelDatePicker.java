/*
 * Shows one wheel of 21 date labels centred on a held Calendar, and moves that Calendar by the
 * number of steps the wheel turns. When the wheel nears either end, at index 6 or 14, the labels
 * are rebuilt around the new date and the wheel jumps back to index 10, so scrolling can go on
 * without limit. init must be called before the wheel is used, because the change handler
 * dereferences the Calendar. Each wheel change ends with a listener call that passes the same
 * Calendar object given to init, which is changed in place.
 */
package im.yixin.qiye.common.ui.views.datepicker;

import android.widget.NumberPicker;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.ui.toast.DateUtil2;

import im.yixin.qiye.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 单滚轮时间选择器
 * 使用说明：使用NumberPicker实现，显示当前和前面10天、后面10天，总共21天
 */
public class SingleWheelDatePicker extends LinearLayout {
    private NumberPicker yearPicker;           // 顶部的数字选择器（前后10天）

    /**
     * Highest wheel index. The wheel has dayRange + 1 = 21 positions, and index 10 (dayRange / 2)
     * shows the held date.
     */
    private final int dayRange = 20;
    private final int dayOffset = 0;

    // Calendar放置当前日期，pattern为显示label的日期格式
    private String pattern;
    private Calendar calendar;
    private OnDateChangeListener listener;

    public SingleWheelDatePicker(Context context) {
        this(context, null);
    }

    public SingleWheelDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleWheelDatePicker(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs);

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_single_wheel_date_picker, this, true);

        // 应用Locale
        applyLocale(Locale.getDefault());

        // valueListener is already non-null here because instance field initializers run before
        // the constructor body.
        yearPicker = (NumberPicker) findViewById(R.id.picker_year);
        yearPicker.setOnValueChangedListener(valueListener);
        yearPicker.setOnLongPressUpdateInterval(100L);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(dayRange);

        pattern = "yyyy-MM-dd";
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
     * Turning the wheel by n steps shifts the date by n days; for example, moving from 10 to 8
     * moves it back two days. Crossing 7→6 or 13→14 also rebuilds the labels around the new date
     * and resets the wheel to 10.
     */
    private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker picker, int oldVal, int newVal) {
            if (oldVal == 7 && newVal == 6) {    // 从第7格翻到第6格，整体前移一天
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                updatePicker(calendar);
            } else if (oldVal == 13 && newVal == 14) {  // 从第13格翻到第14格，整体后移一天
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                updatePicker(calendar);
            } else if ((oldVal == 6 || oldVal == 14) && newVal == 10) {
                // 不响应选择，因为重建label后picker会设置当前格为10，所以这边不用管
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }

            notifyListener();
        }
    };

    private void notifyListener() {
        if (listener != null) {
            listener.onDateChanged(this, calendar);
        }
    }

    // 更新Picker的label
    private void updatePicker(Calendar cal) {
        // Labels are replaced before setValue(10), so index 10 shows the held date right after the
        // jump.
        String[] labels = buildLabels(cal);
        yearPicker.setDisplayedValues(labels);
        yearPicker.setValue(10);
    }

    /**
     * Works on a copy so the held Calendar does not move. The copy starts 10 days back, so label i
     * is the held date plus (i - 10) days: label 0 is ten days earlier and label 20 is ten days
     * later.
     */
    private String[] buildLabels(Calendar refCalendar) {
        Calendar copy = copyCalendar(refCalendar, Locale.getDefault());
        copy.add(Calendar.DAY_OF_MONTH, -dayRange/2);
        String[] labels = new String[dayRange + 1];
        for (int i = 0; i <= dayRange; i++) {
            labels[i] = DateUtil2.formatWithPattern(copy.getTime(), pattern);
            copy.add(Calendar.DAY_OF_MONTH, 1);
        }

        return labels;
    }

    /**
     * Keeps the caller's Calendar itself, not a copy, so later wheel moves change that object.
     */
    private void setCalendar(Calendar initCal) {
        calendar = initCal;
        updatePicker(calendar);
    }

    private void applyLocale(Locale locale) {
        // 暂不处理locale
    }

    /**
     * A null format keeps the default yyyy-MM-dd pattern. The pattern is set before setCalendar so
     * the first labels use it.
     */
    public void init(Calendar initCal, String format, OnDateChangeListener l) {
        if (format != null) {
            pattern = format;
        }

        setCalendar(initCal);
        this.listener = l;
    }

    /**
     * 日期改变时的回调
     */
    public interface OnDateChangeListener {
        /**
         * 所选日期改变
         *
         * @param view      当前的选择器
         * @param calendar  当前选择的日期
         */
        void onDateChanged(SingleWheelDatePicker view, Calendar calendar);
    }
}
