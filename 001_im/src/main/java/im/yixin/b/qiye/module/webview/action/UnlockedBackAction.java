/*
 * Clears the back-key lock on the fragment by passing this call's id with false, then answers
 * success; params are not read, so any that are sent are ignored.
 */
package im.yixin.b.qiye.module.webview.action;


import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** clearBackActionCapture: the back key navigates again. */
public class UnlockedBackAction extends JsAction {
    public UnlockedBackAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        mFragment.setBackLocked(jsMessage.id, false);
        callJs(getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS));
    }
}
