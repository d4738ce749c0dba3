/*
 * Searches one session's text message history for the typed query and shows the hits in a list
 * that loads more at the bottom. Text from the SearchView goes through onQueryChanged into
 * searchMessages. searchMessages sends the query and the accounts whose names match it to the
 * message service, anchored on lastEntity for a new search or on lastFetched for the next page.
 * The callback keeps non-draft text messages in mMessages, the list the adapter shows. The
 * searching flag and pendingQuery allow one request at a time: a new query typed meanwhile is
 * stored and handled when the running request returns. Tapping a result passes it on through
 * notifyUI and closes the screen; two buttons open image/video search and file search for the same
 * session.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.MenuItemCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.session.view.AutoRefreshListView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;
import session.SessionNameHelper;
import app.ui.toast.ScreenUtil;
import app.widget.listscroll.ListScrollHelper;
import app.search.ui.MessageSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息搜索界面
 */
public class SearchMessageActivity extends TActionBarActivity implements View.OnClickListener {

    // constant
    private static final int QUERY_ONCE_LIMIT = 20;  //一次查询条目

    /**
     * Session id: loadAccount treats it as the team id for Team sessions and as the peer account
     * for P2P sessions.
     */
    private String uid;
    /**
     * Loaded from TeamDataCache on first need and kept for later queries; if the cache returns
     * null it is tried again on the next query.
     */
    private List<TeamMember> members;
    private SessionTypeEnum sessionType;
    private SearchView searchView;
    private MessageSearchAdapter searchAdapter;
    private AutoRefreshListView searchListView;
    private View viewEmpty;
    /**
     * True from sending a request until its callback runs; deferIfBusy uses it to allow only one
     * request at a time.
     */
    private boolean searching;
    /**
     * Empty message with time 0, rebuilt by resetList, used as the anchor of every first-page
     * search.
     */
    private IMMessage lastEntity;
    // The last message of the latest page, shown or filtered out; the next page starts after it.
    private IMMessage lastFetched;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled in place,
     * never replaced.
     */
    private List<IMMessage> mMessages = new ArrayList<>();

    /**
     * Collects the accounts whose names contain the already-lowercased query; searchMessages sends
     * them to searchMessageHistory together with the query text.
     */
    private ArrayList<String> loadAccount(String namePrefix) {
        ArrayList<String> accounts = new ArrayList<String>();
        if (sessionType == SessionTypeEnum.Team) {
            if (members == null) {
                members = TeamDataCache.getInstance().getNormalMembers(uid);
            }
            if (members != null) {
                for (TeamMember member : members) {
                    if (member == null) {
                        continue;
                    }
                    String account = member.getAccount();
                    String name = member.getTeamNick();
                    // The else-if chain stops at the first name that matches, so each team member
                    // is added at most once; getName2 is tried last, and only when
                    // isSameAddressListOtherCompany is true.
                    if (containsIgnoreCase(name, namePrefix))
                        accounts.add(account);
                    else if (containsIgnoreCase(SessionNameHelper.getDisplayName(account, SessionTypeEnum.P2P), namePrefix)) {
                        accounts.add(account);
                    } else if (containsIgnoreCase(SessionNameHelper.getAliasName(account), namePrefix)) {
                        accounts.add(account);
                    } else {
                        ContactWrap contactWrap = ContactWrap.createContactWrap(account);
                        if (contactWrap.isSameAddressListOtherCompany()) {
                            String contactTitle = contactWrap.getContact().getName2();
                            if (!TextUtils.isEmpty(contactTitle) && containsIgnoreCase(contactTitle, namePrefix))
                                accounts.add(account);

                        }
                    }
                }
            }
        } else if (sessionType == SessionTypeEnum.P2P) {
            // The user's own account is matched too, so a P2P search can also cover the user's own
            // name.
            if (containsIgnoreCase(SessionNameHelper.getDisplayName(NimKit.getAccount(), SessionTypeEnum.P2P), namePrefix))
                accounts.add(NimKit.getAccount());
            if (containsIgnoreCase(SessionNameHelper.getDisplayName(uid, SessionTypeEnum.P2P), namePrefix))
                accounts.add(uid);
            // These checks are independent, so uid can be added more than once, e.g. if both the
            // display name "Li Lei" and the alias "li" match the query "li".
            if (containsIgnoreCase(SessionNameHelper.getAliasName(uid), namePrefix)) {
                accounts.add(uid);
            }
            ContactWrap contactWrap = ContactWrap.createContactWrap(uid);
            if (contactWrap.isSameAddressListOtherCompany()) {
                String contactTitle = contactWrap.getContact().getName2();
                if (!TextUtils.isEmpty(contactTitle) && containsIgnoreCase(contactTitle, namePrefix))
                    accounts.add(uid);
            }
        }
        return accounts;
    }

