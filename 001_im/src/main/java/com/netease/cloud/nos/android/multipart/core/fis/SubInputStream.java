/*
 * Exposes bytes offset to offset+length of a wrapped stream. The first read or reset lazily skips
 * to the offset and, when the source supports it, marks there. A later reset then returns to the
 * window start with the source's own reset and skips forward to the window-relative mark. Each
 * read is capped at what is left of the window.
 */
package com.netease.cloud.nos.android.multipart.core.fis;

import java.io.IOException;
import java.io.InputStream;

/**
 * A window of another stream: skips to the offset, then yields at most length bytes. mark/reset
 * rewind within the window when the wrapped stream supports them.
 */
public class SubInputStream extends InputStream {
    private final InputStream in;
    private final long offset;
    private final long length;
    private final boolean closeSource;
    /**
     * Bytes already returned from the window; length - read is what remains.
     */
    private long read;
    private long markRead;
    /**
     * Ensures the source is positioned only once, even though both read and reset call
     * skipToOffset.
     */
    private boolean started;

    public SubInputStream(InputStream in, long offset, long length, boolean closeSource) {
        this.in = in;
        this.offset = offset;
        this.length = length;
        this.closeSource = closeSource;
    }

    private void skipToOffset() throws IOException {
        if (started) {
            return;
        }
        started = true;
        long skipped = 0;
        while (skipped < offset) {
            long n = in.skip(offset - skipped);
            if (n <= 0) {
                // Unlike in reset, a short skip here is an error, because reading from a wrong
                // position would hand out the wrong bytes.
                throw new IOException("can't skip to offset " + offset);
            }
            skipped += n;
        }
        if (in.markSupported()) {
            in.mark(Integer.MAX_VALUE);
        }
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : (one[0] & 0xff);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        skipToOffset();
        long left = length - read;
        if (left <= 0) {
            return -1;
        }
        // With length 100, 90 read and len 64, only 10 are requested; the int cast is safe because
        // the minimum never exceeds len.
        int n = in.read(b, off, (int) Math.min(len, left));
        if (n > 0) {
            read += n;
        }
        return n;
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public synchronized void mark(int readLimit) {
        markRead = read;
    }

    @Override
    public synchronized void reset() throws IOException {
        skipToOffset();
        in.reset();
        long skipped = 0;
        while (skipped < markRead) {
            long n = in.skip(markRead - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        read = skipped;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(Integer.MAX_VALUE, length - read);
    }

    @Override
    public void close() throws IOException {
        if (closeSource) {
            in.close();
        }
    }
}
