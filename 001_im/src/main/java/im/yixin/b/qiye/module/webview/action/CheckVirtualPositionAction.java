/*
 * Detects whether the device location may be faked and replies SUCCESS with state 1 or 0. The
 * check runs on a worker thread because it scans running processes. The result is posted back to
 * the main looper before JS is called. Location counts as faked only on a rooted device where mock
 * location is enabled or a listed package or process is running.
 */
package im.yixin.b.qiye.module.webview.action;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.superuser.processmanager.ProcessManager;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import java.util.List;

import app.task.TaskExecutor;

import app.log.LogHelper;

import app.ui.toast.DeviceUtil;

/**
 * 检测是否使用第三方位置欺骗软件
 */
public class CheckVirtualPositionAction extends JsAction {

    public CheckVirtualPositionAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    // 虚拟定位软件的包名
    private static final String[] sBlackListPackageName = new String[]{
            "com.txy.anywhere",
            "net.anylocation",
            "com.tandy.android.mockwxlocation",
            "com.wifi99.android.locationcheater",
            "com.cn.wzdwwsyxjr",
            "com.virtualdroid.loc",
            "com.yunyou",
            "otr.anywhere",
            "net.anylocation.ultra",
    };

    // 虚拟定位软件的进程名
    private static final String[] sBlackListProcessName = new String[]{
            "com.txy.anywhere",
            "com.txy.anywhere:remote",
            "com.txy.anywhere/files/gdaemon"
    };

    /**
     * Package names must match exactly. Process names match when they contain a listed entry, so
     * an entry like the ":remote" one catches that process by name. A null process list counts as
     * no match.
     */
    private boolean isInBlackList() {
        List<ProcessManager.Process> result = ProcessManager.getRunningProcesses();
        if (result != null) {
            for (ProcessManager.Process p : result) {
                for (String pkg : sBlackListPackageName) {
                    if (TextUtils.equals(p.getPackageName(), pkg)) {
                        return true;
                    }
                }
                for (String pName : sBlackListProcessName) {
                    if (p.name != null && p.name.contains(pName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否打开了虚拟定位
     *
     * @return boolean
     */
    private boolean isVirtualPositionOpen() {
        LogHelper.logPlain("JsAction", "isVirtualPositionOpen() called " + DeviceUtil.isRooted());
        // Short-circuits, so on a non-rooted device neither the mock-location setting nor the
        // process scan is checked and the answer is always false.
        return DeviceUtil.isRooted() && (DeviceUtil.isMockLocationEnabled() || isInBlackList());
    }

    @Override
    public void excute() {//检测1.有没有打开虚拟定位{包名检测} 2.root权限
        TaskExecutor.getInstance().getWorker().execute(new Runnable() {
            @Override
            public void run() {
                // The whole response is built on the worker thread. Only the callJs call is moved
                // to the main thread.
                final JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                JSONObject res = new JSONObject();
                res.put("state", isVirtualPositionOpen() ? 1 : 0);
                result.put("data", res);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callJs(result); // 在主线程返回检测结果
                    }
                });
            }
        });

    }

}
