/*
 * Sets mute for the whole team and mutes or unmutes single members, shown as a grid of muted
 * members. onCreate builds state from the TeamMember passed as the EXTRA_DATA extra. The grid's
 * add and delete tiles open a contact selector with request codes 116 and 117, and
 * onActivityResult sends the picked accounts to the NIM TeamService. Each per-member call updates
 * muteMembers and the adapter only in its success callback. Whole-team mute state is reread from
 * TeamDataCache when onReceiveRemote gets action 10018 or 10011.
 */
package im.yixin.b.qiye.module.team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.common.util.LayoutSpacing;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.b.qiye.module.team.adapter.MuteMemberAdapter;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import team.model.TeamMemberItem;

import toast.ToastUtils;

import app.log.LogHelper;

/**
 * 设置群禁言和单独禁言成员
 */

public class TeamSilentActivity extends TActionBarActivity implements SwitchButton.OnCheckedChangeListener, View.OnClickListener {

    private MuteMemberAdapter memberAdapter;

    private RecyclerView recyclerView;

    private Team team;

    /**
     * Normal members of the team, reloaded from the cache each time a selector is opened so the
     * choice list reflects current membership.
     */
    private List<TeamMember> members;

    /**
     * Member passed in by the caller; its tid is the key used to look the team up again in
     * refreshTeam.
     */
    private TeamMember selfMember;

    private SwitchButton muteAllSwitch;

    /**
     * Muted members keyed by account, so repeated mutes of one account keep a single entry; seeded
     * in initData and changed by the mute and unmute success callbacks. HashMap iteration order is
     * unspecified, so the grid's initial order is not fixed.
     */
    private HashMap<String, TeamMember> muteMembers = new HashMap<>();

