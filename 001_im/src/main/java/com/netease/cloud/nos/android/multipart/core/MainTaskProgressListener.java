/*
 * Turns per-part byte counts into one total for the main upload record. Each call to
 * onPartProgressChanged stores the reporting part's bytes in the shared map. It then adds every
 * part's bytes to the bytes stored before this run and pushes the sum to UploadStatusManager under
 * the record's id and total.
 */
package com.netease.cloud.nos.android.multipart.core;

import com.netease.cloud.nos.android.multipart.db.UploadRecord;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.util.Map;

/**
 * 主任务才需要的Listener，负责进度的聚合
 */
public class MainTaskProgressListener implements ProgressEventListener {
    // 已经提前存入db的进度，在上传过程中是不变的
    private final long lastAlreadyUploadedBytes;
    private final UploadRecord record;
    /**
     * Keyed by part number; a part's progress counts only if the part is in this map.
     */
    private final Map<Integer, UploadPartTaskInfo> partTaskInfoMap;
    private final UploadStatusManager statusManager;

    private long alreadyUploadedBytesOfAllParts;

    private static final String TAG = LogUtil.makeLogTag(MainTaskProgressListener.class);

    public MainTaskProgressListener(long lastAlreadyUploadedBytes, UploadRecord record, Map<Integer, UploadPartTaskInfo> partTaskInfoMap,
                                    UploadStatusManager statusManager) {
        this.lastAlreadyUploadedBytes = lastAlreadyUploadedBytes;
        this.record = record;
        this.partTaskInfoMap = partTaskInfoMap;
        this.statusManager = statusManager;
        this.alreadyUploadedBytesOfAllParts = record.currentBytes;
    }

    /**
     * Generic progress events are ignored; only part totals drive progress here.
     */
    @Override
    public void onProgressEvent(ProgressEvent event) {

    }

    /**
     * Synchronized so that concurrent part threads cannot interleave the store and the sum.
     * Example: with 4 MiB stored earlier, part 2 at 512 KiB and part 3 at 1 MiB, the total
     * reported is 5.5 MiB.
     */
    public synchronized void onPartProgressChanged(int partNumber, long alreadyUploadedBytes) {
        UploadPartTaskInfo partTaskInfo = partTaskInfoMap.get(partNumber);
        if (partTaskInfo == null) {
            LogUtil.i(TAG, "onPartProgressChanged with unknown part");
            return;
        }
        partTaskInfo.alreadyUploadedBytes = alreadyUploadedBytes;
        long currentBytes = lastAlreadyUploadedBytes;
        for (Map.Entry<Integer, UploadPartTaskInfo> entry : partTaskInfoMap.entrySet()) {
            currentBytes += entry.getValue().alreadyUploadedBytes;
        }
        statusManager.updateProgress(record.id, currentBytes, record.totalBytes, true);
        alreadyUploadedBytesOfAllParts = currentBytes;
    }

}
