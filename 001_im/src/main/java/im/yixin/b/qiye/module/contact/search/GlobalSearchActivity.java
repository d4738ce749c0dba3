/*
 * Runs a search screen over several contact sources (contacts, teams, friends, phone and personal
 * contacts, chat history) and acts on the chosen result. A static start method packs a
 * SearchOption, and sometimes a cloud-search flag, into the intent. onCreate wires the views and
 * text watcher, then initView reads the option and builds the adapter. Each text change either
 * queries the adapter locally or, in cloud mode, calls ContactHttpClient.searchUserList; the reply
 * arrives as remote action 2076, createSearchItem turns it into items, and re-querying the adapter
 * makes the provider return them. The static objectId, set in onResume, makes only the most
 * recently resumed instance handle those replies.
 */
package im.yixin.b.qiye.module.contact.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.PluginCenter;
import com.netease.service.TracePlugin;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import app.team.TeamSessionCache;
import contactholder.QuickMakeCallViewHolder;
import app.dialog.DialogManager;
import app.contact.ui.FriendContact;
import app.contact.ui.FriendContactViewHolder;
import app.log.LogHelper;
import app.search.SessionSearchHelper;
import app.contact2.PersonViewHolder;
import app.contact2.PersonalContact;
import app.preferences.AppPreferences;
import search.SearchQuery;
import session.SessionNameHelper;
import team.model.TeamContact;
import toast.ToastUtils;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.util.StringUtils;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.common.viewmodel.Params;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.activity.ExternContactCardActivity;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.viewholder.ContactListViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.ContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.MsgRecordViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.OnItemChildClickListener;
import im.yixin.b.qiye.module.contact.viewholder.PhoneContactHolder;
import im.yixin.b.qiye.module.contact.viewholder.SearchExternalContactViewHolder;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.req.SearchUserListReqInfo;
import im.yixin.b.qiye.network.http.res.SearchUserListResInfo;
import im.yixin.b.qiye.network.http.trans.GetVisiblePermissionTrans;
import im.yixin.b.qiye.network.http.trans.SearchUserListTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the ListView's item-click listener itself, so row taps go to onItemClick, while taps on
 * a row's call or message buttons go through getOnItemChildClickListener.
 */
public class GlobalSearchActivity extends TActionBarActivity implements AdapterView.OnItemClickListener
{
    /**
     * Intent key for a hint text that overrides the computed hint; only
     * startForContactCompose(Activity, String) sets it.
     */
    public static final String EXTRA_SEARCH_TIP = "EXTRA_SEARCH_TIP";
    /**
     * Milliseconds that must pass after the last accepted click before onItemClick accepts
     * another. With a click accepted at 1000, a click at 1700 (gap 700) is dropped and one at 1801
     * (gap 801) is handled.
     */
    public static final int    MIN_CLICK_DELAY_TIME = 800;

    /**
     * Built in initAdapter around the option; in cloud mode its provide override returns the
     * server results instead of local matches.
     */
    private ContactSearchDataProvider dataProvider;
    private GlobalSearchAdapter mAdapter;
    private ClearableEditText mSearchView;
    private ImageView mBackBtn;
    private View tv_cancel;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Read from the intent in initView. Its types, showMax, isShowMore and local-search fields
     * drive the hint, the provider and prefix handling in the text watcher, so they must be set
     * before any text arrives.
     */
    private SearchOption option;

    private static final String EXTRA_OPTION="EXTRA_OPTION";
    private static final String EXTRA_CLOUD_RESULT="EXTRA_CLOUD_RESULT";

    /**
     * Copied once from EXTRA_CLOUD_RESULT on the first non-empty key. The extra is then removed,
     * so the value stays fixed for the rest of this instance's life.
     */
    private boolean isCloudSearch;

    /**
     * Items built from the last server reply. Every text change clears it, so a new keyword never
     * shows results from an earlier one until its own reply arrives.
     */
    private ArrayList<BaseContactItem> cloudSearchResult;
    private View mRootView;
    private View mBackgroundView;
    /**
     * Raw server rows kept back when visible-permission data is not loaded yet. Action 2122 builds
     * them once that data arrives; both paths reset it to null after use.
     */
    private List<SearchUserListResInfo.SearchResult> results;
    /**
     * Static, so it is shared by every open instance. It holds the hashCode of the instance
     * resumed last, and action 2076 replies are handled only when it matches. Opening a "more"
     * search starts a second instance of this class, and this stops the one underneath from
     * consuming replies meant for the top one.
     */
    private static int objectId;

    /**
     * Registered with observeForever in initView and removed in onDestroy. A successful update
     * carries an account id, and only the list row for that account is redrawn, not the whole
     * list.
     */
    private Observer<UIResult<Params>> userObserver = new Observer<UIResult<Params>>() {
        // The null check covers updates that arrive before findViews has run or after the views
        // are gone.
        @Override
        public void onChanged(UIResult<Params> uiResult) {
            if(mListView == null){
                return;
            }
            if(uiResult instanceof UIResult.Success){
                Params params = (Params) ((UIResult.Success) uiResult).getData();
                String account = params.getId();
                ContactViewHelper.INSTANCE.refreshContactRow(mListView,account);

            }
        }
    };

    private long lastClickTime=0;

    /**
     * Starts with cloud mode off. Each index of the types array pairs with the same index of the
     * showMax array, here a limit of 3 for every type.
     */
    public static final void start(Context context){
        start(context,new SearchOption(null,new int[]{1,12,6,11,2,8},new int[]{3,3,3,3,3,3},true),false);
    }

    /**
     * Same as start(Context) without the last type. The list argument passed as null is not used;
     * this overload always writes false for the cloud flag.
     */
    public static final void startForContacts(Activity activity) {
        start(activity, new SearchOption(null,new int[]{1,12,6,11,2},new int[]{3,3,3,3,3},true),null);
    }

    /**
     * Single-type searches, like this one and the three below, use a limit of 50, so
     * getSearchTextHint picks a type-specific hint.
     */
    public static final void startForPersonal(Activity activity) {
        start(activity, new SearchOption(null, new int[]{12}, new int[]{50},false), null);
    }

    public static final void startForTeams(Activity activity) {
        start(activity, new SearchOption(null, new int[]{2}, new int[]{50}, false), null);
        }

    /**
     * Type 16 gets a limit of 0 here while the other four types get 3.
     */
    public static final void startForRecentSession(Context context) {
        start(context, new SearchOption(null, new int[]{16, 1, 11, 2, 8}, new int[]{0, 3, 3, 3, 3}, true), null);
    }

