/*
 * Shows every selected item in one list and lets the user remove entries. Inputs come from the
 * static result intent in ContactSelectorUtils, which start fills and initDatas reads. Directory
 * contacts live in a local list, while phone and external contacts are read live from
 * SelectedContactsCache. buildItems merges the sources into OrderedContactItems numbered in
 * sequence, so the adapter keeps insertion order. Removals either change the local list or toggle
 * the shared cache, and then reload. On back, the local list is written to the result intent under
 * "data" for the caller to read.
 */
package im.yixin.b.qiye.module.selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import app.contact.phone.PhoneContactCache;
import app.contact.selector.ContactSelectHolder;
import app.contact.selector.EmailContactHolder;
import contact.CallbackContactAdapter;
import contact.CallbackContactAdapter.ItemCancelListener;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import search.SearchQuery;

/**
 * <pre>
 * 用于展示所有已选联系人的列表。
 * </pre>
 *
 */
public class ContactSelectShowAllActivity extends TActionBarActivity implements ItemCancelListener {

    private ListView listView;
    private TextView emptyView;

    private CallbackContactAdapter adapter;
    /**
     * Directory contacts handed in by the caller, with the current user moved to index 0. Phone
     * and external contacts are not stored here.
     */
    private ArrayList<IContact> contacts = new ArrayList<IContact>();
    private IContact currentUserContact;
    private boolean showMail = false;
    private boolean onlyDepartment;

    /**
     * Puts departments in group 1 and all contact-like item types in group 2. The department title
     * depends on whether only departments are selected.
     */
    public class SelectorGroupStrategy extends ContactGroupStrategy {
        public String departmentOnlyTitle = AppCache.getString(R.string.selector_only_department_title);
        public String departmentTitle = AppCache.getString(R.string.auto_gen_stringid762);
        public String contactsTitle = AppCache.getString(R.string.auto_gen_stringid763);

        public SelectorGroupStrategy(boolean onlyDepartment) {
            add("GROUP_DEPARTMENT", 1, onlyDepartment ? departmentOnlyTitle : departmentTitle);
            add("GROUP_CONTACTS", 2, contactsTitle);
        }

        @Override
        public String belongs(BaseContactItem item) {
            switch (item.getItemType()) {
            case ItemTypes.DEPARTMENT:
                return "GROUP_DEPARTMENT";
            case ItemTypes.CONTACT:
            case ItemTypes.TEAM_MEMBER:
            case ItemTypes.EXTERN_CONTACT:
            case ItemTypes.PHONE_CONTACT:
                return "GROUP_CONTACTS";
            default:
                return super.belongs(item);
            }
        }
    }

    /**
     * The data provider ignores the query and source type and rebuilds everything through
     * buildItems on each load. showMail and onlyDepartment must already be set, so initDatas runs
     * first.
     */
    private void initAdapter() {
        (adapter = new CallbackContactAdapter(this, new SelectorGroupStrategy(onlyDepartment), new IDataProvider() {
            @Override
            public int getDataTypeCount() {
                return 1;
            }

            @Override
            public List<BaseContactItem> provide(SearchQuery constraint, int dataSourceType) {
                return buildItems();
            }
        }, this)).setGetDepartment(onlyDepartment);

        adapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        if (showMail) {
            adapter.addViewHolder(ItemTypes.CONTACT, EmailContactHolder.class);
        } else {
            adapter.addViewHolder(ItemTypes.CONTACT, ContactSelectHolder.class);
        }
        adapter.addViewHolder(ItemTypes.PHONE_CONTACT, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.DEPARTMENT, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.TEAM_MEMBER, ContactSelectHolder.class);
        adapter.addViewHolder(ItemTypes.EXTERN_CONTACT, ContactSelectHolder.class);
    }

    /**
     * Reads all inputs from the static result intent. It pulls the current user's entry to the
     * front. Example: [A, me, B] becomes [me, A, B]. Only the first match is moved.
     */
    private void initDatas() {
        contacts.clear();
        onlyDepartment = ContactSelectorUtils.getResultIntent().getBooleanExtra("only_select_department", false);
        if (onlyDepartment) {
            setTitle(AppCache.getString(R.string.auto_gen_stringid762));
        }
        ArrayList<IContact> tmp = (ArrayList<IContact>) ContactSelectorUtils.getResultIntent().getSerializableExtra(
                "EXTRA_ACCOUNTS");
        if (tmp != null) {
            contacts.addAll(tmp);
            Iterator<IContact> it = contacts.iterator();
            while (it.hasNext()) {
                IContact contact = it.next();
                if (TextUtils.equals(contact.getContactId(), AppCache.getAccount())) {
                    currentUserContact = contact;
                    it.remove();
                    break;
                }
            }
            if (currentUserContact != null) {
                contacts.add(0, currentUserContact);
            }
        }

        showMail = ContactSelectorUtils.getResultIntent().getBooleanExtra("EXTRA_SHOW_MAIL", false);
    }

    /**
     * Sorts by the order number given when the item was built. The cast in compareTo relies on
     * buildItems creating only this type.
     */
    static final class OrderedContactItem extends ContactItem {
        public int order;

