/*
 * Holds a selected date in a Calendar, clamped between a minimum and a maximum bound, and shows it
 * on year, month and day wheels. A wheel move is applied to a scratch copy of the date. The result
 * is clamped into the bounds, the wheel ranges and values are redrawn from the clamped date, and
 * the listener gets the year, the 0-based month and the day. At either bound the month and day
 * wheels are cut to the part that stays in range and stop wrapping; between the bounds they cover
 * the full calendar and wrap. The constructor starts the date at the current time with a lower
 * bound of 1 January 1900, and the wheels are first drawn by setDate.
 */
package im.yixin.qiye.common.ui.views.datepicker;

import android.widget.NumberPicker;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import im.yixin.qiye.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择器
 * 使用说明：主要是增加了对最大最小日期的控制
 *
 * 初始化调用setDate函数
 * 通过setMaxDate和setMinDate可以设置最大最小日期
 */
public class YXDatePicker extends LinearLayout {
    private NumberPicker yearPicker;        // 顶部的数字选择器（年）
    private NumberPicker monthPicker;       // 中间的数字选择器（月）
    private NumberPicker dayPicker;         // 底部的数字选择器（日）

    private final int minMonth = 1;
    private final int maxMonth = 12;
    /**
     * Read in the constructor; setDayVisible changes it later.
     */
    private boolean dayVisible = true;

    /**
     * Scratch calendar that holds the candidate date while a wheel moves.
     */
    private Calendar tempCalendar;
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * The selected date. set(year, month, day) leaves its time fields as they were, so its time of
     * day changes only when it is clamped to a bound.
     */
    private Calendar calendar;
    private OnDateChangedListener listener;

    // 初始设置的最大日期
    private long initialMaxMillis = Long.MAX_VALUE;

    public YXDatePicker(Context context) {
        this(context, null);
    }

    public YXDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YXDatePicker(Context context, AttributeSet attrs,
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

        monthPicker = (NumberPicker) findViewById(R.id.picker_month);
        monthPicker.setOnValueChangedListener(valueListener);
        monthPicker.setOnLongPressUpdateInterval(200L);
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);

        dayPicker = (NumberPicker) findViewById(R.id.picker_day);
        dayPicker.setOnValueChangedListener(valueListener);
        dayPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        dayPicker.setOnLongPressUpdateInterval(100L);
        dayPicker.setVisibility(dayVisible ? VISIBLE : GONE);

