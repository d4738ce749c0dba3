/*
 * Bottom sheet that lists team groups from the activity-scoped TeamGroupViewModel and moves a team
 * into the group the user taps. The team and a group model arrive as serializable arguments.
 * onViewCreated binds a remote listener, builds the list, observes the view model's category items
 * and asks it to fetch groups for the group's id. The adapter reads its items straight from the
 * LiveData's current value, so the observer only has to notify it. A tap calls moveTeam, and the
 * sheet dismisses itself when a remote with action 2213 carries a successful TeamGroupMoveTrans.
 */
package im.yixin.b.qiye.module.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.team.model.Team;

import remote.RemoteListener;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.BottomSheetDialogBaseFragment;
import im.yixin.b.qiye.module.team.viewmodel.TeamGroupViewModel;
import im.yixin.b.qiye.network.http.res.TeamGroupFetchList;
import im.yixin.b.qiye.network.http.trans.TeamGroupMoveTrans;
import im.yixin.qiye.R;
import team.model.TeamGroup;

import java.util.List;

public class TeamAddGroupFragment extends BottomSheetDialogBaseFragment implements ViewModelProvider.Factory {

    // data
    private TextView title;
    private RecyclerView list;
    private TeamGroup groupModel;
    private Team team;
    private GroupAdapter adapter;

    private TeamGroupViewModel viewModel;

    private RemoteListener receiver;

    /**
     * The argument is ignored. The adapter re-reads the view model on every call, so notifying it
     * is enough to redraw with the new list.
     */
    private void refreshList(List<TeamGroupFetchList.TeamGroupFetchListItem> data) {
        if (list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Only a successful move closes the sheet; failures and other actions leave it open. The body
     * is cast to TeamGroupMoveTrans without a check, so action 2213 must carry that type.
     */
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }
        if(remote.getAction() == 2213) {
            if(((TeamGroupMoveTrans) remote.getBody()).isSuccess()) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_team_group_add, container, false);
    }

    @Override
    public void onDetach() {
        // Balances the bind(true) in onViewCreated, so the detached fragment stops receiving
        // remotes.
        receiver.bind(false);
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is bound before the argument check, so it is also bound when the sheet
        // dismisses itself for a missing team; onDetach unbinds it in both cases.
        receiver = new RemoteListener() {
            @Override
            public void onReceive(Remote remote) {
                onReceiveRemote(remote);
            }
        };
        receiver.bind(true);
        groupModel = (TeamGroup) getArguments().getSerializable("argument_group_model");
        team = (Team) getArguments().getSerializable("argument_team");
        // Without a team there is nothing to move, so the sheet closes before any view set-up.
        if(team == null) {
            dismissAllowingStateLoss();
            return;
        }

        // init must run first because it looks up the list view used by the next lines and builds
        // the title from the team name.
        init();
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // An adapter from an earlier view of this fragment is reused rather than replaced.
        if(adapter == null) {
            adapter = new GroupAdapter();
        }
        list.setAdapter(adapter);
        // Scoping to the activity shares one TeamGroupViewModel instance with every fragment of
        // that activity that asks for the same class.
        viewModel = new ViewModelProvider(getActivity()).get(TeamGroupViewModel.class);
        // Observed with the fragment as owner, so updates stop once the fragment is destroyed.
        viewModel.getCategoryItems().observe(this, this::refreshList);
        // The groupId of the group model from the arguments selects which groups are fetched.
        viewModel.fetchTeamGroupFor(groupModel.groupId);
    }

    private void init() {
        title = getView().findViewById(R.id.move_group_title);
        list = getView().findViewById(R.id.move_group_list);
        getView().findViewById(R.id.move_group_close).setOnClickListener(view -> {
            dismissAllowingStateLoss();
        });
        title.setText(getString(R.string.team_group_move_title, team.getName()));

    }


    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return null;
    }

    private final class GroupAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Reads the LiveData's current value on every call instead of keeping a copy, so the count
         * and the rows always match the latest fetch.
         */
        private List<TeamGroupFetchList.TeamGroupFetchListItem> getItems() {
            return viewModel.getCategoryItems().getValue();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_teamgroup_move_dialog_item, viewGroup, false);
            return new ItemViewHolder(v) ;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder formHolder, int position) {
            // The click listener is set again on every bind. It reads the list at click time,
            // picks the group at the position bound here, and asks the view model to move this
            // team into that group.
            formHolder.itemView.setOnClickListener(view -> {
                List<TeamGroupFetchList.TeamGroupFetchListItem> items = viewModel.getCategoryItems().getValue();
                viewModel.moveTeam(team.getId(), items.get(position).getId());
            });
            formHolder.textView.setText(getItems().get(position).getCategoryName());
        }

        @Override
        public int getItemCount() {
            return getItems().size();
        }
    }

    private final class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView textView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            textView = itemView.findViewById(R.id.item_text);
        }
    }
}
