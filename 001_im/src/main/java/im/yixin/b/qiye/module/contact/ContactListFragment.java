/*
 * Shows an organisation's contact directory as a list that drills down through departments, with a
 * breadcrumb NavigationFragment above it, an inline search bar, call and chat shortcuts on each
 * row, and a watermark over the list background. Tapping a department row or a breadcrumb changes
 * the department id in dataProvider and reloads mAdapter. When that load finishes, onPostLoad
 * re-attaches the adapter and can restore a scroll offset from listPositions, a stack of offsets
 * this fragment shares with the navigation fragment. Text typed in the search bar goes through
 * onQueryTextChange, which decides whether searchAdapter or mAdapter is on the list. Remote events
 * either reload the list or reapply the watermark. onActivityCreated must set up navigation, then
 * the adapters, then the views, because each step reads what the one before it set.
 */
package im.yixin.b.qiye.module.contact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.netease.service.nim.NimPluginHelper;

import app.log.LogHelper;
import search.SearchQuery;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TabFragment;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText;
import im.yixin.qiye.common.util.ActivityKeyboardUtil;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.common.viewmodel.Params;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.item.NullContactItem;
import im.yixin.b.qiye.module.contact.item.SeperateItem;
import im.yixin.b.qiye.module.contact.model.AbsContactDataList;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartmentBuildNavigationUtil;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.NavigationUtil;
import im.yixin.b.qiye.module.contact.provider.ContactsDataProvider;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.contact.search.GlobalSearchAdapter;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.viewholder.ContactListViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.DepaartmentViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.MyDepartmentViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.NullContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.OnItemChildClickListener;
import im.yixin.b.qiye.module.contact.viewholder.SeperateViewHolder;
import im.yixin.qiye.module.selector.SelectableGroup;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

/**
 * Fragment that owns the directory list and acts as the listener for list rows, breadcrumb taps,
 * search text and breadcrumb pops.
 */
public class ContactListFragment extends TabFragment implements ListView.OnItemClickListener, NavigationFragment.OnItemClickListener, SearchView.OnQueryTextListener, NavigationFragment.OnPopScrollPositionListener {
    private static final String TAG = "ContactListFragment";
    private ListView mListView;
    private TextView mEmptyView;
    private View mListViewBg;
    private View mNavigationContent;
    private ContactDataAdapter mAdapter = null;
    private DataProvider dataProvider;
    private NavigationFragment mNavigationFragment;
    private boolean isNeedToTop = false;
    /**
     * Saved scroll offsets, one per breadcrumb depth, each a pair of the first visible adapter
     * position and that row's top pixel offset; entries are removed again when they are restored
     * or when the breadcrumb is popped.
     */
    List<Pair<Integer, Integer>> listPositions = new ArrayList<>();
    private RelativeLayout rl_empty;
    private GlobalSearchAdapter searchAdapter;
    private Toolbar mToolbar;
    private TextView toolbar_title;
    private SearchView searchView;
    private ClearableEditText search_view;
    private RelativeLayout rl_search;
    private TextView tv_cancel;
    /**
     * True while the inline search bar is open; it decides whether an empty query shows
     * searchAdapter or goes back to mAdapter.
     */
    private boolean isSearchMode = false;
    private OnBackPressedCallback backPressedCallback;
    private String currentDepId;
    /**
     * The department the list starts at, recorded by initNavigationFragment.
     */
    private String rootDepId = "0";

    /**
     * Request started by the first watermark pass; a user-info remote is matched against it so
     * that only its own reply triggers a second pass.
     */
    private HttpTrans mFetchContactHttpTrans;

