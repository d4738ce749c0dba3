/*
 * Prepares a share of the current page. When the fragment reports a non-empty URL, that URL is
 * copied to the clipboard and the page's HTML content is stored in AppCache. With an empty URL
 * nothing happens, and no reply goes back.
 */
package im.yixin.b.qiye.module.webview.action;

import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.WebViewHelper;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/**
 * 分享当前的链接和内容到朋友圈
 */
public class Share2CircleAction extends JsAction {
    public Share2CircleAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        String url = mFragment.getCurrentUrl();
        if (!TextUtils.isEmpty(url)) {
            WebViewHelper.clipboardCopyText(mActivity, url);
            String content = mFragment.getWebHtmlContent();
            AppCache.setWebHtmlContent(content);
        }
    }
}
