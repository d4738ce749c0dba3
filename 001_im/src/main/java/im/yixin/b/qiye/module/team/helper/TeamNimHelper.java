/*
 * Wraps NIM TeamService requests for creating teams, adding and removing members and managers,
 * transferring, dismissing and quitting, and editing team fields. Most actions show a loading
 * dialog, send one asynchronous request and, in its callback, close the dialog, toast failures
 * through handleTeamError and report the outcome with RemoteSender under 10000 and a per-action
 * id. Member-adding paths first filter the chosen accounts against the blacklist and the friend
 * cache, then save local tips naming those left out. Invite, mute and pull-message switches live
 * as keys in the team extension JSON, read by the is*Enabled helpers and merged by the setters.
 */
package im.yixin.b.qiye.module.team.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.main.MainPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.AntiSpamHelper;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.qiye.module.session.helper.SystemNoticeHelper;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.module.team.tip.TeamTipType;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import app.model.EnterpriseUser;
import app.team.NoteJson;
import app.log.LogHelper;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import blacklist.BlacklistManager;

/**
 * 群相关操作的封装：建群、加人、转让、解散、退群及修改群资料
 */
public class TeamNimHelper{
    /**
     * Hands team ownership to account, passing needSecondOwnerFinish straight through as the
     * transfer's third argument. On success it toasts, switches the main screen to tab 0 when
     * needSecondOwnerFinish is set, and then, when needCheckNormal is set, scans the returned
     * members for selfAccount. Failures toast through handleTeamError with a transfer-specific
     * fallback message, and exceptions only close the loading dialog. Nothing is reported through
     * RemoteSender here, so callers see the result only through these UI effects.
     */
    public static void transferTeam2(final Activity activity, final String teamId,
                                     final String account, final String selfAccount,final boolean needSecondOwnerFinish,final boolean needCheckNormal ) {
        DialogManager.showLoadingMessage(activity, activity.getString(R.string.loading));
        NIMClient.getService(TeamService.class).transferTeam(teamId, account, needSecondOwnerFinish).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> param) {
                DialogManager.dismissDialog();
                ToastUtil.showToast(activity,AppCache.getString(R.string.auto_gen_stringid804));
                if(needSecondOwnerFinish){
                    MainPluginHelper.switchTab(activity,0);
                }
                // Finishes the activity only when selfAccount appears in the returned list as a
                // Normal member; if selfAccount is absent, the screen stays open.
                if(needCheckNormal){
                    // The loop does not stop after a match, so every returned member is compared
                    // against selfAccount.
                    for (TeamMember tm : param) {
                        if(tm.getAccount().equals(selfAccount)&&tm.getType()== TeamMemberType.Normal)
                        {
                            activity.finish();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                handleTeamError(activity, code, AppCache.getString(R.string.auto_gen_stringid805));
                DialogManager.dismissDialog();
            }
            @Override
            public void onException(Throwable exception) {
                DialogManager.dismissDialog();
            }
        });

    }

    /**
     * 修改群扩展字段
     */
    public static void updateTeamExtension(final Context context, String teamId, final String extension){
        // Writes extension as the whole Extension field, replacing whatever was there, so
        // setTeamInvite, setTeamMute and setTeamPullMsg merge into the current JSON before calling
        // here. Every outcome closes the loading dialog and reports true or false under action
        // 10018. Failures pass a null fallback message, so handleTeamError stays silent unless the
        // code is one of its three special cases.
        DialogManager.showLoadingMessage(context, context.getString(R.string.loading));
        TeamService service = NIMClient.getService(TeamService.class);
        service.updateTeam(teamId, TeamFieldEnum.Extension, extension ).setCallback(new RequestCallback<Void>(){

            @Override
            public void onSuccess(Void param) {
                DialogManager.dismissDialog();
                RemoteSender.send(10000,10018,true);
            }

            @Override
            public void onFailed(int code) {
                DialogManager.dismissDialog();
                handleTeamError(context,code,null);
                RemoteSender.send(10000,10018,false);
            }

            @Override
            public void onException(Throwable exception) {
                DialogManager.dismissDialog();
                RemoteSender.send(10000,10018,false);
            }




        });
    }

    /**
     * No callback is attached, so neither success nor failure is reported. The switch reads as
     * "receive notifications": isChecked true maps to TeamMessageNotifyTypeEnum.All and false maps
     * to Mute.
     */
    public static void muteTeam2(String teamId, boolean isChecked) {
        TeamService teamService = NIMClient.getService(TeamService.class);
        teamService.muteTeam(teamId, isChecked ? TeamMessageNotifyTypeEnum.All : TeamMessageNotifyTypeEnum.Mute);
    }

