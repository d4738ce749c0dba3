/*
 * Sets up to two title-bar buttons from the JS "btns" array. Each button object placed in the
 * fragment is first stamped with this message's id. Nothing happens when the activity is missing
 * or finishing.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/**
 * Class <code>BuiltTitleBtnsAction</code>创建界面右上角按钮
 */
public class BuiltTitleBtnsAction extends JsAction {
    public BuiltTitleBtnsAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    // 创建Title右上角第一个按钮
    private void builtFirst(int position, JSONArray btns) {
        JSONObject object = btns.getJSONObject(position);
        // The message id is added to the button JSON before the fragment receives it.
        object.put("id", this.jsMessage.id);
        mFragment.setFistVisible(true, object);
    }

    // 创建Title右上角第二个按钮
    private void builtSecond(int position, JSONArray btns) {
        JSONObject object = btns.getJSONObject(position);
        object.put("id", this.jsMessage.id);
        mFragment.setSecondVisible(true, object);
    }

    // 执行函数
    @Override
    public void excute() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        JSONObject jo = JSON.parseObject(this.jsMessage.params);
        JSONArray btns = jo.getJSONArray("btns");
        // A missing or empty array hides both buttons.
        if (btns == null || btns.size() == 0) {
            mFragment.setFistVisible(false, null);
            mFragment.setSecondVisible(false, null);
            return;
        }
        int count = btns.size();
        // With one button, element 0 fills the second slot and the first slot is hidden. With two,
        // element 0 goes to the second slot and element 1 to the first. Three or more leave the
        // current buttons untouched.
        switch (count) {
        case 1:
            builtSecond(0, btns);
            mFragment.setFistVisible(false, null);
            break;
        case 2:
            builtFirst(1, btns);
            builtSecond(0, btns);
            break;
        default:
            break;
        }
    }
}
