/*
 * Wraps a StartUploadFileTrans in BaseHttpTask, naming StartUploadFileResInfo as the reply type
 * and passing the async flag through. Both callbacks only write to the log, so continuing the
 * upload after a reply has to come from an override.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.StartUploadFileResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.StartUploadFileTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;

/**
 * Sends a StartUploadFileTrans; callers override the callbacks, which only log here.
 */
public class StartUploadFileTask extends BaseHttpTask<String, Long, StartUploadFileResInfo> {

    public StartUploadFileTask(StartUploadFileTrans trans, boolean async) {
        super(trans, StartUploadFileResInfo.class, async);
    }

    @Override
    protected void onFailed(int errorCode) {
        // Only logs the code; the upload is not stopped or retried here.
        L.e(this, "onFailed() call, errorCode: " + errorCode);
    }

    @Override
    protected void onSucceed(StartUploadFileResInfo result) {
        L.d(this, "onSucceed() call.");
    }
}
