/*
 * A preview screen for the contacts chosen in a selector. It lists the chosen people and
 * departments, lets the user untick them, and can reopen the full selector to add more. The
 * intent's account and department id lists seed the adapter. Each adapter load rebuilds its rows
 * from those two fields, so every path that changes the selection reassigns them, pushes them into
 * the adapter, then calls load. The final result travels through ContactSelectionCache, not
 * through the returned intent.
 */
package im.yixin.b.qiye.module.selector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.qiye.module.selector.CallbackContactItem;
import im.yixin.qiye.module.selector.CheckableCallback;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import contact.ContactSelectAdapter;
import app.contact.selector.DepartmentContactViewHolder;
import app.contact.selector.PersonContactViewHolder;
import app.contact.selector.SelectAllHolder;
import search.SearchQuery;
import app.ui.toast.ActionBarHelper;

public class SelectorPreViewActivity extends TActionBarActivity implements CheckableCallback, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Sorts rows into groups. The add row and select-all row come first, then the selected-label
     * group, then letter and department groups.
     */
    private class SelectorGroupStrategy extends ContactGroupStrategy {

        public SelectorGroupStrategy() {
            add("GROUP_ADD", 0, "");
            add("GROUP_ALL", 1, "");
            add("GROUP_SELECTED", 2, "");
            addABC2(3);
            add("GROUP_DEPARTMENT", 3, "");
        }

        @Override
        public String belongs(BaseContactItem item) {
            if (item.getItemType() == ItemTypes.FUNC) {
                return "GROUP_ADD";
            } else if (item.getItemType() == ItemTypes.SELECTOR_ALL) {
                return "GROUP_ALL";
            } else if (item.getItemType() == ItemTypes.DEPARTMENT) {
                return "GROUP_DEPARTMENT";
            } else {
                return super.belongs(item);
            }
        }
    }

    private ListView listView;

    private ContactSelectAdapter selectAdapter;

    private TextView rightButton;

    private String teamId;

    /**
     * Department ids from the intent. They may be null, so every reader null-checks or replaces
     * them.
     */
    private ArrayList<String> selectedDepartmentIds;

    /**
     * Accounts whose rows are shown. The field is reassigned after each selector round-trip or
     * team merge.
     */
    private List<String> selectedAccounts;

    /**
     * Options reused when reopening the selector. They may be null if the launcher passed none.
     */
    private SelectorOptions selectorOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_selector_preview);

        // initDatas must run before initAdapter, which hands selectedAccounts to the adapter. The
        // adapter must exist before initRightButton, whose refreshSelectCount reads its selection
        // size.
        initDatas();
        initAdapter();
        initListView();
        initRightButton();

        selectAdapter.load(true);
    }

    private void initAdapter() {
        // The provider ignores the query and type. It rebuilds from the current selection fields,
        // so load(true) always reflects the latest reassignment.
        selectAdapter = new ContactSelectAdapter(this, new SelectorGroupStrategy(), new IDataProvider() {
            @Override
            public int getDataTypeCount() {
                return 1;
            }

            @Override
            public List<BaseContactItem> provide(SearchQuery query, int type) {
                return buildSelectedItems();
            }
        }, true) {
            @Override
            protected List<? extends BaseContactItem> onNonDataItems() {
                List<BaseContactItem> items = new ArrayList<>();
                items.add(FuncItem.FUNC_ADD_RECEIVER);
                items.add(new CallbackContactItem(SelectorPreViewActivity.this));
                return items;
            }
        };
        selectAdapter.setSupportDep(true);

        selectAdapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        selectAdapter.addViewHolder(ItemTypes.CONTACT, PersonContactViewHolder.class);
        selectAdapter.addViewHolder(ItemTypes.SELECTOR_ALL, SelectAllHolder.class);
        selectAdapter.addViewHolder(ItemTypes.FUNC, FuncItem.FuncViewHolder.class);
        selectAdapter.addViewHolder(ItemTypes.DEPARTMENT, DepartmentContactViewHolder.class);
        //选中已选择的人
        selectAdapter.setAlreadySelectedAccounts(selectedAccounts);
        selectAdapter.setAlreadySelectedDepartmentAccounts(selectedDepartmentIds);
    }

    private void initDatas() {
        selectedAccounts = getIntent().getStringArrayListExtra("EXTRA_ACCOUNTS");
        selectedDepartmentIds = getIntent().getStringArrayListExtra("EXTRA_DEPIDS");
        selectorOption = (SelectorOptions) getIntent().getSerializableExtra("EXTRA_SELEECTOR_OPTION");
    }

    private LabelItem createSelectedLabel(boolean hasDepartment) {
        // The label text depends on whether any department row exists. The label is pinned to
        // GROUP_SELECTED so it sorts with the selection.
        return new LabelItem(AppCache.getString(hasDepartment ? R.string.auto_gen_stringid232 : R.string.auto_gen_stringid233)) {
            @Override
            public String belongsGroup() {
                return "GROUP_SELECTED";
            }
        };
    }

    /**
     * Ids missing from the contact or department caches are skipped silently. The label is added
     * only when at least one row exists. For example, two found accounts and no departments give
     * three items, with the label built from the non-department string. Nothing found gives an
     * empty list.
     */
    private List<BaseContactItem> buildSelectedItems() {
        List<BaseContactItem> items = new ArrayList<>();
        for (String account : selectedAccounts) {
            Contact c = ContactsDataCache.getInstance().getContact(account);
            if (c != null) {
                items.add(new ContactItem(new ContactsContact(c), ItemTypes.CONTACT));
            }
        }
        List<BaseContactItem> depItems = new ArrayList<>();
        if (selectedDepartmentIds != null) {
            for (String id : selectedDepartmentIds) {
                Department dep = DepartmentDataCache.getInstance().getDepartment(id);
                if (dep != null) {
                    depItems.add(new ContactItem(new DepartmentContact(dep, false), ItemTypes.DEPARTMENT));
                }
            }
        }
        if (depItems.size() > 0) {
            items.addAll(depItems);
        }

        if (items.size() > 0) {
            items.add(createSelectedLabel(depItems.size() > 0));
        }

        return items;
    }

    /**
     * Returns the contact id of every item the adapter reports selected, in the adapter's order.
     */
    private ArrayList<String> collectSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (ContactItem item : selectAdapter.getSelectedItem()) {
            ids.add(item.getContact().getContactId());
        }

        return ids;
    }

    private void initRightButton() {
        rightButton = (TextView) ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button);
        rightButton.setOnClickListener(this);
        refreshSelectCount();
    }

    private void initListView() {
        listView = (ListView) findView(R.id.contact_listview_preview);
        listView.setAdapter(selectAdapter);
        listView.setOnItemClickListener(this);
    }

    private void refreshSelectCount() {
        // The count is appended after the resource prefix and closed with ")". With three
        // selected, the text is the prefix plus "3)".
        String s = AppCache.getString(R.string.auto_gen_stringid231) + selectAdapter.getSelectSize() + ")";
        rightButton.setText(s);
    }

    @Override
    public int getCheckState() {
        return selectAdapter.getAllSelectState();
    }

    @Override
    public void setChecked(boolean b) {
        selectAdapter.onAllSelected(b);
        refreshSelectCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the one passed to openSelector in onItemClick. The chosen ids
        // and types come from ContactSelectionCache, not from data.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            List<String> ids = ContactSelectionCache.getResultIds();
            List<Integer> types = ContactSelectionCache.getResultTypes();

            // Ids and types are parallel lists. Empty, null or mismatched lists leave the current
            // selection untouched.
            if (ids == null || ids.size() == 0 || types == null || types.size() == 0 || types.size() != ids.size()) {
                return;
            }
            // Only the first type picks the branch. In the team branch, only the first id is used.
            int type = types.get(0);
            // 群
            if (type == 2) {
                teamId = ids.get(0);
                Team team = TeamDataCache.getInstance().getTeam(teamId);
                List<TeamMember> teamMembers = TeamDataCache.getInstance().getNormalMembers(teamId);
                //未加载完群成员，在此触发加载，因为是异步的所以，请等待进来后刷新界面
                if (team.getMemberCount() != teamMembers.size()) {
                    TeamDataCache.getInstance().fetchMemberList(teamId);
                    return;
                }
                teamId = null;
                // Team members are merged into what is currently ticked. Duplicates and the
                // current account are not added, and department ids are kept as they were.
                selectedAccounts = collectSelectedIds();
                //这里可能是群里有账号在这里没有。也进行合并
                for (TeamMember member : teamMembers) {
                    if (!selectedAccounts.contains(member.getAccount())) {//去除自己
                        if (!member.getAccount().equals(AppCache.getAccount())) {
                            selectedAccounts.add(member.getAccount());
                        }
                    }
                }
            } else {
                teamId = null;
                if (selectedAccounts == null) {
                    selectedAccounts = new ArrayList<>();
                }
                // The lists are cleared, not replaced, when they exist. Type 1 ids become
                // accounts, types 7 and 17 become departments, and other types are dropped. For
                // example, ids [a,b,d] with types [1,1,7] give accounts [a,b] and departments [d].
                selectedAccounts.clear();
                if (selectedDepartmentIds == null) {
                    selectedDepartmentIds = new ArrayList<>();
                }
                selectedDepartmentIds.clear();
                for (int j = 0, N = ids.size(); j < N; j++) {
                    int t = types.get(j);
                    if (t == 1) {
                        selectedAccounts.add(ids.get(j));
                    } else if (t == 7 || t == 17) {
                        selectedDepartmentIds.add(ids.get(j));
                    }
                }
            }
            selectAdapter.setAlreadySelectedAccountsClear(selectedAccounts);
            selectAdapter.setAlreadySelectedDepartmentAccounts(selectedDepartmentIds);

            selectAdapter.load(true);
            refreshSelectCount();
        }
        // The super call is made for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Icons and guids are added only for person rows. With a selection of person, department,
        // person, ids has three entries but icons and guids have two, so those lists don't line up
        // by index with ids.
        List<ContactItem> selects = selectAdapter.getSelectedItem();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<String> icons = new ArrayList<>();
        ArrayList<String> guids = new ArrayList<>();
        for (ContactItem item : selects) {
            ids.add(item.getContact().getContactId());
            names.add(item.getContact().getDisplayName());
            types.add(item.getContact().getContactType());
            //如果是个人
            if (item.getItemType() == ItemTypes.CONTACT) {
                icons.add(((ContactsContact)item.getContact()).getContact().getIcon());
                guids.add(((ContactsContact)item.getContact()).getContact().getGuid());
            }
        }

        returnSelection(ids, names, types, icons, guids);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header views, but the adapter's positions do not.
        position -= listView.getHeaderViewsCount();
        BaseContactItem baseContactItem = (BaseContactItem) selectAdapter.getItem(position);
        if (baseContactItem.getItemType() == ItemTypes.FUNC) {
            //添加人
            if (selectorOption == null) {
                // When options already exist, only title, showABC, the disable filter and
                // customization are refreshed from a fresh friends option. Every other field the
                // launcher passed is kept.
                selectorOption = SelectorFactory.createSelectFriendsOption(collectSelectedIds());
            } else {
                SelectorOptions selectorOptions = SelectorFactory.createSelectFriendsOption(collectSelectedIds());
                selectorOption.title = selectorOptions.title;
                selectorOption.showABC = selectorOptions.showABC;
                selectorOption.itemNotSelectDisableFilter = selectorOptions.itemNotSelectDisableFilter;
                selectorOption.customization = selectorOptions.customization;
            }
            selectorOption.alreadySelectedAccounts = collectSelectedIds();
            SelectorFactory.openSelector(this, selectorOption, 100);
        } else {
            // Any row other than the add row toggles its own selection state and then updates the
            // count in the button.
            if (selectAdapter.isSelected(position)) {
                selectAdapter.cancelItem(position);
            } else {
                selectAdapter.selectItem(position);
            }
            refreshSelectCount();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Only action 10005 is handled. It acts only while a team merge from onActivityResult is
        // pending.
        if (remote.getAction() == 10005) {
            //刷新新的群成员
            if (TextUtils.isEmpty(teamId)) {
                return;
            }
            List<String> selected = collectSelectedIds();
            List<TeamMember> teamMembers = TeamDataCache.getInstance().getNormalMembers(teamId);
            // Applies the same merge rule as onActivityResult: skip accounts already selected and
            // the current account.
            for (TeamMember member : teamMembers) {
                if (!selected.contains(member.getAccount())) {//去除自己
                    if (!member.getAccount().equals(AppCache.getAccount())) {
                        selected.add(member.getAccount());
                    }
                }
            }
            // Clearing teamId stops later remote events from merging again.
            teamId = null;
            selectedAccounts = selected;
            selectAdapter.setAlreadySelectedAccounts(selectedAccounts);
            selectAdapter.load(true);
            refreshSelectCount();
        }
    }

    public void returnSelection(ArrayList<String> selectedContactId, ArrayList<String> selectedContactName, ArrayList<Integer> selectedType, ArrayList<String> selectedIcons, ArrayList<String> selectedGuids) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_DATA_ID", selectedContactId);
        intent.putStringArrayListExtra("RESULT_DATA_NAME", selectedContactName);
        intent.putIntegerArrayListExtra("RESULT_DATA_TYPE", selectedType);
        //添加selectedIcons
        intent.putStringArrayListExtra("icons", selectedIcons);
        intent.putStringArrayListExtra("guids", selectedGuids);

        // The real result goes into ContactSelectionCache, and setResult gets an empty intent.
        // Callers must read the selection from the cache.
        ContactSelectionCache.setResultIntent(intent);
        setResult(RESULT_OK,new Intent());

        finish();
    }
}
