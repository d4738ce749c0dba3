/*
 * Lets the user pick external contacts on top of the base external-contacts screen, adding a
 * bottom bar with a selected-count tip and a submit button. Tapped contacts are toggled in the
 * shared SelectedContactsCache singleton, while contacts and departments chosen elsewhere arrive
 * through the intent and are kept in two lists. The count shown and checked against the limits
 * merges those lists with the cache. On submit the selection is checked against the option's
 * minimum and maximum. It is then published through ContactSelectorUtils.setResultIntent, because
 * setResult itself only carries an empty intent.
 */
package im.yixin.b.qiye.module.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.toast.ToastUtil;
import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.SearchExternalContactAdapter;
import im.yixin.b.qiye.module.contact.fragment.ExternContactFragment;
import im.yixin.b.qiye.module.contact.fragment.ExternContactSelectFragment;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.selector.activity.ContactSelectShowAllActivity;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.module.selector.ContactSelectorDataHandler;
import im.yixin.qiye.module.selector.ContactSelectorHelper;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择外部联系人Activity
 */

public class SelectExternContactsActivity extends ExternContactsActivity implements ExternContactSelectFragment.OnItemCallback, View.OnClickListener {

    /**
     * Intent extra keys shared with callers; KEY_OPTION is private, so the options object can only
     * be passed in through start.
     */
    public static final String KEY_SELECTABLE = "KEY_SELECTABLE";
    public static final String KEY_SELECTED_CONTACT = "KEY_SELECTED_CONTACT";
    public static final String KEY_SELECTED_DEP = "KEY_SELECTED_DEP";
    private static final String KEY_OPTION = "KEY_OPTION";
    public static final String KEY_SELECTED_EXTERNAL = "KEY_SELECTED_EXTERNAL";

    /**
     * Right-hand arrows for the count tip, green when something is selected and grey otherwise,
     * each bounded to 13 by 8 dp.
     */
    private Drawable selectedUpArrow;
    private Drawable unSelectedUpArrow;
    private TextView tv_num_tip;
    private TextView btnSelect;
    private SelectorOptions option;
    /**
     * Contacts and departments selected before this screen opened; they are replaced after the
     * show-all screen returns and handed back on back press.
     */
    private ArrayList<IContact> selectedContactItems;
    private ArrayList<IContact> selectedDepartmentItems;

    /**
     * Turns the search adapter into selection mode after the base class has built it.
     */
    @Override
    protected void initView() {
        super.initView();
        searchExternalContactAdapter.setSelectable(true);
    }

    /**
     * Replaces the base title with option.title, so option must already be set by initParams.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar_title.setText(option.title);
    }

    @Override
    protected void initListener() {
        // Tapping a search result toggles that contact through handleSelect.
        searchExternalContactAdapter.setOnItemListener(new SearchExternalContactAdapter.OnItemListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                ExternalWrap externalWrap = searchExternalContactAdapter.getItem(position);
                handleSelect(externalWrap);
            }
        });
        // The search list asks for tick state by the contact's mobile number, so the cache lookup
        // is keyed by whatever that number is.
        searchExternalContactAdapter.setSearchSelectListener(new SearchExternalContactAdapter.SearchSelectListener() {
            @Override
            public boolean isSelected(ExternContact externContact) {
                return SelectExternContactsActivity.this.isSelected(externContact.getMobile());
            }
        });
    }

    /**
     * Answers from the shared selection cache, not from the intent lists, so the tick state
     * matches what onItemClick and handleSelect toggle.
     */
    @Override
    public boolean isSelected(String externContactId) {
        return SelectedContactsCache.getInstance().containsContact(externContactId);
    }

