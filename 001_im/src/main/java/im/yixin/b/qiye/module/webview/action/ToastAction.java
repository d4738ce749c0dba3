/*
 * Shows the page's raw params string as a toast through WebViewHelper, without parsing it as JSON;
 * it is skipped when there is no activity and replies nothing.
 */
package im.yixin.b.qiye.module.webview.action;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.WebViewHelper;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/**
 * java层处理前端发来的　“toast”　的消息
 */
public class ToastAction extends JsAction {

    public ToastAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        if (mActivity != null)
            WebViewHelper.showToast(mActivity, jsMessage.params);
    }
}
