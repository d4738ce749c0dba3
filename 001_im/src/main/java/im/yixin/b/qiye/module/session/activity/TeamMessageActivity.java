/*
 * Runs the team chat screen on top of BaseMessageActivity. It creates a
 * DisableInputMessageFragment and, on each resume, applies the team from TeamDataCache, or asks
 * the cache to fetch it when it is not cached. Applying a team sets the title, the invalid-team
 * tip, the input state for the user's own role and the toolbar menu. Remote events can refresh the
 * list, re-apply the team, or react to the user being removed, with a dialog or a switch to the
 * session tab. When the screen is created, it may also pull server history starting from the
 * user's join notification. Static launch helpers pack the intent extras that onCreate and the
 * fragment read.
 */
package im.yixin.b.qiye.module.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.main.MainPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import im.yixin.qiye.module.session.SessionCustomization;
import im.yixin.b.qiye.module.session.fragment.DisableInputMessageFragment;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.b.qiye.module.session.fragment.TeamMessageFragment;
import im.yixin.qiye.module.session.helper.AtDataManager;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogHelper;

import app.event.EventType;

import app.preferences.AppPreferences;

public class TeamMessageActivity extends BaseMessageActivity {

    /**
     * Shown whenever the applied team is not one of the user's own teams.
     */
    private View invalidTeamTip;

    /**
     * Assigned in createMessageFragment and always a DisableInputMessageFragment, which is why the
     * casts in applyTeam succeed.
     */
    protected TeamMessageFragment teamMessageFragment;

    /**
     * Read from the "backToClass" extra in onCreate. It is null when the launcher passed none, and
     * then onBackPressed does no extra navigation.
     */
    private Class<? extends Activity> backToClass;

    /**
     * Set by applyTeam and used in the removal dialog text. It stays null until a team has been
     * applied.
     */
    public String teamName;

    /**
     * Set when a 20006 or 20007 remote arrives. Later 10004 and 10002 handling then returns early,
     * so the removal dialog alone decides where navigation goes.
     */
    private boolean removedFromTeam = false;

