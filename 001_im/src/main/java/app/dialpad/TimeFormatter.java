package app.dialpad;

import java.util.Date;

import app.ui.toast.DateUtil2;

/**
 * Time texts of the call records, phone meetings and their requests.
 */
public class TimeFormatter {

    public static String format(long time) {
        return DateUtil2.formatDate(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(Date date) {
        return DateUtil2.formatWithPattern(date, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(long time) {
        return DateUtil2.formatDate(time, "yyyy-MM-dd");
    }

    public static String formatTime(long time) {
        return DateUtil2.formatDate(time, "HH:mm");
    }

    /** Duration in seconds, e.g. 125 gives "02:05". */
    public static String formatDuration(int duration) {
        return DateUtil2.formatDuration(duration);
    }

    /** The month a call record belongs to, as the record query sends it: "2024-05". */
    public static String formatYearMonth(long time) {
        return DateUtil2.formatDate(time, "yyyy-MM");
    }
}
