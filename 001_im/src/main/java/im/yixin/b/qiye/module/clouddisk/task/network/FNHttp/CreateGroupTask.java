/*
 * Wraps a CreateGroupTrans in BaseHttpTask, naming FileMetaResInfo as the reply type and passing
 * the async flag through. Both callbacks only write to the log, so real handling of the created
 * root has to come from an override.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.CreateGroupTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;

/**
 * Sends a CreateGroupTrans; callers override the callbacks, which only log here.
 */
public class CreateGroupTask extends BaseHttpTask<String, Long, FileMetaResInfo> {

    public CreateGroupTask(CreateGroupTrans trans, boolean async) {
        super(trans, FileMetaResInfo.class, async);
    }

    @Override
    protected void onFailed(int errorCode) {
        // Only logs the code; no retry or user message happens here.
        L.e(this, "onFailed() call, errorCode: " + errorCode);
    }

    @Override
    protected void onSucceed(FileMetaResInfo result) {
        L.d(this, "onSucceed() call.");
    }
}