    /**
     * Reads the launch extras; option must be non-null because the toolbar, bottom bar and count
     * logic all dereference it.
     */
    @Override
    protected void initParams() {
        selectable=getIntent().getBooleanExtra(KEY_SELECTABLE,false);
        option = (SelectorOptions) getIntent().getSerializableExtra(KEY_OPTION);
        selectedContactItems = (ArrayList<IContact>) getIntent().getSerializableExtra(KEY_SELECTED_CONTACT);
        // Missing lists become empty lists so the later loops and addAll calls never meet null.
        if (selectedContactItems == null) {
            selectedContactItems = new ArrayList<>();
        }
        selectedDepartmentItems = (ArrayList<IContact>) getIntent().getSerializableExtra(KEY_SELECTED_DEP);
        if (selectedDepartmentItems == null) {
            selectedDepartmentItems = new ArrayList<>();
        }
    }

    /**
     * Launches the selector with request code 205; the caller gets the real selection from
     * ContactSelectorUtils rather than from the result intent.
     */
    public static void start(Activity activity, SelectorOptions option, ArrayList<IContact> selectedContacts
            , ArrayList<ExternContact> externContacts, ArrayList<IContact> selectedDepartments, boolean selectable) {
        Intent intent = new Intent(activity, SelectExternContactsActivity.class);
        intent.putExtra(KEY_SELECTABLE,selectable);
        intent.putExtra(KEY_OPTION, option);
        intent.putExtra(KEY_SELECTED_CONTACT, selectedContacts);
        intent.putExtra(KEY_SELECTED_DEP, selectedDepartments);
        intent.putExtra(KEY_SELECTED_EXTERNAL, externContacts);
        activity.startActivityForResult(intent, 205);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extern_contacts_select;
    }

    /**
     * Handles the return from the show-all screen started with request 111, but only when
     * resultCode is 0 (Activity.RESULT_CANCELED). It reads the edited selection from the shared
     * result intent instead of data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            Intent intent = ContactSelectorUtils.getResultIntent();
            List<IContact> allList = (ArrayList<IContact>) intent.getSerializableExtra("data");
            ArrayList<IContact> selectedContactItems = new ArrayList<>();
            ArrayList<IContact> selectedDepartmentItems = new ArrayList<>();
            // Splits the returned mixed list, so departments go back to the department list and
            // every other contact type goes to the contact list.
            for (IContact iContact : allList) {
                if (iContact instanceof DepartmentContact) {
                    selectedDepartmentItems.add(iContact);
                } else {
                    selectedContactItems.add(iContact);
                }
            }
            // The fields are replaced before the refreshes below, since updatePage and
            // updateSelectNumText read them.
            SelectExternContactsActivity.this.selectedContactItems = selectedContactItems;
            SelectExternContactsActivity.this.selectedDepartmentItems = selectedDepartmentItems;
            updatePage();
            updateSelectNumText();
            searchExternalContactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Publishes the current selection through the shared result holder before leaving, so the
     * caller can keep edits made here. The result code 100 and the empty intent only signal that.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(KEY_SELECTED_CONTACT, selectedContactItems);
        intent.putExtra(KEY_SELECTED_DEP, selectedDepartmentItems);
        intent.putExtra(KEY_SELECTED_EXTERNAL, getSelectedExternContacts());
        ContactSelectorUtils.setResultIntent(intent);
        setResult(100, new Intent());
        super.onBackPressed();
    }

    /**
     * The bottom bar is looked up only after super.onCreate returns, and the first count refresh
     * needs tv_num_tip and btnSelect from initBottomView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBottomView();
        updateSelectNumText();
    }

    private ArrayList<ExternContact> getSelectedExternContacts() {
        return new ArrayList<>();
    }

    /**
     * Toggles the tapped search result in the shared cache, then refreshes both list pages, the
     * search list and the counter so all views show the same state.
     */
    private void handleSelect(ExternalWrap externalWrap) {
        ExternContact externContact = externalWrap.getExternContact();
        SelectedContactsCache.getInstance().toggleContact(externContact);
        getLocalFragment().updateList();
        getCompanyFragment().updateList();
        searchExternalContactAdapter.notifyDataSetChanged();
        updateSelectNumText();
    }

