/*
 * Shows a team's members in a grid of at most COLUMN_COUNT cells on the team info screen. Members
 * come from TeamDataCache. loadMembers draws only once the cache holds the team's full member
 * count, and otherwise asks for a fetch. updateMembers sorts the members, works out whether the
 * current user may invite, and rebuilds the items that the FriendInfo adapter renders. Remote
 * events and two UserViewModel LiveData observers trigger reloads or redraws. Adapter callbacks
 * open the full member list, an invitation selector or a profile card.
 */
package im.yixin.b.qiye.module.team.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import app.log.LogHelper;
import app.model.EnterpriseUser;
import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.LayoutSpacing;
import im.yixin.b.qiye.common.viewmodel.Params;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.viewmodel.ShareMsgViewMode;
import im.yixin.b.qiye.module.team.activity.TeamMemberListActivity;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import im.yixin.b.qiye.module.team.adapter.FriendInfo;
import im.yixin.b.qiye.module.team.adapter.MemberGridHolder;

/**
 * 群资料中群成员显示界面
 */
public class TeamInfoMemberFragment extends TFragment implements ViewHolderProvider, FriendInfo.MoreClickListener, MemberGridHolder.ItemProvider, FriendInfo.MemberClickListener {
    /**
     * The grid shows this many cells in two rows. For example, a value of 10 gives 5 columns of 2
     * rows.
     */
    private final static int COLUMN_COUNT = LayoutSpacing.getDoubleSpacing();//成员区最多显示的格数

    private String teamId;//群ID
    private GridView gridView;
    private FriendInfo adapter;
    private List<FriendInfo.Item> items;
    /**
     * This flag is recomputed from false on every updateMembers call.
     */
    private boolean isOwnerOrManager = false;//群拥有者|管理员 标识
    /**
     * Set when the current account appears in the loaded members and passed on to the member list
     * activity; otherwise it keeps its last value, null at first.
     */
    private TeamMember selfMember;//当前会话成员


    private Observer<UIResult<Params>> userObserver = new Observer<UIResult<Params>>() {
        @Override
        public void onChanged(UIResult<Params> result) {
            if (gridView == null && adapter != null) {
                return;
            }

            if (result instanceof UIResult.Success) {
                Params param = ((UIResult.Success<Params>) result).getData();
                if(items != null && items.size() > 0) {
                    // The loop stops before the last index because updateMembers always puts the
                    // ALL cell there. Only the first cell whose account equals the changed user's
                    // id is redrawn, by calling getView with that cell's existing child view.
                    for(int i=0; i<items.size()-1; i++) {
                        FriendInfo.Item item = items.get(i);
                        if (!TextUtils.isEmpty(item.getAccount()) && TextUtils.equals(param.getId(), item.getAccount())) {
                            View view = gridView.getChildAt(i);
                            adapter.getView(i, view, gridView);
                            LogHelper.info("-->>TeamInfoMemberFragment", "刷新会话信息item=" + i + ",数据=" + JSON.toJSONString(item));
                            break;
                        }
                    }
                }

            }
        }
    };

