/*
 * Shows the device's phone contacts in a list with a letter index, switches to a second search
 * adapter while a query is active, and offers dialing for each contact. onCreate registers the
 * READ_CONTACTS launcher and first asks PermissionHelper; only if that succeeds does the system
 * prompt run, and its result sets the shared granted flag and triggers the first load.
 * onActivityCreated then builds the adapters, views, letter index and toolbar, in that order,
 * because each later step uses what the earlier ones created. Empty and permission panels are
 * switched from the adapters' onPostLoad hooks through handleEmpty. A watermark is applied once
 * the list background is laid out, and again with false when an action-2009 remote carries the
 * matching transaction.
 */
package im.yixin.b.qiye.module.contact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.netease.service.sip.SipPluginHelper;

import app.log.LogHelper;
import app.ui.toast.DeviceUtil;
import app.watermark.WatermarkUtil;
import contact.ContactSelectAdapter;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexView;
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.ActivityKeyboardUtil;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.qiye.common.util.UserCollectUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.contact.search.GlobalSearchAdapter;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.LetterIndexViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.OnItemChildClickListener;
import im.yixin.b.qiye.module.contact.viewholder.PhoneContactHolder;
import im.yixin.qiye.module.selector.ContactSelectorGroupStrategy;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

public class PhoneContactsFragment extends TFragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, CallDialogFragment.MenuClickListener {

    /**
     * Resolved when the fragment is constructed, so AppCache's context must already be available
     * by the time newInstance runs.
     */
    private String[] dialog_items = {AppCache.getContext().getResources().getString(R.string.business_call),
            AppCache.getContext().getResources().getString(R.string.ordinary_call)};

    /**
     * True between showSearchView and hideSearchView; when the query is empty it decides whether
     * the search adapter or the full list is shown.
     */
    private boolean isSearchMode = false;
    private ClearableEditText search_view;
    private RelativeLayout rl_search;
    private RelativeLayout rl_empty;
    private TextView tv_empty_text;
    private TextView tv_empty_text2;
    private TextView tv_cancel;
    private android.view.View in_empty;

    private ContactDataAdapter mAdapter;
    private GlobalSearchAdapter searchAdapter;

    private LetterIndexView idxView;
    private ListView mListView;

    private Toolbar mToolbar;
    private SearchView searchView;

    /**
     * Last text passed to onQueryTextChange; both adapters' onPostLoad read this field rather than
     * their own queryText parameter.
     */
    private String queryText;

    private View mListViewBg;
    /**
     * Transaction returned by the first watermark call; onReceiveRemote only reacts to a user-info
     * result that is the same transaction.
     */
    private HttpTrans mFetchContactHttpTrans;

    private View emptyLayout;
    private TextView emptyTextView;
    private TextView tv_action;
    /**
     * Stays false until the system permission prompt reports success; while false, handleEmpty
     * shows the permission panel instead of the empty text.
     */
    private boolean granted;
    private ActivityResultLauncher<String> resultLauncher;
    /**
     * Enabled only while the search bar is open, so Back closes the search instead of leaving the
     * screen.
     */
    private OnBackPressedCallback backPressedCallback;

    public static PhoneContactsFragment newInstance() {
        return new PhoneContactsFragment();
    }

    /**
     * Only usable after onCreateView has returned a view, which is why every init method runs from
     * onActivityCreated.
     */
    private View findViewById(@IdRes int id) {
        return getView().findViewById(id);
    }

    private void initAdapter() {
        // Both adapters share this one provider instance.
        final DataProvider dataProvider = new DataProvider(new int[]{6});
        mAdapter = new ContactSelectAdapter(getContext(), new ContactSelectorGroupStrategy(true), dataProvider, false) {
            @Override
            protected List<? extends BaseContactItem> onNonDataItems() {
                return new ArrayList<>(0);
            }

            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean needScrollToTop, int count) {
                super.onPostLoad(empty, queryText, needScrollToTop, count);

                LogHelper.info("-->>本地通讯录 onPostLoad", "count=" + count + " granted=" + granted);
                updateEmptyView(PhoneContactsFragment.this.queryText);
                handleEmpty(empty, granted);
            }

        };
        // The full list uses letter-index holders for its group rows, while the search adapter
        // below uses plain label holders.
        mAdapter.addViewHolder(ItemTypes.LABEL, LetterIndexViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.PHONE_CONTACT, PhoneContactHolder.class);

