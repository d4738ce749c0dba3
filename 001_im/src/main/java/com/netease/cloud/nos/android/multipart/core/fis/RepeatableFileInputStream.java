/*
 * Gives a plain file stream mark and reset by tracking how many bytes have been consumed. Reads
 * and skips advance position, and mark copies it. reset closes the current stream, opens the file
 * afresh and skips forward to the marked byte, so any earlier offset can be reached again.
 */
package com.netease.cloud.nos.android.multipart.core.fis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file stream that supports mark and reset by reopening the file and skipping to the mark.
 */
public class RepeatableFileInputStream extends InputStream {
    private final File file;
    private FileInputStream in;
    /**
     * Bytes consumed from the start of the file; every read and skip must advance it, or reset
     * lands on the wrong byte.
     */
    private long position;
    private long markPosition;

    public RepeatableFileInputStream(File file) throws FileNotFoundException {
        this.file = file;
        this.in = new FileInputStream(file);
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        // readLimit is ignored, since reopening the file can return to any earlier offset however
        // far reading has gone.
        markPosition = position;
    }

    @Override
    public synchronized void reset() throws IOException {
        in.close();
        in = new FileInputStream(file);
        long skipped = 0;
        // skip may move fewer bytes than asked, so it loops; a non-positive return ends the loop,
        // and position records where the stream actually stopped rather than the mark.
        while (skipped < markPosition) {
            long n = in.skip(markPosition - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        position = skipped;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        position += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
