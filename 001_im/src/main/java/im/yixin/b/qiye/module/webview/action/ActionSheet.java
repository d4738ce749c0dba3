/*
 * Turns a JS message into a list dialog and reports the user's choice back to the page. excute
 * reads the title, the cancel label and the items, and shows the dialog only when items exist and
 * the activity is still alive. Tapping an item replies SUCCESS with that item as data. The cancel
 * button also replies SUCCESS, but with null data.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import app.dialog.OptionListDialog;

import app.util.StringUtils;

/**
 * 说明：ActionSheet，可以自定义列表项的文字、颜色.
 * 参数说明: title:标题 btnName:最下方「取消」按钮 items:列表的数据{name, color}
 */
public class ActionSheet extends JsAction {

    public ActionSheet(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    /**
     * 解析参数并弹出ActionSheet
     */
    @Override
    public void excute() {
        JSONObject jo = JSON.parseObject(this.jsMessage.params);
        if (jo == null) {
            return;
        }
        String title = getString(jo, "title").trim();
        String cancelBtnName = getString(jo, "btnName").trim();
        // A cancel label that is missing or blank after trimming falls back to the localized
        // cancel string.
        if (StringUtils.isEmptyString(cancelBtnName)) {
            cancelBtnName = AppCache.getString(R.string.cancel);
        }
        final JSONArray items = jo.getJSONArray("items");
        if (items != null && mActivity != null && !mActivity.isFinishing()) {
            showDialog(mActivity, title, cancelBtnName, items);
        }

    }

    /**
     * 弹出ActionSheet
     */
    public void showDialog(Context context, String title, String cancelBtnName, final JSONArray jo) {
        OptionListDialog dialog = new OptionListDialog(context);
        dialog.setTitleText(title);
        dialog.setPositiveText(cancelBtnName);
        for (int i = 0; i < jo.size(); i++) {
            JSONObject item = jo.getJSONObject(i);
            String color = item.getString("color");
            // Colors arrive without the leading hash, so "FF0000" becomes "#FF0000". An empty or
            // missing color is passed on unchanged.
            if (!StringUtils.isEmptyString(color)) {
                color = "#" + color;
            }
            dialog.addItem(item.getString("name"), color);
        }
        // 列表项点击的回调
        dialog.setItemListener(new OptionListDialog.OnItemChoiceListener() {

            @Override
            public void onItemClick(View v, int position, Pair<String, String> item) {
                JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                // position follows the order in which items were added, so the page gets back the
                // original item JSON, including name, color and any extra fields it sent.
                result.put("data", jo.getJSONObject(position));
                callJs(result);
            }
        });
        // 设置取消按钮的回调
        dialog.setConfirmListener(new OptionListDialog.OnConfirmListener() {

            @Override
            public void onClick(View v) {
                JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                // Cancel is told apart from a selection only by the null data. Both use SUCCESS
                // status.
                result.put("data", null);
                callJs(result);
            }
        });
        dialog.show();
    }
}