    /**
     * Any successful count update redraws the whole grid.
     */
    private Observer<UIResult<Integer>> countObserver = new Observer<UIResult<Integer>>() {
        @Override
        public void onChanged(UIResult<Integer> result) {
            if (result instanceof UIResult.Success) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 初始化成员区adapter
     */
    private void initAdapter() {
        // Halving the cell count fixes the grid at two rows.
        int columCount = COLUMN_COUNT / 2;
        gridView.setNumColumns(columCount);
        items = new ArrayList<>();

        adapter = new FriendInfo(getActivity(), items, this, this, this);
        adapter.setCallback(this);
        gridView.setAdapter(adapter);
    }

    /**
     * 加载群成员
     */
    private void loadMembers() {
        // Any exception from the cache is logged and leaves the grid as it was.
        try {
            // Drawing happens only when the cache holds at least the team's member count. With
            // fewer, for example 30 cached out of 50, a full fetch is requested and the grid is
            // left unchanged for a later reload.
            List<TeamMember> memberList = TeamDataCache.getInstance().getNormalMembers(teamId);
            if (memberList.size() < TeamDataCache.getInstance().getTeam(teamId).getMemberCount()) {
                TeamDataCache.getInstance().fetchMemberList(teamId);
            } else {
                updateMembers(memberList);
            }
        } catch (Exception e) {
            LogHelper.info("-->>TeamInfoMemberFragment", "加载群成员失败,teamId=" + teamId + ",error=" + e);
        }
    }

    /**
     * 更新群成员显示
     *
     * @param data 群成员数据
     */
    private void updateMembers(List<TeamMember> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        // Owners sort ahead of everyone else, and the remaining members are ordered by ascending
        // type value, so the owner cell comes first after the optional ADD cell.
        Collections.sort(data, new Comparator<TeamMember>() {
            @Override
            public int compare(TeamMember o1, TeamMember o2) {
                if (o1.getType() == (TeamMemberType.Owner))
                    return -1;
                else if (o2.getType() == (TeamMemberType.Owner)) {
                    return 1;
                } else
                    return (o1.getType().getValue() - o2.getType().getValue());
            }
        });

        // Kept for openSelector, which passes these accounts to the selector as existing members.
        members = data;
        //标识当前用户是否管理
        isOwnerOrManager = false;


        // Only the current account's entry matters. The first match sets selfMember and, for an
        // owner or manager, the flag, then the loop stops.
        for (TeamMember teamMember: data) {
            if(!teamMember.getAccount().equals(NimKit.getAccount())) {
                continue;
            }
            selfMember = teamMember;
            if (teamMember.getType() == TeamMemberType.Owner || teamMember.getType() == TeamMemberType.Manager) {
                isOwnerOrManager = true;
            }
            break;
        }


        //邀请权限是否开放 true：所有人可拉人、false：群主和管理员可拉人
        boolean isInvite = TeamDataCache.getInstance().getTeam(teamId).getTeamInviteMode() == TeamInviteModeEnum.All ? true : false;

        // The list is rebuilt from empty each time: an optional ADD cell, then up to memberCount
        // members in sorted order, then the ALL cell last.
        items.clear();
        //邀请权限已开放 或者 当前用户是群主|管理员
        int memberCount;
        // The ADD cell takes one slot, so with COLUMN_COUNT 10 an inviting user gets ADD, 8
        // members and ALL, which is 10 cells. Anyone else gets 9 members and ALL, also 10, so the
        // grid never exceeds COLUMN_COUNT cells.
        if (isInvite || isOwnerOrManager) {
            memberCount = COLUMN_COUNT - 2;
            items.add(new FriendInfo.Item(FriendInfo.ItemType.ADD, null, null, null));
        } else {
            memberCount = COLUMN_COUNT - 1;
        }

        int i = 0;
        for (TeamMember member: data) {
            if (i < memberCount) {
                items.add(new FriendInfo.Item(FriendInfo.ItemType.NORMAL, teamId, member.getAccount(), null));

                ++i;
            } else {
                break;
            }
        }

        // ALL is appended on every rebuild, which is why the userObserver loop can skip the last
        // index.
        items.add(new FriendInfo.Item(FriendInfo.ItemType.ALL, teamId, null, null));
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onMoreClick() {
        // selfMember is null if the current account was never found in a loaded list.
        TeamMemberListActivity.start(getContext(), teamId, selfMember);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view and arguments are looked up here, after onCreateView has inflated the layout.
        // EXTRA_ID must hold the team id, or the cache lookups below get null.
        gridView = (GridView) getView().findViewById(R.id.team_member_gridview);
        teamId = getArguments().getString("EXTRA_ID");

        // The adapter must exist before loadMembers, because updateMembers writes into items and
        // notifies the adapter.
        initAdapter();
        loadMembers();
        // observeForever ignores this fragment's lifecycle. onDestroy must remove both observers,
        // or they keep firing and keep the fragment reachable.
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().observeForever(userObserver);
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getCount().observeForever(countObserver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.team_info_member_layout, container, false);
    }

    @Override
    public boolean enabled(int position) {
        return false;
    }

    @Override
    public void onDestroy() {
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().removeObserver(userObserver);
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getCount().removeObserver(countObserver);
        super.onDestroy();
    }

    private List<TeamMember> members;

    @Override
    public void onReceiveRemote(Remote remote) {
        // Remotes with what 10000 and one of the listed actions reload through loadMembers with
        // its member-count check. Any other what reloads only on action 7017.
        if (remote.getWhat() == 10000) {
            switch (remote.getAction()) {
                case 2081:
                case 10014:
                case 10003:
                case 10004:
                    loadMembers();
                    break;
                case 10005:
                    // Action 10005 redraws straight from the cache, skipping the member-count
                    // check and fetch that loadMembers does.
                    List<TeamMember> memberList = TeamDataCache.getInstance().getNormalMembers(teamId);
                    updateMembers(memberList);
                    break;
            }

        } else {
            if (remote.getAction() == 7017) {
                loadMembers();
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        // Every cell uses MemberGridHolder, which matches the single view type reported above.
        return MemberGridHolder.class;
    }

    @Override
    public void openSelector() {
        // Collects the accounts from the last list passed to updateMembers, so the invitation
        // selector receives them as existing members. Before any update, the list is empty.
        List<String> existingMembers = new ArrayList<>();
        if (members != null) {
            for (TeamMember member: members) {
                existingMembers.add(member.getAccount());
            }
        }

        // ShareMsgViewMode is cleared before the selector starts, and the selector is launched
        // with request code 0.
        UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class).clear();
        ContactSelectorFactory.startSelector(getActivity(), ContactSelectorFactory.createInvitationSelector(teamId, existingMembers), 0);
    }

    @Override
    public int getContainerId() {
        return R.id.team_info_member_container;
    }

    @Override
    public void onProfileClick(String account) {
        checkAndGotoProfileCard(account);
    }

    private void checkAndGotoProfileCard(String account) {
        // Nothing opens for an account that is missing from the contacts cache.
        Contact contact = ContactsDataCache.getInstance().getContactByUid(account);
        if (contact != null) {
            ContactWrap contactWrap = ContactWrap.createContactWrap(contact);
            // A contact outside the company and outside the shared address list gets a profile
            // built from its cached name and nickname. Everyone else is opened by account alone.
            if (!contact.isSameCompany() && !contactWrap.isSameAddressListOtherCompany()) {
                EnterpriseUser user = new EnterpriseUser();
                user.setFriendId(account);
                user.setName(contact.getName());
                user.setNickname(contact.getNick());
                ProfileCardActivity.start(getActivity(), user);
            } else {
                ProfileCardActivity.start(getActivity(), account);
            }
        }

    }
}
