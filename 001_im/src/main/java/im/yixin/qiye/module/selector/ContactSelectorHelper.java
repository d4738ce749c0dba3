/*
 * Turns a finished selection into its follow-up action, then completes that action when the
 * matching network reply arrives. onSelectorResult dispatches on options.requestCode. Some paths
 * act at once, such as opening a one-to-one chat or starting department-team creation. Others
 * store the selection in the static pendingContacts, show a loading dialog and send a check
 * through ContactHttpClient. handleRemoteResponse later reads the reply by action code, uses
 * pendingContacts to add members, set admins or open team creation, and dismisses the dialog.
 * Because the state is static, a second check started before the first reply overwrites it.
 */
package im.yixin.qiye.module.selector;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.nim.NimPluginHelper;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.selector.activity.ContactSelectActivity;
import im.yixin.b.qiye.module.team.activity.TeamCreateActivity;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.fragment.InvitationReasonDialogFragment;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.req.InvitationReviewNotifyReqInfo;
import im.yixin.b.qiye.network.http.trans.BatchQueryUserBlackListStatusTrans;
import im.yixin.b.qiye.network.http.trans.CheckAddAdminsTrans;
import im.yixin.b.qiye.network.http.trans.CheckAddMemberToGroupTrans;
import im.yixin.b.qiye.network.http.trans.CheckCreateGroupTrans;
import im.yixin.b.qiye.network.http.trans.SendSystemNotifyTrans;
import im.yixin.b.qiye.network.http.trans.UpdateCustomGroupDepIdsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 处理选择器选择结果，以及网络请求结果
 */

public class ContactSelectorHelper {
    /**
     * Selection held between a check request and its reply. The check…ThenSubmit methods set it,
     * and handleRemoteResponse reads it and clears it after most replies.
     */
    private static List<IContact> pendingContacts;
    /**
     * The blacklist-status reply is acted on only when it is the same transaction as this one.
     */
    private static HttpTrans pendingTrans;

    public static String pendingExtraAccount;  // 创建讨论组时额外带入的account

    /**
     * handleRemoteResponse appends pendingExtraAccount to the member list only for request code
     * 105, so a value left here would be added to the next such group.
     */
    public static void clearPendingExtraAccount() {
        pendingExtraAccount = null;
    }

    /**
     * Depth-first walk that appends each visible descendant of parentId to deptIds in pre-order.
     * idSet is shared with the caller, so a department already collected, for example one the user
     * also picked directly, is neither added nor walked twice. Example: for A with children B
     * (visible) and C (visible 0, child D), the walk adds B only.
     */
    private static void collectChildDeptIds(String parentId, List<String> deptIds, Set<String> idSet) {
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        List<Department> childDepts = DepartmentDataCache.getInstance().getChildDepartments(parentId);
        if (childDepts == null || childDepts.size() == 0) {
            return;
        }

        for (Department dep : childDepts) {
            String newId = dep.getDeptId();
            // Skipping also skips the recursion, so a hidden department hides its whole subtree;
            // the idSet check also stops a cycle in the department data from looping.
            if (idSet.contains(newId) || dep.getVisible() == 0) {
                continue;
            }
            idSet.add(newId);
            deptIds.add(newId);
            collectChildDeptIds(newId, deptIds, idSet);
        }
    }

    /**
     * Keeps list order and duplicates. The list must be non-null, which is why the admin reply
     * checks pendingContacts before calling this.
     */
    private static List<String> toContactIds(List<IContact> pendingContacts) {
        List<String> contactIds = new ArrayList<>();
        for (IContact contact : pendingContacts) {
            contactIds.add(contact.getContactId());
        }
        return contactIds;
    }