    //im 封禁操作无法使用
    private void updateForbidLayout() {
        // On first need it inflates the bar against the content frame without attaching it, places
        // it at the bottom and adds it; later calls find it by id and only toggle its visibility,
        // so it is never added twice.
        ViewGroup contentView = findView(android.R.id.content);
        if (contentView == null) {
            return;
        }

        View forbidView = findViewById(im.yixin.qiye.nim.R.id.forbid_layout);
        if (AppCache.isNimForbiden()) {
            if (forbidView == null) {
                forbidView = LayoutInflater.from(this).inflate(im.yixin.qiye.nim.R.layout.message_account_im_forbid_layout,
                        contentView, false);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) forbidView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.gravity = Gravity.BOTTOM;
                    contentView.addView(forbidView, layoutParams);
                }
            } else {
                forbidView.setVisibility(View.VISIBLE);
            }
        } else {
            if (forbidView != null) {
                forbidView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from onCreate and from onNewIntent; resetList must come after uid and sessionType are
     * set, because lastEntity is built from them.
     */
    private void readIntentExtras() {
        uid = getIntent().getStringExtra("intent_extra_uid");
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("intent_extra_session_type");
        resetList();
    }

    private void initListViews() {
        findViewById(R.id.btn_search_img).setOnClickListener(this);
        findViewById(R.id.btn_search_file).setOnClickListener(this);
        searchListView = (AutoRefreshListView) findViewById(R.id.searchResultList);
        searchListView.setMode(AutoRefreshListView.RefreshMode.END);
        searchListView.setVisibility(View.GONE);
        viewEmpty = findViewById(R.id.empty_list_item);
        // Opening a hit hides the keyboard, passes the message on and closes the search screen.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                IMMessage message = (IMMessage) searchListView.getAdapter().getItem(position);
                showKeyboard(false);
                openMessage(message);
                finish();
            }
        });
        searchListView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change of scroll state hides the keyboard.
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Only onLoadNewer does any work: it asks for the next page through searchAgain.
        searchListView.setOnRefreshListener(new AutoRefreshListView.LoadMoreCallback() {
            @Override
            public void onLoadNewer() {
                showKeyboard(false);
                searchAgain();
            }

            @Override
            public void onLoadOlder() {

            }


        });
        searchAdapter = new MessageSearchAdapter(this, mMessages);
        searchListView.setAdapter(searchAdapter);
        viewEmpty.setVisibility(View.GONE);
    }

    /**
     * 接着查询下一页
     */
    private void searchAgain() {
        // Page size is QUERY_ONCE_LIMIT; continuing after the last fetched message fetches the next
        // 20.
        searchMessages(searchView.getQuery().toString(), mMessages.size() > 0);
    }

    /**
     * Only name is lowercased, so namePrefix must already be lowercase; searchMessages passes
     * lowerQuery. "Zhang" matches "zh" but would not match "ZH". A null or empty name never
     * matches.
     */
    private boolean containsIgnoreCase(String name, String namePrefix) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.toLowerCase().contains(namePrefix);
    }

    /**
     * null means no pending query; "" means the query was cleared; any other text is searched
     * again once the running request ends.
     */
    private String pendingQuery;

    // 只有待处理的查询为空时才返回true，非空时重新发起查询但仍返回false
    private boolean consumePendingQuery() {
        boolean consumed = false;
        if (pendingQuery != null) {
            if (pendingQuery.length() == 0) {
                resetList();
                consumed = true;
            } else {
                // searching was set back to false before this is called, so this starts a new
                // request instead of being stored again.
                searchMessages(pendingQuery, false);
            }
            pendingQuery = null;
        }
        return consumed;
    }

    /**
     * Returns true when the caller must stop. When idle it returns false. During a new search the
     * query is stored, replacing any earlier pending one, and it returns true. During a load-more
     * request it returns true without storing anything, so that request is dropped.
     */
    private boolean deferIfBusy(String query, boolean loadMore) {
        if (searching && !loadMore) {
            pendingQuery = query;
            return true;
        }
        return searching;
    }

    /**
     * Also called by readIntentExtras, so initListViews must create searchAdapter before the
     * intent is read.
     */
    private void resetList() {
        mMessages.clear();
        searchAdapter.notifyDataSetChanged();
        lastEntity = MessageBuilder.createEmptyMessage(uid, sessionType, 0);
    }

    private void onQueryChanged(String query) {
        // An empty query hides the list and the empty-state view and clears the results.
        if (TextUtils.isEmpty(query)) {
            searchListView.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
            resetList();
            // A search still in flight takes the empty query as pending, so its results are dropped.
            deferIfBusy("", false);
            return;
        }
        // A query of only spaces, e.g. "   ", clears the results and shows an empty list without
        // the empty-state view, and sends no request.
        if (TextUtils.isEmpty(query.trim())) {
            mMessages.clear();
            searchAdapter.notifyDataSetChanged();
            searchListView.setVisibility(View.VISIBLE);
            deferIfBusy("", false);
        } else {
            searchMessages(query, false);
        }
    }

    private void openMessage(IMMessage message) {
        notifyUI(20000, 20002, message);
    }

    /**
     * The two extras use the keys that readIntentExtras reads back.
     */
    public static final void start(Context context, String id, SessionTypeEnum type) {
        Intent intent = new Intent();
        intent.setClass(context, SearchMessageActivity.class);
        intent.putExtra("intent_extra_uid", id);
        intent.putExtra("intent_extra_session_type", type);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        showKeyboard(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search_img) {
            SearchPicVideoActivity.start(SearchMessageActivity.this, uid, sessionType);
        } else if (id == R.id.btn_search_file) {
            SearchFileActivity.start(SearchMessageActivity.this, uid, sessionType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_search_activity);
        installToolbar();
        // initListViews must run before readIntentExtras, whose resetList calls
        // searchAdapter.notifyDataSetChanged.
        initListViews();
        readIntentExtras();
        updateForbidLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_search_menu, menu);
        final SupportMenuItem item = (SupportMenuItem) menu.findItem(R.id.action_search);
        // Posted to the handler rather than run inline, so the search item is expanded after
        // onCreateOptionsMenu has returned.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                MenuItemCompat.expandActionView(item);
            }
        });
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search field closes the whole screen; returning false declines
                // the collapse.
                finish();
                return false;
            }

        });

        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.onActionViewExpanded();
        // Each keystroke starts a search through onQueryChanged; submitting does the same and also
        // hides the keyboard.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onQueryChanged(query);
                showKeyboard(false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                onQueryChanged(query);
                return true;
            }
        });

        searchView.setIconified(false);

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchView.setPadding(0,0,ScreenUtil.dpToPx( 12),0);
        searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchAutoComplete.setHint(getString(R.string.search_chat_content));
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.color_grey_cccccc));

        searchView.findViewById(androidx.appcompat.R.id.search_plate).setBackgroundResource(im.yixin.qiye.skinres.R.drawable.actionbar_search_view_bg);
        ((ImageView)searchView.findViewById(androidx.appcompat.R.id.search_close_btn)).setImageResource(im.yixin.qiye.skinres.R.drawable.search_close_gray);
        ((ImageView)searchView.findViewById(androidx.appcompat.R.id.search_button)).setImageResource(im.yixin.qiye.skinres.R.drawable.title_search_gray);
        searchView.setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showKeyboard(false);
    }

    /**
     * 接收到新的intent，重新读取会话参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Only remote action 7052 is handled here; it re-checks whether the forbid bar should be
        // shown.
        if (remote.getAction() == 7052) {
            updateForbidLayout();
        }
    }

    /**
     * searchMore chooses between continuing the list and starting over. The query goes to the
     * service unchanged, and its lowercased form is used only to match account names.
     */
    public void searchMessages(String query, boolean searchMore) {
        if (deferIfBusy(query, searchMore)) {
            return;
        }
        searching = true;
        String lowerQuery = query.toLowerCase();
        IMMessage entity = null;
        if (searchMore) {
            // Set once a page has come, as it has while mMessages is non-empty. The next page is
            // anchored on the last fetched message, so a page filtered out whole is not fetched again.
            entity = lastFetched;
        }else{
            // A new search starts again from the time-0 empty message that resetList built.
            entity = lastEntity;
        }

        NIMClient.getService(MsgService.class).searchMessageHistory(query, loadAccount(lowerQuery), entity, QUERY_ONCE_LIMIT).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                // Cleared first so that a pending query replayed below can start its own request.
                searching = false;
                if (messages != null) {
                    searchListView.onRefreshComplete(messages.size(), QUERY_ONCE_LIMIT, true);
                    searchListView.resetLoadingState();
                } else {
                    // A null result changes nothing else: the list stays as it was and any pending
                    // query stays stored.
                    return;
                }
                // An empty pending query means the user cleared the field during the request, so
                // the list is reset and this page is dropped.
                if (consumePendingQuery()) {
                    return;
                }
                // A new search replaces the list; a load-more request appends to it.
                if(!searchMore){
                    mMessages.clear();
                }
                // Set from the raw page before filtering, and only when the page is not empty, so
                // the next page continues after every message already fetched.
                if (!messages.isEmpty()) {
                    lastFetched = messages.get(messages.size() - 1);
                }
                for (IMMessage item : messages) {
                    // Only non-draft text messages are kept, so a page can show fewer than 20
                    // hits: for example, 20 fetched with 5 images adds 15.
                    if(item.getMsgType()== MsgTypeEnum.text&&item.getStatus() !=MsgStatusEnum.draft){
                        mMessages.add(item);
                    }
                }
                searchAdapter.setKeyword(query);
                searchAdapter.notifyDataSetChanged();
                searchListView.setVisibility(View.VISIBLE);
                if (mMessages == null || mMessages.size() == 0) {
                    viewEmpty.setVisibility(View.VISIBLE);
                } else {
                    viewEmpty.setVisibility(View.GONE);
                }
                if (!searchMore) {
                    // Only a new search scrolls back to the top; appended pages keep the current
                    // scroll position.
                    ListScrollHelper.setSelectionFromTop(searchListView, 0, 0);
                }

            }
        });
    }
}
