/*
 * Lists a team's managers and lets the user remove one or open a selector to add more. The team id
 * arrives as the "EXTRA_ID" intent extra. loadAdmins filters the cached normal members down to
 * Manager type, sorts them by display name and refreshes the adapter, which shares the same admins
 * list. Tapping a row asks for confirmation and then passes that one account to
 * TeamNimHelper.removeManagers2. A remote event with what 10000 and action 10003 reloads the list,
 * and the action bar button opens the admin selector with request code 100.
 */
package im.yixin.b.qiye.module.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dialog.DialogHelper;
import search.ComparatorUtils;
import im.yixin.b.qiye.module.team.adapter.TeamMemberViewHolder;
import app.ui.toast.ActionBarHelper;

public class TeamAdminListActivity extends TActionBarActivity implements ViewHolderProvider, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;

    private BaseListAdapter<TeamMember> adapter;

    private TextView actionButton;

    private String teamId;

    /**
     * Backing list handed to the adapter; loadAdmins clears and refills this same instance so the
     * adapter sees changes after notifyDataSetChanged, which means it must be mutated rather than
     * reassigned.
     */
    private List<TeamMember> admins = new ArrayList<TeamMember>();

    /**
     * Row last tapped; the dialog's OK callback reads it later, so onItemClick sets it before
     * confirmRemoveAdmin runs.
     */
    private TeamMember selectedAdmin;

    private void initAdapter() {
        // Passing this activity as the ViewHolderProvider makes every row use the holder class
        // from viewHolderAtPosition.
        adapter = new BaseListAdapter<TeamMember>(this, admins, this);
    }

    private void initData() {
        teamId = getIntent().getStringExtra("EXTRA_ID");
    }

    private void initViews() {
        listView = (ListView) findView(R.id.lv_team_admin);
        // The empty view appears whenever admins has no entries, for example a team with no
        // managers.
        listView.setEmptyView(findView(R.id.empty_view));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        actionButton = (TextView) ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button);
        actionButton.setText(AppCache.getString(R.string.create_normal_team));
        actionButton.setOnClickListener(this);
    }


    private void loadAdmins() {
        List<TeamMember> tmemlist = TeamDataCache.getInstance().getNormalMembers(teamId);
        // When the cache returns null, the current list and adapter are left exactly as they were.
        if (tmemlist != null) {
            admins.clear();
            for (TeamMember m : tmemlist) {
                // Only Manager entries are kept; Owner and ordinary members are dropped.
                if (m.getType() == TeamMemberType.Manager) {
                    admins.add(m);
                }
            }
            Collections.sort(admins, new Comparator<TeamMember>() {
                @Override
                public int compare(TeamMember lhs, TeamMember rhs) {
                    // Ordering uses the name from getNameOrSelf for each account, so the sort
                    // follows displayed names rather than account ids.
                    return ComparatorUtils.compare(TeamDataCache.getInstance().getNameOrSelf(teamId, lhs.getAccount()),
                            TeamDataCache.getInstance().getNameOrSelf(teamId, rhs.getAccount()));
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, TeamAdminListActivity.class);
        intent.putExtra("EXTRA_ID", tid);
        context.startActivity(intent);
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onClick(View view) {
        // The selector receives the current admins list along with the team id and is started with
        // request code 100.
        ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createAdminSelector(teamId, admins), 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_admin_list);
        setTitle(R.string.team_setting_admin);

        // The adapter must exist before initViews attaches it, and teamId must be read before
        // loadAdmins queries the cache with it.
        initAdapter();
        initViews();
        initData();
        loadAdmins();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes admins directly, which matches the adapter built on that same list.
        TeamMember member = admins.get(position);
        selectedAdmin = member;
        confirmRemoveAdmin();
    }

    @Override
    public void onReceiveRemote(Remote r) {
        if (r.getWhat() == 10000 && r.getAction() == 10003) {
            loadAdmins();
        }
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        return TeamMemberViewHolder.class;
    }

    private void confirmRemoveAdmin() {
        DialogHelper.createConfirmDialog(TeamAdminListActivity.this,
                        "",
                        AppCache.getString(R.string.auto_gen_stringid793),
                        true,
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void doCancelAction() {

                            }

                            @Override
                            public void doOkAction() {
                                // The removal call takes a list; here it holds only the tapped
                                // admin's account.
                                List<String> mangers = new ArrayList<String>();
                                mangers.add(selectedAdmin.getAccount());
                                TeamNimHelper.removeManagers2(TeamAdminListActivity.this, teamId, mangers);
                            }
                        }).show();
    }
}
