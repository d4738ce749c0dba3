/*
 * Shows a selectable list of contacts, departments, teams or phone contacts, configured entirely
 * by the SelectorOptions read from the arguments. onActivityCreated builds the pieces in a fixed
 * order: data provider, list adapter (plus a search adapter when search types exist), list view,
 * breadcrumb navigation, bottom selection panel, letter index, toolbar, and finally the first
 * load. Clicks go through onItemClick, which opens other selectors for function rows, drills into
 * departments, or selects items. Selection state lives both in the adapter and in the bottom
 * panel, so each change updates both and then refreshes the submit button. Typing in the search
 * view swaps the active adapter; drilling down saves one scroll position per navigation depth, and
 * remote events reload the list or prune the selection.
 */
package im.yixin.b.qiye.module.selector.fragment;

import app.contact.SessionFlags;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import app.contact.selector.DepartNumberContactViewHolder;
import app.contact.selector.DepartmentContactHolder;
import app.contact.selector.DepartmentContactViewHolder;
import app.contact.selector.EmailContactViewHolder;
import app.contact.selector.EnterpriseGroupViewHolder;
import app.contact.selector.ExtraContactViewHolder;
import app.contact.selector.GroupContactViewHolder;
import app.contact.selector.PersonContactViewHolder;
import app.contact.selector.PersonalGroupViewHolder;
import app.contact.selector.PhoneContactViewHolder;
import app.contact.selector.PhoneVisibilityHolder;
import app.contact.selector.SearchUserContactViewHolder;
import app.contact.selector.SelectAllHolder;
import app.contact.selector.SimpleContactHolder;
import app.contact.selector.TeamContactHolder;
import app.contact.selector.UserContactViewHolder;
import app.contact.phone.PhoneContactCache;
import app.dialog.DialogManager;
import app.log.LogHelper;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.watermark.WatermarkUtil;
import contact.ContactSelectAdapter;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.permision.PermisionActivity;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexView;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.common.viewmodel.Params;
import im.yixin.b.qiye.module.contact.ContactsCustomization;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.NavigationFragment;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.activity.SelectExternContactsActivity;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentBuildNavigationUtil;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.NavigationUtil;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.contact.search.ContactSearchDataProvider;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.contact.search.MoreViewHolder;
import im.yixin.b.qiye.module.contact.search.SearchDataFactory;
import im.yixin.b.qiye.module.contact.search.SearchOption;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.b.qiye.module.contact.viewholder.EmptyViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.LetterIndexViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.NullContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.TextLabelViewHolder;
import im.yixin.qiye.module.selector.ContactSelectorGroupStrategy;
import im.yixin.qiye.module.selector.CallbackContactItem;
import im.yixin.qiye.module.selector.CheckableCallback;
import im.yixin.qiye.module.selector.ContactSelectorHelper;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectableGroup;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.qiye.R;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for search text, list clicks, the select-all row (CheckableCallback), the
 * bottom panel (Callback3), navigation clicks and pops, and department groups (Consumer), so all
 * these callbacks share the fields below.
 */
