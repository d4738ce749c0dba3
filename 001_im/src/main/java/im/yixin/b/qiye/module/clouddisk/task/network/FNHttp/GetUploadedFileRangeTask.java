/*
 * Wraps a GetUploadedFileRangeTrans in BaseHttpTask, naming GetUploadedFileRangeResInfo as the
 * reply type and passing the async flag through. Both callbacks only write to the log, so using
 * the returned range, for example to pick a resume point, has to come from an override.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetUploadedFileRangeResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetUploadedFileRangeTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;

/**
 * Sends a GetUploadedFileRangeTrans; callers override the callbacks, which only log here.
 */
public class GetUploadedFileRangeTask extends BaseHttpTask<String, Long, GetUploadedFileRangeResInfo> {

    public GetUploadedFileRangeTask(GetUploadedFileRangeTrans trans, boolean async) {
        super(trans, GetUploadedFileRangeResInfo.class, async);
    }

    @Override
    protected void onFailed(int errorCode) {
        // Only logs the code; no fallback to a full upload happens here.
        L.e(this, "onFailed() call, errorCode: " + errorCode);
    }

    @Override
    protected void onSucceed(GetUploadedFileRangeResInfo result) {
        L.d(this, "onSucceed() call.");
    }
}