    /**
     * Redraws the single row of the user whose parameters changed instead of reloading the list;
     * events that arrive before the views exist are dropped.
     */
    private Observer<UIResult<Params>> userObserver = new Observer<UIResult<Params>>() {
        @Override
        public void onChanged(UIResult<Params> result) {
            if (mListView == null) return;
            if (result instanceof UIResult.Success) {
                Params params = ((UIResult.Success<Params>) result).getData();
                ContactViewHelper.INSTANCE.refreshContactRow(mListView, params.getId());
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
        // The tree cache flag is only touched when both caches report they are initialised;
        // onDestroy calls refreshTree on the same cache.
        if (ContactsDataCache.getInstance().isInit()
                && ContactTreeCache.getInstance().isInit()) {
            ContactTreeCache.getInstance().cantRefreshTree();
        }

        // initNavigationFragment sets currentDepId, initAdapter builds both providers from it, and
        // initViews puts mAdapter on the list, so these three calls cannot be reordered.
        initNavigationFragment();
        initAdapter();
        initViews();

        // observeForever is not tied to a lifecycle, so the observer stays registered until
        // onDestroy removes it.
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().observeForever(userObserver);

        // The loading indicator stays visible until the contacts-loaded preference has been stored
        // as true.
        findView(R.id.loading_data).setVisibility(isDataLoaded() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true when the back key was consumed: an open SearchView is closed first, otherwise
     * the breadcrumb gets the chance to step up one level.
     */
    public boolean onBackKeyDown() {
        if (onCloseSearch()) {
            return true;
        }

        return mNavigationFragment != null && mNavigationFragment.onBackKeyDown();
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.contacts_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().removeObserver(userObserver);
        ContactTreeCache.getInstance().refreshTree();
    }

    /**
     * Called for a breadcrumb tap: the list switches to that department and reloads, and its title
     * becomes the department name.
     */
    @Override
    public void onItemClick(SelectableGroup department) {
        if (department == null) {
            return;
        }

        // Resets the list on the next load; the root stays the department recorded at start.
        isNeedToTop = true;
        dataProvider.setId(department.getGroupId());
        getActivity().setTitle(department.getName());
        mAdapter.load(true);
    }

    /**
     * The list holds either mAdapter or searchAdapter, so the position is looked up in whichever
     * adapter is attached at the moment of the click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListView.getAdapter() == mAdapter) {
            BaseContactItem baseContactItem = (BaseContactItem) mAdapter.getItem(position);
            // Label, separator and placeholder rows, and positions with no item, take no action.
            if (baseContactItem == null || baseContactItem instanceof LabelItem || baseContactItem instanceof SeperateItem || baseContactItem instanceof NullContactItem) {
                return;
            }
            ContactItem contactItem = (ContactItem) baseContactItem;
            if (contactItem.getContact() instanceof DepartmentContact) {
                // The current offset is stored before the breadcrumb grows, so that it is filed
                // under the depth being left.
                isNeedToTop = true;
                saveListScrollPosition();

                DepartmentContact departmentContact = (DepartmentContact) contactItem.getContact();
                mNavigationFragment.addItem(DepartmentBuildNavigationUtil.covertDepartToContactNavigation(departmentContact.getDepartment()));
                getActivity().setTitle(contactItem.getContact().getDisplayName());
                dataProvider.setId(contactItem.getContact().getContactId());
                mAdapter.load(true);
                // Asks the department contact cache for the newly opened department, next to the
                // list reload.
                DepContactsDataCache.INSTANCE.requestDepContacts(contactItem.getContact().getContactId());
            } else {
                final ContactsContact contactsContact = (ContactsContact) contactItem.getContact();
                Contact contact = contactsContact.getContact();
                // A non-empty, non-zero user id opens the profile card with that id and the flag
                // true; any other value falls back to the valid uid with the flag false.
                if (!ContactViewHelper.INSTANCE.isEmptyOrZeroId(contact.getUserId())) {
                    ProfileCardActivity.start(getActivity(), contact.getUserId(), true);
                } else {
                    ProfileCardActivity.start(getActivity(), contact.getValidUid(), false);
                }
            }
        } else if (mListView.getAdapter() == searchAdapter) {
            BaseContactItem item = (BaseContactItem) searchAdapter.getItem(position);
            if (item == null || item instanceof LabelItem || item instanceof SeperateItem || item instanceof NullContactItem) {
                return;
            }
            ContactItem contactItem = (ContactItem) item;
            if (contactItem.getContact() instanceof ContactsContact) {
                Contact contact = ((ContactsContact) contactItem.getContact()).getContact();
                if (!ContactViewHelper.INSTANCE.isEmptyOrZeroId(contact.getUserId())) {
                    ProfileCardActivity.start(getActivity(), contact.getUserId(), true);
                } else {
                    ProfileCardActivity.start(getActivity(), contact.getValidUid(), false);
                }
            }
        }

    }

    /**
     * Stores the current offset at the breadcrumb's current index. When no entry exists there yet,
     * set throws and the pair is appended: with an empty list and index 0, set fails and the pair
     * lands at position 0.
     */
    private void saveListScrollPosition() {
        Pair<Integer, Integer> position = getCurrentListPosition();
        try {
            listPositions.set(mNavigationFragment.getCurrentIndex(), position);
        } catch (IndexOutOfBoundsException e) {
            listPositions.add(position);
        }
    }

    /**
     * Reads the offset from the first child view of the list, so the list must have at least one
     * child when this is called.
     */
    private Pair<Integer, Integer> getCurrentListPosition() {
        View v = mListView.getChildAt(0);
        // ListView目前所显示的第一个item位置
        int lastPosition = mListView.getFirstVisiblePosition();
        // 第一个item距离窗体的top坐标
        int lastTop = v.getTop();
        return Pair.create(lastPosition, lastTop);
    }

    /**
     * Keeps entries 0 to selectedIndex and drops the deeper ones: with four saved offsets and
     * selectedIndex 1, only the first two remain.
     */
    @Override
    public void onPopScrollPosition(int selectedIndex, int mRemovePosition) {
        listPositions = listPositions.subList(0, selectedIndex + 1);
    }

    /**
     * Takes the offset saved for the current depth and removes it, so each saved offset is
     * restored once at most, then scrolls so that row sits at its old top pixel offset.
     */
    private void scrollToPosition() {
        Pair<Integer, Integer> pair = listPositions.get(mNavigationFragment.getCurrentIndex());
        listPositions.remove(mNavigationFragment.getCurrentIndex());
        mListView.setSelectionFromTop(pair.first, pair.second);
    }

    private void initNavigationFragment() {
        // The starting department comes from the hosting activity's intent; both currentDepId and
        // rootDepId keep this value for the life of the fragment.
        currentDepId = getActivity().getIntent().getStringExtra("EXTRA_DEP_ID");
        rootDepId = currentDepId;
        // navigation init
        mNavigationFragment = NavigationFragment.newNavigationFragment(NavigationUtil.buildRoot(7, currentDepId));
        mNavigationFragment.setOnItemClickListener(this);
        mNavigationFragment.setOnPopScrollPositionListener(this);
        mNavigationFragment.setContainerId(R.id.container_navigation);
        TActionBarActivity activity = (TActionBarActivity) getActivity();
        // The breadcrumb is a separate fragment that the hosting activity places into
        // container_navigation.
        activity.addFragment(mNavigationFragment);
    }

    /**
     * Builds the directory adapter with its row types, row-button handling and post-load view
     * changes, then the search adapter that queries the same starting department.
     */
    private void initAdapter() {
        dataProvider = new DataProvider(currentDepId, new int[]{
                7,
                1,
        }) {
        };
        // mAdapter's callbacks below read views that initViews sets, which is why loads must start
        // only after initViews has run.
        mAdapter = new ContactDataAdapter(getActivity(), new ContactListGroup(), dataProvider) {
            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all, int total) {
                super.onPostLoad(empty, queryText, all, total);

                // A load can finish after the fragment has been detached; getString needs an
                // attached context, so nothing is touched in that case.
                if (!isAdded()) {
                    return;
                }

                // With no query the list background and breadcrumb are shown and the empty text
                // names an empty department; with a query both are hidden and the empty text is
                // the search-failure message.
                mListViewBg.setVisibility(TextUtils.isEmpty(queryText) ? View.VISIBLE : View.GONE);

                mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                mEmptyView.setText(getString(TextUtils.isEmpty(queryText) ? R.string.empty_departmet : R.string.search_favor_failed));
                mNavigationContent.setVisibility(TextUtils.isEmpty(queryText) ? View.VISIBLE : View.GONE);
                // After a department change, setting the adapter again moves the list back to its
                // top; a saved offset for the current depth is then restored, but only when no
                // query is active and canScrollToLastPosition agrees.
                if (isNeedToTop) {
                    mListView.setAdapter(mAdapter);
                    isNeedToTop = false;
                    if (TextUtils.isEmpty(queryText) && canScrollToLastPosition()) {
                        scrollToPosition();
                    }
                }

            }

            @Override
            protected void notifyFinish(AbsContactDataList list) {
                // A result made of nothing but one separator row counts as empty, so the empty
                // view is shown with a tip that depends on the department.
                if (mAdapter.datas != null && mAdapter.datas.getCount() == 1 && mAdapter.datas.getItem(0) instanceof SeperateItem) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    setEmptyViewTip();
                }
            }
        };
        // Each item type is tied to the view holder class that draws it; a type with no holder
        // here has no view holder registered on this adapter.
        mAdapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.DEPARTMENT, DepaartmentViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.MY_DEPARTMENT, MyDepartmentViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEPERATE, SeperateViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.CONTACT, ContactListViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.CONTACTS.CONTACT_NULL, NullContactViewHolder.class);

        mAdapter.setOnItemChildClick(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull View v, int position, Object data) {
                int id = v.getId();
                IContact baseItem = ((ContactItem) data).getContact();
                int contactType = baseItem.getContactType();
                if (id == R.id.iv_call) {
                    if (contactType == IContact.Type.Contact) {
                        // A true result from requestPermission stops before the dialog opens; in
                        // this class it is always false.
                        if (requestPermission())
                            return;
                        Contact routeParam = ((ContactsContact) baseItem).getContact();
                        showCallDialog(routeParam);
                    }
                } else if (id == R.id.iv_message) {
                    // The chat account starts as the contact id and is replaced by the user id for
                    // person rows; an empty account means the user is not activated, and a toast
                    // is shown instead of opening a session.
                    String account = baseItem.getContactId();
                    if (baseItem instanceof ContactsContact) {
                        Contact contact = ((ContactsContact) baseItem).getContact();
                        account = contact.getUserId();
                    }
                    if (TextUtils.isEmpty(account)) {
                        ToastUtil.showToast(AppCache.getContext().getString(R.string.user_not_activated));
                        return;
                    }
                    // Person contacts open a one-to-one session and team contacts a team session;
                    // other contact types take no action.
                    if (contactType == IContact.Type.Contact) {
                        NimPluginHelper.startP2PSession(getContext(), account);
                    } else if (contactType == IContact.Type.Team) {
                        NimPluginHelper.startTeamSession(getContext(), account);
                    }
                }
            }
        });

