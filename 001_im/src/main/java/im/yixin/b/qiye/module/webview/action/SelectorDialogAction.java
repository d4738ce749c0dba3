/*
 * Handles a web page's request to show a single-choice list. It parses the message params as JSON
 * and reads a title, an optional preselected index from "defaultValue" and an "items" array. It
 * then builds a SingleChoiceDialog from each item's "name" and "value". When the user picks an
 * entry, the matching raw item object is sent back to the page as the "data" of a success response
 * through callJs. Nothing is shown, and no response is sent, when "items" is absent or the
 * activity is gone or finishing.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ChoiceItem;
import app.dialog.SingleChoiceDialog;

/**
 * 弹出选择框
 */
public class SelectorDialogAction extends JsAction {
    /**
     * Kept as a field and also passed to showDialog. The listener reads this same array so it can
     * answer with the original item JSON.
     */
    private JSONArray items;

    public SelectorDialogAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject param = JSON.parseObject(jsMessage.params);

        String title = getString(param, "title").trim();
        Integer index = null;
        // A "defaultValue" that fastjson cannot convert to an integer is logged and treated as
        // absent. The dialog then opens with no preselection (-1).
        try {
            index = param.getInteger("defaultValue");
        } catch (Exception e) {
            e.printStackTrace();
        }
        items = param.getJSONArray("items");

        if (items == null) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing())
            return;

        if (index != null) {
            showDialog(title, index, items);
        } else {
            showDialog(title, -1, items);
        }
    }

    /**
     * 显示选择框
     */
    public void showDialog(String title, int index, final JSONArray items) {
        List<ChoiceItem> dataChoiceItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ChoiceItem choiceItem = new ChoiceItem();
            JSONObject json = items.getJSONObject(i);
            choiceItem.setLabel(json.getString("name"));
            choiceItem.setValue(json.getString("value"));
            dataChoiceItems.add(choiceItem);
        }
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(mActivity, title, index, dataChoiceItems);

        singleChoiceDialog.setOnSelectListener(new SingleChoiceDialog.OnSelectListener() {
            @Override
            public void onSelected(ChoiceItem choiceItem, int idx) {
                // idx is the position in the list built above, which matches the position in items
                // one to one. The page therefore gets back the whole original object, including
                // any keys other than name and value.
                JSONObject itemJson = items.getJSONObject(idx);
                JSONObject responJson = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                responJson.put("data", itemJson);
                callJs(responJson);
            }
        });
        singleChoiceDialog.show();
    }
}
