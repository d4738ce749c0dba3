/*
 * Runs a ListRootsTrans request through BaseHttpTask and expects a SyncFileResInfo, the same
 * result class SyncFileTask uses. The success and failure callbacks only log, so results are read
 * through the base getters or syncExecute.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.ListRootsTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;

/**
 * 获取域下根目录列表
 */
public class ListRootsTask extends BaseHttpTask<String, Long, SyncFileResInfo> {

    public ListRootsTask(ListRootsTrans trans, boolean async) {
        super(trans, SyncFileResInfo.class, async);
    }

    @Override
    protected void onFailed(int errorCode) {
        L.e(this, "onFailed() call, errorCode: " + errorCode);
    }

    @Override
    protected void onSucceed(SyncFileResInfo result) {
        L.d(this, "onSucceed() call.");
    }
}