    /**
     * Sends one mute request per picked account, but only for members whose cached type is Normal;
     * other types are logged and skipped. For example, picking one normal member and one manager
     * sends one request. Requests run independently, so some may succeed while others fail, and
     * failures are only logged.
     */
    private void muteTeamMembers(ArrayList<String> items) {

        for (String s : items) {
            TeamMember member = TeamDataCache.getInstance().getTeamMember(team.getId(), s);
            if (member.getType() == TeamMemberType.Normal) {
                String account = s;
                NIMClient.getService(TeamService.class).muteTeamMember(team.getId(), s, true).
                        setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                LogHelper.e("-->>", "禁言成功：" + JSON.toJSONString(member));
                                // State changes only after the server accepts the request, so a
                                // failed mute leaves the map and grid untouched.
                                muteMembers.put(account, member);
                                memberAdapter.addMember(member);

                            }

                            @Override
                            public void onFailed(int code) {
                                LogHelper.e("-->>", "禁言失败 错误码：" + code);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                exception.printStackTrace();
                                LogHelper.e("-->>", "禁言失败 错误:" + exception.getMessage());
                            }
                        });
            } else {
                LogHelper.e("-->>", "跳过的成员=" + JSON.toJSONString(member));
            }
        }
    }

    /**
     * Unlike muting, no member-type check is made here: every picked account gets an unmute
     * request.
     */
    private void unmuteTeamMembers(ArrayList<String> items) {

        for (String account : items) {
            NIMClient.getService(TeamService.class).muteTeamMember(team.getId(), account, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // The member is reread from the cache on success; the adapter removes by
                    // account, so only this object's account matters for the grid.
                    TeamMember teamMember = TeamDataCache.getInstance().getTeamMember(team.getId(), account);
                    LogHelper.e("-->>", "取消禁言成功：" + JSON.toJSONString(teamMember));
                    muteMembers.remove(account);
                    memberAdapter.removeMember(teamMember);
                }

                @Override
                public void onFailed(int code) {
                    LogHelper.e("-->>", "取消禁言失败 错误码：" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    exception.printStackTrace();
                    LogHelper.e("-->>", "取消禁言失败 错误:" + exception.getMessage());
                }
            });
        }
    }

    /**
     * Must run before initViews, since the switch and grid read team and muteMembers. Members
     * already muted in the cache seed the map so the grid opens with the current mute list.
     */
    private void initData() {
        selfMember = (TeamMember) getIntent().getSerializableExtra("EXTRA_DATA");
        team = TeamDataCache.getInstance().getTeam(selfMember.getTid());
        members = TeamDataCache.getInstance().getNormalMembers(team.getId());
        for (TeamMember m : members) {
            if (m.isMute()) {
                muteMembers.put(m.getAccount(), m);
            }
        }
    }

    /**
     * Replaces the default action bar with the layout's toolbar, hides the built-in title and up
     * arrow, and wires the left text menu button to back navigation.
     */
    private void initToolbar() {
        StatusBarUtils.addStatusBarPadding(this, findViewById(R.id.title_wrap));
        StatusBarUtils.setStatusBarLightMode(this, true);
        setDisplayHomeAsUpEnabled(false);

        // init Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // actionbar menu view
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.setup_silent_in_group);
        toolbarTitle.setTextSize(16);
        ActionMenuView menu = (ActionMenuView) toolbar.findViewById(R.id.action_menu_view);
        // The menu is inflated into the toolbar's own ActionMenuView rather than through
        // onCreateOptionsMenu, which is why left_text_btn is looked up from that menu.
        getMenuInflater().inflate(R.menu.contacts_search_menu_left, menu.getMenu());

        // menu buttons
        MenuItem item = menu.getMenu().findItem(R.id.left_text_btn);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.item_title);
        this.muteAllSwitch = findSwitchButton(R.id.item_mute);
        this.recyclerView = findView(R.id.mute_list);

        muteAllSwitch.setOnChangedListener(this);

        tvTitle.setText(AppCache.getString(R.string.team_setting_mute_all));
        // The switch starts from the team's current mute state as reported by TeamNimHelper.
        muteAllSwitch.setChecked(TeamNimHelper.isMuteEnabled(team));
        initMuteList();
    }

    /**
     * The id names an included row; the actual SwitchButton is the item_switch_btn view inside
     * that row.
     */
    private SwitchButton findSwitchButton(int id) {
        View v = findViewById(id);
        return (SwitchButton) v.findViewById(R.id.item_switch_btn);
    }

    /**
     * Grid column count comes from LayoutSpacing.getSmallSpacing(). Tile clicks fetch a fresh
     * normal-member list and open the selector. The add path stops with a toast when that list is
     * empty, while the delete path opens the selector regardless.
     */
    private void initMuteList() {
        memberAdapter = new MuteMemberAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, LayoutSpacing.getSmallSpacing()));
        recyclerView.setAdapter(memberAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        List<TeamMember> data = new ArrayList<>();
        data.addAll(muteMembers.values());
        List<TeamMemberItem> list = TeamMemberItem.fromMembers(data);
        memberAdapter.setNewData(list);
        memberAdapter.setOnItemOperateListener(new MuteMemberAdapter.OnItemOperateListener() {
            @Override
            public void onItemOperate(TeamMemberItem item) {
                if (item.getType() == TeamMemberItem.ItemType.ADD) {
                    members = TeamDataCache.getInstance().getNormalMembers(team.getId());
                    if (members.size() == 0) {
                        ToastUtils.showToast(R.string.get_group_member_list_fail);
                        return;
                    }
                    // Request code 116 is matched in onActivityResult to route the picked accounts
                    // to muteTeamMembers.
                    ContactSelectorFactory.startSelector(getContext(), SelectorFactory.createSilenceOption(team.getId(), members), 116);
                } else if (item.getType() == TeamMemberItem.ItemType.DEL) {
                    members = TeamDataCache.getInstance().getNormalMembers(team.getId());
                    // Request code 117 routes the selector result to unmuteTeamMembers.
                    ContactSelectorFactory.startSelector(getContext(), SelectorFactory.createCancelSilenceOption(team.getId(), members), 117);
                }
            }
        });
    }

    /**
     * No callback is attached; the switch is resynced only through refreshTeam when a team update
     * arrives in onReceiveRemote.
     */
    private void muteAllMembers(boolean mute) {
        NIMClient.getService(TeamService.class).muteAllTeamMember(team.getId(), mute);
    }

    private void refreshTeam() {
        this.team = TeamDataCache.getInstance().getTeam(selfMember.getTid());
        muteAllSwitch.setChecked(TeamNimHelper.isMuteEnabled(team));
    }

    @Override
    public void OnChanged(View v, boolean checkState) {
        // Only the whole-team switch is handled; its new checked state is sent directly as the
        // mute flag.
        if (v == muteAllSwitch) {
            muteAllMembers(checkState);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked accounts are read from ContactSelectionCache's stored result intent, not from
        // data; the nicknames for code 116 are only logged.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 116 && resultCode == RESULT_OK) {
            ArrayList<String> accounts = ContactSelectionCache.getResultIntent().getStringArrayListExtra("RESULT_DATA_ID");
            ArrayList<String> nicknames = ContactSelectionCache.getResultIntent().getStringArrayListExtra("RESULT_DATA_NAME");
            LogHelper.e("-->>", JSON.toJSONString(accounts) + "," + JSON.toJSONString(nicknames));
            muteTeamMembers(accounts);
        } else if (requestCode == 117 && resultCode == RESULT_OK) {
            ArrayList<String> accounts = ContactSelectionCache.getResultIntent().getStringArrayListExtra("RESULT_DATA_ID");
            unmuteTeamMembers(accounts);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature request comes before super.onCreate and setContentView, since Android
        // requires it before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_silent);
        // Order matters: initData supplies team and muteMembers, initViews creates the switch and
        // adapter, then initToolbar sets up the title bar.
        initData();
        initViews();
        initToolbar();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Actions 10018 and 10011 both reload the team and resync the switch; action 10004 carries
        // a list of removed members.
        if (remote.getAction() == 10018) {
            refreshTeam();
        }

        if (remote.getAction() == 10004) {
            ArrayList<TeamMember> removeMembers = (ArrayList<TeamMember>) remote.getBody();
            // memberAdapter stays null until initMuteList runs, hence the check; only the grid is
            // updated here, and muteMembers keeps those entries.
            if (removeMembers != null && memberAdapter != null) {
                for (TeamMember member : removeMembers) {
                    memberAdapter.removeMember(member);
                }
            }
        } else if (remote.getAction() == 10011) {
            refreshTeam();
        }
    }
}
