/*
 * Drives the approval flow for a team-invite message. A caller stores the message with
 * setPendingMessage. When the add-member check result arrives, onCheckAddMemberResult shows its
 * hint, adds the invited accounts through the SDK on success, and then clears the stored message.
 * A successful add records the mapping from invite message id to message uuid and notifies
 * managers. A failed add shows an error toast, stamps the message with applyState, saves its
 * status and broadcasts the changed message.
 */
package im.yixin.qiye.module.session.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.InviteMsgTableHelper;
import im.yixin.app.qiye.module.session.extension.TeamInviteAttachment;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.trans.CheckAddMemberToGroupTrans;
import im.yixin.qiye.R;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;
import toast.ToastUtils;

import java.util.List;

public class TeamInviteHelper {

    private static TeamInviteHelper instance;
    /**
     * Holds at most one entry, under reviewMessageKey; setPendingMessage overwrites it and
     * clearPending removes it.
     */
    private ArrayMap<String, Object> pendingMessages = new ArrayMap<>();

    /**
     * Public, non-final statics: markInviteApplied writes whatever applyState holds at call time,
     * and the pending entry is looked up under the current value of reviewMessageKey.
     */
    public static String reviewMessageKey = "review_message";
    public static int applyState = 1;

    private TeamInviteHelper() {
    }

    /**
     * Creates the single instance lazily, taking the lock only while instance is still null.
     */
    public static TeamInviteHelper getInstance() {
        if (instance == null) {
            synchronized (TeamInviteHelper.class) {
                if (instance == null) {
                    instance = new TeamInviteHelper();
                }
            }
        }
        return instance;
    }

    private IMMessage getPendingMessage() {
        return (IMMessage) pendingMessages.get(reviewMessageKey);
    }

    private static void showInviteError(Context context, int code, String msg) {
        // Codes 802, 403 and 408 get fixed messages; any other code shows msg, or nothing when msg
        // is empty.
        switch (code) {
            case 802:
                ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid814));
                break;

            case 403:
                ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid813));
                break;

            case 408:
                ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid812));
                break;

            default:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(context, msg);
                }
                break;
        }
    }

    public static void markInviteApplied(IMMessage message) {
        // Messages without an invite attachment are left untouched.
        if (!(message.getAttachment() instanceof TeamInviteAttachment)) {
            return;
        }
        TeamInviteAttachment att = (TeamInviteAttachment) message.getAttachment();
        att.getData().setApplyState(applyState);
        // The new state is written to the attachment first, so both the stored status update and
        // the RemoteSender broadcast carry it.
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        RemoteSender.send(20000, 20008, message);
    }

    public static boolean isInviteMessage(IMMessage message) {
        if (message == null) {
            return false;
        }

        return message.getAttachment() instanceof TeamInviteAttachment;
    }

    public static void saveInviteMapping(IMMessage message) {
        if (message == null || !(message.getAttachment() instanceof TeamInviteAttachment)) {
            return;
        }
        TeamInviteAttachment at = (TeamInviteAttachment) message.getAttachment();
        // Skipped when the attachment has no data or no invite message id, because that id is the
        // key of the mapping row.
        if (at.getData() == null || TextUtils.isEmpty(at.getData().getInviteMsgId())) {
            return;
        }
        InviteMsgTableHelper.insertOrReplace(at.getData().getInviteMsgId(), message.getUuid());
    }

    public void addMembersToTeam(Context context) {
        IMMessage message = getPendingMessage();
        if (message == null) {
            ToastUtils.showToast(R.string.invite_exception);
            return;
        }
        // Assumes the pending message holds a TeamInviteAttachment with non-null data.
        final TeamInviteAttachment attachment = (TeamInviteAttachment) message.getAttachment();
        final String teamId = attachment.getData().getTeamId();
        final List<String> accounts = attachment.getData().getInviteMembers();

        // An empty team id or account list ends the flow with a toast and drops the pending
        // message.
        if (TextUtils.isEmpty(teamId) || accounts.isEmpty()) {
            ToastUtils.showToast(R.string.invite_exception);
            clearPending();
            return;
        }

        JSONObject json = new JSONObject();
        // The applicant id is sent as the JSON extension string passed to addMembersEx.
        json.put("inviter", attachment.getData().getApplicantId());
        NIMClient.getService(TeamService.class).addMembersEx(teamId, accounts, null, json.toJSONString())
                .setCallback(new RequestCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> param) {
                        LogHelper.info("-->>addMembersEx", JSON.toJSONString(param));
                        // Writes the same mapping as saveInviteMapping, but only after the server
                        // accepted the add.
                        InviteMsgTableHelper.insertOrReplace(attachment.getData().getInviteMsgId(), message.getUuid());
                        InviteNotificationHelper.notifyManagers(teamId, attachment.getData().getInviteMsgId(), attachment.getData().getManagerIds());
                    }

                    @Override
                    public void onFailed(int code) {
                        // Code 414 gets its own message. Other codes go to showInviteError with a
                        // fixed fallback text, so unknown codes still show a toast.
                        if (code == 414) {
                            ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid808));
                        } else {
                            showInviteError(context, code, AppCache.getString(R.string.auto_gen_stringid810));
                        }

                        LogHelper.info("-->>", "addMembersEx failed code=" + code);
                        // Failure and exception both stamp the invite with applyState; success
                        // does not.
                        markInviteApplied(message);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        exception.printStackTrace();
                        ToastUtils.showToast(exception.getMessage());
                        markInviteApplied(message);
                    }
                });
    }


    public void clearPending() {
        pendingMessages.clear();
    }

    public void onCheckAddMemberResult(Activity activity, Remote result) {
        // Results with any other action are ignored, and the pending message is kept.
        if (result.getAction() == 2019) {
            CheckAddMemberToGroupTrans res = (CheckAddMemberToGroupTrans) result.getBody();
            if (res.getResCode() == 405) {
                DialogHelper.showDialog(activity, res.getResMsg(), null);
            } else {
                HttpResHintUtils.showHint(activity, res);
            }
            DialogManager.dismissDialog();
            // addMembersToTeam reads the pending message synchronously before returning, so the
            // clearPending call below does not affect the request it started.
            if (res.isSuccess()) {
                addMembersToTeam(activity);
            } else {
                DialogManager.dismissDialog();
            }
            clearPending();
        }
    }


    public void setPendingMessage(IMMessage reviewMessage) {
        pendingMessages.put(reviewMessageKey, reviewMessage);
    }
}
