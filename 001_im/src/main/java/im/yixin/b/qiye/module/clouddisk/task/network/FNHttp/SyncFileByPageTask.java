/*
 * Runs a SyncFileByPageTrans request through BaseHttpTask, expecting a SyncFileByPageResInfo, and
 * only logs in its callbacks. LIMIT_NUM is a public count of 500 that this class itself never
 * reads, so results come through the base getters or syncExecute.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileByPageResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.SyncFileByPageTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;

/***
 *
 * 分页拉取文件
 */
public class SyncFileByPageTask extends BaseHttpTask<String, Long, SyncFileByPageResInfo> {

    /**
     * 当次拉取个数设定为500
     */
    public static final int LIMIT_NUM = 500;

    public SyncFileByPageTask(SyncFileByPageTrans trans, boolean async) {
        super(trans, SyncFileByPageResInfo.class, async);
    }

    @Override
    protected void onFailed(int errorCode) {
        L.e(this, "onFailed() call, errorCode: " + errorCode);
    }

    @Override
    protected void onSucceed(SyncFileByPageResInfo result) {
        L.d(this, "onSucceed() call.");
    }
}
