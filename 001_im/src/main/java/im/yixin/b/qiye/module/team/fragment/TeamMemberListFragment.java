/*
 * Shows the members of one team in a list, with an alphabetical letter index, a search box that
 * filters the list, and an action sheet when a member is tapped. The id of the team and a
 * TeamMember come from the activity's intent, and the TeamMember's type decides which actions the
 * sheet offers. MemberDataProvider feeds ContactDataAdapter, and TeamGroupStrategy sorts managers
 * into their own section ahead of the letter sections. A tap rebuilds the shared menuItems list,
 * and onClick runs the action for the chosen entry. Remote events either reload the list or finish
 * a server check for adding an admin. Two forever-observers on UserViewModel refresh single rows
 * or repaint the list, and they are removed in onDestroy.
 */
package im.yixin.b.qiye.module.team.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.Observer;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.common.viewmodel.Params;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexController;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexView;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.qiye.module.team.provider.TeamMemberProvider;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.trans.CheckAddAdminsTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.dialog.ListAlertDialog;
import app.dialog.ListItemHolder;
import app.limit.SeniorLimitCache;
import app.model.EnterpriseUser;
import app.ui.toast.ScreenUtil;
import search.SearchQuery;
import im.yixin.b.qiye.module.contact.viewholder.ContactViewHolder;
import team.model.TeamMemberContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员界面
 */
