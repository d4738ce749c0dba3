/*
 * Downloads the full-size image of an IM message to the local file that
 * ImageLoaderKit.findOriginFile returns, with at most one transfer per url at a time.
 * startDownload registers a DownloadTask keyed by the origin url and runs the HTTP copy on the
 * TaskExecutor pool. cancelDownload only raises the task's flag, and the worker checks that flag
 * before it starts and after each chunk. Progress, completion and error callbacks are posted to
 * the main looper, so listeners run on the main thread. downloadingUuids tracks the active tasks
 * by message uuid, so isDownloading can answer without knowing the url.
 */
package im.yixin.qiye.module.session.helper;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import files.FileUtils;
import https.HttpsConnect;
import app.task.TaskExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageDownloader2 {

    private static ImageDownloader2 instance;
    /**
     * Active tasks keyed by origin url. cleanupTask removes an entry on the worker thread;
     * otherwise the entry is removed on the main thread once completion or error is delivered.
     * After that, a new startDownload for the url creates a fresh task.
     */
    private Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private List<DownloadProgressListener> progressListeners = new ArrayList<>();
    private List<DownloadListener2> listeners = new ArrayList<>();
    /**
     * Uuids of messages whose task is in progress. The uuid is removed on the worker thread before
     * a completion or error is posted, so isDownloading already reports false when listeners are
     * told.
     */
    private Set<String> downloadingUuids = Collections.synchronizedSet(new HashSet<String>());
    private Handler handler;
    
    private ImageDownloader2() {
        // Bound to the main looper so every listener callback runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Synchronized so that two concurrent first calls cannot build two instances.
     */
    public static synchronized ImageDownloader2 getInstance() {
        if (instance == null) {
            instance = new ImageDownloader2();
        }
        return instance;
    }
    
    /**
     * Duplicate registrations are ignored. The list is iterated on the main thread when callbacks
     * are delivered.
     */
    public void addListener(DownloadListener2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public void addProgressListener(DownloadProgressListener listener) {
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }
    
    public void startDownload(IMMessage message) {
        final String url = FileUtils.getOriginImageUrl(message);
        // An existing task for the same url is reused and keeps its first message. A second
        // message sharing that url is not added to downloadingUuids.
        if (!tasks.containsKey(url)) {
            tasks.put(url, new DownloadTask(message));
            downloadingUuids.add(message.getUuid());
        }
        
        final DownloadTask task = tasks.get(url);
        // 执行下载任务
        if (task.running.compareAndSet(false, true)) {
            TaskExecutor.getInstance().getExecutor().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            // 开始执行task
                            if (task.cancelled.get()) {
                                // A cancel that arrived before the worker started ends the task
                                // here, with no listener callback.
                                cleanupTask(url, task);
                                return;
                            }
                            
                            task.running.set(true);
                            File fileTo = ImageLoaderKit.findOriginFile(url);
                            if (fileTo == null) {
                                // Without a target file there is nothing to write to, so this
                                // failure goes through the normal error path.
                                notifyError(url, task, new FileNotFoundException());
                                return;
                            }
                            
                            Request request = new Request.Builder().url(url).build();
                            {
                                byte[] buffer = new byte[2048];
                                InputStream is = null;
                                FileOutputStream fos = null;
                                try {
                                    Response response = HttpsConnect.client.newCall(request).execute();
                                    is = response.body().byteStream();
                                    // A non-2xx status becomes an IOException, so it takes the
                                    // same delete-and-notify path as a network failure.
                                    if (!response.isSuccessful()) {
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    long total = response.body().contentLength();
                                    fos = new FileOutputStream(fileTo);
                                    int len;
                                    long sum = 0;
                                    while ((len = is.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                        sum += len;
                                        // Percentage of bytes read so far over Content-Length. For
                                        // example, 4096 of 8192 bytes gives 50.
                                        int progress = (int) (sum * 1.0f / total * 100);
                                        task.progress = progress;
                                        // Cancellation is checked after each 2048-byte chunk. A
                                        // cancelled task gets no completion or error callback, and
                                        // its partial file is deleted.
                                        if (task.cancelled.get()) {
                                            cleanupTask(url, task);
                                            return;
                                        } else {
                                            notifyProgress(url, task, sum, total);
                                        }
                                    }
                                    fos.flush();

                                    // 下载完成
                                    notifyComplete(url, task);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // The partial file is removed so that a failed transfer leaves
                                    // no truncated image at the target path.
                                    fileTo.delete();
                                    notifyError(url, task, e);
                                } finally {
                                    // Each stream is closed in its own try, so a failing close
                                    // does not skip the other stream. Close failures are ignored.
                                    try {
                                        if (is != null) is.close();
                                    } catch (IOException e) {
                                    }
                                    try {
                                        if (fos != null) fos.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Only sets the flag; the worker does the cleanup at its next check. An unknown url is
     * ignored.
     */
    public void cancelDownload(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            task.cancelled.set(true);
        }
    }

    public boolean isDownloading(IMMessage message) {
        return message == null ? false : downloadingUuids.contains(message.getUuid());
    }

    public void removeListener(DownloadListener2 listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void removeProgressListener(DownloadProgressListener listener) {
        if (progressListeners.contains(listener)) {
            progressListeners.remove(listener);
        }
    }
    
    /**
     * Runs on the worker thread. Unlike notifyError and notifyComplete, it removes the map entry
     * at once rather than on the main thread. It also deletes whatever file sits at the target
     * path.
     */
    private void cleanupTask(String url, DownloadTask task) {
        task.running.set(false);
        tasks.remove(url);
        File target = ImageLoaderKit.findOriginFile(url);
        if (target != null) {
            target.delete();
        }
        downloadingUuids.remove(task.message.getUuid());
    }

    private void notifyError(final String url, final DownloadTask task, final Exception e) {
        downloadingUuids.remove(task.message.getUuid());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The removal is posted. Until it runs, startDownload for the same url still finds
                // the failed task.
                tasks.remove(url);
                for (DownloadListener2 listener : listeners) {
                    listener.onError(url, task.message, e);
                }
            }
        });
    }

    /**
     * Posted once per chunk. Cancellation is checked again at delivery, so updates queued before a
     * cancel are dropped.
     */
    private void notifyProgress(final String url, final DownloadTask task, final long sum, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadProgressListener listener : progressListeners) {
                    if (!task.cancelled.get()) {
                        listener.onProgress(url, task.message, sum, total);
                    }
                }
            }
        });
    }

    /**
     * Clears the uuid at once. Then, on the main thread, it removes the task and calls
     * FileUtils.onOriginImageDownloaded before any listener receives onComplete.
     */
    private void notifyComplete(final String url, final DownloadTask task) {
        downloadingUuids.remove(task.message.getUuid());
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                tasks.remove(url);
                FileUtils.onOriginImageDownloaded(task.message);
                for (DownloadListener2 listener : listeners) {
                    listener.onComplete(url, task.message);
                }
            }
        });
    }
    
    public interface DownloadListener2 {
        void onComplete(String url, IMMessage message);
        void onError(String url, IMMessage message, Exception e);
    }

    public interface DownloadProgressListener {
        void onProgress(String url, IMMessage message, long sum, long total);
    }

    /**
     * Shared between the caller and the worker thread. cancelled and running are atomic because
     * both threads read and write them; progress holds the last computed percentage.
     */
    public class DownloadTask {
        public IMMessage message;
        public AtomicBoolean cancelled = new AtomicBoolean(false);
        public AtomicBoolean running = new AtomicBoolean(false);
        public int progress = 0;
        public DownloadTask(IMMessage message) {
            this.message = message;
        }
    }
}
