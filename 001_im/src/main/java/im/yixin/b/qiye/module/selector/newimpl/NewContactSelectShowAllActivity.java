/*
 * Shows every contact, department, phone contact and external contact picked so far in one grouped
 * list, and hands the possibly edited selection back when the user leaves. Input and output both
 * travel through the shared intent held by ContactSelectorUtils, not through the launch intent's
 * extras: start stores the data there, initDatas reads it, and onBackPressed writes a new intent
 * there under "data". The selection lives in NewContactSelectViewModel, and each change to its
 * selection live data reloads the adapter, whose only data source is buildContactItems. The own
 * account is moved to the top on entry and moved back on exit.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.contact.phone.PhoneContactCache;
import app.contact.selector.ContactSelectHolder;
import app.contact.selector.DepartmentHolder;
import app.contact.selector.EmailContactHolder;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.qiye.R;
import search.SearchQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Opened for a result but never calls setResult, so the caller gets the default result code and
 * must read the list from ContactSelectorUtils.
 */
public class NewContactSelectShowAllActivity extends TActionBarActivity {

    /**
     * Keys inside the shared result intent, not the launch intent.
     */
    private static final String EXTRA_ACCOUNTS = "EXTRA_ACCOUNTS";
    private static final String EXTRA_SHOW_MAIL = "EXTRA_SHOW_MAIL";

    private boolean showMail = false;
    private boolean onlyDepartment;
    private ListView listView;
    private TextView emptyView;
    private SingleSelectAdapter adapter;
    private SelectorOptions option;
    private NewContactSelectViewModel viewModel;
    /**
     * accountContact is non-null only when the own account was found in the incoming list;
     * accountIndex then holds how many non-group items came before it, and it stays -1 otherwise.
     */
    private IContact accountContact;
    private int accountIndex = -1;

    /**
     * Reverses alreadySelectItems in place, so the caller's own list is changed, then stores it
     * with the flags and option in a fresh intent through ContactSelectorUtils.setResultIntent.
     * The launch intent carries no extras, so this shared intent must be set before the new
     * activity's onCreate reads it.
     */
    public static void start(Activity activity, ArrayList<BaseContactItem> alreadySelectItems, ArrayList<ExternalWrap> alreadySelectExterns, boolean isShowMail, boolean only, SelectorOptions option, int requestCode) {
        Intent intent = new Intent(activity, NewContactSelectShowAllActivity.class);
        Intent intentResult = new Intent();
        // 将已选联系人列表倒序
        Collections.reverse(alreadySelectItems);
        intentResult.putExtra(EXTRA_ACCOUNTS, alreadySelectItems);
        intentResult.putExtra(EXTRA_SHOW_MAIL, isShowMail);
        intentResult.putExtra("only_select_department", only);
        intentResult.putExtra("key_option", option);
        ContactSelectorUtils.setResultIntent(intentResult);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        Intent resultData = new Intent();
        List<BaseContactItem> allSelected = viewModel.getAllSelected();
        // Puts the own account back where initDatas took it from, then undoes the reversal made
        // in start, so the caller's order is restored.
        if (accountIndex > 0 && !allSelected.isEmpty() && TextUtils.equals(allSelected.get(0).getId(), AppCache.getAccount())) {
            // Rotating the prefix left by one moves the account from index 0 to index
            // min(accountIndex, size - 1). Example: [me, B, C, D] with accountIndex 2 takes
            // subList [me, B, C], rotates it to [B, C, me], giving [B, C, me, D]; the reversal
            // below then yields [D, me, C, B].
            Collections.rotate(allSelected.subList(0, Math.min(accountIndex, allSelected.size() - 1) + 1), -1);
        }
        Collections.reverse(allSelected);
        resultData.putExtra("data", (Serializable) allSelected);
        // Replaces the intent that start stored; the caller reads this one from the shared holder
        // after the activity finishes.
        ContactSelectorUtils.setResultIntent(resultData);
        super.onBackPressed();
    }

    /**
     * 顺序控制类
     */
    static final class OrderedContactItem extends ContactItem {

        /**
         * Sort key; buildContactItems sets it to the item's position in the list it builds.
         */
        public int order;

        public OrderedContactItem(IContact contact, int viewType, int order) {
            super(contact, viewType);
            this.order = order;
        }

        @Override
        public String belongsGroup() {
            return "?";
        }

