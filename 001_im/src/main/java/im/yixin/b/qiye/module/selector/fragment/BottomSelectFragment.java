/*
 * Backs the bottom bar of the contact selector, which holds the current selection and turns it
 * into the selector's result. People are kept in selectedContacts and departments in
 * selectedDepartments, both in insertion order, and the host screen edits them through the add,
 * remove, restore and clear methods and then calls refreshSelectionTip. Pressing submit runs
 * confirmSelection, which chooses a mode from SelectorOptions, applies the min/max limit checks
 * and reaches finishWithResult or finishWithSelection. Those two build the result intent, pass it
 * to ContactSelectorUtils and finish the activity. Each instance claims a static request key when
 * it starts, and only the instance holding the key forwards remote responses.
 */
package im.yixin.b.qiye.module.selector.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.model.SpecialContactsContact;
import im.yixin.b.qiye.module.contact.provider.DepartmentDataProvider;
import im.yixin.qiye.module.selector.ContactSelectorDataHandler;
import im.yixin.qiye.module.selector.ContactSelectorHelper;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.b.qiye.module.selector.activity.ContactSelectShowAllActivity;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;
import app.log.LogHelper;
import toast.ToastUtils;
import app.ui.toast.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BottomSelectFragment extends TFragment implements View.OnClickListener {

    /**
     * Shared by every instance and set to requestCode + hashCode() in initData and onStart.
     * onReceiveRemote forwards a message only when its own key matches, so only the most recently
     * initialised or started selector handles remote responses.
     */
    private static int sActiveRequestKey = 0;

    /**
     * Set through setCallback and not stored in the arguments bundle, so a fragment that the
     * system rebuilds from its arguments has no callback. applyInitialContacts checks for null,
     * but replaceWithDepartment calls it without a check.
     */
    private Callback3 callback;
    /**
     * Read back from the arguments in initData and null before that, so no method that reads it
     * may run before onActivityCreated.
     */
    protected SelectorOptions option;
    /**
     * Declared as HashMap but created as LinkedHashMap, so the getters return items in selection
     * order. Keys are contact ids, except that a ContactsContact with an empty userId is keyed by
     * its underlying guid.
     */
    protected HashMap<String, IContact> selectedContacts = new LinkedHashMap<>();
    /**
     * Departments keyed by contact id, also in insertion order. Under request code 119 this map
     * also holds the visible, non-deleted descendants of each selected department.
     */
    protected HashMap<String, IContact> selectedDepartments = new LinkedHashMap<>();
    private RelativeLayout multiCtrlLayout;
    private TextView submitButton;
    private TextView numTipView;
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;

    /**
     * Joins with "、" and puts no separator after the last name: ["A","B","C"] gives "A、B、C", and
     * an empty list gives an empty string.
     */
    private String joinNames(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            sb.append(names.get(i));
            if (i != names.size() - 1) {
                sb.append("、");
            }
        }
        return sb.toString();
    }

    /**
     * Adds the host's preselected items once, after option is loaded, because department expansion
     * in addPreselectedContacts reads option.
     */
    private void applyInitialContacts() {
        if (callback != null) {
            List<IContact> preselected = callback.getPreselectedContacts();
            if (preselected != null) {
                addPreselectedContacts(preselected);
            }
        }
    }

    /**
     * The options travel in the arguments bundle under "EXTRA_OPTION" so they survive recreation.
     * The callback is only set on this instance.
     */
    public static BottomSelectFragment newInstance(SelectorOptions option, Callback3 callback) {
        BottomSelectFragment fragment = new BottomSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPTION", option);
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Only department contacts, and only under request code 119, cascade a deselection to their
     * descendants. This matches addDepartmentMembers, which adds descendants only in that mode.
     */
    private void onDepartmentDeselected(IContact contact) {
        if (!(contact instanceof DepartmentContact))
            return;

        if (119 == option.requestCode) {
            removeSubDepartments(contact.getContactId());
        }
    }

    /**
     * Walks the department tree depth first through DepartmentDataCache and removes every
     * descendant id from selectedDepartments. Empty ids and leaf departments end the recursion.
     */
    private void removeSubDepartments(String departmentId) {
        if (TextUtils.isEmpty(departmentId)) {
            return;
        }
        List<String> subDepartmentIds = DepartmentDataCache.getInstance().getChildDepartmentIds(departmentId);
        if (subDepartmentIds != null && subDepartmentIds.size() != 0) {
            for (String id: subDepartmentIds) {
                selectedDepartments.remove(id);
                removeSubDepartments(id);
            }
        }
    }

    /**
     * Always returns false, so checkSelectionLimit can return this call's result directly as its
     * "not allowed" answer.
     */
    private boolean showSelectionLimitTip(boolean isMin) {
        if(isMin) {
            ToastUtil.showToast(getContext(), option.minSelectedTip);
        } else {
            ToastUtil.showToast(getContext(), option.maxSelectedTip);
        }
        return false;
    }

    /**
     * Enables submit when the people count reaches minSelectNum or any department is chosen. With
     * minSelectNum 2, one person and no department leaves it disabled, while one person plus one
     * department enables it. The count of externally cached contacts in SelectedContactsCache is
     * not included here.
     */
    public void updateSubmitButton() {
        if (selectedContacts.size() >= option.minSelectNum || selectedDepartments.size() != 0) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.main_blue_btn_bg);
            submitButton.setTextColor(0xffffffff);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.main_blue_btn_bg);
            submitButton.setTextColor(0xffffffff);
        }
    }

    /**
     * People count = selectedContacts plus SelectedContactsCache's count. With 2 selected, 3
     * cached and 1 department, it shows select_num_tip3 with (5, 1). With no people and no
     * departments the tip is disabled, and the show-all screen is not offered.
     */
    private void updateNumTip() {
        int selectedDepartmentCnt = selectedDepartments.size();
        int selectedContactCnt = selectedContacts.size() + SelectedContactsCache.getInstance().getSelectedCount();

        if (selectedDepartmentCnt == 0 && selectedContactCnt == 0) {
            numTipView.setEnabled(false);
            numTipView.setTextColor(getResources().getColor(R.color.color_BBBBBB));
            numTipView.setText(getString(R.string.select_num_tip0));
        } else if (selectedDepartmentCnt == 0 && selectedContactCnt > 0) {
            numTipView.setEnabled(true);
            numTipView.setTextColor(getResources().getColor(R.color.color_3275EE));
            numTipView.setText(getString(R.string.select_num_tip1, selectedContactCnt));
        } else if (selectedDepartmentCnt > 0 && selectedContactCnt == 0) {
            numTipView.setEnabled(true);
            numTipView.setTextColor(getResources().getColor(R.color.color_3275EE));
            numTipView.setText(getString(R.string.select_num_tip2, selectedDepartmentCnt));
        } else if (selectedDepartmentCnt > 0 && selectedContactCnt > 0) {
            numTipView.setEnabled(true);
            numTipView.setTextColor(getResources().getColor(R.color.color_3275EE));
            numTipView.setText(getString(R.string.select_num_tip3, selectedContactCnt, selectedDepartmentCnt));
        }

        // Keeps the submit button in step with every tip refresh, so callers only need
        // refreshSelectionTip.
        updateSubmitButton();
    }

    /**
     * Must run after initViews, because it sets visibility and text on views that initViews looks
     * up.
     */
    private void initData() {
        option = (SelectorOptions) getArguments().getSerializable("EXTRA_OPTION");
        sActiveRequestKey = option.requestCode + hashCode();

        // In single-select mode the whole control row is hidden, and refreshSelectionTip then
        // skips its updates.
        if (option.multi) {
            multiCtrlLayout.setVisibility(View.VISIBLE);
        } else {
            multiCtrlLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(option.submitText)) {
            submitButton.setText(option.submitText);
        }

        // Both arrow drawables get bounds of 13×8 dp, converted to pixels.
        int width = DensityUtil.dpToPx(getContext(), 13);
        int height = DensityUtil.dpToPx(getContext(), 8);
        arrowUpDrawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_up_green);
        arrowUpDrawable.setBounds(0, 0, width, height);
        arrowDownDrawable = getContext().getResources().getDrawable(R.drawable.arrow_up_grey);
        arrowDownDrawable.setBounds(0, 0, width, height);
    }

    private void initViews() {
        submitButton = (TextView) findView(R.id.btnSelect);
        numTipView = (TextView) findView(R.id.tv_num_tip);
        multiCtrlLayout = (RelativeLayout) findView(R.id.rlCtrl);

        submitButton.setOnClickListener(this);
        numTipView.setOnClickListener(this);
    }

    /**
     * Selecting a department displaces every selected department that has it as an ancestor. If B
     * (whose ancestors are [A]) is selected and A is chosen, B is removed, the callback is told,
     * and then A is added. The keys are copied to an array first so the map can be changed inside
     * the loop without a ConcurrentModificationException.
     */
    private void replaceWithDepartment(IContact contact) {
        // remove child department if parent department exists
        String[] departmentIds = new String[selectedDepartments.size()];
        departmentIds = selectedDepartments.keySet().toArray(departmentIds);
        for (String departmentId : departmentIds) {
            List<Department> superDepartments = DepartmentDataCache.getInstance().getSuperDepartments(departmentId);
            for (int i = 0; i < superDepartments.size(); i++) {
                if (superDepartments.get(i).getDeptId().equals(contact.getContactId())) {
                    callback.onDepartmentDeselected(departmentId);
                    selectedDepartments.remove(departmentId);
                    break;
                }
            }
        }

        selectedDepartments.put(contact.getContactId(), contact);
    }

    /**
     * contactList is changed in place, and result refers to the same list, so the deferred dialog
     * action submits the list after department members are added. A null contactsWithoutUserId
     * means departments were kept as ids and not expanded. isEmpty then suppresses the "department
     * has no contacts" toast.
     */
    private void addContactsAndSubmit(Set<String> contactsIdSet, List<IContact> contactList, List<ContactsContact> contactsWithoutUserId) {
        final List<IContact> result = contactList;
        FragmentActivity activity = getActivity();
        boolean isEmpty = false;
        if (contactsWithoutUserId == null) {
            contactsWithoutUserId = Collections.emptyList();
            isEmpty = true;
        }
        // 判断是否需要在提交前弹出提示
        boolean needToShowDialog = false;
        int index = 0;
        // For option type 65543, if the expanded list starts with a SpecialContactsContact, that
        // entry is skipped and a confirm dialog is shown before submitting.
        if (65543 == option.type && contactsWithoutUserId.size() > 0 && contactsWithoutUserId.get(0) instanceof SpecialContactsContact) {
            // 首个为特殊联系人时跳过它，并在提交前弹出提示
            index = 1;
            needToShowDialog = true;
        }
        // For example, an expansion that yields only [Special] under type 65543 gives index 1 and
        // size 0. With no direct contacts and a department selected, that hits the toast and
        // stops.
        int size = contactsWithoutUserId.size() - index;// 除去特殊联系人后的长度
        if (contactList.size() == 0 && selectedDepartments.size() > 0 && size <= 0 && !isEmpty) {
            ToastUtil.showToast(getContext(), getString(R.string.select_dep_no_contact_tip));
            return;
        }

        // Department members are appended after the directly chosen people, and contactsIdSet
        // keeps any id from being added twice.
        for (int idx = index; idx < contactsWithoutUserId.size(); idx++) {
            ContactsContact contact = contactsWithoutUserId.get(idx);
            if (!contactsIdSet.contains(contact.getContactId())) {
                contactList.add(contact);
                contactsIdSet.add(contact.getContactId());
            }
        }

        // The limit counts the merged list plus the externally cached contacts. If the limit
        // fails, a toast is shown and nothing is submitted.
        if (checkSelectionLimit(contactList.size() + SelectedContactsCache.getInstance().getSelectedCount())) {
            if (needToShowDialog) {
                // Request code 126 chooses a different warning text. Cancel leaves the selection
                // as it is and submits nothing.
                String message = option.requestCode == 126 ? AppCache.getString(R.string.contact_selector_sms_invalid_phone) : AppCache.getString(R.string.auto_gen_stringid252);
                DialogHelper.createConfirmDialog(activity, "", message, false, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        submitResult(result);
                    }
                }).show();
            } else {
                submitResult(result);
            }
        }
    }

    /**
     * In hybrid mode, people and departments count together toward the limit, and
     * SelectedContactsCache is not added.
     */
    private void submitHybridSelection(List<IContact> contactList, List<IContact> departmentList) {
        if (checkSelectionLimit(contactList.size() + departmentList.size())) {
            submitMixedSelection(contactList, departmentList);
        }
    }

    /**
     * With min 1 and max 50: a count of 0 shows the min tip and returns false, 51 shows the max
     * tip and returns false, and 10 returns true.
     */
    private boolean checkSelectionLimit(int count) {
        if (option.minSelectNum > count) {
            return showSelectionLimitTip(true);
        } else if (option.maxSelectNum < count) {
            return showSelectionLimitTip(false);
        }
        return true;
    }

    /**
     * For request codes 116 and 117, each chosen person is looked up as a member of option.teamId.
     * Owners, managers and members no longer in the team are taken out of the list, out of
     * selectedContacts and out of the list fragment's checked state. getTeamMember's result is
     * used without a null check, so every contact must be a cached member of that team.
     */
    private void submitResult(List<IContact> list) {

        if (option.requestCode == 116 || option.requestCode == 117) {
            List<IContact> mangerList = new ArrayList<>();
            List<IContact> notInTeamMemberList = new ArrayList<>();
            IContact mOwner = null; //是否有群主
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment currentTopFragment = fm.findFragmentById(R.id.fragment_container);
            boolean isContactFragment;
            isContactFragment = currentTopFragment instanceof ContactSelectFragment;
            // If the top fragment in fragment_container is not a ContactSelectFragment, nothing is
            // submitted and nothing is reported.
            if (!isContactFragment) {
                // currentTopFragment 必须是ContactSelectFragment
                return;
            }
            ContactSelectFragment contactSelectFragment = (ContactSelectFragment) currentTopFragment;
            Iterator<IContact> listIterator = list.iterator();
            while (listIterator.hasNext()) {
                IContact iContact = listIterator.next();
                String account = iContact.getContactId();
                TeamMember member = TeamDataCache.getInstance().getTeamMember(option.teamId, account);
                // Regular members who are still in the team stay in the list. Every other member
                // falls through to removal.
                if (member.getType() != TeamMemberType.Owner && member.getType() != TeamMemberType.Manager && member.isInTeam()) {
                    continue;
                }
                listIterator.remove();
                selectedContacts.remove(iContact.getContactId());
                contactSelectFragment.cancelSelectedItem(iContact.getContactId());
                if (member.getType() == TeamMemberType.Owner) {
                    mOwner = iContact;
                } else if (member.getType() == TeamMemberType.Manager) {
                    mangerList.add(iContact);
                } else if (!member.isInTeam()) {
                    //用户已离开或者移除
                    notInTeamMemberList.add(iContact);
                }
            }
            boolean shouldChangeUI = false;
            // Under 116, an owner gets its own toast, and only when there is no owner does the
            // list of managers (names joined by "、") get a toast. Under 117, owners and managers
            // are dropped silently and the submission goes on with the rest.
            if (option.requestCode == 116) {
                if (mOwner != null) { //1.群主
                    ToastUtils.show(AppCache.getString(R.string.team_owner_cant_mute, mOwner.getDisplayName()));
                    shouldChangeUI = true;
                } else if (!mangerList.isEmpty()) { //2.管理员
                    shouldChangeUI = true;
                    StringBuilder sb = new StringBuilder();
                    Iterator<IContact> m = mangerList.iterator();
                    while (m.hasNext()) {
                        sb.append(m.next().getDisplayName()).append("、");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    ToastUtils.show(AppCache.getString(R.string.team_manager_cant_mute, sb.toString()));
                }
            }
            if (!notInTeamMemberList.isEmpty()) {
                shouldChangeUI = true;
                ToastUtils.show(AppCache.getString(R.string.not_in_team_cant_mute));
                LogHelper.e("-->>", "用户已退出/已从通讯录中删除=" + JSON.toJSONString(notInTeamMemberList));
            }
            // After any toast the list is refreshed and submission stops, so the user must confirm
            // the filtered selection again.
            if (shouldChangeUI) {
                if (isContactFragment) {
                    contactSelectFragment.refreshList();
                }
                return;
            }
        }

        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<Integer> typeList = new ArrayList<>();
        // If the helper returns true it has consumed the result, and the activity is not finished
        // here.
        if (ContactSelectorHelper.onSelectorResult(getActivity(), option, list)) {
            return;
        }
        // Builds three parallel lists, so index i in each describes the same contact.
        for (IContact contactItem : list) {
            idList.add(contactItem.getContactId());
            nameList.add(contactItem.getDisplayName());
            typeList.add(contactItem.getContactType());
        }
        finishWithResult(idList, nameList, typeList, null, list);
    }

    /**
     * A ContactsContact reports its underlying guid in place of its contact id. Departments are
     * appended after all people in the same parallel lists, and the handler receives an empty
     * contact list.
     */
    private void submitMixedSelection(List<IContact> contacts, List<IContact> departments) {
        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<Integer> typeList = new ArrayList<>();
        for (IContact item : contacts) {
            if (item instanceof ContactsContact) {
                idList.add(((ContactsContact) item).getContact().getGuid());
            } else {
                idList.add(item.getContactId());
            }
            nameList.add(item.getDisplayName());
            typeList.add(item.getContactType());
        }
        for(IContact item: departments){
            idList.add(item.getContactId());
            nameList.add(item.getDisplayName());
            typeList.add(item.getContactType());
        }
        finishWithSelection(idList,nameList,typeList, new ArrayList<>());
    }

    /**
     * Only under request code 119: every visible, non-deleted descendant department is added to
     * selectedDepartments next to the chosen one.
     */
    private void addDepartmentMembers(IContact iContact) {
        if (!(iContact instanceof DepartmentContact)) {
            return;
        }

        if (119 != option.requestCode) {
            return;
        }

        ArrayList<IContact> result = new ArrayList<>();
        HashSet<String> contactIdSet = new HashSet<>();
        collectSubDepartments(iContact.getContactId(), result, contactIdSet);
        for (IContact contact : result) {
            selectedDepartments.put(contact.getContactId(), contact);
        }
    }

    /**
     * Collects depth first, so a parent is added before its own children. Items that are not
     * ContactItems wrapping a DepartmentContact are skipped. contactIdSet keeps a department that
     * is reached twice from being added or walked twice.
     */
    private void collectSubDepartments(String departId, List<IContact> result, Set<String> contactIdSet) {
        if (TextUtils.isEmpty(departId)) {
            return;
        }
        List<BaseContactItem> list = DepartmentDataProvider.provider(departId, null, option.isGetDepartment);
        if (list != null && list.size() != 0) {
            for (BaseContactItem item : list) {
                if (!(item instanceof ContactItem)) {
                    continue;
                }
                ContactItem contactItem = (ContactItem) item;
                if (!(contactItem.getContact() instanceof DepartmentContact)) {
                    continue;
                }

                IContact departmentContact = contactItem.getContact();
                Department department = ((DepartmentContact) departmentContact).getDepartment();
                String deptId = department.getDeptId();
                if (contactIdSet.contains(deptId) || department.getVisible() == 0 || department.getState() == 2) {//过滤掉不可见或者已删除的部门
                    continue;
                }
                contactIdSet.add(deptId);
                result.add(departmentContact);
                collectSubDepartments(deptId, result, contactIdSet);
            }
        }
    }

    /**
     * Returns a new list, so callers may change it without affecting the selection maps.
     */
    public List<IContact> getSelectedContacts() {
        List<IContact> ret = new ArrayList<>();
        ret.addAll(selectedContacts.values());
        return ret;
    }

    /**
     * People first, then departments, each group in selection order.
     */
    public List<IContact> getAllSelectedContacts() {
        List<IContact> ret = new ArrayList<>();
        ret.addAll(selectedContacts.values());
        ret.addAll(selectedDepartments.values());
        return ret;
    }

    public List<IContact> getSelectedDepartments() {
        List<IContact> ret = new ArrayList<>();
        ret.addAll(selectedDepartments.values());
        return ret;
    }

    /**
     * There are three modes. Department-only mode limits and submits departments. Hybrid mode
     * submits people and departments together. Any other setting submits people, and departments
     * are either passed through as department items (isContainDepartmentId) or expanded into their
     * member contacts.
     */
    public void confirmSelection() {
        if (option.isGetDepartment) {
            List<IContact> ret = new ArrayList<>(selectedDepartments.values());
            if (checkSelectionLimit(ret.size())) {
                submitResult(ret);
            }
        } else if (option.hybridContactAndDepart) {
            List<IContact> contactList = new ArrayList<>(selectedContacts.values());
            List<IContact> departList = new ArrayList<>(selectedDepartments.values());
            submitHybridSelection(contactList, departList);
        } else {
            Set<String> contactIds = new HashSet<>();
            List<IContact> allSelectedIncludeDepartment = new ArrayList<>();
            // This local list shadows the field, which is why the field is reached through this.
            // below.
            List<IContact> selectedDepartments = new ArrayList<>();
            List<ContactsContact> contactsWithoutUserId = null;
            for (IContact item : selectedContacts.values()) {
                contactIds.add(item.getContactId());
            }
            allSelectedIncludeDepartment.addAll(selectedContacts.values());
            if (option.isContainDepartmentId) { // remain department id.
                allSelectedIncludeDepartment.addAll(this.selectedDepartments.values());
            } else {
                // translate departments to ContactsContact
                selectedDepartments.addAll(this.selectedDepartments.values());
                contactsWithoutUserId = ContactSelectorUtils.collectDepartmentContacts(selectedDepartments, option);
            }
            addContactsAndSubmit(contactIds, allSelectedIncludeDepartment, contactsWithoutUserId);
        }
    }

    /**
     * The phone and external-contact extras come from SelectedContactsCache, not from the
     * arguments. For request code 104 a send-confirm dialog takes the intent, and the cache is not
     * cleared here. Otherwise the cache is cleared, the intent goes to ContactSelectorUtils, and
     * the activity finishes with RESULT_OK and an empty intent.
     */
    public void finishWithResult(ArrayList<String> idList, ArrayList<String> nameList, ArrayList<Integer> typeList, ArrayList<PhoneContact> phoneContacts, List<IContact> list) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_DATA_ID", idList);
        intent.putStringArrayListExtra("RESULT_DATA_NAME", nameList);
        intent.putIntegerArrayListExtra("RESULT_DATA_TYPE", typeList);
        intent.putExtra("RESULT_DATA_PHONE", SelectedContactsCache.getInstance().getPhoneContacts());
        intent.putExtra("RESULT_DATA_EXTERNAL_CONTACTS", SelectedContactsCache.getInstance().getExternalContacts());
        // 回调供外部使用选中的联系人列表
        ContactSelectorDataHandler handler = option.selectorDatasHandler;
        if (handler != null) {
            handler.handler(intent, list);
        }
        if (option.requestCode == 104) {
            ContactSelectorUtils.showSendConfirmDialog(getActivity(), joinNames(nameList), nameList.size(), intent);
        } else {
            SelectedContactsCache.getInstance().clearAll();
            ContactSelectorUtils.setResultIntent(intent);
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }

    /**
     * Unlike finishWithResult, this adds no phone or external-contact extras and leaves
     * SelectedContactsCache untouched. Request codes 104, 120, 121 and 123 go through the
     * send-confirm dialog.
     */
    public void finishWithSelection(ArrayList<String> ids, ArrayList<String> names, ArrayList<Integer> types, List<IContact> contacts) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_DATA_ID", ids);
        intent.putStringArrayListExtra("RESULT_DATA_NAME", names);
        intent.putIntegerArrayListExtra("RESULT_DATA_TYPE", types);
        // 回调供外部使用选中的联系人列表
        ContactSelectorDataHandler handler = option.selectorDatasHandler;
        if (handler != null) {
            handler.handler(intent, contacts);
        }
        if (option.requestCode == 104 ||
                option.requestCode == 120 ||
                option.requestCode == 121 || (option.requestCode == 123)) {
            ContactSelectorUtils.showSendConfirmDialog(getActivity(), joinNames(names), names.size(), intent);
        } else {
            ContactSelectorUtils.setResultIntent(intent);
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }

    /**
     * Departments are removed from the department map, with descendant pruning under 119. A
     * ContactsContact with an empty userId was stored under its guid, so that key is removed as
     * well.
     */
    public void removeSelectedContact(IContact para) {
        if (para == null) {
            return;
        }

        HashMap<String, IContact> map = selectedContacts;
        if (para instanceof DepartmentContact) {
            map = selectedDepartments;
            onDepartmentDeselected(para);
        }
        if (map.containsKey(para.getContactId())) {
            map.remove(para.getContactId());
        }
        if (para instanceof ContactsContact) {
            ContactsContact item = (ContactsContact) para;
            if (TextUtils.isEmpty(item.getContact().getUserId())) {
                map.remove(item.getContact().getGuid());
            }
        }
    }

    /**
     * Uses the same keying rules as addSelectedContact, so each item is removed under the key it
     * was stored with.
     */
    public void removeSelectedContacts(@NonNull List<IContact> contactList) {
        for (IContact contact : contactList) {
            if (contact instanceof DepartmentContact) {
                selectedDepartments.remove(contact.getContactId());
                onDepartmentDeselected(contact);
                continue;
            }
            if (contact instanceof ContactsContact) {
                ContactsContact item = (ContactsContact) contact;
                if (TextUtils.isEmpty(item.getContact().getUserId())) {
                    selectedContacts.remove(item.getContact().getGuid());
                    continue;
                }
            }
            selectedContacts.remove(contact.getContactId());
        }
    }

    public void setCallback(Callback3 callback) {
        this.callback = callback;
    }

    /**
     * Clears only this fragment's maps: SelectedContactsCache and the tip stay as they are until
     * refreshSelectionTip runs.
     */
    public void clear() {
        selectedContacts.clear();
        selectedDepartments.clear();
    }

    @Override
    public int getContainerId() {
        return R.id.bottom_select_container;
    }

    /**
     * replaceWithDepartment runs before addDepartmentMembers. In the other order, the descendants
     * just added would be removed again as children of the new department. PhoneContact items are
     * never stored, and contacts with an empty userId are keyed by guid.
     */
    public void addSelectedContact(IContact para) {
        if (para instanceof DepartmentContact) {
            replaceWithDepartment(para);
            addDepartmentMembers(para);
        } else {
            if (para instanceof ContactsContact) {
                ContactsContact contact = (ContactsContact) para;
                if (TextUtils.isEmpty(contact.getContact().getUserId())) { // invalid contact filter
                    selectedContacts.put(contact.getContact().getGuid(), para);
                    return;
                }
            }
            if(!(para instanceof PhoneContact)){//手机号用户不加入
                selectedContacts.put(para.getContactId(), para);
            }
        }
    }

    /**
     * Replaces option.alreadySelectedExternalContacts outright. Departments are stored without
     * descendant expansion or pruning, and the tip is not refreshed here.
     */
    public void restoreSelection(ArrayList<IContact> contacts, ArrayList<ExternContact> alreadySelectedExternalContacts, ArrayList<IContact> departments) {
        for (IContact item : contacts) {
            if (item instanceof ContactsContact) {
                ContactsContact contact = (ContactsContact) item;
                if (TextUtils.isEmpty(contact.getContact().getUserId())) {
                    selectedContacts.put(contact.getContact().getGuid(), item);
                    continue;
                }
            }
            selectedContacts.put(item.getContactId(), item);
        }
        for (IContact item : departments) {
            selectedDepartments.put(item.getContactId(), item);
        }
        option.alreadySelectedExternalContacts = alreadySelectedExternalContacts;
    }

    /**
     * Unlike addSelectedContact, departments are stored without pruning selected descendants, and
     * PhoneContact items are not filtered out.
     */
    public void addPreselectedContacts(@NonNull List<IContact> contacts) {
        for (IContact contact : contacts) {
            if (contact instanceof DepartmentContact) {
                selectedDepartments.put(contact.getContactId(), contact);
                addDepartmentMembers(contact);
                continue;
            }
            if (contact instanceof ContactsContact) {
                ContactsContact item = (ContactsContact) contact;
                if (TextUtils.isEmpty(item.getContact().getUserId())) {
                    selectedContacts.put(item.getContact().getGuid(), contact);
                    continue;
                }
            }
            selectedContacts.put(contact.getContactId(), contact);
        }
    }

    public void refreshSelectionTip() {
        if (!option.multi) {
            return;
        }
        updateNumTip();
    }

    /**
     * The order matters: views must exist before initData configures them, and option must be
     * loaded before preselected departments can be expanded.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
        applyInitialContacts();
        refreshSelectionTip();
    }


    /**
     * Hands back everything selected under "data" through ContactSelectorUtils, and ends the
     * activity with RESULT_CANCELED.
     */
    public void onBackPressed() {
        List<IContact> ret = getAllSelectedContacts();

        Intent intent = new Intent();
        intent.putExtra("data", (Serializable) ret);
        ContactSelectorUtils.setResultIntent(intent);
        getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_num_tip) {
            // The cast holds because getAllSelectedContacts builds an ArrayList. Under 119,
            // departments that are missing from the cache, deleted or invisible are dropped from
            // this copy only, and the maps keep them.
            ArrayList<IContact> selectedContact = (ArrayList<IContact>) getAllSelectedContacts();
            if (119 == option.requestCode) { // 移除已被删除的部门
                Iterator<IContact> iterator = selectedContact.iterator();
                while (iterator.hasNext()) {
                    IContact next = iterator.next();
                    if (next instanceof DepartmentContact) {
                        Department department = DepartmentDataCache.getInstance().getDepartment(next.getContactId());
                        if (department != null) {
                            if (department.getState() == 2 || department.getVisible() == 0) {
                                iterator.remove();
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }
            // Opens the show-all screen with request code 111. The flag passed is whether
            // requestCode equals 109.
            ContactSelectShowAllActivity.start(getActivity(), selectedContact, ExternalWrap.wrap(option.alreadySelectedExternalContacts), 109 == option.requestCode, option.isGetDepartment, 111);
        } else if (id == R.id.btnSelect) {
            confirmSelection();
        } else if (id == R.id.btn_video_meeting) {
            confirmSelection();
        }
    }

    protected int getLayoutRes() {
        return R.layout.contacts_selector_bottom;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout_* attributes are not applied here.
        return inflater.inflate(getLayoutRes(), null);
    }

    @Override
    public void onReceiveRemote(Remote msg) {
        if (msg == null) {
            return;
        }
        // When members leave a team, selectors of type 3 drop those members of option.teamId by
        // account and refresh the tip. Request codes 116 and 117 skip this, and the method returns
        // before the forwarding below.
        if (msg.getAction() == 10004) {
            // 退出群成员列表立刻更新
            if (3 == option.type) {
                if (option.requestCode == 116 || option.requestCode == 117) {
                    return;
                }
                ArrayList<TeamMember> members = (ArrayList<TeamMember>) msg.getBody();
                String teamId = option.teamId;
                Iterator<TeamMember> mIterator = members.iterator();
                while (mIterator.hasNext()) {
                    TeamMember member = mIterator.next();
                    if (TextUtils.equals(teamId, member.getTid())) { // 根据群ID过滤
                        selectedContacts.remove(member.getAccount());
                        refreshSelectionTip();
                    }
                }
            }
        }
        // Only the instance holding the static key forwards the message. For example, requestCode
        // 5 with hashCode 1000 gives key 1005.
        int key = option.requestCode + BottomSelectFragment.this.hashCode();
        if (sActiveRequestKey == key) {
            ContactSelectorHelper.handleRemoteResponse(getActivity(), msg, option);
        }
    }

    @Override
    public void onStart() {
        // Claims the key each time this instance starts, so a selector returning to the foreground
        // takes back remote handling.
        sActiveRequestKey = option.requestCode + hashCode();
        super.onStart();
    }

    /**
     * Counts distinct ids across both lists, plus the cached external count. Ids {a,b} and {b,c}
     * with 2 cached give 3 + 2 = 5.
     */
    public int countSelected(List<ContactsContact> unvalidContactList, List<IContact> contactList) {
        HashSet<String> uniqueContacts = new HashSet<>();
        for (IContact contact : contactList) {
            uniqueContacts.add(contact.getContactId());
        }
        for (ContactsContact contact : unvalidContactList) {
            if (uniqueContacts.contains(contact.getContactId())) {
                continue;
            }
            uniqueContacts.add(contact.getContactId());
        }
        return uniqueContacts.size() + SelectedContactsCache.getInstance().getSelectedCount();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Like countSelected, but the ids of departmentContacts also go into the distinct set. The two
     * counts are logged before returning.
     */
    public int countAllSelected(List<ContactsContact> unvalidContactList, List<IContact> contactList, List<IContact> departmentContacts) {
        HashSet<String> uniqueContacts = new HashSet<>();
        for (IContact contact : contactList) {
            uniqueContacts.add(contact.getContactId());
        }
        for (ContactsContact contact : unvalidContactList) {
            if (uniqueContacts.contains(contact.getContactId())) {
                continue;
            }
            uniqueContacts.add(contact.getContactId());
        }
        //添加部门下的人的联系人ID
        for (IContact contact : departmentContacts) {
            if (uniqueContacts.contains(contact.getContactId())) {
                continue;
            }
            uniqueContacts.add(contact.getContactId());
        }
        LogHelper.e("-->>", "联系人数量=" + uniqueContacts.size() + ",外部联系人数量=" + SelectedContactsCache.getInstance().getSelectedCount());
        return uniqueContacts.size() + SelectedContactsCache.getInstance().getSelectedCount();
    }

    /**
     * Drops people whose map key is not found in ContactsDataCache. The iterator's remove keeps
     * this safe while looping. Departments are not checked.
     */
    public void removeInvalidContacts() {
        Iterator<Map.Entry<String, IContact>> iterator = selectedContacts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IContact> next = iterator.next();
            im.yixin.b.qiye.module.contact.model.Contact contact = ContactsDataCache.getInstance().getContact(next.getKey());
            if (contact == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Counts people plus cached external contacts. Departments are excluded.
     */
    public int getSelectedCount() {
        return selectedContacts.size() + SelectedContactsCache.getInstance().getSelectedCount();
    }

    /**
     * Implemented by the host. onDepartmentDeselected reports a department displaced by an
     * ancestor's selection, and getPreselectedContacts is read once in onActivityCreated.
     */
    public interface Callback3 {
        void onDepartmentDeselected(String contactId);

        List<IContact> getPreselectedContacts();
    }
}