    /**
     * Shows the bottom bar with option.submitText only in selectable mode; the views are still
     * looked up either way so later code can touch them.
     */
    private void initBottomView() {
        View bottomSelectLayout = findViewById(R.id.bottom_select_container);
        tv_num_tip = (TextView) findViewById(R.id.tv_num_tip);
        btnSelect = (TextView) findViewById(R.id.btnSelect);
        if (selectable) {
            btnSelect.setText(option.submitText);
            bottomSelectLayout.setVisibility(View.VISIBLE);
        } else {
            bottomSelectLayout.setVisibility(View.GONE);
        }

        // Both arrows get the same bounds; setCompoundDrawables draws nothing sized without
        // setBounds.
        int leftBottomWidth = ScreenUtil.dpToPx(13.0F);
        int leftBottomHeight = ScreenUtil.dpToPx(8.0F);
        selectedUpArrow = getContext().getResources().getDrawable(R.drawable.icon_arrow_up_green);
        selectedUpArrow.setBounds(0, 0, leftBottomWidth, leftBottomHeight);
        unSelectedUpArrow = getContext().getResources().getDrawable(R.drawable.arrow_up_grey);
        unSelectedUpArrow.setBounds(0, 0, leftBottomWidth, leftBottomHeight);
    }


    /**
     * Recomputes the selected total and restyles the bottom bar; it does nothing when the screen
     * is not selectable.
     */
    public void updateSelectNumText() {
        if (!selectable) {
            return;
        }
        ArrayList<IContact> selectedDepartmentItems = this.selectedDepartmentItems;
        if (selectedDepartmentItems == null) {
            selectedDepartmentItems = new ArrayList<>();
        }
        ArrayList<IContact> selectedContactItems = this.selectedContactItems;
        if (selectedContactItems == null) {
            selectedContactItems = new ArrayList<>();
        }
        // Departments are expanded to their member contacts under the option's rules before
        // counting, so a department counts by its members, not as one item.
        List<ContactsContact> depContacts = ContactSelectorUtils.collectDepartmentContacts(selectedDepartmentItems, option);
        int count = distinctContact(depContacts, selectedContactItems);
        // Zero selected gives a grey, disabled tip with the no-selection text; otherwise the tip
        // is blue, enabled and shows the count.
        if (count == 0) {
            tv_num_tip.setEnabled(false);
            tv_num_tip.setTextColor(getResources().getColor(R.color.color_BBBBBB));
            tv_num_tip.setText(getString(R.string.select_num_tip0));
            // The arrows are rebuilt if null so this method also works if called before
            // initBottomView.
            if (unSelectedUpArrow == null) {
                int leftBottomWidth = ScreenUtil.dpToPx(13.0F);
                int leftBottomHeight = ScreenUtil.dpToPx(8.0F);
                unSelectedUpArrow = getContext().getResources().getDrawable(R.drawable.arrow_up_grey);
                unSelectedUpArrow.setBounds(0, 0, leftBottomWidth, leftBottomHeight);
            }
            tv_num_tip.setCompoundDrawables(null, null, unSelectedUpArrow, null);
        } else {
            tv_num_tip.setEnabled(true);
            tv_num_tip.setTextColor(getResources().getColor(R.color.color_3275EE));
            tv_num_tip.setText(getString(R.string.select_num_tip1, count));
            if (selectedUpArrow == null) {
                int leftBottomWidth = ScreenUtil.dpToPx(13.0F);
                int leftBottomHeight = ScreenUtil.dpToPx(8.0F);
                selectedUpArrow = getContext().getResources().getDrawable(R.drawable.icon_arrow_up_green);
                selectedUpArrow.setBounds(0, 0, leftBottomWidth, leftBottomHeight);
            }
            tv_num_tip.setCompoundDrawables(null, null, selectedUpArrow, null);
        }
        if (count == 0) {
            btnSelect.setEnabled(false);
            btnSelect.setBackgroundResource(R.drawable.main_blue_btn_bg);
            btnSelect.setTextColor(Color.WHITE);
        } else {
            btnSelect.setEnabled(true);
            btnSelect.setBackgroundResource(R.drawable.main_blue_btn_bg);
            btnSelect.setTextColor(Color.WHITE);
        }
        // For request codes 202 and 203 the button text becomes the invitation label plus the
        // count over the limit. For example, count 3 with maxSelectNum 50 gives the label followed
        // by (3/50).
        if (option.requestCode == 203
                || option.requestCode == 202) {
            String text = getString(R.string.invitation) + "(" + String.valueOf(count) + "/" + String.valueOf(option.maxSelectNum) + ")";
            btnSelect.setText(text);
        }
    }