        @Override
        public int compareTo(ContactItem another) {
            // Sorting by that position keeps the rows in selection order. The cast requires the
            // other item to be an OrderedContactItem as well; orders are small list indices, so
            // the subtraction cannot overflow.
            OrderedContactItem that = (OrderedContactItem) another;
            return this.order - that.order;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before initDatas, which pushes the incoming selection into the view model.
        viewModel = new ViewModelProvider(this).get(NewContactSelectViewModel.class);
        setContentView(R.layout.contacts_selector_show_all);
        setTitle(R.string.select_show_all_title);
        initDatas();
        // Without an option in the shared intent no adapter can be built, so the screen closes
        // before any view setup.
        if (option == null) {
            finish();
            return;
        }
        initAdapter();
        initListView();
        adapter.load(true);
        // Every selection change in the view model rebuilds the whole list through
        // buildContactItems.
        viewModel.getSelectionLiveData().observe(this, aBoolean -> reloadAdapter(aBoolean));
    }

    /**
     * The Boolean from the live data is ignored; any emission triggers a full reload.
     */
    private void reloadAdapter(Boolean aBoolean) {
        adapter.load(true);
    }

    private void initDatas() {
        // Every value here comes from the shared intent that start stored.
        onlyDepartment = ContactSelectorUtils.getResultIntent().getBooleanExtra("only_select_department", false);
        option = (SelectorOptions) ContactSelectorUtils.getResultIntent().getSerializableExtra("key_option");
        if (onlyDepartment) {
            setTitle(AppCache.getString(R.string.selector_only_department_title));
        }
        ArrayList<BaseContactItem> list = (ArrayList<BaseContactItem>) ContactSelectorUtils.getResultIntent().getSerializableExtra(EXTRA_ACCOUNTS);
        if (list != null) {
            // Finds the own account, removes it and reinserts it at the front, counting only
            // non-group items before it. Example: for [G, X, me, Y] with only G a group item,
            // accountIndex becomes 1 and the list becomes [me, G, X, Y].
            Iterator<BaseContactItem> iterator = list.iterator();
            BaseContactItem account = null;
            int itemsBefore = 0;
            while (iterator.hasNext()) {
                BaseContactItem item = iterator.next();
                if (TextUtils.equals(item.getId(), AppCache.getAccount())) {
                    account = item;
                    accountContact = item.getContact();
                    accountIndex = itemsBefore;
                    iterator.remove();
                    break;
                }
                if (!item.isGroup()) itemsBefore++;
            }
            if (accountContact != null) {
                list.add(0, account);
            }
            // The view model gets the reordered list, so the own account is its first item, which
            // is what onBackPressed checks for.
            viewModel.addAlreadySelectedItems(list);
        }
        showMail = ContactSelectorUtils.getResultIntent().getBooleanExtra(EXTRA_SHOW_MAIL, false);
    }

    private void initAdapter() {
        boolean selectContactDetail = option.selectContactDetail();
        // The provider ignores the query and type and returns the full selection from
        // buildContactItems; only one data type is declared.
        adapter = new SingleSelectAdapter(this, new GroupStrategy(onlyDepartment, selectContactDetail), new IDataProvider() {
            @Override
            public int getDataTypeCount() {
                return 1;
            }

            @Override
            public List<BaseContactItem> provide(SearchQuery query, int type) {
                return buildContactItems();
            }
        }, viewModel) {
            @Override
            public boolean showContactDetail() {
                return selectContactDetail;
            }
        };
        viewModel.setDetailMode(option.subItemMatchAll());
        adapter.setGetDepartment(onlyDepartment);
        adapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);

        // With the mail flag, regular contacts use the e-mail holder; the other types use the
        // selection holder, except MY_DEPARTMENT, which uses DepartmentHolder.
        if (showMail) {
            adapter.addViewHolder(ItemTypes.CONTACT, EmailContactHolder.class);
        } else {
            adapter.addViewHolder(ItemTypes.CONTACT, ContactSelectHolder.class);
        }
        adapter.addViewHolder(ItemTypes.PHONE_CONTACT, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.DEPARTMENT, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.FRIENDS_GROUP, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.TEAM_MEMBER, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.EXTERN_CONTACT, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.FRIENDS, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.PERSONAL_CONTACT, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.PERSONAL_CONTACT_GROUP, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.TEAM, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.MY_DEPARTMENT, DepartmentHolder.class);
    }

    private void initListView() {
        listView = findView(R.id.contact_listview_preview);
        listView.setAdapter(adapter);
        emptyView = findView(R.id.empty_view);
        // The empty-list text depends on whether only departments are being selected.
        String str = onlyDepartment ? getString(R.string.select_no_depart) : getString(R.string.select_no_depart_contact);
        emptyView.setText(str);
        listView.setEmptyView(emptyView);
    }

