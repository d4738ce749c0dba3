/*
 * Lists the user's team groups in a RecyclerView whose rows come straight from
 * TeamGroupViewModel's LiveData. The observer only calls notifyDataSetChanged, and the adapter
 * reads the current list on each call, so the view model must hold a non-null list before the
 * first layout. Broadcasts received in onReceiveRemote call refreshEmptyState, which asks the view
 * model to reload and toggles the empty tip from the cached advanced teams. When
 * AppCache.isNimForbiden is false, one actions row comes before the data rows.
 */
package im.yixin.b.qiye.module.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.PluginCenter;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.team.fragment.TeamAddGroupFragment;
import im.yixin.b.qiye.module.team.fragment.TeamGroupActionFragment;
import im.yixin.b.qiye.module.team.viewholder.TeamGroupActionsViewHolder;
import im.yixin.b.qiye.module.team.viewholder.TeamGroupDataViewHolder;
import im.yixin.b.qiye.module.team.viewholder.TeamGroupSearchViewHolder;
import im.yixin.b.qiye.module.team.viewmodel.TeamGroupViewModel;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.contact.R;

import app.watermark.WatermarkUtil;
import app.ui.toast.ToastUtil;
import team.model.TeamGroup;

import java.util.List;

/**
 * 群聊列表 - group
 */
public class TeamListGroupActivity extends TActionBarActivity {
    private TeamGroupViewModel groupViewModel;
    private RecyclerView recyclerView;
    private View emptyTipsView;

    private GroupAdapter groupAdapter;

    /**
     * ***************************************** life cycle *******************************************
     */

    private void initData() {
        // The view model is scoped to this activity, and the observer is tied to its lifecycle, so
        // it stops receiving updates once the activity is destroyed.
        groupViewModel = new ViewModelProvider(this).get(TeamGroupViewModel.class);
        groupViewModel.getTeamItems().observe(this,this::onTeamsChanged);

        // Runs after the observer is attached, so a list posted by the refresh reaches the
        // adapter, and after initView, because it writes emptyTipsView.
        refreshEmptyState();
    }

    private void initView() {
        installToolbar();
        setTitle(R.string.team_title);
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white);
        StatusBarUtils.setStatusBarLightMode(this, true);

        // recycle view
        recyclerView = (RecyclerView) findViewById(R.id.main_list);
        WatermarkUtil.applyWatermark(recyclerView, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is created once and reused if the view is set up again.
        if (groupAdapter == null) {
            groupAdapter = new GroupAdapter();

        }
        recyclerView.setAdapter(groupAdapter);

        emptyTipsView = (View) findViewById(R.id.empty_tips);
    }

    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TeamListGroupActivity.class);
        context.startActivity(intent);
    }

    /**
     * ************************************ 监听 *******************************************
     */

    private void onTeamsChanged(List<TeamGroup> teams) {
        // The list argument is ignored; the adapter reads the view model's current value itself.
        if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
    }

    private void refreshEmptyState() {
        if (groupViewModel != null) groupViewModel.refreshTeamGroup();


        // Emptiness is judged from the cache of advanced teams, not from the group list; INVISIBLE
        // hides the tip but keeps its layout space.
        List<Team> teams = TeamDataCache.getInstance().getMyAdvancedTeams();
        if (teams != null && teams.size() > 0) {
            emptyTipsView.setVisibility(View.INVISIBLE);
        } else {
            emptyTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on unchanged to the conversation plugin when one is registered.
        if (PluginCenter.getConversationPlugin() != null) {
            PluginCenter.getConversationPlugin().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list_with_group);

        // initView must run before initData, because refreshEmptyState writes emptyTipsView and
        // the observer notifies groupAdapter.
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(im.yixin.qiye.R.menu.contacts_search_menu2, menu);

        MenuItem item = menu.findItem(im.yixin.qiye.R.id.action_search);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSearchActivity.startForTeams(TeamListGroupActivity.this);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        // Action 2209 is ignored; 2207, 2210, 2211, 10011, 10002 and 10012 only refresh, and 2213
        // also shows the move-success toast.
        if (remote.getAction() != 2209) {
            if (remote.getAction() == 2207) {
                refreshEmptyState();
            } else if (remote.getAction() == 2213) {
                refreshEmptyState();
                ToastUtil.showToast(this, R.string.move_team_group_success);
            } else if (remote.getAction() == 2210) {
                refreshEmptyState();
            } else if (remote.getAction() == 2211) {
                refreshEmptyState();
            } else if (remote.getAction() == 10011 || remote.getAction() == 10002 || remote.getAction() == 10012) {
                refreshEmptyState();
            }
        }

    }

    private final class GroupAdapter extends RecyclerView.Adapter {
        /**
         * Number of rows before the data rows: 0 when AppCache.isNimForbiden() is true, else 1 for
         * the actions row; read once when the adapter is built.
         */
        private int showAdapter = AppCache.isNimForbiden() ? 0 : 1;

        private TeamGroup getGroupItem(int posotion) {
            if (posotion >= 0 && posotion <= groupViewModel.getTeamItems().getValue().size() + showAdapter)
                return groupViewModel.getTeamItems().getValue().get(posotion);
            return null;
        }

        @Override
        public int getItemCount() {
            // Example: 5 groups with showAdapter 1 gives 6 rows, the first being the actions row.
            return groupViewModel.getTeamItems().getValue().size() + showAdapter;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 is the actions row at position 0 when showAdapter is 1; every other row is a
            // type 3 data row.
            if (showAdapter == 0) {
                return 3;
            }else {
                if (position == 0) {
                    return 2;
                }else {
                    return 3;
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            // Only data rows are bound; the actions row holds no per-position data. With
            // showAdapter 1, position 3 binds data index 2 and passes the items at indexes 1 and
            // 2.
            if (itemViewType == 3) {
                TeamGroupDataViewHolder viewHolder = (TeamGroupDataViewHolder) holder;
                viewHolder.bind(position - showAdapter, getGroupItem(position - showAdapter - showAdapter),
                        getGroupItem(position - showAdapter));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Builds the holder for the given view type; any other type yields null.
            switch (viewType) {
                case 1:
                    holder = TeamGroupSearchViewHolder.create(TeamListGroupActivity.this, parent);
                    break;
                case 2:
                    holder = TeamGroupActionsViewHolder.create(TeamListGroupActivity.this, parent);
                    break;
                case 3:
                    holder = TeamGroupDataViewHolder.create(TeamListGroupActivity.this, parent);
                    break;
                default:
                    holder = null;
            }
            return holder;
        }
    }

    /**
     * Shows the action sheet for one group row, tagged so the fragment manager can find it again.
     */
    public void showGroupAction(TeamGroup item){
        TeamGroupActionFragment.newInstance(item).show(getSupportFragmentManager(), "TeamGroupActionFragment");
    }

    /** The sheet that moves the row's team into another group (TeamAddGroupFragment reads both arguments). */
    public void showMoveTeam(TeamGroup item){
        TeamAddGroupFragment sheet = new TeamAddGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("argument_group_model", item);
        args.putSerializable("argument_team", item.team);
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), "TeamAddGroupFragment");
    }

}