    public static final void startForExternalContacts(Activity activity) {
        start(activity, new SearchOption(null, new int[]{9}, new int[]{3, 3}, true), null);
    }

    public static final void startForPhoneContact(Activity activity) {
        start(activity, new SearchOption(null, new int[]{6}, new int[]{50},false), null);
        }
    public static final void startForFriends(Activity activity) {
        start(activity, new SearchOption(null, new int[]{11}, new int[]{50},false), null);
        }

    /**
     * Always stores false as the cloud flag, so the started screen searches locally.
     */
    public static final void start(Context context,SearchOption option, ArrayList<BaseContactItem> _cloudSearchResults){
        Intent intent=new Intent();
        intent.putExtra(EXTRA_OPTION,option);
        intent.putExtra(EXTRA_CLOUD_RESULT,false);
        intent.setClass(context,GlobalSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The only overload that passes a cloud flag of its own. onItemClick passes true for the
     * SEARCH_CLOUD row so the new screen searches the server.
     */
    public static final void start(Context context,SearchOption option,boolean flag){
        Intent intent=new Intent();
        intent.putExtra(EXTRA_OPTION,option);
        intent.putExtra(EXTRA_CLOUD_RESULT,flag);
        intent.setClass(context,GlobalSearchActivity.class);
        context.startActivity(intent);
    }

    public static final void startForContactCompose(Activity activity){
        start(activity, new SearchOption(null, new int[]{65545, 2}, new int[]{3, 3}, true), null);
    }

    /**
     * Builds the same option as the overload above but adds EXTRA_SEARCH_TIP. It sets no cloud
     * flag, so the extra is absent and isCloudSearch keeps its default false.
     */
    public static final void startForContactCompose(Activity activity,String searchTip){
        SearchOption searchOption = new SearchOption(null, new int[]{65545, 2}, new int[]{3, 3}, true);
        Intent intent=new Intent();
        intent.putExtra(EXTRA_OPTION,searchOption);
        intent.putExtra(EXTRA_SEARCH_TIP,searchTip);
        intent.setClass(activity,GlobalSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getActivityTagName(){
        return TracePlugin.Companion.getGLOBAL_SEACH();
    }

    /**
     * Returns false in this class, so every "if (requestPermission()) return;" guard below lets
     * the action go ahead.
     */
    protected boolean requestPermission(){
        return false;
    }

    /**
     * 分组
     */
    public static class SearchGroupStrategy extends ContactGroupStrategy {

        /**
         * Each labeled group is registered just before its untitled *_MORE companion with the next
         * number, so a section's "more" row follows its results. GROUP_MSG_HISTORY has no
         * companion; its "more" rows map back to it in belongs.
         */
        public static final String GROUP_MSG_HISTORY = "MSG_HISTORY";

        public static final String GROUP_PERSONAL_CONTACT_MORE = "PERSONAL_CONTACT_MORE";
        public static final String GROUP_PERSONAL_CONTACT="PERSONAL_CONTACT";

        public static final String GROUP_FRIEND_MORE = "FRIEND_MORE";
        public static final String GROUP_FRIEND="FRIEND";

        public static final String GROUP_PHONE_CONTACT_MORE = "GROUP_PHONE_CONTACT_MORE";
        public static final String GROUP_PHONE_CONTACT="GROUP_PHONE_CONTACT";

        public static final String GROUP_TEAMS_MORE = "GROUP_TEAMS_MORE";
        public static final String GROUP_TEAM="TEAM";

        public static final String GROUP_CONTACTS_MORE = "GROUP_CONTACTS_MORE";
        public static final String GROUP_CONTACG = "CONTACT";

        public static final String GROUP_BIZ = "BIZ";

        public SearchGroupStrategy() {

            // Catch-all group "?" with no title; belongs returns it for any item type it does not
            // list.
            add("?",0,"");
            add(GROUP_CONTACG,1, AppCache.getString(R.string.func_contacts));
            add(GROUP_CONTACTS_MORE,2,"");

            add(GROUP_PERSONAL_CONTACT,3, AppCache.getString(R.string.func_phone_contact));
            add(GROUP_PERSONAL_CONTACT_MORE,4,"");

            add(GROUP_PHONE_CONTACT,5, AppCache.getString(R.string.phone_contact));
            add(GROUP_PHONE_CONTACT_MORE,6,"");

            add(GROUP_FRIEND,7, AppCache.getString(R.string.auto_gen_stringid921));
            add(GROUP_FRIEND_MORE,8,"");

            add(GROUP_TEAM,9, AppCache.getString(R.string.group_team));
            add(GROUP_TEAMS_MORE,10,"");

            add(GROUP_BIZ,11, AppCache.getString(R.string.group_more));

            add(GROUP_MSG_HISTORY,12, AppCache.getString(R.string.auto_gen_stringid527));

        }

        @Override
        public String belongs(BaseContactItem item) {
            switch (item.getItemType()) {

                case ItemTypes.PERSONAL_CONTACT:
                    return GROUP_PERSONAL_CONTACT;
                case ItemTypes.FRIENDS:
                    return GROUP_FRIEND;
                case ItemTypes.TEAM:
                    return GROUP_TEAM;
                case ItemTypes.CONTACT:
                    return GROUP_CONTACG;
                case ItemTypes.SEARCH_CONTACT_MORE:
                    return GROUP_CONTACTS_MORE;
                case ItemTypes.SEARCH_TEAM_MORE:
                    return GROUP_TEAMS_MORE;
                case ItemTypes.SEARCH_FRIENDS_MORE:
                    return GROUP_FRIEND_MORE;
                case ItemTypes.SEARCH_PHONE_CONTACT_MORE:
                    return GROUP_PHONE_CONTACT_MORE;
                case ItemTypes.EXTERN_CONTACT:
                    return GROUP_CONTACG;
                case ItemTypes.CHAT_HISTORY:
                case ItemTypes.SEARCH_CHAT_HISTORY_MORE:
                    return GROUP_MSG_HISTORY;
                case ItemTypes.PHONE_CONTACT:
                    return GROUP_PHONE_CONTACT;
                case ItemTypes.SEARCH_PERSONAL_CONTACT_MORE:
                    return GROUP_PERSONAL_CONTACT_MORE;
                case ItemTypes.SEARCH_CHAT_LOCAL_SESSION:
                    return GROUP_MSG_HISTORY;
                case ItemTypes.SEARCH_CLOUD:
                    return GROUP_CONTACG;
            }
            return "?";
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {
            // The cancel button sends this action when the back button is shown (see initView),
            // and every instance that receives it goes back.
            case 3077:
                onBackPressed();
                break;
            case 2076:
                // Drops replies while another instance holds objectId, so a search screen
                // underneath never consumes a reply meant for the top one.
                if(objectId!=hashCode()){
                    return;
                }
                SearchUserListTrans trans = (SearchUserListTrans) remote.getBody();
                SearchUserListReqInfo reqContent = (SearchUserListReqInfo) trans.getReqData();

                HttpResHintUtils.showHint(this, trans);

                // Closes the loading dialog opened in afterTextChanged, whether the request
                // succeeded or failed.
                DialogManager.dismissDialog();
                if(trans.isSuccess()) {
                    // Applies the reply only if the box still holds the keyword that was sent; a
                    // reply for an older keyword is dropped.
                    if (TextUtils.equals(mSearchView.getText().toString(), reqContent.getKeyword())) {
                        results = ((SearchUserListResInfo) trans.getResData()).getList();
                        // Without any visible-permission data (no cached info and an update time
                        // of 0), the rows are kept in results and built later when action 2122
                        // arrives.
                        if(VisiblePermissionHelper.visibleInfo==null && AppPreferences.getVisibleUpdateTime()==0){
                           break;
                        }
                        cloudSearchResult = createSearchItem(results);
                        // Re-running the query makes the provider, which is in cloud mode, read
                        // the new cloudSearchResult.
                        mAdapter.query(mSearchView.getText().toString());
                        results = null;
                    }
                }
                break;
            case 2122:
                // This action has no objectId check, and it only builds anything if rows are
                // waiting in results. It re-queries with the adapter's last query text rather than
                // the box text.
                GetVisiblePermissionTrans visiblePermissionTrans  = (GetVisiblePermissionTrans) remote.getBody();
                if(visiblePermissionTrans.isSuccess()){
                    if(results!=null) {
                        cloudSearchResult = createSearchItem(results);
                        mAdapter.query(mAdapter.getQuery().text);
                        results = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns server rows into CONTACT items, one per guid. Returns an empty list for null input and
     * skips the signed-in account's own row. The loop merges only consecutive rows with the same
     * guid, so it relies on the sort putting those rows next to each other.
     */
    private ArrayList<BaseContactItem> createSearchItem(List<SearchUserListResInfo.SearchResult> results) {
        ArrayList<BaseContactItem> items = new ArrayList<>();
        if(results == null){
            return items;
        }
        Collections.sort(results);
        Contact temp = null;
        // Guids already added, so further rows for the same guid only add departments instead of a
        // second item.
        Set<String> uids = new HashSet<>(); //记录已经展示的guid
        for(SearchUserListResInfo.SearchResult result : results){
            if(TextUtils.equals(AppCache.getAccount(),result.getU())){
                continue;
            }
            // Continuing run of the same guid: the row becomes one more DepInfo on the Contact
            // made from the first row of the run.
            if(temp != null && TextUtils.equals(temp.getGuid(),result.getG())){
                List<Contact.DepInfo> depInfos = temp.getDepInfos();
                Contact.DepInfo depInfo = new Contact.DepInfo();
                depInfo.setDepId(result.getD());
                depInfo.setContactId(result.getC());
                depInfo.setState(result.getS());
                depInfos.add(depInfo);
                temp.setDepInfos(depInfos);
                // Once the state is NORMAL or MUTED it stays; otherwise each new row's state
                // replaces it. Example: rows with states other, NORMAL, other end with NORMAL.
                if (temp.getState() != Contact.STATE_NORMAL && temp.getState() != Contact.STATE_MUTED) {
                    temp.setState(result.getS()); // 如果多部门人员里面有 state=1 或者 state=5 则以state=1和state=5为准
                }
                if (uids.contains(temp.getGuid())) {
                    continue;
                }
                ContactsContact c = new ContactsContact(temp);
                ContactItem item = new ContactItem(c, ItemTypes.CONTACT);
                items.add(item);
                uids.add(temp.getGuid());
            }else{
                temp = new Contact();
                temp.setContactId(result.getC());
                // A user id of "0" or an empty one is left unset, so the contact counts as having
                // no user id; onItemClick then opens the profile by guid.
                if (!TextUtils.isEmpty(result.getU()) && !TextUtils.equals("0", result.getU())) {
                    temp.setUserId(result.getU());
                }
                temp.setName(result.getN());
                temp.setNick(result.getNk());
                temp.setIcon(result.getI());
                temp.setEmail(result.getE());
                temp.setGuid(result.getG());
                temp.setState(result.getS());
                List<Contact.DepInfo> depInfos = new ArrayList<>();
                temp.setDepInfos(depInfos);
                Contact.DepInfo depInfo = new Contact.DepInfo();
                depInfo.setDepId(result.getD());
                depInfo.setContactId(result.getC());
                depInfo.setState(result.getS());
                depInfos.add(depInfo);
                // When can-search mode is 2, a contact that fails the visible-permission check is
                // skipped, and its guid is not recorded in uids.
                if(AppPreferences.getCanSearch() == 2 && !VisiblePermissionHelper.visible(temp)){
                    continue;
                }
                ContactsContact c = new ContactsContact(temp);

                ContactItem item = new ContactItem(c, ItemTypes.CONTACT);
                items.add(item);
                uids.add(temp.getGuid());
            }

        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findViews fills the fields that setViewListeners dereferences, and
        // initView reads the option and sets the adapter last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_layout);
        findViews();
        setViewListeners();
        initView();
    }

    /**
     * findView and findViewById are both used; the later steps need every one of these views to be
     * present in global_search_layout.
     */
    private void findViews() {
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mSearchView = (ClearableEditText) findViewById(R.id.search_view);
        mListView = (ListView) findViewById(R.id.searchResultList);
        mEmptyView = findView(R.id.empty_view);
        tv_cancel = findView(R.id.tv_cancel);
    }

    /**
     * The cancel listener set here is replaced in initView when the back button is shown.
     */
    private void setViewListeners() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextWatcher searchWatcher = new TextWatcher() {
            // These two flags carry state from onTextChanged to afterTextChanged of the same edit.
            boolean isDeleteAction;
            boolean shouldRemoveLocalPrefix = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                shouldRemoveLocalPrefix = false;
                // before is the number of characters removed and count the number added, so removing more
                // than was added counts as a delete.
                isDeleteAction = before > count;
                // Example: with prefix "Dev:" at 0..4, a backspace at index 3 gives start 3,
                // before 1, count 0, so rangeEnd 3 lies in [0,4) and the prefix is marked for
                // restoring. Edits that end at or past the prefix end are left alone.
                if (isDeleteAction && option.localSearchInfo != null) {
                    int rangeEnd = start + count;
                    if (rangeEnd >= option.localSearchInfo.start && rangeEnd < option.localSearchInfo.end) {
                        shouldRemoveLocalPrefix = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Detaching the watcher stops the delete and append below from firing it again
                    // recursively; it is attached again right after.
                    mSearchView.removeTextChangedListener(this);
                    if (shouldRemoveLocalPrefix) {
                        shouldRemoveLocalPrefix = false;
                        // Deletes from the prefix start up to its end, capped at the current
                        // length because the deletion already shortened the text, then appends the
                        // full prefix again.
                        editable.delete(option.localSearchInfo.start, Math.min(editable.toString().length(), option.localSearchInfo.end));
                        editable.append(option.localSearchInfo.prefix);
                    }
                    mSearchView.addTextChangedListener(this);

                    // Trims and folds runs of spaces to one, so "  a   b " becomes "a b".
                    String key = editable.toString().trim().replaceAll(" +", " ");
                    // The prefix is folded the same way before the comparison. Example: a key of
                    // "Dev:foo" with prefix "Dev:" leaves "foo" as the search key.
                    if (option.localSearch && option.localSearchInfo != null) {
                        String prefix = option.localSearchInfo.prefix == null ? option.localSearchInfo.prefix : option.localSearchInfo.prefix.replaceAll(" +", " ");
                        if (key.indexOf(prefix) == 0) {
                            key = key.substring(prefix.length());
                        }
                    }
                    cloudSearchResult = null;
                    if(!TextUtils.isEmpty(key) ){
                        if(getIntent().hasExtra(EXTRA_CLOUD_RESULT)) {
                            isCloudSearch = getIntent().getBooleanExtra(EXTRA_CLOUD_RESULT, false);
                            getIntent().removeExtra(EXTRA_CLOUD_RESULT);
                        }
                    }
                    // Resets the adapter's cloud-search state to 0 before every new search.
                    mAdapter.setCloudSearchState(0);

                    // An empty key hides both the list and the empty view, so the screen stays
                    // blank rather than showing "no results".
                    if (StringUtils.isEmptyString(key)) {
                        mListView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        if(isCloudSearch){
                            // Cloud mode sends the keyword to the server and shows a loading
                            // dialog; results appear only when the reply comes back through
                            // onReceiveRemote.
                            DialogManager.showLoading(GlobalSearchActivity.this);
                            ContactHttpClient.searchUserList(key);
                        }else {
                            mAdapter.query(key);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mSearchView.addTextChangedListener(searchWatcher);

        mListView.setOnItemClickListener(this);
        // Returning false lets the list still scroll and get its item clicks after the keyboard is
        // hidden.
        mListView.setOnTouchListener((v,event)->{
           showKeyboard(false);
            return false;
        });

        mRootView = findViewById(R.id.global_search_root);
        // A touch-down that reaches the root view itself closes the screen; the returned true
        // consumes it.
        mRootView.setOnTouchListener((view,motionEvent)->{
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                finish();
                return true;
            }
            return false;
        });
    }

    /**
     * 初始化相关
     */
    private void initView() {
        // The whole screen depends on this option, so a missing one finishes the activity before
        // anything else runs.
        option = (SearchOption) getIntent().getSerializableExtra(EXTRA_OPTION);

        if(option == null){
            finish();
            return;
        }
        // 搜索文本框
        mSearchView.requestFocus();
        // Set before the search tip check below, which replaces it when the intent carries a tip.
        mSearchView.setHint(getSearchTextHint());
        // 列表适配器
        initAdapter();
        mListView.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);

        if (!TextUtils.isEmpty(option.query)) {
            // setText fires the text watcher, so a preset query runs its search about 200 ms after
            // start; the selection moves the cursor to the end of the query.
            getHandler().postDelayed(
                    () -> {
                        mSearchView.setText(option.query);
                        mSearchView.setSelection(option.query.length());
                    },
                    200);
        } else {
            showKeyboardDelayed(mSearchView);
        }
        String searchTip = getIntent().getStringExtra(EXTRA_SEARCH_TIP);
        if(!TextUtils.isEmpty(searchTip)){
            mSearchView.setHint(searchTip);
        }

        // Registered without a lifecycle owner, so it stays active until onDestroy removes it.
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().observeForever(userObserver);
        mBackBtn.setVisibility(View.GONE);
        if (option.isShowBackBtn) {
            LinearLayout ll_search = (LinearLayout) findView(R.id.ll_search);
            ll_search.setPadding(0, ScreenUtil.dpToPx(12.0F), ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(12.0F));
            mBackBtn.setVisibility(View.VISIBLE);
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // Replaces the earlier cancel listener: in back-button mode, cancel sends remote
            // action 3077 instead of going back directly, and onReceiveRemote handles it by going
            // back.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoteSender.send(3000, 3077);
                }
            });
        }
    }

    /**
     * Shows one row per number, labeled with a 1-based index, so a contact with two numbers shows
     * entries 1 and 2. Choosing a row starts a SIP call with type4 and no user ids; a contact
     * without numbers gets a toast instead.
     */
    private void showCallPhoneContactDialog(PhoneContact item) {
        TelContact contact = item.getTelContact();
        List<String> allPhone = contact.getAllPhone();
        if (allPhone.isEmpty()) {
            ToastUtils.show(
                    im.yixin.qiye.contact.R.string.contacts_not_have_phone);
        } else {
            final CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.setTitleText(
                    AppCache.getString(im.yixin.qiye.contact.R.string.contacts_select_number_dial));
            for (int i = 0; i < allPhone.size(); ++i) {
                final String phone = allPhone.get(i);

                dialog.addItem(
                        AppCache.getString(
                                im.yixin.qiye.contact.R.string.contacts_phone_x, i + 1, phone),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ContactViewHelper helper = ContactViewHelper.INSTANCE;
                                helper.makeSipCall(phone, null, null, helper.getType4());
                            }
                        });
            }
            dialog.show();
        }
    }

    /**
     * Only emptyNow decides the empty view; it is called after every load through onPostLoad.
     */
    private void updateEmptyView(boolean emptyNow, String key, int searchAllSize){
        mEmptyView.setVisibility(emptyNow ? View.VISIBLE : View.GONE);
    }

    private void initAdapter(){
        SearchGroupStrategy searchGroupStrategy = new SearchGroupStrategy();
        // Anonymous provider that reads this activity's fields, so isCloudSearch,
        // cloudSearchResult and option must be current when the adapter queries.
        dataProvider = new ContactSearchDataProvider(option) {
            @Override
            protected List<BaseContactItem> provide(int type, SearchQuery constraint) {
                if(GlobalSearchActivity.this.isCloudSearch){
                    ArrayList<BaseContactItem> items = new ArrayList<>();
                    if(GlobalSearchActivity.this.cloudSearchResult != null) {
                        // Cloud mode returns server items capped at the first showMax entry,
                        // whatever type is asked for. Example: 80 results with a limit of 50 give
                        // 50 rows.
                        for (int i = 0; i < GlobalSearchActivity.this.cloudSearchResult.size() && i < GlobalSearchActivity.this.option.showMax[0]; i++) {
                            items.add(GlobalSearchActivity.this.cloudSearchResult.get(i));
                        }
                    }
                    return items;
                } else {
                    List<BaseContactItem> result = super.provide(type, constraint);
                    // For type 1 with the remote-search switch on, a MoreItem built with -7 is
                    // appended. With isShowMore and a type-1 limit of 3, it is added only when
                    // there are 3 or fewer local matches; without isShowMore it is always added.
                    if (type == 1 && AppCache.getCommonBusinessConfig().isContactRemoteSearchSwitch()) {
                        if (GlobalSearchActivity.this.option.isShowMore) {
                            int count = getMaxByType(1);
                            if (count == 3) {
                                if (result.size() <= 3) {
                                    result.add(new MoreItem(-7));
                                }
                            }
                        } else {
                            result.add(new MoreItem(-7));
                        }
                    }
                    return result;
                }
            }
        };

        mAdapter = new GlobalSearchAdapter(this,searchGroupStrategy,dataProvider){
            @Override
            protected void onPostLoad(boolean emptyNow, String key, boolean bAllDataLoaded,int searchAllSize) {
                super.onPostLoad(emptyNow, key, bAllDataLoaded,searchAllSize);
                updateEmptyView(emptyNow,key,searchAllSize);
            }
        };
        mAdapter.setOnItemChildClick(getOnItemChildClickListener());
        mAdapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.CONTACT, ContactListViewHolder.class);
        // Type 65536 shares the contact row holder; onItemClick treats it like CONTACT as well.
        mAdapter.addViewHolder(65536, ContactListViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.PHONE_CONTACT, PhoneContactHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEARCH_PHONE_CONTACT_MORE, MoreViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.EXTERN_CONTACT, SearchExternalContactViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.TEAM, TeamSearchViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEARCH_CONTACT_MORE, MoreViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEARCH_TEAM_MORE, MoreViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEARCH_FRIENDS_MORE, MoreViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEARCH_CLOUD, CloudMoreViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.CHAT_HISTORY, MsgRecordViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEARCH_CHAT_HISTORY_MORE, MoreViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEARCH_CHAT_LOCAL_SESSION, LocalSearchChatViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.QUICK_MAKE_CALL, QuickMakeCallViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.FRIENDS, FriendContactViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.PERSONAL_CONTACT, PersonViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SEARCH_PERSONAL_CONTACT_MORE, MoreViewHolder.class);
        mAdapter.addViewHolder(ItemTypes.SPECIAL_CONTACT, ContactViewHolder.class);

    }

    private OnItemChildClickListener getOnItemChildClickListener() {
        return new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull View childView, int position, Object data) {
                int childViewId = childView.getId();
                ContactItem item = (ContactItem) data;
                IContact iContact = item.getContact();
                int contactType = iContact.getContactType();
                if (childViewId == R.id.iv_call) {
                    // Contact type 9 is handled as an ExternalWrap and gets the business or
                    // ordinary call menu.
                    if (contactType == 9) {
                        ExternalWrap externalWrap = (ExternalWrap) iContact;
                        showCallDialog(externalWrap);
                    } else if (contactType == IContact.Type.PhoneContact) {
                        showCallPhoneContactDialog((PhoneContact) iContact);
                    } else if (contactType == IContact.Type.Contact) {
                        if (requestPermission()) return;
                        Contact contact = ((ContactsContact) iContact).getContact();
                        // Fills in missing numbers from the local cache first, because server
                        // search rows set no phone fields.
                        fillContactPhoneData(contact);
                        showCallDialog(contact);

                    } else if (contactType == IContact.Type.Team) {
                        if (requestPermission()) return;
                        TeamContact contact = (TeamContact) item.getContact();
                        // Request code 204 brings the selector's result back to onActivityResult,
                        // which starts a SIP meeting.
                        ContactSelectorFactory.startSelector(getContext(), ContactSelectorFactory.createTeamInviteSelector(contact.getContactId(), null), 204);
                    }
                } else if (childViewId == R.id.iv_message) {
                    String uid = iContact.getContactId();
                    // The file-assistant uid opens a P2P session with the signed-in account itself
                    // instead of the contact's id.
                    if (NimPluginHelper.isFileAssistByUID(uid)) { //本机文件助手
                        String account = AppCache.getAccount();
                        NimPluginHelper.startP2PSession(getContext(), account, getContext().getIntent().getBooleanExtra("EXTRA_P2P_BACK_HISTORY", false), null);
                        return;
                    }
                    if (iContact instanceof ContactsContact) {
                        ContactsContact contactsContact = (ContactsContact) iContact;
                        // For contacts, the session id is the user id rather than the contact id;
                        // a contact without one gets the "not activated" toast below.
                        uid = contactsContact.getContact().getUserId();
                    }
                    if (TextUtils.isEmpty(uid)) {
                        ToastUtil.showToast(AppCache.getContext().getString(R.string.user_not_activated));
                        return;
                    }
                    if (contactType == IContact.Type.Contact) {
                        NimPluginHelper.startP2PSession(getContext(), uid);
                    } else if (contactType == IContact.Type.Team) {
                        NimPluginHelper.startTeamSession(getContext(), uid);
                    }
                    // Leaves the search screen after opening a session; other contact types go
                    // back without opening anything.
                    onBackPressed();
                }
            }
        };
    }

    /**
     * ACTION_DIAL only opens the system dialer with the number filled in; the user still has to
     * place the call.
     */
    public void goCallPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void showCallDialog(ExternalWrap externalWrap) {
        CallDialogFragment.MenuModel dialogEntity = buildDialogEntity(externalWrap);
        createDialog(dialogEntity);
    }

    private void createDialog(CallDialogFragment.MenuModel dialogEntity) {
        // Menu id 0 places a SIP call with the item's tag as the number and its detail as the
        // name, and id 1 hands the tag to the system dialer. Either choice then leaves this
        // screen.
        CallDialogFragment dialogFragment = CallDialogFragment.newInstance(dialogEntity, new CallDialogFragment.MenuClickListener() {
            @Override
            public void onClick(int menuId, CallDialogFragment.MenuItem2 item) {

                if (menuId == 0) {
                    if (requestPermission()) return;
                    SipPluginHelper.doMakeCall(getContext(), item.tag, item.detail);
                } else if (menuId == 1) {
                    goCallPhone(item.tag);
                }
                onBackPressed();
            }
        });
        // The fragment was just created, so this check passes and the sheet is shown under the
        // "bottom_dialog" tag.
        if (!dialogFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialogFragment.show(fragmentManager, "bottom_dialog");
        }
    }

    /**
     * Builds a two-item menu, business call then ordinary call, both carrying the same number as
     * tag and the display name as detail. The title joins the "call" string, the name and the
     * number in brackets.
     */
    private CallDialogFragment.MenuModel buildDialogEntity(ExternalWrap item) {
        CallDialogFragment.MenuModel dialogEntity = new CallDialogFragment.MenuModel();
        String phone = item.getMobile();
        dialogEntity.title = AppCache.getString(R.string.call_sb) + item.getDisplayName() + "(" + phone + ")";

        // 拨打业务电话的选项
        CallDialogFragment.MenuItem2 businessDialogItem = new CallDialogFragment.MenuItem2();
        businessDialogItem.label = getString(R.string.business_call);
        businessDialogItem.iconRes = R.drawable.ic_business_call_blue;
        businessDialogItem.tag = phone;
        businessDialogItem.detail = item.getDisplayName();
        dialogEntity.items.add(businessDialogItem);
        // 拨打普通电话的选项
        CallDialogFragment.MenuItem2 commonDialogItem = new CallDialogFragment.MenuItem2();
        commonDialogItem.label = getString(R.string.ordinary_call);
        commonDialogItem.iconRes = R.drawable.ic_ordinary_call_blue;
        commonDialogItem.tag = phone;
        commonDialogItem.detail = item.getDisplayName();
        dialogEntity.items.add(commonDialogItem);
        return dialogEntity;
    }

    /**
     * Same two-item menu as the ExternalWrap version, built from the TelContact's single primary
     * phone rather than its full number list.
     */
    private CallDialogFragment.MenuModel buildDialogEntity(PhoneContact item) {
        CallDialogFragment.MenuModel dialogEntity = new CallDialogFragment.MenuModel();
        TelContact telContact = item.getTelContact();
        dialogEntity.title = AppCache.getString(R.string.call_sb) + telContact.getName() + "(" + telContact.getPhone() + ")";

        // 拨打业务电话的选项
        CallDialogFragment.MenuItem2 businessDialogItem = new CallDialogFragment.MenuItem2();
        businessDialogItem.label = getString(R.string.business_call);
        businessDialogItem.iconRes = R.drawable.ic_business_call_blue;
        businessDialogItem.tag = telContact.getPhone();
        businessDialogItem.detail = telContact.getName();
        dialogEntity.items.add(businessDialogItem);
        // 拨打普通电话的选项
        CallDialogFragment.MenuItem2 commonDialogItem = new CallDialogFragment.MenuItem2();
        commonDialogItem.label = getString(R.string.ordinary_call);
        commonDialogItem.iconRes = R.drawable.ic_ordinary_call_blue;
        commonDialogItem.tag = telContact.getPhone();
        commonDialogItem.detail = telContact.getName();
        dialogEntity.items.add(commonDialogItem);
        return dialogEntity;
    }

    /**
     * Lists up to four numbers in a fixed order (ECP code, office, mobile1, mobile2), each only if
     * non-empty. Each row starts a SIP call with type1 and the contact's user id and valid uid.
     */
    private void showCallDialog(final Contact contact){
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitleText(AppCache.getString(im.yixin.qiye.contact.R.string.contacts_select_number_dial));
        final String ecpPhoneCode = contact.getEcpPhoneCode();
        if (!TextUtils.isEmpty(ecpPhoneCode)) {
            dialog.addItem(
                    AppCache.getString(
                            im.yixin.qiye.contact.R.string.contacts_account_number, ecpPhoneCode),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            LogHelper.info("-->>", "拨打电话=" + ecpPhoneCode);
                            ContactViewHelper helper = ContactViewHelper.INSTANCE;
                            helper.makeSipCall(ecpPhoneCode, contact.getUserId(), contact.getValidUid(), helper.getType1());

                        }
                    });

        }
        final String officephone = contact.getOfficephone();
        if (!TextUtils.isEmpty(officephone)) {
            dialog.addItem(
                    AppCache.getString(im.yixin.qiye.skinres.R.string.contacts_office_number,
                            officephone),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            LogHelper.info("-->>", "拨打电话=" + officephone);
                            ContactViewHelper helper = ContactViewHelper.INSTANCE;
                            helper.makeSipCall(officephone, contact.getUserId(), contact.getValidUid(), helper.getType1());
                        }
                    });
        }
        final String mobile1 = contact.getMobile1();
        if (!TextUtils.isEmpty(mobile1)) {
            dialog.addItem(
                    AppCache.getString(im.yixin.qiye.contact.R.string.contacts_commonly_used_number,
                            mobile1),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LogHelper.info("-->>", "拨打电话=" + mobile1);
                            ContactViewHelper helper = ContactViewHelper.INSTANCE;
                            helper.makeSipCall(mobile1, contact.getUserId(), contact.getValidUid(), helper.getType1());
                        }
                    });
        }
        final String mobile2 = contact.getMobile2();
        if (!TextUtils.isEmpty(mobile2)) {
            dialog.addItem(
                    AppCache.getString(im.yixin.qiye.contact.R.string.contacts_second_number,
                            mobile2),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LogHelper.info("-->>", "拨打电话=" + mobile2);
                            ContactViewHelper helper = ContactViewHelper.INSTANCE;
                            helper.makeSipCall(mobile2, contact.getUserId(), contact.getValidUid(), helper.getType1());
                        }
                    });
        }
        // With all four numbers empty no dialog opens and a toast says the contact cannot be
        // called.
        if (TextUtils.isEmpty(ecpPhoneCode)
                && TextUtils.isEmpty(officephone)
                && TextUtils.isEmpty(mobile1)
                && TextUtils.isEmpty(mobile2)) {
            ToastUtils.show(
                    im.yixin.qiye.contact.R.string.contacts_cannot_make_call);
        } else {
            dialog.show();
        }
    }

    /**
     * Copies each number from the cached contact with the same guid, but only into fields that are
     * empty; numbers already present are kept. With no cache entry the contact is left unchanged.
     */
    private void fillContactPhoneData(Contact contact){
        LogHelper.logPlain("fillContactPhoneData","fillContactPhoneData");
        if(contact == null){
            return;
        }
        Contact localContact = ContactsDataCache.getInstance().getContact(contact.getGuid());
        if(localContact != null) {
            if(TextUtils.isEmpty(contact.getEcpPhoneCode()))
                contact.setEcpPhoneCode(localContact.getEcpPhoneCode());
            if(TextUtils.isEmpty(contact.getOfficephone()))
                contact.setOfficephone(localContact.getOfficephone());
            if(TextUtils.isEmpty(contact.getMobile1()))
                contact.setMobile1(localContact.getMobile1());
            if(TextUtils.isEmpty(contact.getMobile2()))
                contact.setMobile2(localContact.getMobile2());
        }
    }



    /**
     * Picks the hint from how many types are searched. Example: startForContacts passes five types
     * ending in 2, which gives search_contact2; startForRecentSession ends in 8, which gives the
     * message hint; start(Context) has six types and falls to the last branch.
     */
    private String getSearchTextHint() {
        String hint = "";
        int[] types = option.types;
        if (types.length == 1) {
            switch (types[0]) {
                case 1:
                    hint = getString(R.string.search_contact);
                    break;
                case 2:
                    hint = getString(R.string.search_team);
                    break;
                case 8:
                    hint = getString(R.string.global_search_msg_history);
                    break;
                case 12:
                    hint = getString(R.string.search_personal_contact);
                    break;
                case 6:
                    hint = getString(R.string.search_phone_contact);
                    break;
                case 11:
                    hint = getString(im.yixin.qiye.contact.R.string.contacts_search_friends);
                    break;
                default:
                    hint = AppCache.getString(R.string.search);
                    break;
            }
        } else if (types.length == 2) {
            hint = getString(R.string.search_contact_team);
        } else if (types.length == 3) {
            hint = getString(R.string.search_contact_friend_team);
        } else if (types.length == 5) {
            if (types[4] == 8) {
                hint = getString(R.string.search_contact_team_msg);
            } else {
                hint = getString(R.string.search_contact2);
            }
        } else if (types.length == 5) {
            hint = getString(R.string.search_contact2);
        } else {
            hint = getString(R.string.search_contact_friend_team);
        }

        return hint;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The time is stored only when a click is accepted, so a fast series of taps keeps being
        // dropped until 800 ms pass after the accepted one.
        long lastTime = Calendar.getInstance().getTimeInMillis();
        if (lastTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = lastTime;
        } else {
            return;
        }
        BaseContactItem baseItem = (BaseContactItem) mAdapter.getItem(position);
        switch (baseItem.getItemType()) {
            case ItemTypes.CONTACT:
            case 65536:
                Contact cardContact = ((ContactsContact) ((ContactItem) baseItem).getContact()).getContact();
                // Prefers the user id; a contact with no user id or a zero one opens its profile
                // by guid with false as the flag instead.
                if (!ContactViewHelper.INSTANCE.isEmptyOrZeroId(cardContact.getUserId())) {
                    ProfileCardActivity.start(this, cardContact.getUserId(), true);
                } else {
                    ProfileCardActivity.start(this, cardContact.getGuid(), false);
                }
                break;
            case ItemTypes.SEARCH_CLOUD:
                // Opens a new search screen for type 1 with a limit of 50 and the cloud flag set,
                // so the new screen searches the server for the same text.
                start(this, new SearchOption(true, mAdapter.getQuery().text, new int[]{1}, new int[]{50}, false), true);
                break;
            case ItemTypes.SEARCH_CONTACT_MORE:
                // Same narrowed screen as the cloud row but with the flag false, so it shows all
                // local contact matches, up to 50.
                start(this, new SearchOption(true, mAdapter.getQuery().text, new int[]{1}, new int[]{50}, false), false);
                break;
            case ItemTypes.EXTERN_CONTACT:
                ExternalWrap externalWrap = (ExternalWrap) ((ContactItem) baseItem).getContact();
                ExternContactCardActivity.start(this, externalWrap.getExternContact(), externalWrap.getExternalType());
                break;
            case ItemTypes.TEAM:
                NimPluginHelper.startTeamSession(GlobalSearchActivity.this, ((ContactItem) baseItem).getContact().getContactId(), null);
                // Finishes right away, unlike the profile cases, which leave the search screen on
                // the back stack.
                finish();
                break;
            case ItemTypes.SEARCH_TEAM_MORE:
                start(this, new SearchOption(true, mAdapter.getQuery().text, new int[]{2}, new int[]{50}, false), null);
                break;
            case ItemTypes.FRIENDS:
                FriendContact friendContact = (FriendContact)((ContactItem) baseItem).getContact();
                // Friends with an empty contact id do nothing. Same-company contacts, and contacts
                // in the same address list of another company, open the profile by id; others open
                // it from the friend entity.
                if(!TextUtils.isEmpty(friendContact.getContactId())){
                    ContactWrap contactWrap = ContactWrap.createContactWrap(ContactsDataCache.getInstance().getContactByUid(friendContact.getContactId()));
                    if(contactWrap.isSameAddressListOtherCompany() || contactWrap.isSameCompany()){
                        ProfileCardActivity.start(this, friendContact.getContactId());
                    }else{
                        ProfileCardActivity.start(this, friendContact.getEntity());
                    }
                }
                break;
            case ItemTypes.SEARCH_FRIENDS_MORE:
                start(this, new SearchOption(true, mAdapter.getQuery().text, new int[]{11}, new int[]{50}, false), null);
                break;
            case ItemTypes.PHONE_CONTACT:
                IContact contact = baseItem.getContact();
                if (contact instanceof PhoneContact) {
                    ProfileCardActivity.start(getContext(), (PhoneContact) contact);
                }
                break;
            case ItemTypes.SEARCH_PHONE_CONTACT_MORE:
                start(this, new SearchOption(true, mAdapter.getQuery().text, new int[]{6}, new int[]{50}, false), null);
                break;
            case ItemTypes.SEARCH_CHAT_HISTORY_MORE:
                start(this, new SearchOption(true, mAdapter.getQuery().text, new int[]{8}, new int[]{50}, false), null);
                break;
            case ItemTypes.CHAT_HISTORY:
                if (baseItem instanceof SessionSearchHelper.SessionSearchItem) {
                    final SessionSearchHelper.SessionSearchItem item = (SessionSearchHelper.SessionSearchItem) baseItem;
                    if (item.getRecord() == null) {
                        break;
                    }
                    boolean isTeamNotExist = false;
                    if (item.getRecord().getSessionType() == SessionTypeEnum.Team) {
                        // A session id with an entry in TeamSessionCache, or a team that is
                        // missing or not the user's own, counts as not existing and gets the
                        // "session not exist" toast.
                        isTeamNotExist = TeamSessionCache.getInstance().hasEntry(item.getRecord().getSessionId());
                        if (!isTeamNotExist) {
                            Team t = TeamDataCache.getInstance().getTeam(item.getRecord().getSessionId());
                            if (t == null || !t.isMyTeam()) {
                                isTeamNotExist = true;
                            }
                        }
                    }
                    if (isTeamNotExist) {
                        ToastUtil.showToast(this, R.string.session_not_exist);
                        break;
                    }
                    // A record with more than one match opens a search inside that session; a
                    // single match opens the session at that message.
                    if (item.getRecord().getCount() > 1) {
                        skipMsgSessionSearch(item);
                    } else {
                        skipMsgSession(item.getRecord().getMessage());
                    }
                }
                break;
            case ItemTypes.PERSONAL_CONTACT:
                IContact iContact = baseItem.getContact();
                if (iContact instanceof PersonalContact) {
                    PersonalEntity2 entity2 = ((PersonalContact) iContact).getEntity();
                    ProfileCardActivity.start(getContext(), entity2);
                }
                break;
            case ItemTypes.SEARCH_PERSONAL_CONTACT_MORE:
                start(this, new SearchOption(true, mAdapter.getQuery().text, new int[]{12}, new int[]{50}, false), null);
                break;
            case ItemTypes.SPECIAL_CONTACT:
                // Opens a P2P session directly and, unlike the TEAM case, leaves this screen open.
                PluginCenter.getNimPlugin().startP2PSesstion(this, baseItem.getContact().getContactId());
                break;
            default:
                break;
        }
    }

    /**
     * A null message gets a toast and keeps the screen open. Otherwise team and P2P sessions open
     * at that message, and the screen finishes for any other session type as well.
     */
    private void skipMsgSession(IMMessage item) {
        if (item == null) {
            ToastUtil.showToast(this, AppCache.getString(R.string.session_msg_replied_none));
            return;
        }
        if (item.getSessionType() == SessionTypeEnum.Team) {
            NimPluginHelper.startTeamSession(this, item.getSessionId(), item);
        } else if (item.getSessionType() == SessionTypeEnum.P2P) {
            NimPluginHelper.startP2PSession(this, item.getSessionId(), item);
        }
        finish();
    }

    /**
     * Starts a new screen that searches messages of one session only, with no limit
     * (Integer.MAX_VALUE). Example: session name "Dev" and query "foo" give prefix "Dev:", query
     * "Dev:foo" and a protected range of 0 to 4. The new screen's watcher strips the prefix before
     * searching and restores it when it is partly deleted.
     */
    private void skipMsgSessionSearch(SessionSearchHelper.SessionSearchItem item) {
        if (item == null) {
            return;
        }
        SearchOption searchOption = new SearchOption(mAdapter.getQuery().text, new int[]{8}, new int[]{Integer.MAX_VALUE}, false);
        searchOption.localSearch = true;
        searchOption.localSearchSession = item.getRecord().getSessionId();
        searchOption.localSearchSessionType = item.getRecord().getSessionType();
        SearchOption.LocalSearchInfo searchInfo = new SearchOption.LocalSearchInfo();
        searchInfo.prefix = SessionNameHelper.getSessionName(searchOption.localSearchSession, searchOption.localSearchSessionType) + ":";
        searchOption.localSearchInfo = searchInfo;
        if (searchInfo.prefix != null) {
            searchOption.query = searchInfo.prefix + searchOption.query;
            searchInfo.start = 0;
            searchInfo.end = searchInfo.start + searchInfo.prefix.length();
        }
        start(this, searchOption,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Claims cloud replies for this instance. When a screen opened on top closes, this one
        // resumes and claims them again.
        objectId=hashCode();
    }

    @Override
    protected void onDestroy() {
        // Pairs with observeForever in initView; without it the LiveData would keep calling into
        // this destroyed activity.
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().removeObserver(userObserver);
        super.onDestroy();
    }

    /**
     * Public access to the search box and current option for code outside this class.
     */
    public EditText getSearchEditText() {
        return mSearchView;
    }

    public SearchOption getOption() {
        return option;
    }

    /**
     * A busy SIP line gets a toast and no call; otherwise a call to the conference phone starts
     * and the SIP call screen opens.
     */
    private void startSipMeeting(Intent data) {
        if(SipPluginHelper.isSipLineBusy()){
            ToastUtil.showToast(getContext(), R.string.sip_call_busy);
            return;
        }
        ContactSelectorUtils.getResultIntent().getStringArrayListExtra("RESULT_DATA_ID");
        SipPluginHelper.doMakeCallAndEnterSipCallActivity(this,SipPluginHelper.getConfrerncePhone());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the conversation plugin when one is present, before this
        // screen checks for its own code.
        if(PluginCenter.getConversationPlugin()!=null) {
            PluginCenter.getConversationPlugin().onActivityResult(requestCode, resultCode, data);
        }
        // 204 is the code used when starting the team invite selector from a row's call button; a
        // confirmed selection starts the SIP meeting and then leaves this screen.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            startSipMeeting(data);
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to PermissionHelper, which receives the context along with the
        // request data.
        PermissionHelper.onPermissionsResult(getContext(), requestCode, permissions, grantResults);
    }
}
