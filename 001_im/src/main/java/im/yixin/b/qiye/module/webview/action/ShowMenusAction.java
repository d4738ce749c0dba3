/*
 * Turns the page's "menus" array into an int array of menu codes and hands it, with the "isFilter"
 * flag, to the fragment's more-menu builder; params that don't parse answer PARAMERROR and build
 * nothing.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** setMoreButtons: {isFilter: bool, menus: [codes]} builds the more menu from JsApiNameConfig.MENU_* codes, or hides it when filtered. */
public class ShowMenusAction extends JsAction {
    public ShowMenusAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject jo = JsonParseUtil.parseJsonObject(jsMessage.params);
        if (jo == null) {
            callJs(getBaseJSON(JsonParseUtil.JsResponseType.PARAMERROR));
            return;
        }
        JSONArray array = jo.getJSONArray("menus");
        // A missing "menus" array gives a zero-length array, so the loop is skipped and the
        // builder still runs with no codes.
        int[] menus = new int[array == null ? 0 : array.size()];
        for (int i = 0; i < menus.length; i++) {
            menus[i] = array.getIntValue(i);
        }
        // getBooleanValue gives false when "isFilter" is absent, so the menu is not filtered by
        // default.
        mFragment.builtMoreMenu(jo.getBooleanValue("isFilter"), menus);
        callJs(getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS));
    }
}