    /**
     * Same restyling as the no-argument version, but it uses a count supplied by the caller
     * instead of computing one.
     */
    public void updateSelectNumText(int selectedCount) {
        if (!selectable) {
            return;
        }
        int count = selectedCount;
        if (count == 0) {
            tv_num_tip.setEnabled(false);
            tv_num_tip.setTextColor(getResources().getColor(R.color.color_BBBBBB));
            tv_num_tip.setText(getString(R.string.select_num_tip0));
            if (unSelectedUpArrow == null) {
                int leftBottomWidth = ScreenUtil.dpToPx(13.0F);
                int leftBottomHeight = ScreenUtil.dpToPx(8.0F);
                unSelectedUpArrow = getContext().getResources().getDrawable(R.drawable.arrow_up_grey);
                unSelectedUpArrow.setBounds(0, 0, leftBottomWidth, leftBottomHeight);
            }
            tv_num_tip.setCompoundDrawables(null, null, unSelectedUpArrow, null);
        } else {
            tv_num_tip.setEnabled(true);
            tv_num_tip.setTextColor(getResources().getColor(R.color.color_3275EE));
            tv_num_tip.setText(getString(R.string.select_num_tip1, count));
            if (selectedUpArrow == null) {
                int leftBottomWidth = ScreenUtil.dpToPx(13.0F);
                int leftBottomHeight = ScreenUtil.dpToPx(8.0F);
                selectedUpArrow = getContext().getResources().getDrawable(R.drawable.icon_arrow_up_green);
                selectedUpArrow.setBounds(0, 0, leftBottomWidth, leftBottomHeight);
            }
            tv_num_tip.setCompoundDrawables(null, null, selectedUpArrow, null);
        }
        if (selectedCount == 0) {
            btnSelect.setEnabled(false);
            btnSelect.setBackgroundResource(R.drawable.main_blue_btn_bg);
            btnSelect.setTextColor(Color.WHITE);
        } else {
            btnSelect.setEnabled(true);
            btnSelect.setBackgroundResource(R.drawable.main_blue_btn_bg);
            btnSelect.setTextColor(Color.WHITE);
        }
        if (option.requestCode == 203
                || option.requestCode == 202) {
            String text = getString(R.string.invitation) + "(" + String.valueOf(selectedCount) + "/" + String.valueOf(option.maxSelectNum) + ")";
            btnSelect.setText(text);
        }
    }

