// Stand-in for the IM SDK (com.netease.nimlib): the state of a file transfer.
package com.netease.nimlib.sdk.nos.constant;

public enum NosTransferStatus {
    def, transferring, transferred, fail
}
