/*
 * Wraps a stream and batches read counts into progress events sent through the executor. Both read
 * overloads feed onBytesRead, which adds up bytes and calls flush once the threshold is reached or
 * the stream ends. close flushes any leftover count before closing the source.
 */
package com.netease.cloud.nos.android.multipart.core.fis;

import com.netease.cloud.nos.android.multipart.core.ProgressEvent;
import com.netease.cloud.nos.android.multipart.core.ProgressEventCallbackExecutor;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reports the bytes read as progress events: one event each time at least the threshold has been
 * read since the last one, and the rest at the end of the stream. A reset sends event 32.
 */
public class ProgressInputStream extends FilterInputStream {
    private final ProgressEventCallbackExecutor executor;
    /**
     * Default 8 KiB: reads of 3 KiB, 3 KiB and 3 KiB send one event of 9216 bytes after the third
     * read, not three events.
     */
    private int notificationThreshold = 8 * 1024;
    private long unnotified;

    public ProgressInputStream(InputStream in, ProgressEventCallbackExecutor executor) {
        super(in);
        this.executor = executor;
    }

    public void setNotificationThreshold(int notificationThreshold) {
        this.notificationThreshold = notificationThreshold;
    }

    /**
     * A negative count means end of stream, so whatever is pending is reported at once instead of
     * waiting for the threshold.
     */
    private void onBytesRead(int n) {
        if (n < 0) {
            flush();
            return;
        }
        unnotified += n;
        if (unnotified >= notificationThreshold) {
            flush();
        }
    }

    private void flush() {
        if (unnotified > 0) {
            executor.progressChanged(new ProgressEvent(unnotified));
            unnotified = 0;
        }
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // Turns the single-byte result into a count of 1, or -1 at end of stream, so a byte whose
        // value is 0 still counts as read.
        onBytesRead(b < 0 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        onBytesRead(n);
        return n;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Pending bytes are discarded before the reset event, because the stream has rewound and
        // those bytes would otherwise be counted twice.
        unnotified = 0;
        executor.sendProgressEvent(ProgressEvent.EVENT_RESET);
    }

    @Override
    public void close() throws IOException {
        flush();
        super.close();
    }
}
