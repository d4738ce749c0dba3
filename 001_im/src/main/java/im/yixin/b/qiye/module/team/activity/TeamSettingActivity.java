/*
 * Team settings for the member passed in the intent, whose role decides which sections show. Four
 * switches (mute all, pull messages on entry, only admins invite, invitation review) each call a
 * TeamNimHelper setter as soon as they change. Remotes with actions 10011, 10018 and 10019 re-read
 * the team from TeamDataCache and reset the switches. Owner transfer is a chain: a contact
 * selector with request 125, then a confirmation dialog, then unmuting the chosen member through
 * the NIM TeamService, then an HTTP owner-change check answered by action 2018, and finally
 * TeamNimHelper.transferTeam2.
 */
package im.yixin.b.qiye.module.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.trans.CheckChangeOwnerTrans;
import im.yixin.qiye.R;
import app.team.TeamTypes;

import java.util.HashMap;
import java.util.Map;

public class TeamSettingActivity extends TActionBarActivity implements SwitchButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Read from the intent; its tid, type and account are used throughout, so it must not be null.
     */
    private TeamMember member;
    /**
     * Reloaded from TeamDataCache on every refresh. initViews and refreshSwitches both dereference
     * it, so the team must be cached.
     */
    private Team team;

    private SwitchButton muteSwitch;
    private SwitchButton optSwitch;
    private SwitchButton onlyAdminInviteSwitch;
    private SwitchButton reviewSwitch;

    public static void start(Activity context, TeamMember member, int reqCode) {
        Intent intent = new Intent(context, TeamSettingActivity.class);
        intent.putExtra("EXTRA_DATA", member);
        context.startActivityForResult(intent, reqCode);
    }

    /**
     * Reloads team first, so later reads of it, such as the invite-mode check in the 10019
     * handler, see the latest cached state.
     */
    private void refreshSwitches() {
        team = TeamDataCache.getInstance().getTeam(member.getTid());
        muteSwitch.setChecked(TeamNimHelper.isMuteEnabled(team));
        optSwitch.setChecked(TeamNimHelper.isPullMsgEnabled(team));
        onlyAdminInviteSwitch.setChecked(team.getTeamInviteMode() == TeamInviteModeEnum.Manager);
        reviewSwitch.setChecked(TeamNimHelper.isInviteEnabled(team));
    }

    /**
     * Returns true for every id, so setItemTitle always takes its first branch.
     */
    private boolean isItemVisible(int viewId) {
        return true;
    }

    private void initData() {
        member = (TeamMember) getIntent().getSerializableExtra("EXTRA_DATA");
        // Must run before initViews, which reads both member and team.
        team = TeamDataCache.getInstance().getTeam(member.getTid());
    }

    private void initViews() {
        muteSwitch = findSwitch(R.id.item_mute);
        // Initial states are set before the listeners are attached further down, so filling the
        // switches here triggers no helper calls.
        muteSwitch.setChecked(TeamNimHelper.isMuteEnabled(team));
        // 邀请权限
        onlyAdminInviteSwitch = findSwitch(R.id.item_only_admin_invite);
        onlyAdminInviteSwitch.setChecked(team.getTeamInviteMode() == TeamInviteModeEnum.Manager);
        optSwitch = findSwitch(R.id.item_opt);
        optSwitch.setChecked(TeamNimHelper.isPullMsgEnabled(team));
        // 邀请审核
        reviewSwitch = findSwitch(R.id.item_invitation_review);
        reviewSwitch.setChecked(TeamNimHelper.isInviteEnabled(team));

        // The review switch can only be changed while the invite mode is not Manager. The 10019
        // handler re-applies this rule after a change.
        if (team.getTeamInviteMode() == TeamInviteModeEnum.Manager) {
            reviewSwitch.setEnabled(false);
        } else {
            reviewSwitch.setEnabled(true);
        }

        findViewById(R.id.item_set_admin).setOnClickListener(this);
        findViewById(R.id.item_transfer_owner).setOnClickListener(this);
        findViewById(R.id.item_set_mute).setOnClickListener(this);

        muteSwitch.setOnChangedListener(this);
        onlyAdminInviteSwitch.setOnChangedListener(this);
        optSwitch.setOnChangedListener(this);
        reviewSwitch.setOnChangedListener(this);

        // The owner section shows only for the owner; the invite-mode section shows for the owner
        // or a manager.
        findViewById(R.id.owner_setting_container).setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        View inviteContainer = findViewById(R.id.invite_mode_container);
        inviteContainer.setVisibility(isOwner() || isManager() ? View.VISIBLE : View.GONE);
        View reviewContainer = findViewById(R.id.invite_review_container);

        // Department custom teams hide both invite sections, whatever the role.
        if (TeamTypes.isDepartmentCustom(team)) {
            inviteContainer.setVisibility(View.GONE);
            reviewContainer.setVisibility(View.GONE);
        }

        // Maps each row id to its title string. HashMap order does not matter here, because each
        // entry is handled on its own.
        Map<Integer, Integer> keyMap = new HashMap<>();
        keyMap.put(R.id.item_mute, R.string.team_setting_mute_all);
        keyMap.put(R.id.item_only_admin_invite, R.string.team_setting_invite_only_admin);
        keyMap.put(R.id.item_set_admin, R.string.team_setting_set_admin);
        keyMap.put(R.id.item_transfer_owner, R.string.team_setting_transfer_owner);
        keyMap.put(R.id.item_opt, R.string.pullmsg_when_enter_team);
        keyMap.put(R.id.item_set_mute, R.string.setup_silent_in_group);
        keyMap.put(R.id.item_invitation_review, R.string.team_invitation_review);

        for (Integer viewId : keyMap.keySet()) {
            Integer strId = keyMap.get(viewId);
            String text = getString(strId);
            setItemTitle(viewId, text);
        }
    }

    private SwitchButton findSwitch(int viewId) {
        // Each row holds its switch under the shared id item_switch_btn, so the lookup starts from
        // the row root.
        return (SwitchButton) findViewById(viewId).findViewById(R.id.item_switch_btn);
    }

    /**
     * Rows that are not found are skipped. Every found row also gets this click listener, switch
     * rows included, and onClick ignores ids it does not match.
     */
    private void setItemTitle(int viewId, String text) {
        View vRoot = findViewById(viewId);
        if (vRoot != null) {
            if (isItemVisible(viewId)) {
                TextView tvTitle = (TextView) vRoot.findViewById(R.id.item_title);
                tvTitle.setText(text);
                vRoot.setOnClickListener(this);
            } else {
                vRoot.setVisibility(View.GONE);
            }
        }
    }

    private boolean isManager() {
        return member.getType() == TeamMemberType.Manager;
    }

    private boolean isOwner() {
        return member.getType() == TeamMemberType.Owner;
    }

    /**
     * Each switch setter forwards straight to TeamNimHelper; invite mode passes the tid, while the
     * others pass the cached team.
     */
    private void setInvitationReview(boolean open) {
        TeamNimHelper.setTeamInvite(this, team, open);
    }

    private void setOnlyAdminInvite(boolean open) {
        TeamNimHelper.setInviteMode(this, member.getTid(), open);
    }

    private void setMuteAll(boolean open) {
        TeamNimHelper.setTeamMute(this, team, open);
    }

    private void setPullMsgOnEnter(boolean open) {
        TeamNimHelper.setTeamPullMsg(this, team, open);
    }

    /**
     * Filled by onActivityResult and read again in the confirmation dialog, the unmute callback
     * and the 2018 handler, so they must keep their values across these asynchronous steps.
     */
    String newOwnerAccount;
    String newOwnerName;

    private void confirmChangeOwner() {
        DialogHelper.createConfirmDialog(this, "",
                AppCache.getString(R.string.set_up_group_manager, newOwnerName)
                , true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        // The chosen member is unmuted first; the owner-change check starts only
                        // once that call succeeds.
                        NIMClient
                                .getService(TeamService.class)
                                .muteTeamMember(team.getId(), newOwnerAccount, false)
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        // Integer.valueOf requires the account id to be a numeric
                                        // string. The loading dialog shown next stays up until the
                                        // 2018 handler either fails or hands off the transfer.
                                        NimHttpClient.checkChangeOwner(Integer.valueOf(newOwnerAccount));
                                        DialogManager.showLoadingMessage(TeamSettingActivity.this, "");
                                    }

                                    @Override
                                    public void onFailed(int code) {

                                        // On failure or exception the chain stops here, and any
                                        // shown dialog is dismissed.
                                        DialogManager.dismissDialog();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {

                                        DialogManager.dismissDialog();
                                    }
                                });
                    }
                }).show();
    }

    //////////////////////////////////////////////////////////////////////
    // SwitchButton.OnChangedListener
    //////////////////////////////////////////////////////////////////////

    @Override
    public void OnChanged(View v, boolean checkState) {
        // Compares by identity with the switch instance that fired the change.
        if (v == muteSwitch) {
            setMuteAll(checkState);
        } else if (v == onlyAdminInviteSwitch) {
            setOnlyAdminInvite(checkState);
        } else if (v == optSwitch) {
            setPullMsgOnEnter(checkState);
        } else if (v == reviewSwitch) {
            setInvitationReview(checkState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 125 is the request code that onClick uses for the owner selector.
        if (requestCode == 125) {
            if (resultCode == RESULT_OK) {
                // Takes only the first selected id and name; a RESULT_OK is expected to come with
                // at least one selection.
                newOwnerAccount = ContactSelectionCache.getResultIds().get(0);
                newOwnerName = ContactSelectionCache.getResultNames().get(0);
                confirmChangeOwner();
            }
        }
    }
    //////////////////////////////////////////////////////////////////////
    // OnClickListener
    //////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.item_set_admin) {
            TeamAdminListActivity.start(this, member.getTid());
        } else if (viewId == R.id.item_transfer_owner) {
            ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createTeamOwnerSelector(member.getTid()), 125);
        } else if (viewId == R.id.item_set_mute) {
            // TeamSilentActivity reads my own member entry under EXTRA_DATA
            startActivity(new Intent(this, TeamSilentActivity.class).putExtra("EXTRA_DATA", member));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_setting);
        setTitle(R.string.team_setting);
        initData();
        initViews();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Dispatches on the action code alone.
        int action = remote.getAction();

        switch (action) {
            case 10011:
            // Both codes only refresh the switches from the cache.
            case 10018:
                refreshSwitches();
                break;
            case 2018:
                CheckChangeOwnerTrans checkTrans = (CheckChangeOwnerTrans) remote.getBody();
                HttpResHintUtils.showHint(this, checkTrans);
                // A failed check dismisses the loading dialog. Success hands the transfer to
                // TeamNimHelper, with this member's account as the current owner.
                if (checkTrans.isSuccess()) {
                    TeamNimHelper.transferTeam2(this, member.getTid(), newOwnerAccount, member.getAccount(), false, true);
                } else {
                    DialogManager.dismissDialog();
                }
                break;

            case 10019:
                refreshSwitches();
                // After the refresh, the review switch's enabled state follows the new invite
                // mode, the same rule as in initViews.
                if (team.getTeamInviteMode() == TeamInviteModeEnum.Manager) {
                    reviewSwitch.setEnabled(false);
                } else {
                    reviewSwitch.setEnabled(true);
                }
                break;
        }
    }
}