    /**
     * Sends a join request with an empty postscript and no loading dialog. The outcome goes out
     * under action 10016: the returned Team on success, or null on failure and on exception, so
     * listeners tell the cases apart by the null check.
     */
    public static void applyJoinTeam2(final Context context, String teamId) {
        NIMClient.getService(TeamService.class).applyJoinTeam(teamId, "").setCallback(new RequestCallback<Team>(){

            @Override
            public void onSuccess(Team param) {
                RemoteSender.send(10000, 10016, param);
            }

            @Override
            public void onFailed(int code) {
                handleTeamError(context, code, AppCache.getString(R.string.auto_gen_stringid811));
                RemoteSender.send(10000, 10016, null);
            }

            @Override
            public void onException(Throwable exception) {
                RemoteSender.send(10000, 10016, null);
            }
        });
    }

    /**
     * Runs value through the anti-spam check before updating the given field, and only a true
     * result lets the SDK request go out. The loading dialog opens before the check and closes on
     * every branch, including rejection. actionId is chosen by the caller and echoed back through
     * RemoteSender with true or false, which lets one method serve several fields.
     */
    public static void updateTeamFieldWithCheck(final AppCompatActivity activity, final String teamId, final String value, final TeamFieldEnum field, final int actionId) {
        DialogManager.showLoadingMessage(activity, activity.getString(R.string.loading));
        // The result is observed with activity as LifecycleOwner, after bindLifecycle, so delivery
        // follows the activity's lifecycle. The Boolean is unboxed in the if, so the check must
        // not deliver null.
        new AntiSpamHelper().bindLifecycle(activity).checkAntiSpam(value).observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    TeamService service = NIMClient.getService(TeamService.class);
                    service.updateTeam(teamId, field, value ).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                DialogManager.dismissDialog();
                                RemoteSender.send(10000, actionId, true);
                            }

