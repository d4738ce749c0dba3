/*
 * Fetches a user's information-collection summary over HTTP and publishes it as LiveData.
 * requestUserCollect obtains a transaction from FNHttpClient and keeps it as the pending request.
 * Replies arrive through onReceiveRemote, which accepts only the transaction matching that pending
 * request. It then posts either the first data item or a failure to collectResult, which observers
 * read through getCollectResult.
 */
package im.yixin.b.qiye.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.viewmodel.AppViewModel;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.res.DisplayUserCollectResult;
import im.yixin.b.qiye.network.http.trans.GetDisplayUserCollectTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.util.UIResult;

import logger.Logger;

public class UserCollectViewModel extends AppViewModel {


    /**
     * Only the latest request is kept, so replies to earlier requests fail the same() check and
     * are ignored.
     */
    private HttpTrans pendingRequest;

    private MutableLiveData<UIResult<DisplayUserCollectResult.Data>> collectResult = new MutableLiveData<>();


    public void requestUserCollect(int time_range, int plat_id, long node_id) {
        pendingRequest = FNHttpClient.getDisplayUserCollect(plat_id, node_id);

        // The time range rides on the transaction so it can be copied back onto the result item
        // when the reply arrives.
        if (pendingRequest instanceof GetDisplayUserCollectTrans) {
            ((GetDisplayUserCollectTrans) pendingRequest).setTime_range(time_range);
        }
    }


    public LiveData<UIResult<DisplayUserCollectResult.Data>> getCollectResult() {
        return collectResult;
    }


    @Override
    public void onReceiveRemote(@Nullable Remote r) {
        if (r == null) {
            return;
        }
        // 2310: response action of the user collect request
        if (r.getAction() == 2310) {
            Object o = r.getBody();
            if (o instanceof GetDisplayUserCollectTrans) {
                GetDisplayUserCollectTrans trans = (GetDisplayUserCollectTrans) o;
                if (trans.same(pendingRequest)) {
                    if (trans.isSuccess()) {
                        if (trans.getResData() instanceof DisplayUserCollectResult) {
                            DisplayUserCollectResult result = (DisplayUserCollectResult) trans.getResData();
                            // A missing or empty list is only logged, so observers get no update
                            // at all.
                            if (result == null || result.getList() == null || result.getList().size() == 0) {
                                Logger.e("-->>", "获取用户信息收集情况失败");
                                return;
                            }
                            // Only the first entry is published, tagged with the time range the
                            // request carried.
                            DisplayUserCollectResult.Data item = result.getList().get(0);
                            item.setTime_range(trans.getTime_range());
                            // postValue allows this to be called from any thread.
                            collectResult.postValue(new UIResult.Success<>(item));
                        }
                    } else {
                        UIResult.Failure failure = new UIResult.Failure(trans.getResCode(), trans.getResMsg(), null);
                        collectResult.postValue(failure);
                    }
                }
            }
        }
    }
}
