/*
 * Wraps a DeleteFileMetaTrans in BaseHttpTask, naming FileMetaResInfo as the reply type and
 * passing the async flag through. Both callbacks only write to the log, so removing the local
 * entry or reporting errors has to come from an override.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.DeleteFileMetaTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;

/**
 * Sends a DeleteFileMetaTrans; callers override the callbacks, which only log here.
 */
public class DeleteFileTask extends BaseHttpTask<String, Long, FileMetaResInfo> {

    public DeleteFileTask(DeleteFileMetaTrans trans, boolean async) {
        super(trans, FileMetaResInfo.class, async);
    }

    @Override
    protected void onFailed(int errorCode) {
        // Only logs the code; the caller learns nothing unless it overrides this.
        L.e(this, "onFailed() call, errorCode: " + errorCode);
    }

    @Override
    protected void onSucceed(FileMetaResInfo result) {
        L.d(this, "onSucceed() call.");
    }
}
