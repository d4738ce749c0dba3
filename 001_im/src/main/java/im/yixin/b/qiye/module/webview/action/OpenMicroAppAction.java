/*
 * Opens a micro app the page asks for and reports back when it closes. excute builds the target
 * URL from appUrl and localUrl and hands it to WorkPluginHelper. A failed launch is answered at
 * once with a toast and a FAILURE reply, while a successful one sets needListenWebCloseAction. The
 * remote listener, bound in the constructor and unbound in onDestory, then waits for action 3064
 * and answers SUCCESS, clearing the flag so later broadcasts are ignored.
 */
package im.yixin.b.qiye.module.webview.action;

import remote.RemoteListener;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.work.UIResultOuter;
import com.netease.service.work.WorkPluginHelper;

import app.log.LogHelper;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import toast.ToastUtils;

/**
 * JS调用打开微应用
 */
public class OpenMicroAppAction extends JsAction {
    public static final String TAG = "OpenMicroAppAction";

    /**
     * Set only after a successful launch, and cleared after the first matching broadcast or on
     * destroy, so at most one SUCCESS goes out per launch; broadcasts that arrive before the
     * launch succeeds are ignored.
     */
    private boolean needListenWebCloseAction = false;

    private RemoteListener remoteProxy = new RemoteListener() {

        @Override
        public void onReceive(Remote data) {
            if (data == null) {
                return;
            }
            // 微应用容器关闭时回调JS
            if (needListenWebCloseAction && data.getAction() == 3064) {
                needListenWebCloseAction = false;
                JSONObject successJs = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                callJs(successJs);
            }
        }
    };

    public OpenMicroAppAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
        remoteProxy.bind(true);
    }

    @Override
    public void excute() {
        JSONObject jsonParams = JsonParseUtil.parseJsonObject(this.jsMessage.params);
        String appId = jsonParams.getString("appId");
        final String appUrl = jsonParams.getString("appUrl");
        String localUrl = jsonParams.getString("localUrl");
        String url = appUrl;
        if (!TextUtils.isEmpty(localUrl)) {
            // A leading slash is stripped before concatenation: appUrl "x/" with localUrl "/y"
            // gives "x/y", and the stripped localUrl is also what gets passed on below.
            if (localUrl.startsWith("/")) {
                localUrl = localUrl.substring(1);
            }
            url = url + localUrl;
        }
        LogHelper.logPlain(TAG, "appId=" + appId);
        LogHelper.logPlain(TAG, "appUrl=" + url);
        LogHelper.logPlain(TAG, "localUrl=" + localUrl);

        WorkPluginHelper.openMicroApp(mActivity, appId, url, localUrl, new Consumer<UIResultOuter>() {
            @Override
            public void accept(UIResultOuter t) {
                if (t.isSuccess) {
                    needListenWebCloseAction = true; //开始监听关闭容器广播进行回调
                } else {
                    ToastUtils.showToast(t.failMessage);
                    JSONObject failJs = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
                    failJs.put("data", t.failMessage);
                    callJs(failJs);
                }
            }

        });
    }

    @Override
    public void onDestory() {
        if (remoteProxy != null) {
            remoteProxy.bind(false);
            needListenWebCloseAction = false;
        }
    }
}
