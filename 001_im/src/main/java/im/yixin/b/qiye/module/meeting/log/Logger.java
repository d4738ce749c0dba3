/*
 * Formats each entry on the caller's thread (timestamp, tag, message and any stack trace), then
 * queues the finished string to a single-thread executor. That executor opens the file in append
 * mode, writes the entry and closes the file. The single thread keeps entries in call order, and a
 * failed write goes only to logcat.
 */
package im.yixin.b.qiye.module.meeting.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The meeting log: appends each entry to one file in the app's files folder, on its own thread.
 */
final class Logger {

    private final File file;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private Logger(File file) {
        this.file = file;
    }

    static Logger init(Context context, String fileName) {
        return new Logger(new File(context.getFilesDir(), fileName));
    }

    void log(String tag, String msg, Throwable tr) {
        StringBuilderWriter writer = new StringBuilderWriter();
        PrintWriter printer = new PrintWriter(writer);
        // The time is taken when log is called, not when the queued write runs.
        printer.append(format.format(new Date())).append(' ').append(tag).append(": ").append(msg).append('\n');
        if (tr != null) {
            tr.printStackTrace(printer);
        }
        printer.flush();
        final String entry = writer.toString();
        executor.execute(() -> {
            try (FileWriter out = new FileWriter(file, true)) {
                out.write(entry);
            } catch (IOException e) {
                Log.w("Logger", "write " + file + " failed", e);
            }
        });
    }

    void quit() {
        // Writes already queued still finish; a log call made after this throws
        // RejectedExecutionException from the executor.
        executor.shutdown();
    }
}
