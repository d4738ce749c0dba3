/*
 * Base for each JavaScript bridge action: it holds the message, the web fragment and that
 * fragment's activity, and sends replies through the fragment's jsApiOnCallback keyed by message
 * id. Subclasses implement excute. Actions that wait for an activity result or a permission answer
 * set requsetCode, register with JsActionManager and override the matching callback, which the
 * manager calls when the code matches. Replies are dropped once the activity is gone.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import java.io.Serializable;

import app.ui.toast.DeviceUtil;

public abstract class JsAction implements Serializable {

    private static final long serialVersionUID = 7315758014890815804L;

    public final static String TAG = "JsAction";
    protected JSMessage jsMessage;
    protected YXWebViewFragment mFragment;
    //用于startForResult返回后的判断
    protected int requsetCode;
    protected TActionBarActivity mActivity;
    protected boolean isRunning;

    public JsAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        this.jsMessage = jsMessage;
        this.mFragment = fragment;
        // Can be replaced later through setActivity.
        mActivity = (TActionBarActivity) fragment.getActivity();
    }

    public abstract void excute();

    protected void callJs(JSONObject properties) {
        // Drops the reply if the activity is null or destroyed, so a late callback never reaches a
        // torn-down page.
        if (mActivity == null || mActivity.isDestroyedCompatible()) {
            return;
        }
        if (mFragment != null) {
            mFragment.jsApiOnCallback(jsMessage.id, properties);
        }
    }

    /**
     * Returns "" instead of null for a missing key, so callers can call trim or length on the
     * result directly.
     */
    protected String getString(JSONObject jsonObject, String name) {
        String value = jsonObject.getString(name);
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Same guard as callJs above, but replies under a caller-given id instead of this message's
     * id.
     */
    protected void callJs(int id, JSONObject properties) {
        if (mActivity == null || mActivity.isDestroyedCompatible()) {
            return;
        }
        if (mFragment != null) {
            mFragment.jsApiOnCallback(id, properties);
        }
    }

    /**
     * The base reply holds only "code"; callers add "data" or other keys to it.
     */
    protected JSONObject getBaseJSON(JsonParseUtil.JsResponseType status) {
        JSONObject object = new JSONObject();
        object.put("code", status.getCode());
        return object;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
    }

    public void setActivity(TActionBarActivity activity) {
        this.mActivity = activity;
    }

    public JSMessage getJsMessage() {
        return jsMessage;
    }

    /**
     * Returns true when the permission is held, on systems below Android 6.0, or when there is no
     * fragment. Returns false only after it has started a request; the caller must then wait for
     * onRequestPermissionsResult.
     */
    public boolean requestPermission(int requsetCode, String permission) {
        // 6.0要检测权限
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
            if (mFragment != null && ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_DENIED) {
                mFragment.requestPermissions(new String[]{permission}, requsetCode);
                return false;
            }
        }
        return true;
    }

    public boolean requestPermission(int requsetCode, String permission1, String permission2) {
        // 6.0要检测权限
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
            // The request is made only when both permissions are denied; if either one is held the
            // method returns true.
            if (mFragment != null && ContextCompat.checkSelfPermission(mActivity, permission1) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(mActivity, permission2) == PackageManager.PERMISSION_DENIED) {
                mFragment.requestPermissions(new String[]{permission1, permission2}, requsetCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Called by JsActionManager.clear for each pending action.
     */
    public void onDestory() {
    }
}