    /**
     * 处理选择完之后的操作
     * @return 是否已处理该请求
     */
    public static boolean onSelectorResult(Activity activity, SelectorOptions options, List<IContact> data) {
        // Returns true for each handled code even when the work finishes later in
        // handleRemoteResponse; any other code returns false and nothing is done.
        switch (options.requestCode) {
            case 100:
                // The reply is the CheckAddAdminsTrans branch of handleRemoteResponse, which makes
                // the selected members team admins.
                checkAddAdminsThenSubmit(activity, options, data);
                break;
            case 103: // 群内邀请群成员
                Team team = TeamDataCache.getInstance().getTeam(options.teamId);
                // When the current account is a normal member and the team has invitation review
                // on, the invite becomes a review request with a typed reason. Otherwise it goes
                // through the add-member check.
                if (TeamDataCache.getInstance().isNormalMember(options.teamId, NimPluginHelper.getAccount())
                        && NimPluginHelper.isTeamInvitationReview(team)) { // 普通身份添加成员需要申请
                    new InvitationReasonDialogFragment.Builder()
                            .activity((FragmentActivity)activity)
                            .listener(new InvitationReasonDialogFragment.ConfirmListener() {
                                @Override
                                public void onConfirm(DialogFragment dialog, View fragmentRootView) {
                                    // Only the confirm button acts. An empty reason returns
                                    // without dismissing the dialog or sending anything.
                                    if (fragmentRootView.getId() == R.id.tv_confirm) {
                                        EditText reason= (EditText) dialog.getView().findViewById(R.id.edit_reason);
                                        if (reason.length() == 0) {
                                            return;
                                        }
                                        // Every selected id must still be in the address-book
                                        // cache. The first missing one aborts the whole request,
                                        // closes the dialog and refreshes the selector pages.
                                        for (IContact contact : data) {
                                            LogHelper.info("-->>", "uid=" + contact.getContactId());
                                            Contact c = ContactsDataCache.getInstance().getContact(contact.getContactId());
                                            // 联系人已不在通讯录中时，提示并刷新列表
                                            if(c!=null){
                                                continue;
                                            }else {
                                                LogHelper.info("-->>","contact已被通讯录删除");
                                                ToastUtils.showToast(R.string.not_in_team_cant_mute);
                                                dialog.dismissAllowingStateLoss();
                                                ContactSelectActivity contactSelectActivity=(ContactSelectActivity)activity;
                                                if(contactSelectActivity!=null){
                                                    ((ContactSelectActivity) activity).refreshFragments();
                                                }
                                                return;
                                            }
                                        }
                                        sendInvitationReview(activity, options, data, reason.getText().toString());
                                    }
                                }
                            }).show();
                } else {
                    checkAddMembersThenSubmit(activity, options, data);
                }
                break;
            case 105: // 创建群
                checkCreateGroupThenSubmit(activity, options, data);
                break;
            case 101: // 创建聊天
                // A single pick opens a one-to-one chat and closes the selector. Two or more picks
                // go through the same create-group check as request 105.
                if (data.size() == 1) {
                    // 直接启动聊天界面
                    NimPluginHelper.startP2PSession(activity, data.get(0).getContactId());
                    activity.finish();
                } else {
                    checkCreateGroupThenSubmit(activity, options, data);
                }
                break;
            case 118:
                createDepartmentTeam(activity, options, data);
                break;
            case 119:
                LogHelper.info("-->>", "=选择部门=" + JSON.toJSONString(data));
                updateManagedDepartments(activity, options, data);
                break;
            default:
                return false;
        }

        return true;
    }
    /**
     * 处理网络请求结果
     */
    public static boolean handleRemoteResponse(Activity activity, Remote remote, SelectorOptions options) {
        // Each case casts remote.getBody() to the type its action carries, so action code and body
        // type must match. Returns true for the member, admin and create-group checks and for the
        // two boolean actions. The review-notify, blacklist and department-ids cases act on the
        // reply but still return false.
        switch (remote.getAction()) {
            case 2019: {
                CheckAddMemberToGroupTrans body = (CheckAddMemberToGroupTrans) remote.getBody();
                // A 405 result shows its server message in an alert; every other result goes
                // through the standard hint.
                if (body.getResCode() == 405) {
                    DialogHelper.showAlert(activity, body.getResMsg(), null);
                } else {
                    HttpResHintUtils.showHint(activity, body);
                }

                // On success the loading dialog stays up while addTeamMemberWithMsg runs, and
                // pendingContacts is not cleared in this branch.
                if (body.isSuccess()) {
                    NimPluginHelper.addTeamMemberWithMsg(activity, options.teamId, toContactIds(pendingContacts));
                } else {
                    DialogManager.dismissDialog();
                    pendingContacts = null;
                }
            }
            return true;
            case 2020: {
                CheckAddAdminsTrans body = (CheckAddAdminsTrans) remote.getBody();
                HttpResHintUtils.showHint(activity, body);
                if (body.isSuccess()) {
                    // A reply with no pending selection, such as a second reply to a check already
                    // handled, is ignored.
                    if (pendingContacts == null) {
                        return true;
                    }
                    NimPluginHelper.setTeamAdmin(activity, options.teamId, toContactIds(pendingContacts), true);
                } else {
                    DialogManager.dismissDialog();
                }
                pendingContacts = null;
            }
            return true;
            case 2017: {
                CheckCreateGroupTrans body = (CheckCreateGroupTrans) remote.getBody();
                if (body.getResCode() == 405) {
                    DialogHelper.showAlert(activity, body.getResMsg(), null);
                } else {
                    HttpResHintUtils.showHint(activity, body);
                }
                if (body.isSuccess()) {
                    // For 105 the extra account goes after the selected ids: picks u1 and u2 with
                    // extra e open team creation with [u1, u2, e]. The cast holds because
                    // toContactIds builds an ArrayList.
                    List<String> contactIds = toContactIds(pendingContacts);
                    if (options.requestCode == 105) {
                        contactIds.add(pendingExtraAccount);
                    }
                    TeamCreateActivity.start(activity, (ArrayList<String>) contactIds);
                }
                // The dialog is dismissed and the selection dropped whatever the result.
                DialogManager.dismissDialog();
                pendingContacts = null;
            }
            return true;
            case 2214:
                DialogManager.dismissDialog();
                SendSystemNotifyTrans systemNotifyTrans = (SendSystemNotifyTrans) remote.getBody();
                if (systemNotifyTrans.isSuccess()) {
                    // 申请发送成功
                    ToastUtils.showToast(R.string.team_invitation_reason_tip_3);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    //申请发送失败
                    ToastUtils.showToast(R.string.team_invitation_reason_tip_4);
                }
                break;
            case 2285:
                HttpTrans blackStatusTrans = (BatchQueryUserBlackListStatusTrans) remote.getBody();
                // Only the matching transaction triggers the add or the error toast, but
                // pendingContacts is cleared for every blacklist reply, matching or not.
                if (blackStatusTrans.same(pendingTrans)) {
                    if (blackStatusTrans.isSuccess()) {
                        NimPluginHelper.addTeamMemberWithMsg(activity, options.teamId, toContactIds(pendingContacts));
                    } else {
                        ToastUtils.showToastText(blackStatusTrans.getResMsg());
                    }
                }
                pendingContacts = null;
            break;
            // For both boolean actions only a true body closes the selector with RESULT_OK; false
            // just removes the loading dialog.
            case 10013:
                DialogManager.dismissDialog();
                boolean isInviteSuccess=(Boolean)remote.getBody();
                if(isInviteSuccess){
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                return true;
            case 10014:
                DialogManager.dismissDialog();
                boolean isfailed=(Boolean) remote.getBody();
                if(isfailed){
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                return true;
            case 2222:
                handleUpdateDepIdsResponse(activity,remote,options);
                return false;
        }

        return false;
    }

    /**
     * Acts only when the body is an UpdateCustomGroupDepIdsTrans. The server message is toasted
     * whatever the result, and only success closes the selector with RESULT_OK.
     */
    public static void handleUpdateDepIdsResponse(Activity activity, Remote remote, SelectorOptions options) {
        if (remote.getBody() instanceof UpdateCustomGroupDepIdsTrans) {
            UpdateCustomGroupDepIdsTrans depIdsTrans= (UpdateCustomGroupDepIdsTrans) remote.getBody();
            ToastUtils.showToastText(depIdsTrans.getResMsg());
            if (depIdsTrans.isSuccess()) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * The three check methods share one pattern: store the selection, show the loading dialog,
     * then send a check that carries only a count. The ids are used only when the reply comes
     * back.
     */
    private static void checkAddAdminsThenSubmit(Activity activity, SelectorOptions options, List<IContact> data) {
        // Stored before the request goes out so the reply handler can find it.
        pendingContacts = data;
        DialogManager.showMessageDialog(activity, activity.getString(R.string.loading), false);
        ContactHttpClient.checkAddAdmins(options.teamId, data.size());
    }

    private static void checkAddMembersThenSubmit(Activity activity, SelectorOptions options, List<IContact> data) {
        pendingContacts = data;
        DialogManager.showMessageDialog(activity, activity.getString(R.string.loading), false);
        ContactHttpClient.checkAddMemberToGroup(options.teamId, data.size(), 2);
    }

    private static void checkCreateGroupThenSubmit(Activity activity, SelectorOptions options, List<IContact> data) {
        pendingContacts = data;
        DialogManager.showMessageDialog(activity, activity.getString(R.string.loading), false);
        // Both counts add people beyond the selection: with three picks, 105 checks 5 and any
        // other code checks 4. When the check passes, 105 also appends pendingExtraAccount.
        if (options.requestCode == 105) {
            ContactHttpClient.checkCreateGroup(data.size() + 2);
        } else {
            ContactHttpClient.checkCreateGroup(data.size() + 1);
        }
    }

    /**
     * Collects the ids of the selected departments plus all their visible sub-departments;
     * selected people are ignored. Picking A and its child B, in either order, yields each id once
     * because idSet is shared with collectChildDeptIds. Team creation starts only if the account
     * preference allows department teams, and the selector closes either way.
     */
    private static void createDepartmentTeam(Activity activity, SelectorOptions options, List<IContact> data) {
        ArrayList<String> deptIds = new ArrayList<>(8);
        HashSet<String> idSet = new HashSet<>();
        for (IContact contact : data) {
            if (contact instanceof DepartmentContact) {
                Department dept = ((DepartmentContact) contact).getDepartment();
                String deptId = dept.getDeptId();
                if (idSet.contains(deptId)) {
                    continue;
                }
                idSet.add(deptId);
                deptIds.add(deptId);
                //创建部门群将子部门也带入
                collectChildDeptIds(deptId, deptIds, idSet);
            }
        }
        if (AppPreferences.isAccountAllowCreateDepartmentTeam()) {
            TeamCreateActivity.startForDepartment(activity, deptIds);
        } else {
            ToastUtil.showToast(activity, R.string.has_cancel_create_department_team_permission);
        }
        activity.finish();
    }

    /**
     * Sends the review request to the team's managers. Selected people already in the team are
     * dropped, and if none remain the selector closes with RESULT_OK without sending. The body is
     * JSON of type 25. The recipients are the members from getNormalMembers whose type is Manager
     * or Owner, joined with commas.
     */
    private static void sendInvitationReview(Activity activity, SelectorOptions options, List<IContact> data, final String content) {
        DialogManager.showMessageDialog(activity, activity.getString(R.string.loading), false);
        Team team = TeamDataCache.getInstance().getTeam(options.teamId);
        List<String> inviteIds = new ArrayList<>();
        //判断是否在群内
        for(IContact contact:data){
            // A null member, or one not in the team, is kept as an invitee.
            TeamMember member=TeamDataCache.getInstance().refreshTeamMember(options.teamId, contact.getContactId());
            if (member != null && member.isInTeam()) {
                continue;
            }
            inviteIds.add(contact.getContactId());
        }
        if(inviteIds.size()==0){
            DialogManager.dismissDialog();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        LogHelper.info("-->>邀请的id", JSON.toJSONString(inviteIds));
        final InvitationReviewNotifyReqInfo info = new InvitationReviewNotifyReqInfo();
        info.setType(25);
        InvitationReviewNotifyReqInfo.Data invitationData = new InvitationReviewNotifyReqInfo.Data();
        info.setData(invitationData);
        List<TeamMember> teamMemberList=TeamDataCache.getInstance().getNormalMembers(options.teamId);
        List<String> managerIds=new ArrayList<>();
        StringBuilder managerIdSring=new StringBuilder();
        for(TeamMember member:teamMemberList){
            if(member.getType()==TeamMemberType.Manager||member.getType()==TeamMemberType.Owner){
                managerIdSring.append(member.getAccount());
                managerIdSring.append(",");
                managerIds.add(member.getAccount());
            }
        }
        // Drops the trailing comma, so "m1,m2," becomes "m1,m2".
        managerIdSring.deleteCharAt(managerIdSring.length()-1);
        invitationData.setManagerIds(managerIds);
        invitationData.setApplicantId(NimPluginHelper.getAccount());
        invitationData.setTeamId(options.teamId);
        invitationData.setInviteMembers(inviteIds);
        invitationData.setInviteReason(content);
        // A new random UUID per request gives each review request its own message id.
        invitationData.setInviteMsgId(UUID.randomUUID().toString());
        if (team != null) {
            invitationData.setTeamName(team.getName());
        }
        ContactHttpClient.sendSystemNotify(managerIdSring.toString(), JSON.toJSONString(info));
    }

    /**
     * Sends the comma-joined ids of selected departments that are non-null, not in state 2 and
     * visible; people are ignored. Example: D1 and D2 give "D1,D2". The ids come from getContactId
     * of the DepartmentContact. With no such department, an empty string is still sent.
     */
    private static void updateManagedDepartments(Activity activity, SelectorOptions options, List<IContact> data) {
        StringBuilder ids = new StringBuilder();
        for (IContact contact : data) {
            if (contact instanceof DepartmentContact) {
                Department dept = ((DepartmentContact) contact).getDepartment();
                if (dept != null && dept.getState() != 2 && dept.getVisible() != 0) {
                    ids.append(contact.getContactId());
                    ids.append(",");
                }
            }
        }
        LogHelper.info("-->>","管理的部门="+JSON.toJSONString(ids));
        // The guard keeps an empty builder from being trimmed.
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        ContactHttpClient.updateCustomGroupDepIds(options.teamId, ids.toString());
    }
}