    /**
     * Click listeners are attached in onStart; setting them again on each start replaces the
     * earlier ones.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tv_num_tip.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the show-all screen with departments first, then contacts. The selection is
            // single-select only when requestCode is 109, and the result comes back to
            // onActivityResult under request 111.
            case R.id.tv_num_tip:
                ArrayList<IContact> allList = new ArrayList<>();
                allList.addAll(selectedDepartmentItems);
                allList.addAll(selectedContactItems);
                ArrayList<ExternalWrap> externalWrapList = ExternalWrap.wrap(getSelectedExternContacts());
                boolean isSingleSelect = option.requestCode == 109;
                ContactSelectShowAllActivity.start(this, allList, externalWrapList, isSingleSelect, option.isGetDepartment, 111);
                break;
            case R.id.btnSelect:
                submitSelectedContacts();
                break;
            default:
        }
    }

    /**
     * Builds the final selection and submits it only if its size is within the option's limits.
     */
    private void submitSelectedContacts() {
        Set<String> externalContactMap = new HashSet<>();
        Set<String> phoneContactMap = new HashSet<>();
        List<IContact> allContacts = new ArrayList<>();
        ArrayList<PhoneContact> phoneContacts = new ArrayList<>();
        // Removes duplicate contact ids separately for phone contacts and for all other contacts,
        // so the same id can appear once in each group.
        for (IContact contact : selectedContactItems) {
            String contactId = contact.getContactId();
            if (contact instanceof PhoneContact) {
                if (!phoneContactMap.contains(contactId)) {
                    phoneContactMap.add(contactId);
                    phoneContacts.add((PhoneContact) contact);
                }
            } else {
                if (!externalContactMap.contains(contactId)) {
                    externalContactMap.add(contactId);
                    allContacts.add(contact);
                }
            }
        }
        // Department member ids go into the set only; they are neither added to allContacts nor
        // counted in allCount.
        List<ContactsContact> depContacts = ContactSelectorUtils.collectDepartmentContacts(selectedDepartmentItems, option);
        for (ContactsContact contact : depContacts) {
            String contactId = contact.getContactId();
            if (!externalContactMap.contains(contactId)) {
                externalContactMap.add(contactId);
            }
        }
        ArrayList<ExternContact> externContactList = SelectedContactsCache.getInstance().getExternalContacts();
        ArrayList<PhoneContact> phoneContactList = SelectedContactsCache.getInstance().getPhoneContacts();
        List<IContact> finalList = allContacts;
        // The total is the distinct non-phone contacts plus the phone and external contacts in the
        // cache. For example, 3 contacts plus 1 cached phone contact and 2 cached external
        // contacts gives 6.
        int allCount = finalList.size() + phoneContactList.size() + externContactList.size();
        if (checkMinMaxSelection(allCount)) {
            checkOver(finalList, phoneContactList, externContactList);
        }
    }

    /**
     * The minimum is tested first. A selection under the minimum or over the maximum shows the
     * matching tip and returns false, so nothing is submitted.
     */
    private boolean checkMinMaxSelection(int contactCount) {
        if (option.minSelectNum > contactCount) {
            return showMaxMinSelectTip(true);
        } else if (option.maxSelectNum < contactCount) {
            return showMaxMinSelectTip(false);
        }
        return true;
    }

    /**
     * Always returns false so callers can return its result directly as a failed check.
     */
    private boolean showMaxMinSelectTip(boolean isMinSelect) {
        if (isMinSelect) {
            ToastUtil.showToast(getContext(), option.minSelectedTip);
        } else {
            ToastUtil.showToast(getContext(), option.maxSelectedTip);
        }
        return false;
    }

