/*
 * For messages of type "bossnotice", passes the id from data to the messaging plugin's sync and
 * replies SUCCESS. Params that fail to parse, or a missing data object, reply FAILURE. Any other
 * type value gets no reply.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/**
 * Class <code>ClientSyncAction</code>同步APP数据.
 *
 */
public class ClientSyncAction extends JsAction {

    public ClientSyncAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    private void sendSync(long id) {
        NimPluginHelper.sendSync(id);
    }

    // 执行函数
    @Override
    public void excute() {
        JSONObject jo = JsonParseUtil.parseJsonObject(this.jsMessage.params);
        if (jo != null) {
            String action = jo.getString("type");
            if ("bossnotice".equals(action)) {
                JSONObject data = jo.getJSONObject("data");
                if (data == null) {
                    callJs(getBaseJSON(JsonParseUtil.JsResponseType.FAILURE));
                    return;
                }
                // getLongValue returns 0 when id is absent, so a sync with id 0 is sent rather
                // than a failure.
                long id = data.getLongValue("id");
                sendSync(id);
                JSONObject message = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                callJs(message);
            }
        } else {
            JSONObject message = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
            callJs(message);
        }
    }
}
