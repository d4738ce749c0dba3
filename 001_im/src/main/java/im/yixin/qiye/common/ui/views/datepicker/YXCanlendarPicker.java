/*
 * Lets the user pick a date and a time of day on three wheels. The first wheel shows 21 date
 * labels centred on the held Calendar, the second shows hours 0 to 23, and the third shows minutes
 * in multiples of the chosen interval. Each wheel move adds the step difference to the held
 * Calendar as days, hours or interval-sized minutes, then reports that Calendar to the listener.
 * setInterval must come before init, because init builds the minute labels from the interval and
 * then places all three wheels from the given Calendar, which is kept and changed in place.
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
 * 日期时间选择器
 * 使用说明：日期滚轮显示当前日期前后各10天，另有小时和分钟滚轮，不限制最大最小日期
 */
public class YXCanlendarPicker extends LinearLayout {
    private NumberPicker yearPicker;           // 顶部的数字选择器（前后10天）
    private NumberPicker hourPicker;          // 中间的数字选择器
    private NumberPicker minutePicker;          // 底部的数字选择器

    /**
     * Highest index of the date wheel. Its labels span 21 days, with the held date at index 10.
     */
    private final int yearRange = 20;
    private final int minDayOffset = 0;
    private final int minHour = 0;
    private final int maxHour = 23;
    private int minMinute = 0;
    private int maxMinute = 59;

    // 时间间隔的值
    public enum MinuteInterval {
        MINUTE_INTERVAL_1(1),   // 1分钟间隔
        MINUTE_INTERVAL_5(5),    // 5分钟间隔
        MINUTE_INTERVAL_15(15),     // 15分钟间隔
        MINUTE_INTERVAL_30(30);    // 30分钟间隔

        int val;
        MinuteInterval(int i) {
            this.val = i;
        }
    }
    /**
     * The default one-minute step gives 60 minute positions.
     */
    private MinuteInterval interval = MinuteInterval.MINUTE_INTERVAL_1;

    // Calendar放置当前日期，pattern为显示label的日期格式
    private Calendar calendar;
    private String pattern;
    private OnCalendarChangeListener listener;

    public YXCanlendarPicker(Context context) {
        this(context, null);
    }

    public YXCanlendarPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YXCanlendarPicker(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs);

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_date_picker_holo, this, true);

        // 应用Locale
        applyLocale(Locale.getDefault());

        yearPicker = (NumberPicker) findViewById(R.id.picker_year);
        yearPicker.setOnValueChangedListener(valueListener);
        yearPicker.setOnLongPressUpdateInterval(100L);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(yearRange);

        hourPicker = (NumberPicker) findViewById(R.id.picker_month);
        hourPicker.setOnValueChangedListener(valueListener);
        hourPicker.setOnLongPressUpdateInterval(200L);
        hourPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);

        // The range of this wheel is set later by updateMinutes, because it depends on the
        // interval.
        minutePicker = (NumberPicker) findViewById(R.id.picker_day);
        minutePicker.setOnValueChangedListener(valueListener);
        minutePicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        minutePicker.setOnLongPressUpdateInterval(100L);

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
     * The wheel that moved picks the unit. On the date wheel a step is a day, and crossing 7→6 or
     * 13→14 rebuilds the labels around index 10. A minute step counts as interval minutes; for
     * example, index 1 to 2 with MINUTE_INTERVAL_15 adds 15 minutes. Calendar must already be set
     * by init.
     */
    private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker picker, int oldVal, int newVal) {
            if (picker == yearPicker) {
                if (oldVal == 7 && newVal == 6) {    // 从第7格翻到第6格，整体前移一天
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    updateDateLabels(calendar);
                } else if (oldVal == 13 && newVal == 14) {  // 从第13格翻到第14格，整体后移一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    updateDateLabels(calendar);
                } else if ((oldVal == 6 || oldVal == 14) && newVal == 10) {
                    // 不响应选择，因为重建label后picker会设置当前格为10，所以这边不用管
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                }
            } else if (picker == hourPicker) {

                // 按差值累加，跨天时日期随之变化
                calendar.add(Calendar.HOUR_OF_DAY, newVal - oldVal);
            } else if (picker == minutePicker) {

                // 按差值累加，跨小时时小时随之变化
                calendar.add(Calendar.MINUTE, (newVal-oldVal)*interval.val);
            }

            notifyListener();
        }
    };

    private void notifyListener() {
        if (listener != null) {
            listener.onCalendarChanged2(this, calendar);
        }
    }

    /**
     * Labels are replaced first, so setValue(10) lands on the held date.
     */
    private void updateDateLabels(Calendar cal) {
        String[] dayLabels = buildLabels(cal);
        yearPicker.setDisplayedValues(dayLabels);
        yearPicker.setValue(10);
    }

    // 更新minute label
    private void updateMinutes()
    {
        // For example, MINUTE_INTERVAL_15 gives 60 / 15 = 4 labels "0", "15", "30", "45" and wheel
        // indices 0 to 3, while an interval of 1 gives 60 labels.
        int count = 60/interval.val;
        String[] minutes = new String[count];

        for ( int i = 0; i < count; ++i )
        {
            minutes[i] = String.valueOf(interval.val*i);
        }

        minutePicker.setDisplayedValues(minutes);
        // The labels are set before the range grows. minMinute stays 0 and the maximum becomes the
        // last label index.
        minutePicker.setMinValue(minMinute);
        maxMinute = count-1;
        minutePicker.setMaxValue(maxMinute);
    }

    /**
     * Works on a copy that starts 10 days back, so label i is the held date plus (i - 10) days and
     * the held Calendar does not move.
     */
    private String[] buildLabels(Calendar refCalendar) {
        Calendar copy = copyCalendar(refCalendar, Locale.getDefault());
        copy.add(Calendar.DAY_OF_MONTH, -yearRange/2);
        String[] labels = new String[yearRange + 1];
        for (int i = 0; i <= yearRange; i++) {
            labels[i] = DateUtil2.formatWithPattern(copy.getTime(), pattern);
            copy.add(Calendar.DAY_OF_MONTH, 1);
        }

        return labels;
    }

    /**
     * Keeps the caller's Calendar itself. The minute wheel index is minute / interval, rounded
     * down: 37 minutes at a 15-minute interval selects index 2 ("30"). The Calendar keeps 37, so
     * later steps land on 52, 22 and so on.
     */
    private void setCalendar(Calendar initCal) {
        calendar = initCal;

        updateDateLabels(calendar);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE) / interval.val);
    }

    private void applyLocale(Locale locale) {
        // 暂不处理locale
    }

    /**
     * updateMinutes runs first so the minute wheel has its labels and range before setCalendar
     * sets its value. A null format keeps yyyy-MM-dd.
     */
    public void init(Calendar initCal, String format, OnCalendarChangeListener l) {
        updateMinutes();

        if (format != null) {
            pattern = format;
        }

        setCalendar(initCal);
        this.listener = l;
    }

    /**
     * 设置时间间隔
     * 需要在init前调用
     * @param v     分钟的时间间隔
     */
    public void setInterval( MinuteInterval v )
    {
        // The interval is only stored here; the minute labels change on the next init.
        interval = v;
    }

    /**
     * 日期时间改变时的回调
     */
    public interface OnCalendarChangeListener {
        /**
         * 所选日期时间改变
         *
         * @param view      当前的选择器
         * @param calendar  当前选择的日期时间
         */
        void onCalendarChanged2(YXCanlendarPicker view, Calendar calendar);
    }
}