    /**
     * Hands the selection to ContactSelectorHelper first; if that reports the result handled, the
     * method returns, the screen stays open and the cache is kept.
     */
    private void checkOver(
            List<IContact> contacts
            , ArrayList<PhoneContact> phoneList
            , ArrayList<ExternContact> externalList
    ) {
        ArrayList<String> idList = new ArrayList<>();
        final ArrayList<String> nameList = new ArrayList<>();
        ArrayList<Integer> integerList = new ArrayList<>();
        if (ContactSelectorHelper.onSelectorResult(this, option, contacts)) {
            return;
        }
        // Fills three parallel lists, so the id, name and type at the same index describe the same
        // contact.
        for (IContact contact : contacts) {
            String accountid = contact.getContactId();
            String accountName = contact.getDisplayName();
            idList.add(accountid);
            nameList.add(accountName);
            integerList.add(contact.getContactType());
        }

        Intent resultIntent = new Intent();
        resultIntent.putStringArrayListExtra("RESULT_DATA_ID", idList);
        resultIntent.putStringArrayListExtra("RESULT_DATA_NAME", nameList);
        resultIntent.putIntegerArrayListExtra("RESULT_DATA_TYPE", integerList);
        resultIntent.putExtra("RESULT_DATA_PHONE", phoneList);
        resultIntent.putExtra("RESULT_DATA_EXTERNAL_CONTACTS", externalList);

        // The optional handler sees the result intent and contacts before the intent is published.
        ContactSelectorDataHandler selectorDatasHandler = option.selectorDatasHandler;
        if (selectorDatasHandler != null) {
            selectorDatasHandler.handler(resultIntent, contacts);
        }
        // The cache is cleared only on a successful submit, so the next selector session starts
        // empty; the data then goes out through the shared holder and RESULT_OK.
        SelectedContactsCache.getInstance().clearAll();
        ContactSelectorUtils.setResultIntent(resultIntent);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Callback from a list page when a contact is tapped; adding is refused once the merged total
     * would pass maxSelectNum, while removing is always allowed.
     */
    @Override
    public void onItemClick(int position, ExternContact externContact) {
        ArrayList<IContact> selectedDepartmentItems = this.selectedDepartmentItems;
        if (selectedDepartmentItems == null) {
            selectedDepartmentItems = new ArrayList<>();
        }
        ArrayList<IContact> selectedContactItems = this.selectedContactItems;
        if (selectedContactItems == null) {
            selectedContactItems = new ArrayList<>();
        }
        List<ContactsContact> depContacts = ContactSelectorUtils.collectDepartmentContacts(selectedDepartmentItems, option);
        int count = distinctContact(depContacts, selectedContactItems);
        // Only a contact not yet in the cache raises the count. With maxSelectNum 10 and a current
        // total of 10, a new contact makes 11, which shows the tip and leaves the cache unchanged.
        if (!SelectedContactsCache.getInstance().containsContact(externContact.getMobile())) {
            count++;
            if (count > option.maxSelectNum) {
                ToastUtil.showToast(option.maxSelectedTip);
                return;
            }
        }

        // After the toggle, both pages and the counter are refreshed; the search adapter is not
        // notified here.
        SelectedContactsCache.getInstance().toggleContact(externContact);
        getLocalFragment().updateList();
        getCompanyFragment().updateList();
        updateSelectNumText();
    }


    /**
     * Counts the union of contact ids from the selected contacts and the department members, then
     * adds the cache's count. For example, ids {a, b} and {b, c} give 3; with 2 cached, the result
     * is 5.
     */
    public int distinctContact(List<ContactsContact> dc, List<IContact> sc) {
        Set<String> contactSet = new HashSet<>();
        for (IContact iContact : sc) {
            contactSet.add(iContact.getContactId());
        }

        for (ContactsContact contactsContact : dc) {
            if (contactSet.contains(contactsContact.getContactId())) {
                continue;
            }
            contactSet.add(contactsContact.getContactId());
        }
        return contactSet.size() + SelectedContactsCache.getInstance().getSelectedCount();
    }

    @Override
    public SelectorOptions getSelectOption() {
        return option;
    }

    /**
     * Each pager page is built as a selection fragment, which is what the casts in the getters
     * below rely on.
     */
    @Override
    public ExternContactFragment createFragmentInstance(int position) {
        return ExternContactSelectFragment.newInstance(position);
    }

    /**
     * 返回localFragment
     */
    public ExternContactSelectFragment getLocalFragment() {
        // The local page sits at pager position 0.
        return (ExternContactSelectFragment) externContactViewPagerAdapter.getItem(0);
    }

    /**
     * 返回companyFragment
     */
    public ExternContactSelectFragment getCompanyFragment() {
        // The company page sits at pager position 1.
        return (ExternContactSelectFragment) externContactViewPagerAdapter.getItem(1);
    }

    /**
     * Refreshes both pager pages so their tick states follow the updated selection.
     */
    public void updatePage() {
        ((ExternContactSelectFragment) externContactViewPagerAdapter.getItem(0)).updateList();
        ((ExternContactSelectFragment) externContactViewPagerAdapter.getItem(1)).updateList();
    }

}