        // The search provider ignores the data flag and always searches the current value of
        // currentDepId, which is never reassigned after start, so search covers the starting
        // department however deep the list has gone.
        DataProvider searchDataProvider = new DataProvider(currentDepId, new int[]{1}) {
            @Override
            protected List<BaseContactItem> provide(int dataFlag, SearchQuery searchQuery) {
                return ContactsDataProvider.provider2(currentDepId, searchQuery, false, true);
            }
        };
        GlobalSearchActivity.SearchGroupStrategy groupStrategy = new GlobalSearchActivity.SearchGroupStrategy();

        // Search results hide the breadcrumb; the no-result layout is only shown or hidden for a
        // non-empty query, and an empty query leaves it as onQueryTextChange set it.
        searchAdapter = new GlobalSearchAdapter((TActionBarActivity) getActivity(), groupStrategy, searchDataProvider) {
            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all, int total) {
                mNavigationContent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(queryText)) {
                    if (empty) {
                        rl_empty.setVisibility(View.VISIBLE);
                    } else {
                        rl_empty.setVisibility(View.GONE);
                    }
                }
            }
        };
        searchAdapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.CONTACT, ContactListViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.CONTACTS.CONTACT_NULL, NullContactViewHolder.class);

        // Search rows only handle the call button, and they open the dialog without the
        // requestPermission check used by the main list.
        searchAdapter.setOnItemChildClick(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull View v, int position, Object data) {
                int id = v.getId();
                if (id == R.id.iv_call) {
                    IContact baseItem = ((ContactItem) data).getContact();
                    int contactType = baseItem.getContactType();
                    if (contactType == IContact.Type.Contact) {
                        Contact routeParam = ((ContactsContact) baseItem).getContact();
                        showCallDialog(routeParam);
                    }
                }
            }
        });
        // Asks the department contact cache for the starting department once both adapters exist.
        DepContactsDataCache.INSTANCE.requestDepContacts(currentDepId);
    }

    private void initViews() {
        mListViewBg = findView(R.id.listview_bg);
        // The watermark is applied after the first layout pass, when the background has its size;
        // the listener removes itself first so the watermark is applied once and not on every
        // later layout.
        mListViewBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mListViewBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                mFetchContactHttpTrans = WatermarkUtil.applyWatermark(mListViewBg, true);
            }
        });

        mListView = (ListView) findView(R.id.contact_list_view);
        // Touching the list hides the keyboard; returning false leaves the touch to the list, so
        // scrolling and clicks still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏软键盘
                showKeyboard(false);
                return false;
            }
        });
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        mEmptyView = (TextView) findView(R.id.empty_view);
        mEmptyView.setVisibility(View.GONE);

        mNavigationContent = findView(R.id.container_navigation);
        rl_empty = (RelativeLayout) findView(R.id.rl_empty);
        initToolbar();
        if (getActivity() instanceof TActionBarActivity) {
            ((TActionBarActivity) getActivity()).installToolbar();
        }
        // Created disabled so the back key keeps its normal handling; showSearchView enables it
        // and hideSearchView disables it, so back closes the search bar only while the bar is
        // open.
        backPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                hideSearchView();
            }
        };
        // Registered against the view lifecycle owner, so the callback is removed when the
        // fragment's view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findView(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        // The action bar title is set to an empty string; the layout's own toolbar_title view is
        // kept in a field for the title text.
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title = (TextView) findView(R.id.toolbar_title);
        StatusBarUtils.setStatusBarColor2(getActivity(), android.R.color.white);
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);

        search_view = (ClearableEditText) findView(R.id.search_view);
        rl_search = (RelativeLayout) findView(im.yixin.qiye.contact.R.id.rl_search);
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchView();
            }
        });
        search_view.setHint(R.string.search_contact);
        // Every text change, including setText(null) in showSearchView and hideSearchView, ends in
        // onQueryTextChange with the full current text.
        search_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onQueryTextChange(s.toString());
            }
        });
    }

    /**
     * Restyles the AppCompat SearchView by finding its inner text field, plate, close button and
     * search icon through AppCompat's own view ids; it needs searchView to be non-null.
     */
    private void initSearchViewStyle() {
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchView.setPadding(0, 0, ScreenUtil.dpToPx(12.0F), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        textView.setHintTextColor(getResources().getColor(R.color.color_grey_cccccc));
        textView.setHint(AppCache.getString(R.string.search_contact));
        searchView.findViewById(androidx.appcompat.R.id.search_plate).setBackground(null);
        ImageView searchClose = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchClose.setImageResource(im.yixin.qiye.skinres.R.drawable.search_close_gray);
        ImageView searchIcon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button);
        searchIcon.setImageResource(im.yixin.qiye.skinres.R.drawable.title_search_gray);
    }

    /**
     * The default false means the loading indicator shows until the contacts-loaded preference has
     * been written.
     */
    private boolean isDataLoaded() {
        return FNPreferences.CONTACTS_LOADED.getBoolean(false);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        int action = remote.getAction();
        switch (action) {
            // Refreshes the tree cache flag and the loading indicator, then reloads the list from
            // the current department.
            case 3032:
                if (ContactsDataCache.getInstance().isInit()) {
                    ContactTreeCache.getInstance().cantRefreshTree();
                }
                findView(R.id.loading_data).setVisibility(isDataLoaded() ? View.GONE : View.VISIBLE);
                mAdapter.load(true);
                break;

            case 2009:
            {
                GetUserInfoTrans result = (GetUserInfoTrans) remote.getBody();

                // Only the reply to the request stored by the first watermark pass triggers a
                // second pass with the false flag; replies to other requests do not.
                if (result.same(mFetchContactHttpTrans)) {
                    WatermarkUtil.applyWatermark(mListViewBg, false);
                }
            }

            case 2010:
            case 2081:
            case 2073:
                mAdapter.load(true);
                break;
            case 2118:
            case 2119:
            case 2120:
                mAdapter.load(true);
                break;

            // These events only reapply the watermark over the list background and leave the list
            // data as it is.
            case 3037:
            case 3039:
            {
                // 更新水印
                WatermarkUtil.applyWatermark(mListViewBg, false);
            }
            break;

            // Redraws the attached adapter from its current data, without a new load, and only
            // when it is a ContactDataAdapter.
            case 3081: {
                if (mListView !=  null && mListView.getAdapter() != null) {
                    ListAdapter adapter = mListView.getAdapter();

                    if (adapter instanceof ContactDataAdapter) {
                        ((ContactDataAdapter) adapter).notifyDataSetChanged();
                    }
                }
            }

            break;
            default:
                break;
        }
    }

    /**
     * Hook checked before the call dialog from the main list; returning true stops the dialog.
     */
    protected boolean requestPermission() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onActivityCreated.
        refreshReturnFromCard();
    }

    /**
     * 从名片页面返回刷新当前页面
     */
    private void refreshReturnFromCard() {
        // notifyDataSetChanged only rebinds the rows from the data each adapter already holds; no
        // new query or load is started.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 调用电话
     */
    private void showCallDialog(Contact contact) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
        customAlertDialog.setTitle(AppCache.getString(im.yixin.qiye.contact.R.string.contacts_select_number_dial));
        final String ecpPhoneCode = contact.getEcpPhoneCode();
        if (!TextUtils.isEmpty(ecpPhoneCode)) {
            customAlertDialog.addItem(AppCache.getString(im.yixin.qiye.contact.R.string.contacts_account_number, ecpPhoneCode), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.info("-->>", "拨打电话=" + ecpPhoneCode);
                    ContactViewHelper.INSTANCE.makeSipCall(ecpPhoneCode,contact.getUserId(),contact.getValidUid(), ContactViewHelper.INSTANCE.getType1());
                    ContactViewHelper.INSTANCE.traceCallClick(v, "CorporateList");

                }
            });
        }
        final String officephone = contact.getOfficephone();
        if (!TextUtils.isEmpty(officephone)) {
            customAlertDialog.addItem(AppCache.getString(im.yixin.qiye.skinres.R.string.contacts_office_number, officephone), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.info("-->>", "拨打电话=" + officephone);
                    ContactViewHelper.INSTANCE.makeSipCall(officephone,contact.getUserId(),contact.getValidUid(), ContactViewHelper.INSTANCE.getType1());
                    ContactViewHelper.INSTANCE.traceCallClick(v, "CorporateList");

                }
            });
        }
        final String mobile1 = contact.getMobile1();
        if (!TextUtils.isEmpty(mobile1)) {
            customAlertDialog.addItem(AppCache.getString(im.yixin.qiye.contact.R.string.contacts_commonly_used_number, mobile1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.info("-->>", "拨打电话=" + mobile1);
                    ContactViewHelper.INSTANCE.makeSipCall(mobile1,contact.getUserId(),contact.getValidUid(), ContactViewHelper.INSTANCE.getType1());
                    ContactViewHelper.INSTANCE.traceCallClick(v, "CorporateList");

                }
            });
        }
        final String mobile2 = contact.getMobile2();
        if (!TextUtils.isEmpty(mobile2)) {
            customAlertDialog.addItem(AppCache.getString(im.yixin.qiye.contact.R.string.contacts_second_number, mobile2), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.info("-->>", "拨打电话=" + mobile2);
                    ContactViewHelper.INSTANCE.makeSipCall(mobile2,contact.getUserId(),contact.getValidUid(), ContactViewHelper.INSTANCE.getType1());
                    ContactViewHelper.INSTANCE.traceCallClick(v, "CorporateList");

                }
            });
        }

        // When all four numbers are empty, a toast is shown instead of an empty dialog.
        if (TextUtils.isEmpty(ecpPhoneCode) && TextUtils.isEmpty(officephone)
                && TextUtils.isEmpty(mobile1) && TextUtils.isEmpty(mobile2)) {
            ToastUtils.showToast(im.yixin.qiye.contact.R.string.contacts_cannot_make_call);
        } else {
            customAlertDialog.show();
        }
    }

    /**
     * Returns true only when a SearchView exists and is expanded; it clears the query without
     * submitting it, then collapses the view.
     */
    public boolean onCloseSearch() {
        boolean isClosed = false;

        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);

            isClosed = true;
        }

        return isClosed;
    }

    /**
     * True when an offset is saved for the current breadcrumb depth: with two saved offsets, depth
     * 1 qualifies and depth 2 does not.
     */
    private boolean canScrollToLastPosition() {
        return listPositions.size() > 0 && mNavigationFragment.getCurrentIndex() < listPositions.size();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.contacts_search_menu2, menu);
        // The search menu item's action view opens the custom search bar through a click listener
        // instead of expanding in the toolbar.
        menu.findItem(R.id.action_search).getActionView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                    }

                });
    }

    /**
     * Returning false leaves submit handling to the SearchView's default behaviour.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * An empty query keeps the search adapter while the search bar is open and hides the no-result
     * layout; otherwise it puts mAdapter back and reloads it. Any non-empty text queries
     * searchAdapter. Returns true to mark the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)){
            if (isSearchMode){
                rl_empty.setVisibility(View.GONE);
                mListView.setAdapter(searchAdapter);
                searchAdapter.query(newText);
            }else {
                mListView.setAdapter(mAdapter);
                mAdapter.load(true);
            }

        }else {
            mListView.setAdapter(searchAdapter);
            searchAdapter.query(newText);
        }

        return true;
    }

    private void setEmptyViewTip() {
        // mEmptyView has the id empty_view, and View.findViewById matches the view itself, so this
        // gives back mEmptyView.
        TextView emptyView = (TextView) mEmptyView.findViewById(R.id.empty_view);
        // At the starting department the tip says the company has no contacts; in any deeper
        // department it says the department is empty. TextUtils.equals also treats two nulls as
        // equal.
        if (TextUtils.equals(rootDepId, dataProvider.getId())) {
            emptyView.setText(R.string.company_no_contact);
        } else {
            emptyView.setText(R.string.empty_departmet);
        }

    }

    /**
     * isSearchMode is set before setText(null), so the text watcher's empty-query call attaches
     * searchAdapter rather than reloading mAdapter.
     */
    private void showSearchView() {
        isSearchMode = true;
        mToolbar.setVisibility(View.GONE);
        rl_search.setVisibility(View.VISIBLE);
        search_view.requestFocus();
        search_view.setText(null);
        mNavigationContent.setVisibility(View.GONE);
        MainThreadUtil.INSTANCE.requestFocusDelayed(search_view);
        backPressedCallback.setEnabled(true);
        mEmptyView.setVisibility(View.GONE);
    }

    private void hideSearchView() {

        // The first setText(null) runs while isSearchMode is still true, so its watcher call takes
        // the search branch; only text changes made after the flag is cleared can put mAdapter
        // back on the list.
        search_view.setText(null);
        isSearchMode = false;
        mToolbar.setVisibility(View.VISIBLE);
        rl_search.setVisibility(View.GONE);
        search_view.setText(null);
        mNavigationContent.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);
        ActivityKeyboardUtil.hideKeyboard(search_view);
        backPressedCallback.setEnabled(false);
    }

    /**
     * Group layout for the main directory adapter: the separator, my-department, department and
     * two contact groups are registered with 0, 1, 2, 4 and 5, and addABC2 receives 6.
     */
    public static final class ContactListGroup extends ContactGroupStrategy {
        public ContactListGroup() {
            add("GROUP_SEPERATE_CON_DEP", 0, "");
            add("GROUP_DEPARTMENT_ME", 1, "");
            add("GROUP_DEPARTMENT", 2, "");
            add("GROUP_CONTACTS_TOP", 4, "");
            add("GROUP_CONTACTS", 5, "");
            addABC2(6);
        }
    }
}
