/*
 * Shows the settings page for one team chat, whose id comes from the intent's EXTRA_ID extra, and
 * keeps it in step with the team and member caches. onCreate fills the rows from the cached Team
 * and member list, and onReceiveRemote re-runs updateTeam or updateMembers when broadcasts arrive.
 * updateMembers finds the current account, which decides the role-dependent rows and builds the
 * more-actions dialog; most item clicks do nothing until that member is known. An owner who quits
 * goes through a contact selector, a server ownership check and then a transfer, with the chosen
 * owner held in newOwnerId and newOwnerName between those steps.
 */
package im.yixin.b.qiye.module.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.mine.MinePluginHelper;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.main.ChatViewModel;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.module.session.activity.SearchMessageActivity;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.fragment.TeamInfoMemberFragment;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.b.qiye.module.team.viewmodel.CustomGroupViewModel;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.trans.CheckChangeOwnerTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.log.LogHelper;
import app.team.TeamTypes;
import app.ui.toast.ActionBarHelper;
import app.ui.toast.ToastUtil;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamInfoActivity extends TActionBarActivity implements View.OnClickListener,
        SwitchButton.OnCheckedChangeListener {

    /**
     * Created only by observeGroupViewModel, so it stays null, and the department-manage click
     * does nothing, unless updateTeam found the current account to be a manager of a custom
     * department team.
     */
    private CustomGroupViewModel groupViewModel;

    // data
    private String teamId;
    /**
     * Latest Team accepted by updateTeam; null until the cache returns it, and read by the
     * barcode, department-manage and department-selector paths.
     */
    private Team team;
    /**
     * The current account's membership, set by updateMembers; while null, isManagerOrOwner reports
     * false and most item clicks are ignored.
     */
    private TeamMember selfMember;
    private Handler handler = new Handler();
    /**
     * Rebuilt by showMoreDialog each time updateMembers finds the current account, so its items
     * follow the latest role.
     */
    private CustomAlertDialog moreDialog;
    // view
    private TextView teamNameView;
    private TextView nickNameView;
    private TextView filesCountView;
    private SwitchButton toTopSwitch;
    private SwitchButton notificationSwitch;
    /**
     * Set when the settings screen is opened and cleared when request code 0x02 returns; while
     * set, the result delivered under action 2018 is ignored.
     */
    private boolean pendingOwnerChange = false;

    /**
     * The team id travels as the EXTRA_ID string extra, which initData reads back.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamInfoActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(im.yixin.qiye.skinres.R.color.nim_message_team_info_top_bg_color)));

        // Order matters: the views must be bound before loadTeam and loadMembers write into them,
        // and initData must set teamId before anything uses it. loadMembers runs after
        // addMoreButton because updateMembers builds the dialog that the more button shows.
        initViews();
        initData();
        loadTeam();
        showMemberFragment();
        addMoreButton();
        loadMembers();
        // Hands toTopSwitch to the recent-session manager, so it must run after initViews has
        // bound it.
        RecentSessionManager.getInstance().bindTopSwitch(teamId,
                SessionTypeEnum.Team,
                toTopSwitch);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Each action maps to a reload or a dialog; action 20002 closes the page, and actions not
        // listed are ignored.
        switch (remote.getAction()) {
            case 20002:
                finish();
                break;
            case 10011:
                loadTeam();
                break;
            case 10006:
                // A null body, or a team whose id differs from teamId, is dropped inside
                // updateTeam.
                updateTeam(remote.getBody() != null ? (Team) remote.getBody() : null);
                break;
            case 10003:
            case 10005:
                // Both actions re-read the whole member list from the cache instead of applying a
                // change.
                List<TeamMember> members = TeamDataCache.getInstance().getTeamMemberListBlocking(teamId);
                updateMembers(members);
                break;
            case 2018:
                // While the settings flag is set the result is left alone; otherwise its hint is
                // shown and, on success, ownership moves from the current account to newOwnerId,
                // which onActivityResult stored earlier.
                if (pendingOwnerChange) {
                    break;
                }
                CheckChangeOwnerTrans trans =
                        (CheckChangeOwnerTrans) remote.getBody();
                HttpResHintUtils.showHint(this, trans);
                if (trans.isSuccess()) {
                    TeamNimHelper.transferTeam2(this, teamId, newOwnerId, this.selfMember.getAccount(), true, false);
                } else {
                    // On failure only the loading dialog opened by confirmTransferToMember is
                    // dismissed, and no transfer happens.
                    DialogManager.dismissDialog();
                }
                break;
            case 20006:
            case 20007:
                // On tablets the chat view model is pointed at this team id before the kicked
                // dialog is shown.
                if (MainThreadUtil.isTablet(AppCache.getContext())) {
                    UIDelegate.getInstance().getViewModel(ChatViewModel.class).setExtraId(teamId);
                }
                TeamNimHelper.showKickedDialog(remote, this, teamId);
                break;
        }
    }

    /**
     * The member grid is a separate fragment that receives the same team id in its arguments.
     */
    private void showMemberFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ID", this.teamId);

        TeamInfoMemberFragment fragment = new TeamInfoMemberFragment();
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    /**
     * Each switch row wraps a SwitchButton under item_switch_btn; the row id must exist in the
     * layout, or findViewById returns null and this call throws.
     */
    private SwitchButton findSwitch(int id) {
        return (SwitchButton) findViewById(id).findViewById(R.id.item_switch_btn);
    }

    /**
     * Makes the whole row clickable and returns its description text view, which later code fills
     * with values such as the team name or file count.
     */
    private TextView findItemTextView(int id) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        return (TextView) view.findViewById(R.id.item_desc);
    }

    private void initViews() {
        teamNameView = findItemTextView(R.id.item_team_name);
        nickNameView = findItemTextView(R.id.item_nick_name);
        filesCountView = findItemTextView(R.id.item_team_file);
        toTopSwitch = findSwitch(R.id.item_to_top);
        notificationSwitch = findSwitch(R.id.item_notification);
        notificationSwitch.setOnChangedListener(this);

        // Titles come from this row-to-string map; setItemTitle also attaches the click listener,
        // which is how rows without a description view, such as search and barcode, become
        // clickable.
        Map<Integer, Integer> resIds = new HashMap<>();
        resIds.put(R.id.item_team_name, R.string.team_info_name);
        resIds.put(R.id.item_nick_name, R.string.team_info_nick_name);
        resIds.put(R.id.item_announce, R.string.team_info_show);
        resIds.put(R.id.item_team_file, R.string.team_file);
        resIds.put(R.id.item_to_top, R.string.team_info_top_char);
        resIds.put(R.id.item_notification, R.string.team_info_notification);
        resIds.put(R.id.item_search, R.string.team_info_search);
        resIds.put(R.id.item_barcode, R.string.team_info_barcode);
        resIds.put(R.id.item_setting, R.string.team_info_setting);
        resIds.put(R.id.item_dep_manage, R.string.dep_manage);

        Set<Integer> rids = resIds.keySet();
        for (Integer rid : rids) {
            Integer val = resIds.get(rid);
            setItemTitle(rid, getString(val));
        }

        // The file row's content container is forced visible; its count text is filled later from
        // onResume.
        findView(R.id.item_team_file_content).setVisibility(View.VISIBLE);
        findViewById(R.id.complaint_panel).setOnClickListener(this::openComplaint);
    }

    private void openComplaint(View view) {
        MinePluginHelper.startCreateFeedbackWithComplaintActivity(this);
    }

    // every item is currently shown
    private boolean isItemVisible(int id) {
        return true;
    }

    /**
     * A row id missing from the layout is skipped; otherwise the row gets its title and this
     * activity as its click listener.
     */
    private void setItemTitle(int id, String txt) {
        View view = findViewById(id);
        if (view != null) {
            if (isItemVisible(id)) {
                TextView textView = (TextView) (view.findViewById(R.id.item_title));
                textView.setText(txt);
                view.setOnClickListener(this);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        teamId = getIntent().getStringExtra("EXTRA_ID");
    }

    /**
     * Adds a text "more" button to the action bar and routes its clicks to onClick.
     */
    private void addMoreButton() {
        TextView moreTextView = (TextView) ActionBarHelper.inflateActionBarView(this,
                R.layout.action_right_text_button);
        moreTextView.setText(R.string.more);
        moreTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most branches need selfMember, so taps made before the member list has loaded are
        // dropped; search and the more button do not check it.
        int id = v.getId();
        if (id == R.id.item_team_name) {
            if (selfMember != null) {
                TeamNameUpdateActivity.start(this, teamId, isManagerOrOwner());
            }
        } else if (id == R.id.item_nick_name) {
            if (selfMember != null) {
                TeamNickNameUpdateActivity.start(this, teamId, selfMember.getTeamNick());
            }
        } else if (id == R.id.item_announce) {
            if (selfMember != null) {
                TeamAnnounceActivity.start(this, selfMember);
            }
        } else if (id == R.id.item_team_file) {
            if (selfMember != null) {
                CloudDiskPluginHelper.startTeamFileBrowseActivity(teamId, v.getContext(), null);
            }
        } else if (id == R.id.item_search) {
            SearchMessageActivity.start(this, teamId, SessionTypeEnum.Team);
            trackEvent("Message action bar-historical news", null);
        } else if (id == R.id.item_barcode) {
            if (selfMember != null) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DATA", team);
                MinePluginHelper.startQrcodeActivity(this, intent);
            }
        } else if (id == R.id.item_setting) {
            if (selfMember != null) {
                // Passes 2 to the settings screen and sets pendingOwnerChange, which
                // onActivityResult clears when request code 0x02 comes back.
                TeamSettingActivity.start(this, selfMember, 2);
                pendingOwnerChange = true;
            }
        } else if (id == R.id.right_btn) {
            // moreDialog exists only after updateMembers has found the current account.
            if (moreDialog != null) {
                moreDialog.show();
            }
        } else if (id == R.id.item_dep_manage) {
            if (groupViewModel != null) {
                // The answer comes back through the LiveData observed in observeGroupViewModel and
                // ends in handleDepartmentResult.
                groupViewModel.requestCustomGroupInfo(team.getId());
            }
        }
    }

    @Override
    public void OnChanged(View view, boolean checked) {
        // Only the notification switch is handled; its new state goes straight to muteTeam2, while
        // updateTeam shows it checked when the notify type is All.
        if (view == notificationSwitch) {
            TeamNimHelper.muteTeam2(teamId, checked);
        }
    }

    private void confirmClearHistory() {
        DialogHelper.showConfirmDialog(this, "", getString(R.string.confirm_clear), true, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // Clears the local history, confirms with a toast, then sends a remote carrying
                // 3000 and 3041.
                SessionHelper.clearChatHistory(teamId, SessionTypeEnum.Team);

                ToastUtil.showToast(getContext(), R.string.clear_session_history_success);

                RemoteSender.send(3000, 3041);
            }
        }).show();
    }

    private void confirmQuitTeam() {
        DialogHelper.showConfirmDialog(this, "", getString(R.string.confirm_quit_team), true, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                TeamNimHelper.quitTeam2(TeamInfoActivity.this, teamId);
            }
        }).show();
    }

    private void confirmDismissTeam() {
        DialogHelper.showConfirmDialog(this, "", getString(R.string.confirm_dismiss_team), true, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                TeamNimHelper.dismissTeam2(TeamInfoActivity.this, teamId);
            }
        }).show();
    }

    String newOwnerName;
    String newOwnerId;

    /**
     * Needs newOwnerName and newOwnerId set by onActivityResult. After the user confirms, a
     * loading dialog is shown and the server check is sent; Integer.valueOf throws
     * NumberFormatException if the selected id is not numeric. The check's result is handled in
     * onReceiveRemote under action 2018.
     */
    private void confirmTransferToMember() {
        DialogHelper.showConfirmDialog(this, "", getString(R.string.confirm_transfer_to_someone, newOwnerName), true, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                DialogManager.showLoadingMessage(TeamInfoActivity.this, getString(R.string.loading));
                NimHttpClient.checkChangeOwner(Integer.valueOf(newOwnerId));
            }
        }).show();
    }

    // the owner has to pick a new owner before leaving
    private void confirmTransferOwner() {
        DialogHelper.showConfirmDialog(this, "", getString(R.string.confirm_transfer_owner), true, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // The selector is started with request code 1, which onActivityResult matches as
                // 0x01.
                ContactSelectorOption creator = ContactSelectorFactory.createTeamOwnerSelector(teamId);
                ContactSelectorFactory.startSelector(TeamInfoActivity.this, creator, 1);
            }
        }).show();
    }

    private void updateTeam(Team team) {
        // Ignores a null team or one whose id differs from teamId, leaving every view unchanged.
        if (team == null || !team.getId().equals(teamId)) {
            return;
        }
        this.team = team;

        teamNameView.setText(team.getName());
        notificationSwitch.setChecked(this.team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.All);

        notificationSwitch.setEnabled(true);
        // Department teams never show the barcode row, whatever updateMembers decided for it.
        if (TeamTypes.isDepartment(this.team)) {
            findViewById(R.id.item_barcode_content).setVisibility(View.GONE);
        }

        View ll_dep_manage = findViewById(R.id.ll_dep_manage);
        LogHelper.info("-->>", " 自定义部门群" + JSON.toJSONString(this.team));
        // The department-manage row appears only when the current account is a manager of a custom
        // department team; only in that case is the view model created and observed.
        if (TeamDataCache.getInstance().isManager(this.team.getId(), NimKit.getAccount())
                && TeamTypes.isDepartmentCustom(this.team)){
            ll_dep_manage.setVisibility(View.VISIBLE);
            observeGroupViewModel();
        }else {
            ll_dep_manage.setVisibility(View.GONE);
        }
    }

    private void observeGroupViewModel() {
        groupViewModel = new ViewModelProvider(this).get(CustomGroupViewModel.class);
        // Events are read through getContentIfNotHandled, and a null content is skipped.
        groupViewModel.getGroupInfoResult().observe(this, event -> {
            UIResult<ArrayList<String>> result = event.getContentIfNotHandled();
            if (result != null) handleDepartmentResult(result);
        });
    }

    /**
     * False while selfMember is unknown; true for both the Manager and Owner types.
     */
    private boolean isManagerOrOwner() {
        if (selfMember == null) return false;

        return (selfMember.getType() == TeamMemberType.Manager ||
                selfMember.getType() == TeamMemberType.Owner);
    }

    // finds the current user among the members and updates the views that depend on the role
    private void updateMembers(List<TeamMember> members) {
        // A null or empty list leaves every view and the title unchanged.
        if (members == null || members.size() == 0) {
            return;
        }

        for (TeamMember member : members) {
            // Only the first member whose account equals the logged-in account is used, then the
            // loop breaks.
            if (member.getAccount().equals(NimKit.getAccount())) {
                selfMember = member;
                nickNameView.setText(member.getTeamNick() != null ? member.getTeamNick() : "");
                // The settings row is limited to managers and owners.
                findViewById(R.id.item_setting_container).setVisibility(isManagerOrOwner() ? View.VISIBLE : View.GONE);
                View mView = findViewById(R.id.item_barcode_content);
                // Barcode row: managers and owners always see it; other members see it only when
                // the team is loaded, its invite mode is All and isInviteEnabled returns false.
                // Department teams hide it in every case. Example: a normal member of a team with
                // mode All where isInviteEnabled is false sees the row.
                if (isManagerOrOwner()) {
                    mView.setVisibility(View.VISIBLE);
                } else {
                    if (this.team != null && this.team.getTeamInviteMode() == TeamInviteModeEnum.All) {
                        if (TeamNimHelper.isInviteEnabled(this.team)) {
                            mView.setVisibility(View.GONE);
                        } else {
                            mView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mView.setVisibility(View.GONE);
                    }
                }
                if (TeamTypes.isDepartment(team)) {
                    mView.setVisibility(View.GONE);
                }

                showMoreDialog();
                break;
            }
        }

        // The title counts every member in the list; 12 members gives the team_info string
        // followed by "(12", the human string and ")".
        int count = members.size();

        getSupportActionBar().setTitle(getString(R.string.team_info) + "(" + count + AppCache.getString(R.string.human) + ")");
    }

    /**
     * Uses the cached team when present; otherwise it only starts a fetch and leaves the views
     * untouched here.
     */
    private void loadTeam() {
        Team t = TeamDataCache.getInstance().getTeam(teamId);
        if (t != null) {
            updateTeam(t);
        } else {
            TeamDataCache.getInstance().fetchTeam(teamId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0x01 is the owner selector from confirmTransferOwner; the first selected id and
        // name become the new owner, so an empty result list would throw at get(0).
        if (requestCode == 0x01 && resultCode == Activity.RESULT_OK){
            ContactSelectorUtils.getResultIntent();
            newOwnerId = (String) ContactSelectorUtils.getResultIds().get(0);
            newOwnerName = (String) ContactSelectorUtils.getResultNames().get(0);
            confirmTransferToMember();
        } else if (requestCode == 0x02) {
            pendingOwnerChange = false;
        }
    }

    private void loadMembers() {
        // The same cache read that actions 10003 and 10005 trigger in onReceiveRemote.
        List<TeamMember> members = TeamDataCache.getInstance().getTeamMemberListBlocking(teamId);
        updateMembers(members);
    }

    /**
     * Every member gets clear-history and quit; quit sends the owner into the transfer flow
     * instead of leaving directly. selfMember is read without a null check, so this must only run
     * after updateMembers has set it.
     */
    private void showMoreDialog() {
        moreDialog = new CustomAlertDialog(this);
        moreDialog.setTitle("选择更多操作");
        moreDialog.addItem(R.string.team_clear_recode, () -> confirmClearHistory());
        moreDialog.addItem(R.string.team_quit, () -> {
            if (selfMember.getType() == TeamMemberType.Owner) {
                confirmTransferOwner();
            } else {
                confirmQuitTeam();
            }
        });
        // only the owner may dismiss the team
        if (selfMember.getType() != TeamMemberType.Owner) {
            return;
        }
        moreDialog.addItem(R.string.team_dismiss, () -> confirmDismissTeam());
    }

    private void refreshFilesCount() {
        // This reads teamId, so it does not depend on the team having loaded.
        CloudDiskPluginHelper.getRootDir(teamId, fileNum -> filesCountView.setText(String.format(getString(R.string.files_number), String.valueOf(fileNum))));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The file count is fetched only when the cloud disk app status is normal, and it is
        // fetched again on every resume.
        if (AppAideHelper.getAppStatus("yixinwork://local_actions/clouddisk") == AppAideHelper.AppStatus.normal) {
            refreshFilesCount();
        }
    }

    private void handleDepartmentResult(UIResult<ArrayList<String>> result) {
        // On success the returned ids are filtered in place: an id is dropped when no department
        // is cached for it, its state is 2 or its visible flag is 0. The remaining ids become
        // contact items in a department multi-selector for this team, started with request code 0.
        // Failure shows the server's message as a toast.
        if (result instanceof UIResult.Success) {
            UIResult.Success<ArrayList<String>> success = (UIResult.Success<ArrayList<String>>) result;
            ArrayList<String> accounted_ids = success.getData();
            LogHelper.info("-->>", "已包含的部门id=" + JSON.toJSONString(accounted_ids));
            // Removing through the iterator deletes entries during the loop without a
            // ConcurrentModificationException.
            for (Iterator<String> iterator = accounted_ids.iterator(); iterator.hasNext();) {
                String account = iterator.next();
                Department department = DepartmentDataCache.getInstance().getDepartment(account);
                if (department != null && department.getState() != 2 && department.getVisible() != 0) {
                    // valid and visible department, keep it
                } else {
                    iterator.remove();
                }
            }

            ContactSelectorOption option = ContactSelectorFactory.createDepartmentMultiSelector(119,
                    CollectionUtils.mapToList(accounted_ids, TeamInfoActivity::buildContactItem),
                    AppCache.getString(R.string.create_department_team));
            // team is non-null here, because groupViewModel is only created by updateTeam after it
            // has stored the team.
            option.teamId = team.getId();

            ContactSelectorFactory.startSelector(this, option, 0);
        } else if (result instanceof UIResult.Failure) {
            ToastUtils.showToast(((UIResult.Failure) result).getErrorMsg());
        }
    }

    @Nullable
    private static BaseContactItem buildContactItem(String id) {
        Contact contact = ContactsDataCache.getInstance().getContact(id);
        if (contact != null) {
            return new ContactItem(new ContactsContact(contact));
        }
        return null;
    }

}
