package im.yixin.b.qiye.module.webview.action;


import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** captureBackAction: the back key no longer navigates; each press answers this call with code 200. */
public class LockedBackAction extends JsAction {
    public LockedBackAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        mFragment.setBackLocked(jsMessage.id, true);
    }
}
