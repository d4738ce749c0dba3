/*
 * Date and time helpers that turn epoch milliseconds into display strings for chat lists, message
 * headers and time ranges, plus a few small checks on elapsed time. Most formatters find local
 * midnight with a Calendar, step back whole days from it, and pick a label: today, yesterday, a
 * weekday name or a formatted date taken from localized resources read through AppCache.
 * formatChatTime builds on isCloseInTime, weekdayName and formatPeriodTime, and formatTimeRange
 * builds on isSameDay and the slash formatter. Static state is limited to the shared format
 * fields, resolved once when the class loads, and the last time recorded by isRapidRepeat.
 */
package app.ui.toast;

import android.content.Context;
import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil2 {
    /**
     * Epoch millis of the last isRapidRepeat call that returned false, shared by every caller.
     */
    private static long lastActionTime;

    /**
     * These patterns and several formats below read AppCache resources in the static initializer,
     * so AppCache must be able to return strings before this class is first touched.
     */
    public static final String datePattern6 = AppCache.getString(R.string.date_format6);
    public static final String datePattern7 = AppCache.getString(R.string.date_format7);
    public static final String datePattern8 = AppCache.getString(R.string.date_format8);
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Unlike its neighbours this format is built without an explicit Locale, and it keeps only the
     * minute and second fields.
     */
    public static final SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");
    public static final SimpleDateFormat dateFormat4 = new SimpleDateFormat(AppCache.getString(R.string.date_format4), Locale.getDefault());
    public static final SimpleDateFormat dateFormat3 = new SimpleDateFormat(AppCache.getString(R.string.date_format3), Locale.getDefault());
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());

    public static final String formatMinuteSecond(long timestampMs) {
        // Negative input gives an empty string; zero and above go through the shared minute-second
        // format, whose fields are read in the default time zone.
        if (timestampMs < 0) {
            return "";
        }
        try {
            return minuteSecondFormat.format(timestampMs);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String twoDigits(int digit) {
        // Pads only 0 to 9: 7 gives "07", 12 gives "12", and -3 stays "-3".
        return digit >= 0 && digit < 10 ? "0" + Integer.toString(digit) : digit + "";
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static String[] formatDateAndTime(long msgTimeMillis) {
        // Slot 0 holds the date and slot 1 the day label plus time; for non-positive input both
        // slots stay null.
        String[] dateAndTimeSeperated = new String[2];
        if (msgTimeMillis <= 0) {
            return dateAndTimeSeperated;
        }
        Calendar mCalendar = Calendar.getInstance();
        // Clearing the time fields of the current instant gives local midnight today, and adding
        // one day gives the exclusive end of today.
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long todayStart = mCalendar.getTimeInMillis();
        mCalendar.add(Calendar.DATE, 1);
        long nextDayStart = mCalendar.getTimeInMillis();
        // The same Calendar is then moved to the message time, so weekdayShortOf reads that day's
        // weekday.
        mCalendar.setTimeInMillis(msgTimeMillis);
        dateAndTimeSeperated[0] = formatDate(msgTimeMillis, "yyyy/MM/dd");
        // Only a time inside [todayStart, nextDayStart) gets the today label; any other day, past
        // or future, gets its short weekday name plus HH:mm.
        if (msgTimeMillis >= todayStart && msgTimeMillis < nextDayStart) {
            dateAndTimeSeperated[1] = AppCache.getString(R.string.today) + " " + formatDate(msgTimeMillis, "HH:mm");
        } else {
            dateAndTimeSeperated[1] =  weekdayShortOf(mCalendar) + " " + formatDate(msgTimeMillis, "HH:mm");
        }
        return dateAndTimeSeperated;
    }

    public static final String formatDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 格式化日期时间 yyyy/MM/dd HH:mm
     */
    public static String formatSlashDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        return sdf.format(time);
    }

    /**
     * 格式化日期时间 yyyy-MM-dd HH:mm
     */
    public static String formatIsoDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(time);
    }

    public static String formatDate(long time, String dateFormat) {
        // No Locale is passed, so the default one applies; the pattern comes from the caller, and
        // an invalid pattern throws from the SimpleDateFormat constructor.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(time));
    }

    public static String formatWithPattern(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    public static String formatCompactTimestamp(long time) {
        // Fourteen digits with no separators, year first, so strings of equal length sort in time
        // order.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(time);
    }

    /**
     * 格式化时间区间
     */
    public static String formatTimeRange(long beginTime, long endTime) {
        // On the same local day the end time drops its date, giving "yyyy/MM/dd HH:mm - HH:mm";
        // otherwise both ends carry the full date.
        if (isSameDay(beginTime, endTime)) {
            return formatSlashDateTime(beginTime) + " - " + formatDate(endTime, "HH:mm");
        } else {
            return formatSlashDateTime(beginTime) + " - " + formatSlashDateTime(endTime);
        }
    }

    public static long currentTimeMillis() {
        Date d = new Date();
        return d.getTime();
    }

    /**
     * Rounds half up on the double quotient, so 1500 ms gives 2 and 1499 ms gives 1.
     */
    public static long toSeconds(long millis) {
        BigDecimal s = new BigDecimal(millis / 1000.0);
        return s.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public static String formatRelativeDay(long millis) {
        Context ctx = AppCache.getContext();
        Date d = new Date(millis);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date todayBegin = today.getTime();
        // Yesterday is taken to start exactly 24 hours before today's midnight.
        Date yesterdayBegin = new Date(todayBegin.getTime() - 24 * 3600 * 1000);
        // Anything at or after today's midnight, future times included, is labelled today; the
        // yesterday window gets the yesterday label; earlier days fall back to a date with a
        // two-digit year.
        String dayDiff = d.before(todayBegin) ?
                d.before(yesterdayBegin) ?
                        new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(d) :
                        AppCache.getString(R.string.yesterday) :
                AppCache.getString(R.string.today);
        return dayDiff;
    }

    public static String formatRelativeDayTime(long millis) {
        Context ctx = AppCache.getContext();
        Date d = new Date(millis);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date todayBegin = today.getTime();
        Date yesterdayBegin = new Date(todayBegin.getTime() - 24 * 3600 * 1000);
        SimpleDateFormat sdf;
        // Times older than yesterday get month, day and time with no label. The " HH:mm" pattern
        // carries its own leading space, so the label and the time come out separated, e.g. the
        // yesterday label + " 09:30".
        if (d.before(todayBegin)) {
            if (d.before(yesterdayBegin)) {
                return new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(d);
            }
            sdf = new SimpleDateFormat(" HH:mm", Locale.getDefault());
            return ctx.getString(R.string.yesterday) + sdf.format(d);
        } else {
            sdf = new SimpleDateFormat(" HH:mm", Locale.getDefault());
            return ctx.getString(R.string.today) +  sdf.format(d);
        }
    }

    public static String formatChineseDateWithWeekday(long millis) {
        Date d = new Date(millis);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // The month-day pattern embeds literal 月 and 日 characters and is followed by a space and
        // the short weekday name from week_days_name2.
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(d) +
                " " + weekdayShortOf(c);
    }

    /**
     * @param showPeriod        是否需显示时段
     * @param shortDateFormat true = yy/MM/dd  false = date_format1 格式加 HH:mm
     */
    public static String formatChatTime(long millis, boolean showPeriod, boolean shortDateFormat) {
        // Non-positive times give an empty string before any date work.
        if (millis <= 0)
            return "";

        Date d = new Date(millis);
        Date now = new Date();

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date todayBegin = today.getTime();
        Date yesterdayBegin = new Date(todayBegin.getTime() - 24 * 3600 * 1000);
        Date beforeYesterdayBegin = new Date(yesterdayBegin.getTime() - 24 * 3600 * 1000);

        String dayDiff = "";

        // dayDiff stays empty for today and future times, and yesterday gets its label. Older
        // dates within isCloseInTime of now show the full weekday name, and anything further back
        // shows a date in the chosen pattern.
        if (d.before(todayBegin)) {
            if (d.before(yesterdayBegin)) {
                if (isCloseInTime(d, now)) {
                    dayDiff = weekdayName(d);
                } else {
                    DateFormat df = shortDateFormat
                            ? new SimpleDateFormat("yy/MM/dd", Locale.getDefault())
                            : new SimpleDateFormat(AppCache.getString(R.string.date_format1), Locale.getDefault());
                    dayDiff = df.format(d);
                }
            } else {
                dayDiff = AppCache.getString(R.string.yesterday);
            }
        }

        DateFormat dft = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeDiff = dft.format(d);

        // With showPeriod the result is either a period label with 12-hour time, for today, or the
        // day label alone, for earlier days; it is never both.
        if (showPeriod) {
            if (!d.before(todayBegin)) {
                dayDiff = formatPeriodTime(d);
                return dayDiff;
            } else {
                return dayDiff;
            }
        }

        // Without showPeriod, today shows only HH:mm, shortDateFormat shows only the day label,
        // and otherwise the label and time are joined, e.g. the yesterday label + " 18:20".
        if (TextUtils.isEmpty(dayDiff)) {
            return timeDiff;
        }
        if (shortDateFormat) {
            return dayDiff;
        }
        return dayDiff + " " + timeDiff;
    }

    public static String formatPeriodTime(Date date) { // 根据时段格式化时间
        String dateString = "";
        int hours = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // KK counts hours 0 to 11 and hh counts 1 to 12, so 00:15 prints "00:15", 12:30 prints
        // "12:30" and 14:30 prints "02:30".
        DateFormat df1 = new SimpleDateFormat("KK:mm", Locale.getDefault());
        DateFormat df2 = new SimpleDateFormat("hh:mm", Locale.getDefault());
        hours = cal.get(Calendar.HOUR_OF_DAY);
        // The hour ranges are 0-4, 5-11, 12-17 and 18-23 on the 24-hour clock. The first and last
        // labels are joined to the time with no space, the middle two with a space.
        if (hours >= 0 && hours < 5) {
            dateString = AppCache.getString(R.string.before_drawn) + df1.format(date);
        } else if (hours >= 5 && hours < 12) {
            dateString = AppCache.getString(R.string.morning) + " " + df1.format(date);
        } else if (hours >= 12 && hours < 18) {
            dateString = AppCache.getString(R.string.afternoon) + " " + df2.format(date);
        } else if (hours >= 18 && hours < 24) {
            dateString = AppCache.getString(R.string.night) + df2.format(date);
        }
        return dateString;
    }

    public static String weekdayName(Date date) {
        String[] namesOfWeekday = AppCache.getStringArray(R.array.week_days_name);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the resource array needs seven
        // names starting with Sunday.
        return namesOfWeekday[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String weekdayShortOf(Calendar c) {
        String[] week_days_name2 = AppCache.getStringArray(R.array.week_days_name2);
        return week_days_name2[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String weekdayShortName(Date date) {
        String[] week_days_name2 = AppCache.getStringArray(R.array.week_days_name2);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return week_days_name2[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int weekdayIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The index is already 0 to 6, so the modulo leaves it unchanged: Sunday gives 0 and
        // Saturday gives 6.
        return (c.get(Calendar.DAY_OF_WEEK) - 1) % 7;
    }

    // true when called again within 350 ms of the last recorded call
    public static boolean isRapidRepeat() {
        long time = System.currentTimeMillis();
        long value = time - lastActionTime;
        // A difference of zero, or a negative one after the clock moves back, is not a repeat. The
        // timestamp is recorded only when a call is not a repeat, so a burst measures against its
        // first call: calls at 0, 200 and 400 ms return false, true, false.
        if (0 < value && value < 350) {
            return true;
        }
        lastActionTime = time;
        return false;
    }

    public static final byte expiryState(long queryTime, int ttl) {
        // Returns 2 once ttl whole days have passed since queryTime, else 1; with ttl 3 the switch
        // comes at queryTime + 259200000 ms. The day length is a long, so the product with ttl is
        // computed in long.
        if (System.currentTimeMillis() >= queryTime + (1000L * 60 * 60 * 24) * ttl) {
            return 2;
        }
        return 1;
    }

    /**
     * 判断是否为同一天
     */
    public static boolean isSameDay(long millis1, long millis2) {
        Date date1 = new Date(millis1);
        Date date2 = new Date(millis2);
        return isSameDayOfDates(date1, date2);
    }

    public static boolean isSameDayOfDates(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(date1);
        c2.setTime(date2);
        // Compares year and day of year in the default time zone, so two instants minutes apart
        // across local midnight count as different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    // within six and a half days of each other
    public static boolean isCloseInTime(Date d1, Date d2) {
        // The limit is an absolute distance, so it applies equally before and after d2.
        return (Math.abs(d1.getTime() - d2.getTime()) <= 561600000L);
    }

    public static String formatDuration(int duration) {
        // Zero or negative seconds give "00:00".
        if (duration <= 0) {
            return "00:00";
        }

        String durationText;

        int minute = duration / 60;
        // Under an hour the text is mm:ss, e.g. 125 gives "02:05"; from an hour up it is hh:mm:ss,
        // e.g. 3725 gives "01:02:05".
        if (minute < 60) {
            int second = duration % 60;
            durationText = twoDigits(minute) + ":" + twoDigits(second);
        } else {
            int hour = minute / 60;
            // Durations of 100 hours or more (360000 seconds and up) also give "00:00", which
            // keeps the hour field at two digits.
            if (hour > 99) {
                return "00:00";
            }
            minute = minute % 60;
            int second = duration - hour * 3600 - minute * 60;
            durationText = twoDigits(hour) + ":" + twoDigits(minute) + ":" +
                    twoDigits(second);
        }
        return durationText;
    }
}