        // 默认设置1900年到各个Picker的最大数值之间，可以防止从0开始滚动太长
        tempCalendar.clear();
        // Both defaults fall in years other than those of the just-created bounds, so the guards
        // in setMinDate and setMaxDate let them through.
        tempCalendar.set(1900, Calendar.JANUARY, 1);
        // Both bounds were created by applyLocale at the current time, so these calls replace
        // them. calendar, also at the current time, is moved only if it falls outside the new
        // bounds.
        setMinDate(tempCalendar.getTimeInMillis());
        setMaxDate(initialMaxMillis);
    }

    /**
     * A null source gives a Calendar at the current time. Otherwise the new Calendar takes only
     * the instant of the source.
     */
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
     * For example, wrapping the day wheel from 31 to 1 in a 31-day month adds one day and moves
     * into the next month, while a plain step from 5 to 7 adds two days. Wrapping the month wheel
     * from 12 to 1 adds one month and crosses into the next year. The year wheel sets the year
     * directly; with Calendar's default lenient mode, 29 February set into a non-leap year rolls
     * over to 1 March.
     */
    private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker picker, int oldVal, int newVal) {
            // 基于旧的时间设置tempCalendar，newVal为选择的值
            tempCalendar.setTimeInMillis(calendar.getTimeInMillis());
            if (picker == dayPicker) {
                final int maxDayOfMonth = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (oldVal == maxDayOfMonth && newVal == 1) {
                    tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
                } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                    tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
                } else {
                    tempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                }
            } else if (picker == monthPicker) {
                if (oldVal == maxMonth && newVal == 1) {
                    tempCalendar.add(Calendar.MONTH, 1);
                } else if (oldVal == 1 && newVal == maxMonth) {
                    tempCalendar.add(Calendar.MONTH, -1);
                } else {
                    tempCalendar.add(Calendar.MONTH, newVal - oldVal);
                }
            } else if (picker == yearPicker) {
                tempCalendar.set(Calendar.YEAR, newVal);
            }

            // 设置最终的当前选择，这边做了时间越界检查
            setClampedDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DATE));

            // 后更新Picker（因为时间越界检查，当前显示的时间可能和tempCalendar有不同）
            updatePickers();

            notifyListener();
        }
    };

    private void notifyListener() {
        if (listener != null) {
            listener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    /**
     * Creates each of the four Calendars. Because the fields are still null when the constructor
     * calls this, each one starts at the current time, and every later method relies on them
     * existing.
     */
    private void applyLocale(Locale locale) {
        tempCalendar = copyCalendar(tempCalendar, locale);
        minCalendar = copyCalendar(minCalendar, locale);
        maxCalendar = copyCalendar(maxCalendar, locale);
        calendar = copyCalendar(calendar, locale);
    }

    /**
     * A result before minCalendar or after maxCalendar is replaced by that bound's exact instant,
     * which is what lets the equals checks in updatePickers match.
     */
    private void setClampedDate(int year, int month, int day) {
        calendar.set(year, month, day);
        if (calendar.before(minCalendar)) {
            calendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (calendar.after(maxCalendar)) {
            calendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    /**
     * Ranges are set before values so each setValue falls inside the new bounds, and month values
     * are MONTH + 1 because Calendar months run 0 to 11. For example, with a minimum of 15 March,
     * at that bound the day wheel runs 15 to 31 and the month wheel 3 to 12, both without
     * wrapping. equals needs the exact instant, so a date on the bound's day at another time gets
     * the full ranges.
     */
    private void updatePickers() {
        // 如果是最小时间，日月旋转控制到与最小时间一致
        if (calendar.equals(minCalendar)) {
            dayPicker.setMinValue(calendar.get(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setMinValue(calendar.get(Calendar.MONTH) + 1);
            monthPicker.setMaxValue(calendar.getActualMaximum(Calendar.MONTH) + 1);
            monthPicker.setWrapSelectorWheel(false);
        }
        // 如果是最大时间，日月旋转控制到与最大时间一致
        else if (calendar.equals(maxCalendar)) {
            dayPicker.setMinValue(calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(calendar.get(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setMinValue(calendar.getActualMinimum(Calendar.MONTH) + 1);
            monthPicker.setMaxValue(calendar.get(Calendar.MONTH) + 1);
            monthPicker.setWrapSelectorWheel(false);
        }
        // 如果在两端中间， 则日月旋转控制到最小值和最大值
        else {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);
            monthPicker.setMinValue(minMonth);
            monthPicker.setMaxValue(maxMonth);
            monthPicker.setWrapSelectorWheel(true);
        }

        // 设置年的选择范围
        yearPicker.setMinValue(minCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxCalendar.get(Calendar.YEAR));
        // The year wheel runs from the minimum bound's year to the maximum bound's year and never
        // wraps.
        yearPicker.setWrapSelectorWheel(false);

        // 设置NumberPicker的显示
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 返回当前日期的天
     * @return      当前所选的日，1-31
     */
    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回当前日的所属月份，从0到11。
     * @return      当前月份，0到11
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 返回当前日的年
     *
     * @return      完整的年份
     */
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 设置日期
     * @param year              年（如2015，完整）
     * @param monthOfYear       月（取值0到11）
     * @param dayOfMonth        日（取值1到31，2月、小月则为28或30）
     * @param l                 日期更改后的回调
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth,
                        OnDateChangedListener l) {
        // Clamps first, then draws the wheels. The listener is stored last, and nothing is
        // reported for this call.
        setClampedDate(year, monthOfYear, dayOfMonth);
        updatePickers();
        this.listener = l;
    }

    /**
     * 控制DayPicker是否显示
     * @param v     是否显示日的选择器
     */
    public void setDayVisible(boolean v)
    {
        dayVisible = v;
        if ( this.dayPicker != null )
        {
            dayPicker.setVisibility(v ? VISIBLE:GONE);
        }
    }

    /**
     * 设置可选最大的日期
     * @param maxDate       选择的最大日期，精度到天
     */
    public void setMaxDate(long maxDate) {
        // A fresh Calendar at the given instant, used only to compare year and day of year with
        // the current bound.
        final Calendar newMax = copyCalendar(null, Locale.getDefault());
        newMax.setTimeInMillis(maxDate);
        if (newMax.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR)
                && newMax.get(Calendar.DAY_OF_YEAR) == maxCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        // The guard above skips the update only when the new date is maxCalendar's day already.
        // Otherwise the bound is replaced and calendar is pulled down to it. The wheels refresh
        // only at the next setDate or wheel move.
        maxCalendar.setTimeInMillis(maxDate);
        if (calendar.after(maxCalendar)) {
            calendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    /**
     * 设置可选最小的日期
     * @param minDate       选择的最小日期，精度到天
     */
    public void setMinDate(long minDate) {
        // Uses the same day comparison as setMaxDate: a new minimum on the current minimum's day,
        // even at another time, is ignored. Otherwise calendar is raised to the new bound, and the
        // wheels refresh on the next setDate or wheel move.
        final Calendar newMin = copyCalendar(null, Locale.getDefault());
        newMin.setTimeInMillis(minDate);
        if (newMin.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR)
                && newMin.get(Calendar.DAY_OF_YEAR) == minCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        minCalendar.setTimeInMillis(minDate);
        if (calendar.before(minCalendar)) {
            calendar.setTimeInMillis(minCalendar.getTimeInMillis());
        }
    }

    /**
     * 日期改变时的回调
     */
    public interface OnDateChangedListener {
        /**
         * 所选日期改变
         *
         * @param view        当前的选择器
         * @param year        当前选择的年
         * @param monthOfYear 当前选择的月（0到11）
         * @param dayOfMonth  最新的日（1到31）
         */
        void onDateChanged(YXDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