        public OrderedContactItem(IContact contact, int dataSourceType, int order) {
            super(contact, dataSourceType);
            this.order = order;
        }

        @Override
        public int compareTo(ContactItem item) {
            OrderedContactItem another = (OrderedContactItem) item;
            // Subtraction is enough here because orders are small non-negative list positions.
            return order - another.order;
        }

        @Override
        public String belongsGroup() {
            return "?";
        }
    }

    /**
     * Numbers items in sequence across three sources: local contacts first, then cached phone
     * contacts, then cached external contacts wrapped in ExternalWrap. Example: 2 contacts, 1
     * phone and 1 external get orders 0, 1, 2 and 3.
     */
    private List<BaseContactItem> buildItems() {
        List<BaseContactItem> items = new ArrayList<BaseContactItem>();
        int order = 0;
        // The loop variable is declared outside the loop, so the phone and external loops continue
        // numbering from contacts.size().
        for (; order < contacts.size(); order++) {
            items.add(new OrderedContactItem(contacts.get(order), contacts.get(order).getContactType(), order));
        }

        for (PhoneContact pk : SelectedContactsCache.getInstance().getPhoneContacts()) {
            items.add(new OrderedContactItem(pk, pk.getContactType(), order++));
        }
        ArrayList<ExternContact> externs = SelectedContactsCache.getInstance().getExternalContacts();
        if (externs != null) {
            for (int i = 0; i < externs.size(); i++) {
                ExternalWrap externalWrap = new ExternalWrap(externs.get(i));
                items.add(new OrderedContactItem(externalWrap, externalWrap.getContactType(), order++));
            }
        }
        return items;
    }

    private void initViews() {
        listView = (ListView) findView(R.id.contact_listview_preview);

        listView.setAdapter(adapter);

        emptyView = (TextView) findView(R.id.empty_view);
        String text = onlyDepartment ? getString(R.string.select_no_depart) : getString(R.string.select_no_depart_contact);
        emptyView.setText(text);
        listView.setEmptyView(emptyView);
    }

    /**
     * The externals parameter is not written to the intent. External contacts shown here come from
     * SelectedContactsCache instead.
     */
    public static void start(Activity context, ArrayList<IContact> contacts, ArrayList<ExternalWrap> externals,
            boolean showMail, boolean onlyDepartment,
            int requestCode) {
        Intent intent = new Intent(context, ContactSelectShowAllActivity.class);
        Intent data = new Intent();
        data.putExtra("EXTRA_ACCOUNTS", contacts);
        data.putExtra("EXTRA_SHOW_MAIL", showMail);
        data.putExtra("only_select_department", onlyDepartment);
        // Data goes through the static result intent, not the launch intent. It must be set before
        // the started activity runs onCreate.
        ContactSelectorUtils.setResultIntent(data);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Removal matches where the item came from. Phone and external entries are toggled in the
     * shared cache, the external one after unwrapping. Anything else is removed from the local
     * list. Each path reloads so buildItems reflects the change.
     */
    @Override
    public void onItemCancelled(int position) {
        BaseContactItem baseItem = (BaseContactItem) adapter.getItem(position);
        if (baseItem instanceof ContactItem) {
            IContact item = ((ContactItem) baseItem).getContact();

            if (item instanceof PhoneContact) {
                SelectedContactsCache.getInstance().toggleContact(item);
                adapter.load(true);
            } else if (item instanceof ExternalWrap) {
                ExternContact externContact = ((ExternalWrap) item).getExternContact();
                SelectedContactsCache.getInstance().toggleContact(externContact);
                adapter.load(true);
            } else {
                contacts.remove(item);
                adapter.load(true);
            }
        }

    }

    /**
     * Overwrites the static result intent with the edited local list under "data", the key
     * ContactSelectActivity reads back.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("data", contacts);
        ContactSelectorUtils.setResultIntent(resultIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contacts_selector_show_all);
        setTitle(R.string.select_show_all_title);
        initDatas();
        initAdapter();
        initViews();
        adapter.load(true);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // For action 3031, drops local PhoneContact entries whose id matches no phone in
        // PhoneContactCache. If the cache is empty, every PhoneContact is removed.
        if (remote.getAction() == 3031) {
            // temp is the same list object as contacts, so removals change the list shown.
            List<IContact> temp = contacts;
            if (temp.size() > 0) {
                List<TelContact> phonecontacts = PhoneContactCache.getInstance().getContacts();
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i) instanceof PhoneContact) {
                        // 手机联系人不在通讯录中时移除
                        if (phonecontacts.isEmpty()) {
                            temp.remove(i);
                            // Steps back after a removal so the element that shifted into index i
                            // is checked next.
                            i--;
                            continue;
                        }
                        for (int j = 0; j < phonecontacts.size(); j++) {
                            if (TextUtils.equals(contacts.get(i).getContactId(), phonecontacts.get(j).getPhone())) {
                                break;
                            }

                            // Removal happens only once the last phone has been compared without a
                            // match. Example: with phones [p1, p2] and id p3, the entry is removed
                            // when j is 1.
                            if (j == phonecontacts.size() - 1) {
                                temp.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
            adapter.load(true);
        }
    }
}
