// Stand-in for the IM SDK (com.netease.nimlib): observers of file-store transfer progress and status.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;

public interface NosServiceObserve {
    void observeNosTransferProgress(Observer<NosTransferProgress> observer, boolean register);

    void observeNosTransferStatus(Observer<NosTransferInfo> observer, boolean register);
}
