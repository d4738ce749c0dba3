// Stand-in for the IM SDK (com.netease.nimlib): progress of one file-store transfer, keyed by url or path.
package com.netease.nimlib.sdk.nos.model;

public class NosTransferProgress {
    private final String key;
    private final long transferred;
    private final long total;

    public NosTransferProgress(String key, long transferred, long total) {
        this.key = key;
        this.transferred = transferred;
        this.total = total;
    }

    public String getKey() {
        return key;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }
}
