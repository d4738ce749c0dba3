/*
 * Thin static front for Logger. Every message method swaps a null message for an empty string and
 * forwards it with the tag, so Logger never receives a null message. logBaseInfo, logBaseDebug and
 * logUiDebug fill in the tag from LogTag.
 */
package app.log;

import logger.Logger;

public class LogHelper {

    public static final void logBaseInfo(final String info) {
        logPlain(LogTag.BASE.tag, info);
    }

    public static final void logBaseDebug(final String info) {
        debug(LogTag.BASE.tag, info);
    }

    /**
     * A null becomes an empty string, and any other value passes through unchanged.
     */
    private static String nullToEmpty(final String str) {
        return str == null ? "" : str;
    }

    public static final void debug(final String tag, final String msg) {
        Logger.debug(tag, nullToEmpty(msg));
    }

    public static final void info(final String tag, final String msg) {
        Logger.wtf(tag, nullToEmpty(msg));
    }

    public static final void error(final String tag, final String msg, final Throwable tr) {
        Logger.wtf(tag, nullToEmpty(msg), tr);
    }

    public static final void e(final String tag, final String msg) {
        Logger.error(tag, nullToEmpty(msg));
    }

    /**
     * Short alias that routes through debug, so it gets the same null handling.
     */
    public static final void d(final String tag, final String msg) {
        debug(tag, msg);
    }

    public static final void logPlain(final String tag, final String msg) {
        Logger.info(tag, nullToEmpty(msg));
    }

    /**
     * Forwards the level and flag to Logger.configure unchanged; no range check happens here.
     */
    public static final void setLogConfig(final String tag, final int lvl, final boolean lgl) {
        Logger.configure(tag, lvl, lgl);
    }

    public static void logUiDebug(String info) {
        debug(LogTag.UI.tag, info);
    }

    public static final void verbose(final String tag, final String msg) {
        Logger.verbose(tag, nullToEmpty(msg));
    }

    public static final void warn(final String tag, final String msg) {
        Logger.warn(tag, nullToEmpty(msg));
    }

    public static final void warnWithThrowable(final String tag, final String msg, final Throwable tr) {
        Logger.warn(tag, nullToEmpty(msg), tr);
    }
}
