/*
 * Opens the page the web view currently shows in the system browser, taking the URL from the
 * fragment; no reply is sent back to the page.
 */
package im.yixin.b.qiye.module.webview.action;

import android.text.TextUtils;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.WebViewHelper;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/**
 * JS调用在浏览器中打开当前页面
 */
public class OpenBrowserAction extends JsAction {

    public OpenBrowserAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    private void openUrlInSystemBrowser(String url) {
        // Empty or null URLs are skipped with no callback.
        if (!TextUtils.isEmpty(url)) {
            WebViewHelper.openBrowser(mActivity, url);
        }
    }

    @Override
    public void excute() {
        // 使用webview当前URL打开
        openUrlInSystemBrowser(mFragment.getCurrentUrl());
    }
}
