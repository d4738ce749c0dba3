/*
 * Copies the URL the fragment reports as current to the clipboard and shows a confirmation toast.
 * An empty URL does nothing. The page gets no reply in either case.
 */
package im.yixin.b.qiye.module.webview.action;

import android.text.TextUtils;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.WebViewHelper;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import app.ui.toast.ToastUtil;

/**
 * 描述：Copy当前页面的URL
 */
public class CopyUrlAction extends JsAction {

    public CopyUrlAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    @Override
    public void excute() {
        // The URL comes from the fragment, not from the message params.
        String url = mFragment.getCurrentUrl();
        if (!TextUtils.isEmpty(url)) {
            // 拷贝到剪贴板
            WebViewHelper.clipboardCopyText(mActivity, url);
            ToastUtil.showToast(mActivity, R.string.copy_done);
        }
    }
}
