// Stand-in for the IM SDK (com.netease.nimlib): the state of one file-store transfer (upload or download).
package com.netease.nimlib.sdk.nos.model;

import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;

public class NosTransferInfo {
    public enum TransferType {
        UPLOAD, DOWNLOAD
    }

    private final TransferType transferType;
    private final String url;
    private final NosTransferStatus status;

    public NosTransferInfo(TransferType transferType, String url, NosTransferStatus status) {
        this.transferType = transferType;
        this.url = url;
        this.status = status;
    }

    public TransferType getTransferType() {
        return transferType;
    }

    public String getUrl() {
        return url;
    }

    public NosTransferStatus getStatus() {
        return status;
    }
}
