/*
 * Starts an update check from the page. excute registers the action with JsActionManager and sets
 * request code 7. Then, if the activity is alive and the network is up, it shows a loading message
 * and issues an upgrade-info HTTP request, keeping its transaction. The reply arrives through
 * onActivityResult as a Remote in the "downPackage" extra. Only action 2016 whose transaction
 * matches the stored one is handled: the dialog is dismissed and, on success, UpgradeManager
 * processes the Remote.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.Intent;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.upgrade.UpgradeManager;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.res.GetUpgradeResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import app.dialog.DialogManager;
import app.ui.toast.ToastUtil;

/**
 * 进入升级页面
 */
public class UpgradAction extends JsAction {

    /**
     * The transaction issued by enterUpgrade; onActivityResult compares replies against it so that
     * replies to other requests are ignored.
     */
    private HttpTrans mUpgradeHttpTrans;

    public UpgradAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    private void enterUpgrade() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // With no network a toast is shown, no loading message appears and no request is sent.
        if (!NetworkUtils2.checkNetworkAndToastResId(mActivity, R.string.network_is_not_available)) {
            return;
        }
        DialogManager.showLoadingMessage(mActivity, AppCache.getString(R.string.auto_gen_stringid388));
        mUpgradeHttpTrans = FNHttpClient.getUpgradeMsg(true);
    }

    @Override
    public void excute() {
        JsActionManager.getInstance(mFragment).saveAction(this);
        requsetCode = 7;
        enterUpgrade();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivity != null && !mActivity.isFinishing()) {
            Remote remote = data.getParcelableExtra("downPackage");
            if (remote.getAction() == 2016) {
                FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
                // On a failed transaction the loading dialog is still dismissed, but no toast and
                // no upgrade processing follow.
                if (trans.same(mUpgradeHttpTrans)) {
                    DialogManager.dismissDialog();
                    if (!trans.isSuccess()) {
                        return;
                    }

                    GetUpgradeResInfo resInfo = (GetUpgradeResInfo) trans.getResData();

                    // An getExistUpdate() of 0 only adds the latest-version toast; processUpgrade
                    // is called either way.
                    if(resInfo.getExistUpdate() == 0){
                        ToastUtil.showToast(mActivity, R.string.setting_upgrade_last_version);
                    }

                    UpgradeManager.getInstance().processUpgrade(mActivity, remote, true);
                }
            }
        }
    }
}
