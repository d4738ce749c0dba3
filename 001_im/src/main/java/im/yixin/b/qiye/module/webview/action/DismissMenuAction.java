/*
 * Hides the web view fragment's option menu when a page asks for it. Without a fragment the call
 * does nothing, and in neither case is a reply sent to JS.
 */
package im.yixin.b.qiye.module.webview.action;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

public class DismissMenuAction extends JsAction {
    public DismissMenuAction(JSMessage jsMessage, YXWebViewFragment mFragment) {
        super(jsMessage, mFragment);
    }

    @Override
    public void excute() {
        if (mFragment != null) {
            mFragment.setOptionMenuVisible(false);
        }
    }
}
