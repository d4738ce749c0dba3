/*
 * Plus-menu action that starts a one-to-one video call from a chat session. A click must pass the
 * chat gate and the SIP busy check, then it requests microphone and camera permission. On grant
 * and with a network connection, it hides the new-feature indicator and runs startNimAV. That
 * method refuses when a meeting is busy or, in P2P sessions, when either side has blocked the
 * other. Off Wi-Fi it asks for confirmation before opening the call screen.
 */
package im.yixin.app.qiye.module.session.actions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import app.dialog.DialogHelper;
import app.ui.toast.ToastUtil;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import toast.ToastUtils;

/**
 * 视频聊天
 *
 */
public class VideoCallAction extends ActionItem {

    public VideoCallAction() {
        super(R.drawable.message_plus_video_chat_selector, R.string.video_call);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 208 reruns the permission flow, whatever its resultCode.
        if (requestCode == 208) {
            doRealClick();
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        if (!AVPluginHelper.allowChat(false)) {
            return;
        }

        //音视频电话互斥
        if (SipPluginHelper.isSipLineBusy()) {
            // A busy line shows a toast and ends the click before any permission prompt.
            ToastUtil.showToast(getContainer().activity, AppCache.getString(R.string.sip_call_busy));
            return;
        }

        doRealClick();
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == getReqCode()) {
            // Only the first grant value is checked. When it is granted, the whole permission flow
            // runs again through showPermissionSpecificationDialog, including the allowChat gate.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPermissionSpecificationDialog(getReqCode());
            }
        }

        return true;
    }

    private void doRealClick() {
        showPermissionSpecificationDialog(getReqCode());
    }

    private void onGetPermission() {
        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
            startAudioVideoCall();
        } else {
            ToastUtil.showToast(getActivity(), AppCache.getString(R.string.net_error_tips));
        }
    }

    private void showPermissionSpecificationDialog(final int requestCode) {
        // allowChat is checked again here with true, so both the click path and the
        // permission-result path pass this gate.
        if (!AVPluginHelper.allowChat(true)) {
            return;
        }

        PermissionHelper.requestPermissions(getActivity(), new AppScenePermission[]{AccountUtils.permissions.microphone(),
                AccountUtils.permissions.camera()}, 0, result -> {
            if (result.granted) {
                onGetPermission();
            } else if (result.isDataString()) {
                // A denial in data-string form calls checkPermissions for the same two permissions
                // with code 0, without opening the call.
                PermissionHelper.checkPermissions(getActivity(), 0, new AppScenePermission[]{AccountUtils.permissions.microphone(),
                        AccountUtils.permissions.camera()});
            }
        });
    }

    protected int getReqCode() {
        return 15;
    }

    protected void startAudioVideoCall() {
        removeNewIndicator();
        startNimAV();
    }

    /**
     * 视频聊天发起方真正开始点对点云信视频聊天
     */
    public void startNimAV() {
        if (MeetingPluginHelper.isBusy()) {
            ToastUtil.showToast(getActivity(), AppCache.getString(R.string.nim_avchat_busy));
            return;
        }
        // Block checks apply only to P2P sessions. Team sessions go straight to the Wi-Fi check.
        SessionTypeEnum sessionType = getContainer().sessionType;
        if (sessionType == SessionTypeEnum.P2P) {
            if (ContactPluginHelper.blockedByMe(getContainer().sessionId)) {// 我已拉黑对方
                // Hands the blacklist case to the contact plugin with an empty first argument and
                // the session id, then stops.
                ContactPluginHelper.checkBlacklistWithNumberInvite(getActivity(), "", getContainer().sessionId);
                return;
            } else if (ContactPluginHelper.blockedByOther(getContainer().sessionId)) {
                ToastUtils.show(AppCache.getString(R.string.other_party_reject_your_video_invitation));
                return;
            }
        }

        // On Wi-Fi the call opens at once. Otherwise only the dialog's OK button opens it, and
        // cancelling does nothing.
        if (NetworkUtils2.isWifi(getActivity())) {
            doStartNimAv();
        } else {
            DialogHelper.createConfirmDialog(getActivity(), AppCache.getString(R.string.login_kickout_title), AppCache.getString(R.string.auto_gen_stringid258), false, new DialogHelper.DialogCallback() {
                @Override
                public void doCancelAction() {
                }

                @Override
                public void doOkAction() {
                    doStartNimAv();
                }

            }).show();
        }
    }

    /**
     * 生成nim的视频通道名
     */
    private String genChannelName() {
        return System.currentTimeMillis() + NimKit.getAccount();
    }

    private void doStartNimAv() {
        MeetingPluginHelper.startP2PNimAVChatActivity(getContainer().activity, getContainer().sessionId);
    }

    private String getTitle() {
        return AppCache.getString(R.string.auto_gen_stringid253);
    }

    /**
     * 移除新功能指示
     */
    private void removeNewIndicator() {
        // Both the action view and its indicator can be absent, and nothing happens then. The
        // refresh call requires the container activity to be a BaseMessageActivity.
        if (getActionView() != null && getActionView().findViewById(R.id.action_indicator) != null) {
            getActionView().findViewById(R.id.action_indicator).setVisibility(View.GONE);
            ((BaseMessageActivity) getContainer().activity).getMessageFragment().getInputPanel().refreshMoreIndicator();
        }
    }

}
