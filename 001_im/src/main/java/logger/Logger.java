/*
 * Static logging helper that echoes each message to logcat and queues a formatted line for a daily
 * file. log formats the timestamp on the caller's thread, prints to logcat if enabled, then hands
 * the rest to a single-thread executor, so file writes run one at a time in call order. On that
 * thread entries below the configured level are dropped, files outside the last three days are
 * pruned, and the line is appended to a file named by today's date. configure must set a non-empty
 * directory before anything reaches disk; until then only logcat output happens.
 */
package logger;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.ui.toast.DateUtil2;

public final class Logger {
    private static final int DEFAULT_LOG_LEVEL = Log.DEBUG;
    private static int logLevel = DEFAULT_LOG_LEVEL;
    private static String logDirectory = null;
    private static boolean logcatEnabled = true;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> timeFormat = new ThreadLocal<DateFormat>();
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>();
    /**
     * One worker thread keeps file appends and pruning serialized and in order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static ArrayList<String> getRecentLogFileNames(int daysCount) {
        ArrayList<String> files = new ArrayList<String>();
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < daysCount; ++i) {
            // Steps back in 24-hour steps; for daysCount 3, i runs 0..2 and gives three
            // yyyyMMdd.log names, today's first.
            String date = DateUtil2.formatDate(currentTime - i * 24L * 60 * 60 * 1000, "yyyyMMdd");
            files.add(date + ".log");
        }
        return files;
    }

    public static void configure(String directory, int level, boolean logcat) {
        logLevel = level;
        logDirectory = directory;
        logcatEnabled = logcat;
    }

    public static void log(int level, String tag, String message, Throwable tr) {
        // Time is captured at call time, so the entry shows when it was logged, not when the
        // worker writes it.
        final String time = getTimeFormat().format(new Date());
        final long threadId = Thread.currentThread().getId();

        // logLevel is not checked here, so every message reaches logcat when enabled; a null
        // throwable adds an empty stack trace after the newline.
        if (logcatEnabled)
            Log.println(level, tag, threadId + "/" + message + "\n" + Log.getStackTraceString(tr));
        // Copied into final locals so the anonymous Runnable can capture them.
        final int _level = level;
        final String _tag = tag;
        final String _message = message;
        final Throwable _tr = tr;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                storage.StorageHelper.isCacheReady();
                // Levels ascend from VERBOSE to ASSERT, so with the default DEBUG threshold
                // VERBOSE goes only to logcat; logLevel is read when the task runs, not when log
                // was called.
                if (logLevel <= _level) {
                    writeEntry(_tag, time, _message, _tr);
                }
            }
        });
    }

    public static void verbose(String tag, String message) {
        verbose(tag, message, null);
    }

    public static void verbose(String tag, String message, Throwable tr) {
        log(Log.VERBOSE, tag, message, tr);
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable tr) {
        log(Log.DEBUG, tag, message, tr);
    }

    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    public static void info(String tag, String message, Throwable tr) {
        log(Log.INFO, tag, message, tr);
    }

    public static void warn(String tag, String message) {
        warn(tag, message, null);
    }

    public static void warn(String tag, String message, Throwable tr) {
        log(Log.WARN, tag, message, tr);
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable tr) {
        log(Log.ERROR, tag, message, tr);
    }

    public static void wtf(String tag, String message) {
        wtf(tag, message, null);
    }

    public static void wtf(String tag, String message, Throwable tr) {
        log(Log.ASSERT, tag, message, tr);
    }

    /**
     * Short form of error without a throwable.
     */
    public static void e(String tag, String message) {
        error(tag, message, null);
    }

    private static final DateFormat getTimeFormat() {
        DateFormat timeFormat = Logger.timeFormat.get();
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
            Logger.timeFormat.set(timeFormat);
        }
        return timeFormat;
    }

    private static final DateFormat getDateFormat() {
        DateFormat dateFormat = Logger.dateFormat.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Logger.dateFormat.set(dateFormat);
        }
        return dateFormat;
    }

    private static void writeEntry(String tag, String time, String message, Throwable tr) {
        writeLogEntry("", tag, time, message, tr);
    }

    private static void writeLogEntry(String appendTag, String tag, String time, String message, Throwable tr) {
        if (TextUtils.isEmpty(logDirectory))
            return;
        // Pruning runs before every file write and keeps three days of files.
        deleteOldLogs(3);
        String logMessage = buildLogMessage(tag, time, message, tr);
        String logPath = getLogFilePath(appendTag);
        appendToFile(logMessage, logPath);
    }

    // Keeps only the log files of the last `days` days in the storage log directory.
    public static void deleteOldLogs(int days) {
        // Scans the directory from StorageUtils.getLogDir(); an empty result skips pruning.
        String logDir = storage.StorageUtils.getLogDir();
        if (TextUtils.isEmpty(logDir)) return;
        File log = new File(logDir);
        if (!log.exists()) {
            log.mkdirs();
            // A directory just created holds nothing to delete.
            return;
        }
        File[] logFiles = log.listFiles();
        ArrayList<String> logNames = getRecentLogFileNames(days);
        if (logNames == null || logNames.size() == 0 || logFiles == null || logFiles.length == 0) return;
        // Matching is by exact file name, so every other file is deleted; with days 3, a file
        // dated four days back is removed.
        for (File file : logFiles) {
            boolean isOld = true;
            for (String logName : logNames) {
                if (file.getName().equals(logName)) {
                    isOld = false;
                    break;
                }
            }
            if (isOld) file.delete();
        }
    }

    private static String buildLogMessage(String tag, String time, String message, Throwable tr) {
        StringBuilder builder = new StringBuilder();
        // Produces "time: tag: message" and a newline, then the stack trace if any.
        builder.append(time).append(": ").append(tag).append(": ").append(message).append("\n");
        if (tr != null) {
            String logMessage = Log.getStackTraceString(tr);
            builder.append(logMessage).append("\n");
        }
        return builder.toString();
    }

    private static boolean appendToFile(String logMessage, String logPath) {
        // Nothing is written for an empty message or path, and false is returned.
        if (TextUtils.isEmpty(logMessage) || TextUtils.isEmpty(logPath))
            return false;
        storage.StorageHelper.isCacheReady();
        boolean result = false;
        try {
            // Opened in append mode so entries accumulate in the day's file; any exception is
            // printed and false returned.
            BufferedWriter writer = new BufferedWriter(new FileWriter(logPath, true));
            writer.write(logMessage);
            writer.flush();
            writer.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getLogFilePath(String logAppendTag) {
        File logHelper = new File(logDirectory);
        // Creates the configured directory if it does not exist yet.
        if (!logHelper.exists())
            logHelper.mkdirs();

        return logDirectory + "/" + buildLogFileName(logAppendTag);
    }

    /**
     * Builds "yyyyMMdd.log", or "yyyyMMdd.tag.log" with a tag; the date comes from the moment of
     * writing, not from the entry's timestamp.
     */
    static String buildLogFileName(String logAppendTag) {
        StringBuilder buildersb = new StringBuilder();
        buildersb.append(getDateFormat().format(new Date()));
        if (logAppendTag != null && !TextUtils.isEmpty(logAppendTag)) {
            buildersb.append(".").append(logAppendTag);
        }
        buildersb.append(".log");
        return buildersb.toString();
    }
}
