/*
 * Reads its option from the arguments and shares NewContactSelectViewModel with the hosting
 * activity, so picks made elsewhere in the picker show up here after a refresh. The tip text and
 * the submit state come from the view model's counts plus the picks held in SelectedContactsCache.
 * Submitting checks the total against the option's bounds and may replace departments with their
 * members. ContactSelectorHelper may then take over; if it does not, the fragment publishes the
 * result, clears the cache and finishes the activity.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.qiye.R;
import im.yixin.qiye.module.selector.ContactSelectorDataHandler;
import im.yixin.qiye.module.selector.ContactSelectorHelper;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectedContactsCache;

/**
 * Bottom bar of the contact picker: the count of selected contacts and departments (tap to see
 * them all) and the submit button. The selection itself lives in NewContactSelectViewModel.
 */
public class NewBottomSelectFragment extends TFragment implements View.OnClickListener {

    /** The picker page that hosts this bar. */
    public interface SelectionCallback {
    }

    /**
     * Null until onActivityCreated reads it back from the arguments.
     */
    private ContactSelectorOption option;
    /**
     * Scoped to the activity, so every fragment that asks the same activity gets this same
     * instance and the same selection.
     */
    private NewContactSelectViewModel viewModel;
    private View multiCtrlLayout;
    private TextView submitButton;
    private TextView numTipView;

    /**
     * Only the option goes into the arguments, so it must stay Serializable, and it comes back
     * when the fragment is recreated.
     */
    public static NewBottomSelectFragment newInstance(ContactSelectorOption option, SelectionCallback callback) {
        NewBottomSelectFragment fragment = new NewBottomSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPTION", option);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.bottom_select_container;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contacts_selector_bottom, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments this read throws.
        option = (ContactSelectorOption) getArguments().getSerializable("EXTRA_OPTION");
        viewModel = new ViewModelProvider(getActivity()).get(NewContactSelectViewModel.class);
        submitButton = (TextView) findView(R.id.btnSelect);
        numTipView = (TextView) findView(R.id.tv_num_tip);
        multiCtrlLayout = findView(R.id.rlCtrl);
        submitButton.setOnClickListener(this);
        numTipView.setOnClickListener(this);
        // A single-choice picker hides the count and submit bar, and refreshTips then does
        // nothing.
        multiCtrlLayout.setVisibility(option.multi ? View.VISIBLE : View.GONE);
        // A null or empty submitText keeps the button text from the layout.
        if (option.submitText != null && option.submitText.length() > 0) {
            submitButton.setText(option.submitText);
        }
        refreshTips();
    }

    /** Every selected item, departments first. */
    public List<BaseContactItem> getSelectedItems() {
        // Before onActivityCreated these getters return empty lists instead of failing.
        return viewModel == null ? new ArrayList<>() : viewModel.getAllSelected();
    }

    public List<BaseContactItem> getSelectedContacts() {
        // Returns a copy, so submitSelection can append department members without changing the
        // view model.
        return viewModel == null ? new ArrayList<>() : new ArrayList<>(viewModel.getItems());
    }

    public List<BaseContactItem> getDepartments() {
        return viewModel == null ? new ArrayList<>() : new ArrayList<>(viewModel.getGroups());
    }

    public void removeItem(BaseContactItem item) {
        if (item.isGroup()) {
            // Needs onActivityCreated to have run; the tip is refreshed right after the removal.
            viewModel.removeGroup(item);
        } else {
            viewModel.removeItem(item);
        }
        refreshTips();
    }

    public void restoreSelection(List<BaseContactItem> items, ArrayList<ExternContact> externs, List<BaseContactItem> departments) {
        // Does not refresh the tip, so callers follow up with refresh. The external picks are kept
        // on the option, and onClick passes them from there to the show-all screen.
        viewModel.addItems(items);
        viewModel.addGroups(departments);
        option.alreadySelectedExternalContacts = externs;
    }

    public void refresh() {
        refreshTips();
    }

    /** Contacts are counted once by id across both lists, plus the phone and external picks. */
    public int countSelected(List<BaseContactItem> departmentMembers, List<BaseContactItem> contacts) {
        return countUniqueContacts(departmentMembers, contacts, new ArrayList<>(0));
    }

    public int countUniqueContacts(List<BaseContactItem> departmentMembers, List<BaseContactItem> contacts, List<BaseContactItem> teamMembers) {
        // Worked example: contacts with ids a and b, department members b and c, and no team
        // members give the set {a, b, c}, which is 3. With 2 picks in the cache the result is 5,
        // because the cache picks are added without any id check.
        HashSet<String> ids = new HashSet<>();
        for (BaseContactItem item : contacts) {
            ids.add(item.getId());
        }
        for (BaseContactItem item : departmentMembers) {
            ids.add(item.getId());
        }
        for (BaseContactItem item : teamMembers) {
            ids.add(item.getId());
        }
        return ids.size() + SelectedContactsCache.getInstance().getSelectedCount();
    }