    /**
     * Builds rows in three runs: the view-model selection, then phone contacts, then external
     * contacts from SelectedContactsCache. The later runs use contacts.size() as order so
     * numbering continues: with 3 selected items and 2 phone contacts the orders are 0 to 2, then
     * 3 to 4, and external contacts start at 5.
     */
    private List<BaseContactItem> buildContactItems() {
        List<BaseContactItem> contacts = new ArrayList<>();
        List<BaseContactItem> contactsItem = viewModel.getAllSelected();
        for (int idx = 0; idx < contactsItem.size(); idx++) {
            int type = contactsItem.get(idx).getContact().getContactType();
            // A DepartmentContact marked as the user's own department gets view type 17 in place
            // of its contact type.
            if (contactsItem.get(idx).getContact() instanceof DepartmentContact) {
                if (((DepartmentContact) (contactsItem.get(idx).getContact())).isMyDep()) {
                    type = 17;
                }
            }
            contacts.add(new OrderedContactItem(contactsItem.get(idx).getContact(), type, idx));
        }
        List<PhoneContact> phoneContacts = SelectedContactsCache.getInstance().getPhoneContacts();
        for (PhoneContact phoneContact : phoneContacts) {
            int type = phoneContact.getContactType();
            contacts.add(new OrderedContactItem(phoneContact, type, contacts.size()));
        }

        ArrayList<ExternContact> externalContactList = SelectedContactsCache.getInstance().getExternalContacts();
        // The external list from the cache may be null, in which case no external rows are added.
        if (externalContactList != null) {
            for (int i = 0; i < externalContactList.size(); i++) {
                ExternContact contact = externalContactList.get(i);
                ExternalWrap externalContact = new ExternalWrap(contact);
                contacts.add(new OrderedContactItem(externalContact, externalContact.getContactType(), contacts.size()));
            }
        }
        return contacts;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // On remote action 3031, drops each selected phone contact whose id matches no phone
        // number in PhoneContactCache, then reloads the list.
        if (remote.getAction() == 3031) {
            List<BaseContactItem> baseContactItemList = viewModel.getItems();
            if (baseContactItemList.size() > 0) {
                List<TelContact> telContactList = PhoneContactCache.getInstance().getContacts();
                for (int i = 0; i < baseContactItemList.size(); i++) {
                    if (baseContactItemList.get(i).getContact() instanceof PhoneContact) {
                        for (int j = 0; j < telContactList.size(); j++) {
                            if (TextUtils.equals(baseContactItemList.get(i).getId(), telContactList.get(j).getPhone())) {
                                break;
                            } else if (j == telContactList.size() - 1) {
                                baseContactItemList.remove(i);
                                // After a removal the next item shifts into slot i, so i is
                                // stepped back to keep it from being skipped.
                                i--;
                            }
                        }
                    }
                }
            }
            adapter.load(true);
        }
    }

    /**
     * Splits the list into a department section and a contacts section, with titles that depend on
     * the selection mode.
     */
    public class GroupStrategy extends ContactGroupStrategy {
        public static final String GROUP_DEPARTMENT = "GROUP_DEPARTMENT";
        public static final String GROUP_CONTACTS = "GROUP_CONTACTS";

        /**
         * Field initializers run before the constructor body, so these names are already set when
         * the constructor passes them to add.
         */
        public String departmentTitle = AppCache.getString(R.string.selector_only_department_title);
        public String departmentGroupName = AppCache.getString(R.string.auto_gen_stringid762);
        public String contactGroupName = AppCache.getString(R.string.auto_gen_stringid763);
        public String selectedPhoneGroupName = AppCache.getString(R.string.auto_gen_stringid_already_select_phone);

        public GroupStrategy(boolean onlyDepartment, boolean selectContactDetail) {
            String name = onlyDepartment ? departmentTitle : departmentGroupName;
            // The department section gets order 1 and the contacts section order 2; onlyDepartment
            // and selectContactDetail pick their titles.
            add(GROUP_DEPARTMENT, 1, name);
            String contactName = selectContactDetail ? selectedPhoneGroupName : contactGroupName;
            add(GROUP_CONTACTS, 2, contactName);
        }

        @Override
        public String belongs(BaseContactItem item) {
            // Group items go to the department section and every other ContactItem, including
            // non-group OrderedContactItem rows, to the contacts section; anything else falls back
            // to the parent strategy.
            if (item.isGroup()) {
                return GROUP_DEPARTMENT;
            } else if (item instanceof ContactItem) {
                return GROUP_CONTACTS;
            }
            return super.belongs(item);
        }
    }
}
