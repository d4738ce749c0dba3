/*
 * Shows the contacts and departments already chosen in a selector as a checkable list. The user
 * can untick rows or open the full selector to add more, then hand the choice back. onCreate reads
 * the chosen items from the intent and builds a SelectableContactAdapter whose provider rebuilds
 * the rows from alreadySelectedAccounts and alreadySelectedDepartments on each load. Tick state
 * lives in a NewContactSelectViewModel shared with the adapter. Results from the full selector
 * (request code 100) replace or extend those fields. A picked team whose cached member list is
 * incomplete is merged later, in onReceiveRemote.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.CollectionUtils;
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
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import app.contact.selector.DepartmentContactViewHolder;
import app.contact.selector.ExtraContactViewHolder;
import app.contact.selector.PersonContactViewHolder;
import app.contact.selector.SelectAllHolder;

import app.ui.toast.ActionBarHelper;

import search.SearchQuery;

import team.model.TeamMemberContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewSelectorPreViewActivity extends TActionBarActivity implements CheckableCallback, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Items chosen before this screen opened. buildPreviewItems iterates this without a null
     * check, so after initDatas it must be non-null, which means the intent has to carry
     * EXTRA_ACCOUNTS.
     */
    private List<BaseContactItem> alreadySelectedAccounts;
    /**
     * Departments chosen before opening. This may be null, which buildPreviewItems and
     * onActivityResult both tolerate.
     */
    private List<BaseContactItem> alreadySelectedDepartments;

    private ListView listView;

    private SelectableContactAdapter adapter;

    private TextView selectCountText;

    private ContactSelectorOption selectorOptions;

    /**
     * Id of a team picked in the full selector whose member list is still being fetched. It is
     * non-null only between onActivityResult requesting the fetch and onReceiveRemote merging the
     * members.
     */
    private String teamId;

    private static Integer getItemTypeOf(BaseContactItem item) {
        return item.getItemType();
    }

    private static String getDisplayNameOf(BaseContactItem item) {
        return item.getContact().getDisplayName();
    }

    /** The colleague's icon, as the web actions read it beside "guids"; null for any other item. */
    private static String getIconOf(BaseContactItem item) {
        return item.getContact() instanceof ContactsContact ? ((ContactsContact) item.getContact()).getContact().getIcon() : null;
    }

    /**
     * The accounts list is cast to Serializable, so the runtime list must be serializable.
     * Departments and options are added only when non-null; otherwise their extras are absent and
     * read back as null.
     */
    public static void start(Activity activity, List<BaseContactItem> alreadySelectedAccounts
            , ArrayList<BaseContactItem> alreadySelectedDepartments, SelectorOptions options
            , int requestCode) {
        Intent intent = new Intent(activity, NewSelectorPreViewActivity.class);
        intent.putExtra("EXTRA_ACCOUNTS", (Serializable) alreadySelectedAccounts);
        if (alreadySelectedDepartments != null) {
            intent.putExtra("EXTRA_DEPIDS", alreadySelectedDepartments);
        }
        if (options != null) {
            intent.putExtra("EXTRA_SELEECTOR_OPTION", options);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Called after every selection change, so the button shows a resource prefix, the count from
     * getSelectSize and a closing parenthesis.
     */
    private void updateSelectCount() {
        selectCountText.setText(AppCache.getString(R.string.auto_gen_stringid231) + adapter.getSelectSize() + ")");
    }

    private void initAdapter() {

        // The view model is scoped to this activity, so the adapter and the observer below share
        // one selection state.
        NewContactSelectViewModel viewModel = new ViewModelProvider(this).get(NewContactSelectViewModel.class);
        adapter = new SelectableContactAdapter(this, new SelectorGroupStrategy(), new IDataProvider() {
            @Override
            public int getDataTypeCount() {
                return 1;
            }

            @Override
            public List<BaseContactItem> provide(SearchQuery query, int dataType) {
                // The query is ignored and the rows are rebuilt from the current field values, so
                // each adapter.load reflects whatever onActivityResult or onReceiveRemote last
                // stored.
                return buildPreviewItems();
            }
        }, true, viewModel) {
            @Override
            protected List<? extends BaseContactItem> onNonDataItems() {
                // Adds the add-receiver function row and a row backed by this activity as
                // CheckableCallback. That row's check state comes from getCheckState and
                // setChecked below.
                List<BaseContactItem> onNonDataItems = new ArrayList<>();
                onNonDataItems.add(FuncItem.FUNC_ADD_RECEIVER);
                onNonDataItems.add(new CallbackContactItem(NewSelectorPreViewActivity.this));
                return onNonDataItems;
            }
        };
        adapter.setSupportDep(true);
        adapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        adapter.addViewHolder(ItemTypes.CONTACT, PersonContactViewHolder.class);
        adapter.addViewHolder(ItemTypes.SELECTOR_ALL, SelectAllHolder.class);
        adapter.addViewHolder(ItemTypes.FUNC, FuncItem.FuncViewHolder.class);
        adapter.addViewHolder(ItemTypes.DEPARTMENT, DepartmentContactViewHolder.class);
        adapter.addViewHolder(ItemTypes.FRIENDS, ExtraContactViewHolder.class);
        // initDatas must have run first, because these calls copy the intent's selections into the
        // view model.
        adapter.setAlreadySelectedAccounts(alreadySelectedAccounts);
        adapter.setAlreadySelectedDepartmentAccounts(alreadySelectedDepartments);


        // A selection change only redraws the existing rows; it does not rebuild them through the
        // provider.
        viewModel.getSelectionLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Must run before initAdapter. The casts assume ArrayList extras, as start puts them, and an
     * option extra of type ContactSelectorOption.
     */
    private void initDatas() {
        alreadySelectedAccounts = (ArrayList<BaseContactItem>) getIntent().getSerializableExtra("EXTRA_ACCOUNTS");
        alreadySelectedDepartments = (ArrayList<BaseContactItem>) getIntent().getSerializableExtra("EXTRA_DEPIDS");
        selectorOptions = (ContactSelectorOption) getIntent().getSerializableExtra("EXTRA_SELEECTOR_OPTION");
    }


    /**
     * The label text depends on whether any department row is shown. The label joins
     * GROUP_SELECTED through belongsGroup rather than through SelectorGroupStrategy.belongs.
     */
    private LabelItem createSelectedLabel(boolean hasDep) {
        return new LabelItem(AppCache.getString(hasDep ? R.string.auto_gen_stringid232 : R.string.auto_gen_stringid233)) {
            @Override
            public String belongsGroup() {
                return SelectorGroupStrategy.GROUP_SELECTED;
            }
        };
    }

    /**
     * Ids missing from the contact or department cache are dropped. Example: two accounts, one
     * cached, and no departments give one CONTACT row plus the label built with hasDep false; if
     * nothing resolves, no label is added. Unticking in onItemClick leaves the two fields
     * unchanged, so an unticked row stays listed after the next load.
     */
    private List<BaseContactItem> buildPreviewItems() {
        List<BaseContactItem> items = new ArrayList<>();

        for (BaseContactItem alreadySelectedAccount : alreadySelectedAccounts) {
            Contact contact = ContactsDataCache.getInstance().getContact(alreadySelectedAccount.getId());
            if (contact != null) {
                items.add(new ContactItem(new ContactsContact(contact), ItemTypes.CONTACT));
            }
        }

        List<BaseContactItem> depItems = new ArrayList<>();
        if (alreadySelectedDepartments != null) {
            for (BaseContactItem alreadySelectedDep : alreadySelectedDepartments) {
                Department department = DepartmentDataCache.getInstance().getDepartment(alreadySelectedDep.getId());
                if (department != null) {
                    depItems.add(new ContactItem(new DepartmentContact(department, false), ItemTypes.DEPARTMENT));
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

    private List<BaseContactItem> getSelectedItems() {
        return adapter.getSelectedItem();
    }

    /**
     * Must run after initAdapter, since updateSelectCount reads the adapter.
     */
    private void initRightButton() {
        selectCountText = (TextView) ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button);
        selectCountText.setOnClickListener(this);
        updateSelectCount();
    }

    private void initListView() {
        listView = (ListView) findView(R.id.contact_listview_preview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 返回选中的结果并关闭页面
     */
    public void returnResult(List<BaseContactItem> selectedItems) {
        Intent intent = new Intent();
        // Every list extra maps the same selection in the same order, so index i of ids, names,
        // types and icons all describe one item; the ids go under two keys.
        intent.putStringArrayListExtra("RESULT_DATA_ID", CollectionUtils.mapToList(selectedItems, BaseContactItem::getId));
        intent.putStringArrayListExtra("guids", CollectionUtils.mapToList(selectedItems, BaseContactItem::getId));
        intent.putStringArrayListExtra("RESULT_DATA_NAME", CollectionUtils.mapToList(selectedItems, NewSelectorPreViewActivity::getDisplayNameOf));
        intent.putIntegerArrayListExtra("RESULT_DATA_TYPE", CollectionUtils.mapToList(selectedItems, NewSelectorPreViewActivity::getItemTypeOf));
        intent.putStringArrayListExtra("icons", CollectionUtils.mapToList(selectedItems, NewSelectorPreViewActivity::getIconOf));
        intent.putExtra("RESULT_DATA_ITEMS", (Serializable) selectedItems);
        // The filled intent goes to ContactSelectorUtils. The intent passed to setResult carries
        // no extras, so the caller has to read the data from ContactSelectorUtils.
        ContactSelectorUtils.setResultIntent(intent);
        setResult(Activity.RESULT_OK, new Intent());
        this.finish();
    }

    @Override
    public int getCheckState() {
        // Serves the callback row together with setChecked, using the state codes of
        // getAllSelectState.
        return adapter.getAllSelectState();
    }

    @Override
    public void setChecked(boolean checked) {
        adapter.onAllSelected(checked);
        updateSelectCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code onItemClick passes to startSelector. The chosen items are read
        // from ContactSelectorUtils, not from data.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            List<BaseContactItem> selectedItems = ContactSelectorUtils.getSerializableItems("RESULT_DATA_ITEMS");

            if (selectedItems.size() == 0) {
                return;
            }
            // Only the first item is checked; a team there switches to member-merge mode.
            if (selectedItems.get(0).getItemType() == ItemTypes.TEAM) {
                teamId = selectedItems.get(0).getId();
                Team team = TeamDataCache.getInstance().getTeam(teamId);
                List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(teamId);

                // If the cached normal-member count differs from the team's member count, a fetch
                // is started and teamId is kept. The merge then waits for onReceiveRemote.
                if (team.getMemberCount() != members.size()) {
                    TeamDataCache.getInstance().fetchMemberList(teamId);
                    return;
                } else {
                    teamId = null;
                    // Starts from the adapter's current selection and appends each member not
                    // already present by id, skipping the current user's account. Example:
                    // selection {a} with members {a, b, self} adds only b.
                    alreadySelectedAccounts = getSelectedItems();
                    for (TeamMember member : members) {
                        boolean contains = CollectionUtils.containsMapped(alreadySelectedAccounts, member.getAccount(),
                                new Function<BaseContactItem, String>() {
                                    @Override
                                    public String apply(BaseContactItem input) {
                                        return input.getId();
                                    }
                                });

                        if (!contains && !member.getAccount().equals(AppCache.getAccount())) {
                            alreadySelectedAccounts.add(new ContactItem(new TeamMemberContact(member), ItemTypes.TEAM_MEMBER));
                        }
                    }
                }
            } else {

                // Any other result replaces both fields: non-group items become accounts and group
                // items become departments.
                teamId = null;
                if (alreadySelectedAccounts == null) {
                    alreadySelectedAccounts = new ArrayList<>();
                }
                alreadySelectedAccounts.clear();

                if (alreadySelectedDepartments == null) {
                    alreadySelectedDepartments = new ArrayList<>();
                }
                alreadySelectedDepartments.clear();

                for (BaseContactItem item : selectedItems) {
                    if (!item.isGroup()) {
                        alreadySelectedAccounts.add(item);
                    } else {
                        alreadySelectedDepartments.add(item);
                    }
                }


            }
            // Both lists go into the view model before load, so the rebuilt rows and their check
            // states agree.
            adapter.setAlreadySelectedAccountsClear(alreadySelectedAccounts);
            adapter.setAlreadySelectedDepartmentAccounts(alreadySelectedDepartments);
            adapter.load(true);
            updateSelectCount();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The count button also acts as the confirm action.
        returnResult(adapter.getSelectedItem());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_selector_preview);
        // The order matters. Extras are read before the adapter copies them, the adapter exists
        // before the list and count button use it, and the first load comes last.
        initDatas();
        initAdapter();
        initListView();
        initRightButton();
        adapter.load(true);
    }

    /**
     * Orders the add row (0), the select-all row (1) and the selected label (2), then letters and
     * departments from 3. belongs routes function, select-all and department rows by item type and
     * leaves the rest to the parent strategy.
     */
    private class SelectorGroupStrategy extends ContactGroupStrategy {
        public static final String GROUP_SELECTED = "GROUP_SELECTED";
        public static final String GROUP_ADD = "GROUP_ADD";
        public static final String GROUP_DEPARTMENT = "GROUP_DEPARTMENT";

        public SelectorGroupStrategy() {
            add(GROUP_ADD, 0, "");
            add("GROUP_ALL", 1, "");
            add(GROUP_SELECTED, 2, "");
            addABC2(3);
            add(GROUP_DEPARTMENT, 3, "");
        }

        @Override
        public String belongs(BaseContactItem item) {
            if (item.getItemType() == ItemTypes.FUNC)
                return GROUP_ADD;
            else if (item.getItemType() == ItemTypes.SELECTOR_ALL)
                return "GROUP_ALL";
            else if (item.getItemType() == ItemTypes.DEPARTMENT)
                return GROUP_DEPARTMENT;
            else
                return super.belongs(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header views, while adapter positions do not.
        position -= listView.getHeaderViewsCount();
        BaseContactItem item = (BaseContactItem) adapter.getItem(position);
        if (item.getItemType() == ItemTypes.FUNC) {
            // With no caller options, fresh ones are built from the current selection. Otherwise
            // only title, showABC, the not-select filter and customization are replaced, keeping
            // the caller's other settings.
            if (selectorOptions == null) {
                selectorOptions = ContactSelectorFactory.createAlreadySelectedSelector(getSelectedItems());
            } else {
                SelectorOptions options = ContactSelectorFactory.createAlreadySelectedSelector(getSelectedItems());
                selectorOptions.title = options.title;
                selectorOptions.showABC = options.showABC;
                selectorOptions.itemNotSelectDisableFilter = options.itemNotSelectDisableFilter;
                selectorOptions.customization = options.customization;
            }
            // Set in both branches, so the full selector opens with the current ticks.
            selectorOptions.alreadySelectedItems = getSelectedItems();
            ContactSelectorFactory.startSelector(this, selectorOptions, 100);
        } else {
            // Toggles the row: a selected row is removed via selectItem, and an unselected one is
            // added via selectItemWithInner with no inner entries. The list is then reloaded and
            // the count refreshed.
            if (adapter.isSelected(position)) {
                adapter.selectItem(item);
            } else {
                adapter.selectItemWithInner(item, null);
            }
            adapter.load(true);
            updateSelectCount();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Only action 10005 is handled, and only while a team merge is pending.
        if (remote.getAction() == 10005) {
            // 仅在选择了群组时才需要补充群成员
            if (TextUtils.isEmpty(teamId)) {
                return;
            }
            // Same merge as onActivityResult, except members are matched by the contact's
            // getContactId. The result replaces the accounts field and the adapter's items.
            // Clearing teamId makes a repeated event do nothing.
            List<BaseContactItem> newSelectedItems = getSelectedItems();
            List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(teamId);
            for (TeamMember member : members) {
                boolean contains = CollectionUtils.containsMapped(newSelectedItems, member.getAccount(),
                        new Function<BaseContactItem, String>() {
                            @Override
                            public String apply(BaseContactItem input) {
                                return input.getContact().getContactId();
                            }
                        });

                if (!contains && !member.getAccount().equals(AppCache.getAccount())) {
                    newSelectedItems.add(new ContactItem(new TeamMemberContact(member), ItemTypes.TEAM_MEMBER));
                }
            }
            teamId = null;
            alreadySelectedAccounts = newSelectedItems;
            adapter.setAlreadySelectedAccounts(newSelectedItems);
            adapter.load(true);
            updateSelectCount();
        }
    }
}
