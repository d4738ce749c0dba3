/*
 * Lets the user pick external contacts from two pager pages and a search list, shows a running
 * total that also counts the internal contacts and departments passed in, and either submits or
 * returns the whole selection. External picks live in the SelectedContactsCache singleton and are
 * toggled by item clicks. Internal contacts and departments are held in fields, seeded from the
 * launch intent in initParams and replaced when the show-all screen returns. Submitting
 * deduplicates the picks, checks the min and max limits and hands the result over through
 * ContactSelectorUtils' shared intent rather than the intent given to setResult.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.toast.ToastUtil;
import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.activity.ExternContactsActivity;
import im.yixin.b.qiye.module.contact.adapter.SearchExternalContactAdapter;
import im.yixin.b.qiye.module.contact.fragment.ExternContactFragment;
import im.yixin.b.qiye.module.contact.fragment.ExternContactSelectFragment;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.qiye.module.selector.ContactSelectorHelper;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NewSelectExternContactsActivity extends ExternContactsActivity
        implements ExternContactSelectFragment.OnItemCallback, View.OnClickListener {

    private TextView numTipView;

    private TextView submitButton;

    /**
     * Internal picks, never null after initParams; departments stay unexpanded and are expanded
     * with ContactSelectorUtils.expandSelectedItems whenever they are counted or submitted.
     */
    private ArrayList<BaseContactItem> selectedContacts;

    private ArrayList<BaseContactItem> selectedDepartments;

    private ContactSelectorOption option;

    /**
     * Arrow icons beside the count: grey when nothing is selected, green otherwise.
     */
    private Drawable greenArrowDrawable, greyArrowDrawable;

    private ArrayList<ExternContact> getSelectedExternContacts() {
        return new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extern_contacts_select;
    }

    /**
     * Passes everything as launch-intent extras and starts for a result with the fixed request
     * code 205; mSelectable decides whether the bottom bar is shown.
     */
    public static void start3(Activity activity, ContactSelectorOption option, ArrayList<BaseContactItem> selectedContacts, ArrayList<ExternContact> externContacts, ArrayList<BaseContactItem> seletedDepartment, boolean mSelectable) {
        Intent intent = new Intent(activity, NewSelectExternContactsActivity.class);
        intent.putExtra("KEY_SELECTABLE", mSelectable);
        intent.putExtra("KEY_OPTION", option);
        intent.putExtra("KEY_SELECTED_CONTACT", selectedContacts);
        intent.putExtra("KEY_SELECTED_DEP", seletedDepartment);
        intent.putExtra("KEY_SELECTED_EXTERNAL", externContacts);
        activity.startActivityForResult(intent, 205);
    }

    @Override
    protected void initParams() {
        Intent it = getIntent();
        // Missing lists become empty so later loops and counts need no null checks.
        selectable = it.getBooleanExtra("KEY_SELECTABLE", false);
        option = (ContactSelectorOption) it.getSerializableExtra("KEY_OPTION");
        selectedContacts = (ArrayList<BaseContactItem>) it.getSerializableExtra("KEY_SELECTED_CONTACT");
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }
        selectedDepartments = (ArrayList<BaseContactItem>) it.getSerializableExtra("KEY_SELECTED_DEP");
        if (selectedDepartments == null) {
            selectedDepartments = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The search adapter is made selectable regardless of the selectable extra.
        searchExternalContactAdapter.setSelectable(true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The title comes from option, so option must already be set when the toolbar is built.
        toolbar_title.setText(option.title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initBottomView must run before updateSelectNumText, which writes to numTipView and
        // submitButton.
        initBottomView();

        updateSelectNumText();
    }

    private void initBottomView() {
        View bottomView = findViewById(R.id.bottom_select_container);
        numTipView = findViewById(R.id.tv_num_tip);
        submitButton = findViewById(R.id.btnSelect);
        if (selectable) {
            submitButton.setText(option.submitText);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }

        // Bounds of 13 by 8 dp, converted to pixels, are set explicitly because
        // setCompoundDrawables draws a drawable using its own bounds.
        int drawableW = DensityUtil.dpToPx(getContext(), 13);
        int drawableH = DensityUtil.dpToPx(getContext(), 8);
        greenArrowDrawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_up_green);
        greenArrowDrawable.setBounds(0, 0, drawableW, drawableH);
        greyArrowDrawable = getContext().getResources().getDrawable(R.drawable.arrow_up_grey);
        greyArrowDrawable.setBounds(0, 0, drawableW, drawableH);
    }

    @Override
    protected void initListener() {
        searchExternalContactAdapter.setOnItemListener(new SearchExternalContactAdapter.OnItemListener() {
            @Override
            public void onItemClick(@NonNull View view, final int position) {
                ExternalWrap externalWrap = (ExternalWrap) searchExternalContactAdapter.getItem(position);
                // Tapping a search row toggles the external contact it wraps.
                handleSelect(externalWrap);
            }
        });
        searchExternalContactAdapter.setSearchSelectListener(new SearchExternalContactAdapter.SearchSelectListener() {
            @Override
            public boolean isSelected(ExternContact contact) {
                // Search rows are marked selected by looking up the contact's mobile number in the
                // cache.
                return NewSelectExternContactsActivity.this.isSelected(contact.getMobile());
            }
        });
    }

    @Override
    public boolean isSelected(String mobile) {
        // External picks are keyed by mobile number in the shared cache.
        return SelectedContactsCache.getInstance().containsContact(mobile);
    }

    @Override
    public SelectorOptions getSelectOption() {
        return option;
    }

    /**
     * Request code for the show-all screen; onActivityResult does not compare against it.
     */
    public static final int REQUEST_CODE = 111;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_num_tip) {
            // Departments first, then contacts; the show-all screen reverses this list on entry
            // and again on exit. showMail is passed as true only when option.requestCode is 109.
            ArrayList<BaseContactItem> list = new ArrayList<>();
            list.addAll(selectedDepartments);
            list.addAll(selectedContacts);
            ArrayList<ExternalWrap> wrapExternals = ExternalWrap.wrap(getSelectedExternContacts());
            NewContactSelectShowAllActivity.start(this, list,
                    wrapExternals,
                    option.requestCode == 109,
                    option.isGetDepartment, option, REQUEST_CODE);
        } else if (id == R.id.btnSelect) {
            submitSelectedContacts();
        }
    }

    /**
     * Returns true only when minSelectNum <= sum <= maxSelectNum; otherwise shows the matching
     * toast and returns false. With min 1 and max 50, a sum of 0 shows minSelectedTip and a sum of
     * 51 shows maxSelectedTip.
     */
    private boolean checkMinMaxSelection(int sumOfSelected) {
        if (option.minSelectNum > sumOfSelected) {
            return showMaxMinSelectTip(true);
        } else if (option.maxSelectNum < sumOfSelected) {
            return showMaxMinSelectTip(false);
        }
        return true;
    }

    private boolean showMaxMinSelectTip(boolean isMin) {
        if (isMin) {
            ToastUtil.showToast(getContext(), option.minSelectedTip);
        } else {
            ToastUtil.showToast(getContext(), option.maxSelectedTip);
        }
        return false;
    }

    /**
     * Phone contacts and other contacts are deduplicated by id in separate sets. Department
     * members, expanded afterwards, are added only if their id is not yet in existedId, so the
     * order is direct contacts first, then new department members.
     */
    private void submitSelectedContacts() {
        HashSet<String> existedId = new HashSet<String>();
        HashSet<String> existedPhoneId = new HashSet<String>();
        ArrayList<IContact> contacts = new ArrayList<>();
        ArrayList<PhoneContact> phoneContacts = new ArrayList<>();
        ArrayList<ExternContact> externContacts;
        for (BaseContactItem item : selectedContacts) {
            String id = item.getId();
            if (item.getContact() instanceof PhoneContact) {
                if (!existedPhoneId.contains(id)) {
                    existedPhoneId.add(id);
                    phoneContacts.add((PhoneContact) item.getContact());
                }
            } else {
                if (!existedId.contains(id)) {
                    contacts.add(item.getContact());
                    existedId.add(id);
                }
            }
        }
        //顺序添加部门成员
        List<BaseContactItem> selectedDepFull = ContactSelectorUtils.expandSelectedItems(selectedDepartments, option);
        for (BaseContactItem item : selectedDepFull) {
            if (!existedId.contains(item.getId())) {
                existedId.add(item.getId());
                contacts.add(item.getContact());
            }
        }
        // The total checked against the limits is the deduplicated internal contacts plus the
        // phone and external contacts currently held by SelectedContactsCache.
        externContacts = SelectedContactsCache.getInstance().getExternalContacts();
        phoneContacts = SelectedContactsCache.getInstance().getPhoneContacts();
        boolean isOK = checkMinMaxSelection(contacts.size() + phoneContacts.size() + externContacts.size());
        if (isOK) {
            checkOver(contacts, phoneContacts, externContacts);
        }
    }

    private void checkOver(List<IContact> contacts, ArrayList<PhoneContact> phoneContacts, ArrayList<ExternContact> externContacts) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> types = new ArrayList<>();

        // When ContactSelectorHelper.onSelectorResult reports that it handled the selection,
        // nothing below runs: no result intent is built, the cache is kept and the activity stays
        // open.
        boolean subActivityHandle = ContactSelectorHelper.onSelectorResult(this, option, contacts);
        if (subActivityHandle) {
            return;
        }
        // ids, names and types are parallel lists: index i of each describes contacts.get(i).
        for (IContact contact : contacts) {
            ids.add(contact.getContactId());
            names.add(contact.getDisplayName());
            types.add(contact.getContactType());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("RESULT_DATA_ID", ids);
        data.putStringArrayListExtra("RESULT_DATA_NAME", names);
        data.putIntegerArrayListExtra("RESULT_DATA_TYPE", types);
        data.putExtra("RESULT_DATA_PHONE", phoneContacts);
        data.putExtra("RESULT_DATA_EXTERNAL_CONTACTS", externContacts);
        // The optional handler sees the result intent and the contacts before the intent is
        // stored.
        if (option.selectorDatasHandler != null) {
            option.selectorDatasHandler.handler(data, contacts);
        }
        // Clearing the cache here means a later selector session starts without these external and
        // phone picks.
        SelectedContactsCache.getInstance().clearAll();
        ContactSelectorUtils.setResultIntent(data);
        Intent intent = new Intent();
        // The intent given to setResult is empty; the caller reads the data from
        // ContactSelectorUtils.
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onItemClick(int pos, ExternContact contact) {
        // The total counts distinct internal ids after expanding departments, plus the cache's
        // selected count.
        ArrayList<BaseContactItem> departments = selectedDepartments == null ? new ArrayList<>() : selectedDepartments;
        ArrayList<BaseContactItem> contacts = selectedContacts == null ? new ArrayList<>() : selectedContacts;
        List<BaseContactItem> selectedDepFull = ContactSelectorUtils.expandSelectedItems(departments, option);
        int allSelectedCount = distinctContact(selectedDepFull, contacts);
        // A new pick is refused when it would push the total past maxSelectNum, while a contact
        // already in the cache can always be toggled off. Example: with maxSelectNum 10 and a
        // total of 10, tapping an unselected contact shows maxSelectedTip, and tapping a selected
        // one removes it.
        if (!SelectedContactsCache.getInstance().containsContact(contact.getMobile()) &&
                (allSelectedCount + 1) > option.maxSelectNum) {
            ToastUtil.showToast(option.maxSelectedTip);
            return;
        }
        SelectedContactsCache.getInstance().toggleContact(contact);

        // Both pages are refreshed so each reflects the updated cache.
        getLocalFragment().updateList();
        getCompanyFragment().updateList();
        updateSelectNumText();
    }

    @Override
    public ExternContactFragment createFragmentInstance(int pos) {
        return ExternContactSelectFragment.newInstance(pos);
    }

    /**
     * Page at position 0 of the pager adapter.
     */
    public ExternContactSelectFragment getLocalFragment() {
        return (ExternContactSelectFragment) externContactViewPagerAdapter.getItem(0);
    }

    /**
     * Page at position 1 of the pager adapter.
     */
    public ExternContactSelectFragment getCompanyFragment() {
        return (ExternContactSelectFragment) externContactViewPagerAdapter.getItem(1);
    }

    public void updatePage() {
        ((ExternContactSelectFragment) externContactViewPagerAdapter.getItem(0)).updateList();
        ((ExternContactSelectFragment) externContactViewPagerAdapter.getItem(1)).updateList();
    }

    public void updateSelectNumText() {
        // Returns before touching any view when the screen is not in selection mode.
        if (!selectable) {
            return;
        }
        ArrayList<BaseContactItem> departments = selectedDepartments == null ? new ArrayList<>() : selectedDepartments;
        ArrayList<BaseContactItem> contacts = selectedContacts == null ? new ArrayList<>() : selectedContacts;
        List<BaseContactItem> selectedDepFull = ContactSelectorUtils.expandSelectedItems(departments, option);
        int allSelectedCount = distinctContact(selectedDepFull, contacts);
        // With nothing selected the count becomes a disabled grey tip; otherwise it is enabled,
        // colored and shows the total.
        if (allSelectedCount == 0) {
            numTipView.setEnabled(false);
            numTipView.setTextColor(getResources().getColor(R.color.color_BBBBBB));
            numTipView.setText(getString(R.string.select_num_tip0));
            // Recreates the arrow with the same 13 by 8 dp bounds if it is missing.
            if (greyArrowDrawable == null) {
                int drawableW = DensityUtil.dpToPx(getContext(), 13);
                int drawableH = DensityUtil.dpToPx(getContext(), 8);
                greyArrowDrawable = getContext().getResources().getDrawable(R.drawable.arrow_up_grey);
                greyArrowDrawable.setBounds(0, 0, drawableW, drawableH);
            }
            numTipView.setCompoundDrawables(null, null, greyArrowDrawable, null);
        } else {
            numTipView.setEnabled(true);
            numTipView.setTextColor(getResources().getColor(R.color.color_3275EE));
            numTipView.setText(getString(R.string.select_num_tip1, allSelectedCount));
            if (greenArrowDrawable == null) {
                int drawableW = DensityUtil.dpToPx(getContext(), 13);
                int drawableH = DensityUtil.dpToPx(getContext(), 8);
                greenArrowDrawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_up_green);
                greenArrowDrawable.setBounds(0, 0, drawableW, drawableH);
            }
            numTipView.setCompoundDrawables(null, null, greenArrowDrawable, null);
        }

        // The two branches differ only in the enabled state; background and text color are the
        // same.
        if (allSelectedCount == 0) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.main_blue_btn_bg);
            submitButton.setTextColor(Color.WHITE);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.main_blue_btn_bg);
            submitButton.setTextColor(Color.WHITE);
        }
        // For request codes 203 and 202 the button text becomes the invitation label with count
        // and limit; with 3 selected and maxSelectNum 20 it ends in "(3/20)".
        if (option.requestCode == 203
                || option.requestCode == 202) {
            String strShow = getString(R.string.invitation) + "(" + String.valueOf(allSelectedCount) + "/" + String.valueOf(option.maxSelectNum) + ")";
            submitButton.setText(strShow);
        }
    }

    /**
     * Counts the union of ids from the direct contacts and the expanded departments, then adds the
     * cache's count without comparing it against those ids. Example: contacts {a, b} and
     * departments expanding to {b, c} give 3, and 2 cached picks make 5.
     */
    public int distinctContact(List<BaseContactItem> selectedDepFull, List<BaseContactItem> selectedContacts) {
        HashSet<String> existedItems = new HashSet<>();
        for (BaseContactItem item : selectedContacts) {
            existedItems.add(item.getId());
        }
        for (BaseContactItem item : selectedDepFull) {
            if (!existedItems.contains(item.getId())) {
                existedItems.add(item.getId());
            }
        }
        int count = existedItems.size();
        count += SelectedContactsCache.getInstance().getSelectedCount();
        return count;
    }

    private void handleSelect(ExternalWrap externalWrap) {
        ExternContact externContact = externalWrap.getExternContact();
        // notifyDataSetChanged is needed because search rows read their state through isSelected.
        SelectedContactsCache.getInstance().toggleContact(externContact);
        getLocalFragment().updateList();
        getCompanyFragment().updateList();
        searchExternalContactAdapter.notifyDataSetChanged();
        updateSelectNumText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The show-all screen never calls setResult, so it returns with the default code 0
        // (RESULT_CANCELED); its list is read from the shared intent under "data".
        if (resultCode == 0) {
            ArrayList<BaseContactItem> alreadySelectItems = (ArrayList<BaseContactItem>) ContactSelectorUtils.getResultIntent().getSerializableExtra("data");

            //拆分选中的人员和部门
            ArrayList<BaseContactItem> selectContactList = new ArrayList<>();
            // Splits the returned list by contact class, with DepartmentContact items becoming
            // departments and everything else contacts, and replaces both fields entirely.
            ArrayList<BaseContactItem> selectDepList = new ArrayList<>();
            for (BaseContactItem item : alreadySelectItems) {
                if (item.getContact() instanceof DepartmentContact) {  //部门
                    selectDepList.add(item);
                } else {
                    //这里现在没包含拉取外部联系人逻辑
                    selectContactList.add(item);
                }
            }
            selectedContacts = selectContactList;
            selectedDepartments = selectDepList;

            updatePage();
            updateSelectNumText();
            searchExternalContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("KEY_SELECTED_CONTACT", selectedContacts);
        data.putExtra("KEY_SELECTED_DEP", selectedDepartments);
        data.putExtra("KEY_SELECTED_EXTERNAL", getSelectedExternContacts());
        ContactSelectorUtils.setResultIntent(data);
        Intent intent = new Intent();
        // Returns result code 100 with an empty intent; the internal picks and an external list
        // travel through the shared intent.
        setResult(100, intent);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are set on each start; both views exist by then because onCreate already ran
        // initBottomView.
        numTipView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