    /**
     * Acts only when the body is a String equal to this session's account. Action 20007 selects
     * one message template and any other action selects the other. The single button switches to
     * the session tab and finishes this screen.
     */
    private void showRemovedDialog(Remote r) {
        if (r == null || !(r.getBody() instanceof String)) {
            return;
        }

        String account = (String) r.getBody();
        // Skips the dialog when the activity is already closing.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(TeamMessageActivity.this.account, account)) {
            String tip;
            if (r.getAction() == 20007) {
                tip = AppCache.getString(R.string.auto_gen_stringid267) + teamName + AppCache.getString(R.string.auto_gen_stringid268);
            } else {
                tip = AppCache.getString(R.string.auto_gen_stringid269) + teamName + "\"";
            }
            DialogHelper.showOneButtonDialog(this, null, tip, getString(R.string.iknow), false,
                    view -> {
                        MainPluginHelper.switchToSessionTab(view.getContext());
                        TeamMessageActivity.this.finish();
                    });

        }
    }

    // 检查res中是否还有自己
    private void checkSelfInMembers(List<TeamMember> res) {
        if (res == null) {
            return;
        }
        for (TeamMember s : res) {
            if (s.getAccount().equals(NimKit.getAccount())) {
                break;
            }
        }
    }

    /**
     * ***************************************** 加群通知查询处理 ******************************************
     */
    private void queryHistoryAndRefresh() {

        // The account is copied into a local so that the nested callbacks use the value captured
        // now.
        String cacheAccount = this.account;

        // Pulls history only for teams that TeamNimHelper flags. Otherwise this method does
        // nothing.
        if (!TeamNimHelper.shouldPullMessage(cacheAccount)) {
            return;
        }

        List<MsgTypeEnum> types = new ArrayList<>(2);
        types.add(MsgTypeEnum.notification);
        types.add(MsgTypeEnum.tip);

        // The anchor time is the recent-contact time, or the current time when the team has no
        // recent entry. An empty message at that time anchors a QUERY_OLD search for notification
        // and tip messages, with no practical count limit.
        RecentContact contact = RecentSessionManager.getInstance().getRecent(cacheAccount);
        IMMessage lastMessage =
                MessageBuilder.createEmptyMessage(
                        cacheAccount,
                        SessionTypeEnum.Team,
                        contact != null ? contact.getTime() : System.currentTimeMillis());

        NIMClient.getService(MsgService.class).queryMessageListByTypes(types, lastMessage, 0L, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {

                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        // Only the first join message found is used, because of the break. An
                        // empty message at its time anchors a server pull of up to 100 messages.
                        for (IMMessage message : imMessages) {
                            if (TeamNimHelper.isTeamJoinMessage(message)) {
                                IMMessage lastMessage = MessageBuilder.createEmptyMessage(
                                        cacheAccount,
                                        SessionTypeEnum.Team,
                                        message.getTime());
                                NIMClient.getService(MsgService.class).pullMessageHistory(lastMessage, 100, true)
                                        .setCallback(new RequestCallback<List<IMMessage>>() {
                                            @Override
                                            public void onSuccess(List<IMMessage> param) {
                                                try {
                                                    // The team is recorded in preferences before the
                                                    // list reload. If the reload throws, for example
                                                    // during the fragment lookups, the exception is
                                                    // swallowed and the record stays.
                                                    AppPreferences.addMessageLoadedBeforeEnterTeam(cacheAccount);
                                                    getMessageFragment().getMessageList().switchSession(getMessageFragment().getMessageList().inputController, null, true);
                                                } catch (Exception e) {
                                                    // ignore
                                                }
                                            }

                                            @Override
                                            public void onFailed(int code) {

                                            }

                                            @Override
                                            public void onException(Throwable exception) {

                                            }
                                        });

                                break;
                            }
                        }
                    }

                    // A failed local query is ignored and nothing is retried, so no history is
                    // pulled on this creation.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * A cached team is applied immediately. Otherwise only a fetch is requested, and applyTeam
     * runs later only if onReceiveRemote receives a Team in a 10006 or 10011 event.
     */
    private void loadTeamFromCache() {
        Team t = TeamDataCache.getInstance().getTeam(account);
        if (t != null) {
            applyTeam(t);
        } else {
            TeamDataCache.getInstance().fetchTeam(account);
        }
    }

    /**
     * Returns false for a null or empty list, or when the user's own account is empty. Otherwise
     * it returns true only if some member's account equals it.
     */
    private boolean containsSelf(List<TeamMember> members) {
        if (members == null || members.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(NimKit.getAccount())) {
            return false;
        }
        for (TeamMember teamMember : members) {
            if (TextUtils.equals(teamMember.getAccount(), NimKit.getAccount())) {
                return true;
            }
        }
        return false;
    }


    /**
     * link, msgId and message are added only when non-empty or non-null. The remove-top flag and
     * backToClass are always written, and onCreate reads backToClass back as a Serializable.
     */
    public static void launchWithMessage(Context context, String contactId,
                                         SessionCustomization customization,
                                         Class<? extends Activity> backToClass, String link,
                                         String msgId, IMMessage message, boolean isRemoveTop) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        if (!TextUtils.isEmpty(link))
            intent.putExtra("link", link);
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msg_id", msgId);
        }
        if (message != null) {
            intent.putExtra("msg_entity", message);
        }

        intent.putExtra("extra_back_path_history", isRemoveTop);
        intent.setClass(context, TeamMessageActivity.class);
        context.startActivity(intent);
    }

    public static void launchWithMsgId(Context context, String contactId,
                                       SessionCustomization customization,
                                       Class<? extends Activity> backToClass,
                                       String link,
                                       String msgId,
                                       boolean isRemoveTop) {
        launchWithMessage(context, contactId, customization, backToClass, link, msgId, null, isRemoveTop);
    }

    /**
     * A null context returns silently. The uuid of the latest @ mention for this contact, if any,
     * is passed on as msg_id.
     */
    public static void launchForAccount(Context context, String contactId, SessionCustomization customization, Class<? extends Activity> backToClass, boolean isRemoveTop) {
        if (context == null) {
            return;
        }
        String msgId = AtDataManager.getInstance().getLatestAtUuid(contactId);
        launchWithMsgId(context, contactId, customization, backToClass, null, msgId, isRemoveTop);
    }

    /**
     * The last team passed to applyTeam. It stays null until one arrives, and several remote
     * branches skip their work while it is null.
     */
    private Team team;

    /**
     * Ignores a null team. Otherwise it stores the team, hands it to the fragment, and sets the
     * title with the member count and teamName. It then updates the invalid tip, checks the team
     * notice and asks the cache for the member list before working out the input state.
     */
    private void applyTeam(Team t) {
        if (t == null) {
            return;
        }
        team = t;
        teamMessageFragment.setTeam(team);
        setTitle(team == null ? account : team.getName() + AppCache.getString(R.string.others_1, team.getMemberCount()));
        this.teamName = team == null ? account : team.getName();
        invalidTeamTip.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
        teamMessageFragment.checkTeamNotice(team);
        TeamDataCache.getInstance().fetchMemberList(team.getId());

        if (team == null) {
            return;
        }

        // When the user's own member entry is not cached yet, the input state is left untouched. A
        // later member event can re-apply the team.
        TeamMember member = TeamDataCache.getInstance().getTeamMember(team.getId(), NimKit.getAccount());
        if (member != null) {
            if (member.getType() == TeamMemberType.Normal) {
                // A team-wide mute is checked before a personal mute. A muted member of a muted
                // team therefore sees the forbidden state, not the banned state.
                if (TeamNimHelper.isMuteEnabled(team)) {
                    ((DisableInputMessageFragment) teamMessageFragment).showDisabledState(DisableInputMessageFragment.STATE_FORBIDDEN);
                } else if (member.isMute()) {
                    ((DisableInputMessageFragment) teamMessageFragment).showDisabledState(DisableInputMessageFragment.STATE_BANNED);
                } else {
                    teamMessageFragment.setInputEnabled(false);
                }
            } else if (member.getType() == TeamMemberType.Owner || member.getType() == TeamMemberType.Manager) {
                teamMessageFragment.setInputEnabled(false);
            }
        }

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // The menu is shown only when the team is the user's own and AppCache.isNimForbiden() is
        // false.
        toolbar.findViewById(R.id.ll_menu).setVisibility(team.isMyTeam() && !AppCache.isNimForbiden() ? View.VISIBLE : View.GONE);
        // For a team that is not the user's own, the title set earlier is replaced with a zero
        // member count. The disbanded state is applied only once the fragment is attached.
        if (!team.isMyTeam()) {
            setTitle(team == null ? account : team.getName() + AppCache.getString(R.string.others_1, AppCache.getString(R.string.zero)));
            if (teamMessageFragment.isAdded()) {
                ((DisableInputMessageFragment) teamMessageFragment).showDisabledState(DisableInputMessageFragment.STATE_DISBANDED);
            }
        }

        // Runs last, after the input state and toolbar are set, so subclasses overriding
        // onTeamLoaded see the final state.
        onTeamLoaded(team, toolbar);
    }

    @Override
    protected void updateTitleInfo() {

    }

    /**
     * Hook for subclasses. It does nothing here.
     */
    protected void onTeamLoaded(Team team, Toolbar toolbar) {

    }

    protected void findViews() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first. Once it closes the chat (the fragment kept no panel open),
        // a set backToClass is brought forward with CLEAR_TOP|SINGLE_TOP so an existing instance is reused.
        if (backToClass != null && isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(TeamMessageActivity.this, backToClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            TeamMessageActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent(EventType.IntoTeam, null);
        // Unchecked cast of the Serializable extra. It yields null when the extra is missing.
        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");
        findViews();
        // Runs once per creation, after super.onCreate has set up the screen.
        queryHistoryAndRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trackEvent(EventType.LeaveTeam, null);
    }

    /**
     * Handles events in two stages. First a switch on getWhat, then an action-only chain that runs
     * for every remote whatever its getWhat. A 10003 event with what 10000 therefore refreshes the
     * list, and if its body is a List that includes the user, it also re-applies the team.
     */
    @Override
    public void onReceiveRemote(Remote r) {
        super.onReceiveRemote(r);

        if (r == null) {
            return;
        }

        if (r.getWhat() == 10000) {
            switch (r.getAction()) {
                case 10003:
                    teamMessageFragment.refreshList();
                    break;
                case 10005:
                    @SuppressWarnings("unchecked")
                    List<TeamMember> res = r.getBody() != null ? (List<TeamMember>) r.getBody() : null;
                    checkSelfInMembers(res);
                    break;
                case 10006:
                    // The instanceof check already rules out null, so any Team body is applied.
                    if (r.getBody() instanceof Team) {
                        Team t = (Team) r.getBody();
                        if (t != null) {
                            // 获取成功，设置群信息
                            applyTeam(t);
                        }
                    }
                    break;
                case 10011:
                    // Picks from the list the team whose id matches the current one. The event is
                    // ignored until a team has been applied.
                    if (r.getBody() instanceof List && team != null) {
                        Team body = null;
                        List<Team> teamList = (List<Team>) r.getBody();
                        for (Team t : teamList) {
                            if (TextUtils.equals(team.getId(), t.getId())) {
                                body = t;
                                break;
                            }
                        }
                        if (body != null) {
                            applyTeam(body);
                        }
                    }
                    break;
            }
        } else if (r.getWhat() == 20000) {
            // The flag is set before the dialog check, so it also holds when the dialog is skipped
            // because the body is a different account.
            if (r.getAction() == 20006
                    || r.getAction() == 20007) {
                removedFromTeam = true;
                showRemovedDialog(r);
            }

        }

        // This second stage is tested independently of getWhat above.
        if (r.getAction() == 10003 && r.getBody() instanceof List) {
            @SuppressWarnings("unchecked")
            List<TeamMember> members = (List<TeamMember>) r.getBody();
            if (containsSelf(members)) {
                if (team != null) {
                    applyTeam(team);
                }
            }
        } else if (r.getAction() == 10004) {
            @SuppressWarnings("unchecked")
            ArrayList<TeamMember> members = (ArrayList<TeamMember>) r.getBody();
            for (TeamMember teamMember : members) {
                if (team != null) {
                    if (TextUtils.equals(team.getId(), teamMember.getTid())) {
                        if (TextUtils.equals(teamMember.getAccount(), NimKit.getAccount())) {
                            if (removedFromTeam) {
                                return;
                            }
                            MainPluginHelper.switchToSessionTab(TeamMessageActivity.this);
                            break;
                        }
                    }
                }
            }
        } else if (r.getAction() == 10002
                && r.getBody() instanceof Team) {
            Team team = (Team) r.getBody();

            if (this.team != null) {
                if (TextUtils.equals(this.team.getId(), team.getId())
                        && TextUtils.equals(team.getCreator(), NimKit.getAccount())) {
                    if (removedFromTeam) {
                        return;
                    }
                    MainPluginHelper.switchToSessionTab(TeamMessageActivity.this);
                }
            }
        } else if (r.getAction() == 7052) {
            View createTeam = ((Toolbar) findViewById(R.id.my_toolbar)).findViewById(R.id.ll_menu);
            createTeam.setVisibility(team != null && team.isMyTeam() && !AppCache.isNimForbiden() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so team changes made while paused are applied.
        loadTeamFromCache();
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // The intent extras become the fragment arguments with the type set to Team. Without
        // extras the arguments are null and no type is set.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            b.putSerializable("type", SessionTypeEnum.Team);
        }
        teamMessageFragment = new DisableInputMessageFragment();
        teamMessageFragment.setArguments(b);
        teamMessageFragment.setContainerId(R.id.message_fragment_container);
        return teamMessageFragment;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain invalid_team_tip, message_fragment_container and my_toolbar
        // with ll_menu, because this class looks up those ids.
        return R.layout.nim_team_message_activity;
    }
}
