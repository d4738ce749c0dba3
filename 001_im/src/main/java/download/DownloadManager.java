/*
 * Runs HTTP downloads on a fixed pool of three threads. startDownload wraps fetch in a FutureTask,
 * records it in running under the remote URL and queues it, so cancel can interrupt it by that
 * URL. fetch streams the body into a .tmp sibling, posting progress after each chunk, then moves
 * it over the target. When fetch returns or throws, the task drops its map entry and posts one
 * outcome callback to the main thread.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Fetches files over HTTP into their local paths, a few at a time. The file is written to a
 * ".tmp" beside the target and renamed when complete. Callbacks come on the main thread; a
 * download is cancelled by its remote URL.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each remote URL to its queued or running task; worker threads remove entries while
     * callers add and cancel.
     */
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public <T extends DownloadItem> void download(T item, DownloadCallback<T> callback) {
        startDownload(item, callback, null);
    }

    public <T extends DownloadItem> void download(T item, DownloadCallback<T> callback, DownloadProgressListener<? super T> listener) {
        startDownload(item, callback, listener);
    }

    public <T extends DownloadItem> void startDownload(T item, DownloadCallback<T> callback) {
        startDownload(item, callback, null);
    }

    public <T extends DownloadItem> void startDownload(final T item, final DownloadCallback<T> callback,
            final DownloadProgressListener<? super T> listener) {
        final String url = item.getRemoteUrl();
        if (callback != null) {
            callback.onStart(item);
        }
        // The one-slot array lets the lambda refer to the FutureTask it is being passed to.
        final FutureTask<?>[] self = new FutureTask<?>[1];
        self[0] = new FutureTask<Void>(() -> {
            String error = null;
            boolean cancelled = false;
            try {
                fetch(item, listener);
            } catch (InterruptedException e) {
                cancelled = true;
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so reason is non-null
                // whenever an exception other than an interrupt was caught.
                error = String.valueOf(e.getMessage());
                // An I/O error raised after cancel(true) interrupted the thread is reported as a
                // cancel, not a failure.
                cancelled = Thread.currentThread().isInterrupted();
            }
            // Removes the entry only if it is still this task, so a newer download of the same URL
            // stays cancellable.
            running.remove(url, self[0]);
            final String reason = error;
            final boolean isCancelled = cancelled;
            if (callback != null) {
                handler.post(() -> {
                    if (isCancelled) {
                        callback.onCancel();
                    } else if (reason != null) {
                        callback.onFailed(reason);
                    } else {
                        callback.onSuccess(item);
                    }
                });
            }
        }, null);
        // Put comes before execute because a task that finished first would otherwise leave its
        // entry behind; a repeat of the same URL replaces the entry.
        running.put(url, self[0]);
        executor.execute(self[0]);
    }

    private <T extends DownloadItem> void fetch(final T item, final DownloadProgressListener<? super T> listener) throws Exception {
        File target = new File(item.getLocalUrl());
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can not create " + parent);
        }
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(item.getRemoteUrl()).openConnection();
        try {
            int code = conn.getResponseCode();
            // For example, 404 / 100 is 4, so it throws "http 404"; any 2xx passes.
            if (code / 100 != 2) {
                throw new IOException("http " + code);
            }
            long total = conn.getContentLengthLong();
            // Content length is -1 when the server sends none; then the item's own size is
            // reported as the total.
            final long size = total > 0 ? total : item.getSize();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    // This is checked once per chunk of up to 8192 bytes, so a cancel takes effect
                    // after the current read returns.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) {
                        final long progress = done;
                        handler.post(() -> listener.onProgressUpdate(item, progress, size));
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        if (target.exists()) {
            target.delete();
        }
        // The target is replaced only once the whole body is written; a failed rename ends as
        // onFailed.
        if (!tmp.renameTo(target)) {
            throw new IOException("can not write " + target);
        }
    }

    public void cancel(String remoteUrl) {
        Future<?> future = running.remove(remoteUrl);
        if (future != null) {
            future.cancel(true);
        }
    }

    public void cancelDownload(String remoteUrl) {
        cancel(remoteUrl);
    }
}
