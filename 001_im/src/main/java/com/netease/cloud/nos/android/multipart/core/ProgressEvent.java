/*
 * Pairs a byte count with an event code. The codes are distinct powers of two: whole-upload events
 * use 2 to 32 and part events use 1024 to 4096, so the two groups never overlap.
 */
package com.netease.cloud.nos.android.multipart.core;

public class ProgressEvent {
    public static final int EVENT_STARTED = 2;
    public static final int EVENT_COMPLETED = 4;
    public static final int EVENT_FAILED = 8;
    public static final int EVENT_CANCELED = 16;
    public static final int EVENT_RESET = 32;

    public static final int PART_EVENT_STARTED = 1024;
    public static final int PART_EVENT_COMPLETED = 2048;
    public static final int PART_EVENT_FAILED = 4096;

    protected long alreadyUploadedBytes;
    public long getAlreadyUploadedBytes() {
        return alreadyUploadedBytes;
    }

    protected int event;

    public void setAlreadyUploadedBytes(long alreadyUploadedBytes) {
        this.alreadyUploadedBytes = alreadyUploadedBytes;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public ProgressEvent(long alreadyUploadedBytes, int event) {
        this.alreadyUploadedBytes = alreadyUploadedBytes;
        this.event = event;
    }

    /**
     * Leaves event at 0, which matches none of the constants.
     */
    public ProgressEvent(long alreadyUploadedBytes) {
        this.alreadyUploadedBytes = alreadyUploadedBytes;
    }

}
