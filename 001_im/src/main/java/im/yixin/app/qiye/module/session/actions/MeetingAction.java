/*
 * Plus-menu action that starts a multi-party audio/video meeting for the current team session. A
 * click, or an activity result with request code 208, asks for camera and meeting-audio
 * permission. On grant and with a network connection, it hides the new-feature indicator and
 * starts the call through the meeting plugin, keeping the returned starter. Remote events 10004
 * and 10002 set flags when this user leaves the team or the team is removed.
 * onSelectedAccountsResult checks those flags and the network before passing the selected accounts
 * to the starter, so startAVCall must run first for a selection to take effect.
 */
package im.yixin.app.qiye.module.session.actions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.meeting.MeetingStartInterface;
import com.netease.service.nim.RemoteInterface;

import app.dialog.DialogHelper;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;
import app.util.StringUtils;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import permission.PermissionCallback;

import java.util.ArrayList;

/**
 * 视频会议
 */
public class MeetingAction extends ActionItem {
    /**
     * The audio and video request codes are used only by getTitle to pick a dialog title.
     */
    private final static int REQ_CODE_AUDIO = 16;
    private final static int REQ_CODE_VIDEO = 17;
    private final static int MAX_INVITE_NUM = 6;

    /**
     * Assigned by startAVCall. While it is still null, selected accounts are logged but not
     * forwarded.
     */
    private MeetingStartInterface startUtil;

    /**
     * Set when a 10004 event lists the logged-in user in the team whose id equals this session's
     * account. It is never reset, so every later selection shows a toast and stops.
     */
    private boolean isTeamKilckout = false;
    /**
     * Set when a 10002 event carries a Team whose id equals this session's account. It is never
     * reset.
     */
    private boolean isTeamRemoved = false;

    public MeetingAction() {
        super(R.drawable.message_plus_video_chat_selector, R.string.nim_avchat_meeting);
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
        // When allowChat(false) is false, the click ends before any permission is requested.
        if (!AVPluginHelper.allowChat(false)) {
            return;
        }
        doRealClick();
    }

    @Override
    public void onReceived(RemoteInterface remoteInterface) {
        Remote remote = (Remote) remoteInterface;
        if (remote.getAction() == 10004) {
            // The body is cast unchecked to a TeamMember list. Any entry that matches both the
            // team id and the current account sets the flag.
            ArrayList<TeamMember> tMembers = (ArrayList<TeamMember>) remote.getBody();
            for (TeamMember tm : tMembers) {
                if (TextUtils.equals(getAccount(), tm.getTid()) && TextUtils.equals(tm.getAccount(), NimKit.getAccount())) {
                    isTeamKilckout = true;
                }
            }
        } else if (remote.getAction() == 10002) {
            if (remote.getBody() instanceof Team) {
                Team team = (Team) remote.getBody();
                if (TextUtils.equals(getAccount(), team.getId())) {
                    isTeamRemoved = true;
                }
            }

        }
    }

    private void doRealClick() {
        PermissionHelper.requestPermissions((FragmentActivity) getActivity(), new AppScenePermission[]{AccountUtils.permissions.camera(),
                AccountUtils.permissions.meetingAudio()}, 0, result -> {
            if (result.granted) {
                onGetPermission();
            } else if (result.isDataString()) {
                // Only CAMERA is reported as denied, although camera and meeting audio were both
                // requested.
                PermissionHelper.processPermissionResults(getActivity(), new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED}, AppCache.getString(R.string.permission_dialog_title), null);
            }
        });
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // getReqCode returns 15, so only results for code 15 reach the shared handler. Results for
        // other codes are ignored, but true is still returned.
        if (requestCode == getReqCode()) {
            PermissionHelper.processPermissionResults(getActivity(), permissions, grantResults, getTitle(requestCode), new PermissionCallback() {
                @Override
                public void onPermissionAllowed() {
                    onGetPermission();
                }

                @Override
                public void onPermissionDenied() {

                }
            });
        }

        return true;
    }

    private void onGetPermission() {
        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
            startAudioVideoCall();
        } else {
            ToastUtil.showToast(getActivity(), AppCache.getString(R.string.net_error_tips));
        }
    }

    /**
     * Code 16 picks the audio title. Every other code, including the 15 passed from
     * onRequestPermissionsResult, picks the video title.
     */
    private String getTitle(int requestCode) {
        String title;
        if (requestCode == REQ_CODE_AUDIO) {
            title = AppCache.getString(R.string.auto_gen_stringid123);
        } else {// REQ_CODE_VIDEO
            title = AppCache.getString(R.string.auto_gen_stringid253);
        }
        return title;
    }

    /**
     * A subclass can override this to change which permission results are handled.
     */
    protected int getReqCode() {
        return 15;
    }

    protected void startAudioVideoCall() {
        removeNewIndicator();
        startAVCall();
    }

    public void startAVCall() {
        // Keeps the returned starter so that a later account-selection result can be forwarded to
        // it.
        startUtil = MeetingPluginHelper.startAVCall(getActivity(), getAccount());
    }

    @Override
    public void onSelectedAccountsResult(ArrayList<String> selectedAccountIds) {
        LogHelper.logUiDebug("start teamVideo " + getAccount() + " accounts = " + selectedAccountIds);
        // The order of checks is kickout, team removal, then network. Each one that fails shows
        // its message and drops the selection.
        if (isTeamKilckout) {
            ToastUtil.showToast(getActivity(), AppCache.getString(R.string.auto_gen_stringid260));
            return;
        }
        if (isTeamRemoved) {
            ToastUtil.showToast(getActivity(), AppCache.getString(R.string.auto_gen_stringid261));
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
            DialogHelper.showTextAlert(getActivity(), null, AppCache.getString(R.string.net_error_tips), AppCache.getString(R.string.ok), true, null);
            return;
        }

        // The generated id is only written to the log here.
        LogHelper.logUiDebug("create room " + StringUtils.generateCompactUuid());
        if (startUtil != null) {
            startUtil.onSelectedAccountResult(selectedAccountIds);
        }
    }

    @Override
    public void onSelectedAccountFail() {
    }

    private void onCreateRoomSuccess(String channelId, ArrayList<String> selectedAccountIds) {
    }

    private void onCreateRoomFail() {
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
