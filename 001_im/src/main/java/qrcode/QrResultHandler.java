/*
 * Reacts to server results from QR scans, choosing the next step by the Remote's action code: 1002
 * login check, 1001 group join, 2267 code lookup, 2261 info export, 2146 sign-in. Success mostly
 * opens a follow-up screen and finishes the scanning activity. Failures clear the shared pending
 * flag so scanning resumes. onActivityResult closes the activity when the sign-in result screen,
 * opened with request code 112, returns close set to true.
 */
package qrcode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.login.LoginPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.barcode.activity.ElearningSignResultActivity;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.res.EnterGroupByQRResInfo;
import im.yixin.b.qiye.network.http.res.IntOnlyResInfo;
import im.yixin.b.qiye.network.http.res.QrTeamResInfo;
import im.yixin.b.qiye.network.http.trans.ElearningSignTrans;
import im.yixin.b.qiye.network.http.trans.EnterGroupByQRSTrans;
import im.yixin.b.qiye.network.http.trans.ExportInfoByQRTrans;
import im.yixin.b.qiye.network.http.trans.GetQrCodeInfoTrans;
import im.yixin.b.qiye.network.http.trans.ValidQRSTrans;
import im.yixin.qiye.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;

import app.ui.toast.ToastUtil;

/**
 * 二维码扫码结果识别类
 */

public class QrResultHandler {
    public final static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case 112: // 电子签到结果页的请求码
                if(data != null){
                    // Only an explicit close extra of true finishes the activity; a null intent or
                    // missing extra leaves it open.
                    if (data.getBooleanExtra("close", false)) {
                        activity.finish();
                    }
                }
                break;
        }
    }

    public final static void handleRemote(Activity activity, Remote remote){
        handleRemoteResult(activity, remote, null);
    }

    public final static void handleRemoteResult(Activity activity, Remote remote, final AtomicBoolean pending){
        // Only this branch checks the body type, so a 1002 result with another body does nothing
        // and pending stays set. The other branches cast directly, so each action must carry its
        // matching body class.
        if(remote.getAction() == 1002) { 				//判断是否是扫码登录的扫码结果
            // pc 或 mac 登录时扫码的结果处理
            if(remote.getBody() instanceof ValidQRSTrans){
                ValidQRSTrans trans = (ValidQRSTrans)remote.getBody();
                if (trans.isSuccess()) {
                    // 跳转到二维码登录确认页面
                    LoginPluginHelper.startWebLogin(activity,trans.getLoginType());
                    activity.finish();
                } else {
                    // 错误处理
                    String resMsg = FNHttpResCodeUtil.getHint(trans.getAction(), trans.getResCode(),
                            trans.getResMsg(), AppCache.getString(R.string.auto_gen_stringid514));
                    // With 405, scanning stays paused until the dialog button is pressed; every
                    // other error code shows a toast and clears pending at once.
                    if(trans.getResCode() == 405) {
                        // 弹窗提示错误, 点击后重新激活扫描
                        DialogHelper.createTipDialog(activity, activity.getString(R.string.login_scan_qr_error_title),
                                resMsg, activity.getString(R.string.login_scan_qr_error_ok), false,
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //FALLBACK EVENT - 扫码失败, 重新激活扫描
                                if(pending != null){
                                    pending.set(false);
                                }
                            }
                                }).show();
                    } else {
                        /*其他的错误, 提示错误信息*/
                        ToastUtil.showToast(activity, resMsg);
                        //FALLBACK EVENT - 扫码失败, 重新激活扫描
                        if(pending != null){
                            pending.set(false);
                        }
                    }
                }
            }
        } else if (remote.getAction() == 1001) {
            // 扫码加入群返回
            DialogManager.dismissDialog();
            EnterGroupByQRSTrans trans = (EnterGroupByQRSTrans) remote.getBody();
            // The hint is shown for success and failure alike, before branching.
            HttpResHintUtils.showHint(activity, trans);
            if (trans.isSuccess()) {
                EnterGroupByQRResInfo resData = (EnterGroupByQRResInfo)trans.getResData();
                NimPluginHelper.startEnterTeamFromQr(activity, resData.getTid(), resData.getUserId(), resData.getTname(), resData.getSize());
                activity.finish();
            } else {
                // A 450 response still carries group data; its tid opens the group session, the
                // activity finishes, and pending is left set.
                if (trans.getResCode() == 450) {
                    EnterGroupByQRResInfo resInfo = (EnterGroupByQRResInfo)trans.getResData();
                    NimPluginHelper.startTeamSession(activity, resInfo.getTid());
                    activity.finish();
                } else {
                    //FALLBACK EVENT - 扫码失败, 重新激活扫描
                    if(pending != null){
                        pending.set(false);
                    }
                }
            }
        } else if (remote.getAction() == 2267) {
            // 获取二维码信息返回
            DialogManager.dismissDialog();
            GetQrCodeInfoTrans trans = (GetQrCodeInfoTrans) remote.getBody();
            if (trans.isSuccess()) {
                // A successful lookup carries either group data or a single int result; the
                // activity finishes in both cases, and also when the data is neither.
                if (trans.getResData() instanceof QrTeamResInfo) {
                    QrTeamResInfo resInfo = (QrTeamResInfo)trans.getResData();
                    // Joined users go straight to the session; others get the join screen built
                    // from the group id, getuId, name and current size.
                    if (resInfo.isJoin()) {
                        // 跳转到群界面
                        NimPluginHelper.startTeamSession(activity, String.valueOf(resInfo.getGroupId()));
                    } else {
                        // 提示立即加入，转入二维码加入群页面
                        NimPluginHelper.startEnterTeamFromQr(activity, String.valueOf(resInfo.getGroupId()), String.valueOf(resInfo.getuId()), resInfo.getName(), resInfo.getCurrentSize());
                    }
                } else if (trans.getResData() instanceof IntOnlyResInfo) {
                    // 转入用户名片
                    IntOnlyResInfo resInfo = (IntOnlyResInfo)trans.getResData();
                    // This cast requires the activity to be a FragmentActivity.
                    ContactPluginHelper.startProfileCardActivity((FragmentActivity) activity, String.valueOf(resInfo.getResult()));
                }
                activity.finish();
            } else {
                HttpResHintUtils.showHint(activity, trans);
                //FALLBACK EVENT - 扫码失败, 重新激活扫描
                if(pending != null){
                    pending.set(false);
                }
            }
        } else if (remote.getAction() == 2261) {
            // 扫码导出信息返回
            DialogManager.dismissDialog();
            ExportInfoByQRTrans trans = (ExportInfoByQRTrans) remote.getBody();
            HttpResHintUtils.showHint(activity, trans);
            if (trans.isSuccess()) {
                // 扫码成功，关闭页面
                activity.finish();
            } else {
                // 450 is treated like success: the activity closes without clearing pending.
                if (trans.getResCode() == 450) {
                    activity.finish();
                } else {
                    //FALLBACK EVENT - 扫码失败, 重新激活扫描
                    if(pending != null){
                        pending.set(false);
                    }
                }
            }
        } else if (remote.getAction() == 2146) {
            // 电子签到返回
            DialogManager.dismissDialog();

            ElearningSignTrans trans = (ElearningSignTrans) remote.getBody();
            // Request code 112 is the one onActivityResult checks; this branch neither finishes
            // the activity nor clears pending.
            ElearningSignResultActivity.start(activity, trans.isSuccess(), 112);

        }
    }
}