public class TeamMemberListFragment extends TFragment implements AdapterView.OnItemClickListener,
        ViewHolderProvider, DialogInterface.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Read from the intent extra "EXTRA_ID"; the data provider and every add, remove or delete
     * call on the team use it.
     */
    private String teamId;
    private LetterIndexController letterIndex;
    /**
     * Read from the intent extra "EXTRA_DATA"; its type picks the owner, manager or normal menu,
     * and isOwner on it decides what the admin entry does.
     */
    private TeamMember teamMember;
    private ListView listView;
    /**
     * Holds the list from the provider's most recent run; each load or query overwrites it.
     */
    private List<BaseContactItem> contactItems;

    private ContactDataAdapter contactAdapter;
    private View emptyView;
    private ListAlertDialog actionSheet;
    private BaseAdapter menuAdapter;
    /**
     * Set on every non-label tap; onClick, confirmDelete and the 2020 remote result all act on
     * whichever member was tapped last.
     */
    private TeamMemberContact selectedMember;
    private SearchView searchView;
    /**
     * Reset on each tap and set only when the tapped contact's guid is in SeniorLimitCache.
     */
    private boolean isFriend;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initListView();
        setHasOptionsMenu(true);
        readArgsAndObserve();
        initAdapter();
        initLetterIndex();
        initActionSheet();

        reloadData();
    }

    /**
     * A live search text survives a refresh: when the adapter holds a query it runs that query
     * again instead of loading the full list.
     */
    private void reloadData() {
        if (contactAdapter.getQuery() == null) {
            contactAdapter.load(true);
        } else {
            contactAdapter.query(contactAdapter.getQuery());
        }
    }

    private void initAdapter() {
        // The 3 goes to DataProvider unchanged as its type list; the provider's own teamId copy is
        // fixed here, so a later change to the fragment's teamId would not reach it.
        MemberDataProvider provider = new MemberDataProvider(teamId, 3);
        contactAdapter = new ContactDataAdapter(getActivity(), new TeamGroupStrategy(), provider) {
            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all, int count) {
                super.onPostLoad(empty, queryText, all, count);
                // The empty view appears only when a non-empty search finds nothing; an empty full
                // list keeps it hidden.
                emptyView.setVisibility(empty && !TextUtils.isEmpty(queryText) ? View.VISIBLE : View.GONE);
            }
        };
        // Label rows and both member item types are registered; manager and normal members share
        // ContactViewHolder and differ only in the section TeamGroupStrategy gives them.
        contactAdapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        contactAdapter.addViewHolder(ItemTypes.TEAM_MEMBERS.TEAM_MEMBER_MANAGER, ContactViewHolder.class);
        contactAdapter.addViewHolder(ItemTypes.TEAM_MEMBERS.TEAM_MEMBER_NORMAL, ContactViewHolder.class);

        listView.setAdapter(contactAdapter);
    }

    private void readArgsAndObserve() {
        teamId = getActivity().getIntent().getStringExtra("EXTRA_ID");
        teamMember = (TeamMember) getActivity().getIntent().getSerializableExtra("EXTRA_DATA");
        // observeForever is not tied to this fragment's lifecycle, so onDestroy must remove both
        // observers or they would keep firing into a dead fragment.
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().observeForever(userObserver);
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getCount().observeForever(dataObserver);
    }

    private void initLetterIndex() {
        LetterIndexView livIndex = (LetterIndexView) getView().findViewById(R.id.liv_index);
        livIndex.setTextColor(getResources().getColor(R.color.contacts_letters_color));
        ImageView imgLetterHit = (ImageView) getView().findViewById(R.id.img_hit_letter);
        TextView txtLetterHit = (TextView) getView().findViewById(R.id.tv_hit_letter);

        // The adapter builds the index controller from the list and the hint views, and
        // refreshLetters fills the side bar from the current sections.
        letterIndex = contactAdapter.createLivIndex(listView, livIndex, txtLetterHit, imgLetterHit);
        letterIndex.refreshLetters();
    }

    private void initActionSheet() {
        // Built only once; menuAdapter reads the same menuItems list that the build*Menu methods
        // refill, so a rebuilt menu shows after notifyDataSetChanged.
        if (actionSheet == null) {
            menuAdapter = new BaseListAdapter<Pair<String, Integer>>(getActivity(), menuItems, this);
            actionSheet = new ListAlertDialog(getActivity(), 0x4);
            actionSheet.setCustomAdapter(menuAdapter, this);
        }
    }

    private void initListView() {
        listView = (ListView) getView().findViewById(R.id.lv_team_member);
        listView.setOnItemClickListener(this);
        // Any change of scroll state, including the start of a drag, hides the soft keyboard so it
        // does not cover the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        emptyView = findView(R.id.empty_view);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_member_list, container, false);
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public void onDestroy() {
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().removeObserver(userObserver);
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getCount().removeObserver(dataObserver);
        super.onDestroy();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Pair<String, Integer> item = menuItems.get(which);
        switch (item.second) {
            case menuSee:
                // 查看资料
                String contactId = selectedMember.getContactId();
                Contact contact = ContactsDataCache.getInstance().getContactByUid(contactId);
                ContactWrap contactWrap = ContactWrap.createContactWrap(contact);
                // Contacts from the same company, or from the same address list in another
                // company, open by contact id. Anyone else opens from a cached friend record, or
                // from a minimal EnterpriseUser filled from the contact when one exists.
                if (contactWrap.isSameCompany() || contactWrap.isSameAddressListOtherCompany()) {
                    ProfileCardActivity.start(getActivity(), contactId);
                } else {
                    EnterpriseUser user = FriendsCache.INSTANCE.getFriend(contactId);
                    if (user == null) {
                        user = new EnterpriseUser();
                        user.setFriendId(contactId);
                        if (contact != null) {
                            user.setName(contact.getName());
                            user.setNickname(contact.getNick());
                        }
                    }
                    ProfileCardActivity.start(getActivity(), user);
                }
                break;
            case menuAdmin:
                // 管理员设置
                if (isOwner(teamMember)) {
                    List<String> accounts = new ArrayList<>();
                    accounts.add(selectedMember.getContactId());
                    // An existing manager is demoted at once. Promoting first shows a loading
                    // dialog and asks the server, and the answer arrives later as remote action
                    // 2020.
                    if (isManager(selectedMember.getTeamMember())) {
                        TeamNimHelper.removeManagers2(getActivity(), teamId, accounts);
                    } else {
                        DialogManager.showLoadingMessage(getActivity(), getString(R.string.loading));
                        ContactHttpClient.checkAddAdmins(teamId, 1);
                    }
                } else {
                    confirmDelete();
                }
                break;
            case menuSend:
                // 聊天
                SessionHelper.startChat(getActivity(), selectedMember.getContactId());
                break;
            case menuDelete:
                // 删除
                confirmDelete();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Collapsing the search view finishes the whole activity, so the search box acts as this
        // screen's title bar.
        menuInflater.inflate(R.menu.contacts_search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // SearchView 收起时结束所在的 Activity
                getActivity().finish();
                return false;
            }
        });

        searchView = (SearchView) item.getActionView();
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete)
                searchView.findViewById(androidx.appcompat.R.id.search_src_text);

        // Restyles the support SearchView's inner views: padding, text size, hint, background,
        // close icon and search icon, all found by androidx ids.
        searchView.setPadding(0, 0, ScreenUtil.dpToPx(12.0F), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setHint(getString(R.string.search_team_member));
        searchView.findViewById(androidx.appcompat.R.id.search_plate)
                .setBackgroundResource(im.yixin.qiye.skinres.R.drawable.actionbar_search_view_bg);
        ((ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn))
                .setImageResource(im.yixin.qiye.skinres.R.drawable.search_close_gray);
        ((ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button))
                .setImageResource(im.yixin.qiye.skinres.R.drawable.title_search_gray);

        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // The first group of actions all reload with the current query kept; 2020 finishes the
        // add-admin check; 10013 closes the loading dialog and reloads only on a true body; 7037
        // repaints rows without reloading.
        switch (remote.getAction()) {
            case 2010:
            case 2081:
            case 7017:
            case 10003:
            case 10004:
                reloadData();
                break;
            case 2020:
                CheckAddAdminsTrans admins = (CheckAddAdminsTrans) remote.getBody();
                HttpResHintUtils.showHint(getContext(), admins);
                // On success the selected member is added as a manager and the loading dialog is
                // left open. On failure the hint is shown and the dialog is closed here.
                if (admins.isSuccess()) {
                    List<String> accounts = new ArrayList<>();
                    accounts.add(selectedMember.getContactId());
                    TeamNimHelper.addManagers2(getActivity(),
                            teamId, accounts, false);
                } else {
                    DialogManager.dismissDialog();
                }
                break;
            case 10005:
                reloadData();
                break;
            case 10013:
                DialogManager.dismissDialog();
                Boolean result = (Boolean) remote.getBody();
                if (result) {
                    reloadData();
                }
                break;
            case 7037:
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        return ListItemHolder.class;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Section header rows are ignored; only member rows open the sheet.
        BaseContactItem contactItem = (BaseContactItem) contactAdapter.getItem(position);
        if (contactItem instanceof LabelItem) {
            return;
        }

        selectedMember = (TeamMemberContact) ((ContactItem) contactAdapter.getItem(position)).getContact();
        isFriend = false;
        // Accessibility and the SeniorLimitCache check both come from the cached contact; when the
        // contact is null, isFriend stays false.
        Contact contact = ContactsDataCache.getInstance().getContact(selectedMember.getContactId());
        boolean isAccessible = isAccessible(contact);
        if (contact != null) {
            isFriend = SeniorLimitCache.getInstance().containsGuid(contact.getGuid());
        }
        // A tap on the viewer's own row opens that profile and never shows the sheet.
        if (selectedMember.getTeamMember().getAccount().equals(NimKit.getAccount())) {
            ProfileCardActivity.start(getActivity(), selectedMember.getContactId());
            return;
        }

        // isFriend || !isAccessible is passed as isSeniorUser, which hides Send. Example: a
        // manager viewer taps a normal member from the same company who is not in
        // SeniorLimitCache; the flag is false and the menu becomes [see, send, delete]. If the
        // type matches none of the three branches, menuItems keeps its previous entries.
        if (teamMember.getType() == TeamMemberType.Owner) {
            buildOwnerMenu(isFriend || !isAccessible);
        } else if (teamMember.getType() == TeamMemberType.Manager) {
            buildManagerMenu(isFriend || !isAccessible);
        } else if (teamMember.getType() == TeamMemberType.Normal) {
            buildNormalMenu(isFriend || !isAccessible);
        }

        menuAdapter.notifyDataSetChanged();

        actionSheet.show();
    }

    private Observer<UIResult<Params>> userObserver = new Observer<UIResult<Params>>() {
        @Override
        public void onChanged(UIResult<Params> result) {
            // The observer can fire before initListView has set listView; without the check the
            // row refresh would run on a null list.
            if (listView == null) {
                return;
            }
            if (result instanceof UIResult.Success) {
                Params params = ((UIResult.Success<Params>) result).getData();
                // Only the row whose member id matches params.getId() is refreshed, not the whole
                // list.
                ContactViewHelper.INSTANCE.refreshGroupMemberRow(listView, params.getId());
            }
        }
    };

    private Observer<UIResult<Integer>> dataObserver = new Observer<UIResult<Integer>>() {
        @Override
        public void onChanged(UIResult<Integer> count) {
            if (count instanceof UIResult.Success) {
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Action ids stored in Pair.second; onClick switches on these, so they must stay distinct
     * constants.
     */
    private final int menuSee = 0;
    private final int menuAdmin = 1;
    private final int menuSend = 2;
    private final int menuDelete = 3;

    private List<Pair<String, Integer>> menuItems = new ArrayList<>();

    /**
     * Normal viewers get View, plus Send when the flag allows it.
     */
    private void buildNormalMenu(boolean isSeniorUser) {
        menuItems.clear();
        menuItems.add(new Pair<>(getString(R.string.alert_menu_see), menuSee));
        if (!isSeniorUser) {
            menuItems.add(new Pair<>(getString(R.string.alert_menu_send), menuSend));
        }
    }

    /**
     * Owners always get the admin entry, labelled cancel or set by the tapped member's current
     * role, followed by delete.
     */
    private void buildOwnerMenu(boolean isSeniorUser) {
        menuItems.clear();
        menuItems.add(new Pair<>(getString(R.string.alert_menu_see), menuSee));
        if (!isSeniorUser) {
            menuItems.add(new Pair<>(getString(R.string.alert_menu_send), menuSend));
        }
        menuItems.add(new Pair<>(getString(isManager(selectedMember.getTeamMember()) ? R.string.alert_menu_cancel_admin : R.string.alert_menu_set_admin), menuAdmin));
        menuItems.add(new Pair<>(getString(R.string.alert_menu_delete), menuDelete));
    }

    private void buildManagerMenu(boolean isSeniorUser) {
        menuItems.clear();
        menuItems.add(new Pair<>(getString(R.string.alert_menu_see), menuSee));
        if (!isSeniorUser) {
            menuItems.add(new Pair<>(getString(R.string.alert_menu_send), menuSend));
        }
        // Managers may delete only normal members, never other managers or the owner.
        if (selectedMember.getTeamMember().getType() == TeamMemberType.Normal) {
            menuItems.add(new Pair<>(getString(R.string.alert_menu_delete), menuDelete));
        }
    }

    private boolean isOwner(TeamMember member) {
        return member.getType() == TeamMemberType.Owner;
    }

    private boolean isManager(TeamMember member) {
        return member.getType() == TeamMemberType.Manager;
    }

    private void confirmDelete() {
        // The dialog has an empty title; the member is removed only when OK is pressed, and Cancel
        // does nothing.
        DialogHelper.createConfirmDialog(getActivity(), "", getString(R.string.confirm_delete, selectedMember.getDisplayName()),
                getString(R.string.ok), getString(R.string.cancel), true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        TeamNimHelper.removeMember2(getActivity(), teamId, selectedMember.getContactId());
                    }
                }).show();
    }

    /**
     * Same company always counts as accessible. Other-company contacts count only when they are in
     * FriendsCache, and every other case is false.
     */
    private boolean isAccessible(Contact contact) {
        ContactWrap wrap = ContactWrap.createContactWrap(contact);
        if (wrap.isSameCompany()) {
            return true;
        }
        if (wrap.isSameAddressListOtherCompany() || wrap.isOtherCompanyContact()) {
            return FriendsCache.INSTANCE.containsFriend(contact.getUserId());
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text reloads the full list instead of running an empty query.
        if (TextUtils.isEmpty(newText)) {
            contactAdapter.load(true);
        } else {
            contactAdapter.query(newText);
        }
        return true;
    }

    /**
     * Returns true when back was used to clear and collapse an open search view; otherwise the
     * caller handles back.
     */
    public boolean onBackKeyDown() {
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            return true;
        }
        return false;
    }

    private static final class TeamGroupStrategy extends ContactGroupStrategy {
        /**
         * The manager group is added with -1, ahead of the letter groups added with 1, so managers
         * always head the list.
         */
        public TeamGroupStrategy() {
            add("GROUP_TEAM_MEMBER_MANAGER", -1, AppCache.getString(R.string.auto_gen_stringid321));
            addABC(1);
        }

        @Override
        public String belongs(BaseContactItem item) {
            int itemType = item.getItemType();
            if (itemType == ItemTypes.TEAM_MEMBERS.TEAM_MEMBER_MANAGER) {
                return "GROUP_TEAM_MEMBER_MANAGER";
            }

            return super.belongs(item);
        }
    }

    private class MemberDataProvider extends DataProvider {
        private String teamId;

        public MemberDataProvider(String teamId, int... type) {
            super(type);
            this.teamId = teamId;
        }

        @Override
        public List<BaseContactItem> provide(SearchQuery searchQuery, int offset) {
            contactItems = TeamMemberProvider.getManagedMemberItems(searchQuery,
                    teamId, true);
            return contactItems;
        }
    }

}