    public void refreshTips() {
        // Before the views exist, or in single-choice mode, the tip is left as it is.
        if (viewModel == null || numTipView == null || !option.multi) {
            return;
        }
        int departmentCount = viewModel.getGroupCount();
        int contactCount = viewModel.getSelectedCount(viewModel.isDetailMode()) + SelectedContactsCache.getInstance().getSelectedCount();
        // Chooses among four texts. With nothing selected the tip is greyed and disabled.
        // Otherwise tip1 covers contacts only, tip2 departments only, and tip3 both counts,
        // contacts first.
        if (departmentCount == 0 && contactCount == 0) {
            numTipView.setEnabled(false);
            numTipView.setTextColor(getResources().getColor(R.color.color_BBBBBB));
            numTipView.setText(getString(R.string.select_num_tip0));
        } else {
            numTipView.setEnabled(true);
            numTipView.setTextColor(getResources().getColor(R.color.color_3275EE));
            if (departmentCount == 0) {
                numTipView.setText(getString(R.string.select_num_tip1, contactCount));
            } else if (contactCount == 0) {
                numTipView.setText(getString(R.string.select_num_tip2, departmentCount));
            } else {
                numTipView.setText(getString(R.string.select_num_tip3, contactCount, departmentCount));
            }
        }
        // Worked example: with minSelectNum 2, one contact and no department disables submit,
        // while any department enables it. The exact bounds are checked again in submitSelection.
        submitButton.setEnabled(contactCount >= option.minSelectNum || departmentCount != 0);
    }

    /** Answers to the checks ContactSelectorHelper started on submit; only the picker on top takes them. */
    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote != null && option != null && isResumed()) {
            ContactSelectorHelper.handleRemoteResponse(getActivity(), remote, option);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_num_tip) {
            // The selection is copied into a new list before it goes to the show-all screen, along
            // with this option and the wrapped external picks.
            NewContactSelectShowAllActivity.start(getActivity(), new ArrayList<>(getSelectedItems()),
                    ExternalWrap.wrap(option.alreadySelectedExternalContacts), option.requestCode == 109,
                    option.isGetDepartment, option, 111);
        } else if (id == R.id.btnSelect) {
            submitSelection();
        }
    }

    private void submitSelection() {
        List<BaseContactItem> selected = getSelectedItems();
        // The total comes from getTotalCount, not the count used by the tip, plus the cache picks.
        // Below minSelectNum or above maxSelectNum, the option's tip is shown as a toast and
        // nothing is submitted.
        int count = viewModel.getTotalCount(viewModel.isDetailMode()) + SelectedContactsCache.getInstance().getSelectedCount();
        if (count < option.minSelectNum) {
            ToastUtil.showToast(getContext(), option.minSelectedTip);
            return;
        }
        if (count > option.maxSelectNum) {
            ToastUtil.showToast(getContext(), option.maxSelectedTip);
            return;
        }
        if (!option.isGetDepartment && !option.isContainDepartmentId) {
            // departments are handed on as their members, each member once
            selected = getSelectedContacts();
            for (BaseContactItem member : ContactSelectorUtils.expandSelectedItems(getDepartments(), option)) {
                if (!selected.contains(member)) selected.add(member);
            }
        }
        // A true result means the helper has taken over and the picker stays open; otherwise the
        // result is handed back here.
        if (ContactSelectorHelper.onSelectorResult(getActivity(), option, toContacts(selected))) {
            return;
        }
        finishWithResult(selected);
    }

    /**
     * Hands the selection back through ContactSelectorUtils.setResultIntent (ids, names, types and
     * the items themselves) and closes the picker with RESULT_OK.
     */
    public void finishWithResult(List<BaseContactItem> items) {
        // The three lists stay index-aligned, one entry per contact. Items without a contact are
        // skipped, so these lists can be shorter than RESULT_DATA_ITEMS.
        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<Integer> typeList = new ArrayList<>();
        List<IContact> contacts = toContacts(items);
        for (IContact contact : contacts) {
            idList.add(contact.getContactId());
            nameList.add(contact.getDisplayName());
            typeList.add(contact.getContactType());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_DATA_ID", idList);
        intent.putStringArrayListExtra("RESULT_DATA_NAME", nameList);
        intent.putIntegerArrayListExtra("RESULT_DATA_TYPE", typeList);
        intent.putExtra("RESULT_DATA_ITEMS", new ArrayList<>(items));
        intent.putExtra("RESULT_DATA_PHONE", SelectedContactsCache.getInstance().getPhoneContacts());
        intent.putExtra("RESULT_DATA_EXTERNAL_CONTACTS", SelectedContactsCache.getInstance().getExternalContacts());
        ContactSelectorDataHandler handler = option.selectorDatasHandler;
        // The option's handler, when set, gets the filled intent and the contacts before the
        // intent is published.
        if (handler != null) {
            handler.handler(intent, contacts);
        }
        // The cache picks were put into the intent above; the cache is then emptied so the next
        // picker starts without them.
        SelectedContactsCache.getInstance().clearAll();
        ContactSelectorUtils.setResultIntent(intent);
        // The data reaches callers through setResultIntent; the activity result itself carries
        // only RESULT_OK and an empty intent.
        getActivity().setResult(Activity.RESULT_OK, new Intent());
        getActivity().finish();
    }

    private static List<IContact> toContacts(List<BaseContactItem> items) {
        // Keeps the order and drops items whose contact is null: three items with one lacking a
        // contact give two contacts.
        List<IContact> contacts = new ArrayList<>(items.size());
        for (BaseContactItem item : items) {
            if (item.getContact() != null) {
                contacts.add(item.getContact());
            }
        }
        return contacts;
    }
}