public class ContactSelectFragment extends TFragment
        implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, CheckableCallback,
        BottomSelectFragment.Callback3,
        NavigationFragment.OnItemClickListener, Consumer<SelectableGroup>,
        NavigationFragment.OnPopScrollPositionListener {

    private SearchView searchView;
    private View emptyLayout;
    private TextView emptyView;
    private View listBgView;
    /**
     * Search text carried in the options' extra map under "keyword"; initData queries with it and
     * restores it into the search view for a few request codes.
     */
    private String keyword;
    private int keywordRequestCode;
    private SelectorOptions selectorOption;
    /**
     * The normal adapter, saved by prepareSearch so switchAdapterForQuery can put it back when the
     * query becomes empty.
     */
    ContactSelectAdapter backupAdapter;
    /**
     * The adapter currently attached to the list; it is swapped with searchAdapter while a query
     * is typed, so every method that uses it acts on whichever adapter is active.
     */
    private ContactSelectAdapter adapter;
    ContactsCustomization customization;
    ContactSelectAdapter searchAdapter;
    private ListView listView;
    private DataProvider dataProvider;
    /**
     * When true, initData skips the first load, and remote actions 2119/2120 reload the list only
     * in this case.
     */
    private boolean showNavigator = false;
    private NavigationFragment navigationFragment;
    private BottomSelectFragment bottomFragment;
    /**
     * When true, provideNonDataItems prepends the old selector's contacts function rows.
     */
    private boolean needSelectContacts = false;
    private View navigationLayout;
    /**
     * Set just before a reload caused by navigation; onLoadFinished then re-attaches the adapter,
     * restores the saved scroll for the current depth and clears the flag.
     */
    private boolean pendingScroll = false;
    /**
     * Set once provideNonDataItems adds the select-all row and never cleared here; onLoadFinished
     * uses it to expect position 1 instead of 0 in its empty check.
     */
    private boolean allSelectAdded = false;
    /**
     * Index i holds the scroll state (first visible position, top offset) saved while the
     * navigation was at depth i; entries are written on drill-down, consumed by scrollToPosition
     * and trimmed by onPopScrollPosition.
     */
    List<Pair<Integer, Integer>> scrollPositions = new ArrayList<>();
    /**
     * A team item parked while its member list is fetched; remote action 10005 resumes the
     * selection with it.
     */
    private BaseContactItem pendingItem;
    private String queryText;
    /**
     * Transaction returned by the first watermark; remote action 2009 re-applies the watermark
     * only when the finished request matches it.
     */
    private HttpTrans refreshHandle;
    /**
     * Observes user info updates and redraws the one visible row whose id matches; it is
     * registered forever in initData and removed in onDestroy.
     */
    private Observer<UIResult<Params>> userObserver = new Observer<UIResult<Params>>() {
        @Override
        public void onChanged(UIResult<Params> uiResultUserInfoResult) {
            // Updates can arrive before initListView has run, when there is no list to redraw.
            if (listView == null) {
                return;
            }
            if (uiResultUserInfoResult instanceof UIResult.Success) {
                UIResult.Success success = (UIResult.Success) uiResultUserInfoResult;
                Params params = (Params) success.getData();
                ContactViewHelper.INSTANCE.refreshContactRow(listView, params.getId());
            }
        }
    };

    /**
     * currentMode records which adapter switchAdapterForQuery attached: normalMode for the list,
     * searchMode for search results.
     */
    private int normalMode = 0, searchMode = 1;
    private int currentMode = 0;

    /**
     * Handles a tap in the list by checking in order: function rows (each opens another screen and
     * returns), the teams row, other function rows via the customization, department rows (drill
     * down or select), and finally multi or single selection. Only the selection path reaches the
     * adapter refresh and submit button update at the end.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views occupy the first list positions, so the offset is removed to index the
        // adapter; the same adjusted position is passed to multiSelectItem.
        position -= listView.getHeaderViewsCount();
        BaseContactItem item = (BaseContactItem) adapter.getItem(position);
        // Label rows and positions with no item do nothing.
        if (item == null || item instanceof LabelItem) {
            return;
        }

        if (item.getItemType() != ItemTypes.SEARCH_CONTACT_MORE && item.getItemType() != ItemTypes.SEARCH_TEAM_MORE) {
            item.getItemType();
        }

        int itemType = item.getItemType();
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_PERSONAL_CONTACT) {
            onPersonalContactClick();
            return;
        }
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_CONTACTS) {
            // The new selector starts from a copy of the current options that carries everything
            // already chosen in the bottom panel, and is opened with request code 8.
            SelectorOptions option = SelectorFactory.copyAsDepartmentSelector(selectorOption, bottomFragment.getAllSelectedContacts());
            SelectorFactory.openSelector(getContext(), option, 8);
            return;
        }
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_MY_FRIENDS) {
            SelectorOptions option = SelectorFactory.copyAsSubDepartment(selectorOption, bottomFragment.getAllSelectedContacts());
            SelectorFactory.openSelector(getContext(), option, 8);
            return;
        }
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_EXTERNAL_CONTACT) {
            // The external contacts screen receives the current person and department selections
            // separately, together with the externals already selected in the options.
            SelectExternContactsActivity.start(getActivity(), SelectorFactory.createExternalContactOption(selectorOption),
                    (ArrayList<IContact>) bottomFragment.getSelectedContacts(), selectorOption.alreadySelectedExternalContacts,
                    (ArrayList<IContact>) bottomFragment.getSelectedDepartments(), true);
            return;
        }
        // The +1 reserves room for the number about to be typed; with maxSelectNum 10, a count of
        // 9 gives 10 and continues, a count of 10 gives 11 and shows the overflow toast.
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_INPUT_MOBILE) {
            List<IContact> departmentList = bottomFragment.getSelectedDepartments();
            List<IContact> contactList = bottomFragment.getSelectedContacts();
            List<ContactsContact> departmentMembers = ContactSelectorUtils.collectDepartmentContacts(departmentList, selectorOption);
            int totalIds = bottomFragment.countSelected(departmentMembers, contactList) + 1;
            if (totalIds > selectorOption.maxSelectNum) {
                ToastUtil.showToast(getActivity(), R.string.invite_overflow_num);
                return;
            }
            SipPluginHelper.startInputMobileInviteActivity(getActivity());
            return;
        }
        // Checked without the FUNC type test; only request codes 203 and 124 open the team
        // selector, and for any other code the click falls through to the checks below.
        if (item == FuncItem.FUNC_TEAMS) {
            SelectorOptions option = selectorOption;
            if (option.requestCode == 203) {
                option = SelectorFactory.copyAsTeamOption(selectorOption, bottomFragment.getAllSelectedContacts());
                SelectorFactory.openSelector(getContext(), option, 202);
                return;
            } else if (option.requestCode == 124) {
                option = SelectorFactory.copyAsTeamOption(option, bottomFragment.getAllSelectedContacts());
                // The copied option has its request code set back to 124 before it is opened with
                // 202.
                option.requestCode = 124;
                SelectorFactory.openSelector(getContext(), option, 202);
                return;
            }
        }
        // Any function row not matched above is handed to the customization when one is set.
        if (itemType == ItemTypes.FUNC && customization != null) {
            customization.onFuncItemClick(getActivity(), item);
            return;
        }
        // A department row is either selectable (when departments are being collected, or
        // multi-select allows departments) or a folder to open. In the selectable case a row is
        // ignored unless isCanSelectDepartment is true; otherwise it falls through to selection.
        if (item.getItemType() == ItemTypes.DEPARTMENT) {
            if (selectorOption.isGetDepartment || (selectorOption.multi && selectorOption.isCanSelectDepartment)) {
                if (!selectorOption.isCanSelectDepartment) {
                    return;
                }
            } else {
                pendingScroll = true;
                // Saved before the breadcrumb grows, so the position is stored under the parent's
                // navigation index and can be restored on the way back.
                saveListScrollPosition();
                Department department = ((DepartmentContact) ((ContactItem) item).getContact()).getDepartment();
                navigationFragment.addItem(DepartmentBuildNavigationUtil.covertDepartToContactNavigation(department));
                dataProvider.setId(department.getDeptId());
                loadData();
                return;
            }
        }

        // Single selection may finish the screen through the bottom panel; multi selection only
        // toggles the item.
        if (selectorOption.multi) {
            multiSelectItem(position, item);
        } else {
            singleSelectItem(item);
        }

        // Both adapters and the bottom panel must reflect the new selection, so both are refreshed
        // after either path.
        adapter.notifyDataSetChanged();
        bottomFragment.updateSubmitButton();
    }

    /**
     * A breadcrumb tap reloads the chosen group; pendingScroll makes onLoadFinished restore the
     * position saved for the depth now current.
     */
    @Override
    public void onItemClick(SelectableGroup group) {
        pendingScroll = true;
        dataProvider.setId(group.getGroupId());
        loadData();
    }

    /**
     * Picks what the provider loads from the option type: types 3 and 196608 to 196611 load a team
     * by teamId, type 7 loads a department by departId with the department flag, and any other
     * type gets a new provider; the options are then attached to whichever provider was kept.
     */
    private void initDataProvider() {
        dataProvider = new DataProvider(selectorOption.dataTypes);
        showNavigator = selectorOption.mShowDepartNavigator;
        needSelectContacts = selectorOption.isNeedSelectContacts;
        switch (selectorOption.type) {
            case 3:  //聊天成员
                dataProvider.setId(selectorOption.teamId);
                break;
            case 7:  //部门
                dataProvider.setId(selectorOption.departId);
                dataProvider.setGetDepartment(selectorOption.isGetDepartment);
                break;
            case 196608:
            case 196609:
            case 196610:
            case 196611:
                dataProvider.setId(selectorOption.teamId);
                break;
            default:
                // an option that lists no data types (SelectorFactory's) shows its own type's data
                dataProvider = new DataProvider(selectorOption.dataTypes != null ? selectorOption.dataTypes : new int[]{selectorOption.type});
                break;
        }

        if (dataProvider != null) {
            dataProvider.setSelectorOption(selectorOption);
        }
    }

    /**
     * True only when the search view exists and holds text; provideNonDataItems uses it to leave
     * out function rows during search.
     */
    private boolean hasSearchQuery() {
        return searchView != null && !TextUtils.isEmpty(searchView.getQuery());
    }

    /**
     * Puts the saved keyword into the search view without submitting it and expands the view;
     * searchView is only assigned in onCreateOptionsMenu, and while it is null this does nothing.
     */
    private void restoreSearchQuery() {
        if (searchView != null) {
            searchView.setQuery(keyword, false);
            searchView.setIconified(false);
        }
    }

    /**
     * Without the contacts permission this opens the permission screen with request code 107 and
     * stops; with it, the permission dialog from ContactSelectorUtils is shown.
     */
    private void onPersonalContactClick() {
        if (!ContactSelectorUtils.hasContactPermission(getActivity())) {
            PermisionActivity.launch(getActivity(), Manifest.permission.READ_CONTACTS, 107);
            return;
        }

        ContactSelectorUtils.showContactPermissionDialog(getActivity());
    }

    /**
     * Called after every load of either adapter. The breadcrumb is visible only when there is no
     * query. The empty view is hidden outright when SessionFlags.isNotHidden() is false, there is
     * no query and the navigator is shown; otherwise its visibility follows allSelectPosition and
     * its text follows the query.
     */
    private void onLoadFinished(boolean empty, String query, int allSelectPosition) {
        navigationLayout.setVisibility(TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);

        // Re-attaching the adapter resets the list to the top, so the saved scroll is applied only
        // after this line.
        if (pendingScroll || !TextUtils.isEmpty(query)) {
            listView.setAdapter(adapter);
            // canScrollToLastPosition guards the lookup in scrollToPosition, which would otherwise
            // read an index with no saved entry.
            if (pendingScroll && showNavigator && TextUtils.isEmpty(query) && canScrollToLastPosition()) {
                scrollToPosition();
            }
            // Cleared so later loads, such as remote reloads, do not re-attach the adapter or
            // scroll again.
            pendingScroll = false;
        }

        if (!SessionFlags.isNotHidden() && TextUtils.isEmpty(query) && showNavigator) {
            emptyView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(query)) {
                // With no query the empty view shows when allSelectPosition equals the number of
                // select-all rows added: 1 if allSelectAdded, else 0; with a query it must be 0.
                emptyView.setVisibility(allSelectPosition == (allSelectAdded ? 1 : 0) ? View.VISIBLE : View.GONE);
            } else {
                emptyView.setVisibility(allSelectPosition == 0 ? View.VISIBLE : View.GONE);
            }
            updateEmptyView(query);
        }
    }

    /**
     * Must run before every other init step, since all of them read selectorOption. Missing tips
     * are built from resources around the limit, for example maxSelectNum 50 gives select_max +
     * "50" + person.
     */
    private void readArguments() {
        selectorOption = (SelectorOptions) getArguments().getSerializable("EXTRA_DATA");

        if (TextUtils.isEmpty(selectorOption.maxSelectedTip)) {
            selectorOption.maxSelectedTip = getString(R.string.select_max) + selectorOption.maxSelectNum + getString(R.string.person);
        }
        if (TextUtils.isEmpty(selectorOption.minSelectedTip)) {
            selectorOption.minSelectedTip = getString(R.string.select_min) + selectorOption.minSelectNum + getString(R.string.person);
        }
        Object extra = selectorOption.extra;
        if (extra instanceof HashMap) {
            HashMap extraMap = (HashMap) extra;
            keyword = (String) extraMap.get("keyword");
            // When the extra is a map it must hold an Integer under "request_code", because the
            // value is unboxed into an int.
            keywordRequestCode = (Integer) extraMap.get("request_code");
        }
    }

    /**
     * Does nothing when there are no search types or no search adapter. An empty query restores
     * the normal adapter and any other text attaches the search adapter, so the query that follows
     * in onQueryTextChange reaches the adapter now on the list.
     */
    private void switchAdapterForQuery(String query) {
        if (selectorOption.getSearchTypes() == null || selectorOption.getSearchTypes().length == 0) {
            return;
        }

        if (searchAdapter == null) {
            return;
        }

        if (TextUtils.isEmpty(query)) {
            adapter = backupAdapter;
            currentMode = normalMode;
        } else {
            adapter = searchAdapter;
            currentMode = searchMode;
        }

        listView.setAdapter(adapter);
    }

    /**
     * Only runs when search types are configured. Because backupAdapter refers to the same object
     * as adapter, the holders and filters that initAdapter adds after this call still apply to the
     * normal adapter. Each search type is paired with action 3, for example two types give actions
     * {3, 3}.
     */
    private void prepareSearch() {
        if (selectorOption.getSearchTypes() == null || selectorOption.getSearchTypes().length == 0) {
            return;
        }
        backupAdapter = adapter;
        int length = selectorOption.getSearchTypes().length;
        int[] actions = new int[length];
        for (int i = 0; i < length; i++) {
            actions[i] = 3;
        }
        SearchOption searchOptions = new SearchOption(null, selectorOption.getSearchTypes(), actions, true);
        createSearchAdapter(searchOptions);
    }

    /**
     * True only when a position was saved for the navigation's current index.
     */
    private boolean canScrollToLastPosition() {
        return scrollPositions.size() > 0 && navigationFragment.getCurrentIndex() < scrollPositions.size();
    }

    /**
     * Requires the fragment's view; it is used only from steps that run after onCreateView.
     */
    private View findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * Pairs the first visible adapter position with the first child's top pixel offset, so
     * setSelectionFromTop can restore the exact scroll; for example (12, -30) places item 12
     * thirty pixels above the list top. The list must have at least one child.
     */
    private Pair<Integer, Integer> getCurrentListPosition() {
        View view = listView.getChildAt(0); //第一条
        return Pair.create(listView.getFirstVisiblePosition(), view.getTop());
    }

    /**
     * The anonymous subclass supplies the function and select-all rows from provideNonDataItems
     * and reports each load to onLoadFinished.
     */
    private void initAdapter() {
        adapter = new ContactSelectAdapter(getActivity(), new ContactSelectorGroupStrategy(selectorOption.showABC), dataProvider, selectorOption.multi) {
            @Override
            protected List<BaseContactItem> onNonDataItems() {
                return ContactSelectFragment.this.provideNonDataItems();
            }

            @Override
            protected void onPostLoad(boolean empty, String query, boolean all, int allSelectPosition) {
                onLoadFinished(empty, query, allSelectPosition);
            }
        };

        prepareSearch();

        addViewHolders();

        // filter
        adapter.setFilter(selectorOption.itemFilter);
        adapter.setSelectedDisableFilter(selectorOption.itemSelectedDisabledFilter);
        adapter.setNotSelectedDisableFilter(selectorOption.itemNotSelectDisableFilter);
        adapter.setOnDepartmentClickListener(this);
        adapter.setCanSelectDepartment(selectorOption.isCanSelectDepartment);
        adapter.setGetDepartment(selectorOption.isGetDepartment);
    }

    /**
     * Request codes 120, 121 and 123 start by querying the keyword, and restore the search view
     * text 200 ms later; other codes load the list unless the navigator is shown.
     */
    private void initData() {
        if (selectorOption.requestCode == 120
                || selectorOption.requestCode == 121
                || selectorOption.requestCode == 123) {
            getHandler().postDelayed(() ->
                    restoreSearchQuery(), 200);
            adapter.query(keyword);
        } else {
            if (!showNavigator) {
                loadData();
            }
        }

        // Observed forever, not tied to a lifecycle, so onDestroy must remove the observer.
        UserViewModel userViewModel = UIDelegate.getInstance().getViewModel(UserViewModel.class);
        userViewModel.getParams().observeForever(userObserver);
    }

    /**
     * Only created when the navigator is shown; the root is built from the option type with "0",
     * the same id setChecked treats as the root department.
     */
    private void initNavigationFragment() {
        if (!showNavigator) {
            return;
        }

        navigationFragment = NavigationFragment.newNavigationFragment(NavigationUtil.buildRoot(selectorOption.type, "0"));
        navigationFragment.setContainerId(R.id.navigation);
        navigationFragment.setOnItemClickListener(this);
        navigationFragment.setOnPopScrollPositionListener(this);
        ((TActionBarActivity) getActivity()).addFragment(navigationFragment);
    }

    /**
     * Styles the SearchView through appcompat's internal view ids; it needs searchView set, so it
     * is only called from onCreateOptionsMenu after that assignment.
     */
    private void initSearchViewStyle() {
        SearchView.SearchAutoComplete searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchView.setPadding(0, 0, ScreenUtil.dpToPx(12f), 0);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        searchEditText.setHintTextColor(getResources().getColor(R.color.color_grey_cccccc));
        searchEditText.setHint(getSearchHint());
        searchView.findViewById(androidx.appcompat.R.id.search_plate).setBackground(null);
        searchView.findViewById(androidx.appcompat.R.id.submit_area).setBackground(null);

        ImageView ivCloseSearch = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        ivCloseSearch.setImageResource(im.yixin.qiye.skinres.R.drawable.search_close_gray);

        ImageView ivSearch = searchView.findViewById(androidx.appcompat.R.id.search_button);
        ivSearch.setImageResource(R.drawable.ic_search_black);
    }

    /**
     * Uses the toolbar as the action bar with an empty built-in title, shows the real title in its
     * own text view, and inflates a left menu whose action view acts as the back button.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setTitle("");
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(selectorOption.title);

        ActionMenuView leftMenuView = (ActionMenuView) toolbar.findViewById(R.id.action_menu_view);
        appCompatActivity.getMenuInflater().inflate(R.menu.contacts_search_menu_left, leftMenuView.getMenu());

        leftMenuView.getMenu()
                .findItem(R.id.left_text_btn)
                .getActionView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
    }

    /**
     * Loads through whichever adapter is attached, so in search mode it reloads the search
     * results.
     */
    private void loadData() {
        adapter.load(true);
    }

    /**
     * Builds the search adapter with the search group strategy and a provider from
     * SearchDataFactory, registers the search item holders and copies the same filters and
     * department settings as the normal adapter. The result is also stored in searchAdapter, which
     * is how switchAdapterForQuery finds it.
     */
    private ContactSelectAdapter createSearchAdapter(SearchOption searchOptions) {
        GlobalSearchActivity.SearchGroupStrategy strategy = new GlobalSearchActivity.SearchGroupStrategy();
        ContactSearchDataProvider provider = SearchDataFactory.createProvider(searchOptions);
        searchAdapter = new ContactSelectAdapter(getActivity(), strategy, provider, selectorOption.multi) {
            @Override
            protected List<BaseContactItem> onNonDataItems() {
                return ContactSelectFragment.this.provideNonDataItems();
            }

            @Override
            protected void onPostLoad(boolean empty, String query, boolean allSelected, int allSelectPosition) {
                onLoadFinished(empty, query, allSelectPosition);
            }
        };

        searchAdapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.TEAM, TeamContactHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEPERATE, EmptyViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.CONTACTS.CONTACT_NULL, NullContactViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.CONTACT, PersonContactViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEARCH_CONTACT_MORE, MoreViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEARCH_TEAM_MORE, MoreViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.FRIENDS, ExtraContactViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEARCH_FRIENDS_MORE, MoreViewHolder.class);

        // filter
        searchAdapter.setFilter(selectorOption.itemFilter);
        searchAdapter.setSelectedDisableFilter(selectorOption.itemSelectedDisabledFilter);
        searchAdapter.setNotSelectedDisableFilter(selectorOption.itemNotSelectDisableFilter);
        searchAdapter.setOnDepartmentClickListener(this);
        searchAdapter.setCanSelectDepartment(selectorOption.isCanSelectDepartment);
        searchAdapter.setGetDepartment(selectorOption.isGetDepartment);
        return searchAdapter;
    }

    /**
     * Writes the current scroll state at the navigation's current index; when no entry exists at
     * that index, set throws and the position is appended instead, for example index 1 on a
     * one-entry list becomes the second entry.
     */
    private void saveListScrollPosition() {
        Pair<Integer, Integer> position = getCurrentListPosition();
        try {
            scrollPositions.set(navigationFragment.getCurrentIndex(), position);
        } catch (IndexOutOfBoundsException e) {
            scrollPositions.add(position);
        }
    }

    /**
     * Callers must first check canScrollToLastPosition, since get throws when no entry exists for
     * the current index.
     */
    private void scrollToPosition() {
        Pair<Integer, Integer> position = scrollPositions.get(navigationFragment.getCurrentIndex());
        // Drops the entry for the current depth, so each saved position is applied once.
        scrollPositions.remove(navigationFragment.getCurrentIndex());
        listView.setSelectionFromTop(position.first, position.second);
    }

    /**
     * Rows shown above the loaded data, in order: old selector contacts functions, customization
     * functions, then the select-all row. During a search the list is empty.
     */
    @NonNull
    private List<BaseContactItem> provideNonDataItems() {
        if (hasSearchQuery()) {
            return new ArrayList<>(0);
        }

        List<BaseContactItem> items = new ArrayList<>();

        if (needSelectContacts) {
            items.addAll(FuncItem.provideOldSelectorContactsFunc());
        }

        if (customization != null) {
            items.addAll(customization.onGetFuncItems());
        }

        // The select-all row is only offered for multi-select with isCanAllSelect on types 7, 1
        // and 65543.
        if (selectorOption.isCanAllSelect && selectorOption.multi &&
                (selectorOption.type == 7 || selectorOption.type == 1 || selectorOption.type == 65543)) {
            allSelectAdded = true;
            CallbackContactItem selectAll = new CallbackContactItem(this);
            items.add(selectAll);
        }
        return items;
    }

    /**
     * Maps the option type to the search hint; types without a case get an empty hint.
     */
    private String getSearchHint() {
        String hint = "";
        switch (selectorOption.type) {
            case 1:
            case 65536:
            case 65543:
                hint = getString(R.string.search_contact);
                break;
            case 2:
                hint = getString(R.string.search_team);
                break;
            case 3:
                hint = getString(R.string.search_team_member);
                break;
            case 4:
                hint = getString(R.string.search_recente_contact);
                break;
            case 6:
                hint = getString(R.string.search_phone_contact);
                break;
            case 196608:
            case 196609:
            case 196610:
            case 196611:
                hint = getString(R.string.search_team_member);
                break;
            case 65540:
            case 65542:
                hint = getString(R.string.search);
                break;
        }
        return hint;
    }

    /**
     * Search misses show the default search-empty text, an empty list shows the options'
     * emptyText.
     */
    private void updateEmptyView(String query) {
        if (!TextUtils.isEmpty(query)) {
            emptyView.setText(R.string.search_empty_def);
        } else {
            emptyView.setText(selectorOption.emptyText);
        }
    }

    /**
     * Acts only when the last typed text was not empty; the emptied query reaches
     * onQueryTextChange, which restores the normal adapter and reloads it, and then the view
     * collapses and the keyboard hides.
     */
    private void clearSearchQuery() {
        if (!TextUtils.isEmpty(queryText)) {
            if (searchView != null) {
                searchView.setQuery("", true);
                searchView.setIconified(true);
                showKeyboard(false);
            }
        }
    }

    /**
     * The index bar is hidden unless showABC is set or the type is 65540 or 65542, and also hidden
     * for request codes 202, 203 and 104; otherwise the adapter binds it to the list, so listView
     * must already exist.
     */
    private void initLetterIndex() {
        TextView tvLetterHit = (TextView) findViewById(R.id.tv_hit_letter);
        LetterIndexView livIndex = (LetterIndexView) findViewById(R.id.liv_index);
        livIndex.setLetters(getResources().getStringArray(R.array.letter_list));
        ImageView imgHit = (ImageView) findViewById(R.id.img_hit_letter);
        if (!selectorOption.showABC && selectorOption.type != 65540 && selectorOption.type != 65542) {
            livIndex.setVisibility(View.GONE);
        } else {
            int reqCode = selectorOption.requestCode;
            if (reqCode == 202
                    || reqCode == 203
                    || reqCode == 104) {
                livIndex.setVisibility(View.GONE);
                return;
            }
            adapter.createLivIndex(listView, livIndex, tvLetterHit, imgHit).show();
        }
    }

    /**
     * Registers the row holder for each item type according to the option type and, for some
     * types, the request code. Types 3, 6, 65543 and 196611 call addViewHolder for LABEL a second
     * time with the letter index holder. Types without a case, including 196608 to 196610, get
     * only the label, optional select-all and function holders.
     */
    private void addViewHolders() {
        adapter.addViewHolder(ItemTypes.LABEL, TextLabelViewHolder.class);
        switch (selectorOption.type) {
            case 1:
                if (selectorOption.requestCode == 109) {
                    adapter.addViewHolder(ItemTypes.CONTACT, EmailContactViewHolder.class);
                } else {
                    adapter.addViewHolder(ItemTypes.CONTACT, PersonContactViewHolder.class);
                }
                adapter.addViewHolder(ItemTypes.DEPARTMENT, DepartmentContactViewHolder.class);
                adapter.addViewHolder(ItemTypes.SEPERATE, EmptyViewHolder.class);
                adapter.addViewHolder(ItemTypes.CONTACTS.CONTACT_NULL, NullContactViewHolder.class);
                break;
            case 2:
                adapter.addViewHolder(ItemTypes.TEAM, TeamContactHolder.class);
                break;
            case 3:
                adapter.addViewHolder(ItemTypes.LABEL, LetterIndexViewHolder.class);
                adapter.addViewHolder(ItemTypes.TEAM_MEMBER, SimpleContactHolder.class);
                break;
            case 4:
                adapter.addViewHolder(ItemTypes.RECENT_CONTACT, DepartmentContactHolder.class);
                break;
            case 6:
            case 65543:
            case 196611:
                adapter.addViewHolder(ItemTypes.LABEL, LetterIndexViewHolder.class);
                adapter.addViewHolder(ItemTypes.PHONE_CONTACT, PhoneContactViewHolder.class);
                adapter.addViewHolder(ItemTypes.DEPARTMENT, DepartmentContactViewHolder.class);
                adapter.addViewHolder(ItemTypes.CONTACT, PhoneVisibilityHolder.class);
                adapter.addViewHolder(ItemTypes.TEAM_MEMBER, PhoneContactViewHolder.class);
                adapter.addViewHolder(ItemTypes.SEPERATE, EmptyViewHolder.class);
                adapter.addViewHolder(ItemTypes.CONTACTS.CONTACT_NULL, NullContactViewHolder.class);
                break;
            case 7:
                adapter.addViewHolder(ItemTypes.DEPARTMENT, DepartmentContactViewHolder.class);
                adapter.addViewHolder(ItemTypes.SEPERATE, EmptyViewHolder.class);
                break;
            case 11:
            case 15:
                adapter.addViewHolder(ItemTypes.FRIENDS, ExtraContactViewHolder.class);
                adapter.addViewHolder(ItemTypes.FRIENDS_GROUP, GroupContactViewHolder.class);
                break;
            case 12:
            case 13:
                adapter.addViewHolder(ItemTypes.PERSONAL_CONTACT_GROUP, PersonalGroupViewHolder.class);
                adapter.addViewHolder(ItemTypes.PERSONAL_CONTACT, EnterpriseGroupViewHolder.class);
                adapter.addViewHolder(ItemTypes.SEPERATE, EmptyViewHolder.class);
                break;
            case 65540:
                if (selectorOption.requestCode == 202 || selectorOption.requestCode == 203) {
                    adapter.addViewHolder(ItemTypes.CONTACT, UserContactViewHolder.class);
                    adapter.addViewHolder(ItemTypes.PHONE_CONTACT, PhoneContactViewHolder.class);
                } else if (selectorOption.requestCode == 109) {
                    adapter.addViewHolder(ItemTypes.CONTACT, SearchUserContactViewHolder.class);
                } else {
                    adapter.addViewHolder(ItemTypes.CONTACT, UserContactViewHolder.class);
                }
                break;
            case 65542:
                adapter.addViewHolder(ItemTypes.CONTACT, DepartNumberContactViewHolder.class);
                break;
            default:
                break;
        }

        if (selectorOption.isCanAllSelect) {
            adapter.addViewHolder(ItemTypes.SELECTOR_ALL, SelectAllHolder.class);
        }

        // The function row holder comes from the customization when one is set, matching the
        // function items it supplies.
        adapter.addViewHolder(ItemTypes.FUNC, customization == null ? FuncItem.FuncViewHolder.class : customization.onGetFuncViewHolderClass());
    }

    /**
     * Request code 103 gets its panel from NimPluginHelper, which must return a
     * BottomSelectFragment for the cast; other codes create the default panel. Both receive this
     * fragment as their callback.
     */
    private void addBottomSelectFragment() {
        if (selectorOption.requestCode == 103) {
            bottomFragment = (BottomSelectFragment) NimPluginHelper.newBottomSelectMsgFragment(selectorOption, this);
            ((TActionBarActivity) getActivity()).addFragment(bottomFragment);
        } else {
            bottomFragment = BottomSelectFragment.newInstance(selectorOption, this);
            ((TActionBarActivity) getActivity()).addFragment(bottomFragment);
        }
    }

    /**
     * The watermark is applied on the first layout pass, when the background has a size; the
     * listener removes itself so this happens once.
     */
    private void initListView() {
        listBgView = findView(R.id.listview_bg);
        listBgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listBgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshHandle = WatermarkUtil.applyWatermark(listBgView, true);
            }
        });
        // 对滚动隐藏键盘
        listView = (ListView) findView(R.id.contact_list_view);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the keyboard.
                showKeyboard(false);
            }
        });
        listView.setOnItemClickListener(this);

        emptyLayout = findView(R.id.empty_layout);
        emptyView = (TextView) findView(R.id.empty_view);
        emptyView.setText(selectorOption.emptyText);

        navigationLayout = findView(R.id.navigation);
    }

    /**
     * When isGetDepartment is set, the preset accounts are treated as department ids; otherwise
     * they mark people, and also departments when isContainDepartmentId is set. Nothing happens
     * when no preset accounts are given.
     */
    public void restoreAlreadySelected() {
        if (selectorOption.alreadySelectedAccounts != null) {
            if (selectorOption.isGetDepartment) {
                adapter.setAlreadySelectedDepartmentAccounts(selectorOption.alreadySelectedAccounts);
            } else {
                adapter.setAlreadySelectedAccounts(selectorOption.alreadySelectedAccounts);
                if (selectorOption.isContainDepartmentId) {
                    adapter.setAlreadySelectedDepartmentAccounts(selectorOption.alreadySelectedAccounts);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When departments are being collected, a group is only opened if it has child departments:
     * the tree node's child count is used when the node exists, otherwise the cached child list
     * after removing invisible departments, so three children that are all invisible stop the
     * drill-down.
     */
    public void onGroupSelected(SelectableGroup group) {
        if (selectorOption.isGetDepartment) {  //获取部门,判断下面有没有子部门
            Node node = ContactTreeCache.getInstance().getNode(group.getGroupId());

            if (node == null) {
                List<Department> departments = DepartmentDataCache.getInstance().getChildDepartments(group.getGroupId());
                if (departments == null || departments.isEmpty()) {
                    return;
                }

                for (Iterator<Department> it = departments.iterator(); it.hasNext(); ) {
                    if (!VisiblePermissionHelper.isDepartVisible(it.next().getDeptId(), false)) {
                        it.remove();
                    }
                }

                if (departments.isEmpty()) {
                    return;
                }
            } else if (node.getChildDepNum() == 0) {
                return;
            }
        }
        // Here the breadcrumb grows before the scroll is saved, so the position is stored under
        // the index the navigation reports after addItem.
        pendingScroll = true;
        navigationFragment.addItem(group);
        dataProvider.setId(group.getGroupId());
        saveListScrollPosition();
        loadData();
    }

    /**
     * Toggles one row. A disabled row is ignored; a selected row is cancelled in the adapter and
     * removed from the bottom panel; an unselected row is checked against the department rules and
     * the selection limits before being added to both.
     */
    protected void multiSelectItem(int position, BaseContactItem item) {
        if (!adapter.isEnabled(position)) {
            return;
        }
        IContact contact = null;
        if (item instanceof ContactItem) {
            contact = ((ContactItem) item).getContact();
        }

        if (adapter.isSelected(position)) {
            adapter.cancelItem(position);
            if (contact != null) {
                bottomFragment.removeSelectedContact(contact);
            }
        } else {
            if (item.getItemType() == ItemTypes.DEPARTMENT) { //选择的部门,所属上级部门不能被选择
                // Department rows must be ContactItems here, since contact is used without a null
                // check.
                List<String> list = DepartmentDataCache.getInstance().getSuperDepartmentIds(contact.getContactId());
                if (list != null && bottomFragment != null) {
                    for (IContact contact1 : bottomFragment.getSelectedDepartments()) {
                        // A department cannot be selected when one of its parent departments is
                        // already in the bottom panel.
                        if (list.contains(contact1.getContactId())) {
                            ToastUtil.showToast(getString(R.string.parent_depart_already_select));
                            return;
                        }
                    }
                }

                // 判断部门是否含有成员
                List<IContact> departments = new ArrayList<>();
                departments.add(contact);
                // A department whose collected members come out empty is refused with a toast.
                List<ContactsContact> contactsContacts = ContactSelectorUtils.collectDepartmentContacts(departments, selectorOption);
                if (contactsContacts.size() == 0) {
                    ToastUtil.showToast(getString(R.string.select_dep_no_contact_tip));
                    return;
                }
            }

            // The candidate item is added to the panel's current departments or persons so the
            // limit is checked on the selection as it would be after this click.
            List<IContact> departments = bottomFragment.getSelectedDepartments();
            List<IContact> persons = bottomFragment.getSelectedContacts();
            if (item.getItemType() == ItemTypes.DEPARTMENT) {
                departments.add(contact);
            } else {
                persons.add(contact);
            }
            List<ContactsContact> departmentMembers = ContactSelectorUtils.collectDepartmentContacts(departments, selectorOption);
            int totalIds = bottomFragment.countSelected(departmentMembers, persons);

            // Two limits apply: if countSelected returns 101 for maxSelectNum 100, the overflow
            // toast shows and nothing changes; if it returns 100 but getSelectedCount is already
            // 100, the max-selected tip shows instead.
            if (totalIds > selectorOption.maxSelectNum) {
                ToastUtil.showToast(getString(R.string.invite_overflow_num));
                return;
            }

            if ((bottomFragment.getSelectedCount()) < selectorOption.maxSelectNum) {
                adapter.selectItem(position);
                if (contact != null) {
                    bottomFragment.addSelectedContact(contact);
                }
            } else {
                ToastUtil.showToast(getContext(), selectorOption.maxSelectedTip);
            }
            if (!selectorOption.multi) {
                clearSearchQuery();
            }
        }
    }

    /**
     * Finishes the selector with the single tapped contact, after team checks when the type is 2.
     * Items that are not ContactItems are ignored.
     */
    protected void singleSelectItem(BaseContactItem item) {
        if (item instanceof ContactItem) {
            IContact contact = ((ContactItem) item).getContact();

            // When team members are requested but the cache holds fewer normal members than the
            // team's member count, the member list is fetched, the item is parked and a loading
            // dialog shown; remote action 10005 calls this method again, and then the dialog is
            // dismissed here.
            if (selectorOption.type == 2 && selectorOption.isGetTeamMember) {
                Team team = TeamDataCache.getInstance().getTeam(contact.getContactId());
                List<TeamMember> teamMembers = TeamDataCache.getInstance().getNormalMembers(team.getId());
                if (team.getMemberCount() > teamMembers.size()) {
                    TeamDataCache.getInstance().fetchMemberList(team.getId());
                    pendingItem = item;
                    DialogManager.showLoadingMessage(getContext(), "");
                    return;
                } else {
                    DialogManager.dismissDialog();
                }
            }

            // Request codes 104, 120, 121 and 123 skip the size checks. For 124 the team must be
            // smaller than maxSelectNum, so 50 members with a limit of 50 is refused; other codes
            // refuse only more members than SelectorFactory.maxInviteCount, so 50 members pass a
            // limit of 50 and 51 fail.
            if (selectorOption.type == 2) {     //选择群 判断邀请群成员人数是否超过规则
                if (selectorOption.requestCode != 104
                        && selectorOption.requestCode != 120
                        && selectorOption.requestCode != 121
                        && selectorOption.requestCode != 123) {
                    List<TeamMember> memberList = TeamDataCache.getInstance().getNormalMembers(contact.getContactId());
                    if (selectorOption.requestCode == 124) {
                        int teamMemberSize = memberList.size();
                        int maxSelect = selectorOption.maxSelectNum;
                        if (teamMemberSize >= maxSelect) {
                            ToastUtil.showToast(getString(R.string.invite_overflow_num1, String.valueOf(maxSelect)));
                            return;
                        }
                    } else {
                        int teamMemberSize = memberList.size();
                        int maxCount = SelectorFactory.maxInviteCount;
                        if (teamMemberSize > maxCount) {
                            ToastUtil.showToast(getString(R.string.invite_overflow_num1, String.valueOf(maxCount)));
                            return;
                        }
                    }

                    // Team members count toward the total only when they are known contacts, not
                    // resigned, and not the current account.
                    ArrayList<IContact> selectedContacts = new ArrayList<>();
                    for (TeamMember member : memberList) {
                        Contact user = ContactsDataCache.getInstance().getContact(member.getAccount());
                        if (user != null && user.getState() != Contact.STATE_RESIGNED && !TextUtils.equals(NimPluginHelper.getAccount(), user.getGuid())) {
                            selectedContacts.add(new ContactsContact(user));
                        }
                    }
                    List<IContact> departments = bottomFragment.getSelectedDepartments();
                    List<IContact> persons = bottomFragment.getSelectedContacts();
                    if (item.getItemType() == ItemTypes.DEPARTMENT) {
                        departments.add(contact);
                    } else {
                        persons.add(contact);
                    }
                    List<ContactsContact> departmentMembers = ContactSelectorUtils.collectDepartmentContacts(departments, selectorOption);
                    int totalIds = bottomFragment.countAllSelected(departmentMembers, persons, selectedContacts);
                    if (totalIds > selectorOption.maxSelectNum) {
                        ToastUtil.showToast(getString(R.string.invite_overflow_num1, String.valueOf(selectorOption.maxSelectNum)));
                        return;
                    }
                }
            }

            List<IContact> contacts = new ArrayList<>(1);
            contacts.add(contact);

            // When the helper consumes the result, the rest of this method is skipped.
            if (ContactSelectorHelper.onSelectorResult(getActivity(), selectorOption, contacts)) {
                return;
            }

            ArrayList<String> ids = new ArrayList<>(1);
            ArrayList<String> names = new ArrayList<>(1);
            ArrayList<Integer> type = new ArrayList<>(1);

            // People are identified by their guid when a Contact is attached, otherwise by the
            // contact id.
            if (contact instanceof ContactsContact) {
                ContactsContact contactsContact = (ContactsContact) contact;
                Contact personContact = contactsContact.getContact();
                if (personContact != null) {
                    ids.add(personContact.getGuid());
                } else {
                    ids.add(contact.getContactId());
                }
            } else {
                ids.add(contact.getContactId());
            }

            // Preset accounts are appended after the chosen id, so ids can be longer than names
            // and types; one choice plus two preset accounts gives three ids and one name.
            if (selectorOption.isContainDepartmentId && selectorOption.alreadySelectedAccounts != null && selectorOption.alreadySelectedAccounts.size() > 0) {
                ids.addAll(selectorOption.alreadySelectedAccounts);
            }

            names.add(contact.getDisplayName());
            type.add(contact.getContactType());

            bottomFragment.finishWithSelection(ids, names, type, contacts);
        }
    }

    /**
     * Replaces the whole selection with the result of the external contacts screen: both the panel
     * and the adapter are cleared, the adapter is given the new ids, and the panel restores the
     * three lists. Contacts without a user id are marked by guid.
     */
    public void applyExternSelection(ArrayList<IContact> contacts, ArrayList<ExternContact> externContacts,
                                     ArrayList<IContact> deletedExternSelfs) {

        if (bottomFragment == null) {
            return;
        }
        bottomFragment.clear();
        adapter.onAllSelected(false);
        List<String> contactIds = new ArrayList<>();
        for (IContact contact : contacts) {
            if (contact instanceof ContactsContact) {
                ContactsContact contactsContact = (ContactsContact) contact;
                if (TextUtils.isEmpty(contactsContact.getContact().getUserId())) {
                    contactIds.add(contactsContact.getContact().getGuid());
                } else {
                    contactIds.add(contact.getContactId());
                }
            } else {
                contactIds.add(contact.getContactId());
            }
        }

        List<String> departmentIds = new ArrayList<>();
        for (IContact contact : deletedExternSelfs) {
            departmentIds.add(contact.getContactId());
        }

        adapter.setAlreadySelectedAccounts(contactIds);
        adapter.setAlreadySelectedDepartmentAccounts(departmentIds);

        bottomFragment.restoreSelection(contacts, externContacts, deletedExternSelfs);
        adapter.notifyDataSetChanged();
        bottomFragment.updateSubmitButton();
    }

    /**
     * Replaces the whole selection with the given contacts: departments are marked by their id,
     * people by contact id or, when they have no user id, by guid. DepartmentContact is tested
     * first, so department entries never reach the person branch.
     */
    public void applySelectedContacts(List<IContact> contacts) {
        if (bottomFragment == null) {
            return;
        }
        bottomFragment.clear();
        adapter.onAllSelected(false);
        List<String> ids = new ArrayList<>();
        List<String> deptIds = new ArrayList<>();
        for (IContact contact : contacts) {
            if (contact instanceof DepartmentContact) {
                deptIds.add(contact.getContactId());
            } else if (contact instanceof ContactsContact) {
                ContactsContact contactsContact = (ContactsContact) contact;
                if (TextUtils.isEmpty(contactsContact.getContact().getUserId())) {
                    ids.add(contactsContact.getContact().getGuid());
                } else {
                    ids.add(contact.getContactId());
                }
            } else {
                ids.add(contact.getContactId());
            }
        }

        adapter.setAlreadySelectedAccounts(ids);
        adapter.setAlreadySelectedDepartmentAccounts(deptIds);

        bottomFragment.addPreselectedContacts(contacts);
        adapter.notifyDataSetChanged();
        bottomFragment.updateSubmitButton();
    }

    /**
     * Returns early until addBottomSelectFragment has run, because the panel is needed to refresh
     * the submit button.
     */
    public void refreshList() {
        if (bottomFragment == null) {
            return;
        }
        if (adapter != null) {
            loadData();
        }

        if (bottomFragment != null) bottomFragment.updateSubmitButton();
        LogHelper.info("-->>", "刷新列表");
    }

    public void setCustomization(ContactsCustomization customization) {
        this.customization = customization;
    }

    /**
     * The select-all row reads its state from the adapter.
     */
    @Override
    public int getCheckState() {
        return adapter.getAllSelectState();
    }

    /**
     * Selects or clears every enabled row through the select-all row. While collecting departments
     * below the root, selecting all is refused when the current department or any of its parents
     * is already in the panel.
     */
    @Override
    public void setChecked(boolean show) {
        if (selectorOption.isGetDepartment && show) {
            if (navigationFragment != null && bottomFragment != null) {
                String currentDepartmentId = navigationFragment.getCurrentDepId();
                if (!"0".equals(currentDepartmentId)) {
                    List<String> list = DepartmentDataCache.getInstance().getSuperDepartmentIds(currentDepartmentId);
                    if (list == null) {
                        list = new ArrayList<>(1);
                    }
                    list.add(currentDepartmentId);
                    for (IContact contact1 : bottomFragment.getSelectedDepartments()) {
                        if (list.contains(contact1.getContactId())) {
                            ToastUtil.showToast(getString(R.string.parent_depart_already_select));
                            return;
                        }
                    }
                }
            }
        }
        adapter.onAllSelected(show);
        List<IContact> selectedItem = new ArrayList<>();

        // Only enabled ContactItem rows with a contact are collected, and department rows only
        // when departments can be selected; the same list is then added to or removed from the
        // panel.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            boolean enabled = adapter.isEnabled(i);
            if (enabled) {
                BaseContactItem item = (BaseContactItem) adapter.getItem(i);
                if (item.getItemType() == ItemTypes.DEPARTMENT && !selectorOption.isCanSelectDepartment) {
                    continue;
                }

                if (item instanceof ContactItem) {
                    IContact contact = ((ContactItem) item).getContact();
                    if (contact != null) {
                        selectedItem.add(contact);
                    }
                }
            }
        }

        if (show) {
            bottomFragment.addPreselectedContacts(selectedItem);
        } else {
            bottomFragment.removeSelectedContacts(selectedItem);
        }
        adapter.notifyDataSetChanged();
        bottomFragment.updateSubmitButton();
    }

    /**
     * For types 65542, 6, 1, 11 and 65543 a list in the options' extra is applied directly as the
     * selection and an empty list is returned; otherwise the contacts of the adapter's selected
     * rows are returned.
     */
    @Override
    public List<IContact> getPreselectedContacts() {
        if (selectorOption.type == 65542 ||
                selectorOption.type == 6 ||
                selectorOption.type == 1 ||
                selectorOption.type == 11 ||
                selectorOption.type == 65543) {
            Object extra = selectorOption.extra;
            if (extra instanceof List) {
                List<IContact> departList = (List<IContact>) extra;
                if (departList == null) {
                    departList = new ArrayList<>();
                }
                applySelectedContacts(departList);
                return new ArrayList<>(0);
            }
        }
        List<IContact> list = new ArrayList<>();
        List<ContactItem> items = adapter.getSelectedItem();
        for (ContactItem contactItem : items) {
            list.add(contactItem.getContact());
        }
        return list;
    }

    /**
     * Keeps the adapter in step when the bottom panel drops a department.
     */
    @Override
    public void onDepartmentDeselected(String id) {
        adapter.cancelDepartment(id);
    }

    /**
     * Group selections arriving through the Consumer interface follow the same path as
     * onGroupSelected.
     */
    @Override
    public void accept(SelectableGroup selectableGroup) {
        onGroupSelected(selectableGroup);
    }

    /**
     * The order matters: options first, the provider before the adapter that uses it, the adapter
     * before the list and the preset selection, the list before the letter index, and the first
     * load last so everything it touches exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        readArguments();
        initDataProvider();
        initAdapter();
        initListView();
        restoreAlreadySelected();
        initNavigationFragment();
        addBottomSelectFragment();
        initLetterIndex();
        initToolbar();
        initData();
    }

    /**
     * A back key first closes an open search, then lets the breadcrumb step back; false tells the
     * caller nothing handled it.
     */
    public boolean onBackKeyDown() {
        if (onCloseSearch()) {
            return true;
        }
        return navigationFragment != null && navigationFragment.onBackKeyDown();
    }

    /**
     * Only types 1, 65543, 11 and 6 pass the back press on to the bottom panel.
     */
    public void onBackPressed() {
        if (selectorOption != null &&
                (selectorOption.type == 1
                        || selectorOption.type == 65543
                        || selectorOption.type == 11
                        || selectorOption.type == 6)) {
            if (bottomFragment != null) {
                bottomFragment.onBackPressed();
            }
        }
    }

    /**
     * Clearing the text still reaches onQueryTextChange, which restores the normal adapter before
     * the view collapses; returns true only if a search was open.
     */
    public boolean onCloseSearch() {
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            return true;
        }
        return false;
    }

    /**
     * The search view is assigned and styled before its listener is attached.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contacts_search_menu, menu);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        initSearchViewStyle();
        searchView.setOnQueryTextListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contacts_selector, container, false);
    }

    /**
     * The observer was registered forever, so without this it would keep this fragment referenced
     * after destruction.
     */
    @Override
    public void onDestroy() {
        UserViewModel userViewModel = UIDelegate.getInstance().getViewModel(UserViewModel.class);
        userViewModel.getParams().removeObserver(userObserver);
        super.onDestroy();
    }

    /**
     * Keeps only the entries up to the depth popped to; with four saved positions and index 1, two
     * remain.
     */
    @Override
    public void onPopScrollPosition(int index, int size) {
        scrollPositions = scrollPositions.subList(0, index + 1);
    }

    /**
     * The adapter is switched before the query, so text goes to the search adapter and clearing it
     * reloads the normal list from scratch. Returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String text) {
        queryText = text;
        LogHelper.info("-->>", "输入的字符串变化=" + text);
        switchAdapterForQuery(text);

        if (TextUtils.isEmpty(text)) {
            adapter.clearQuery();
            adapter.load(true);
        } else {
            adapter.query(text);
        }
        return true;
    }

    /**
     * Returning false leaves submit handling to the SearchView.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Reacts to app-wide events: watermark refreshes, team removal, tree updates when the
     * navigator is shown, team member fetches, and contact updates that prune the phone selection.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {
            case 3038:
            case 3039:
                WatermarkUtil.applyWatermark(listBgView, false);
                break;
            case 20006:
            case 20007:
                NimPluginHelper.handleOnTeamRemoved(remote, getActivity(), selectorOption.teamId);
                break;
            case 2009:
                GetUserInfoTrans getUserInfoTrans = (GetUserInfoTrans) remote.getBody();
                if (getUserInfoTrans.same(refreshHandle)) {
                    WatermarkUtil.applyWatermark(listBgView, false);
                }
                break;
            case 2119:
            case 2120:
                if (showNavigator) {
                    loadData();
                }
                break;
            case 10005:
                if (pendingItem != null) {
                    // Cleared before the retry because singleSelectItem may park the item again if
                    // the fetched member list is still short.
                    BaseContactItem parkedItem = pendingItem;
                    pendingItem = null;
                    singleSelectItem(parkedItem);
                } else if (selectorOption.requestCode != 116 && selectorOption.requestCode != 117) {
                    loadData();
                    LogHelper.info("-->>", "重新加载群成员信息列表");
                }
                break;
            case 3031:// 联系人更新
                loadData();
                // Selected phone contacts whose number is no longer in the phone cache are dropped
                // before the selection is re-applied. For example, a selected number absent from
                // three cached entries is removed when j reaches 2. With an empty cache, every
                // selected phone contact is removed.
                List<IContact> selectedContactslist = bottomFragment.getAllSelectedContacts();
                if (selectedContactslist.size() > 0) {
                    List<TelContact> loadDataList = PhoneContactCache.getInstance().getContacts();
                    for (int i = 0; i < selectedContactslist.size(); i++) {
                        if (selectedContactslist.get(i) instanceof PhoneContact) {
                            if (loadDataList.isEmpty()) {
                                selectedContactslist.remove(i);
                                i--;
                                continue;
                            }
                            for (int j = 0; j < loadDataList.size(); j++) {
                                if (TextUtils.equals(selectedContactslist.get(i).getContactId(), loadDataList.get(j).getPhone())) {
                                    break;
                                }

                                // After a removal, decrementing i makes the next pass look at the
                                // entry that moved into this index; the inner loop then ends
                                // because j was its last index.
                                if (j == loadDataList.size() - 1) {
                                    selectedContactslist.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                }
                // The pruned list is re-applied even when nothing was removed, which clears and
                // rebuilds both the adapter and panel selection.
                applySelectedContacts(selectedContactslist);
                break;
            default:
                break;
        }
    }

    /**
     * For types 65540 and 65542 the contact tree is refreshed and the list reloaded each time the
     * screen returns.
     */
    @Override
    public void onResume() {
        if (selectorOption != null && (selectorOption.type == 65540 || selectorOption.type == 65542)) {
            ContactTreeCache.getInstance().refreshTree();
            if (adapter != null) {
                adapter.load(true);
            }
        }
        super.onResume();
    }

    /**
     * Cancels by contact id, so it works whatever rows are currently loaded.
     */
    public void cancelSelectedItem(String contactId) {
        if (adapter != null) {
            adapter.cancelItem(contactId);
        }
    }

    public BottomSelectFragment getBottomSelectFragment() {
        return bottomFragment;
    }
}
