/*
 * Reads "visible" from the page's params, shows or hides the activity's support action bar, then
 * answers success.
 */
package im.yixin.b.qiye.module.webview.action;

import androidx.appcompat.app.ActionBar;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** setTitleBarVisible: {visible: bool} shows or hides the title bar. */
public class SetTitleBarVisibleAction extends JsAction {
    public SetTitleBarVisibleAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        // The key is read as an int with a default of 1, so a missing key shows the bar; only 0
        // hides it.
        boolean visible = JsonParseUtil.getIntFromJsonByKey(jsMessage.params, "visible", 1) != 0;
        ActionBar bar = mActivity.getSupportActionBar();
        // With no action bar nothing changes, yet success is still reported.
        if (bar != null) {
            if (visible) {
                bar.show();
            } else {
                bar.hide();
            }
        }
        callJs(getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS));
    }
}
