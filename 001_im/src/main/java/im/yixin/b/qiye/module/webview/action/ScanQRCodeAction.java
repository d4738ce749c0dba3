/*
 * Opens the QR scanner for the page and returns the scanned text. excute first asks
 * AVPluginHelper.allowChat(true) and stops without any reply if it refuses. Otherwise it saves
 * itself with JsActionManager and starts ScanQRCodeActivity for a result with request code 17.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.audiovideo.AVPluginHelper;

import im.yixin.b.qiye.module.barcode.activity.ScanQRCodeActivity;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

public class ScanQRCodeAction extends JsAction {
    public ScanQRCodeAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        // 权限判断
        if (!AVPluginHelper.allowChat(true)) {
            return;
        }
        JsActionManager.getInstance(mFragment).saveAction(this);
        requsetCode = 17;
        mActivity.startActivityForResult(
                new Intent(mActivity, ScanQRCodeActivity.class),
                requsetCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK that carries an intent is answered, with its result string extra sent
        // as data; other codes and a null intent send nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            JSONObject successJs = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
            successJs.put("data", data.getStringExtra("result"));

            callJs(successJs);
        }
    }
}
