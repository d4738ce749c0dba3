/*
 * Bridge action that closes the web screen when the page calls it.
 */
package im.yixin.b.qiye.module.webview.action;


import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** closeWebView: closes the web screen. */
public class CloseAction extends JsAction {
    public CloseAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        // The screen closes without sending the page an answer.
        mFragment.close();
    }
}
