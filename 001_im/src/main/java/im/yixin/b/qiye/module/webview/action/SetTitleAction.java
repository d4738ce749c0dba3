/*
 * Reads the "title" string from the page's JSON params and hands it to the hosting web view
 * fragment, which sets it as the title; no response is sent back to the page.
 */
package im.yixin.b.qiye.module.webview.action;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/**
 * java层处理前端发来的　“设置标题”　的消息
 */
public class SetTitleAction extends JsAction {

    public SetTitleAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        String title = JsonParseUtil.getStringFromJsonByKey(jsMessage.params, "title");
        mFragment.seTitleByJssdk(title);
    }
}
