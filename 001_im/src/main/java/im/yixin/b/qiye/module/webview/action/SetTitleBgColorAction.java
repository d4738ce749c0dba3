/*
 * Sets the title bar background from the page's "color" param, adding a leading '#' when it is
 * absent; a missing or empty colour answers PARAMERROR and changes nothing.
 */
package im.yixin.b.qiye.module.webview.action;


import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** updateBarColor: {color: "RRGGBB"} sets the title bar colour. */
public class SetTitleBgColorAction extends JsAction {
    public SetTitleBgColorAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        String color = JsonParseUtil.getStringFromJsonByKey(jsMessage.params, "color");
        if (color == null || color.length() == 0) {
            callJs(getBaseJSON(JsonParseUtil.JsResponseType.PARAMERROR));
            return;
        }
        // Example: "FF0000" becomes "#FF0000", while "#FF0000" passes through unchanged.
        mFragment.setTitleBgColor(color.startsWith("#") ? color : "#" + color);
        callJs(getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS));
    }
}