                            @Override
                            public void onFailed(int code) {
                                handleTeamError(activity, code, AppCache.getString(R.string.auto_gen_stringid798));
                                DialogManager.dismissDialog();
                                RemoteSender.send(10000, actionId, false);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                DialogManager.dismissDialog();
                                RemoteSender.send(10000, actionId, false);
                            }
                        });
                } else {
                    DialogManager.dismissDialog();
                    ToastUtil.showToast("群名称不符合要求，无法修改");
                }
            }
        });
    }

    /**
     * Invites trueSelected into an existing team after three filters that remove accounts from the
     * caller's list in place. The list must therefore support Iterator.remove, and the caller sees
     * the trimmed list afterwards. Current members go first, then accounts blocked in either
     * direction, then accounts from another company that are neither non-ECP users nor two-way
     * friends. The names of the blocked and non-friend accounts are joined with "、" and, once the
     * SDK accepts the request, written as local tips in the team session. Every outcome is
     * reported under action 10014.
     */
    public static void addMembersWithMsg(final Context context, final String teamId, final List<String> trueSelected) {
        //去掉已经在群里的成员
        Iterator<String> iteratorInTeam = trueSelected.iterator();
        while (iteratorInTeam.hasNext()) {
            String account = iteratorInTeam.next();
            // refreshTeamMember can return null for an account with no membership record. Only a
            // non-null member whose isInTeam is true is removed, so a record with isInTeam false
            // stays in the list and is invited.
            TeamMember inviteMember = TeamDataCache.getInstance().refreshTeamMember(teamId, account);
            if (inviteMember != null && inviteMember.isInTeam()) {
                iteratorInTeam.remove();
            }
        }
        LogHelper.info("-->>", "addTeamMemberWithMsg=" + JSON.toJSONString(trueSelected));
        //为空说明所选成员本来就都在群里
        if (trueSelected.isEmpty()) {
            RemoteSender.send(10000, 10014, true);
            return;
        }

        //提示黑名单


        Map<String, String> hei = new HashMap();
        Map<String, String> heiByFriend = new HashMap<>();

        StringBuilder heiStringBuilder = new StringBuilder();//你已经拉黑了这些人
        StringBuilder heiByFriendBuilder = new StringBuilder();


        Iterator<String> iteratorHei = trueSelected.iterator();
        while (iteratorHei.hasNext()) {
            String account = iteratorHei.next();
            String name = ContactPluginHelper.getContactNameByUid(account);
            BlacklistManager manager = BlacklistManager.INSTANCE;
            // isBlocked is tested first, so an account blocked in both directions is listed once,
            // among the people the user blocked.
            if (manager.isBlocked(account)) {
                //我拉黑的人
                hei.put(account, name);
                heiStringBuilder.append(name);
                heiStringBuilder.append("、");
                iteratorHei.remove();
            } else if (manager.isBlockedByOwner(account)) {
                //拉黑我的人
                heiByFriend.put(account, name);
                heiByFriendBuilder.append(name);
                heiByFriendBuilder.append("、");
                iteratorHei.remove();
            }
        }
        // Trims the trailing separator. For names A and B the builder holds "A、B、" and becomes
        // "A、B". The length > 1 test leaves an empty builder untouched.
        if (heiStringBuilder.length() > 1) {
            heiStringBuilder.deleteCharAt(heiStringBuilder.length() - 1);
        }
        if (heiByFriendBuilder.length() > 1) {
            heiByFriendBuilder.deleteCharAt(heiByFriendBuilder.length() - 1);
        }

        //提示非好友
        Iterator<String> iteratorHy = trueSelected.iterator();
        StringBuilder sbWeilei = new StringBuilder();

        while (iteratorHy.hasNext()) {
            String account = iteratorHy.next();
            ContactWrap contactWrap = ContactWrap.createContactWrap(account);
            String name = ContactPluginHelper.getContactNameByUid(account);
            // An account is kept when it is in the same company, is a non-ECP user, or is a
            // two-way friend in FriendsCache. Anything else, including an account missing from
            // FriendsCache, is removed and its name added to sbWeilei.
            if (!contactWrap.isSameCompany() /*同企业的直接加入，不管好友不好友*/
                    && !contactWrap.isNonEcpUser() /*易信用户直接加入*/) {
                EnterpriseUser localFriend = FriendsCache.INSTANCE.getFriend(account);
                if (localFriend != null && localFriend.isTwoWayFriend()/*好友关系加入*/) {

                } else {
                    iteratorHy.remove();
                    //非好友
                    sbWeilei.append(name);
                    sbWeilei.append("、");
                }
            }

        }
        if (sbWeilei.length() > 1) {
            sbWeilei.deleteCharAt(sbWeilei.length() - 1);
        }
        // hy is built even when sbWeilei is empty, but it is used only when at least one name was
        // collected.
        final String hy = sbWeilei + "还不是您的好友, 无法邀请";
        final TeamService teamService = NIMClient.getService(TeamService.class);
        // addMembers runs with whatever remains in trueSelected once the filters have run.
        teamService.addMembers(teamId, trueSelected).setCallback(new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> success) {
                //发送黑名单的消息
                if (!hei.isEmpty()) {
                    IMMessage tip = MessageUtils.createTipMessage(teamId, SessionTypeEnum.Team, AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip5, heiStringBuilder.toString()));
                    tip.setStatus(MsgStatusEnum.success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
                }
                if (!heiByFriend.isEmpty()) {
                    IMMessage tip = MessageUtils.createTipMessage(teamId, SessionTypeEnum.Team, AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip6, heiByFriendBuilder.toString()));
                    tip.setStatus(MsgStatusEnum.success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
                }
                if (sbWeilei.length() > 0) {
                    IMMessage tip = MessageUtils.createTipMessage(teamId, SessionTypeEnum.Team, hy);
                    tip.setStatus(MsgStatusEnum.success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
                }
                RemoteSender.send(10000, 10014, true);
            }

            @Override
            public void onFailed(int code) {
                // Code 414 gets its own fixed toast instead of going through handleTeamError.
                // Every failure still reports false under 10014, and an exception reports false
                // without a toast.
                if (code == 414) {
                    ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid808));
                } else {
                    handleTeamError(context, code, AppCache.getString(R.string.auto_gen_stringid810));
                }
                RemoteSender.send(10000, 10014, false);
            }

            @Override
            public void onException(Throwable exception) {
                //发生异常.比如网络等
                RemoteSender.send(10000, 10014, false);
            }
        });
    }

    /**
     * Promotes accounts to managers without a loading dialog. On success, any returned manager who
     * is muted gets unmuted through unmuteMembers before true goes out under 10013. Failures toast
     * through handleTeamError and report false, and exceptions report false silently.
     */
    public static void addManagers2(final Context context, String teamId, List<String> accounts, boolean isChecked) {
        final TeamService teamService = NIMClient.getService(TeamService.class);
        teamService.addManagers(teamId, accounts).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> members) {
                unmuteMembers(members);
                RemoteSender.send(10000, 10013, true);
            }

            @Override
            public void onFailed(int code) {
                handleTeamError(context, code, AppCache.getString(R.string.auto_gen_stringid800));
                RemoteSender.send(10000, 10013, false);
            }

            @Override
            public void onException(Throwable exception) {
                RemoteSender.send(10000, 10013, false);
            }
        });
    }

    /**
     * Creates an Advanced team named teamName with free join verification, invitation open to all
     * members and no consent needed from invitees. It first applies the same blacklist and friend
     * filters as addMembersWithMsg to trueSelected, in place. There is no already-in-team pass
     * because the team does not exist yet. The new Team is reported under action 10012, or null on
     * failure or exception.
     */
    public static void createTeamWithMembers(final Context context, final String teamName, final List<String> trueSelected) {

        TeamTypeEnum type = TeamTypeEnum.Advanced;
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();

        fields.put(TeamFieldEnum.VerifyType, VerifyTypeEnum.Free);
        fields.put(TeamFieldEnum.Name, teamName);
        fields.put(TeamFieldEnum.InviteMode, TeamInviteModeEnum.All);
        fields.put(TeamFieldEnum.BeInviteMode, TeamBeInviteModeEnum.NoAuth);

        Map<String, String> hei = new HashMap();
        Map<String, String> heiByFriend = new HashMap<>();

        StringBuilder heiStringBuilder = new StringBuilder();//你已经拉黑了这些人
        StringBuilder heiByFriendBuilder = new StringBuilder();
        Iterator<String> iteratorHei = trueSelected.iterator();
        while (iteratorHei.hasNext()) {
            String account = iteratorHei.next();
            String name = ContactPluginHelper.getContactNameByUid(account);
            BlacklistManager manager = BlacklistManager.INSTANCE;
            if (manager.isBlocked(account)) {
                //我拉黑的人
                hei.put(account, name);
                heiStringBuilder.append(name);
                heiStringBuilder.append("、");
                iteratorHei.remove();
            } else if (manager.isBlockedByOwner(account)) {
                //拉黑我的人
                heiByFriend.put(account, name);
                heiByFriendBuilder.append(name);
                heiByFriendBuilder.append("、");
                iteratorHei.remove();
            }
        }
        if (heiStringBuilder.length() > 1) {
            heiStringBuilder.deleteCharAt(heiStringBuilder.length() - 1);
        }
        if (heiByFriendBuilder.length() > 1) {
            heiByFriendBuilder.deleteCharAt(heiByFriendBuilder.length() - 1);
        }

        //提示非好友
        Iterator<String> iteratorHy = trueSelected.iterator();
        StringBuilder sbWeilei = new StringBuilder();
        while (iteratorHy.hasNext()) {
            String account = iteratorHy.next();
            ContactWrap contactWrap = ContactWrap.createContactWrap(account);
            String name = ContactPluginHelper.getContactNameByUid(account);
            if (!contactWrap.isSameCompany() /*同企业的直接加入，不管好友不好友*/
                    && !contactWrap.isNonEcpUser() /*易信用户直接加入*/) {
                EnterpriseUser localFriend = FriendsCache.INSTANCE.getFriend(account);
                if (localFriend != null && localFriend.isTwoWayFriend()/*好友关系加入*/) {

                } else {
                    //非好友
                    iteratorHy.remove();
                    sbWeilei.append(name);
                    sbWeilei.append("、");
                }
            }
        }
        if (sbWeilei.length() > 1) {
            sbWeilei.deleteCharAt(sbWeilei.length() - 1);
        }
        final String hy = sbWeilei + "还不是您的好友, 无法邀请";
        final TeamService teamService = NIMClient.getService(TeamService.class);

        // The third argument is an empty postscript. The tips need the new team's id, so they can
        // only be written inside onSuccess, and they are written after the Team has been reported
        // under 10012.
        teamService.createTeam(fields, type, "", trueSelected).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override
            public void onSuccess(CreateTeamResult result) {
                RemoteSender.send(10000, 10012, result.getTeam());
                // Here the builders' lengths, not the maps, decide whether each blacklist tip is
                // written. The maps and builders are filled together in the same branch, so the
                // outcome is the same.
                if (heiStringBuilder.length() > 0) {
                    IMMessage tip = MessageUtils.createTipMessage(result.getTeam().getId(), SessionTypeEnum.Team, AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip5, heiStringBuilder.toString()));
                    tip.setStatus(MsgStatusEnum.success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
                }
                if (heiByFriendBuilder.length() > 0) {
                    IMMessage tip = MessageUtils.createTipMessage(result.getTeam().getId(), SessionTypeEnum.Team, AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip6, heiByFriendBuilder.toString()));
                    tip.setStatus(MsgStatusEnum.success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
                }

                if (sbWeilei.length() > 0) {
                    IMMessage tip = MessageUtils.createTipMessage(result.getTeam().getId(), SessionTypeEnum.Team, hy);
                    tip.setStatus(MsgStatusEnum.success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
                }
            }

            @Override
            public void onFailed(int code) {
                // Codes 404 and 414 get fixed toasts. Any other code goes through handleTeamError
                // with a creation-specific fallback, and every failure reports null.
                if (code == 404) {
                    ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid807));
                } else if (code == 414) {
                    ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid808));
                } else {
                    handleTeamError(context, code, AppCache.getString(R.string.auto_gen_stringid809));
                }
                RemoteSender.send(10000, 10012, null);
            }

            @Override
            public void onException(Throwable exception) {
                RemoteSender.send(10000, 10012, null);
            }
        });
    }

    /**
     * 允许创建部门群时，弹框选择创建普通群或部门群，否则直接进入选人建群
     */
    public static void showCreateTeamChooser(TActionBarActivity activity) {
        // AppPreferences decides per account whether department teams are allowed. Without that
        // permission, the normal-team selector opens directly with request code 101, the same code
        // the dialog uses for a normal team.
        if (AppPreferences.isAccountAllowCreateDepartmentTeam()) {
            CreateTeamSelectTypeFragmentDialog fragmentDialog = CreateTeamSelectTypeFragmentDialog.newInstance();
            fragmentDialog.show(activity.getSupportFragmentManager(), "create_team_select_type_fragmentdialog");
        } else {
            ContactSelectorFactory.startSelector(activity, ContactSelectorFactory.createTeamInviteOptions(), 101);
        }
    }

    /**
     * Demotes the selected managers behind a loading dialog. Results surface only as toasts; there
     * is no RemoteSender report, and an exception just closes the dialog.
     */
    public static void removeManagers2(final Context context, String teamId, List<String> selects) {
        DialogManager.showLoadingMessage(context, context.getString(R.string.loading));
        NIMClient.getService(TeamService.class).removeManagers(teamId, selects).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> param) {
                ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid802));
                DialogManager.dismissDialog();
            }

            @Override
            public void onFailed(int code) {
                handleTeamError(context, code, AppCache.getString(R.string.auto_gen_stringid803));
                DialogManager.dismissDialog();
            }

            @Override
            public void onException(Throwable exception) {
                DialogManager.dismissDialog();
            }
        });

    }

    /**
     * Removes one account from the team behind a loading dialog. Like the manager and dismiss
     * paths, it reports nothing through RemoteSender, and an exception closes the dialog without a
     * toast.
     */
    public static void removeMember2(final Activity activity, String teamId, String account) {
        DialogManager.showLoadingMessage(activity, activity.getString(R.string.loading));
        NIMClient.getService(TeamService.class).removeMember(teamId, account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogManager.dismissDialog();
                ToastUtil.showToast(activity, activity.getString(R.string.delete_success));
            }

            @Override
            public void onFailed(int code) {
                handleTeamError(activity, code, AppCache.getString(R.string.auto_gen_stringid801));
                DialogManager.dismissDialog();
            }

            @Override
            public void onException(Throwable exception) {
                DialogManager.dismissDialog();
            }
        });
    }

    /**
     * Dismisses the team. On success it toasts and switches the main screen to the session tab;
     * failures toast through handleTeamError with a dismiss-specific fallback.
     */
    public static void dismissTeam2(final Activity activity, String teamId) {
        DialogManager.showLoadingMessage(activity, activity.getString(R.string.loading));
        NIMClient.getService(TeamService.class).dismissTeam(teamId).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogManager.dismissDialog();
                ToastUtil.showToast(activity, R.string.team_dismiss_success);
                MainPluginHelper.switchToSessionTab(activity);
            }

            @Override
            public void onFailed(int code) {
                handleTeamError(activity, code, AppCache.getString(R.string.auto_gen_stringid806));
                DialogManager.dismissDialog();
            }

            @Override
            public void onException(Throwable exception) {
                DialogManager.dismissDialog();
            }
        });

    }

    /**
     * Shared failure toast for the SDK callbacks. Codes 403, 408 and 802 each map to a fixed
     * string resource, whatever message is passed. Any other code shows message, and a null or
     * empty message shows nothing. For example, updateTeamExtension passes null, so a code 500
     * failure there is silent while a 408 still toasts. The onException paths never reach this
     * method.
     */
    private static void handleTeamError(Context context, int code, String message) {
        switch (code) {
            case 403:
                ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid813));
                break;
            case 408:
                ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid812));
                break;
            case 802:
                ToastUtil.showToast(context, AppCache.getString(R.string.auto_gen_stringid814));
                break;
            default:
                if(!TextUtils.isEmpty(message)){
                    ToastUtil.showToast(context, message);
                }
                break;
        }

    }

    /**
     * Leaves team mTid. On success the session's pin is cancelled over HTTP before the toast and
     * the return to the session tab. The quit failure string is the fallback for codes that
     * handleTeamError does not map itself.
     */
    public static void quitTeam2(final Activity activity, final String mTid) {
        DialogManager.showLoadingMessage(activity, activity.getString(R.string.loading));
        NIMClient.getService(TeamService.class).quitTeam(mTid).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogManager.dismissDialog();
                //关闭session的置顶
                NimHttpClient.cancelSessionTop(mTid, SessionTypeEnum.Team);

                ToastUtil.showToast(activity, activity.getString(R.string.team_quit_success));
                MainPluginHelper.switchToSessionTab(activity);
            }

            @Override
            public void onFailed(int code) {
                handleTeamError(activity, code, activity.getString(R.string.team_quit_failed));
                DialogManager.dismissDialog();
            }

            @Override
            public void onException(Throwable exception) {
                DialogManager.dismissDialog();
            }
        });
    }

    /**
     * Issues one muteTeamMember(false) call for each muted entry, using that member's own tid and
     * account. No callback is attached, and members who are not muted are skipped.
     */
    private static void unmuteMembers(List<TeamMember> managers) {
        for (TeamMember member : managers) {
            if (member.isMute()) {
                NIMClient.getService(TeamService.class).muteTeamMember(member.getTid(), member.getAccount(), false);
            }
        }
    }

    /**
     * Changes the current user's own nickname in the team, always using NimKit.getAccount() as the
     * target. It reports true or false under 10010 after closing the loading dialog.
     */
    public static void updateMemberNick2(final Context context, String teamId, String teamMemberNick) {
        DialogManager.showLoadingMessage(context, context.getString(R.string.loading));
        NIMClient.getService(TeamService.class).updateMemberNick(teamId, NimKit.getAccount(), teamMemberNick).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogManager.dismissDialog();
                RemoteSender.send(10000, 10010, true);
            }

            @Override
            public void onFailed(int code) {
                handleTeamError(context, code, AppCache.getString(R.string.auto_gen_stringid799));
                DialogManager.dismissDialog();
                RemoteSender.send(10000, 10010, false);
            }

            @Override
            public void onException(Throwable exception) {
                DialogManager.dismissDialog();
                RemoteSender.send(10000, 10010, false);
            }
        });
    }

    /**
     * The switch means "only managers may invite": isChecked true sets TeamInviteModeEnum.Manager
     * and false sets All. Outcomes are reported under 10019. Failures pass a null fallback, so
     * handleTeamError is silent except for its three special codes.
     */
    public static void setInviteMode(final Context context, String teamId, boolean isChecked) {
        DialogManager.showLoadingMessage(context, context.getString(R.string.loading));
        TeamService service = NIMClient.getService(TeamService.class);
        final TeamInviteModeEnum inviteModeEnum = isChecked ? TeamInviteModeEnum.Manager : TeamInviteModeEnum.All;
        service.updateTeam(teamId, TeamFieldEnum.InviteMode, inviteModeEnum).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogManager.dismissDialog();
                RemoteSender.send(10000, 10019, true);
            }

            @Override
            public void onFailed(int code) {
                DialogManager.dismissDialog();
                handleTeamError(context,code,null);
                RemoteSender.send(10000, 10019, false);
            }

            @Override
            public void onException(Throwable exception) {
                DialogManager.dismissDialog();
                RemoteSender.send(10000, 10019, false);
            }
        });
    }

    /**
     * Reads the invite key of the extension JSON. A null or empty extension, or a null parse
     * result, gives false, and getBooleanValue gives false when the key is missing, so a team that
     * never set the switch reads as off. setTeamInvite writes this key.
     */
    public static boolean isInviteEnabled(Team team) {
        boolean result;
        String extension = team.getExtension();
        if (TextUtils.isEmpty(extension)) {
            result = false;
        } else {
            JSONObject json = JSON.parseObject(extension);
            if (json != null) {
                result = json.getBooleanValue("invite");
            } else {
                result = false;
            }
        }
        return result;
    }


    /**
     * Same lookup as isInviteEnabled, but for the pullMsg key that setTeamPullMsg writes. For an
     * extension such as {"pullMsg":true,"type":"pullMsg"} it returns true.
     */
    public static boolean isPullMsgEnabled(Team team) {
        boolean result;
        String extension = team.getExtension();
        if (TextUtils.isEmpty(extension)) {
            result = false;
        } else {
            JSONObject json = JSON.parseObject(extension);
            if (json != null) {
                result = json.getBooleanValue("pullMsg");
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Looks the team up in TeamDataCache first. A team that is not cached gives false rather than
     * an error.
     */
    public static boolean isPullMsgEnabledById(String mTid) {
        boolean result;
        Team mTeam = TeamDataCache.getInstance().getTeam(mTid);
        if (mTeam != null) {
            result = isPullMsgEnabled(mTeam);
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Same lookup for the mute key that setTeamMute writes; a missing or empty extension reads as
     * false.
     */
    public static boolean isMuteEnabled(Team team) {
        boolean result;
        String extension = team.getExtension();
        if (TextUtils.isEmpty(extension)) {
            result = false;
        } else {
            JSONObject json = JSON.parseObject(extension);
            if (json != null) {
                result = json.getBooleanValue("mute");
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Merges the invite flag into the current extension rather than replacing it, because
     * updateTeamExtension overwrites the whole field. Starting from {"mute":true,"type":"mute"},
     * setTeamInvite(true) sends {"mute":true,"type":"invite","invite":true}: the other switches
     * survive, and type records the key changed last.
     */
    public static void setTeamInvite( Context context, Team team, boolean actived) {
        String extension = team.getExtension();
        JSONObject json = null;
        if (!TextUtils.isEmpty(extension)) {
            json = JSON.parseObject(extension);
        }
        if (json == null) {
            json = new JSONObject();
        }
        json.put("invite", actived);
        json.put("type", "invite");
        updateTeamExtension(context,team.getId(),json.toJSONString());
    }

    /**
     * Same merge as setTeamInvite for the mute key, with type set to mute. An empty extension
     * starts from a new object that holds only these two keys.
     */
    public static void setTeamMute(Context context,Team team, boolean actived) {
        String extension = team.getExtension();
        JSONObject json = null;
        if (!TextUtils.isEmpty(extension)) {
            json = JSON.parseObject(extension);
        }
        if (json == null) {
            json = new JSONObject();
        }
        json.put("mute", actived);
        json.put("type", "mute");
        updateTeamExtension(context,team.getId(),json.toJSONString());
    }

    /**
     * Same merge for the pullMsg key, which isPullMsgEnabled and shouldPullMessage read back.
     */
    public static void setTeamPullMsg(Context context,Team team, boolean actived) {
        String extension = team.getExtension();
        JSONObject json = null;
        if (!TextUtils.isEmpty(extension)) {
            json = JSON.parseObject(extension);
        }
        if (json == null) {
            json = new JSONObject();
        }
        json.put("pullMsg", actived);
        json.put("type", "pullMsg");
        updateTeamExtension(context,team.getId(),json.toJSONString());
    }

    /**
     * True only when the team's extension enables pullMsg and AppPreferences has not marked this
     * team's earlier messages as already loaded. A team that is not cached gives false.
     */
    public static boolean shouldPullMessage(String mTid) {
        return isPullMsgEnabledById(mTid)
                && !AppPreferences.isMessageLoadedBeforeEnterTeam(mTid);
    }

    /**
     * Updates the announcement after an anti-spam check that screens only the new text, wzNote.
     * The value sent is built beforehand by NoteJson.createNoteJson from oldValue, a fixed string
     * resource and wzNote, so only the check result decides whether it goes out. Outcomes are
     * reported under 10008, and the loading dialog closes on every branch.
     */
    public static void updateAnnouncement(final AppCompatActivity activity, final String teamId, String oldValue, final String wzNote) {
        DialogManager.showLoadingMessage(activity, activity.getString(R.string.loading));
        final String newAnnounce = NoteJson.createNoteJson(oldValue, AppCache.getString(R.string.auto_gen_stringid796),wzNote);
        new AntiSpamHelper().bindLifecycle(activity).checkAntiSpam(wzNote).observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    TeamService service = NIMClient.getService(TeamService.class);
                    service.updateTeam(teamId, TeamFieldEnum.Announcement, newAnnounce).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                DialogManager.dismissDialog();
                                RemoteSender.send(10000, 10008, true);
                            }

                            @Override
                            public void onFailed(int code) {
                                handleTeamError(activity, code, AppCache.getString(R.string.auto_gen_stringid797));
                                DialogManager.dismissDialog();
                                RemoteSender.send(10000, 10008, false);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                DialogManager.dismissDialog();
                                RemoteSender.send(10000, 10008, false);
                            }
                        });
                } else {
                    DialogManager.dismissDialog();
                    ToastUtil.showToast("群公告不符合要求，无法修改");
                }

            }
        });

    }

    /**
     * Shows a one-button notice naming team tid for a Remote event. The event body must be a
     * String equal to tid, and the activity must be non-null and not finishing; on any mismatch it
     * returns without a dialog, so events for other teams are ignored. Action 20007 selects one
     * message wording and every other action selects the other. Pressing the button returns to the
     * session tab and finishes the activity.
     */
    public static void showKickedDialog(final Remote rp, final Activity activity, final String tid ) {
        if(TextUtils.isEmpty(tid)){
            return;
        }
        if (rp == null || !(rp.getBody() instanceof String) || activity == null || activity.isFinishing() ||
                !TextUtils.equals(tid, (String) rp.getBody())) {
            return;
        }

        // The team name comes from TeamDataCache, so the team must still be cached when the event
        // arrives.
        String name = TeamDataCache.getInstance().getTeam(tid).getName();
        String content = rp.getAction() == 20007 ? AppCache.getString(R.string.auto_gen_stringid267) + name + AppCache.getString(R.string.auto_gen_stringid268) : AppCache.getString(R.string.auto_gen_stringid269)+name+"\"";
        DialogHelper.createAndShow(activity, null, content, AppCache.getString(R.string.iknow), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    MainPluginHelper.switchToSessionTab(activity);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Decides whether message records the current user joining a team. A notification counts when
     * it is an InviteMember change whose targets include the current account. A tip with empty
     * content counts when its remote extension type maps to BARCODE_ADD_TEAM and its body's addUid
     * equals AppCache.getAccount(). Every other message returns false.
     */
    public static final boolean isTeamJoinMessage(final IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.notification) {
             // The cast expects a notification message to carry a NotificationAttachment. The cast
             // to MemberChangeAttachment is reached only when the type is InviteMember, thanks to
             // the short-circuit &&.
             NotificationAttachment attach = (NotificationAttachment) message.getAttachment();
            if (attach.getType() == NotificationType.InviteMember &&
                    SystemNoticeHelper.isAccountInTargets((MemberChangeAttachment) attach)) {
                return true;
            }
        } else if (message.getMsgType() == MsgTypeEnum.tip && TextUtils.isEmpty(message.getContent())) {
            Map<String,Object> ext = message.getRemoteExtension();
            if (ext != null && !ext.isEmpty()) {

                // The extension's type value must be an Integer and its body a Map of strings for
                // these casts to hold.
                if(TeamTipType.getTypeByid((Integer)(ext.get("type")))== TeamTipType.BARCODE_ADD_TEAM)
                {
                    Map<String, String> body = (Map<String, String>) ext.get("body");
                    if (body != null && TextUtils.equals(body.get("addUid"), AppCache.getAccount())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 弹出选择创建普通群还是部门群的对话框
     */
    public static class CreateTeamSelectTypeFragmentDialog extends DialogFragment {

        /**
         * The three controls are looked up in onViewCreated and then used by the click and check
         * listeners; rootView keeps the view inflated in onCreateView.
         */
        private TextView positiveButton;
        private TextView negativeButton;
        private RadioGroup typeGroup;
        private View rootView;

        /**
         * Takes no arguments, so the dialog needs no Bundle state when it is recreated.
         */
        public static CreateTeamSelectTypeFragmentDialog newInstance() {
            return new CreateTeamSelectTypeFragmentDialog();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setStyle takes effect only before the dialog is built, so it is called here in
            // onCreate, with no title and the skin module's dialog theme.
            setStyle(DialogFragment.STYLE_NO_TITLE, im.yixin.qiye.skinres.R.style.dialog_default_style);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // requestWindowFeature must run before the window content is set, so the no-title
            // request is made while the view is still being created.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            rootView = inflater.inflate(R.layout.dialog_create_team_select_type, container, false);
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The window size is set in onResume, once the dialog window exists. Width is
            // ScreenUtil.screenWidth minus 40 and height wraps the content, and the changed
            // attributes are written back for them to apply.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ScreenUtil.screenWidth - 40;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            typeGroup = view.findViewById(R.id.select_team_type_group);
            negativeButton = view.findViewById(R.id.easy_dialog_negative_btn);
            positiveButton = view.findViewById(R.id.easy_dialog_positive_btn);
            //未设置前，确定按钮不可用
            positiveButton.setEnabled(false);
            // Cancel only closes the dialog. dismissAllowingStateLoss avoids the
            // IllegalStateException a plain dismiss throws after the state has been saved.
            negativeButton.setOnClickListener(view1 -> dismissAllowingStateLoss());
            typeGroup.setOnCheckedChangeListener((radioGroup, i) -> {
                updateConfirmState(radioGroup, i);
            });
            // Confirm reads the checked radio. A normal team opens the team-invite selector with
            // request code 101, and a department team opens the department selector with 118. The
            // dialog is dismissed in either case.
            positiveButton.setOnClickListener(view1 -> {
                    if (typeGroup.getCheckedRadioButtonId() == R.id.radio_normal_team) {
                        ContactSelectorFactory.startSelector(getActivity(), ContactSelectorFactory.createTeamInviteOptions(), 101);
                    } else if (typeGroup.getCheckedRadioButtonId() == R.id.radio_department_team) {
                        ContactSelectorFactory.startSelector(getActivity(), SelectorFactory.createDepartmentTeamOption(), 118);
                    }
                dismissAllowingStateLoss();
            });
        }
        /**
         * Both arguments are ignored: any check change enables the confirm button, and nothing
         * here disables it again.
         */
        private void updateConfirmState(RadioGroup radioGroup, int checkId) {
            //选中任一群类型后确定按钮可用
            positiveButton.setEnabled(true);
        }
    }
}
