/*
 * Runs a SyncFileTrans request through BaseHttpTask, expecting a SyncFileResInfo, and only logs in
 * its success and failure callbacks. The public LIMIT_NUM of 500 is not read anywhere in this
 * class.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.SyncFileTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;

/***
 *
 * 拉取完整文件，增量更新
 */
public class SyncFileTask extends BaseHttpTask<String, Long, SyncFileResInfo> {

    /**
     * 当次拉取个数设定为500
     */
    public static final int LIMIT_NUM = 500;

    public SyncFileTask(SyncFileTrans trans, boolean async) {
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
