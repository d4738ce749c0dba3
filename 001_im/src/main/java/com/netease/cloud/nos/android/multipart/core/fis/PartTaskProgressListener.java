/*
 * Turns the progress events of a single part upload into a running byte count and forwards it,
 * tagged with the part number, to the main task's listener.
 */
package com.netease.cloud.nos.android.multipart.core.fis;

import com.netease.cloud.nos.android.multipart.core.MainTaskProgressListener;
import com.netease.cloud.nos.android.multipart.core.ProgressEvent;
import com.netease.cloud.nos.android.multipart.core.ProgressEventListener;
import com.netease.cloud.nos.android.multipart.db.UploadPartInfo;
import com.netease.cloud.nos.android.utils.LogUtil;

/**
 * 对FIS上传分块时的progress进行监听并转发给主任务的进度监听器
 */
public class PartTaskProgressListener implements ProgressEventListener {
    private static final String TAG = LogUtil.makeLogTag(PartTaskProgressListener.class);
    private final UploadPartInfo partInfo;
    private final MainTaskProgressListener mainTaskProgressListener;
    /**
     * Running total for this part only, built from the event deltas. Code 32 resets it to zero.
     */
    private long alreadyUploadedBytesOfOnePart = 0;

    public PartTaskProgressListener(UploadPartInfo partInfo, MainTaskProgressListener mainTaskProgressListener) {
        this.partInfo = partInfo;
        this.mainTaskProgressListener = mainTaskProgressListener;
    }

    @Override
    public void onProgressEvent(ProgressEvent event) {
        // 事件 32 时重置本分块已上传的字节数
        if (32 == event.getEvent()) {
            LogUtil.d(TAG, "onProgressEvent reset alreadyUploadedBytesOfOnePart");
            alreadyUploadedBytesOfOnePart = 0;
        } else {
            // Each event's value is added as a delta. For example, events carrying 100 then 50
            // report 100 and then 150.
            alreadyUploadedBytesOfOnePart += event.getAlreadyUploadedBytes();
        }
        // With a null main listener the total is still kept, but nothing is reported.
        if (mainTaskProgressListener != null) {
            mainTaskProgressListener.onPartProgressChanged(partInfo.getPartNum(), alreadyUploadedBytesOfOnePart);
        }
    }
}
