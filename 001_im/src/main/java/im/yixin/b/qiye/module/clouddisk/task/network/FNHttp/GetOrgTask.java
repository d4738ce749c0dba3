/*
 * Runs a GetOrgTrans request through BaseHttpTask and expects a GetOrgResInfo. The success and
 * failure callbacks only log, so callers read results through the base getters or syncExecute.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetOrgResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetOrgTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;

public class GetOrgTask extends BaseHttpTask<String, Long, GetOrgResInfo> {

    public GetOrgTask(GetOrgTrans trans, boolean async) {
        super(trans, GetOrgResInfo.class, async);
    }

    @Override
    protected void onFailed(int errorCode) {
        L.e(this, "onFailed() call, errorCode: " + errorCode);
    }

    @Override
    protected void onSucceed(GetOrgResInfo result) {
        L.d(this, "onSucceed() call.");
    }
}
