/*
 * Bridge action that opens the image viewer on the page's list of image URLs. It answers the page
 * with success, or with a parameter error when there is no image to show.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;

import java.util.ArrayList;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** previewImage: {urls: [...], current: url} opens the image viewer at current. */
public class PreviewImageAction extends JsAction {
    public PreviewImageAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        // Params that are not a JSON object are answered with a parameter error.
        JSONObject jo = JsonParseUtil.parseJsonObject(jsMessage.params);
        if (jo == null) {
            callJs(getBaseJSON(JsonParseUtil.JsResponseType.PARAMERROR));
            return;
        }
        JSONArray array = jo.getJSONArray("urls");
        ArrayList<String> urls = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                urls.add(array.getString(i));
            }
        }
        String current = jo.getString("current");
        // The start index is current's position in urls; if current is missing or not in the list
        // it is 0. For example, urls [a, b] with current c gives indexOf −1, and Math.max makes it
        // 0.
        int index = current == null ? 0 : Math.max(0, urls.indexOf(current));
        if (urls.isEmpty() && current != null) {
            // With no urls but a current, the viewer shows just that one image, at index 0.
            urls.add(current);
        }
        if (urls.isEmpty()) {
            callJs(getBaseJSON(JsonParseUtil.JsResponseType.PARAMERROR));
            return;
        }
        PreviewUrlOrFileActivity.launch(mActivity, urls, index);
        // Success is answered as soon as the viewer is launched, not when it closes.
        callJs(getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS));
    }
}