        // Only the call icon reacts; the position is read from mAdapter and the row is taken as a
        // ContactItem wrapping a PhoneContact.
        mAdapter.setOnItemChildClick(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull View view, int position, Object o) {
                if (view.getId() == R.id.iv_call) {
                    ContactItem item = (ContactItem) mAdapter.getItem(position);
                    PhoneContact phoneContact = (PhoneContact) item.getContact();
                    showCallDialog(phoneContact);
                }
            }

        });

        GlobalSearchActivity.SearchGroupStrategy searchGroupStrategy = new GlobalSearchActivity.SearchGroupStrategy();

        searchAdapter = new GlobalSearchAdapter((TActionBarActivity) getActivity(), searchGroupStrategy, dataProvider) {
            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean needScrollToTop, int count) {
                super.onPostLoad(empty, queryText, needScrollToTop, count);

                if (!TextUtils.isEmpty(PhoneContactsFragment.this.queryText)) {
                    handleEmpty(empty, granted);
                    tv_empty_text.setText(R.string.contacts_no_search_result);
                } else {
                    rl_empty.setVisibility(View.GONE);
                }
            }
        };
        searchAdapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.PHONE_CONTACT, PhoneContactHolder.class);

        searchAdapter.setOnItemChildClick(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull View view, int position, Object o) {
                if( view.getId() == R.id.iv_call){
                    ContactItem item = (ContactItem) searchAdapter.getItem(position);
                    PhoneContact phoneContact = (PhoneContact) item.getContact();
                    showCallDialog(phoneContact);
                }
            }
        });

    }

    /**
     * Called only from the permission-granted path; onQueryTextChange reloads mAdapter itself when
     * the query is cleared outside search mode.
     */
    private void loadData() {
        mAdapter.load(true);
    }

    private void initLetterIndex() {
        // Depends on mListView from initViews, so initLetterIndex must run after it.
        TextView tvHitLetter = (TextView) findViewById(R.id.tv_hit_letter);
        idxView = (LetterIndexView) findViewById(R.id.liv_index);
        idxView.setLetters(getResources().getStringArray(R.array.letter_list));

        ImageView imgHitLetterBg = (ImageView) findViewById(R.id.img_hit_letter);
        mAdapter.createLivIndex(mListView, idxView, tvHitLetter, imgHitLetterBg).show();
    }

    private void initToolbar() {
        if (getActivity() instanceof TActionBarActivity) {
            ((TActionBarActivity) getActivity()).installToolbar();
        }
        setHasOptionsMenu(true);
        StatusBarUtils.addStatusBarPadding(getActivity(), findViewById(R.id.titlebar));
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        TActionBarActivity activity = (TActionBarActivity) getActivity();
        activity.setDisplayHomeAsUpEnabled(true);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        activity.setSupportActionBar(mToolbar);
        activity.getSupportActionBar().setTitle(R.string.phone_contact);
        search_view = findView(R.id.search_view);
        rl_search = findView(im.yixin.qiye.contact.R.id.rl_search);
        tv_cancel = findView(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                hideSearchView();
            }
        });
        search_view.setHint(R.string.search_phone_contact);
        // Every edit of the custom search field is routed into onQueryTextChange, so typing here
        // and the SearchView callback share one path.
        search_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();
                onQueryTextChange(query);
            }
        });
        // Created disabled and tied to the view lifecycle owner, so it is removed when the view is
        // destroyed; the show and hide methods toggle it.
        backPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                hideSearchView();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
    }

    private void initViews() {
        // The full-list adapter is attached here first; onQueryTextChange later swaps between the
        // two adapters.
        mListView = (ListView) getView().findViewById(R.id.contact_list_view);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        emptyLayout = findView(R.id.empty_layout);
        emptyTextView = (TextView) findView(R.id.empty_view);
        rl_empty = findView(R.id.rl_empty);
        tv_empty_text = rl_empty.findViewById(im.yixin.qiye.contact.R.id.tv_empty_text);
        tv_empty_text.setText(im.yixin.qiye.contact.R.string.contacts_no_phone_contact);
        in_empty = findView(im.yixin.qiye.contact.R.id.in_empty);
        tv_action = findView(R.id.tv_action);
        tv_empty_text2 = findView(im.yixin.qiye.contact.R.id.tv_empty_text2);
        // Starting state: the no-contact panel is visible and the permission panel is hidden,
        // until a load or permission result changes them.
        rl_empty.setVisibility(View.VISIBLE);
        in_empty.setVisibility(View.GONE);
        tv_action.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Opens the app's system settings so the contact permission can be granted there
                // after a denial.
                DeviceUtil.openAppSettings(getActivity());
            }
        });

        // 点击事件时收起键盘
        mListView.setOnTouchListener((view, event) -> {
            showKeyboard(false);
            return false;
        });
        mListViewBg = findView(R.id.listview_bg);
        // The watermark needs the background's laid-out size; the listener removes itself before
        // applying it, so it runs only once.
        mListViewBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View v = mListViewBg;
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mFetchContactHttpTrans = WatermarkUtil.applyWatermark(mListViewBg, true);
            }
        });

    }

    /**
     * granted and empty shows the no-contact panel; granted and non-empty hides both panels; not
     * granted shows only the permission panel, whatever the value of empty.
     */
    private void handleEmpty(boolean empty, boolean granted) {
        if (granted) {
            in_empty.setVisibility(View.GONE);
            if (empty) {
                rl_empty.setVisibility(View.VISIBLE);
                tv_empty_text.setText(im.yixin.qiye.contact.R.string.contacts_no_phone_contact);
            } else {
                rl_empty.setVisibility(View.GONE);
            }
        } else {
            in_empty.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false, so onClick with index 0 always goes on to the SIP call.
     */
    protected boolean requestPermission() {
        return false;
    }


    /**
     * The first clear runs while isSearchMode is still true; the second runs after it is false, so
     * the watcher's empty-query path puts back the full list, shows the letter index and reloads.
     */
    private void hideSearchView() {
        search_view.setText(null);
        isSearchMode = false;
        mToolbar.setVisibility(View.VISIBLE);
        rl_search.setVisibility(View.GONE);
        search_view.setText(null);
        rl_empty.setVisibility(View.GONE);
        ActivityKeyboardUtil.hideKeyboard(search_view);
        backPressedCallback.setEnabled(false);
    }

    /**
     * Clearing the text with isSearchMode already true makes the watcher swap in the search
     * adapter and hide the letter index before anything is typed; focus is requested again later
     * through MainThreadUtil.
     */
    private void showSearchView() {
        isSearchMode = true;
        mToolbar.setVisibility(View.GONE);
        rl_search.setVisibility(View.VISIBLE);
        idxView.setVisibility(View.GONE);
        search_view.requestFocus();
        search_view.setText(null);
        MainThreadUtil.INSTANCE.requestFocusDelayed(search_view);
        backPressedCallback.setEnabled(true);
        tv_empty_text.setText(R.string.contacts_no_search_result);
    }

    /**
     * A non-empty query shows the generic search-empty text, and an empty query shows the empty
     * address-book text.
     */
    private void updateEmptyView(String queryText) {
        if (!TextUtils.isEmpty(queryText)) {
            emptyTextView.setText(R.string.search_empty_def);
        } else {
            emptyTextView.setText(AppCache.getContext().getString(R.string.address_book_empty));
        }
    }

    /**
     * Items without a group letter leave the index selection unchanged.
     */
    private void updateLetterSelected(BaseContactItem item) {
        String letter = item.belongsGroup();
        if (!TextUtils.isEmpty(letter)) {
            idxView.selectLetter(letter);
        }
    }

    //检索条件响应
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        this.queryText = query;
        if (TextUtils.isEmpty(query)) {
            if (isSearchMode) {
                mListView.setAdapter(searchAdapter);
                idxView.setVisibility(View.GONE);
                searchAdapter.query(query);
            } else {
                mListView.setAdapter(mAdapter);
                idxView.setVisibility(View.VISIBLE);
                mAdapter.load(true);
            }
        } else {
            mListView.setAdapter(searchAdapter);
            idxView.setVisibility(View.GONE);
            searchAdapter.query(query);
        }
        return true;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        switch (remote.getAction()) {
            case 2009:
                GetUserInfoTrans trans = (GetUserInfoTrans) remote.getBody();
                if (trans.same(mFetchContactHttpTrans)) {
                    if (mListViewBg != null) {
                        WatermarkUtil.applyWatermark(mListViewBg, false);
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(im.yixin.qiye.contact.R.layout.fragment_phone_contacts, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        initViews();
        initLetterIndex();
        initToolbar();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, before the fragment starts, as the Activity Result API requires.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                // After the load starts, handleEmpty shows the granted empty state until
                // onPostLoad replaces it with the real result.
                if(result){
                    granted = true;
                    LogHelper.info("-->>","读取通讯录-授权成功");
                    loadData();
                    handleEmpty(true, true);
                    UserCollectUtils.collectType7();
                } else {
                    granted = false;
                    // Both denial branches end in the permission panel; the rationale check only
                    // adds a log line when the system will no longer ask.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        // 用户选择了"不再询问"
                        Log.e("-->>", "通讯录 not granted and should not show rationale");
                    }
                    LogHelper.info("-->>","读取通讯录-授权失败");
                    handleEmpty(true, false);
                }
            }
        });
        // Two stages: PermissionHelper checks the permissions listed by AccountUtils first, and
        // only on success is the system READ_CONTACTS prompt launched. On failure, a data-string
        // result shows the denied-permission dialog; otherwise the host activity is finished. In
        // both failure cases handleEmpty then shows the permission panel.
        PermissionHelper.requestPermission(getActivity(), AccountUtils.INSTANCE.getPermissions(), 0, result -> {
            if (result.granted) {
                // 启动系统授权
                resultLauncher.launch(Manifest.permission.READ_CONTACTS);
            } else {
                if (result.isDataString()) {
                    PermissionHelper.processPermissionResults(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED},
                            AppCache.getString(R.string.permission_dialog_title), null);
                } else {
                    getActivity().finish();
                }
                handleEmpty(true, false);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.contacts_search_menu2, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        View searchActionView = searchItem.getActionView();
        // A click on the search item's action view opens the in-fragment search bar through
        // showSearchView.
        searchActionView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showSearchView();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        if (parent.getAdapter() == mAdapter) {
            if (mAdapter.getItem(position) instanceof ContactItem) {
                PhoneContact phoneContact = (PhoneContact) ((ContactItem) mAdapter.getItem(position)).getContact();
                ProfileCardActivity.start(getActivity(), phoneContact);
            }
        } else if (parent.getAdapter() == searchAdapter) {
            if (searchAdapter.getItem(position) instanceof ContactItem) {
                PhoneContact phoneContact = (PhoneContact) ((ContactItem) searchAdapter.getItem(position)).getContact();
                ProfileCardActivity.start(getActivity(), phoneContact);
            }
        }
    }

    private void showCallDialog(PhoneContact phoneContact) {

        TelContact contact = phoneContact.getTelContact();

        // A contact with no numbers only gets a toast. Otherwise there is one dialog row per
        // number with a 1-based index, e.g. the second number is labelled with 2, and each row
        // places a SIP call and records the click under "PhoneContactsList".
        if (contact.getAllPhone().isEmpty()) {
            ToastUtils.show(im.yixin.qiye.contact.R.string.contacts_not_have_phone);
        } else {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
            dialog.setTitle(AppCache.getString(im.yixin.qiye.contact.R.string.contacts_select_number_dial));
            for (int i = 0, size = contact.getAllPhone().size(); i < size; i++) {
                final String phone = contact.getAllPhone().get(i);
                dialog.addItem(AppCache.getString(im.yixin.qiye.contact.R.string.contacts_phone_x, i + 1, phone),
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                ContactViewHelper contactViewHelper = ContactViewHelper.INSTANCE;
                                contactViewHelper.makeSipCall(phone, null, null, contactViewHelper.getType4());
                                contactViewHelper.traceCallClick(v, "PhoneContactsList");
                            }
                        });
            }
            dialog.show();
        }
    }

    @Override
    public void onClick(int index, CallDialogFragment.MenuItem2 item) {
        if (index == 0) {
            if (requestPermission()) {
                return;
            }
            SipPluginHelper.doMakeCall(getActivity(), item.tag, item.detail);
        } else if (index == 1) {
            goCallPhone(item.tag);
        }
    }

    // 拨打电话界面
    public void goCallPhone(String phone) {
        //  第一步：设置动作为DIAL
        Intent intent = new Intent(Intent.ACTION_DIAL);
        //  第二步：设置要拨打的电话号码
        intent.setData(Uri.parse("tel:" + phone));
        //  第三步：把数据显示到界面
        startActivity(intent);
    }

    // 判断滚动到底部
    public boolean isReachBottom(int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
        // True only when the last item is visible and the last child's bottom edge equals the list
        // height, e.g. first 40 plus visible 10 equals total 50 and the bottom matches.
        if (firstVisiblePosition + visibleItemCount == totalItemCount) {
            android.view.View lastPositionView = mListView.getChildAt(mListView.getChildCount() - 1);
            if (lastPositionView != null && lastPositionView.getBottom() == mListView.getHeight()) {
                LogHelper.debug("-->>ListView", "##### 滚动到底部 ######");
                return true;
            }
        }
        return false;
    }
}
